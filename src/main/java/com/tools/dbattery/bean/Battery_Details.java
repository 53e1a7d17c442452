package com.tools.dbattery.bean;

/**
 * Battery capacity and usage estimates of this device, stored as JSON in the default prefs under
 * "battery_details". Every value is a whole number as text, e.g. "2500" mAh or "607" hours.
 */
public class Battery_Details {

    private String batterymAH;
    private String standbytime;
    private String talktime;
    private String internet;
    private String music;
    private String video;
    private String manufacture;
    private String model;

    public String getBatterymAH() {
        return batterymAH;
    }

    public void setBatterymAH(String batterymAH) {
        this.batterymAH = batterymAH;
    }

    public String getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(String standbytime) {
        this.standbytime = standbytime;
    }

    public String getTalktime() {
        return talktime;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
