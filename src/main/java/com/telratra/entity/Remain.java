/*
 * Holds one query result: hospital, name, date, remain and comment. getRemain builds one per
 * element of a JSON array from the keys HospitalName, Name, QueryDate, MIRemain and Comment.
 */
package com.telratra.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Remain {
    public final String HOSPITAL;
    public final String NAME;
    public final String DATE;
    public final String REMAIN;
    public final String COMMENT;
    
    public Remain(String hospitalname, String name, String date, String remain, String comment) {
        HOSPITAL = hospitalname;
        NAME = name;
        DATE = date;
        REMAIN = remain;
        COMMENT = comment;
    }
    
    /**
     * Every value here, HospitalName included, is cast straight to String. A missing key throws
     * JSONException; the exception is printed and that element is dropped. For example, two
     * elements where one lacks Comment give a one-item list.
     */
    public static List getRemain(JSONArray json){
        List list = new ArrayList();
        
        for (int i = 0; i < json.length(); i++) {
            JSONObject jo = (JSONObject) json.opt(i);
            try {
                list.add(new Remain((String) jo.get("HospitalName"),
                                    (String) jo.get("Name"),
                                    (String) jo.get("QueryDate"),
                                    (String) jo.get("MIRemain"),
                                    (String) jo.get("Comment")
                                    ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return list;
    }
}
