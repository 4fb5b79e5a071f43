/*
 * Starts a StubServer before each test and points the static AppConfig.REQUESTURL at it. Every
 * activity opened through controller is recorded, and stopServer moves it through pause, stop and
 * destroy before the server stops. Helpers run the main looper, read TextView texts, store a
 * logged-in user through UserService, and wait for RequestManager's pending list to empty. waitFor
 * polls for up to 30 s, idling the main looper between checks, because request answers arrive on
 * other threads.
 */
package com.telratra;

import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telratra.common.AppConfig;
import com.telratra.common.tools.RequestManager;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the app's server: a fresh stub server per test, on a free port of
 * this machine, with the app's server setting pointed at it.
 */
public abstract class AppTestSupport {
	/** The seed's user 1001, whose password is 123456. */
	public static final String USER_FLAG = "1001";
	public static final String USER_MOBILE = "13800138000";
	public static final String USER_NAME = "张三";
	public static final String USER_PASSWORD_MD5 = "e14fcd72fc01736928c70c08a0328de5";

	protected StubServer server;
	protected final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() {
		server = StubServer.start(0);
		// REQUESTURL is static, so each test sets it before opening any screen.
		AppConfig.REQUESTURL = server.url();
	}

	/** Screens left open would still hear the events and location fixes of later tests. */
	@After
	public void stopServer() {
		for (ActivityController<?> c : opened) {
			// Screens the test has already destroyed are left as they are.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// Screens are closed before the server stops.
		server.stop();
	}

	/** Opens a screen as the system does; it is closed after the test. */
	protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		// setup runs the activity through create, start, postCreate, resume and visible, as a
		// launch does.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c;
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		return controller(type, intent).get();
	}

	protected static void idleFor(long millis) {
		// Advances the main looper's clock by millis and runs the tasks due in that span, such as
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if no
		// view has the id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the seed's user as the logged-in user, as a login does. */
	protected static User logIn() {
		User user = new User();
		user.setFlag(USER_FLAG);
		user.setName(USER_NAME);
		user.setMobile(USER_MOBILE);
		user.setPassword(USER_PASSWORD_MD5);
		// An 18-digit ID number; UtilsTest shows it passes Utils.isValidIDCardNo.
		user.setCid("110105199003070017");
		// saveLoginUser clears the preferences file first, so any user stored earlier is replaced.
		new UserService(context()).saveLoginUser(context(), user);
		return user;
	}

	/**
	 * Waits until no request is on its way: RequestManager drops a code sent again before the
	 * first one answers, as when another screen's page of the same code is still loading.
	 */
	protected static void waitForRequests() {
		try {
			// list is a static field, hence get(null); setAccessible is needed because it is not
			// visible here.
			Field pending = RequestManager.class.getDeclaredField("list");
			pending.setAccessible(true);
			List<?> codes = (List<?>) pending.get(null);
			// codes is the live list, so each check sees entries removed later by other threads.
			waitFor(() -> codes.isEmpty());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		// The deadline is measured in wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				// Runs tasks that other threads posted to the main looper, such as request
				// callbacks, before the condition is checked.
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// Sleeps between checks so worker threads can make progress.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition or an interrupted sleep fails the test as an
			// AssertionError.
			throw new AssertionError(e);
		}
		fail("condition not met within 30 s");
	}
}
