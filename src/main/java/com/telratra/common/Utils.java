/*
 * Gathers static helpers used across screens: text and regex checks, resident ID card validation,
 * toasts, screen size and dp conversion, login and yes/no dialogs, phone formatting, a password
 * visibility toggle, a first-start check and the external storage path. The only state kept
 * between calls is the version stored under KEY_FIRST_START_VERSION in the default
 * SharedPreferences.
 */
package com.telratra.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.common.view.CustomDialog;
import com.telratra.module.user.LoginActivity;
import com.telratra.module.user.RegisterStep1Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Small static helpers shared by the screens.
 */
public class Utils {
	/**
	 * Preference key holding the versionName whose first start has already been recorded.
	 */
	private static final String	KEY_FIRST_START_VERSION	= "apk_first_start_version";

	/** Weights of the first 17 digits of an 18-digit ID card number. */
	private static final int[]	ID_WEIGHTS	= { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each value of the weighted sum mod 11. */
	private static final char[]	ID_CHECKS	= { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** Province codes, the first two digits of an ID card number. */
	private static final String	ID_PROVINCES	= ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/** True for null, "" or text that is only blanks. */
	public static boolean isEmpty(CharSequence str) {
		// trim drops leading and trailing characters up to U+0020, so "  " and "\t" both count as
		// empty.
		return str == null || str.toString().trim().length() == 0;
	}

	/** True when the whole value matches regex. */
	public static boolean valid(String value, String regex) {
		// Pattern.matches compiles the regex on every call and needs the whole value to match, so
		// "ab1" fails for \\d+. A null value throws.
		return Pattern.matches(regex, value);
	}

	/**
	 * The back button (id back) of the current layout finishes the activity. Layouts without it
	 * are left alone.
	 */
	public static void goBack(final Activity activity) {
		// findViewById searches the current content view, so this must run after setContentView.
		View back = activity.findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the toast from the handler's thread. */
	public static void toast(final Context context, Handler handler, final String msg) {
		// post runs the toast on the handler's thread, so a worker thread can call this with a
		// main-thread handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static int getDeviceWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeightInPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
		// 0.5 = 28.0, so 28, where a plain cast would give 27.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Checks a resident ID card number: 18 characters (17 digits, a province code, a real birth
	 * date, and the check character of GB 11643, where x counts as X), or the older 15-digit form
	 * (province code and birth date 19YYMMDD, no check character).
	 */
	public static boolean isValidIDCardNo(String idCardNo) {
		if (idCardNo == null) {
			return false;
		}
		String birthday;
		if (idCardNo.length() == 18) {
			// Only the last character may be x or X; the other 17 must be digits.
			if (!idCardNo.matches("\\d{17}[\\dXx]")) {
				return false;
			}
			// Characters 7 to 14 hold the birth date as yyyyMMdd.
			birthday = idCardNo.substring(6, 14);
		} else if (idCardNo.length() == 15) {
			if (!idCardNo.matches("\\d{15}")) {
				return false;
			}
			// The 15-digit form holds yyMMdd at characters 7 to 12, and the century is taken as
			// 19.
			birthday = "19" + idCardNo.substring(6, 12);
		} else {
			return false;
		}
		// The first two digits must be a whole entry of ID_PROVINCES, so 11 passes and 10 fails.
		if (ID_PROVINCES.indexOf("," + idCardNo.substring(0, 2) + ",") < 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19900230 rather than rolling them into March.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			// Formatting the parsed date must give back the same eight digits, and a birth date
			// later than now fails.
			if (date.after(new Date()) || !format.format(date).equals(birthday)) {
				return false;
			}
		} catch (java.text.ParseException e) {
			return false;
		}
		if (idCardNo.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Subtracting '0' gives each digit's value, weighted by its position.
				sum += (idCardNo.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// For example, a weighted sum of 167 gives 167 % 11 = 2, so ID_CHECKS picks X, and a
			// final x or X passes.
			return ID_CHECKS[sum % 11] == Character.toUpperCase(idCardNo.charAt(17));
		}
		// A 15-digit number has no check character, so passing the province and date checks is
		// enough.
		return true;
	}

	/** The current time as yyyy/MM/dd HH:mm:ss. */
	public static String getSystemCurrentTimeSecond() {
		// A new formatter is made on every call, so callers on different threads never share one.
		// The default time zone applies.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/**
	 * Asks the user to log in: a bottom dialog (layout popwindow_require_login) whose loginBtn
	 * opens LoginActivity and registerBtn opens RegisterStep1Activity.
	 */
	public static void showYibanLoginPicker(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialogStyleBottomToTop);
		View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_require_login, null);
		dialog.setContentView(view);
		view.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, LoginActivity.class);
				// Both buttons dismiss the dialog first, then start their screen with the extra
				// filter set to false.
				intent.putExtra("filter", false);
				activity.startActivity(intent);
			}
		});
		view.findViewById(R.id.registerBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, RegisterStep1Activity.class);
				intent.putExtra("filter", false);
				activity.startActivity(intent);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Placement is set on the window after show(): full width, content height, at the bottom.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** versionName of the installed app, "" when it cannot be read. */
	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Shows a yes/no CustomDialog in the middle of the screen. cancelable governs touches outside;
	 * the back key always cancels.
	 */
	public static CustomDialog showCustomDialog(Context context, boolean cancelable, String title,
			String yesText, String noText, int layoutId, CustomDialog.OnConfirmClick click) {
		// The dialog is shown before it is returned, so the caller can keep it for
		// hideCustomDialog.
		CustomDialog dialog = new CustomDialog(context, R.style.dialog, title, yesText, noText,
				layoutId, click);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * As showCustomDialog, but the dialog sits at the bottom of the screen, full width.
	 */
	public static CustomDialog showCustomDialog1(Context context, boolean cancelable, String title,
			String yesText, String noText, int layoutId, CustomDialog.OnConfirmClick click) {
		CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyleBottomToTop, title,
				yesText, noText, layoutId, click);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// After show(), the window attributes are given the full screen width in pixels.
		lp.width = getDeviceWidthInPixels(context);
		window.setAttributes(lp);
		return dialog;
	}

