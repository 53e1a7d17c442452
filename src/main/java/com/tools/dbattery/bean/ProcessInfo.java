/*
 * Describes one row of a checkable list of running apps. The setters fill it once per process, and
 * the checked flag then tracks the user's selection.
 */
package com.tools.dbattery.bean;

import android.graphics.drawable.Drawable;

/**
 * One running app: icon, label, package and memory in bytes. Starts unchecked.
 */
public class ProcessInfo {

    private Drawable appIcon;
    private String appName;
    private String packName;
    /**
     * A long, so sizes above 2 GB in bytes cannot overflow.
     */
    private long memSize;
    private boolean checked = false;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public long getMemSize() {
        return memSize;
    }

    public void setMemSize(long memSize) {
        this.memSize = memSize;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * No checks are made here, so the list is free to flip the selection as often as it likes.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
