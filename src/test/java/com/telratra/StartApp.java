/*
 * start serves the stub server on the port given by the port system property, default 8080. It
 * points REQUESTURL at the server, opens MainActivity, runs the main looper, and opens
 * WelcomeActivity with the intent MainActivity started. show draws a screen's decor view into an
 * ARGB_8888 bitmap, saves it as a PNG under target/start, and prints the visible non-empty texts
 * collected depth first. The server is stopped in finally even when a step throws.
 */
package com.telratra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telratra.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The README's start command: starts the stub server, opens the launcher as the manifest declares
 * it (MyApplication, MainActivity), saves a screenshot of each screen shown and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads a system property such as -Dport=9000; without it the port is
		// 8080.
		StubServer server = StubServer.start(Integer.getInteger("port", 8080));
		try {
			AppConfig.REQUESTURL = server.url();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Runs the posted tasks, so the start of WelcomeActivity has happened before the next
			// started activity is read.
			ShadowLooper.idleMainLooper();
			Activity welcome = Robolectric.buildActivity(com.telratra.module.welcome.WelcomeActivity.class,
					Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
			show(welcome, "1-welcome");
			welcome.finish();
			show(main, "2-main");
		} finally {
			server.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At 360x640 dp and xhdpi density 2.0, the decor view is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Under native graphics mode, drawing produces real pixels in the bitmap.
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + name + ".png");
		// Creates target/start relative to the working directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + "): " + texts);
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible is skipped together with its whole subtree, even children
		// that are visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their texts are collected; a parent's text
		// comes before its children's.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
