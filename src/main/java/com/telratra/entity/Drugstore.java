/*
 * Drugstore extends Partner with a district. creat builds a new Drugstore from a HashMap of
 * location fields and leaves the receiving instance untouched, so a blank instance from the
 * no-argument constructor can produce populated ones.
 */
package com.telratra.entity;

import java.util.HashMap;

public class Drugstore extends Partner {
    public final String DISTRICT;
    
    public Drugstore(){
        super();
        DISTRICT = "";
    }
    
    public Drugstore(double latitude, 
                     double longitude, 
                     String address, 
                     String title,
                     String district, 
                     String distance) {
        super(latitude, longitude, address, title, distance);
        DISTRICT = district;
    }
    
    @Override
    public Partner creat(HashMap o) {
        // latitude and longitude must be Double values in the map. distance goes through
        // String.valueOf, so 350.5 becomes "350.5" and a missing entry becomes "null".
        double latitude = ((Double) o.get("latitude")).doubleValue();
        double longitude = ((Double) o.get("longitude")).doubleValue();
        String address = (String) o.get("address");
        String title = (String) o.get("title");
        String district = (String) o.get("district");
        String distance = String.valueOf(o.get("distance"));
        
        return new Drugstore(latitude, longitude, address, title, district, distance);
    }

    
}
