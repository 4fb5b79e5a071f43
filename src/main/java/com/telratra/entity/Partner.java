/*
 * Abstract base for places on a map, with coordinates, address, title and distance text.
 * Subclasses add their own fields and implement creat to build a new instance from a HashMap.
 */
package com.telratra.entity;

import java.util.HashMap;

public abstract class Partner {
    public final double LATITUDE;
    public final double LONGTITUDE;
    public final String ADDRESS;
    public final String TITLE;
    public final String DISTANCE;
    
    /**
     * Sets the coordinates to 0 and the text fields to empty strings, which gives blank instances
     * on which creat can be called.
     */
    public Partner(){
        LATITUDE = 0;
        LONGTITUDE = 0;
        ADDRESS = "";
        TITLE = "";
        DISTANCE = "";
    }
    
    public Partner(double latitude, double longtitude, String address, String title, String distance) {
        LATITUDE = latitude;
        LONGTITUDE = longtitude;
        ADDRESS = address;
        TITLE = title;
        DISTANCE = distance;
    }
    
    public abstract Partner creat(HashMap o);
}
