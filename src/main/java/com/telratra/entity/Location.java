/*
 * Shared holder for the current coordinates, address, city and selected hospital. getInstance
 * always returns the one instance created eagerly, and callers read and write its public fields
 * directly.
 */
package com.telratra.entity;

/**
 * 存放位置信息（单例）
 * 
 * 
 */
public class Location {

    private static final Location LOCATION = new Location();

    public double latitude;

    public double longitude;

    public String hospitalName;

    public String hospitalCode;

    public String address;

    public String cityName;

    private Location() {

    }

    public static Location getInstance() {
        return LOCATION;
    }

}
