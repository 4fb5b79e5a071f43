/*
 * Robolectric tests that drive the user settings, gesture lock, About and update screens, and the
 * connectivity receiver, through clicks, drawn patterns and passed-back activity results. Each
 * flow opens a screen, reads the intent it started from its shadow, opens that target by hand, and
 * feeds the finished child's result back to the parent, innermost screen first. The gesture lock
 * lives in default shared preferences, under keys suffixed with USER_FLAG, as a flag plus an
 * encrypted pattern. Static AppConfig flags and the ObserversManager listener list outlive a
 * single test, so they are reset in @After or unregistered in finally blocks.
 */
package com.telratra.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.AppTestSupport;
import com.telratra.R;
import com.telratra.activity.GestureLockActivity;
import com.telratra.activity.GestureSetUpActivity;
import com.telratra.activity.InfoVerifyActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.CustomDialog;
import com.telratra.common.view.LockPatternView;
import com.telratra.common.view.UISwitchButton;
import com.telratra.module.heath.ArchiveActivity;
import com.telratra.module.welcome.WelcomeActivity;

import gesture.lock.crypto.GestureCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Issue 9: settings, the gesture lock, About and update, the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {
	/**
	 * Cells 0, 1, 2 and 5 are the whole top row and then the middle-right cell: four points, the
	 * least a pattern may have.
	 */
	private static final String PATTERN = "0125";

	/**
	 * AppConfig's flags are static and persist across tests in the same JVM, so any test that sets
	 * one would otherwise leak it into the next.
	 */
	@After
	public void resetFlags() {
		AppConfig.m_FIRST_TIME_SINCE_APP_START = false;
		AppConfig.m_NEED_GESTURE_LOCK = false;
		AppConfig.m_AUTO_DOWNLOAD_PDF = false;
	}

	// ---- helpers: open screens, pass results back, draw on the pattern view

	/** Opens the screen the activity asked for with startActivityForResult, of the given type. */
	private <T extends Activity> T openForResult(Activity from, Class<T> type) {
		// The for-result entry gives the request code and intent. The plain started-activity queue
		// holds the same start, so it is drained too. Otherwise a later getNextStartedActivity
		// call would return this screen instead of the one the test expects.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		assertEquals(101, next.requestCode);
		return open(type, next.intent);
	}

	/** Hands the finished child's result to the screen that asked for it. */
	private static void giveResult(Activity parent, Intent request, Activity child) {
		// Only a finished child has a final result to hand back. The parent receives the child's
		// result code and intent against the original request intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Drags a finger over the cells (row * 3 + column) of the screen's pattern view. */
	private static void draw(Activity screen, String cells) {
		// Events are sent to the verify view id, which GestureSetUpActivity and
		// GestureLockActivity must both use, since draw is called on both.
		LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesture_lock_verify_lpv);
		// The view must already be laid out. With a width of zero, every cell would map to the
		// padding corner and the pattern would register as one point.
		assertTrue(view.getWidth() > 0);
		float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
		float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last cell. For "012", i=0 is DOWN on cell 0, i=1 and i=2
		// are MOVEs onto cells 1 and 2, and i=3 is UP, clamped by Math.min back to cell 2. The
		// finger therefore lifts where it last was.
		for (int i = 0; i <= cells.length(); i++) {
			int c = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each cell is hit at its centre. Cell 5 is column 5%3=2 and row 5/3=1, so x = left
			// padding + 2.5w and y = top padding + 1.5h. Event times step by 10 ms so the moves
			// arrive in order.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, view.getPaddingLeft() + (c % 3 + 0.5f) * w,
					view.getPaddingTop() + (c / 3 + 0.5f) * h, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Reads the prompt line under the pattern, where the lock screens show retry counts and the
	 * locked state.
	 */
	private static String tip(Activity screen) {
		return ((TextView) screen.findViewById(R.id.gesture_lock_verify_type_tv)).getText().toString();
	}

	/** Types the password into InfoVerifyActivity and confirms. */
	private static void confirmPassword(Activity verify, String password) {
		((EditText) verify.findViewById(R.id.gesture_lock_pwd_et)).setText(password);
		// Only the password field is filled. The account field is expected to be prefilled, which
		// the first test checks.
		verify.findViewById(R.id.gesture_lock_info_confirm_btn).performClick();
	}

	private static SharedPreferences prefs() {
		// Default shared preferences of the test application, read directly so assertions see
		// exactly what the screens committed.
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** The user's stored pattern, decrypted ("" when none). */
	private static String storedPattern() throws Exception {
		// Returns "" without decrypting when the key is absent. A missing lock and a lock stored
		// as an empty pattern therefore look the same here.
		String stored = prefs().getString("gesture_lock" + USER_FLAG, null);
		return stored == null ? "" : GestureCipher.decrypt(stored);
	}

	/** A gesture lock as GestureSetUpActivity leaves it. */
	private static void storeLock(String pattern) throws Exception {
		// commit is synchronous, so the screen opened next reads the lock already in place.
		prefs().edit().putBoolean("gesture_lock_FLAG" + USER_FLAG, true)
				.putString("gesture_lock" + USER_FLAG, GestureCipher.encrypt(pattern)).commit();
	}

	/** Draws a new pattern twice on GestureSetUpActivity; it finishes with RESULT_OK. */
	private static void setUpPattern(GestureSetUpActivity setup, String pattern) {
		// The first drawing must produce the repeat prompt, and the second, matching drawing
		// finishes the screen with RESULT_OK and a success toast.
		draw(setup, pattern);
		assertEquals("请再次绘制手势密码", tip(setup));
		draw(setup, pattern);
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- job 1: turn the gesture lock on, off, change it

	@Test
	public void gestureLockOnAsksTheLoginPasswordThenAPatternOfFourPointsTwiceAndStoresItEncrypted() throws Exception {
		// The login from the support class is what lets the verify screen check the password and
		// prefill the account.
		logIn();
		UserSettingsActivity settings = open(UserSettingsActivity.class, null);
		UISwitchButton lockSwitch = (UISwitchButton) settings.findViewById(R.id.gesture_lock_switch);
		assertFalse(lockSwitch.isChecked());
		lockSwitch.performClick();

		// The request is peeked, not taken, so openForResult can still consume it while its intent
		// is kept for giveResult.
		IntentForResult toVerify = shadowOf(settings).peekNextStartedActivityForResult();
		InfoVerifyActivity verify = openForResult(settings, InfoVerifyActivity.class);
		assertEquals(USER_MOBILE, ((EditText) verify.findViewById(R.id.gesture_lock_account_tv)).getText().toString());
		confirmPassword(verify, "654321");
		// A wrong password only shows a toast, and no setup screen is started.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(verify).getNextStartedActivity());

		confirmPassword(verify, "123456");
		IntentForResult toSetup = shadowOf(verify).peekNextStartedActivityForResult();
		GestureSetUpActivity setup = openForResult(verify, GestureSetUpActivity.class);
		// Three points fall below the minimum, so the screen rejects them and stays open for a new
		// try.
		draw(setup, "012");
		assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());
		setUpPattern(setup, PATTERN);

		// The raw stored value differs from the plain pattern, so the pattern is stored
		// transformed; storedPattern shows it decrypts back.
		assertNotEquals(PATTERN, prefs().getString("gesture_lock" + USER_FLAG, null));
		assertEquals(PATTERN, storedPattern());
		// Results unwind in stack order: setup to verify first, then verify to settings. Only
		// after that does the switch show as checked.
		giveResult(verify, toSetup.intent, setup);
		giveResult(settings, toVerify.intent, verify);
		assertTrue(lockSwitch.isChecked());
		assertTrue(prefs().getBoolean("gesture_lock_FLAG" + USER_FLAG, false));
		assertEquals(PATTERN, storedPattern());
	}

	/**
	 * One test covers backing out, turning off and changing, because each step starts from the
	 * preferences the step before left behind.
	 */
	@Test
	public void gestureLockOffAndChangeNeedTheLoginPasswordAndCancellingOffKeepsTheLock() throws Exception {
		logIn();
		storeLock(PATTERN);
		UserSettingsActivity settings = open(UserSettingsActivity.class, null);
		UISwitchButton lockSwitch = (UISwitchButton) settings.findViewById(R.id.gesture_lock_switch);
		assertTrue(lockSwitch.isChecked());

		// off, then back out of the password screen: the lock stays as it was
		lockSwitch.performClick();
		IntentForResult toVerify = shadowOf(settings).peekNextStartedActivityForResult();
		InfoVerifyActivity verify = openForResult(settings, InfoVerifyActivity.class);
		// The back button finishes the verify screen without a success result, so the settings
		// screen must leave the switch and the stored pattern as they were.
		verify.findViewById(R.id.login_back_btn).performClick();
		giveResult(settings, toVerify.intent, verify);
		assertTrue(lockSwitch.isChecked());
		assertEquals(PATTERN, storedPattern());

		// off with the password: the lock is gone
		lockSwitch.performClick();
		toVerify = shadowOf(settings).peekNextStartedActivityForResult();
		verify = openForResult(settings, InfoVerifyActivity.class);
		confirmPassword(verify, "123456");
		// Turning the lock off ends at the password check, and no setup screen follows.
		assertNull(shadowOf(verify).getNextStartedActivity());
		giveResult(settings, toVerify.intent, verify);
		assertFalse(lockSwitch.isChecked());
		assertFalse(prefs().getBoolean("gesture_lock_FLAG" + USER_FLAG, true));
		// The pattern either no longer exists or decrypts to "", and storedPattern cannot tell
		// which.
		assertEquals("", storedPattern());

		// change: password, then a new pattern
		storeLock(PATTERN);
		settings = open(UserSettingsActivity.class, null);
		settings.findViewById(R.id.ll_gesture_modify).performClick();
		// The change path starts the verify screen with a plain start, not for a result, so it is
		// read from the plain queue.
		verify = open(InfoVerifyActivity.class, shadowOf(settings).getNextStartedActivity());
		confirmPassword(verify, "123456");
		setUpPattern(openForResult(verify, GestureSetUpActivity.class), "3678");
		assertEquals("3678", storedPattern());
	}

	// ---- job 2: unlock

	@Test
	public void aRecordsScreenAsksForTheLockAndTheRightPatternOpensIt() throws Exception {
		logIn();
		storeLock(PATTERN);
		// With this flag set, opening a records screen starts the lock screen for a result.
		AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
		ArchiveActivity records = open(ArchiveActivity.class, null);
		IntentForResult toLock = shadowOf(records).peekNextStartedActivityForResult();
		GestureLockActivity lock = openForResult(records, GestureLockActivity.class);

		draw(lock, "0367");
		// A wrong pattern keeps the screen open, and the prompt reports the tries left.
		assertEquals("手势密码错误，还可以再输入4次", tip(lock));
		assertFalse(lock.isFinishing());
		draw(lock, PATTERN);
		giveResult(records, toLock.intent, lock);
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		assertFalse(records.isFinishing());
		// A correct unlock clears the flag, so the next records screen opens without asking.
		assertFalse(AppConfig.m_FIRST_TIME_SINCE_APP_START);
	}

	@Test
	public void aRecordsScreenLeftForFiveMinutesByHomeAsksForTheLockOnReturn() throws Exception {
		logIn();
		storeLock(PATTERN);
		// Starts at 0 so that the assertNotEquals below proves stopping the screen wrote a
		// timestamp.
		AppConfig.m_TimeRunInBackground = 0;
		ActivityController<ArchiveActivity> records = controller(ArchiveActivity.class, null);
		// home: the task list holds only the app's own task, and its process leaves the foreground
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = records.get().getComponentName();
		// A single task topped by this screen, plus this process marked IMPORTANCE_CACHED, makes
		// the stop look like the app went to the background rather than a move to another screen
		// of the app.
		shadowOf(am).setTasks(Arrays.asList(task));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.pid = android.os.Process.myPid();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Arrays.asList(process));
		records.pause().stop();
		assertNotEquals(0, AppConfig.m_TimeRunInBackground);

		// Pushing the timestamp back by 300001 ms is one millisecond past five minutes. That trips
		// a threshold of 300000 whether the check is > or >=.
		AppConfig.m_TimeRunInBackground -= 300001; // five minutes pass
		records.restart().resume();
		// Resuming after that gap must start the lock screen for a result.
		openForResult(records.get(), GestureLockActivity.class);
	}

	@Test
	public void fiveWrongPatternsLockUntilTheLoginPasswordAndANewPatternAreGiven() throws Exception {
		// Five wrong tries lock the pattern, and the lock outlives the activity because it sits in
		// preferences.
		logIn();
		storeLock(PATTERN);
		GestureLockActivity lock = open(GestureLockActivity.class, null);
		for (int i = 0; i < 5; i++) {
			draw(lock, "0367");
		}
		assertEquals("手势密码已锁定，请输入登录密码重新设置", tip(lock));
		// Once locked, even the right pattern does not finish the screen.
		draw(lock, PATTERN);
		assertFalse(lock.isFinishing());

		// still locked on the next start
		lock = open(GestureLockActivity.class, null);
		assertEquals("手势密码已锁定，请输入登录密码重新设置", tip(lock));
		draw(lock, PATTERN);
		assertFalse(lock.isFinishing());

		// The only way out is the forgot-password button, which leads to the password screen and
		// then a new pattern.
		lock.findViewById(R.id.gesture_lock_forget_pwd_btn).performClick();
		InfoVerifyActivity verify = openForResult(lock, InfoVerifyActivity.class);
		confirmPassword(verify, "123456");
		setUpPattern(openForResult(verify, GestureSetUpActivity.class), "3678");
		// Setting a new pattern clears the locked marker.
		assertFalse(prefs().getBoolean("gesture_reset_password" + USER_FLAG, true));
		lock = open(GestureLockActivity.class, null);
		draw(lock, "3678");
		// The new pattern now unlocks, and the old pattern is no longer in use.
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
	}

	// ---- job 3: Wi-Fi only switch, clear cache, About

	@Test
	public void wifiOnlySwitchClearCacheAndAbout() throws Exception {
		// Collects every on/off value the settings screen broadcasts to net-switch listeners.
		List<Boolean> heard = new ArrayList<Boolean>();
		NetWorkManagementActivity.OnNetSwitchChangeListener listener = heard::add;
		// ObserversManager is a shared instance, so the listener is removed in finally to keep it
		// from hearing later tests.
		ObserversManager.getInstance().registerOnNetSwitchChangeListener(listener);
		try {
			UserSettingsActivity settings = open(UserSettingsActivity.class, null);
			UISwitchButton wifiSwitch = (UISwitchButton) settings.findViewById(R.id.network_management_switch);
			assertTrue(wifiSwitch.isChecked());
			// Drops anything sent while the screen opened, so only the click's notification is
			// counted.
			heard.clear();
			wifiSwitch.performClick();
			// Turning the switch off stores false under auto_download_pdf and tells listeners
			// false exactly once.
			assertFalse(prefs().getBoolean("auto_download_pdf", true));
			assertEquals(List.of(false), heard);

			// External storage must read as mounted for the trace log path to be used.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			File log = new File(Environment.getExternalStorageDirectory(), "YiBanEr/yiban_debug_info_trace.log");
			File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "img1");
			// Settings' and About's 清除缓存 each delete the trace log and the image cache
			for (Activity screen : List.of(settings, open(UserAboutActivity.class, null))) {
				// Both files are rewritten before each screen's click, because the previous click
				// deleted them.
				Files.write(log.toPath(), "trace".getBytes());
				try (FileOutputStream out = new FileOutputStream(cached)) {
					out.write(1);
				}
				screen.findViewById(R.id.clearCacheBtn).performClick();
				assertFalse(log.exists());
				assertFalse(cached.exists());
				assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
			}

			// Opening About also finishes the settings screen.
			settings.findViewById(R.id.aboutBtn).performClick();
			assertEquals(UserAboutActivity.class.getName(),
					shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
			assertTrue(settings.isFinishing());
		} finally {
			ObserversManager.getInstance().unRegisterOnNetSwitchChangeListener(listener);
		}
	}

	// ---- job 4: About

	@Test
	public void aboutShowsTheVersionDownloadsTheUpdateAndOpensAgreementShareDialAndWelcome() throws Exception {
		// The service is created here and its binder is registered for bindService, so the About
		// screen binds to this instance.
		DownloadUpdateService service = Robolectric.buildService(DownloadUpdateService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), DownloadUpdateService.class), service.onBind(null));
		UserAboutActivity about = open(UserAboutActivity.class, null);
		// The button shows the installed version name.
		assertEquals("1.0", ((Button) about.findViewById(R.id.version)).getText().toString());

		about.findViewById(R.id.checkUpRl).performClick();
		// The update offer shows up asynchronously, so the test waits for a CustomDialog that is
		// actually showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		CustomDialog offer = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("新增报告预约提醒，修复部分已知问题", ((TextView) offer.findViewById(R.id.title_tv)).getText().toString());
		// Accepting starts the download. The service then opens an install intent for a file under
		// external storage, typed as an Android package, whose bytes must equal the served APK.
		offer.findViewById(R.id.yes_tv).performClick();
		waitFor(() -> install() != null);
		Intent install = install();
		assertTrue(install.getData().getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/files/app.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath())));

		about.findViewById(R.id.agreement).performClick();
		Activity agreement = open(UserAgreementActivity.class, shadowOf(about).getNextStartedActivity());
		ShadowWebView web = shadowOf((WebView) agreement.findViewById(R.id.wv_agreement));
		assertEquals("file:///android_asset/yiban_agreement.html", web.getLastLoadedUrl());
		// The agreement screen loads the bundled HTML asset, and the asset itself is checked to be
		// present and readable as UTF-8.
		assertTrue(new String(context().getAssets().open("yiban_agreement.html").readAllBytes(), "UTF-8").contains("用户协议"));

		about.findViewById(R.id.shareapp).performClick();
		Activity share = open(UserShareActivity.class, shadowOf(about).getNextStartedActivity());
		assertEquals("分享给好友", ((Button) share.findViewById(R.id.userShareUserBtn)).getText().toString());

		// The dial button starts ACTION_DIAL with a tel: URI and never places the call itself.
		about.findViewById(R.id.dialTel).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// The welcome button finishes About as it opens the welcome screen.
		about.findViewById(R.id.welcomeBtn).performClick();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckWhenOfflineOrUpToDateSaysSo() throws Exception {
		UserAboutActivity about = open(UserAboutActivity.class, null);
		// -1 leaves no active network, so the check stops at once with a network toast.
		setNetwork(-1);
		about.findViewById(R.id.checkUpRl).performClick();
		assertEquals("您的网络好像出了问题，请检查", ShadowToast.getTextOfLatestToast());

		// The installed version name is raised so the online check ends in the up-to-date toast,
		// with no offer dialog.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "2.0.0";
		setNetwork(ConnectivityManager.TYPE_WIFI);
		about.findViewById(R.id.checkUpRl).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	@Test
	public void aForcedUpdateWithABadAddressSaysItFailedAndClosesTheProgress() throws Exception {
		UserAboutActivity about = open(UserAboutActivity.class, null);
		// A handler message with what=0 is posted directly, carrying a forced update whose SoftURL
		// is empty. No network is involved, and the download must fail with a toast and a
		// dismissed progress dialog.
		about.mHandler.obtainMessage(0, new JSONObject().put("ReqResult", "0").put("Explanation", "")
				.put("IsForced", "1").put("SoftURL", "")).sendToTarget();
		waitFor(() -> "app更新失败".equals(ShadowToast.getTextOfLatestToast()) && !about.pd.isShowing());
	}

	@Test
	public void anUpdateDownloadCutOffMidwayDropsItsNotificationAndInstallsNothing() throws Exception {
		// Port 0 picks any free local port.
		try (ServerSocket cut = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					// The header promises 100000 bytes, but only 2048 are sent before the socket
					// closes, so the body ends early.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
					s.getOutputStream().write(new byte[2048]);
				} catch (IOException e) {
					// the download then fails at once
				}
			}).start();
			// apkUrl is static and must be set before the service starts downloading.
			DownloadUpdateService.apkUrl = "http://127.0.0.1:" + cut.getLocalPort() + "/files/app.apk";
			DownloadUpdateService service = Robolectric.buildService(DownloadUpdateService.class).create().get();
			((DownloadUpdateService.DownloadBinder) service.onBind(null)).start();
			NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
			// The download shows exactly one notification while running and removes it when it
			// fails.
			assertEquals(1, shadowOf(nm).size());
			waitFor(() -> shadowOf(nm).size() == 0);
			// No install screen is opened for a partial file.
			assertNull(install());
		}
	}

	/** The install screen DownloadUpdateService opened at the end of the download, or null. */
	private static Intent install() {
		// Peeks the application-wide queue without consuming it, and counts only an ACTION_VIEW
		// start as the install screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
	}

	// ---- job 5: leaving Wi-Fi stops a report download

	@Test
	public void leavingWifiStopsTheReportDownload() throws Exception {
		// The socket listens but never accepts, so a connection can wait in the backlog and the
		// download stays in progress, not failed.
		try (ServerSocket silent = new ServerSocket(0)) {
			String url = "http://127.0.0.1:" + silent.getLocalPort() + "/files/report9.pdf";
			PDFfileDownloader downloader = PDFfileDownloader.getInstance();
			downloader.addNeedDownloadPDFfilePath(url);
			downloader.startDownload(url);
			// The flag is set after the download starts, so the receiver's reaction to leaving
			// Wi-Fi can be seen on both the task and the flag.
			AppConfig.m_AUTO_DOWNLOAD_PDF = true;
			assertTrue(downloader.isTaskDownloading());

			setNetwork(ConnectivityManager.TYPE_WIFI);
			context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// The receiver runs on the main looper, so it is idled before the result is checked.
			ShadowLooper.idleMainLooper();
			// Staying on Wi-Fi leaves the download running.
			assertTrue(downloader.isTaskDownloading());

			setNetwork(ConnectivityManager.TYPE_MOBILE);
			context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			ShadowLooper.idleMainLooper();
			// Moving to mobile data stops the task and switches off automatic download.
			assertFalse(downloader.isTaskDownloading());
			assertFalse(AppConfig.m_AUTO_DOWNLOAD_PDF);
		}
	}

	/** Makes the device's active network Wi-Fi or mobile, or none for -1. */
	private static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected NetworkInfo of the given type with subtype 0, or null for a negative type,
		// which leaves the device with no active network.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	// ---- job 6: the older settings screens

	@Test
	public void olderGestureAndNetworkScreensWork() throws Exception {
		// The older gesture screen uses the same password, setup and result chain as the settings
		// switch, with its own switch id.
		logIn();
		GesturesPwdManagementActivity gestures = open(GesturesPwdManagementActivity.class, null);
		UISwitchButton lockSwitch = (UISwitchButton) gestures.findViewById(R.id.action_switch_button);
		lockSwitch.performClick();
		IntentForResult toVerify = shadowOf(gestures).peekNextStartedActivityForResult();
		InfoVerifyActivity verify = openForResult(gestures, InfoVerifyActivity.class);
		confirmPassword(verify, "123456");
		IntentForResult toSetup = shadowOf(verify).peekNextStartedActivityForResult();
		GestureSetUpActivity setup = openForResult(verify, GestureSetUpActivity.class);
		setUpPattern(setup, PATTERN);
		giveResult(verify, toSetup.intent, setup);
		giveResult(gestures, toVerify.intent, verify);
		assertTrue(lockSwitch.isChecked());
		assertEquals(PATTERN, storedPattern());

		List<Boolean> heard = new ArrayList<Boolean>();
		NetWorkManagementActivity.OnNetSwitchChangeListener listener = heard::add;
		ObserversManager.getInstance().registerOnNetSwitchChangeListener(listener);
		try {
			// The older network screen toggles the same preference and tells listeners each value
			// in click order.
			NetWorkManagementActivity network = open(NetWorkManagementActivity.class, null);
			UISwitchButton wifiSwitch = (UISwitchButton) network.findViewById(R.id.status_switch);
			heard.clear();
			wifiSwitch.performClick();
			assertFalse(prefs().getBoolean("auto_download_pdf", true));
			wifiSwitch.performClick();
			assertTrue(prefs().getBoolean("auto_download_pdf", false));
			assertEquals(List.of(false, true), heard);
		} finally {
			ObserversManager.getInstance().unRegisterOnNetSwitchChangeListener(listener);
		}
	}
}