	public static void hideCustomDialog(CustomDialog dialog) {
		// Null and already closed dialogs are skipped, so this can be called more than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** An 11-digit mobile number as "138 0000 0000"; anything else is returned unchanged. */
	public static String formatPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		// For example, "13800000000" becomes "138 0000 0000", split 3, 4 and 4. Any 11 characters
		// are split, digits or not.
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}

	/**
	 * The button seepassword_btn shows or hides the text of the EditText password.
	 */
	public static void toggleSeePassword(Activity activity) {
		final EditText password = (EditText) activity.findViewById(R.id.password);
		activity.findViewById(R.id.seepassword_btn).setOnClickListener(new View.OnClickListener() {
			// The shown state lives in this listener and starts as hidden, so each call keeps its
			// own state.
			private boolean	mShown	= false;

			@Override
			public void onClick(View v) {
				mShown = !mShown;
				if (mShown) {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					v.setBackgroundResource(R.drawable.ic_password_show);
				} else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					v.setBackgroundResource(R.drawable.ic_password_noshow);
				}
				// Puts the cursor back after the last character once the transformation changes.
				password.setSelection(password.getText().length());
			}
		});
	}

	/**
	 * True on the first start of this version of the app; the start is recorded at once, so later
	 * calls return false.
	 */
	public static boolean isApkFirstStart(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String version = getCurrentVersion(context);
		// A missing entry (null) never equals the version, so a fresh install counts as a first
		// start, and so does an update to a new versionName.
		if (version.equals(sp.getString(KEY_FIRST_START_VERSION, null))) {
			return false;
		}
		// commit writes synchronously, so the record is stored before true is returned.
		sp.edit().putString(KEY_FIRST_START_VERSION, version).commit();
		return true;
	}

	/** Path of the external storage, "" when it is not mounted. */
	public static String getSDPath() {
		// Only the mounted read-write state counts; read-only media also give "".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}
}
