/*
 * Holds one doctor entry parsed from a server JSON array. getDoctor maps DoctorID, DoctorName,
 * HospitalName, Department, PositionalTitle, Area and DetailsURL onto immutable public fields, one
 * Doctor per array element.
 */
package com.telratra.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Doctor {

    public final String ID;
    public final String NAME;
    public final String HOSPITAL;
    public final String DEPARTMENT;
    public final String TITLE;
    public final String AREA;
    public final String URL;
    
    public Doctor(String doctorid, String name, String hospital, String department, String title, String area, String detailurl) {
        ID = doctorid;
        NAME = name;
        HOSPITAL = hospital;
        DEPARTMENT = department;
        TITLE = title;
        AREA = area;
        URL = detailurl;
    }
    
    /**
     * An element missing any key throws JSONException; the exception is printed and only that
     * element is skipped. DoctorID passes through String.valueOf, so a numeric ID becomes its text
     * form, e.g. 1024 becomes "1024"; the other values are cast to String.
     */
    public static List getDoctor(JSONArray json){
        List list = new ArrayList();
        
        for (int i = 0; i < json.length(); i++) {
            JSONObject jo = (JSONObject) json.opt(i);
            try {
                list.add(new Doctor(String.valueOf(jo.get("DoctorID")),
                                    (String) jo.get("DoctorName"),
                                    (String) jo.get("HospitalName"),
                                    (String) jo.get("Department"),
                                    (String) jo.get("PositionalTitle"),
                                    (String) jo.get("Area"),
                                    (String) jo.get("DetailsURL")
                                    ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return list;
    }
}
