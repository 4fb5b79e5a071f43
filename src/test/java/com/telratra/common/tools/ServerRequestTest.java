/*
 * Exercises the request path end to end against the server inherited from AppTestSupport.
 * RequestManager sends a numeric request code with a JSON body on its own thread and posts the
 * reply JSON to a main-looper Handler, with the code in arg2. One test registers, logs in and
 * rejects a bad password through ErrorCodeManager's toast. The others post a form straight through
 * NetUtil, and check that a stopped server gives the handler a null reply object.
 */
package com.telratra.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telratra.AppTestSupport;
import com.telratra.common.net.NetUtil;
import com.telratra.common.tools.encrypt.MD5Manager;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest extends AppTestSupport {
	/**
	 * Written by the handler on the main looper and polled by send. It is cleared before each
	 * request so that a previous reply is never taken for the new one.
	 */
	private JSONObject reply;

	/** Sends as a screen does: RequestManager on its own thread, the reply to the screen's Handler. */
	private JSONObject send(String code, String json) throws Exception {
		reply = null;
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The handler also checks that the reply is tagged with the same request code it
				// was sent for.
				assertEquals(Integer.parseInt(code), msg.arg2);
				reply = (JSONObject) msg.obj;
			}
		};
		new RequestManager(handler).Request(code, new JSONObject(json));
		waitFor(() -> reply != null);
		return reply;
	}

	@Test
	public void registerThenLogInThenAWrongPasswordShowsTheServersError() throws Exception {
		String phone = "13512345678";
		assertEquals("0", send("10003", "{Mobile:'" + phone + "'}").getString("ReqResult"));
		// Reads back the registration code the server issued to this phone, so the next request
		// can confirm it.
		String code = StubServer.lastCode(phone);
		assertEquals("0", send("10004", "{Mobile:'" + phone + "',RegCode:'" + code + "'}").getString("ReqResult"));
		// The password travels only as its MD5 hex, both when it is set and at every login below.
		String md5 = MD5Manager.md5Encrypt("secret1");
		assertEquals("0", send("10005", "{Mobile:'" + phone + "',UserPwd:'" + md5 + "',UserName:'赵六'}").getString("ReqResult"));

		JSONObject login = send("10001", "{UserID:'" + phone + "',UserPwd:'" + md5 + "'}");
		assertEquals("0", login.getString("ReqResult"));
		assertEquals("赵六", login.getString("UserName"));

		JSONObject wrong = send("10001", "{UserID:'" + phone + "',UserPwd:'" + MD5Manager.md5Encrypt("nope") + "'}");
		// The wrong-password reply is handed to ErrorCodeManager, which turns the server's error
		// code into a toast text.
		ErrorCodeManager.getInstance().handlError(context(), wrong);
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFormPostCarriesChineseAndGivesTheServersReply() throws Exception {
		JSONObject drugs = NetUtil.getResponseForPost(server.url(), Arrays.<NameValuePair>asList(
				new BasicNameValuePair("code", "11010"), new BasicNameValuePair("json", "{Condition:'布洛芬'}")));
		assertEquals("0", drugs.getString("ReqResult"));
		assertEquals("布洛芬缓释胶囊", drugs.getJSONArray("ListDrug").getJSONObject(0).getString("Name"));
	}

	@Test
	public void unreachableServerGivesTheHandlerNull() throws Exception {
		server.stop();
		Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the one passed to handleMessage is
				// recycled once the handler returns.
				got[0] = Message.obtain(msg);
			}
		};
		new RequestManager(handler).Request("10001", new JSONObject("{UserID:'1',UserPwd:'2'}"));
		waitFor(() -> got[0] != null);
		assertNull(got[0].obj);
		// Starts a new server in the shared field because the inherited one was stopped above.
		server = StubServer.start(0);
	}
}
