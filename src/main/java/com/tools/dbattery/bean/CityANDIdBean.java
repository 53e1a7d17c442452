package com.tools.dbattery.bean;

/**
 * City name and id of a weather-location answer (Gson).
 */
public class CityANDIdBean {

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
