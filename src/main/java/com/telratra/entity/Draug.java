/*
 * Holds a drug entry with a code, a name and a detail URL. getDraug builds one entry per element
 * of a JSON array from the keys Code, Name and URL.
 */
package com.telratra.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Draug {

    public final String CODE;
    public final String NAME;
    public final String URL;
    
    public Draug(String code, String name, String detailurl) {
        CODE = code;
        NAME = name;
        URL = detailurl;
    }
    
    /**
     * Code goes through String.valueOf, so non-string values are accepted. An element missing a
     * key is logged via printStackTrace and left out of the returned list.
     */
    public static List getDraug(JSONArray json) {
        List list = new ArrayList();
        
        for (int i = 0; i < json.length(); i++) {
            JSONObject jo = (JSONObject) json.opt(i);
            try {
                list.add(new Draug(String.valueOf(jo.get("Code")),
                                   (String) jo.get("Name"),
                                   (String) jo.get("URL")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       
        return list;
    }
}
