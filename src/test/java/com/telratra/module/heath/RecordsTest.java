/*
 * Drives the health records screens under Robolectric against the test server at server.url(),
 * covering the health tab, my records, relatives' records, report PDF download and viewing, film
 * grids, full-size images and photo uploads. Each test logs in with logIn, seeds rows through
 * ArchiveHelper or FriendDao, builds an activity and then polls with waitFor until background work
 * has updated the views. The database, the PDF cache directory and the downloader singleton
 * outlive each test, so emptyRecords wipes them first. It also resets the active network to
 * connected mobile data, which decides whether a report download asks before it starts or starts
 * by itself.
 */
package com.telratra.module.heath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.mupdfdemo.ReportURLMuPDFActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.downloader.OnDownloadProgressListener;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.downloader.Uploader;
import com.telratra.common.tools.HttpConnectionManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.RoundProgressBar;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.dao.db.FriendDao;
import com.telratra.dao.db.PdfAesDao;
import com.telratra.entity.Document;
import com.telratra.entity.Friend;
import com.telratra.entity.ListDocumentdb;
import com.telratra.module.heath.helper.ArchiveHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestSupport {

	/**
	 * Tests look up downloaded reports here by file name, and emptyRecords deletes whatever is
	 * left in it.
	 */
	private static final File PDF_DIR = new File("/data/data/com.telratra/cache/PDF");
	/**
	 * The served bytes of files/report1.pdf. The PDF test reads them to show that the stored copy
	 * differs while at rest and matches them once decrypted.
	 */
	private static final File SERVED_PDF = new File("stubs/server/files/report1.pdf");

	/** The app's database and the PDF cache outlive a test's application: start each test empty. */
	@Before
	public void emptyRecords() {
		// Relatives are cleared so the relatives list and its title popup hold only the friends
		// that a test inserts.
		new FriendDao().delete();
		DatabaseManager db = DatabaseManager.getInstance();
		// Records, their image rows and the isNeedJieMi rows are wiped, so a list shows only what
		// the server or the test itself adds.
		db.openDatabase().execSQL("delete from ListDocumentdb");
		db.openDatabase().execSQL("delete from ListDocumentImagedb");
		db.openDatabase().execSQL("delete from isNeedJieMi");
		db.closeDatabase();
		PDFfileDownloader.getInstance().stopAllDownload(); // a download of an earlier test ends quietly
		// Both the downloader's own cache data and the files on disk are cleared. listFiles
		// returns null while the directory does not exist yet, and the loop guard covers that
		// case.
		PDFfileDownloader.getInstance().clearCacheData();
		File[] cached = PDF_DIR.listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		// Every test starts on connected mobile data, where a report tap asks before downloading.
		// Tests switch to Wi-Fi or to offline through network.
		network(ConnectivityManager.TYPE_MOBILE, true);
	}

	/**
	 * Replaces the network the ConnectivityManager reports as active. connected sets both the
	 * detailed and the coarse state, so code that checks either one sees the same answer.
	 */
	private static void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
				true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** A row of a records list; position 0 of the pull-to-refresh list is its header. */
	private static View row(ListView list, int index) {
		// populateItems lays out the adapter's rows so getChildAt can find them. The header count
		// is added because index counts data rows only, so index 0 reads child 1 when there is one
		// header.
		shadowOf(list).populateItems();
		return list.getChildAt(index + list.getHeaderViewsCount());
	}

	private static int rows(ListView list) {
		// Counts data rows only. With no adapter yet the count is 0; otherwise the wrapped
		// adapter's count includes headers and footers, so 4 items with one header and one footer
		// give 2.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static boolean imageLoaded(String url) {
		// Universal Image Loader keys its memory cache by URI, an underscore and the target size.
		// A prefix match on url plus "_" therefore tells whether the image was decoded into memory
		// at any size.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(url + "_")) {
				return true;
			}
		}
		return false;
	}

	/** My records, logged in, waiting until the server's rows are listed. */
	private ArchiveActivity openMyRecords(int serverRows) {
		// setup runs create, start, resume and visible. The list then fills from the server in the
		// background, so the helper blocks until exactly serverRows data rows are shown.
		ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
		ListView list = a.findViewById(R.id.id_test_record_listview);
		waitFor(() -> rows(list) == serverRows);
		return a;
	}

	private static ListView listOf(Activity a) {
		return a.findViewById(R.id.id_test_record_listview);
	}

	private static void pullToRefresh(ListView list) {
		// A press at y 10, a drag to y 800 and a release there, 100 ms apart, pull the list well
		// past its top, which makes it reload from the server.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	/** The same account booking a report on another phone. */
	private static void bookElsewhere(String imageNum, String relativesId) throws Exception {
		// Posts request 12002 with the logged-in credentials straight to the server, so the
		// booking exists only on the server until a screen reloads. ReqResult "0" counts as
		// success.
		JSONObject reply = HttpConnectionManager.HttpClientByPost("12002", new JSONObject().put("UserFlag", USER_FLAG)
				.put("UserPwd", USER_PASSWORD_MD5).put("HospitalName", "市第一人民医院").put("HospitalCode", "H001")
				.put("ImageNum", imageNum).put("RelativesID", relativesId));
		assertEquals("0", reply.getString("ReqResult"));
	}

	// ---- 1 the health tab

	@Test
	public void healthTabTilesNeedALoginBannerShowsBookingsAndNewIconsFollowTheBroadcast() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first start also launches a welcome guide. Taking that intent off the queue lets the
		// next assertNull see only what the tile click started.
		shadowOf(main).getNextStartedActivity(); // the welcome guide of a first start
		main.findViewById(R.id.health_person_archive_rl).performClick();
		// Before login the tile starts no screen and shows a dialog holding the login button
		// instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNotNull(latestDialog().findViewById(R.id.loginBtn));

		// the login screen tells the tab: on Wi-Fi the reports of the user now logged in download
		logIn();
		// A local record whose PDF URL points at the test server gives onLogin a report to fetch.
		new ArchiveHelper().saveToLocal(new ListDocumentdb(USER_FLAG, "9999", "旧医院", "H9", "X1", "1", USER_NAME,
				"男", "内科", "2023/01/02 08:00", server.url() + "files/report1.pdf", "0", ""), true);
		// Wi-Fi is switched on before onLogin is called on the first entry of MainActivity's
		// mFragments, read by reflection. The wait ends once PdfAesDao holds "1" for report1.pdf
		// and this user.
		network(ConnectivityManager.TYPE_WIFI, true);
		((HealthFragment) ((List<?>) ReflectionHelpers.getField(main, "mFragments")).get(0)).onLogin();
		waitFor(() -> "1".equals(new PdfAesDao().select("report1.pdf", USER_FLAG)));
		// Back to mobile data, so the tile checks run under the same network as the other tests.
		network(ConnectivityManager.TYPE_MOBILE, true);
		int[] tiles = { R.id.health_person_archive_rl, R.id.health_friends_archive_rl, R.id.book_layout,
				R.id.take_photo };
		Class<?>[] screens = { ArchiveActivity.class, FriendArchiveActivity.class, BookRecordActivity.class,
				UploadPhotoActivity.class };
		// Once logged in, tiles[i] must start screens[i], checked pair by pair.
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// the booking screen keeps the last three bookings and tells the tab
		context().getSharedPreferences("yiban_addReport_opt_records" + USER_FLAG, 0).edit()
				.putString("report_opt_record_0", "订阅A。").putString("report_opt_record_1", "订阅B。")
				.putString("report_opt_record_2", "订阅C。").commit();
		// The three notes are written to the per-user preference file before the listener is
		// notified. The banner shows them in key order with nothing between them.
		ObserversManager.getInstance().notifyOnAddReportListenerChanged(true);
		waitFor(() -> main.findViewById(R.id.report_opt_content_ll).getVisibility() == View.VISIBLE);
		TextView banner = main.findViewById(R.id.report_opt_content_tv);
		assertEquals("订阅A。订阅B。订阅C。", banner.getText().toString());
		banner.performClick();
		// The banner asks for confirmation, and OK hides the whole banner row.
		latestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.report_opt_content_ll).getVisibility());

		// a new record of mine, then one of a relative
		View person = main.findViewById(R.id.health_main_archive_icon_health_record);
		View friends = main.findViewById(R.id.health_main_friends_icon_health_record);
		// EXTRA_UPDATE_UI true lights only the person icon, and false then lights the relatives
		// icon.
		context().sendBroadcast(new Intent(HealthFragment.ACTION_UPDATE_PERSON_FRIEND_STATE)
				.putExtra(HealthFragment.EXTRA_UPDATE_UI, true));
		waitFor(() -> person.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, friends.getVisibility());
		context().sendBroadcast(new Intent(HealthFragment.ACTION_UPDATE_PERSON_FRIEND_STATE)
				.putExtra(HealthFragment.EXTRA_UPDATE_UI, false));
		waitFor(() -> friends.getVisibility() == View.VISIBLE);
		// Opening my records clears the person icon, while the relatives icon stays visible.
		main.findViewById(R.id.health_person_archive_rl).performClick();
		assertEquals(View.GONE, person.getVisibility());
		assertEquals(View.VISIBLE, friends.getVisibility());
	}

	// ---- 2 my records

	@Test
	public void myRecordsShowLocalRowsThenTheServersRefreshDeleteAndAdd() throws Exception {
		logIn();
		// A phone-only row whose PDF points at port 1 on localhost gives the list something to
		// show before the server answers.
		new ArchiveHelper().saveToLocal(new ListDocumentdb(USER_FLAG, "9999", "旧医院", "H9", "X1", "1", USER_NAME,
				"男", "内科", "2023/01/02 08:00", "http://127.0.0.1:1/old.pdf", "0", ""), true);
		// The activity is only created here, so the observer is in place before the first load. At
		// every data change it records the hospital of adapter position 1, the first data item
		// after the header.
		ActivityController<ArchiveActivity> c = Robolectric.buildActivity(ArchiveActivity.class).create();
		ArchiveActivity a = c.get();
		ListView list = listOf(a);
		List<String> shownFirst = new ArrayList<>();
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shownFirst.add(((Document) list.getAdapter().getItem(1)).documentdb.hospitalName);
			}
		});
		c.start().postCreate(null).resume().visible();
		// The first change must list the local row and the server's answer must then replace it,
		// which shows that the phone's rows appear before the sync ends.
		waitFor(() -> rows(list) == 1 && "市第一人民医院".equals(shown(row(list, 0), R.id.archive_hospital_name)));
		assertEquals("旧医院", shownFirst.get(0));
		View r = row(list, 0);
		assertEquals("2024.03.05", shown(r, R.id.archive_create_date));
		assertEquals("放射科", shown(r, R.id.archive_department_name));
		assertEquals(View.GONE, r.findViewById(R.id.archive_create_user).getVisibility()); // it is me
		String files = server.url() + "files/";
		// Both the record's cover and a film thumbnail are loaded into memory.
		waitFor(() -> imageLoaded(files + "report_cover.png") && imageLoaded(files + "scan1_thumb.png"));

		// booked on another phone: a pull shows it
		bookElsewhere("CT20240518", USER_FLAG);
		// The newer booking sorts first, so row 0 becomes the 2024.05.18 one.
		pullToRefresh(list);
		waitFor(() -> rows(list) == 2);
		assertEquals("2024.05.18", shown(row(list, 0), R.id.archive_create_date));

		// delete the newest through its menu and two confirms
		row(list, 0).findViewById(R.id.archive_item_more).performClick();
		assertEquals("确定删除这条档案吗？", ((TextView) latestDialog().findViewById(R.id.title_tv)).getText().toString());
		latestDialog().findViewById(R.id.yes_tv).performClick();
		latestDialog().findViewById(R.id.id_record_dialog_btn_delete).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2024.03.05", shown(row(list, 0), R.id.archive_create_date));
		// Filtered to the user's name, getAllDataFromLocal finds one row, while
		// getScrollDataFromLocal over the whole account still counts two.
		assertEquals(1, new ArchiveHelper().getAllDataFromLocal(USER_FLAG, USER_NAME, null, false).size());
		assertEquals(2, new ArchiveHelper().getScrollDataFromLocal(USER_FLAG, 0, 10).size()); // and my mother's
		// the same answer again, as when a reload has already dropped the row, leaves the list as it is
		new ArchiveDeleteRunnable(a, a.mDeletedDocumentID).run();
		assertEquals(1, rows(list));

		// add: booking or photos, for me
		a.findViewById(R.id.id_record_dialog_btn_bottom).performClick();
		latestDialog().findViewById(R.id.id_record_dialog_book_record).performClick();
		Intent book = shadowOf(a).getNextStartedActivity();
		assertEquals(BookRecordActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(USER_NAME, book.getStringExtra("friend"));
		a.findViewById(R.id.id_record_dialog_btn_bottom).performClick();
		latestDialog().findViewById(R.id.id_record_dialog_btn_update_photo).performClick();
		Intent upload = shadowOf(a).getNextStartedActivity();
		assertEquals(UploadPhotoActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(USER_NAME, upload.getStringExtra("friend"));
	}

	@Test
	public void aRecordAlreadyDeletedElsewhereFailsToDeleteAndStays() throws Exception {
		logIn();
		ArchiveActivity a = openMyRecords(1);
		ListView list = listOf(a);
		// Request 12009 deletes document 3001 on the server directly, so the list on screen still
		// holds it.
		JSONObject reply = HttpConnectionManager.HttpClientByPost("12009", new JSONObject().put("UserFlag", USER_FLAG)
				.put("UserPwd", USER_PASSWORD_MD5).put("DocumentID", "3001"));
		assertEquals("0", reply.getString("ReqResult"));
		row(list, 0).findViewById(R.id.archive_item_more).performClick();
		latestDialog().findViewById(R.id.yes_tv).performClick();
		latestDialog().findViewById(R.id.id_record_dialog_btn_delete).performClick();
		// A failed delete keeps both the listed row and its row in the local database.
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list));
		assertEquals(1, new ArchiveHelper().getAllDataFromLocal(USER_FLAG, USER_NAME, null, false).size());
	}

	// ---- 3 relatives' records

	@Test
	public void relativesRecordsListAllThenTheOnePickedFromTheTitle() throws Exception {
		logIn();
		// Two relatives are stored locally and the second gets a server booking, so after sync the
		// list holds one row for each.
		new FriendDao().insert(new Friend("2001", "李秀英", "妈妈", "13900139000", ""));
		new FriendDao().insert(new Friend("2002", "张小明", "儿子", "13700137001", ""));
		bookElsewhere("CT20240518", "2002");
		// another account on this phone with a record of a namesake: not listed here
		new ArchiveHelper().saveToLocal(new ListDocumentdb("1002", "8888", "他院", "H8", "X8", "1", "李秀英", "女",
				"内科", "2023/01/02 08:00", "http://127.0.0.1:1/other.pdf", "0", ""), true);
		FriendArchiveActivity a = Robolectric.buildActivity(FriendArchiveActivity.class).setup().get();
		ListView list = listOf(a);
		waitFor(() -> rows(list) == 2);
		// Unlike my records, each row here shows the owner's name, and the newer booking sorts
		// first.
		assertEquals("张小明", shown(row(list, 0), R.id.archive_create_user));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.archive_create_user).getVisibility());
		assertEquals("李秀英", shown(row(list, 1), R.id.archive_create_user));
		assertEquals("市中医医院", shown(row(list, 1), R.id.archive_hospital_name));
		TextView title = a.findViewById(R.id.title_btn);
		assertEquals("全部亲友", title.getText().toString());

		title.performClick();
		// The title opens a popup listing the relatives in the same order as the rows. Clicking
		// position 1 filters the list to that relative and puts the name in the title.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView relatives = pop.getContentView().findViewById(R.id.report_pop_list);
		shadowOf(relatives).populateItems();
		assertEquals(2, relatives.getAdapter().getCount());
		assertEquals("张小明", ((TextView) relatives.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());
		assertEquals("李秀英", ((TextView) relatives.getChildAt(1).findViewById(R.id.item_tv)).getText().toString());
		shadowOf(relatives).performItemClick(1);
		waitFor(() -> rows(list) == 1);
		assertEquals("李秀英", shown(row(list, 0), R.id.archive_create_user));
		assertEquals("李秀英", title.getText().toString());
		assertFalse(pop.isShowing());
		// With a relative picked, the add dialog books for that relative.
		a.findViewById(R.id.id_record_dialog_btn_bottom).performClick();
		latestDialog().findViewById(R.id.id_record_dialog_book_record).performClick();
		assertEquals("李秀英", shadowOf(a).getNextStartedActivity().getStringExtra("friend"));

		title.performClick();
		// Closing the popup restores the unfiltered list and the all-relatives title.
		pop.getContentView().findViewById(R.id.report_pop_close).performClick();
		waitFor(() -> rows(list) == 2);
		assertEquals("全部亲友", title.getText().toString());
	}

	// ---- 4 a report PDF

	@Test
	public void reportPdfAsksOnMobileDataDownloadsEncryptedOpensDecryptedAndIsRemovedAfterViewing()
			throws Exception {
		logIn();
		ArchiveActivity a = openMyRecords(1);
		ListView list = listOf(a);
		File pdf = new File(PDF_DIR, "report1.pdf");

		// On mobile data the first tap only asks, and nothing is written before the confirm
		// button.
		row(list, 0).findViewById(R.id.action_pdf_image).performClick();
		Dialog ask = latestDialog();
		assertTrue(ask.isShowing());
		assertFalse(pdf.exists());
		ask.findViewById(R.id.alert_confirm_btn).performClick();
		assertEquals("report1.pdf 开始下载", ShadowToast.getTextOfLatestToast());
		// The row's round bar shows while the download runs and hides after PdfAesDao flags the
		// file "1" for this user.
		RoundProgressBar bar = row(list, 0).findViewById(R.id.action_pdf_loading_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> "1".equals(new PdfAesDao().select("report1.pdf", USER_FLAG)));
		waitFor(() -> bar.getVisibility() == View.GONE);

		// at rest it is not the served PDF
		byte[] served = Files.readAllBytes(SERVED_PDF.toPath());
		byte[] stored = Files.readAllBytes(pdf.toPath());
		assertFalse(Arrays.equals(served, stored));
		assertFalse(new String(stored, "ISO-8859-1").startsWith("%PDF"));

		// the next tap opens it, decrypted, in the viewer
		row(list, 0).findViewById(R.id.action_pdf_image).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(ReportURLMuPDFActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(pdf.getPath(), view.getData().getPath());
		assertArrayEquals(served, Files.readAllBytes(pdf.toPath()));
		// Finishing the viewer and handing its result back to the list screen deletes the
		// decrypted file and sets the flag back to "0".
		ReportURLMuPDFActivity viewer = Robolectric.buildActivity(ReportURLMuPDFActivity.class, view).setup().get();
		viewer.finish();
		shadowOf(a).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertFalse(pdf.exists());
		assertEquals("0", new PdfAesDao().select("report1.pdf", USER_FLAG));
	}

	@Test
	public void reportPdfOfflineRefusedOnWifiNoQuestionAFailedDownloadSaysSoAndSyncDownloadsOnWifi() {
		logIn();
		new ArchiveHelper().saveToLocal(new ListDocumentdb(USER_FLAG, "9999", "旧医院", "H9", "X1", "1", USER_NAME,
				"男", "内科", "2023/01/02 08:00", server.url() + "files/missing.pdf", "0", ""), true);
		// With no network the list still shows the locally stored row. The dialog record is reset
		// so latestDialog reflects only what the tap opens.
		network(ConnectivityManager.TYPE_MOBILE, false);
		ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
		ListView list = listOf(a);
		waitFor(() -> rows(list) == 1 && list.getVisibility() == View.VISIBLE); // no server: the phone's rows
		ShadowDialog.reset();
		row(list, 0).findViewById(R.id.action_pdf_image).performClick();
		// Offline, the tap only shows a toast and opens no dialog.
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(latestDialog());

		// On Wi-Fi the download starts without asking. The server fails to serve missing.pdf, so
		// the failure toast names the file and the bar hides again.
		network(ConnectivityManager.TYPE_WIFI, true);
		row(list, 0).findViewById(R.id.action_pdf_image).performClick();
		assertNull(latestDialog());
		RoundProgressBar bar = row(list, 0).findViewById(R.id.action_pdf_loading_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> "missing.pdf下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, bar.getVisibility());

		// on Wi-Fi the synced records' reports download by themselves, encrypted
		pullToRefresh(list);
		waitFor(() -> rows(list) == 1 && "1".equals(new PdfAesDao().select("report1.pdf", USER_FLAG)));
		assertTrue(new File(PDF_DIR, "report1.pdf").exists());
	}

	@Test
	public void aScreenClosedWhileTheDownloadReportsProgressLeavesTheDownloadToFinish() throws Exception {
		logIn();
		PDFfileDownloader downloader = PDFfileDownloader.getInstance();
		// The listener holds up whichever thread delivers the first progress report until the test
		// has unregistered it, so the unregister happens while a callback is still running.
		CountDownLatch reporting = new CountDownLatch(1), closed = new CountDownLatch(1);
		OnDownloadProgressListener screen = new OnDownloadProgressListener() {
			@Override
			public void onDownloadSize(String path, int maxSize, int pos) {
				reporting.countDown();
				try {
					closed.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			@Override
			public void onDownloadError(String path, int code) {
			}
		};
		downloader.registerDownloadProgressListener(screen);
		String url = server.url() + "files/report1.pdf";
		// The URL is queued and then started directly, without any screen.
		downloader.addNeedDownloadPDFfilePath(url);
		downloader.startDownload(url);
		assertTrue(reporting.await(10, TimeUnit.SECONDS));
		downloader.unregisterDownloadProgressListener(screen); // the screen closes meanwhile
		closed.countDown();
		// The download must still run to its end and write the file.
		waitFor(() -> !downloader.isTaskDownloading());
		assertTrue(new File(PDF_DIR, "report1.pdf").exists());
	}

	// ---- 5 films

	@Test
	public void filmsGridOpensAnImageAndALargeOneOnMobileDataAsksFirst() {
		logIn();
		ArchiveActivity a = openMyRecords(1);
		// The film icon starts FilmListActivity, and the test builds that activity from the same
		// intent.
		row(listOf(a), 0).findViewById(R.id.archive_film_icon).performClick();
		Intent films = shadowOf(a).getNextStartedActivity();
		assertEquals(FilmListActivity.class.getName(), films.getComponent().getClassName());
		FilmListActivity f = Robolectric.buildActivity(FilmListActivity.class, films).setup().get();
		GridView grid = f.findViewById(R.id.film_list);
		assertEquals(2, grid.getAdapter().getCount());
		String files = server.url() + "files/";
		waitFor(() -> imageLoaded(files + "scan1_thumb.png") && imageLoaded(files + "scan2_thumb.png"));
		// Item 1 opens the pager at index 1 with the full-size URLs, while the grid showed the
		// thumbnails.
		shadowOf(grid).performItemClick(1);
		Intent pager = shadowOf(f).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
		assertEquals(files + "scan2.png", pager.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS)[1]);

		// the same films when the server lists them as 2.5 MB each
		films.putExtra("hd_image_size", new String[] { "2.50M", "2.50M" });
		FilmListActivity big = Robolectric.buildActivity(FilmListActivity.class, films).setup().get();
		GridView bigGrid = big.findViewById(R.id.film_list);
		shadowOf(bigGrid).performItemClick(0);
		assertNull(shadowOf(big).getNextStartedActivity());
		Dialog ask = latestDialog();
		ask.findViewById(R.id.heath_high_image_display_cancel).performClick();
		assertNull(shadowOf(big).getNextStartedActivity());
		shadowOf(bigGrid).performItemClick(0);
		ask = latestDialog();
		((CheckBox) ask.findViewById(R.id.heath_high_image_display_tip_check_bt)).setChecked(true);
		ask.findViewById(R.id.heath_high_image_display_ok).performClick();
		assertEquals(ImagePagerActivity.class.getName(),
				shadowOf(big).getNextStartedActivity().getComponent().getClassName());
		ShadowDialog.reset();
		shadowOf(bigGrid).performItemClick(1); // "don't ask again"
		assertNull(latestDialog());
		assertNotNull(shadowOf(big).getNextStartedActivity());

		// a print status with no sizes opens the same way
		films.removeExtra("hd_image_size");
		FilmListActivity noSizes = Robolectric.buildActivity(FilmListActivity.class, films).setup().get();
		shadowOf((GridView) noSizes.findViewById(R.id.film_list)).performItemClick(1);
		assertNotNull(shadowOf(noSizes).getNextStartedActivity());
	}

	// ---- 6 full-size images

	@Test
	public void aFullSizeImageTooLargeForEveryScaleSaysSoAndStopsLoading() {
		String url = server.url() + "files/scan1.png";
		Intent intent = new Intent(context(), ImagePagerActivity.class)
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new String[] { url })
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_THUMBNAIL, new String[] { url });
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		// The listener is fed OUT_OF_MEMORY failures directly, once for the first load and once
		// more per scaleType entry. With 3 scales that is 4 calls, which use up every retry.
		ImageDetailFragment page = (ImageDetailFragment) p.mPager.getAdapter().instantiateItem(p.mPager, 0);
		ImageDetailLoadingListener listener = new ImageDetailLoadingListener(page);
		FailReason tooLarge = new FailReason(FailReason.FailType.OUT_OF_MEMORY, new OutOfMemoryError());
		for (int i = 0; i <= page.scaleType.length; i++) { // the first load, then one retry per scale
			listener.onLoadingFailed(url, page.mImageView, tooLarge);
		}
		assertEquals("图片太大无法显示", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.progressBar.getVisibility());
		ImageLoader.getInstance().cancelDisplayTask(page.mImageView); // the last retry says nothing in a later test
	}

	@Test
	public void fullSizeImagesSwipeWithTheirNumberThumbnailFirst() {
		String files = server.url() + "files/";
		Intent intent = new Intent(context(), ImagePagerActivity.class)
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0)
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new String[] { files + "scan1.png", files + "scan2.png" })
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_THUMBNAIL,
						new String[] { files + "scan1_thumb.png", files + "scan2_thumb.png" });
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		TextView indicator = p.findViewById(R.id.indicator);
		// The indicator shows the page position plus one over the count and follows every page
		// change.
		assertEquals("1/2", indicator.getText().toString());
		// The thumbnail is cached first. The full image then replaces it and the progress bar
		// hides.
		waitFor(() -> imageLoaded(files + "scan1_thumb.png"));
		PhotoView image = p.mPager.findViewById(R.id.item_imageview);
		waitFor(() -> image.getDrawable() != null
				&& p.mPager.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		p.mPager.setCurrentItem(1);
		assertEquals("2/2", indicator.getText().toString());
		p.mPager.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
	}

	// ---- 7 photos the user uploaded

	@Test
	public void aPhotoUploadedFromAnUpperCaseJpgFileIsListedWithIt() throws Exception {
		logIn();
		// A PNG copied under an upper-case .JPG name checks that the case of the extension does
		// not stop the upload.
		File photo = new File(context().getExternalFilesDir(null), "DCIM/IMG_0001.JPG");
		photo.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/files/scan1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The upload runs in the background, and the wait ends when one record of type USER is
		// stored locally.
		Uploader.getInstance().uploadFile(new File[] { photo }, USER_NAME, "市第一人民医院", "骨科", "2024-5-1");
		waitFor(() -> new ArchiveHelper().getDataByTypeFromLocal(Document.Type.USER).size() == 1);
		// The list then holds the upload beside the server's row with the upload first, and its
		// thumbnail loads from the local file URL.
		ArchiveActivity a = openMyRecords(2);
		assertEquals("骨科", shown(row(listOf(a), 0), R.id.archive_department_name));
		waitFor(() -> imageLoaded("file://" + photo.getPath()));
	}
}
