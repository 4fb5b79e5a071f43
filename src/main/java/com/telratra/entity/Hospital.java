/*
 * Hospital extends Partner with a hospital code and a district. creat reads a HashMap of location
 * fields and returns a new Hospital, so a blank instance from the no-argument constructor can
 * build populated ones.
 */
package com.telratra.entity;

import java.util.HashMap;

public class Hospital extends Partner {
    public final String CODE;
    public final String DISTRICT;
    
    public Hospital(){
        super();
        CODE = "";
        DISTRICT = "";
    }

    public Hospital(double latitude, 
                    double longitude, 
                    String address, 
                    String title,
                    String code, 
                    String district, 
                    String distance) {
        super(latitude, longitude, address, title, distance);
        CODE = code;
        DISTRICT = district;
    }
    
    public Partner creat(HashMap o){
        // Reads the keys hospitalcode, title, latitude, longitude, address, district and distance.
        // latitude and longitude are unboxed from Double. distance is turned into text with
        // String.valueOf, so a missing distance gives "null".
        String code = (String) o.get("hospitalcode");
        String title = (String) o.get("title");
        double latitude = ((Double) o.get("latitude")).doubleValue();
        double longtitude =  ((Double) o.get("longitude")).doubleValue();
        String address =  (String) o.get("address");
        String district =  (String) o.get("district");
        String  distance =  String.valueOf(o.get("distance"));
        return new Hospital(latitude, longtitude, address, title, code, district, distance);
    }
    
}
