/*
 * Exercises the account flows against StubServer. Covered are logging in from the me tab,
 * registering with an SMS code on both the current and the older step screens, recovering and
 * changing the password, setting the ID card number and logging out. Also covered are the login
 * picker of screens that need a login and the server's refusal dialogs. Tests type into fields,
 * tap buttons, poll for toasts, dialogs or started intents, and check the login user read back
 * through UserService. SMS codes come from StubServer.lastCode for the phone, so the code request
 * must reach the server before the code is typed. Before each test the update check is turned off
 * and pending requests are drained, so neither spills into the next test.
 */
package com.telratra.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.dao.db.FriendDao;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 7: the account screens, used from the "me" tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	@Before
	public void noUpdateOffer() throws Exception {
		// the update check of MainActivity would put its own dialog and toasts in the way
		Field once = MainActivity.class.getDeclaredField("isNeedCheckVersion");
		// The static field is reached by reflection, so access is opened first and set is given a
		// null target.
		once.setAccessible(true);
		once.set(null, false);
		// a request that an earlier test left on its way holds its code
		waitForRequests();
	}

	/**
	 * setup takes the activity through create, start and resume before the user tab is tapped.
	 */
	private static ActivityController<MainActivity> meTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.id_tab_user).performClick();
		// No started intent names Void, so this drains the whole queue and returns null.
		started(main.get(), Void.class); // drops the welcome guide of a first start
		return main;
	}

	/** An activity started (by any screen) whose class is target; the others started are dropped. */
	private static Intent started(Activity from, Class<?> target) {
		ShadowActivity shadow = shadowOf(from);
		// Pops intents one by one until one names the target class. Those passed over are lost to
		// later reads, and null means the queue ran out.
		for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
			if (i.getComponent().getClassName().equals(target.getName())) {
				return i;
			}
		}
		return null;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static User stored() {
		return UserService.getLoginUserInfo(context());
	}

	private LoginActivity loginScreen() {
		return open(LoginActivity.class, new Intent(context(), LoginActivity.class).putExtra("filter", false));
	}

	/** Types phone and password on the login screen and taps 登录; returns whether it succeeded. */
	private static boolean logInAs(LoginActivity login, String phone, String password) {
		// Cleared first so an error toast left from an earlier attempt can't end the wait below.
		ShadowToast.reset();
		type(login, R.id.login_mobilephone_et, phone);
		type(login, R.id.login_password_et, password);
		login.findViewById(R.id.txt_login).performClick();
		// Success finishes the screen and a refusal shows the error toast. Either ends the wait,
		// and isFinishing tells which one happened.
		waitFor(() -> login.isFinishing() || "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		return login.isFinishing();
	}

	@Test
	public void logInFromTheMeTabStoresTheUserAndFetchesRelativesAndMessages() {
		ActivityController<MainActivity> main = meTab();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.unLoginedLayout).getVisibility());
		main.get().findViewById(R.id.loginBtn).performClick();
		// Login is started for a result, and its RESULT_OK is checked after the successful login.
		Intent toLogin = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		LoginActivity login = open(LoginActivity.class, toLogin);

		// a malformed phone is refused on the screen, nothing is sent
		type(login, R.id.login_mobilephone_et, "1380013800");
		type(login, R.id.login_password_et, "123456");
		login.findViewById(R.id.txt_login).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// No dialog shows that no request went out for the ten-digit number.
		assertNull(ShadowDialog.getLatestDialog());

		// The server refuses the wrong password, and no user is stored.
		assertFalse(logInAs(login, USER_MOBILE, "654321"));
		assertNull(stored());

		assertTrue(logInAs(login, USER_MOBILE, "123456"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(USER_FLAG, stored().getFlag());
		assertEquals(USER_PASSWORD_MD5, stored().getPassword());
		// the seed's two relatives (the server may list the user too, whom the screens leave out)
		waitFor(() -> new FriendDao().selectFilterLoginUser(USER_NAME).size() == 2
				&& new MessageDao().select(USER_FLAG).size() == 2);

		// Pausing and resuming the main screen is what brings the logged-in layout and the stored
		// name onto the me tab here.
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.loginedLayout).getVisibility());
		assertEquals(USER_NAME, text(main.get(), R.id.usernameTxt));
	}

	@Test
	public void registerWithAnSmsCodeAndLandLoggedIn() {
		MainActivity main = meTab().get();
		main.findViewById(R.id.registerBtn).performClick();
		RegisterStep1Activity reg = open(RegisterStep1Activity.class, started(main, RegisterStep1Activity.class));
		String phone = "13512345678";
		type(reg, R.id.txt_phoneNumber, phone);
		Button getCode = (Button) reg.findViewById(R.id.getPhoneCode);
		getCode.performClick();
		// One second in, the button is disabled and counting down. After 120 more seconds it is
		// enabled again and relabelled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().startsWith("获取验证码("));
		// The code is read from StubServer only once the request has reached it.
		waitFor(() -> StubServer.lastCode(phone) != null);
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertTrue(getCode.isEnabled());
		assertEquals("重新获取", getCode.getText().toString());

		type(reg, R.id.txt_verificationCode, StubServer.lastCode(phone));
		type(reg, R.id.txt_realName, "Tom");
		type(reg, R.id.txt_setPassword, "secret1");
		type(reg, R.id.txt_confirmPassword, "secret1");
		// A Latin name fails the 2 to 5 Chinese-character rule. Next, differing passwords fail the
		// confirmation, and only the matching pair registers.
		reg.findViewById(R.id.btn_confirmRegister).performClick();
		assertEquals("请输入正确用户名(2-5)个汉字", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.txt_realName, "赵六");
		type(reg, R.id.txt_confirmPassword, "secret2");
		reg.findViewById(R.id.btn_confirmRegister).performClick();
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.txt_confirmPassword, "secret1");
		reg.findViewById(R.id.btn_confirmRegister).performClick();
		// Registering finishes in the background. peek waits for a started intent without removing
		// it, so the get below still reads it.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent home = shadowOf(reg).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("赵六", stored().getName());
		assertEquals(phone, stored().getMobile());
		// The stored password is the MD5 of the typed one, computed the same way with MD5Manager.
		assertEquals(MD5Manager.md5Encrypt("secret1"), stored().getPassword());
	}

	@Test
	public void theOlderRegisterStepsTwoAndThreeRegisterWhenOpened() {
		String phone = "13612345678";
		// Step 1 only makes the server send a code. Step 2 is opened directly with the phone in
		// phoneNum.
		RegisterStep1Activity step1 = open(RegisterStep1Activity.class, new Intent());
		type(step1, R.id.txt_phoneNumber, phone);
		step1.findViewById(R.id.getPhoneCode).performClick();
		waitFor(() -> StubServer.lastCode(phone) != null);

		RegisterStep2Activity step2 = open(RegisterStep2Activity.class,
				new Intent(context(), RegisterStep2Activity.class).putExtra("phoneNum", phone));
		// The phone is shown grouped 3-4-4, so 13612345678 appears as 136 1234 5678.
		assertEquals("136 1234 5678", text(step2, R.id.txtPhone));
		type(step2, R.id.phoneCode, StubServer.lastCode(phone));
		step2.findViewById(R.id.getPhoneCode).performClick();
		waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
		RegisterStep3Activity step3 = open(RegisterStep3Activity.class, shadowOf(step2).getNextStartedActivity());

		type(step3, R.id.username, "钱七");
		type(step3, R.id.password, "secret3");
		step3.findViewById(R.id.registerButton).performClick();
		waitFor(() -> shadowOf(step3).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
		assertEquals("钱七", stored().getName());
		assertEquals(MD5Manager.md5Encrypt("secret3"), stored().getPassword());
	}

	@Test
	public void recoverThePasswordBySmsThenLogInWithTheNewOne() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.txt_resetpassword).performClick();
		BackPassStep1Activity step1 = open(BackPassStep1Activity.class, started(login, BackPassStep1Activity.class));
		type(step1, R.id.backpass_phone_num, USER_MOBILE);
		step1.findViewById(R.id.backpass_getCode).performClick();
		// Step 1 moves on by itself once the code is sent, so the test waits for the intent it
		// starts.
		waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
		BackPassStep2Activity step2 = open(BackPassStep2Activity.class, shadowOf(step1).getNextStartedActivity());
		assertEquals("138 0013 8000", text(step2, R.id.backpass_s2_phone));

		type(step2, R.id.backpass_s2_et_phoneCode, StubServer.lastCode(USER_MOBILE));
		step2.findViewById(R.id.backpass_s2_next).performClick();
		waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
		BackPassStep3Activity step3 = open(BackPassStep3Activity.class, shadowOf(step2).getNextStartedActivity());
		type(step3, R.id.backpass_s3_et_password, "newpass1");
		type(step3, R.id.backpass_s3_et_confirm, "newpass1");
		step3.findViewById(R.id.backpasscom_btn).performClick();
		waitForToast("找回密码成功,请重新登录");
		assertEquals(MainActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());

		// A fresh login screen for each attempt: the old password now fails and the new one logs
		// in.
		assertFalse(logInAs(loginScreen(), USER_MOBILE, "123456"));
		assertTrue(logInAs(loginScreen(), USER_MOBILE, "newpass1"));
	}

	@Test
	public void theAccountPageShowsTheUserAndLogOutClearsTheSession() {
		logIn();
		// A relative row and the YB user preference are set up so the logout can be seen to clear
		// them.
		new FriendDao().insert(new Friend("2001", "李四", "爸爸", "13900139000", ""));
		context().getSharedPreferences("YB", Context.MODE_PRIVATE).edit().putString("user", USER_MOBILE).commit();
		ActivityController<MainActivity> main = meTab();
		assertEquals(USER_NAME, text(main.get(), R.id.usernameTxt));
		main.get().findViewById(R.id.userLogoutIcon).performClick();
		UserInfoManagerActivity info = open(UserInfoManagerActivity.class, started(main.get(), UserInfoManagerActivity.class));
		assertEquals(USER_NAME, text(info, R.id.userNameTv));
		assertEquals(USER_MOBILE, text(info, R.id.userphoneTv));
		assertEquals("110105199003070017", text(info, R.id.tv_usercid));

		info.findViewById(R.id.loginOutBtn).performClick();
		waitFor(() -> info.isFinishing());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// Logout drops the password but keeps the mobile and empties the relatives. The user
		// preference is set empty rather than removed, since a removal would read as the null
		// default.
		assertNull(stored().getPassword());
		assertEquals(USER_MOBILE, stored().getMobile());
		assertEquals(0, new FriendDao().select().size());
		assertEquals("", context().getSharedPreferences("YB", Context.MODE_PRIVATE).getString("user", null));

		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.unLoginedLayout).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.loginedLayout).getVisibility());
	}

	@Test
	public void setOwnIdCardNumberShownOnTheAccountPage() {
		logIn();
		UserInfoManagerActivity info = open(UserInfoManagerActivity.class, new Intent());
		info.findViewById(R.id.usercid_rl).performClick();
		ShadowActivity.IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();
		UserEditCidActivity edit = open(UserEditCidActivity.class, toEdit.intent);
		// The edit screen starts from the number already stored for the user.
		assertEquals("110105199003070017", text(edit, R.id.cidNo_et));

		type(edit, R.id.cidNo_et, "110105199003070018");
		edit.findViewById(R.id.sure_btn).performClick();
		// A number of valid length is still refused here, so the check goes beyond length. The
		// X-ending number is accepted and stored.
		assertEquals("请输入正确的身份证号（15—18位数）", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.cidNo_et, "11010519491231002X");
		edit.findViewById(R.id.sure_btn).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("添加身份证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("11010519491231002X", stored().getCid());
		// The test hands the edit screen's result code and intent to the account page itself,
		// which then shows the new number.
		shadowOf(info).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("11010519491231002X", text(info, R.id.tv_usercid));
	}

	@Test
	public void changeThePasswordThenOnlyTheNewOneLogsIn() {
		logIn();
		UserInfoManagerActivity info = open(UserInfoManagerActivity.class, new Intent());
		info.findViewById(R.id.toModifypassBtn).performClick();
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, started(info, ModifyPasswordActivity.class));
		type(modify, R.id.original_psd_edit, "1234567");
		type(modify, R.id.new_psd_edit, "654321");
		type(modify, R.id.confirm_psd_edit, "654321");
		modify.findViewById(R.id.modify_complete_btn).performClick();
		// A wrong original password leaves the screen open and the stored password unchanged.
		waitForToast("原密码错误");
		assertFalse(modify.isFinishing());
		assertEquals(USER_PASSWORD_MD5, stored().getPassword());

		type(modify, R.id.original_psd_edit, "123456");
		type(modify, R.id.new_psd_edit, "654321");
		type(modify, R.id.confirm_psd_edit, "654321");
		modify.findViewById(R.id.modify_complete_btn).performClick();
		// Success finishes the screen and toasts. The stored password becomes the MD5 of the new
		// one.
		waitFor(() -> modify.isFinishing());
		waitForToast("密码修改成功");
		assertEquals(MD5Manager.md5Encrypt("654321"), stored().getPassword());

		assertFalse(logInAs(loginScreen(), USER_MOBILE, "123456"));
		assertTrue(logInAs(loginScreen(), USER_MOBILE, "654321"));
	}

	@Test
	public void aScreenThatNeedsALoginOffersTheLoginPickerAndOpensAfterLogin() {
		MainActivity main = meTab().get();
		main.findViewById(R.id.gotoSearchPageBtn).performClick();
		// Logged out, the button starts nothing and shows the login picker.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());

		picker.findViewById(R.id.loginBtn).performClick();
		// The picker's login button closes it and starts LoginActivity, which is then found among
		// the started intents by class.
		assertFalse(picker.isShowing());
		assertTrue(logInAs(open(LoginActivity.class, started(main, LoginActivity.class)), USER_MOBILE, "123456"));

		main.findViewById(R.id.gotoSearchPageBtn).performClick();
		assertEquals(FriendManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDialogGivenNoLabelsShowsConfirmOnOkAndCancelOnCancel() {
		com.telratra.common.view.AlertDialog plain = new com.telratra.common.view.AlertDialog(context());
		plain.show();
		assertEquals("确定", ((Button) plain.findViewById(R.id.ok_btn)).getText().toString());
		assertEquals("取消", ((Button) plain.findViewById(R.id.cancel_btn)).getText().toString());
		plain.dismiss();
	}

	/** Taps the button and returns the server's refusal dialog (ErrorCodeManager style 0 or 2). */
	private static Dialog refusalAfter(View button) {
		// Resetting first keeps an earlier AlertDialog from ending the wait. Waiting for that
		// class skips any other dialog shown while the request runs.
		ShadowDialog.reset();
		button.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.telratra.common.view.AlertDialog);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void numbersTheServerRefusesShowItsWordAndOfferTheWayOn() {
		// a registered number asks for a code: the dialog offers 登录
		RegisterStep1Activity reg = open(RegisterStep1Activity.class, new Intent());
		type(reg, R.id.txt_phoneNumber, USER_MOBILE);
		Dialog registered = refusalAfter(reg.findViewById(R.id.getPhoneCode));
		assertEquals("该手机号码已注册，请直接登录", ((TextView) registered.findViewById(R.id.text)).getText().toString());
		registered.findViewById(R.id.ok_btn).performClick();
		// OK on the registered-number dialog finishes the register screen and starts
		// LoginActivity.
		assertTrue(reg.isFinishing());
		assertTrue(started(reg, LoginActivity.class) != null);

		// a wrong SMS code: the server's word, and nobody is registered
		String phone = "13712345678";
		RegisterStep1Activity reg2 = open(RegisterStep1Activity.class, new Intent());
		type(reg2, R.id.txt_phoneNumber, phone);
		reg2.findViewById(R.id.getPhoneCode).performClick();
		waitFor(() -> StubServer.lastCode(phone) != null);
		String code = StubServer.lastCode(phone);
		// Only the first digit changes, 1 to 2 and anything else to 1. A code of 4821 is typed as
		// 1821, so it is always wrong.
		type(reg2, R.id.txt_verificationCode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		type(reg2, R.id.txt_realName, "孙八");
		type(reg2, R.id.txt_setPassword, "secret1");
		type(reg2, R.id.txt_confirmPassword, "secret1");
		reg2.findViewById(R.id.btn_confirmRegister).performClick();
		waitForToast("验证码错误或已失效，请重新获取");
		assertNull(stored());

		// an unknown number cannot recover a password: the dialog offers 注册
		BackPassStep1Activity back = open(BackPassStep1Activity.class, new Intent());
		type(back, R.id.backpass_phone_num, "13900001111");
		Dialog unknown = refusalAfter(back.findViewById(R.id.backpass_getCode));
		assertEquals("该手机号码尚未注册，是否立即注册？", ((TextView) unknown.findViewById(R.id.text)).getText().toString());
		// OK on the unknown-number dialog starts RegisterStep1Activity.
		unknown.findViewById(R.id.ok_btn).performClick();
		assertTrue(started(back, RegisterStep1Activity.class) != null);
	}
}
