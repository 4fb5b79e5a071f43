/*
 * Walks the discover section's screens under Robolectric against the inherited server. It covers
 * the doctor, drug and article lists with paging and pull-to-refresh, doctor and drug search,
 * article collection, and the weight, due-date and reminder tools. Replies are awaited with
 * waitFor and waitForRequests, and list contents are read by building adapter row views. Paged
 * lists are AbPullToRefreshListView, whose adapter count includes a header and a footer row, so a
 * page of n items counts n + 2. Tests that need more than one page call moreData first.
 */
package com.telratra.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liu.hz.view.HorizontalListView;
import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.AppConfig;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.Spinner.CustomerSpinner;
import com.telratra.entity.MyCollect;
import com.telratra.entity.User;
import com.telratra.module.discover.tools.reminder.AlarmAlert;
import com.telratra.module.discover.tools.reminder.SetAlarm;
import com.telratra.module.user.LoginActivity;
import com.telratra.service.UserService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends AppTestSupport {

	/**
	 * Returns the next activity the given screen started, as recorded by its shadow. Each call
	 * consumes one entry, so successive calls see successive starts.
	 */
	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Builds a fresh row view from the adapter, with no recycled view, and reads one TextView from
	 * it. This works for rows that are not on screen too.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/**
	 * Brings the last data row into view, then reports an idle scroll state. The tests below rely
	 * on that sequence to make the list load its next page.
	 */
	private static void scrollToEnd(AbPullToRefreshListView list) {
		// the last data row (the footer row takes no selection)
		list.setSelection(list.getCount() - 2);
		idleFor(100);
		// Pending requests are drained before the scroll state is reported, so the page load that
		// follows starts from a settled list.
		waitForRequests();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pullDown(AbPullToRefreshListView list) {
		// the first row a little down from the top, so the (hidden) refresh header is the first
		list.setSelectionFromTop(1, 10);
		idleFor(100);
		waitForRequests();
		// a drag in steps, as a finger makes one: after a relayout (an image arriving) the first row
		// is the first, and the first step brings the header back before the pull begins
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Six moves of 100 px, from y 110 to y 610, make a 600 px drag below the down point at y
		// 10. The event time rises 10 ms per step, from 11 to 61.
		for (int y = 110; y <= 610; y += 100) {
			list.onTouchEvent(MotionEvent.obtain(0, y / 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// Lifting at y 610 ends the pull. The tests expect it to reload only the first page.
		list.onTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	/**
	 * Restarts the server on the seed plus 7 doctors, 22 cold drugs and 22 articles of the first
	 * category, enough for more than one page of each list, and a second article collected by 1001.
	 */
	private void moreData() throws Exception {
		// The seed path is relative, so it resolves against the working directory the tests run
		// in.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
				StandardCharsets.UTF_8));
		// Each pass adds one drug and one article, and a doctor only while i is at most 7. For
		// example, i = 3 adds doctor 713, drug 813 and article 613.
		for (int i = 1; i <= 22; i++) {
			if (i <= 7) {
				seed.getJSONArray("doctors").put(new JSONObject().put("DoctorID", "71" + i).put("DoctorName", "医生" + i)
						.put("HospitalName", "市第二医院").put("Department", "全科").put("PositionalTitle", "主治医师")
						.put("Area", "常见病").put("DetailsURL", "/files/doctor.html"));
			}
			seed.getJSONArray("drugs").put(new JSONObject().put("Code", "81" + i).put("Name", "感冒颗粒" + i)
					.put("URL", "/files/drug.html"));
			seed.getJSONArray("articles").put(new JSONObject().put("ID", "61" + i).put("TypeID", "1")
					.put("TITLE", "养生文章" + i).put("ABSTRACT", "摘要").put("IMAGEURL", "/files/article.png")
					.put("URL", "/files/article.html").put("CREATETIME", "2024/04/01 08:00"));
		}
		seed.getJSONArray("users").getJSONObject(0).getJSONArray("collections").put("6004");
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		// JSONObject.toString writes slashes as \/; undoing that keeps the relative URLs in the
		// file as the seed wrote them.
		Files.write(file.toPath(), seed.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8));
		// The old server is stopped before the new one starts. The request base URL is then
		// repointed because the new server's url may differ.
		server.stop();
		server = StubServer.start(0, file.getPath());
		AppConfig.REQUESTURL = server.url();
	}

	@Test
	public void discoverTabsFourTilesOpenTheirScreens() {
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.id_tab_discover).performClick();
		// Clears anything started while switching tabs, so that next(main) returns only what each
		// tile click starts.
		shadowOf(main).clearNextStartedActivities();
		int[] tiles = { R.id.discover_doctor_rl, R.id.discover_drugs_rl, R.id.discover_health_rl, R.id.discover_tools_rl };
		Class<?>[] screens = { DiscoverDoctorActivity.class, DiscoverDraugActivity.class, DiscoverHeathActivity.class,
				DiscoverToolsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void doctorsComeTenAPageRefreshAndOpenTheirPage() throws Exception {
		moreData();
		DiscoverDoctorActivity doctors = open(DiscoverDoctorActivity.class, null);
		AbPullToRefreshListView list = (AbPullToRefreshListView) doctors.findViewById(R.id.doctor_list_lv);
		// Ten doctors plus the header and footer rows.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		// Row 1 is the first data row, just after the header.
		assertEquals("刘建国", row(list, 1, R.id.name_tv));
		assertEquals("市第一人民医院", row(list, 1, R.id.hospital_tv));
		assertEquals("心内科", row(list, 1, R.id.department_tv));

		scrollToEnd(list);
		// Twelve doctors in all means the seed holds five besides the seven added. Row 12, the
		// last data row, is therefore the seventh added doctor.
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		assertEquals("医生7", row(list, 12, R.id.name_tv));
		pullDown(list);
		// The pull-down reloads only the first page, so the count drops back to ten.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);

		shadowOf(list).performItemClick(2);
		Intent page = next(doctors);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity web = open(WebViewActivity.class, page);
		// The back and title labels come from the extras the doctor list put on the intent.
		assertEquals("医生", text(web, R.id.id_tools_back));
		assertEquals("科室医生", text(web, R.id.webview_title));
		// The loaded URL is the server's url followed by the seed's relative DetailsURL path.
		assertEquals(server.url() + "files/doctor.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		doctors.findViewById(R.id.base_doctor_right_btn).performClick();
		assertEquals(DiscoverDoctorSearchActivity.class.getName(), next(doctors).getComponent().getClassName());
	}

	@Test
	public void doctorSearchByButtonOrKeyboardShowsMatchesOrTheEmptyText() {
		DiscoverDoctorSearchActivity search = open(DiscoverDoctorSearchActivity.class, null);
		ListView list = (ListView) search.findViewById(R.id.doctor_list_lv_keyboard);
		EditText keyword = (EditText) search.findViewById(R.id.base_doctor_keyword_et);
		View empty = search.findViewById(R.id.base_doctor_keyboard_empty_tv);

		// An empty keyword brings only a toast.
		search.findViewById(R.id.base_doctor_right_btn).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

		keyword.setText("心内科");
		// The keyboard's search action runs the same search as the button.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search list has no header or footer rows, so two matches give a count of 2.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("刘建国", row(list, 0, R.id.name_tv));
		assertEquals("周强", row(list, 1, R.id.name_tv));
		assertEquals(View.GONE, empty.getVisibility());

		keyword.setText("眼科");
		search.findViewById(R.id.base_doctor_right_btn).performClick();
		// A search with no match shows the empty text and leaves the adapter empty.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());

		keyword.setText("孙丽");
		search.findViewById(R.id.base_doctor_right_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
		shadowOf(list).performItemClick(0);
		Intent page = next(search);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// These extras differ from the ones the doctor list passes, so the same WebViewActivity
		// shows other labels.
		assertEquals("发现", page.getStringExtra("back"));
		assertEquals("医生主页", page.getStringExtra("title"));
		assertEquals(server.url() + "files/doctor.html", page.getStringExtra("detailUrl"));
	}

	@Test
	public void drugsByHotButtonOrKeywordComeTwentyAPageAndOpenTheirPage() throws Exception {
		moreData();
		DiscoverDraugActivity drugs = open(DiscoverDraugActivity.class, null);
		AbPullToRefreshListView list = (AbPullToRefreshListView) drugs.findViewById(R.id.draug_listview);
		EditText keyword = (EditText) drugs.findViewById(R.id.base_draug_keyword_et);
		// The hot buttons carry their labels before any search has run.
		assertEquals("牙痛", text(drugs, R.id.draug_toothache));

		// A hot button fills in the keyword and searches, and the hot buttons are hidden
		// afterwards.
		drugs.findViewById(R.id.draug_toothache).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("牙痛", keyword.getText().toString());
		assertEquals("布洛芬缓释胶囊", row(list, 1, R.id.draug_name_tv));
		assertEquals("甲硝唑口腔粘贴片", row(list, 2, R.id.draug_name_tv));
		assertEquals(View.GONE, drugs.findViewById(R.id.draug_headache).getVisibility());

		keyword.setText("感冒");
		drugs.findViewById(R.id.base_doctor_right_btn).performClick();
		// Drugs come twenty to a page. This keyword matches the 22 added drugs plus three from the
		// seed, 25 in all, so the second page adds five.
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 25 + 2);

		keyword.setText("维生素");
		drugs.findViewById(R.id.base_doctor_right_btn).performClick();
		// With no match the adapter still holds its two extra rows, and the empty text shows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, drugs.findViewById(R.id.base_draug_keyboard_empty_tv).getVisibility());

		keyword.setText("阿莫西林");
		drugs.findViewById(R.id.base_doctor_right_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals(View.GONE, drugs.findViewById(R.id.base_draug_keyboard_empty_tv).getVisibility());
		// Position 1 is the only data row.
		shadowOf(list).performItemClick(1);
		Intent page = next(drugs);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("药品查询", page.getStringExtra("back"));
		assertEquals("药品详情", page.getStringExtra("title"));
		assertEquals(server.url() + "files/drug.html", page.getStringExtra("detailUrl"));
	}

	@Test
	public void articleCategoriesAreTabsWithTheirArticlesMoreAndOpen() throws Exception {
		moreData();
		logIn();
		DiscoverHeathActivity heath = open(DiscoverHeathActivity.class, null);
		ViewGroup tabs = (ViewGroup) heath.findViewById(R.id.mLinearLayout);
		ViewPager pager = (ViewPager) heath.findViewById(R.id.pager);
		// The tabs are built from the category reply and the pager adapter is set after it, so
		// both are awaited. The idle then lets the first fragment fill its list.
		waitFor(() -> tabs.getChildCount() == 3 && pager.getAdapter() != null);
		idleFor(100);
		// Each tab is a ViewGroup whose first child is the TextView holding the category name.
		assertEquals("养生", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("疾病", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());
		assertEquals(3, pager.getAdapter().getCount());

		// fragments holds one DiscoverHeathItemFragment per category, in tab order.
		DiscoverHeathItemFragment first = (DiscoverHeathItemFragment) heath.fragments.get(0);
		AbPullToRefreshListView list = first.mPullToRefreshListView;
		assertEquals(20 + 2, list.getAdapter().getCount());
		assertEquals("春季养生要点", row(list, 1, R.id.tv_title));
		scrollToEnd(list);
		// After the second page there are 25 articles: the 22 added to this category plus three
		// from the seed.
		waitFor(() -> list.getAdapter().getCount() == 25 + 2);
		pullDown(list);
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);

		// Clicking a tab moves the pager to that tab's index.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		idleFor(100);
		AbPullToRefreshListView third = ((DiscoverHeathItemFragment) heath.fragments.get(2)).mPullToRefreshListView;
		// The third category has only its two seed articles, so it shows a single page.
		assertEquals(2 + 2, third.getAdapter().getCount());
		assertEquals("高血压的日常管理", row(third, 1, R.id.tv_title));

		tabs.getChildAt(0).performClick();
		idleFor(100);
		// Position 2 is the second article, one the logged-in user has already collected, so the
		// intent carries "1".
		shadowOf(list).performItemClick(2);
		Intent article = next(heath);
		assertEquals(DiscoverHeathWebViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("6002", article.getStringExtra("contentID"));
		assertEquals("1", article.getStringExtra("iscollection"));
		assertEquals(server.url() + "files/article.html", article.getStringExtra("webview_url"));

		// The collect button on the article list's screen opens the user's collections.
		heath.findViewById(R.id.btn_collect).performClick();
		assertEquals(DiscoverHeathMyCollectActivity.class.getName(), next(heath).getComponent().getClassName());
	}

	/**
	 * Builds the intent the article list would send: the page URL, the content id, and "1" if the
	 * article is already collected or "0" if not.
	 */
	private Intent article(String id, String collected) {
		return new Intent(context(), DiscoverHeathWebViewActivity.class).putExtra("webview_url",
				server.url() + "files/article.html").putExtra("contentID", id).putExtra("iscollection", collected);
	}

	/** The titles the my-collections screen lists. */
	private List<String> collected() {
		DiscoverHeathMyCollectActivity mine = open(DiscoverHeathMyCollectActivity.class, null);
		// Opening the screen shows a loading dialog. It closes once the reply has filled newList,
		// so waiting on it makes the titles below current.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		List<String> titles = new ArrayList<String>();
		for (Object m : mine.newList) {
			titles.add(((MyCollect) m).getTitle());
		}
		return titles;
	}

	@Test
	public void anArticleIsCollectedAndUncollectedLoggedInAndAsksForLoginOtherwise() {
		// No user is logged in yet, so collecting must ask for a login first.
		DiscoverHeathWebViewActivity anonymous = open(DiscoverHeathWebViewActivity.class, article("6001", "0"));
		assertEquals(server.url() + "files/article.html",
				shadowOf((WebView) anonymous.findViewById(R.id.webview)).getLastLoadedUrl());
		anonymous.findViewById(R.id.iv_webview_collect).performClick();
		// The dialog shown is the login prompt, and its login button starts LoginActivity.
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.loginBtn).performClick();
		assertEquals(LoginActivity.class.getName(), next(anonymous).getComponent().getClassName());

		logIn();
		DiscoverHeathWebViewActivity page = open(DiscoverHeathWebViewActivity.class, article("6001", "0"));
		page.findViewById(R.id.iv_webview_collect).performClick();
		// The toast is the only outward sign that the collect request finished, so the test waits
		// on it.
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The icon's drawable switches to the collected image.
		assertEquals(R.drawable.collect_heath_btn,
				shadowOf(((ImageView) page.findViewById(R.id.iv_webview_collect)).getDrawable())
						.getCreatedFromResId());
		// The newly collected article joins the one the user had already collected.
		assertEquals(Arrays.asList("春季养生要点", "午睡多久最合适"), collected());

		// A second tap on the same icon uncollects the article.
		page.findViewById(R.id.iv_webview_collect).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("午睡多久最合适"), collected());
	}

	@Test
	public void myCollectionsAreListedALongPressUncollectsAndNoneShowsTheEmptyText() throws Exception {
		moreData();
		logIn();
		DiscoverHeathMyCollectActivity mine = open(DiscoverHeathMyCollectActivity.class, null);
		AbPullToRefreshListView list = (AbPullToRefreshListView) mine.findViewById(R.id.mPullRefreshListView_my_collect);
		// Two collected articles, the seed's one plus 6004 from moreData, and the two extra rows.
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("早餐怎么吃才健康", row(list, 1, R.id.tv_title));
		assertEquals("午睡多久最合适", row(list, 2, R.id.tv_title));
		assertEquals(View.GONE, mine.findViewById(R.id.empty_tips).getVisibility());
		// a pull down reloads them: while the reply is on its way the list keeps what it shows
		pullDown(list);
		// Up to 50 polls of 20 ms each for the reload to empty newList, which marks the moment the
		// reply is still pending.
		for (int i = 0; i < 50 && !mine.newList.isEmpty(); i++) {
			Thread.sleep(20);
		}
		// Even with newList emptied, the adapter and the list must agree on the count.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		View header = list.getAdapter().getView(0, null, list);
		// The header's top padding turns negative once the refresh header is hidden again, which
		// happens when the reload has finished.
		waitFor(() -> header.getPaddingTop() < 0);
		assertEquals(2 + 2, list.getCount());

		// a long press on the first, cancelled; then on the second, confirmed
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.no_tv).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("取消收藏后，将不再保存收藏的文章", text(confirm.getWindow().getDecorView(), R.id.title_tv));
		confirm.findViewById(R.id.yes_tv).performClick();
		// The uncollect reply is awaited through its toast.
		waitFor(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertEquals("早餐怎么吃才健康", row(list, 1, R.id.tv_title));
		assertEquals(Arrays.asList("早餐怎么吃才健康"), collected());

		// Saves a different user as the logged-in one. That user has no collections, so the screen
		// must show its empty tips.
		User other = new User();
		other.setFlag("1002");
		other.setName("王芳");
		other.setMobile("13600136000");
		other.setPassword("d68e90776b7859116da6eb9f673192b2");
		new UserService(context()).saveLoginUser(context(), other);
		DiscoverHeathMyCollectActivity none = open(DiscoverHeathMyCollectActivity.class, null);
		waitFor(() -> none.findViewById(R.id.empty_tips).getVisibility() == View.VISIBLE);
	}

	/** A tap on the cell of the horizontal list that shows this value. */
	private static void tapValue(HorizontalListView list, String value) {
		// Finds the on-screen cell whose scale text matches and taps its centre, with down and up
		// 50 ms apart. A value scrolled out of view is not found and fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View cell = list.getChildAt(i);
			if (value.equals(text(cell, R.id.custom_ruler_scale))) {
				float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getHeight() / 2f;
				long t = SystemClock.uptimeMillis();
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		throw new AssertionError(value + " not shown");
	}

	/** A slow drag of the horizontal list by dx pixels. */
	private static void drag(HorizontalListView list, int dx) {
		// Starts at the list's centre and makes ten moves of dx / 10 each, 100 ms apart. For
		// example, dx = 430 moves 43 px per step.
		float y = list.getHeight() / 2f, x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		// held still before lifting, so the list does not fling on
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y, 0));
		idleFor(100);
	}

	@Test
	public void toolsMenuAndTheWeightToolGiveBmiCategoryAndIdealWeight() {
		DiscoverToolsActivity tools = open(DiscoverToolsActivity.class, null);
		int[] buttons = { R.id.id_tools_toolButton1, R.id.id_tools_toolButton2, R.id.id_tools_toolButton3 };
		Class<?>[] screens = { DiscoverToolsReminderActivity.class, DiscoverToolsWeightActivity.class,
				DiscoverToolsEdcActivity.class };
		// Each tool button opens its own screen, checked in menu order.
		for (int i = 0; i < buttons.length; i++) {
			tools.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(tools).getComponent().getClassName());
		}

		// in a locale that writes a decimal comma
		Locale.setDefault(Locale.GERMANY);
		DiscoverToolsWeightActivity weight = open(DiscoverToolsWeightActivity.class, null);
		weight.findViewById(R.id.id_mtools_gender_female).performClick();
		HorizontalListView heights = (HorizontalListView) weight.findViewById(android.R.id.list);
		HorizontalListView weights = (HorizontalListView) weight.findViewById(R.id.mHorizontalListView1);
		// The ruler cells are laid out after the screen opens, so the test waits until both rulers
		// have children. At the defaults, 50 / 2.13² = 11.02, shown as 11.0 and underweight.
		waitFor(() -> heights.getChildCount() > 0 && weights.getChildCount() > 0);
		// the defaults: 213 cm, 50 kg
		assertEquals("您的体质指数是11.0,(正常18.5-24.99)\n体重过低", text(weight, R.id.id_mtools_score));

		// All cells share one width. Dragging 43 widths right brings 170 into view from the
		// default 213, and 15 widths left brings 65 into view from 50.
		int cell = heights.getChildAt(0).getWidth();
		drag(heights, cell * 43);
		tapValue(heights, "170");
		drag(weights, -cell * 15);
		tapValue(weights, "65");
		// 65 / 1.70² = 22.49, shown as 22.5 and inside the normal band.
		assertEquals("您的体质指数是22.5,(正常18.5-24.99)\n身材不错，注意保持", text(weight, R.id.id_mtools_score));
		assertEquals("62KG", text(weight, R.id.id_mtools_idealweight));
		weight.findViewById(R.id.id_mtools_gender_male).performClick();
		assertEquals("66KG", text(weight, R.id.id_mtools_idealweight));

		tapValue(weights, "68");
		// 68 / 1.70² = 23.53, still normal. 68 is already on screen, so no drag is needed.
		assertEquals("您的体质指数是23.5,(正常18.5-24.99)\n身材不错，注意保持", text(weight, R.id.id_mtools_score));
	}

	/**
	 * Formats a date the way the due-date screen writes it: year, month counted from 1, then day,
	 * with no zero padding.
	 */
	private static String date(Calendar c) {
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}

	@Test
	public void dueDateAndWeekFollowTheLastPeriodAndTheCycle() {
		DiscoverToolsEdcActivity edc = open(DiscoverToolsEdcActivity.class, null);
		// Without a last-period date the calculation shows only a toast and keeps the result
		// hidden.
		edc.findViewById(R.id.id_edctool_button).performClick();
		assertEquals("请选择末次月经日期", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, edc.findViewById(R.id.id_ecd_lable).getVisibility());

		Calendar period = Calendar.getInstance();
		period.add(Calendar.DAY_OF_YEAR, -75);
		edc.findViewById(R.id.id_edctool_et1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(period.get(Calendar.YEAR), period.get(Calendar.MONTH), period.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals(date(period), text(edc, R.id.id_edctool_et1));

		CustomerSpinner cycle = (CustomerSpinner) edc.findViewById(R.id.id_edctool_spinner1);
		cycle.performClick();
		// The cycle list starts at 20 days, so item 15 is a 35-day cycle.
		shadowOf((ListView) CustomerSpinner.dialog.findViewById(R.id.ListView)).performItemClick(35 - 20);
		assertEquals("35", text(edc, R.id.id_ecd_choosedate));
		edc.findViewById(R.id.id_edctool_button).performClick();
		Calendar due = (Calendar) period.clone();
		// The due date is 280 days after the period plus the cycle's excess over 28 days, here 35
		// - 28 = 7.
		due.add(Calendar.DAY_OF_YEAR, 280 + 7);
		assertEquals(date(due), text(edc, R.id.id_ecd_date));
		// The week counts from the period itself, unshifted by the cycle: 75 / 7 = 10.7, shown as
		// 10.
		assertEquals("10周", text(edc, R.id.id_ecd_week));
		assertEquals(View.VISIBLE, edc.findViewById(R.id.id_ecd_weeklable).getVisibility());

		// Another 300 days back puts the period 375 days ago, past the due date, so the week field
		// shows the overdue text instead.
		period.add(Calendar.DAY_OF_YEAR, -300);
		edc.findViewById(R.id.id_edctool_et1).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(period.get(Calendar.YEAR), period.get(Calendar.MONTH), period.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		edc.findViewById(R.id.id_edctool_button).performClick();
		assertEquals("您的预产期已过", text(edc, R.id.id_ecd_week));
		assertEquals(View.GONE, edc.findViewById(R.id.id_ecd_weeklable).getVisibility());
	}

	@Test
	public void remindersAreSetSwitchedAndRingWhenDue() throws Exception {
		// Built through a controller so the same activity instance can be paused, stopped and
		// restarted below.
		ActivityController<DiscoverToolsReminderActivity> c = Robolectric
				.buildActivity(DiscoverToolsReminderActivity.class).setup();
		opened.add(c);
		DiscoverToolsReminderActivity reminder = c.get();
		ListView rows = (ListView) reminder.findViewById(R.id.alarms_list);
		// All four slots start unset and are displayed as 07:59, so the summary shows no time.
		assertEquals(4, rows.getChildCount());
		assertEquals("07:59", text(rows.getChildAt(0), R.id.timeDisplay));
		assertEquals("无", text(reminder, R.id.id_reminder_yi_time));
		assertEquals("提醒已关闭", text(reminder, R.id.alarms_tip));
		// paused and resumed under a dialog, the list still draws its rows
		c.pause().resume();
		assertEquals("07:59", text(rows.getAdapter().getView(0, null, rows), R.id.timeDisplay));

		// the first slot at 3 h 30 min from now, or 3 h 25 min where that falls on minute 59, which
		// the reminders keep for a slot not set
		Calendar at = Calendar.getInstance();
		// 210 minutes ahead. For example, from 10:29 this is 13:59, which the next step moves to
		// 13:54.
		at.add(Calendar.MINUTE, 210);
		if (at.get(Calendar.MINUTE) == 59) {
			at.add(Calendar.MINUTE, -5);
		}
		String time = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		reminder.findViewById(R.id.id_reminder_add).performClick();
		// The add button's intent opens the SetAlarm preference screen, and its row 0 is the first
		// time slot.
		SetAlarm set = open(SetAlarm.class, next(reminder));
		shadowOf(set.getListView()).performItemClick(0);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals(time, set.findPreference("time1").getSummary().toString());
		assertEquals("未设置", set.findPreference("time2").getSummary().toString());

		// A full stop and restart makes the screen reread the saved alarms.
		c.pause().stop().restart().start().resume();
		idleFor(100);
		assertEquals(time, text(rows.getChildAt(0), R.id.timeDisplay));
		assertEquals(time, text(reminder, R.id.id_reminder_yi_time));
		assertEquals("无", text(reminder, R.id.id_reminder_er_time));
		// a row view the list hands back for another place shows the alarm bound to it
		assertEquals(time, text(rows.getAdapter().getView(0, rows.getChildAt(1), rows), R.id.timeDisplay));

		// one reminder's own switch
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager shadowAlarms = shadowOf(alarms);
		View first = rows.getChildAt(0).findViewById(R.id.indicator);
		// Tapping a row's indicator toggles its checkbox and schedules or cancels that one alarm.
		first.performClick();
		assertTrue(((CheckBox) first.findViewById(R.id.clock_onoff)).isChecked());
		// Matching 3 h 2x min allows for the seconds already gone since the time was taken, and
		// for the 3 h 25 min fallback.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("3小时2\\d分钟后提醒"));
		// Compared in whole minutes, so the seconds in either time do not matter.
		assertEquals(at.getTimeInMillis() / 60000, shadowAlarms.getNextScheduledAlarm().triggerAtTime / 60000);
		first.performClick();
		assertFalse(((CheckBox) first.findViewById(R.id.clock_onoff)).isChecked());
		assertNull(shadowAlarms.getNextScheduledAlarm());
		// on again; coming back to the screen, the master switch (off) decides and the row shows it
		first.performClick();
		assertTrue(((CheckBox) first.findViewById(R.id.clock_onoff)).isChecked());
		// After the lifecycle round trip the master switch, still off, overrides the row's on
		// state.
		c.pause().stop().restart().start().resume();
		idleFor(100);
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.clock_onoff)).isChecked());
		assertNull(shadowAlarms.getNextScheduledAlarm());

		// the master switch
		reminder.findViewById(R.id.alarms_my_clock).performClick();
		assertEquals("提醒已开启", text(reminder, R.id.alarms_tip));
		assertTrue(text(reminder, R.id.tip_time1).matches("3小时2\\d分钟后提醒"));
		assertEquals("", text(reminder, R.id.tip_time2));
		ShadowAlarmManager.ScheduledAlarm due = shadowAlarms.getNextScheduledAlarm();
		assertEquals(at.getTimeInMillis() / 60000, due.triggerAtTime / 60000);

		// the time comes
		due.operation.send();
		idleFor(100);
		// The alert is started from the application, so it is read from the application's shadow
		// rather than the screen's.
		Intent alert = shadowOf(reminder.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		AlarmAlert ring = open(AlarmAlert.class, alert);
		assertEquals("该吃药了", text(ring, R.id.alertTitle));
		ring.findViewById(R.id.dismiss).performClick();
		assertTrue(ring.isFinishing());

		// Switching the master off again clears the tip and cancels the alarm.
		reminder.findViewById(R.id.alarms_my_clock).performClick();
		assertEquals("提醒已关闭", text(reminder, R.id.alarms_tip));
		assertEquals("", text(reminder, R.id.tip_time1));
		assertNull(shadowAlarms.getNextScheduledAlarm());
	}
}
