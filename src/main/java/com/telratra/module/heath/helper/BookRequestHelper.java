/*
 * Builds a JSON parameter object for a report booking and sends it through a new RequestManager
 * under the caller-supplied request type. The response goes to whatever callback was last set
 * through setOnHttpResponseCallback, so that setter must run before bookReport.
 */
package com.telratra.module.heath.helper;

import android.util.Log;

import com.telratra.common.tools.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约报告处理类
 */
public class BookRequestHelper {

	private static final String TAG = "BookRequestHelper";
	
    /**
     * Null until setOnHttpResponseCallback is called; bookReport hands the current value to each
     * new RequestManager.
     */
    private RequestManager.OnHttpResponeCallbackImpl mCallbackImpl = null;
    
    public final void bookReport(String type, String userFlag, 
    		String UserPwd, String HospitalName, String HospitalCode, String ImageNum, String RelativesID) throws JSONException {
        // A null argument makes put drop that key from the object rather than store a null value.
        JSONObject _param = new JSONObject();
        _param.put("UserFlag", userFlag);
        _param.put("UserPwd", UserPwd);
        _param.put("HospitalName", HospitalName);
        _param.put("HospitalCode", HospitalCode);
        _param.put("ImageNum", ImageNum);
        _param.put("RelativesID", RelativesID);
        // 请求参数含用户密码，不写入日志
        Log.i(TAG, "type=12002");
        final RequestManager _request = new RequestManager(null);
        _request.setOnHttpResponeCallbackImpl(mCallbackImpl);
        _request.Request(type, _param);
    }

    
    /**
     * 设置HTTP请求结果
     * @param callbackImpl
     */
    public void setOnHttpResponseCallback(RequestManager.OnHttpResponeCallbackImpl callbackImpl) {
        this.mCallbackImpl = callbackImpl;
    }
}
