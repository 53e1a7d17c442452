package com.tools.dbattery.bean;

/**
 * IP location answer (Gson): the caller's address and its coordinate in degrees.
 */
public class IPBean {

    private String query;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
