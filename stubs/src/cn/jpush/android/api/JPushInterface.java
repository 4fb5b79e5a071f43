// Stand-in for the JPush Android client's cn.jpush.android.api.JPushInterface (not served): a
// push service that never delivers anything here. Only the members the app calls. The action
// names are the ones the manifest's JpushReceiver filter declares.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Bundle keys of a push intent's extras. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** An int extra. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static String sAlias;
	private static Set<String> sTags;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty in this stub, while JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void setLatestNotifactionNumber(Context context, int maxNum) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Records the alias (and tags) that pushes for this device would be addressed to. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// Kept only in these fields here, while JPush sends the alias and tags to its server.
		sAlias = alias;
		sTags = tags;
	}

	/** No notification is ever shown by this stand-in, so there is nothing to clear. */
	public static void clearAllNotifications(Context context) {
	}
}
