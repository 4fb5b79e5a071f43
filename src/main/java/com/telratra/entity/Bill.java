/*
 * Holds one payment record parsed from a server JSON array. getBill walks the array and builds one
 * immutable Bill per element, copying the keys HospitalName, Name, PayDate, SelfPay, MIPay,
 * TotalPay and DetailsURL into the public final fields in constructor order.
 */
package com.telratra.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Bill {

    public final String HOSPITAL;
    public final String NAME;
    public final String DATE;
    public final String SELF;
    public final String MI;
    public final String TOTAL;
    public final String URL;
    
    public Bill(String hospitalname, String name, String date, String selfpay, String mipay, String totalpay, String detailurl) {
        HOSPITAL = hospitalname;
        NAME = name;
        DATE = date;
        SELF = selfpay;
        MI = mipay;
        TOTAL = totalpay;
        URL = detailurl;
    }
    
    /**
     * Returns a raw List of Bill. If an element lacks any of the seven keys, jo.get throws
     * JSONException; the stack trace is printed and only that element is skipped. For example, a
     * 3-element array in which one element has no PayDate gives 2 bills.
     */
    public static List getBill(JSONArray json){
        List list = new ArrayList();
        
        for (int i = 0; i < json.length(); i++) {
            JSONObject jo = (JSONObject) json.opt(i);
            try {
                // HospitalName goes through String.valueOf, so a non-string value is accepted; the
                // other six values are cast to String.
                list.add(new Bill(String.valueOf(jo.get("HospitalName")),
                                  (String) jo.get("Name"),
                                  (String) jo.get("PayDate"),
                                  (String) jo.get("SelfPay"),
                                  (String) jo.get("MIPay"),
                                  (String) jo.get("TotalPay"),
                                  (String) jo.get("DetailsURL")
                                  ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return list;
    }
    
}
