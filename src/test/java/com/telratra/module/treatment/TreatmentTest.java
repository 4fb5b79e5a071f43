/*
 * Drives the treatment tab and the screens it opens under Robolectric, and asserts what a user
 * would see. Covered are the banner turning, the side menu picking a hospital, nearby places
 * paging and opening the map, bills filtered by period, hospital and person, and balances. Each
 * test opens a screen through the shared support class, taps views, then polls until replies
 * arrive in the background. Location is one object for the whole process that the screens read and
 * write, so it is reset before every test. The helpers read state Robolectric never draws: dot
 * backgrounds, the next started intent, the menu's scroll offset and the texts inside the map
 * view.
 */
package com.telratra.module.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.Spinner.CustomerSpinner;
import com.telratra.entity.Location;
import com.telratra.entity.User;
import com.telratra.module.discover.WebViewActivity;
import com.telratra.module.heath.BookRecordActivity;
import com.telratra.service.UserService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TreatmentTest extends AppTestSupport {


	/** No place and no current hospital yet, as on a fresh start (Location lives in the process). */
	@Before
	public void noLocationYet() {
		// getInstance hands back the same object in every test of a run, so its fields are zeroed
		// here. The hospital test then waits for hospitalCode to be filled, and that wait only
		// means something because the code starts null.
		Location l = Location.getInstance();
		l.latitude = 0;
		l.longitude = 0;
		l.hospitalName = null;
		l.hospitalCode = null;
		l.address = null;
	}

	private static boolean selectedDot(View dot) {
		// A dot counts as selected when its background was inflated from gallery_select.
		// Robolectric records the resource id a drawable was created from, so no pixels are
		// compared.
		return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.gallery_select;
	}

	private static String started(Activity from) {
		// Takes the next intent from the started queue, which also removes it. Null means nothing
		// was started since the last call, and that is how the record button's refusal is checked.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void treatmentTabTurnsItsBannerAndOpensItsScreens() {
		MainActivity main = open(MainActivity.class, null);
		// Drops whatever the main screen started while opening, so the first intent read below is
		// the nearby screen's.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.id_tab_treatment).performClick();

		ViewPager banner = (ViewPager) main.findViewById(R.id.treatment_figure_viewpager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());
		// The banner starts on item 1 with dot 1 lit. After 4.5 s of looper time it is on item 0,
		// so with two pages it turns from the last page back to the first.
		assertEquals(1, banner.getCurrentItem());
		assertTrue(selectedDot(dots.getChildAt(1)) && !selectedDot(dots.getChildAt(0)));
		// Robolectric leaves the window GONE; on a device it is shown and the clock ticks
		main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idleFor(4500);
		assertEquals(0, banner.getCurrentItem());
		assertTrue(selectedDot(dots.getChildAt(0)) && !selectedDot(dots.getChildAt(1)));

		main.findViewById(R.id.treatment_btn_nearby).performClick();
		assertEquals(TreatmentNearbyActivity.class.getName(), started(main));
		main.findViewById(R.id.treatment_btn_record).performClick();
		assertNull(started(main));
		// Logged out, the record button starts nothing and shows a dialog instead. The dialog is
		// dismissed so later getLatestDialog checks don't find it still showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// After logIn the same button opens BookRecordActivity. Each button's intent is taken off
		// the queue by started in turn, so each check sees only its own.
		logIn();
		main.findViewById(R.id.treatment_btn_record).performClick();
		assertEquals(BookRecordActivity.class.getName(), started(main));
		main.findViewById(R.id.treatment_btn_cost).performClick();
		assertEquals(TreatmentConsumerActivity.class.getName(), started(main));
		main.findViewById(R.id.treatment_btn_social_security).performClick();
		assertEquals(TreatmentSocialSecurityActivity.class.getName(), started(main));

		// the tab's view made again, as the pager does with a page it lets go
		FragmentManager fm = main.getSupportFragmentManager();
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds position 1 of main_viewpager, the treatment tab.
		Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":1");
		// Detach then attach destroys the fragment's view and builds it again without making a new
		// fragment. executePendingTransactions runs each commit at once, so the menu button found
		// below belongs to the new view and must still work.
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		main.findViewById(R.id.treatment_btn_menu).performClick();
		assertTrue(((TreatmentSlidingMenuFragment) main.findViewById(R.id.hospital_information_layout)).isOpen);
		assertEquals(View.VISIBLE, main.findViewById(R.id.treatment_layout_babysay).getVisibility());
	}

	@Test
	public void hospitalMenuListsACitysHospitalsAndThePickIsBooked() {
		MainActivity main = open(MainActivity.class, null);
		// The current hospital is set in the background after start. The test waits for its code,
		// then checks the name and the address in location_tv.
		waitFor(() -> "H001".equals(Location.getInstance().hospitalCode));
		assertEquals("市第一人民医院", Location.getInstance().hospitalName);
		assertEquals("广东省深圳市福田区福华三路", text(main, R.id.location_tv));

		main.findViewById(R.id.id_tab_treatment).performClick();
		TreatmentSlidingMenuFragment menu = (TreatmentSlidingMenuFragment) main
				.findViewById(R.id.hospital_information_layout);
		// A positive scrollX means the menu is slid aside, that is, closed. After the button and
		// settle it is open at scrollX 0.
		assertTrue(menu.getScrollX() > 0);
		main.findViewById(R.id.treatment_btn_menu).performClick();
		settle(menu);
		assertTrue(menu.isOpen);
		assertEquals(0, menu.getScrollX());

		main.findViewById(R.id.hostipal5_btn).performClick();
		ListView hospitals = (ListView) main.findViewById(R.id.hospital_lv);
		// The city button fills hospital_lv with that city's hospitals, and the count label must
		// show the same number, 4.
		waitFor(() -> hospitals.getAdapter().getCount() == 4);
		assertEquals("地区医院(4)", text(main, R.id.hospital_number_tv));
		// getView with a null convertView builds row 1 fresh from the adapter, so its text can be
		// read without laying the list out.
		View row = hospitals.getAdapter().getView(1, null, hospitals);
		assertEquals("湖东医院", text(row, R.id.hostipal_name_tv));
		// Picking row 1 closes the menu and makes that hospital current. Its code replaces
		// hospitalCode, and the booking screen below shows it by name.
		shadowOf(hospitals).performItemClick(1);
		settle(menu);
		assertFalse(menu.isOpen);
		assertTrue(menu.getScrollX() > 0);
		assertEquals(View.GONE, main.findViewById(R.id.treatment_layout_babysay).getVisibility());

		logIn();
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.treatment_btn_record).performClick();
		BookRecordActivity book = open(BookRecordActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("湖东医院", text(book, R.id.heath_record_located_btn));
		assertEquals("SU002", Location.getInstance().hospitalCode);
	}

	/** Ends the menu's slide: Robolectric draws nothing, so the draw pass that scrolls is made here. */
	private static void settle(View menu) {
		// One second of looper time lets the menu's scroller run to its end. computeScroll then
		// applies the final offset.
		idleFor(1000);
		menu.computeScroll();
	}

	@Test
	public void nearbyPlacesComeNearestFirstPageOnScrollDialAndOpenTheMap() {
		TreatmentNearbyActivity nearby = open(TreatmentNearbyActivity.class, null);
		nearby.findViewById(R.id.treatment_nearby_shop).performClick();
		TreatmentNearbyItemActivity shops = open(TreatmentNearbyItemActivity.class,
				shadowOf(nearby).getNextStartedActivity());
		assertEquals("附近药店", text(shops, R.id.title_tv));
		AbPullToRefreshListView list = (AbPullToRefreshListView) shops.findViewById(R.id.treatment_nearby_item_lv);
		// The adapter holds two entries besides the 20 places of page one. Position 0 is one of
		// them, so places are read at positions 1 to 20.
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("福田益康大药房", text(first, R.id.item_hospital_name));
		assertEquals("302m", text(first, R.id.item_hospital_distance));
		int last = 0;
		// Distances must never decrease. The text is metres followed by one unit character, so
		// 302m drops its last character and parses to 302, which must be at least the previous
		// row's value.
		for (int i = 1; i <= 20; i++) {
			String d = text(list.getAdapter().getView(i, null, list), R.id.item_hospital_distance);
			int metres = Integer.parseInt(d.substring(0, d.length() - 1));
			assertTrue(metres >= last);
			last = metres;
		}

		// scrolled to the bottom: the next page is added; one more: nothing left
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 21 + 2);
		scrollToEnd(list);
		waitFor(() -> "已经没有数据可加载".equals(ShadowToast.getTextOfLatestToast()));
		// a pull down still reloads the first page after the end was reached
		pullDown(list);
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);

		shadowOf(list).performItemClick(1);
		// The map intent carries the place's title and its coordinates under latitude and
		// longtitude, with isAll false. The default passed for isAll is true, so a missing extra
		// would fail the check.
		Intent map = shadowOf(shops).getNextStartedActivity();
		assertEquals(TreatmentNearbyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("福田益康大药房", map.getStringExtra("title"));
		assertEquals(22.545, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(114.06, map.getDoubleExtra("longtitude", 0), 1e-9);
		assertFalse(map.getBooleanExtra("isAll", true));

		nearby.findViewById(R.id.treatment_nearby_super_market).performClick();
		TreatmentNearbyItemActivity food = open(TreatmentNearbyItemActivity.class,
				shadowOf(nearby).getNextStartedActivity());
		AbPullToRefreshListView foods = (AbPullToRefreshListView) food.findViewById(R.id.treatment_nearby_item_lv);
		waitFor(() -> foods.getAdapter().getCount() > 2);
		View restaurant = foods.getAdapter().getView(1, null, foods);
		// Restaurant rows use another layout, with the name in nearby_title_tv. Their phone text
		// starts ACTION_CALL to a tel: URI.
		assertEquals("福田粤味茶楼", text(restaurant, R.id.nearby_title_tv));
		restaurant.findViewById(R.id.phone_txt).performClick();
		Intent call = shadowOf(food).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-00000001", call.getDataString());
		// without the call permission no call is placed, and the toast says why
		shadowOf(food.getPackageManager()).getInternalMutablePackageInfo(food.getPackageName())
				.requestedPermissions = new String[0];
		restaurant.findViewById(R.id.phone_txt).performClick();
		assertNull(shadowOf(food).getNextStartedActivity());
		assertEquals("依伴已被禁止权限：拨打电话，请前往设置重新授权", ShadowToast.getTextOfLatestToast());
		// Row taps still open the map with the row's title after the call permission is gone.
		shadowOf(foods).performItemClick(1);
		assertEquals("福田粤味茶楼", shadowOf(food).getNextStartedActivity().getStringExtra("title"));
	}

	private static void scrollToEnd(AbPullToRefreshListView list) {
		// Scrolls half the list's height at a time until the last row is visible. The cap of 50
		// steps keeps a list that never reaches its end from hanging the test.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		idleFor(100);
		// scrollListBy moves rows without reporting a scroll state, so after a short idle the idle
		// state is sent to the list by hand.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pullDown(AbPullToRefreshListView list) {
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		// A down at y 10, a move to y 600 and an up there make a 590-pixel downward drag, 10 ms
		// apart. The arguments are downTime, eventTime, action, x, y and meta state.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void mapShowsOnePlaceOrAllOfAKindAndAMarkerTapShowsItsTitle() {
		// Opened directly with the extras a row tap sends: isAll false and one position, so the
		// map shows a single marker.
		Intent one = new Intent(context(), TreatmentNearbyMapActivity.class).putExtra("isAll", false)
				.putExtra("latitude", 22.545).putExtra("longtitude", 114.06).putExtra("title", "福田益康大药房");
		TreatmentNearbyMapActivity map = open(TreatmentNearbyMapActivity.class, one);
		MapView view = (MapView) map.findViewById(R.id.treatment_map_mapView);
		List<TextView> markers = texts(view);
		assertEquals(1, markers.size());
		// Tapping a marker adds an info window after the markers. texts finds it at index 1, as a
		// Button holding the marker's title.
		markers.get(0).performClick();
		assertTrue(texts(view).get(1) instanceof Button);
		assertEquals("福田益康大药房", texts(view).get(1).getText().toString());

		// With isAll true and a type, the screen loads every place of that kind. Five markers
		// arrive, and Location's latitude is updated as well.
		Intent all = new Intent(context(), TreatmentNearbyMapActivity.class).putExtra("isAll", true)
				.putExtra("type", "美食");
		map = open(TreatmentNearbyMapActivity.class, all);
		MapView allView = (MapView) map.findViewById(R.id.treatment_map_mapView);
		waitFor(() -> texts(allView).size() == 5);
		assertEquals("福田粤味茶楼", texts(allView).get(0).getText().toString());
		assertEquals(22.5431, Location.getInstance().latitude, 1e-9);
		// The info window of marker 2 lands at index 5, after the five markers.
		texts(allView).get(2).performClick();
		assertEquals("华强北客家菜馆", texts(allView).get(5).getText().toString());
	}

	/** The texts shown on the map stand-in: marker titles, then an info window. */
	private static List<TextView> texts(View view) {
		// Walks the views depth-first with children in order, so markers come before a window
		// added later. Buttons are TextViews and are collected too.
		List<TextView> out = new ArrayList<TextView>();
		if (view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	@Test
	public void billsOfAPeriodAreFilteredByHospitalAndPersonAndOpenTheirDetail() {
		logIn();
		TreatmentConsumerActivity bills = open(TreatmentConsumerActivity.class, null);
		ListView list = (ListView) bills.findViewById(R.id.treatment_consume_detail_listview);
		// The period spinner reloads the list: three bills at first, one for the last month, two
		// for the last three months.
		waitFor(() -> list.getAdapter().getCount() == 3);
		pick(bills, R.id.treatment_cost_search_date, "最近一个月");
		waitFor(() -> list.getAdapter().getCount() == 1);
		pick(bills, R.id.treatment_cost_search_date, "最近三个月");
		waitFor(() -> list.getAdapter().getCount() == 2);

		pick(bills, R.id.treatment_cost_search_spinner_hospital, "市中医医院");
		// The hospital filter applies at once, without a wait.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李秀英", text(list.getAdapter().getView(0, null, list), R.id.tv_Name));
		// a new period keeps the hospital chosen
		pick(bills, R.id.treatment_cost_search_date, "所有月份");
		// A new period reloads behind a dialog. Once the dialog closes, the hospital chosen before
		// must still leave one bill.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());

		pick(bills, R.id.treatment_cost_search_spinner_hospital, "所有医院");
		pick(bills, R.id.treatment_cost_search_spinner_name, "张三");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("合计：155.50", text(list.getAdapter().getView(0, null, list), R.id.tv_TotalPay));

		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(bills).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("detailUrl").endsWith("/files/bill.html"));
	}

	/** Taps the spinner and the entry in its list. */
	private static void pick(Activity screen, int spinnerId, String entry) {
		CustomerSpinner spinner = (CustomerSpinner) screen.findViewById(spinnerId);
		spinner.performClick();
		// The list dialog is held in the static CustomerSpinner.dialog, so only the spinner opened
		// last can be read.
		ListView entries = (ListView) CustomerSpinner.dialog.findViewById(R.id.ListView);
		int at = spinner.getList().indexOf(entry);
		// The entry is the failure message, so a failure names the entry missing from the
		// spinner's list.
		assertTrue(entry, at >= 0);
		shadowOf(entries).performItemClick(at);
		// A short idle lets the pick reach the spinner before its selection is checked.
		idleFor(100);
		assertEquals(entry, spinner.getSelectedItem());
	}

	@Test
	public void balancesAreListedAndNoneShowsTheEmptyText() {
		logIn();
		TreatmentSocialSecurityActivity remain = open(TreatmentSocialSecurityActivity.class, null);
		ListView list = (ListView) remain.findViewById(R.id.treatment_social_remain_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", text(row, R.id.usernameTv));
		assertEquals("余额：2350.80", text(row, R.id.balance));
		assertEquals(View.GONE, remain.findViewById(R.id.empty_tv).getVisibility());

		// Saving another login user with flag 1002 switches accounts. The screen opened next finds
		// no balances, shows empty_tv and leaves the list at 0.
		User other = new User();
		other.setFlag("1002");
		other.setName("王芳");
		other.setMobile("13600136000");
		other.setPassword("d68e90776b7859116da6eb9f673192b2");
		new UserService(context()).saveLoginUser(context(), other);
		TreatmentSocialSecurityActivity none = open(TreatmentSocialSecurityActivity.class, null);
		waitFor(() -> none.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.treatment_social_remain_lv)).getAdapter().getCount());
	}
}
