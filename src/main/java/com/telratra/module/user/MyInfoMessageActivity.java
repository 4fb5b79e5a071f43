/*
 * Shows the logged-in user's messages by merging a local MessageDao cache with messages fetched
 * from the server. Each onResume runs initAdapter, which sends request 11005 and at once fills a
 * fresh list from the cache. The 11005 reply in handleMsg adds the server's messages to that same
 * list, stores them in the cache and rebinds the ListView. A successful 11006 reply, whose toast
 * reports all items marked read, rebuilds everything and zeroes MainActivity.MY_INFO_COUNT.
 */
package com.telratra.module.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.InfoModel;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoMessageActivity extends BaseActivity
{
    private static final String TAG = "MyInfoMessageActivity";

    private ListView infoList;

    private MyInfomationAdapter adapter;

    /**
     * Backing list handed to each new MyInfomationAdapter; initAdapter replaces it, and the 11005
     * reply adds to whichever list is current.
     */
    private List arrays;

    User user;

    private TextView allRead;

    private TextView emptyTips;

    final void initAdapter()
    {
        arrays = new ArrayList();
        // 查询最新的数据
        JSONObject json = new JSONObject();
        try
        {
            // A logged-in user is required: user comes from onCreate, and a null user would throw
            // here.
            json.put("UserFlag", user.getFlag());
            json.put("UserPwd", user.getPassword());
            new RequestManager(mHandler).Request("11005", json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        MessageDao dao = new MessageDao();
        // Cached rows are keyed by the user's flag, the same key handleMsg uses when it inserts
        // them.
        List list = dao.select(user.getFlag());
        if (list != null && list.size() > 0)
        {
            Iterator it = list.iterator();
            while (it.hasNext())
            {
                InfoModel model = (InfoModel) it.next();
                arrays.add(model);
            }
            allRead.setVisibility(View.VISIBLE);
            adapter = new MyInfomationAdapter(this, arrays, mHandler);
            infoList.setAdapter(adapter);
            // Scrolls to the static myPosition so the list keeps its place when the adapter is
            // rebuilt.
            infoList.setSelection(MyInfomationAdapter.myPosition);
        }
        else
        {
            // With no cached rows, the mark-all-read link is hidden and the empty tip is shown;
            // the 11005 reply can still fill the list later.
            allRead.setVisibility(View.GONE);
            emptyTips.setText("对不起,没有找到对应的数据");
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleMsg(Message msg)
    {
        super.handleMsg(msg);
        JSONObject json = (JSONObject) msg.obj;
        if (json != null)
        {
            try
            {
                String flag = json.getString("ReqResult");
                if (flag.equals("0"))
                {
                    // arg2 carries the request code and is matched against codes such as the 11005
                    // sent in initAdapter.
                    switch (msg.arg2)
                    {
                    case 11005:
                        JSONArray array = json.optJSONArray("ListMessage");
                        if (array != null && array.length() != 0)
                        {
                            int length = array.length();
                            MessageDao dao = new MessageDao();
                            for (int i = 0; i < length; i++)
                            {
                                // Missing keys give "" through optString; an element that is not
                                // an object gives null here, and the exception that follows is
                                // caught below.
                                JSONObject obj = array.optJSONObject(i);
                                String id = obj.optString("MID");
                                String title = obj.optString("MSGTYPE");
                                String isRead = obj.optString("ISCLICK");
                                String content = obj.optString("CONTENT");
                                String tmpTime = obj.optString("PUSHTIME");
                                // Constructor argument order differs from key order: MID, CONTENT,
                                // ISCLICK, MSGTYPE, PUSHTIME.
                                InfoModel model = new InfoModel(id, content, isRead, title, tmpTime);

                                arrays.add(model);
                                // 插入数据库中
                                dao.insert(model, user.getFlag());
                            }
                            allRead.setVisibility(View.VISIBLE);
                            // The new adapter wraps the same arrays instance, which now holds
                            // cached and fetched messages together.
                            adapter = new MyInfomationAdapter(this, arrays, mHandler);
                            infoList.setAdapter(adapter);
                            infoList.setSelection(MyInfomationAdapter.myPosition);
                        }
                        else
                        {
                            Utils.toast(MyInfoMessageActivity.this, "没有数据");
                        }
                        break;
                    case 11006:
                        Utils.toast(MyInfoMessageActivity.this, "所有标记已读成功");
                        // initAdapter starts from a new empty list, so read states are loaded
                        // again from the cache and from a new 11005 request.
                        initAdapter();

                        MainActivity.MY_INFO_COUNT = 0;

                        break;
                    default:
                        break;
                    }
                }
                else
                {
                    // Any ReqResult other than "0" is passed to ErrorCodeManager along with the
                    // full reply.
                    ErrorCodeManager.getInstance().handlError(this, json);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                ErrorCodeManager.getInstance().handlError(this, json);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinformation);

        infoList = (ListView) findViewById(R.id.info_listview);
        allRead = (TextView) findViewById(R.id.gotoUserHome);
        allRead.setOnClickListener(new MarkAllReadClickListener(this));
        user = UserService.getLoginUserInfo(this);
        emptyTips = (TextView) findViewById(R.id.empty_msg_view);
        emptyTips.setText("对不起,没有找到对应的数据");
        emptyTips.setVisibility(View.GONE);
        // The ListView shows emptyTips whenever it has no adapter or its adapter has no rows.
        infoList.setEmptyView(emptyTips);
        Utils.goBack(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, so both the cached list and the server request are
        // refreshed each time.
        initAdapter();
    }
}
