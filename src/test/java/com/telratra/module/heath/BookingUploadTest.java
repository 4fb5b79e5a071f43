/*
 * Drives the health module's booking, hospital choice, photo upload, gallery, preview and QR-scan
 * screens end to end under Robolectric, against the logged-in state and server that AppTestSupport
 * provides. Each test opens real activities and clicks their views. Results pass between screens
 * through receiveResult, so the intent a screen sets as its result is exactly what its caller
 * reads. The static helpers render adapter rows on demand, build PNG files, media-store entries
 * and camera frames, and step the main looper while background work posts back. The @Before method
 * resets the relatives table and the location singleton, which every screen here reads.
 */
package com.telratra.module.heath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telratra.AppTestSupport;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.common.tools.AbViewUtil;
import com.telratra.common.tools.DeviceManager;
import com.telratra.common.downloader.Uploader;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.CustomTextView;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;
import com.telratra.entity.Location;
import com.telratra.entity.User;
import com.telratra.module.heath.gallery.activity.GalleryActivity;
import com.telratra.module.heath.gallery.activity.ViewPagerActivity;
import com.telratra.module.heath.scan.zxing.CaptureActivity;
import com.telratra.module.heath.scan.zxing.CreateQRImageTest;
import com.telratra.module.user.FriendInfoActivity;
import com.telratra.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode gives Bitmap compress, decode and getPixel real pixels, which the PNG
 * files, the QR rendering and the frame building depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingUploadTest extends AppTestSupport {


	/** Logged in, with the relatives a login stores (the user himself among them), at H001. */
	@Before
	public void loggedInAtTheFirstHospital() {
		// The rows below replace whatever relatives were stored before, so every test starts with
		// the same three.
		logIn();
		FriendDao friends = new FriendDao();
		// The table is emptied first so that inserting ids 1001, 2001 and 2002 never meets a row
		// already there.
		friends.delete();
		friends.insert(new Friend("1001", USER_NAME, "本人", USER_MOBILE, "110105199003070017"));
		friends.insert(new Friend("2001", "李秀英", "妈妈", "13900139000", "110105196506120027"));
		// This relative has an empty ID-card number; the booking test needs that to reach the
		// complete-your-details tip, which passes on the id 2002.
		friends.insert(new Friend("2002", "张小明", "儿子", "13700137001", ""));
		// Location is a shared singleton, so this hospital stays current until a test clears it,
		// as the hospital-choice test does.
		Location.getInstance().hospitalName = "市第一人民医院";
		Location.getInstance().hospitalCode = "H001";
	}

	/** The text of the list's last row (the load-more footer). */
	private static String footer(ListView list) {
		// The adapter's last position is the load-more footer. It is rendered fresh with no
		// convert view, and its first child holds the footer's content.
		ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		// A hidden footer reads as "", so a test can tell an idle footer apart from the no-more
		// label.
		return row.getVisibility() == View.VISIBLE ? ((TextView) row.getChildAt(1)).getText().toString() : "";
	}

	private static void scrollToEnd(AbPullToRefreshListView list) {
		// Scrolls one list height at a time, at most 50 times, idling 20 ms between steps so
		// layout and posted work catch up. It stops once the last row is visible.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The tests rely on this direct idle-state report to make the list ask for its next page
		// once the end is reached.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A small PNG of one colour, as a camera or the album would leave it. */
	private static File png(File file, int color) throws Exception {
		// Camera output and DCIM paths can point into folders that do not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		plain(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before returning, so the file is complete when a screen reads it.
		out.close();
		return file;
	}

	private static Bitmap plain(int color) {
		// Every picture is 40 by 30, so only the colour tells two files apart. Callers pass
		// Color.RED + i to get different bytes for each file.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Types into an AutoCompleteTextView (again, while the names are on their way) and returns the suggestions. */
	private static List<String> suggest(AutoCompleteTextView field, String typed) {
		// Clearing the field and waiting for an empty adapter ensures the suggestions counted
		// later come from this text and not from the previous call.
		field.setText("");
		waitFor(() -> field.getAdapter().getCount() == 0);
		// The names may arrive after the first filtering ran on an empty list. The text is
		// therefore set again whenever the adapter is still empty, which reruns the filter until
		// something matches.
		waitFor(() -> {
			if (field.getAdapter().getCount() == 0) {
				field.setText(typed);
			}
			return field.getAdapter().getCount() > 0;
		});
		List<String> names = new ArrayList<String>();
		// Reads the filtered adapter, so only the matches for typed are returned, in adapter
		// order.
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			names.add((String) field.getAdapter().getItem(i));
		}
		return names;
	}

	/** Runs the main looper task by task until the condition holds, telling whether seen held on the way. */
	private static boolean runUntil(Callable<Boolean> done, Callable<Boolean> seen) throws Exception {
		// Unlike waitFor, this steps the looper one task at a time, so a passing state such as the
		// upload progress being visible can be caught between tasks.
		boolean wasSeen = false;
		// A ten-second deadline; the assertion fails the test instead of looping forever when done
		// never holds.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("not done within 10 s", System.currentTimeMillis() < end);
			// With nothing queued, the work is running on another thread, and a short sleep lets
			// it post its next task.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
				// seen is sampled after every task and never while idle, so it records only states
				// the main thread actually passed through.
				wasSeen |= seen.call();
			}
		}
		return wasSeen;
	}

	/** The list row whose department is that one, or null. */
	private static View rowOf(ListView list, String department) {
		// Every row is rendered afresh. Rows without the department field, such as headers, are
		// skipped by the null check.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View name = row.findViewById(R.id.archive_department_name);
			if (name != null && department.equals(((TextView) name).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** The QR image the app makes of a text (CreateQRImageTest), as on a printed slip. */
	private static Bitmap qr(String text) {
		// The same encoder the app uses draws onto a throw-away view, and the drawable's bitmap is
		// read back. The scanner is thus tested against codes it would meet on a slip.
		ImageView view = new ImageView(context());
		new CreateQRImageTest().createQRImage(text, view);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** A camera preview frame (NV21, landscape) of a white page with that QR image in its middle. */
	private static byte[] frame(Bitmap code, int width, int height) {
		// NV21 holds a full-resolution luminance plane, followed by interleaved chroma at a
		// quarter of that size. A 640×480 frame is 640·480·3/2 = 460800 bytes, and the first
		// 307200 of them are luminance.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 is the neutral chroma value, so the image has no colour.
		Arrays.fill(nv21, (byte) 128);
		// Luminance 255 makes the page white.
		Arrays.fill(nv21, 0, width * height, (byte) 255);
		// Centres the code: for a 640-wide frame and a 200-wide code, left is (640−200)/2 = 220.
		// The code must fit inside the frame for the indices to stay within the luminance plane.
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// The code is black and white, so its red channel serves as brightness. Only
				// luminance is written, and the chroma stays neutral.
				nv21[(top + y) * width + left + x] = (byte) (Color.red(code.getPixel(x, y)));
			}
		}
		return nv21;
	}

	/** Puts a picture into the device's media store and returns its content uri. */
	private static Uri storeBitmap(String folder, String name, Bitmap bitmap) throws Exception {
		// RELATIVE_PATH files the entry under folder, for example "DCIM/Camera". The gallery test
		// shows rows named after the last segment, such as "Camera".
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver store = context().getContentResolver();
		// insert returns the new row's content uri, and the PNG bytes are then written through the
		// resolver's stream.
		Uri uri = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream out = store.openOutputStream(uri);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return uri;
	}

	/** Puts a picture into the device's media store (as the camera app would) and returns its path. */
	private static String storeImage(String folder, String name, int color) throws Exception {
		// The DATA column gives the file path, which is the form the gallery and the upload list
		// hold.
		Cursor c = context().getContentResolver().query(storeBitmap(folder, name, plain(color)),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// The uri names the one row just inserted, so the first row is that picture.
		c.moveToFirst();
		String path = c.getString(0);
		c.close();
		return path;
	}

	/** Opens the upload screen and its album picker; returns the picker's intent. */
	private Intent albumOf(UploadPhotoActivity upload) {
		// The add tile is always the grid's last cell, after any photos.
		GridView grid = (GridView) upload.findViewById(R.id.activity_upload_photo_gridview);
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		// The album option of the dialog that opens starts the gallery for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.picke_dialog_my_photo).performClick();
		// Passing this intent back to receiveResult later makes a result arrive under this
		// request's code.
		return shadowOf(upload).getNextStartedActivityForResult().intent;
	}

	/** Taps the select mark of the grid cell showing that picture. */
	private static void toggle(GridView grid, String path) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are picture paths. The matching cell is rendered fresh and its select
			// mark clicked; the confirm-button counter in the gallery test shows the selection
			// outlives the throw-away view.
			if (path.equals(grid.getAdapter().getItem(i))) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
				return;
			}
		}
		// A path that is missing fails the test instead of silently selecting nothing.
		throw new AssertionError(path + " not in the grid");
	}

	/** The folder rows of the popup: name and count. */
	private static List<String> folders(ListView dirs) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
			View row = dirs.getAdapter().getView(i, null, dirs);
			// Rows are joined as "name count" so whole rows can be compared, as a set where their
			// order is not fixed.
			rows.add(text(row, R.id.id_dir_item_name) + " " + text(row, R.id.id_dir_item_count));
		}
		return rows;
	}

	/** The page the pager shows now. */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A ViewPager lays its pages side by side, so the shown page is the child whose left
			// edge equals the scroll offset. With no page margin, page 2 of a 1080-wide pager
			// starts at 2160.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	/** Opens the patient picker of a CustomTextView and taps the row of that name. */
	private static void pickPatient(CustomTextView patient, String name) {
		patient.performClick();
		// dialog is the CustomTextView's own field; the list inside it holds Friend items.
		ListView list = (ListView) patient.dialog.findViewById(R.id.placelistview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Friend) list.getAdapter().getItem(i)).getName().equals(name)) {
				// Clicking the row sets the patient, and with it the phone field that the booking
				// test checks.
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(name + " not in the picker");
	}

	// ---- 1 book a report

	@Test
	public void bookingAReportAsksForAMissingIdCardThenSubscribesAndShowsTheBannerLine() {
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.book_layout).performClick();
		// The booking screen is opened with the intent the main screen started, so it sees the
		// same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BookRecordActivity.class.getName(), next.getComponent().getClassName());
		BookRecordActivity book = open(BookRecordActivity.class, next);
		// The location button shows the hospital set in @Before.
		assertEquals("市第一人民医院", text(book, R.id.heath_record_located_btn));

		// a son without an ID-card number: the tip sends to his details first
		((TextView) book.findViewById(R.id.heath_record_code_text)).setText("CT20240518");
		// Picking this relative fills the phone field from that relative's record.
		pickPatient((CustomTextView) book.findViewById(R.id.heath_record_patient), "张小明");
		assertEquals("13700137001", text(book, R.id.heath_record_phone_num));
		// With the ID-card number empty, committing shows the tip dialog instead of sending.
		book.findViewById(R.id.heath_record_commit_btn).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("请先完善张小明的身份证号",
				((TextView) tip.findViewById(R.id.heath_perfect_tip_text)).getText().toString());
		tip.findViewById(R.id.heath_perfect_tip_ok).performClick();
		// The tip's confirm starts the relative-details screen for a result, with the relative's
		// id as the extra "id".
		Intent info = shadowOf(book).getNextStartedActivityForResult().intent;
		assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("2002", info.getStringExtra("id"));
		// Dismissed so the tip does not stay showing during the next steps.
		tip.dismiss();

		// an image number with other characters is refused, nothing is sent
		pickPatient((CustomTextView) book.findViewById(R.id.heath_record_patient), USER_NAME);
		assertEquals(USER_MOBILE, text(book, R.id.heath_record_phone_num));
		((TextView) book.findViewById(R.id.heath_record_code_text)).setText("CT-2024 0518");
		book.findViewById(R.id.heath_record_commit_btn).performClick();
		assertEquals("影像号只能包含字母和数字", ShadowToast.getTextOfLatestToast());
		// Still enabled: the refusal comes before the click that disables the button while
		// sending.
		assertTrue(book.findViewById(R.id.heath_record_commit_btn).isEnabled());

		// the user himself: booked, success shown, the screen closes, the health tab tells of it
		((TextView) book.findViewById(R.id.heath_record_code_text)).setText("CT20240518");
		book.findViewById(R.id.heath_record_commit_btn).performClick();
		// Disabled right after the click while the booking request runs, so a second tap cannot
		// send it again.
		assertFalse(book.findViewById(R.id.heath_record_commit_btn).isEnabled());
		// The screen finishes only once the server has answered.
		waitFor(() -> book.isFinishing());
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// The main screen's banner turns visible later, after the new subscription reaches it.
		waitFor(() -> main.findViewById(R.id.report_opt_content_ll).getVisibility() == View.VISIBLE);
		String banner = text(main, R.id.report_opt_content_tv);
		assertTrue(banner, banner.contains("成功订阅<市第一人民医院>影像号为CT20240518的报告"));
	}

	// ---- 2 choose a hospital

	@Test
	public void choosingAHospitalListsSearchesLoadsMoreRelocatesAndReturnsThePick() {
		// Cleared so the booking screen starts with no hospital and the relocation below has
		// something to set.
		Location.getInstance().hospitalName = null;
		Location.getInstance().hospitalCode = null;
		// A controller instead of open, so the screen can be paused and resumed around
		// receiveResult below.
		ActivityController<BookRecordActivity> bookScreen = controller(BookRecordActivity.class, null);
		BookRecordActivity book = bookScreen.get();
		book.findViewById(R.id.heath_record_located_btn).performClick();
		Intent next = shadowOf(book).getNextStartedActivityForResult().intent;
		HeathLocationHospitalActivity choose = open(HeathLocationHospitalActivity.class, next);
		AbPullToRefreshListView list = (AbPullToRefreshListView) choose.findViewById(R.id.select_hospital_mPullRefreshListView);

		// the whole country's hospitals, a page of 20 (plus the list's header and footer rows)
		waitFor(() -> list.getAdapter().getCount() == 20 + 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("市第一人民医院", text(first, R.id.select_hospital_content_hos_name_tv));
		assertEquals("福田区", text(first, R.id.select_hospital_content_district_tv));
		scrollToEnd(list);
		// The second page adds the remaining 2, giving 22 + 2.
		waitFor(() -> list.getAdapter().getCount() == 22 + 2);
		// The footer is hidden between loads, which footer() reports as "".
		assertEquals("", footer(list));
		scrollToEnd(list);
		// One more scroll finds nothing further and shows the no-more label, while the count stays
		// at 22 + 2.
		waitFor(() -> "没有更多了".equals(footer(list)));
		assertEquals(22 + 2, list.getAdapter().getCount());

		// a keyword search starts again from its first page
		((TextView) choose.findViewById(R.id.relocated_activity_hospital_search_et)).setText("人民");
		choose.findViewById(R.id.relocated_activity_hospital_search_btn).performClick();
		// A search starts again from page one: 2 matches plus header and footer.
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);
		// Position 2 is the second match, since the header sits at 0.
		assertEquals("罗湖人民医院", text(list.getAdapter().getView(2, null, list), R.id.select_hospital_content_hos_name_tv));

		// relocate: the nearest hospital becomes the current one
		choose.findViewById(R.id.relocated_activity_hospital_relocated_btn).performClick();
		// Disabled while locating, so the request cannot be started twice.
		assertFalse(choose.findViewById(R.id.relocated_activity_hospital_relocated_btn).isEnabled());
		waitFor(() -> "市第一人民医院".equals(text(choose, R.id.hospital_name_tv)));
		assertEquals("H001", Location.getInstance().hospitalCode);
		assertEquals("重新定位", text(choose, R.id.relocated_activity_hospital_relocated_btn));

		// the pick goes back to the booking and stays there
		shadowOf(list).performItemClick(2);
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		Intent picked = shadowOf(choose).getResultIntent();
		assertEquals("SZ003", picked.getStringExtra("hospitalCode"));
		// Pausing before receiveResult and resuming after it follows the order in which the
		// platform hands a result to a screen coming back to the front. The label is read only
		// after resume.
		bookScreen.pause();
		shadowOf(book).receiveResult(next, Activity.RESULT_OK, picked);
		bookScreen.resume();
		assertEquals("罗湖人民医院", text(book, R.id.heath_record_located_btn));
	}

	// ---- 3 upload photos

	@Test
	public void uploadingPhotosTakesCameraAndAlbumSuggestsNamesChecksTheFormAndSendsEachPhoto() throws Exception {
		// Marks external storage as mounted, which the camera and album paths here depend on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.take_photo).performClick();
		UploadPhotoActivity upload = open(UploadPhotoActivity.class, shadowOf(main).getNextStartedActivity());
		GridView grid = (GridView) upload.findViewById(R.id.activity_upload_photo_gridview);
		// A single cell: only the add tile.
		assertEquals(1, grid.getAdapter().getCount());

		// a photo from the camera: the add tile offers camera or album
		shadowOf(grid).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.picke_dialog_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen chose the output uri, and the photo is written there directly, as the camera
		// app would.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(shot.getPath()), Color.RED);
		// The data intent is null because, with EXTRA_OUTPUT, the photo lies at the uri the screen
		// already knows.
		shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// One photo plus the add tile.
		assertEquals(2, grid.getAdapter().getCount());

		// two more from the album, handed back by the gallery with the camera's photo kept
		shadowOf(grid).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.picke_dialog_my_photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(GalleryActivity.class.getName(), album.intent.getComponent().getClassName());
		// The gallery receives the current selection under "datas", so the camera photo is already
		// in it.
		ArrayList<String> chosen = album.intent.getStringArrayListExtra("datas");
		assertEquals(Arrays.asList(shot.getPath()), chosen);
		File dir = new File(context().getExternalFilesDir(null), "DCIM");
		chosen.add(png(new File(dir, "a.png"), Color.GREEN).getPath());
		chosen.add(png(new File(dir, "b.png"), Color.BLUE).getPath());
		// The returned list holds all three photos and becomes the screen's list.
		shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", chosen));
		assertEquals(3 + 1, grid.getAdapter().getCount());
		// the four tiles fill one 80dp row, with the 3dp space above and below
		assertEquals(DeviceManager.dip2px(upload, 80) + 2 * DeviceManager.dip2px(upload, 3), grid.getLayoutParams().height);

		// hospitals (11021) match Chinese or pinyin; departments are asked for on the first touch
		AutoCompleteTextView hospital = (AutoCompleteTextView) upload.findViewById(R.id.item_choosedate_et_hospital);
		AutoCompleteTextView department = (AutoCompleteTextView) upload.findViewById(R.id.item_choosedate_et_department);
		// A Chinese substring matches a single hospital, and a pinyin spelling also matches.
		assertEquals(Arrays.asList("市妇幼保健院"), suggest(hospital, "妇幼"));
		assertTrue(suggest(hospital, "shidiyi").contains("市第一人民医院"));
		// A down event at (1,1) is the first touch that makes the screen request the department
		// names.
		department.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Arrays.asList("放射科"), suggest(department, "fangshe"));

		// a missing field is refused with its message
		hospital.setText("市第一人民医院");
		// With the department empty, the form check refuses before anything is sent.
		department.setText("");
		upload.findViewById(R.id.activity_upload_btn_confirm).performClick();
		assertEquals("请输入科室", ShadowToast.getTextOfLatestToast());
		department.setText("放射科");

		// the date from the picker, the patient from the relatives
		upload.findViewById(R.id.item_choosedate_et_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so index 2 shows as month 3 in the field, without
		// zero padding.
		date.updateDate(2024, 2, 5);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the listener the dialog posted write the date.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-3-5", text(upload, R.id.item_choosedate_et_date));
		pickPatient((CustomTextView) upload.findViewById(R.id.activity_upload_tv_client_name), USER_NAME);

		// each photo is sent while the progress shows; then the success message and a clear form
		View progress = upload.findViewById(R.id.img_title_upload);
		upload.findViewById(R.id.activity_upload_btn_confirm).performClick();
		// runUntil steps task by task so the progress view's visible moment is caught. True means
		// it was visible at some point before the success toast.
		assertTrue(runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()),
				() -> progress.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, progress.getVisibility());
		// After success the grid is back to the add tile alone and the hospital field is empty.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("", text(upload, R.id.item_choosedate_et_hospital));

		// the records show the upload
		ArchiveActivity records = open(ArchiveActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.id_test_record_listview);
		// The records load in the background, so the row is waited for before it is read.
		waitFor(() -> rowOf(list, "放射科") != null);
		View row = rowOf(list, "放射科");
		assertEquals("市第一人民医院", text(row, R.id.archive_hospital_name));
		// The records list writes the date with dots and a zero-padded month.
		assertEquals("2024.03.05", text(row, R.id.archive_create_date));
	}

	@Test
	public void aPhotoTakenWhileTheSystemRecreatedTheScreenIsKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A controller so the screen can be recreated while the camera result is pending.
		ActivityController<UploadPhotoActivity> screen = controller(UploadPhotoActivity.class, null);
		shadowOf((GridView) screen.get().findViewById(R.id.activity_upload_photo_gridview)).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.picke_dialog_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(shot.getPath()), Color.RED);
		// recreate destroys this instance and builds a new one, which must still take the photo.
		screen.recreate(); // while the camera app was in front
		UploadPhotoActivity upload = screen.get();
		// The result is delivered to the new instance under the old request code, as the platform
		// does after recreation.
		upload.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) upload.findViewById(R.id.activity_upload_photo_gridview)).getAdapter().getCount());
		// m_UploadPathList is static, so it is read off the class; it holds only the camera
		// photo's path.
		assertEquals(Arrays.asList(shot.getPath()), UploadPhotoActivity.m_UploadPathList);
	}

	// ---- 4 gallery picker

	@Test
	public void galleryGroupsTheDevicesPicturesByFolderAllowsFiveAndReturnsThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<String> camera = new ArrayList<String>();
		// Four pictures in one folder and two in another, with colours offset by i so every file
		// differs.
		for (int i = 0; i < 4; i++) {
			camera.add(storeImage("DCIM/Camera", "c" + i + ".png", Color.RED + i));
		}
		String w1 = storeImage("Pictures/WeiXin", "w1.png", Color.GREEN);
		String w2 = storeImage("Pictures/WeiXin", "w2.png", Color.BLUE);
		UploadPhotoActivity upload = open(UploadPhotoActivity.class, null);
		GalleryActivity gallery = open(GalleryActivity.class, albumOf(upload));
		GridView grid = (GridView) gallery.findViewById(R.id.id_gridView);
		// The adapter may be set only after the media store has been read, so both the null check
		// and the count are waited on.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// The counter reads selected/maximum: 0 of 5.
		assertEquals("完成(0/5)", text(gallery, R.id.btn_confirm));

		// the folder popup: all pictures first, then one row per folder; a pick shows that folder
		gallery.findViewById(R.id.id_bottom_ly).performClick();
		PopupWindow popup = shadowOf(gallery.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView dirs = (ListView) popup.getContentView().findViewById(R.id.id_list_dir);
		List<String> rows = folders(dirs);
		// The first row is the all-pictures entry with all 6.
		assertEquals("最近照片 6张", rows.get(0));
		// Folder order is not fixed, so the two folder rows are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("WeiXin 2张", "Camera 4张")), new HashSet<String>(rows.subList(1, 3)));
		// Picking a folder closes the popup and leaves only that folder's 4 pictures.
		shadowOf(dirs).performItemClick(rows.indexOf("Camera 4张"));
		assertFalse(popup.isShowing());
		assertEquals("Camera", text(gallery, R.id.id_choose_dir));
		assertEquals(4, grid.getAdapter().getCount());
		for (String path : camera) {
			toggle(grid, path);
		}
		assertEquals("完成(4/5)", text(gallery, R.id.btn_confirm));

		// back to all pictures: a fifth is taken, a sixth refused
		gallery.findViewById(R.id.id_bottom_ly).performClick();
		// Row 0 shows all 6 again, and the four selections are kept.
		shadowOf(dirs).performItemClick(0);
		assertEquals(6, grid.getAdapter().getCount());
		toggle(grid, w1);
		// The fifth pick is taken and the sixth refused with the maximum toast, so the counter
		// stays at 5/5.
		toggle(grid, w2);
		assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(5/5)", text(gallery, R.id.btn_confirm));

		gallery.findViewById(R.id.btn_confirm).performClick();
		assertTrue(gallery.isFinishing());
		ArrayList<String> chosen = shadowOf(gallery).getResultIntent().getStringArrayListExtra("datas");
		List<String> expected = new ArrayList<String>(camera);
		expected.add(w1);
		// The result lists the paths in the order chosen: the four camera pictures, then w1.
		assertEquals(expected, chosen);
		// albumOf opens the picker again only to get a request intent, and the gallery's result is
		// delivered under it.
		shadowOf(upload).receiveResult(albumOf(upload), Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
		GridView photos = (GridView) upload.findViewById(R.id.activity_upload_photo_gridview);
		assertEquals(5 + 1, photos.getAdapter().getCount());
		// Six cells (5 photos + add tile) take two rows: 2 × 80 dp plus three 3 dp gaps. One row
		// had two gaps, so n rows get n + 1 gaps.
		assertEquals(2 * DeviceManager.dip2px(upload, 80) + 3 * DeviceManager.dip2px(upload, 3), photos.getLayoutParams().height);
	}

	// ---- 5 photo preview

	@Test
	public void previewSwipesTheChosenPhotosAndReturnsTheSelectionLessAnUnselectedOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ArrayList<String> chosen = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			chosen.add(storeImage("DCIM/Camera", "p" + i + ".png", Color.RED + i));
		}
		UploadPhotoActivity upload = open(UploadPhotoActivity.class, null);
		Intent album = albumOf(upload);
		// Three photos are put in directly through an album result.
		shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", chosen));
		GridView photos = (GridView) upload.findViewById(R.id.activity_upload_photo_gridview);
		// Tapping photo cell 1 opens the preview for a result at that photo.
		shadowOf(photos).performItemClick(1);
		Intent next = shadowOf(upload).getNextStartedActivityForResult().intent;
		ViewPagerActivity preview = open(ViewPagerActivity.class, next);
		ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The preview starts at the tapped photo.
		assertEquals(1, pager.getCurrentItem());

		// swipe to the last photo and unselect it
		pager.setCurrentItem(2, false);
		// The page is switched without smooth scrolling, and idling lets the pager lay it out.
		shadowOf(Looper.getMainLooper()).idle();
		// The pager keeps neighbouring pages as children too, so the mark is taken from the page
		// actually shown.
		ToggleButton mark = (ToggleButton) currentPage(pager).findViewById(R.id.toogleBtn);
		assertTrue(mark.isChecked());
		// A down and an up at the same point form a tap, which flips the mark.
		mark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		mark.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mark.isChecked());

		// back (Robolectric's onBackPressed would skip the screen's own finish)
		preview.finish();
		assertTrue(preview.isFinishing());
		// Finishing sets RESULT_OK along with the selection that remains.
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		shadowOf(upload).receiveResult(next, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		// The upload list drops the unselected last photo and keeps the others in order.
		assertEquals(chosen.subList(0, 2), UploadPhotoActivity.m_UploadPathList);
		assertEquals(2 + 1, photos.getAdapter().getCount());
	}

	// ---- 6 QR scan

	@Test
	public void scanningDecodesACameraFrameOrAnAlbumPictureIntoTheImageNumber() throws Exception {
		// Granted beforehand so the scan screen can open the camera without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Every media source reports a 300 ms duration, so the beep player can be prepared and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		BookRecordActivity book = open(BookRecordActivity.class, null);
		book.findViewById(R.id.heath_record_rl_scan).performClick();
		Intent scanning = shadowOf(book).getNextStartedActivityForResult().intent;
		CaptureActivity scan = open(CaptureActivity.class, scanning);

		// the preview surface comes up and the camera opens on it
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(
				(SurfaceView) scan.findViewById(R.id.mo_scanner_preview_view)).getFakeSurfaceHolder();
		// The callbacks are copied before the loop, so one that adds or removes callbacks during
		// surfaceCreated cannot disturb it.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface.getCallbacks())) {
			callback.surfaceCreated(surface);
		}
		// cameraManager and its camera are read by field name through reflection, so renaming
		// either field breaks the test.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "cameraManager"), "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// the torch goes on and off
		shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
				Camera.Parameters.FLASH_MODE_TORCH);
		scan.findViewById(R.id.mo_scanner_light).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		scan.findViewById(R.id.mo_scanner_light).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		// a frame holding the slip's code: a beep, and the text goes back to the image number
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(qr("CT20240518"), size.width, size.height));
		waitFor(() -> scan.isFinishing());
		// mediaPlayer is also read by reflection; the STARTED state shows the beep played.
		MediaPlayer beep = ReflectionHelpers.getField(scan, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
		// The scan's result code and intent go back to the booking screen, which writes the text
		// into the image-number field.
		shadowOf(book).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("CT20240518", text(book, R.id.heath_record_code_text));

		// from the album: a picture of a code is read, one without is told so
		CaptureActivity album = open(CaptureActivity.class, scanning);
		album.findViewById(R.id.mo_scanner_photo).performClick();
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(storeBitmap("Pictures", "blank.png", plain(Color.WHITE))));
		waitFor(() -> "未识别到二维码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(album.isFinishing());
		// The first decode runs on a thread whose stack names ScanImageTask. Waiting for it to end
		// keeps its outcome apart from the second pick's.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("ScanImageTask"))); // the scan's thread ends
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(storeBitmap("Pictures", "slip.png", qr("DR20240107"))));
		waitFor(() -> album.isFinishing());
		// The decoded text comes back under "result".
		assertEquals("DR20240107", shadowOf(album).getResultIntent().getStringExtra("result"));
	}

	// ---- rules and error paths the jobs rest on

	@Test
	public void anEmptyListOrGridIsSizedWithoutAskingForAnItem() {
		// A ListView and a GridView with empty adapters; setAbsListViewHeight has to size them
		// without an item to measure.
		AbsListView[] views = { new ListView(context()), new GridView(context()) };
		for (AbsListView v : views) {
			v.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 100));
			v.setAdapter(new ArrayAdapter<String>(context(), android.R.layout.simple_list_item_1));
			AbViewUtil.setAbsListViewHeight(v, 4, 3);
		}
		// The list gets 0. The grid gets 3, one gap of the last argument with no rows, which
		// matches the n + 1 gaps seen in the photo grids.
		assertEquals(0, views[0].getLayoutParams().height);
		assertEquals(3, views[1].getLayoutParams().height);
	}

	@Test
	public void aRepeatedBookingIsRefusedByTheServerAndTheScreenStaysForAnotherTry() {
		// The "friend" extra preselects that relative by name.
		BookRecordActivity book = open(BookRecordActivity.class, new Intent().putExtra("friend", "李秀英"));
		((TextView) book.findViewById(R.id.heath_record_code_text)).setText("DR20240107");
		book.findViewById(R.id.heath_record_commit_btn).performClick();
		// The first booking succeeds and closes its screen.
		waitFor(() -> book.isFinishing());
		BookRecordActivity again = open(BookRecordActivity.class, new Intent().putExtra("friend", "李秀英"));
		((TextView) again.findViewById(R.id.heath_record_code_text)).setText("DR20240107");
		again.findViewById(R.id.heath_record_commit_btn).performClick();
		// Re-enabled once the server's refusal arrives, so another try is possible.
		waitFor(() -> again.findViewById(R.id.heath_record_commit_btn).isEnabled());
		assertEquals("该报告已预约，请勿重复提交", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void uploadKeepsFivePhotosAtMostRefusesATestUserAndKeepsTheFormWhenTheServerIsDown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UploadPhotoActivity upload = open(UploadPhotoActivity.class, null);
		GridView grid = (GridView) upload.findViewById(R.id.activity_upload_photo_gridview);
		ArrayList<String> five = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			five.add(png(new File(context().getExternalFilesDir(null), "DCIM/f" + i + ".png"), Color.RED + i).getPath());
		}
		// albumOf leaves its picker dialog open. It is taken and dismissed so the check below can
		// tell whether it reappears.
		shadowOf(upload).receiveResult(albumOf(upload), Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", five));
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.dismiss();

		// the add tile after five photos only says so
		shadowOf(grid).performItemClick(5);
		assertEquals("最多上传5张照片", ShadowToast.getTextOfLatestToast());
		// Only the toast appears; the picker does not reopen.
		assertFalse(picker.isShowing());

		((TextView) upload.findViewById(R.id.item_choosedate_et_hospital)).setText("市第一人民医院");
		((TextView) upload.findViewById(R.id.item_choosedate_et_department)).setText("放射科");
		pickPatient((CustomTextView) upload.findViewById(R.id.activity_upload_tv_client_name), USER_NAME);

		// the server cannot be reached: each photo fails, the form stays for another try
		server.stop();
		upload.findViewById(R.id.activity_upload_btn_confirm).performClick();
		// Waits for the toast counting all five failures and for the Uploader to stop, so no
		// upload is still running when the form is checked.
		waitFor(() -> "5张照片上传失败".equals(ShadowToast.getTextOfLatestToast()) && !Uploader.getInstance().isUploading());
		// Runs the UI updates still posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, upload.findViewById(R.id.activity_upload_btn_confirm).getVisibility());
		// All five photos and the add tile remain.
		assertEquals(5 + 1, grid.getAdapter().getCount());
		assertEquals("市第一人民医院", text(upload, R.id.item_choosedate_et_hospital));

		// a test user is turned away without a word
		User tester = logIn();
		tester.setMobile(context().getString(R.string.phoneNumtest));
		new UserService(context()).saveLoginUser(context(), tester);
		// Clears the earlier failure toast, so a null latest toast proves nothing was shown.
		ShadowToast.reset();
		upload.findViewById(R.id.activity_upload_btn_confirm).performClick();
		assertFalse(Uploader.getInstance().isUploading());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The progress view stays hidden, because no upload began.
		assertEquals(View.GONE, upload.findViewById(R.id.img_title_upload).getVisibility());
	}
}
