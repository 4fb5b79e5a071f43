/*
 * Drives MainActivity under Robolectric against the stub server from AppTestSupport. The tests
 * cover tab switching and the double back press that exits, the welcome guide shown only on the
 * first start, an update offer that downloads the stub's apk, and a relatives reply without its
 * list that clears stored friends. start builds activities directly, not through controller, so
 * they are not closed after each test.
 */
package com.telratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;
import com.telratra.module.welcome.WelcomeActivity;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

	/**
	 * Not added to opened, so stopServer does not destroy these screens.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void appStartsToFourTabsAndBackTwiceLeaves() {
		MainActivity main = start();
		// Four pages: the discover tab is page 2 and the user tab page 3.
		assertEquals(4, main.mViewPager.getAdapter().getCount());
		main.findViewById(R.id.id_tab_discover).performClick();
		assertEquals(2, main.mViewPager.getCurrentItem());
		main.findViewById(R.id.id_tab_user).performClick();
		assertEquals(3, main.mViewPager.getCurrentItem());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The first back press only shows this toast; the second finishes the activity.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstStartShowsTheWelcomeGuideAndLaterStartsDoNot() {
		// Robolectric resets app state between tests, so the first start in a test counts as a
		// first start and opens WelcomeActivity.
		Intent next = shadowOf(start()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		// The guide has three pages.
		assertEquals(3, ((android.support.v4.view.ViewPager) welcome.findViewById(R.id.viewPager)).getAdapter().getCount());
		welcome.gotoMainView(null);
		assertTrue(welcome.isFinishing());

		// The state left by the first start persists within this test, so a second start opens no
		// guide.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void anUpdateOfferedByTheServerIsOfferedAndDownloaded() throws Exception {
		// isNeedCheckVersion is a static field, so it is set with a null target; true makes this
		// start check the version.
		Field once = MainActivity.class.getDeclaredField("isNeedCheckVersion");
		once.setAccessible(true);
		once.set(null, true);
		DownloadUpdateService service = Robolectric.buildService(DownloadUpdateService.class).create().get();
		// Binding to DownloadUpdateService returns this service's binder, so the download runs in
		// the test process.
		shadowOf((android.app.Application) context()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), DownloadUpdateService.class), service.onBind(null));
		start();
		// The offer dialog appears only after the server's version answer, which comes on another
		// thread.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		TextView yes = (TextView) offer.findViewById(R.id.yes_tv);
		assertEquals("果断更新", yes.getText().toString());

		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "yiBan/YiBan.apk");
		// Deleted first so the length check measures this download and not a file left earlier.
		apk.delete();
		yes.performClick();
		// The download is complete when the file is as long as the stub server's app.apk.
		waitFor(() -> apk.length() == new File("stubs/server/files/app.apk").length());

		// an https address is downloaded as well
		MainActivity main = start();
		// A version answer with code 17001 in arg2 is fed straight to the handler; its SoftURL is
		// an https address on port 1.
		main.handler.handleMessage(main.handler.obtainMessage(0, 0, 17001, new JSONObject().put("ReqResult", "0")
				.put("Explanation", "").put("SoftURL", "https://127.0.0.1:1/files/app.apk")));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
		// One binding from the first download and one from the https offer, so the https address
		// also led to a download binding.
		assertEquals(2, shadowOf((android.app.Application) context()).getBoundServiceConnections().size());
	}

	@Test
	public void aRelativesReplyWithoutItsListLeavesNoRelatives() throws Exception {
		// One friend is stored first, so the clearing can be seen.
		new FriendDao().insert(new Friend("2001", "李秀英", "妈妈", "13900139000", ""));
		MainActivity main = start();
		// An 11001 reply with ReqResult "0" and no list of relatives.
		main.handler.handleMessage(main.handler.obtainMessage(0, 0, 11001, new JSONObject().put("ReqResult", "0")));
		assertEquals(0, new FriendDao().select().size());
	}
}
