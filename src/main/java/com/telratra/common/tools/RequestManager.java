/*
 * Starts HTTP requests identified by a code string and creates no new request while that code is
 * already in a static list shared by all instances. Each request first checks connectivity. When
 * offline, the registered callback receives an empty response, or a toast is shown if no callback
 * is set. Request runs the work on a new thread, and RequestWithoutThread runs it on the calling
 * thread.
 */
package com.telratra.common.tools;

import android.os.Handler;
import android.widget.Toast;

import com.telratra.app.MyApplication;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.view.HeadToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求管理者类(用来限制内容相同的请求同时发出)
 * 
 */
public class RequestManager {

    Handler mHandler = null;
    /**
     * Static and unsynchronized, so the duplicate check covers all managers. Only codes are added
     * here.
     */
    final static List list = new ArrayList();
    RequestManager.OnHttpResponeCallbackImpl mCallbackImpl = null;
    String code = null;
    JSONObject jsonObject = null;

    public RequestManager(final Handler handler) {
        mHandler = handler;
    }

    private boolean isExistRequest(final String code) {
        if (list.contains(code))
            return true;
        else return false;
    }

    /**
     * 发出请求
     * 
     * @param code : 请求代码（唯一标识）
     * @param jsonObj ：参数
     * @return true 表示网络已连接
     */
    public boolean Request(final String code, final JSONObject jsonObj) {
        // Returns true whenever the network is up, even when a duplicate code meant no thread was
        // started.
        boolean result = false;
        if (!NetworkManager.isConnnected(MyApplication.getM_Context())) {
            if (null != mCallbackImpl) {
                mCallbackImpl.onRespone(code, new AppHttpResponse(null));
            } else HeadToast.showMsg(MyApplication.getM_Context(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            final HttpRequestThread requestThread = getRequestThread(code, jsonObj);
            if (requestThread != null) {
                requestThread.start();
            }
            result = true;
        }
        return result;
    }

    /**
     * 在当前线程发出请求
     * 
     * @param code : 请求代码（唯一标识）
     * @param jsonObj ：参数
     * @return true 表示网络已连接
     */
    public boolean RequestWithoutThread(final String code, final JSONObject jsonObj) {
        boolean result = false;
        if (!NetworkManager.isConnnected(MyApplication.getM_Context())) {
            if (null != mCallbackImpl) {
                mCallbackImpl.onRespone(code, new AppHttpResponse(null));
            } else HeadToast.showMsg(MyApplication.getM_Context(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            final HttpRequestThread requestThread = getRequestThread(code, jsonObj);
            if (requestThread != null) {
                // Calling run() instead of start() executes the request on the calling thread,
                // which waits until it finishes.
                requestThread.run();
            }
            result = true;
        }
        return result;
    }

    /**
     * 创建HttpRequestThread
     * 
     * @param code : 请求代码（唯一标识）
     * @param jsonObj ：参数
     * @return HttpRequestThread ：请求线程
     */
    public HttpRequestThread getRequestThread(final String code, final JSONObject jsonObj) {
        HttpRequestThread requestThread = null;
        // A code that is already listed, null or empty gives null. Otherwise the code is recorded,
        // this manager's code and jsonObject fields are overwritten, and the thread is built with
        // this manager.
        if (!isExistRequest(code))
            if (code != null && !"".equals(code)) {
                list.add(code);
                this.code = code;
                jsonObject = jsonObj;
                requestThread = new HttpRequestThread(this);
            }
        return requestThread;
    }

    /**
     * 设置OnHttpResponeCallbackImpl回调接口
     * */
    public void setOnHttpResponeCallbackImpl(final RequestManager.OnHttpResponeCallbackImpl callbackImpl) {
        // Also decides the offline path of both request methods: with a callback set, the toast is
        // not shown.
        mCallbackImpl = callbackImpl;
    }

	public interface OnHttpResponeCallbackImpl {

	    void onRespone(final String requestCode, final AppHttpResponse response);

	}
}
