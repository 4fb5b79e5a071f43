/*
 * Restaurant extends Partner with a phone number that is private and read through getPhone. creat
 * builds a new Restaurant from a HashMap, so a blank instance can create populated ones.
 */
package com.telratra.entity;

import java.util.HashMap;

public class Restaurant extends Partner {
    private final String PHONE;
    
    public Restaurant(){
        super();
        PHONE = "";
    }
    
    public Restaurant(double latitude, double longititude, String address, String title, String phone, String distance) {
        super(latitude, longititude, address, title, distance);
        PHONE = phone;
    }

    @Override
    public Partner creat(HashMap o) {
        double latitude = ((Double) o.get("latitude")).doubleValue();
        double longitude = ((Double) o.get("longitude")).doubleValue();
        String address = (String) o.get("address");
        String title = (String) o.get("title");
        // The phone value is read from the key BuinesssPhone, which must match exactly. The other
        // keys are the same ones Drugstore reads, and distance becomes text through
        // String.valueOf.
        String phone = (String) o.get("BuinesssPhone");
        String distance = String.valueOf(o.get("distance"));
        return new Restaurant(latitude, longitude, address, title, phone, distance);
    }

    public String getPhone() {
        return PHONE;
    }

    

}
