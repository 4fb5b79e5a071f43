/*
 * Lets the user subscribe to a report by entering or scanning an alphanumeric image number,
 * picking a hospital and choosing the patient, who is either the logged-in user or a friend read
 * from the local database. Scan, hospital picking and ID-number completion each run in a separate
 * activity, and onActivityResult copies their results into the fields. The commit click checks the
 * inputs in order, may stop to ask for a missing ID number, then calls
 * BookRequestHelper.bookReport. The response is handed to AddReportResponseRunnable through
 * mHandler. handlerAddReportSuccess keeps the latest three subscription messages per user in
 * SharedPreferences and posts a change notification.
 */
package com.telratra.module.heath;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.app.MyApplication;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager.OnHttpResponeCallbackImpl;
import com.telratra.common.view.CustomTextView;
import com.telratra.common.view.CustomTextView.OnTextChanged;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.entity.Friend;
import com.telratra.entity.Location;
import com.telratra.entity.User;
import com.telratra.module.heath.helper.BookRequestHelper;
import com.telratra.module.heath.scan.zxing.CaptureActivity;
import com.telratra.module.user.FriendInfoActivity;
import com.telratra.module.user.OnAddFriendListener;
import com.telratra.module.user.UserEditCidActivity;
import com.telratra.service.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class BookRecordActivity extends BaseActivity implements
		OnClickListener, OnChronometerTickListener,
		OnHttpResponeCallbackImpl, OnTextChanged, OnAddFriendListener{
	private static final String TAG = "BookRecordActivity";
	/**
	 * Passed as the first argument of every bookReport call; package-private, so other classes in
	 * this package can read it.
	 */
	static final String CODE_BOOK_REPORT = "12002";

	/**
	 * The four request codes are 100, 200, 300 and 400, and onActivityResult dispatches on them,
	 * so they must stay distinct.
	 */
	private static final int CODE_REQUEST_SCAN = 100;
	private static final int CODE_REQUEST_LOCATION = CODE_REQUEST_SCAN + 100;
	private static final int CODE_REQUEST_CID = CODE_REQUEST_LOCATION + 100;
	private static final int CODE_REQUEST_INFO = CODE_REQUEST_CID + 100;

	public static String backTitle = "";

	private Button locatedBtn;
	EditText text;
	private CustomTextView mPatientTv;
	private TextView mPhoneNumText;

	private TextView mTickTime;
	private Chronometer mChronometer;

	private Dialog mPerfectTipDialog;
	private TextView mPerfectTipTv;

	private Dialog mLoadingDialog;
	/**
	 * Counter shown in the loading dialog as "(n)"; onChronometerTick advances it each tick, and
	 * dismissLoadingDialog resets it to 0 so the next request counts from zero.
	 */
	private int ticktime;

	/**
	 * Both start empty, so the commit check rejects a request until onResume or a hospital-picker
	 * result fills them.
	 */
	private String hospitalName = "";
	private String hospitalCode = "";
	private BookRequestHelper mHelper;

    /**
     * Friend rows in id DESC order; getFriend looks up the patient by name in this list, so it is
     * reloaded whenever a friend may have changed.
     */
    private List mFriends;   //好友列表
    /**
     * onActivityResult runs before onResume, so this flag stops the onResume that follows a
     * hospital pick from overwriting that pick with the Location singleton's values.
     */
    private boolean mIsActivityResult = false;

    /**
     * Logged-in user; it is reloaded after the ID-number screen returns so that perfectInfo sees
     * the new cid.
     */
    User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and the views are bound after it; the friend
		// listener registered here is removed in onDestroy.
		setContentView(R.layout.activity_book_record);
		Utils.goBack(this);
		super.onCreate(savedInstanceState);
		initUI();
        registerOnAddFriendListener();
	}

	private void initUI() {
		text = (EditText) findViewById(R.id.heath_record_code_text);
		findViewById(R.id.heath_record_rl_scan).setOnClickListener(this);
		locatedBtn = (Button) findViewById(R.id.heath_record_located_btn);
		locatedBtn.setOnClickListener(this);
		findViewById(R.id.heath_record_commit_btn).setOnClickListener(this);
		mPatientTv = (CustomTextView) findViewById(R.id.heath_record_patient);
		// The patient name comes from the "friend" extra; getStringExtra yields null when that
		// extra is absent.
		mPatientTv.setText(getFriendFromIntent());
		mPatientTv.setOnClickListener(this);
		mPatientTv.setOnTextChanged(this);
        mUser = UserService.getLoginUserInfo(this);

        mFriends = getFriends();
        mPatientTv.setList(mFriends);
        mPhoneNumText = (TextView) findViewById(R.id.heath_record_phone_num);

	}

    private String getFriendFromIntent(){
        Intent intent = getIntent();
        if(intent == null){
            return "";
        }

        return intent.getStringExtra("friend");
    }

    /**
     * 获取好友
     */
    private List getFriends(){
        List friendList = new ArrayList<>();
        // Table name is the Friend class's simple name lower-cased with the English locale, so it
        // is "friend" on every device locale. A null cursor gives an empty list, and the cursor is
        // closed once all rows are copied.
        Cursor cursor = DatabaseManager.getInstance().queryDatabase(Friend.class.getSimpleName().toLowerCase(Locale.ENGLISH),
                null, null, null, null, null, " id DESC", null);
        while (cursor != null && cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
            String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            String cid = cursor.getString(cursor.getColumnIndex("cid"));
            Friend friend = new Friend(id, name, nickName, mobile, cid);
            friendList.add(friend);
        }
        if (cursor != null) {
            cursor.close();
        }
        return friendList;
    }

	/**
	 * Besides dismissing, this stops the chronometer and clears the counter text. Nothing is done
	 * while the activity is finishing or the dialog is hidden.
	 */
	@Override
	public void dismissLoadingDialog() {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()
				&& !isFinishing()) {
			ticktime = 0;
			mTickTime.setText("");
			mChronometer.stop();
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Hides the keyboard for the code field on every focus change, whether focus is gained or
		// lost.
		hideInputMethod(text);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
        // Without a pending picker result, the hospital is refreshed from the shared Location
        // singleton on every resume.
        if(!this.mIsActivityResult) {
            setHospitalLocation();
        }else{
            this.mIsActivityResult = false;
        }
		super.onResume();
	}

    private void setHospitalLocation(){
        Location location = Location.getInstance();
        this.hospitalName = location.hospitalName;
        this.hospitalCode = location.hospitalCode;
        locatedBtn.setText(hospitalName);
    }

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		if (mHelper != null) {
			// Detaching the callback keeps a late response from reaching this destroyed activity;
			// the helper exists only after a first commit.
			mHelper.setOnHttpResponseCallback(null);
		}
        unregisterOnAddFriendListener();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only when data is non-null, and resultCode is never checked, so any
		// returned intent counts as a result.
		switch (requestCode) {
		case CODE_REQUEST_SCAN:
			if (data != null) {
				String result = data.getStringExtra("result");
				text.setText(result);
			}
			break;
		case CODE_REQUEST_LOCATION:
			if (data != null) {
				hospitalName = data.getStringExtra("hospitalName");
				hospitalCode = data.getStringExtra("hospitalCode");
				locatedBtn.setText(hospitalName);
                this.mIsActivityResult = true;
			}
			break;
		case CODE_REQUEST_CID:
			if (data != null) {
				dismissPerfectTipDialog();
				mUser = UserService.getLoginUserInfo(this);
			}
			break;
		// After friend info is edited, the friend list is reloaded and the friend matching the
		// current patient name is looked up, so its name and mobile are shown.
		case CODE_REQUEST_INFO:
			if (data != null) {
				dismissPerfectTipDialog();
                mFriends = getFriends();
                Friend friend= getFriend();
                mPatientTv.setList(mFriends);
                mPatientTv.setText(friend.getName());
                mPhoneNumText.setText(friend.getmMobile());
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRespone(String respCode, AppHttpResponse httpResponse) {
		LogManager.d(TAG, " onRespone  code : " + respCode
				+ " responeObjece : " + httpResponse.toString());
		// The response is not handled in this callback; it is wrapped with this activity and
		// respCode and posted to mHandler.
		mHandler.post(new AddReportResponseRunnable(this, httpResponse,
				respCode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heath_record_rl_scan:
			// 扫描二维码
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(openCameraIntent, CODE_REQUEST_SCAN);
			break;
		case R.id.heath_record_located_btn:
			// 定位医院
			Intent intent = new Intent();
			intent.setClass(this, HeathLocationHospitalActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, CODE_REQUEST_LOCATION);
			break;
		case R.id.heath_record_commit_btn:
			// 上传服务器
			String imageNumber = text.getText().toString();
			if (TextUtils.isEmpty(imageNumber)) {
				showToast(this, R.string.yb_input_bingli_code, true);
				return;
			}
			if (!imageNumber.matches("^[a-zA-Z\\d]+$")) {
				showToast(this, R.string.yb_correct_bingli_code, true);
				return;
			}
			if (TextUtils.isEmpty(hospitalName)
					|| TextUtils.isEmpty(hospitalCode)) {
				showToast(this, R.string.yb_input_bingli_hospitial, true);
				return;
			}
            if(TextUtils.isEmpty(mPatientTv.getText())){
                showToast(this, R.string.yb_input_bingli_patient, true);
                return;
            }
            if(perfectInfo(true)){
                return;
            }
			// The commit button is disabled before the request is sent, so repeated taps cannot
			// send it twice.
			v.setEnabled(false);
			bookRecord(imageNumber);
			break;
        case R.id.back:
            //返回
            finish();
            break;
		case R.id.heath_perfect_tip_cancel:
			dismissPerfectTipDialog();
			break;
		case R.id.heath_perfect_tip_ok:
			// Called with false, perfectInfo opens the matching edit screen instead of the tip
			// dialog.
			perfectInfo(false);
			break;
		default:
			break;
		}
	}

    /**
     * 完善信息
     * @param isTip
     * @return
     */
    private boolean perfectInfo(boolean isTip){
        // In tip mode this returns true only when the patient's ID number is empty, which makes
        // the commit stop. The patient counts as the user when the shown name equals the user's
        // name; otherwise a friend with that name is looked up. An unknown name returns false. In
        // non-tip mode it opens the edit screen and returns false.
        boolean perfect = false;
        if(mPatientTv.getText().toString().equals(mUser.getName())){
            if(TextUtils.isEmpty(mUser.getCid())){//本人
                if(isTip){
                    showPerfectTipDialog(getString(R.string.yb_addReport_tip_1));
                    perfect = true;
                }else{
                    start2PerfectInfo(false, null);
                }
            }
        }else {
            Friend friend = getFriend();
            if(friend != null && TextUtils.isEmpty(friend.getmCid())){
                if(isTip){
                    String msg = getString(R.string.yb_addReport_tip_2, friend.getName());
                    showPerfectTipDialog(msg);
                    perfect = true;
                }else{
                    start2PerfectInfo(true, friend);
                }
            }
        }
        return perfect;
    }

    private boolean isRelativeFriend(){
        return !mUser.getName().equals(mPatientTv.getText().toString());
    }

    /**
     * 完善信息
     */
    private void start2PerfectInfo(boolean isFriend, Friend friend){
        // A friend opens FriendInfoActivity with the friend's fields and the INFO request code;
        // the user opens UserEditCidActivity with the CID code. "tag" carries a string resource id
        // as an int.
        if(isFriend){
            Intent intent = new Intent(this, FriendInfoActivity.class);
            intent.putExtra("tag", R.string.book_record);
            intent.putExtra("id", friend.getId());
            intent.putExtra("name", friend.getName());
            intent.putExtra("nickName", friend.getNickName());
            intent.putExtra("friendCid", friend.getmCid());
            intent.putExtra("friendMobile", friend.getmMobile());
            this.startActivityForResult(intent,CODE_REQUEST_INFO);
        }else{
            Intent activityIntent = new Intent(this, UserEditCidActivity.class);
            activityIntent.putExtra("tag", R.string.book_record);
            this.startActivityForResult(activityIntent,CODE_REQUEST_CID);
        }
    }

    /**
     * 展示完善信息提示
     * @param text
     */
    private void showPerfectTipDialog(String text){
        // Built once and reused; only the message changes. The width is 75% of the screen, so a
        // 1080 px screen gives 810 px. Cancel and OK are routed to onClick.
        if(mPerfectTipDialog == null){
            Dialog dialog = new Dialog(this,R.style.ybDialogTheme);
            int deviceWidth = Utils.getDeviceWidthInPixels(this);
            deviceWidth = Math.round(deviceWidth * 0.75F);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            View root = View.inflate(this,R.layout.dlg_perfect_info_tip,null);
            dialog.addContentView(root,lp);
            mPerfectTipTv = (TextView) root.findViewById(R.id.heath_perfect_tip_text);
            root.findViewById(R.id.heath_perfect_tip_cancel).setOnClickListener(this);
            root.findViewById(R.id.heath_perfect_tip_ok).setOnClickListener(this);
            mPerfectTipDialog = dialog;
        }
        mPerfectTipTv.setText(text);
        mPerfectTipDialog.show();
    }

    private void dismissPerfectTipDialog(){
        if (null != mPerfectTipDialog && mPerfectTipDialog.isShowing() && !isFinishing()) {
            mPerfectTipDialog.dismiss();
        }
    }

	private void bookRecord(String imageNumber) {
		try {
			// The loading dialog is shown first. The helper is created once and registered as the
			// callback, so later commits reuse it.
			showLoadingDialog(this);
			if (mHelper == null) {
				mHelper = buildBookRequestHelper();
				mHelper.setOnHttpResponseCallback(this);
			}

            User user = mUser;
            Friend friend = getFriend();
            // A friend patient is sent by friend id; when the name matches no friend, the user's
            // flag is sent as the patient id, so the user appears both as requester and as
            // patient.
            String id = friend == null ? user.getFlag() : friend.getId();

			mHelper.bookReport(CODE_BOOK_REPORT, user.getFlag(),
					user.getPassword(), hospitalName, hospitalCode, imageNumber,
                    id);
		} catch (JSONException e) {
			// A JSONException is only printed.
			e.printStackTrace();
		}
	}

    private Friend getFriend(){
        // Returns the first friend whose name equals the patient text, or null. With duplicate
        // names the highest id wins, because the list is in id DESC order.
        Iterator iterator = mFriends.iterator();
        while(iterator.hasNext()){
            Friend friend = (Friend) iterator.next();
            if(friend.getName().equals(mPatientTv.getText().toString())){
                return friend;
            }
        }
        return null;
    }

	private BookRequestHelper buildBookRequestHelper() {
		return new BookRequestHelper();
	}

	final void handlerAddReportSuccess(User user, String imageNumber) {
		if (user != null) {
			// The message records today's date (formatted with a 年/月/日 pattern), the hospital name
			// and the image number.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			StringBuilder sb = new StringBuilder();
			sb.append("您于").append(sdf.format(new Date()))
					.append("成功订阅<").append(hospitalName).append(">")
					.append("影像号为").append(imageNumber).append("的报告,报告生成后,我们将会在第一时间通知您！");
			
			String optRecordStr=sb.toString();
			LogManager.i(optRecordStr);
			// One preferences file per user, since the user's flag is part of its name.
			SharedPreferences reportOptRecordSp = getSharedPreferences(
					"yiban_addReport_opt_records" + user.getFlag(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = reportOptRecordSp.edit();
			String reportOptRecord0 = reportOptRecordSp.getString(
					"report_opt_record_0", "");
			String reportOptRecord1 = reportOptRecordSp.getString(
					"report_opt_record_1", "");
			String reportOptRecord2 = reportOptRecordSp.getString(
					"report_opt_record_2", "");
			// The message goes into the first empty slot. When all three are full, they shift:
			// with A, B, C stored and new D, the slots become B, C, D.
			if (TextUtils.isEmpty(reportOptRecord0)) {
				editor.putString("report_opt_record_0", optRecordStr);
			} else if (TextUtils.isEmpty(reportOptRecord1)) {
				editor.putString("report_opt_record_1", optRecordStr);
			} else if (TextUtils.isEmpty(reportOptRecord2)) {
				editor.putString("report_opt_record_2", optRecordStr);
			} else if (!TextUtils.isEmpty(reportOptRecord0)
					&& !TextUtils.isEmpty(reportOptRecord1)
					&& !TextUtils.isEmpty(reportOptRecord2)) {
				// keep the latest three records, dropping the oldest
				editor.putString("report_opt_record_0",
						reportOptRecord1);
				editor.putString("report_opt_record_1",
						reportOptRecord2);
				editor.putString("report_opt_record_2",
						optRecordStr);
			}
			// commit writes synchronously, so the records are stored before listeners are
			// notified.
			editor.commit();
			notifyReportListenerChanged();
		}
	}

	private void notifyReportListenerChanged() {
		// Posts to the application-wide handler, not to this activity's mHandler.
		MyApplication.getM_Handler().post(new ReportListenerNotifyRunnable(this));
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (null != mTickTime) {
			// The current count is shown first and incremented afterwards, so the display starts
			// at "(0)".
			mTickTime.setText("(" + ticktime++ + ")");
		}
	}

	@Override
	public void showLoadingDialog(Context context) {
		// The dialog is built once and cannot be cancelled by the user. The chronometer base is
		// reset on every show so that each request is timed from zero.
		if (mLoadingDialog == null) {
			Dialog dialog = new Dialog(context, R.style.ybDialogTheme);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			View root = View.inflate(this,
					R.layout.dlg_loading_chronometer_layout, null);
			dialog.addContentView(root, lp);
			mChronometer = (Chronometer) root
					.findViewById(R.id.loading_chronomerter);
			mTickTime = (TextView) root.findViewById(R.id.loading_tick_time);
			mChronometer.setOnChronometerTickListener(this);
			mLoadingDialog = dialog;
		}
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
		mLoadingDialog.show();
	}

    @Override
    public void onTextChanged(String text) {
        String mobile;
        // The phone label shows the user's mobile for the user's own name or the matching friend's
        // mobile; for any other name it keeps its previous text.
        if(text.equals(mUser.getName())){
            mobile = mUser.getMobile();
            mPhoneNumText.setText(mobile);
        }else{
            Friend friend = getFriend();
            if(friend != null){
                mobile = friend.getmMobile();
                mPhoneNumText.setText(mobile);
            }
        }
    }

    @Override
    public void onAddFriendComplete(Friend friend) {
        LogManager.d(TAG, "onAddFriendComplete");
        dismissLoadingDialog();
        mPatientTv.dismissDialog();
        mFriends = getFriends();
        mPatientTv.setList(mFriends);
        mPatientTv.setText(friend.getName());
        mPhoneNumText.setText(friend.getmMobile());
    }

    private void registerOnAddFriendListener(){
        ObserversManager.getInstance().registerOnAddFriendListener(this);
    }

    private void unregisterOnAddFriendListener(){
        ObserversManager.getInstance().unRegisterOnAddFriendListener(this);
    }

}
