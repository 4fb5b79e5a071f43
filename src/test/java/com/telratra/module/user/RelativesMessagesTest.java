/*
 * Covers the relatives and messages reached from the me tab, served by StubServer: listing,
 * adding, editing and deleting relatives, the form checks, JPush notification broadcasts, the
 * unread badge and tab dot, and feedback. Relatives and messages live in the app's database
 * through FriendDao and MessageDao. Each test empties both tables first, then reads them back to
 * check what the screens stored. Screens are built with Robolectric controllers and driven by
 * taps. Replies arrive in the background, so tests poll with waitFor and move the looper clock
 * with idle for delayed steps. Helpers read list rows, find the badge in a view overlay, and check
 * it in a rendered screenshot.
 */
package com.telratra.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.readystatesoftware.viewbadger.BadgeView;
import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.dao.db.FriendDao;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.module.discover.DiscoverHeathActivity;
import com.telratra.service.UserService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RelativesMessagesTest extends AppTestSupport {

	/** The app's database outlives a test's application: start each test from empty tables. */
	@Before
	public void emptyTables() {
		// FriendDao.delete clears the relatives, and the messages table is cleared with plain SQL
		// between openDatabase and closeDatabase.
		new FriendDao().delete();
		DatabaseManager db = DatabaseManager.getInstance();
		db.openDatabase().execSQL("delete from MyMessage");
		db.closeDatabase();
	}

	private static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// populateItems lays rows out as children. getChildAt counts from the first visible row,
		// which equals the adapter position while the list sits at its top.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/** Runs the main looper with its clock moving, for the screens' delayed steps. */
	private static void idle(long ms) {
		// idle(0) runs only what is already due, without moving time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void confirmLatestDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
	}

	/** The unread badge shown over the "me" tab's message entry, null when hidden. */
	private static BadgeView badgeView(Activity main) {
		// The badge lives in the overlay of the message entry's parent. getOverlayView is called
		// by reflection because the overlay gives no public access to its view.
		ViewGroup parent = (ViewGroup) main.findViewById(R.id.HomeMessageTxt).getParent();
		ViewGroup overlay = ReflectionHelpers.callInstanceMethod(parent.getOverlay(), "getOverlayView");
		for (int i = 0; i < overlay.getChildCount(); i++) {
			View v = overlay.getChildAt(i);
			// Only a visible BadgeView counts, so a hidden badge reads as null.
			if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
				return (BadgeView) v;
			}
		}
		return null;
	}

	private static String badge(Activity main) {
		BadgeView v = badgeView(main);
		return v == null ? null : v.getText().toString();
	}

	/** Whether a screenshot of the screen shows the badge's dark background at the badge's place. */
	private static boolean badgeDrawn(Activity main) {
		View root = main.getWindow().getDecorView();
		// The whole window is drawn into a bitmap. This relies on the NATIVE graphics mode that
		// the message test declares.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		BadgeView v = badgeView(main);
		int[] at = new int[2];
		((View) main.findViewById(R.id.HomeMessageTxt).getParent()).getLocationInWindow(at);
		// The badge's bounds are relative to the parent, so the parent's window position in at is
		// added to each pixel.
		for (int x = v.getLeft(); x < v.getRight(); x++) {
			for (int y = v.getTop(); y < v.getBottom(); y++) {
				// One pixel of the badge colour inside its bounds is enough.
				if (shot.getPixel(at[0] + x, at[1] + y) == 0xFF212121) {
					return true;
				}
			}
		}
		return false;
	}

	/** The new-message dot on the tab bar's "me" tab is shown (visible and laid out at its size). */
	private static boolean dotShown(Activity main) {
		View dot = main.findViewById(R.id.new_info_icon);
		// A width above 0 also requires the dot to have been laid out, not only set VISIBLE.
		return dot.getVisibility() == View.VISIBLE && dot.getWidth() > 0;
	}

	@Test
	public void relativesListLeavesOutTheUserOpensARelativeAndDeletesOnLongPress() throws Exception {
		logIn();
		FriendManagerActivity a = Robolectric.buildActivity(FriendManagerActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lvFriend);
		// Three relatives are stored with the user among them, yet the list shows two, leaving the
		// user out.
		waitFor(() -> new FriendDao().select().size() == 3 && list.getAdapter().getCount() == 2);
		assertEquals("李秀英", shown(row(list, 0), R.id.title_item_txt));
		assertEquals("妈妈", shown(row(list, 0), R.id.publish_date));
		assertEquals("张小明", shown(row(list, 1), R.id.title_item_txt));

		row(list, 0).performClick();
		// A row opens FriendInfoActivity with the relative's id and mobile.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2001", open.getStringExtra("id"));
		assertEquals("13900139000", open.getStringExtra("friendMobile"));

		// performLongClick returns true when the long click is handled. yes_tv on the confirm
		// dialog then deletes the relative.
		assertTrue(row(list, 1).performLongClick());
		confirmLatestDialog();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除亲友成功", ShadowToast.getTextOfLatestToast());
		row(list, 0).performLongClick();
		confirmLatestDialog();
		waitFor(() -> list.getAdapter().getCount() == 0);
		TextView empty = a.findViewById(R.id.empty_tips_tv);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("您还没有亲友 请点击右上角的+按钮添加亲友", empty.getText().toString());
		// After both deletions one row is still stored: the user's, which the list never shows.
		assertEquals(1, new FriendDao().select().size());
		// a reply that lacks the list leaves no relatives, as an empty list does
		a.mHandler.handleMessage(a.mHandler.obtainMessage(0, 0, 11001, new JSONObject().put("ReqResult", "0")));
		assertEquals(0, new FriendDao().select().size());

		a.findViewById(R.id.addfriend).performClick();
		assertEquals(FriendAddActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedRelativeIsStoredAndHeardByListenersButATestUserIsRefused() {
		logIn();
		List<Friend> heard = new ArrayList<>();
		OnAddFriendListener listener = heard::add;
		// ObserversManager serves the whole process, so the listener is removed in finally even
		// when an assertion fails, lest it hear later tests.
		ObserversManager.getInstance().registerOnAddFriendListener(listener);
		try {
			FriendAddActivity a = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
			text(a, R.id.edit_friendName, "王建国");
			text(a, R.id.edit_friendNickName, "爸爸");
			text(a, R.id.friendadd_et_Cid, "11010519600307003X");
			text(a, R.id.friendadd_et_mobilePhone, "13511112222");
			a.findViewById(R.id.friendadd_authorization).performClick();
			// Asking for a code disables the mobile field.
			assertFalse(a.findViewById(R.id.friendadd_et_mobilePhone).isEnabled());
			waitFor(() -> StubServer.lastCode("13511112222") != null);
			text(a, R.id.friendadd_et_authorization, StubServer.lastCode("13511112222"));
			a.findViewById(R.id.friendadd_addBtn).performClick();
			// The screen finishes on success. idle(0) then runs what is already due before the
			// toast and the listener are checked.
			waitFor(a::isFinishing);
			idle(0);
			assertEquals("添加亲友成功", ShadowToast.getTextOfLatestToast());
			assertEquals(1, heard.size());
			assertEquals("王建国", heard.get(0).getName());
			List<?> stored = new FriendDao().select();
			assertEquals(1, stored.size());
			// The relative heard by the listener and the stored one share an id.
			assertEquals(heard.get(0).getId(), ((Friend) stored.get(0)).getId());
			assertEquals("爸爸", ((Friend) stored.get(0)).getNickName());

			// the demo account may look but not add
			User demo = logIn();
			// logIn returns the user, which is saved again with the number from phoneNumtest.
			demo.setMobile(context().getString(R.string.phoneNumtest));
			new UserService(context()).saveLoginUser(context(), demo);
			FriendAddActivity b = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
			text(b, R.id.edit_friendName, "王建国");
			text(b, R.id.friendadd_et_mobilePhone, "13511112222");
			text(b, R.id.friendadd_et_authorization, "123456");
			ShadowDialog.reset();
			// For that account, adding has no visible effect: no dialog within 500 ms, the screen
			// stays open, and the listener hears nothing more.
			b.findViewById(R.id.friendadd_addBtn).performClick();
			idle(500);
			assertNull(ShadowDialog.getLatestDialog());
			assertFalse(b.isFinishing());
			assertEquals(1, heard.size());
		} finally {
			ObserversManager.getInstance().unRegisterOnAddFriendListener(listener);
		}
	}

	@Test
	public void relativeFormsRefuseBadInputWrongCodesAndRepeats() {
		logIn();
		FriendAddActivity a = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
		// The form's checks are met one at a time: a 2 to 5 character Chinese name, the ID number,
		// a valid mobile before asking a code, and a code before adding. Each refusal is read from
		// the latest toast.
		text(a, R.id.edit_friendName, "Tom");
		a.findViewById(R.id.friendadd_addBtn).performClick();
		assertEquals("请输入正确的姓名(2-5个汉字)", ShadowToast.getTextOfLatestToast());
		text(a, R.id.edit_friendName, "王建国");
		text(a, R.id.friendadd_et_Cid, "110105196003070014");
		a.findViewById(R.id.friendadd_addBtn).performClick();
		assertEquals("请输入正确的身份证号（15—18位数）", ShadowToast.getTextOfLatestToast());
		text(a, R.id.friendadd_et_Cid, "");
		text(a, R.id.friendadd_et_mobilePhone, "1350000");
		a.findViewById(R.id.friendadd_authorization).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		text(a, R.id.friendadd_et_mobilePhone, "13533334444");
		a.findViewById(R.id.friendadd_addBtn).performClick();
		assertEquals("请先获取并输入授权码", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.friendadd_authorization).performClick();
		waitFor(() -> StubServer.lastCode("13533334444") != null);
		// The server refuses a wrong code. With the right code, a name that is already a relative
		// is refused as a repeat, and nothing is stored.
		text(a, R.id.friendadd_et_authorization, "0");
		a.findViewById(R.id.friendadd_addBtn).performClick();
		waitFor(() -> "验证码错误或已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
		text(a, R.id.edit_friendName, "李秀英");
		text(a, R.id.friendadd_et_authorization, StubServer.lastCode("13533334444"));
		a.findViewById(R.id.friendadd_addBtn).performClick();
		waitFor(() -> "添加亲友失败,请勿重复添加".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(0, new FriendDao().select().size());

		// Opened with the mobile unchanged: asking for a code is refused as needless, and saving
		// with nothing changed is refused too.
		Intent edit = new Intent(context(), FriendInfoActivity.class).putExtra("id", "2001").putExtra("name", "李秀英")
				.putExtra("nickName", "妈妈").putExtra("friendCid", "").putExtra("friendMobile", "13900139000");
		FriendInfoActivity b = Robolectric.buildActivity(FriendInfoActivity.class, edit).setup().get();
		b.findViewById(R.id.frame_friendinfo_authorization_btn).performClick();
		assertEquals("手机号没有修改可直接保存,无需授权", ShadowToast.getTextOfLatestToast());
		b.findViewById(R.id.frame_friendinfo_savefrient).performClick();
		assertEquals("你还没有修改亲友资料", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
	}

	@Test
	public void pushWhileLoggedOutOnlyAsksToLogIn() {
		// Logged out, a received and an opened notification each only toast a login request, and
		// nothing is started.
		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_ALERT, ""));
		idle(0);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		// Reset so the second toast is known to come from the opened notification.
		ShadowToast.reset();
		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_ALERT, "健康资讯：春季养生"));
		idle(0);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void editedRelativeIsSavedAndTheNicknameDialogAnswers() {
		logIn();
		FriendManagerActivity list = Robolectric.buildActivity(FriendManagerActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvFriend);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		row(lv, 0).performClick();
		FriendInfoActivity a = Robolectric.buildActivity(FriendInfoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("李秀英", ((TextView) a.findViewById(R.id.fitem_fyjh_name_tv)).getText().toString());

		// A new mobile needs a code, so saving first is refused. The code is then asked for that
		// number.
		text(a, R.id.frame_friendinfo_nickname_et, "老妈");
		text(a, R.id.frame_friendinfo_mobilephone_et, "13922223333");
		a.findViewById(R.id.frame_friendinfo_savefrient).performClick();
		assertEquals("请输入授权码", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.frame_friendinfo_authorization_btn).performClick();
		waitFor(() -> StubServer.lastCode("13922223333") != null);
		text(a, R.id.frame_friendinfo_authorization_et, StubServer.lastCode("13922223333"));
		a.findViewById(R.id.frame_friendinfo_savefrient).performClick();
		// The predicate idles 200 ms on each poll, so the clock keeps moving until the delayed
		// save finishes the screen.
		waitFor(() -> {
			idle(200);
			return a.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Read back without the user's row, the relative has the new nickname and mobile.
		Friend stored = (Friend) new FriendDao().selectFilterLoginUser(USER_NAME).get(0);
		assertEquals("老妈", stored.getNickName());
		assertEquals("13922223333", stored.getmMobile());

		Intent nick = new Intent(context(), AlterNickNameActivity.class).putExtra("id", "2001")
				.putExtra("name", "李秀英").putExtra("nickName", "老妈");
		AlterNickNameActivity n = Robolectric.buildActivity(AlterNickNameActivity.class, nick).setup().get();
		assertEquals("老妈", ((EditText) n.findViewById(R.id.et_set_nickname)).getText().toString());
		// One character is under the 2 to 10 length. Two characters finish the screen with
		// RESULT_OK, returning the nickname and the id.
		text(n, R.id.et_set_nickname, "母");
		n.findViewById(R.id.btn_set_nickname_yes).performClick();
		idle(200);
		assertEquals("请输入正确的昵称(长度为2-10位)", ShadowToast.getTextOfLatestToast());
		assertFalse(n.isFinishing());
		text(n, R.id.et_set_nickname, "母亲");
		n.findViewById(R.id.btn_set_nickname_yes).performClick();
		idle(200);
		assertTrue(n.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		assertEquals("母亲", shadowOf(n).getResultIntent().getStringExtra("nickName"));
		assertEquals("2001", shadowOf(n).getResultIntent().getStringExtra("id"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void messagesAreListedReadDeletedAndCountedOnTheMeTab() {
		logIn();
		MyInfoMessageActivity m = Robolectric.buildActivity(MyInfoMessageActivity.class).setup().get();
		ListView list = m.findViewById(R.id.info_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, m.findViewById(R.id.empty_msg_view).getVisibility());
		assertEquals(2, new MessageDao().selectUnReadCount(USER_FLAG));

		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		try {
			// idle(0) lets the main screen show the count: the badge reads the unread number, and
			// the tab dot shows.
			idle(0);
			assertEquals("2", badge(main));
			assertTrue(dotShown(main));
			main.findViewById(R.id.id_tab_user).performClick();
			idle(0);
			// On the me tab, the badge is also checked in a rendered screenshot, not only by its
			// visibility.
			assertTrue(badgeDrawn(main));

			// the invitation: tap marks it read and opens it; its link adds a relative
			View invite = row(list, 1);
			assertTrue(shown(invite, R.id.title_myinfo_txt).contains("添加亲友"));
			// Tapping the row's left menu marks that message read, which drops the count and the
			// badge to 1, and starts the detail screen.
			invite.findViewById(R.id.myinfo_leftmenu).performClick();
			assertEquals(1, new MessageDao().selectUnReadCount(USER_FLAG));
			assertEquals("1", badge(main));
			Activity detail = Robolectric.buildActivity(InfomationDetailActivity.class,
					shadowOf(m).getNextStartedActivity()).setup().get();
			TextView content = detail.findViewById(R.id.message_content_tv);
			assertTrue(content.getText().toString().contains("添加亲友"));
			content.performClick();
			assertEquals(FriendAddActivity.class.getName(),
					shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

			// gotoUserHome marks every message read: the count is 0 and both the badge and the dot
			// are hidden.
			m.findViewById(R.id.gotoUserHome).performClick();
			assertEquals(0, new MessageDao().selectUnReadCount(USER_FLAG));
			assertNull(badge(main));
			assertFalse(dotShown(main));

			// A long press and confirm delete one message from the list and from the database.
			assertTrue(row(list, 0).findViewById(R.id.myinfo_leftmenu).performLongClick());
			confirmLatestDialog();
			assertEquals("删除消息成功", ShadowToast.getTextOfLatestToast());
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(1, new MessageDao().select(USER_FLAG).size());
		} finally {
			// Pause, stop and destroy run even on failure, so the main screen doesn't outlive the
			// test.
			mainController.pause().stop().destroy();
		}
	}

	@Test
	public void messagesOpenedOfflineLoadOnce() {
		logIn();
		// With no active network, opening messages shows exactly one toast.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(MyInfoMessageActivity.class, null);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void pushNotificationFetchesMessagesAndNewRecordsAndOpensByItsText() throws Exception {
		logIn();
		// the server makes a record for the user, then pushes a record notice (no alert text)
		JSONObject[] booked = new JSONObject[1];
		// The request goes straight through RequestManager with a main-looper Handler that keeps
		// the reply. The test waits until that reply arrives.
		new RequestManager(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				booked[0] = (JSONObject) msg.obj;
			}
		}).Request("12002", new JSONObject().put("UserFlag", USER_FLAG).put("UserPwd", USER_PASSWORD_MD5)
				.put("HospitalName", "市第一人民医院").put("HospitalCode", "H001").put("ImageNum", "CT20240518")
				.put("RelativesID", ""));
		waitFor(() -> booked[0] != null);

		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_ALERT, "").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
		// A notification with empty alert text makes the app fetch messages, three with the new
		// record. It then sends update_person_friend_ui_state with update_ui true.
		waitFor(() -> new MessageDao().select(USER_FLAG).size() == 3);
		waitFor(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				// Every broadcast sent so far is scanned, so one sent before the messages were
				// counted still matches.
				if ("update_person_friend_ui_state".equals(i.getAction()) && i.getBooleanExtra("update_ui", false)) {
					return true;
				}
			}
			return false;
		});

		// Each row pairs an alert text with the activity it must open. The started intent must
		// also carry that text under EXTRA_ALERT.
		String[][] opens = { { "健康资讯：春季养生", DiscoverHeathActivity.class.getName() },
				{ "您的报告（影像号CT20240518）已生成", MyInfoMessageActivity.class.getName() },
				{ "欢迎使用", MainActivity.class.getName() } };
		for (String[] open : opens) {
			context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
					.putExtra(JPushInterface.EXTRA_ALERT, open[0]));
			idle(0);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(open[1], started.getComponent().getClassName());
			assertEquals(open[0], started.getStringExtra(JPushInterface.EXTRA_ALERT));
		}
	}

	@Test
	public void feedbackIsSentAndClearedButAnEmptyTextIsRefused() {
		UserCommitActivity a = Robolectric.buildActivity(UserCommitActivity.class).setup().get();
		// With nothing typed, the screen only toasts and sends nothing.
		a.findViewById(R.id.commitBtn).performClick();
		assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());

		text(a, R.id.advices, "希望增加报告分享功能");
		a.findViewById(R.id.commitBtn).performClick();
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send the field is emptied.
		assertEquals("", ((EditText) a.findViewById(R.id.advices)).getText().toString());
	}
}
