/*
 * Serializable record of one high-drain app, holding its package, name, pid, CPU times, power
 * value and its text form, and icon.
 */
package com.tools.dbattery.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 类描述： 高耗应用bean;
 */
public class HighConsumptionBean implements Serializable {
    public float scale = 0;
    public long totalcputime = 0;
    public long cputime = 0;
    public int pid = 0;
    public String appname;
    public String pkg = ""; // 应用程序的包名;
    public String todaypower;
    public double power;
    public Drawable icon;

    @Override
    public final String toString() {
        // Marked final so subclasses cannot override it. It lists power, CPU and identity fields
        // but leaves out scale and icon, and a trailing comma comes before the closing brace.
        return "HighConsumptionBean{" +
                "todaypower='" + todaypower + '\'' +
                ", power=" + power +
                ", pid=" + pid +
                ", appname=" + appname +
                ", cputime=" + cputime +
                ", totalcputime=" + totalcputime +
                ", pkg=" + pkg +
                "," +
                "}";
    }
}
