/*
 * Models one health article and builds the server requests around it. requestData sends a paging
 * request under service code 14001. collectRequestData sends a collect action under 14002, and
 * collectListRequestData asks for the collected list under 14003. Each method puts its JSON body
 * into a new RequestManager bound to the caller's Handler. getDiscoverHeath turns a reply array
 * into DiscoverHeath objects, and listToHashMap reshapes those objects into maps with keys such as
 * tv_title and webview_url.
 */
package com.telratra.entity;

import android.os.Handler;

import com.telratra.common.tools.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoverHeath {

    public final String ID;
    public final String TITLE;
    public final String IMAGEURL;
    public final String URL;
    public final String ISCOLLECTION;
    public final String ABSTRACT;
    public final String CREATETIME;
    
    
    public DiscoverHeath(String id, String title, String imageurl, String url, String iscollection, String abostract, String createtime) {
        ID = id;
        TITLE = title;
        IMAGEURL = imageurl;
        URL = url;
        ISCOLLECTION = iscollection;
        ABSTRACT = abostract;
        CREATETIME = createtime;
    }
    
    /**
     * 
     * @param user
     * @param typeid
     * @param currentpage
     * @param numperpage
     * @param handler
     * @param islogin true则异步，false同步
     */
    public static void requestData(User user, String typeid, String currentpage, String numperpage, Handler handler, boolean islogin) {
        // With no user, or with a user whose password is null, both credentials stay empty strings
        // and the request is still sent.
        String flag = "";
        String pwd = "";
        if (user != null && user.getPassword() != null) {
            flag = user.getFlag();
            pwd = user.getPassword();
        }
        
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserFlag", flag);
            jsonObject.put("UserPwd", pwd);
            jsonObject.put("TypeID", typeid);
            jsonObject.put("CurrentPage", currentpage);
            jsonObject.put("NumPerPage", numperpage);
            
            // Both branches send the same body under 14001; only the RequestManager method that is
            // called differs.
            if (islogin) {
                new RequestManager(handler).Request("14001", jsonObject);
            } else {
                new RequestManager(handler).RequestWithoutThread("14001", jsonObject);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 分析数据
     * 
     * @param json
     * @return
     */
    public static List getDiscoverHeath(JSONArray json) {
        // optString returns an empty string for a missing key, so each object element gives one
        // entry even when fields are absent. The keys here are upper-case, unlike the mixed-case
        // keys the other entity parsers read.
        List list = new ArrayList();
        for (int i = 0; i < json.length(); i++) {
            JSONObject object = json.optJSONObject(i);
            
            list.add(new DiscoverHeath(object.optString("ID"), 
                                       object.optString("TITLE"), 
                                       object.optString("IMAGEURL"), 
                                       object.optString("URL"), 
                                       object.optString("ISCOLLECTION"), 
                                       object.optString("ABSTRACT"), 
                                       object.optString("CREATETIME")));
        }
        
        return list;
    }
    
    /**
     * 转为List<HashMap<String,String>>
     * 
     * @return
     */
    public static List listToHashMap(JSONArray json) {
        // Builds on getDiscoverHeath and keeps its order. ID is stored twice, under contentID and
        // under ID. Each map is a MyHashMapImpParcelable.
        List<DiscoverHeath> list = getDiscoverHeath(json);
        List<HashMap<String, String>> listHashMap = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < list.size(); i++) {
            MyHashMapImpParcelable mHashMap = new MyHashMapImpParcelable();
            mHashMap.put("contentID", list.get(i).ID);
            mHashMap.put("ID", list.get(i).ID);
            mHashMap.put("tv_title", list.get(i).TITLE);
            mHashMap.put("iv_imageurl", list.get(i).IMAGEURL);
            mHashMap.put("webview_url", list.get(i).URL);
            mHashMap.put("tv_createtime", list.get(i).CREATETIME);
            mHashMap.put("iscollection", list.get(i).ISCOLLECTION);
            mHashMap.put("ABSTRACT", list.get(i).ABSTRACT);
            listHashMap.add(mHashMap);
        }
        return listHashMap;
    }
    
    /**
     * Always uses the threaded Request path with service code 14002. If building the body throws
     * JSONException, the exception is ignored and nothing is sent.
     */
    public static void collectRequestData(String userFlag, String userPwd, String type, String contentid, Handler handler){
        
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserFlag", userFlag);
            obj.put("UserPwd", userPwd);
            obj.put("Type", type);
            obj.put("ID", contentid);
            
           new RequestManager(handler).Request("14002", obj);
        } catch (JSONException e) {
            
        }
    }
    
    /**
     * Returns the boolean from the RequestManager call: falg true uses Request and false uses
     * RequestWithoutThread. If building the body throws JSONException, no request is made and
     * false is returned.
     */
    public static boolean collectListRequestData(String userFlag, String userPwd, String currentPage, String numPerPage, boolean falg, Handler handler){
        boolean result = false;
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserFlag", userFlag);
            obj.put("UserPwd", userPwd);
            obj.put("CurrentPage", currentPage);
            obj.put("NumPerPage", numPerPage);
            
            if(falg){
                result = new RequestManager(handler).Request("14003", obj);
            }else{
                result = new RequestManager(handler).RequestWithoutThread("14003", obj);
            }
            
        } catch (JSONException e) {
            
        }
        return result;
    }
     
}
