package com.tools.dbattery.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the real-time process list: texts as shown, e.g. cpuPercent "3%", memorySize "12.3M".
 */
public class RealTimeProcessInfo {

    public String appName;
    public String cpuPercent;
    public String packageName;
    public String memorySize;
    public boolean isSys;
    public Drawable icon;
}
