/*
 * Holds one saved power-saving mode as a row of the AdvanceMode table, with each field mapped to a
 * column through DbColumn and _id marked as the primary key. Most fields are boolean on/off
 * choices named for settings such as wifi, bluetooth, mute and flight mode. Two int fields hold
 * brightness and standby time values. Plain getters and setters read and write every mapped field
 * without checks.
 */
package com.tools.dbattery.bean;

import app.util.DbColumn;
import app.util.PrimaryKey;
import app.util.DbTable;

/**
 * 节电模式
 */
@DbTable(name = "AdvanceMode")
public class

Advance_Mode_data{


    /**
     * Mapped to _id and marked as the primary key, this is the only private mapped field, reached
     * through getId and setId.
     */
    @PrimaryKey
    @DbColumn(name = "_id")
    private int id;

    /**
     * The other mapped fields have package access, so classes in this package can read and write
     * them without the accessors.
     */
    @DbColumn(name="name")
    String name;
    @DbColumn(name="advancemode")
    boolean advancemode;
    @DbColumn(name="autosave")
    boolean autosave;

    @DbColumn(name="wifi")
    boolean wifi;
    @DbColumn(name="bluetooth")
    boolean bluetooth;
    @DbColumn(name="mute")
    boolean mute;
    @DbColumn(name="vibrate")
    boolean vibrate;
    @DbColumn(name="synch")
    boolean synch;
    /**
     * brightness and standbytime are raw ints with no range check in this class, and any value set
     * is stored as given.
     */
    @DbColumn(name="brightness")
    int brightness;
    @DbColumn(name="standbytime")
    int standbytime;
    @DbColumn(name="mobiledata")
    boolean mobiledata;
    @DbColumn(name="flight_mode")
    boolean flight_mode;
    /**
     * Unlike the other flags, tactile is a boxed Boolean, so it is null until set. getTactile then
     * returns null, and unboxing that into a boolean throws NullPointerException.
     */
    @DbColumn(name="tactile")
    Boolean tactile;

    public Boolean getTactile() {
        return tactile;
    }

    public void setTactile(Boolean tactile) {
        this.tactile = tactile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAdvancemode() {
        return advancemode;
    }

    public void setAdvancemode(boolean advancemode) {
        this.advancemode = advancemode;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isSynch() {
        return synch;
    }

    public void setSynch(boolean synch) {
        this.synch = synch;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(int standbytime) {
        this.standbytime = standbytime;
    }

    public boolean isMobiledata() {
        return mobiledata;
    }

    public void setMobiledata(boolean mobiledata) {
        this.mobiledata = mobiledata;
    }

    public boolean isFlight_mode() {
        return flight_mode;
    }

    public void setFlight_mode(boolean flight_mode) {
        this.flight_mode = flight_mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
