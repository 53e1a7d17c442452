/*
 * Holds the details of one APK file (path, app name, package name, version code and name, icon,
 * size, and selected and damaged flags) as public fields with no behavior, so callers fill and
 * read them directly.
 */
package com.tools.dbattery.utils;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * APK文件实体
 */

public class ApkInfo implements Serializable {
    /**
     * Fixed stream ID for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 5060115008558096445L;

    /**
     * apk文件的路径
     */
    public String apkPath;
    /**
     * 应用程序的名称
     */
    public String appName;

    /**
     * 应用程序的包名
     */
    public String packageName = "";

    /**
     * 应用程序的版本号,相当于Build号
     */
    public int versionCode;

    /**
     * 应用程序的版本名,显示给人看的
     */
    public String versionName;

    /**
     * 应用程序的图标
     */
    public Drawable icon;

    /**
     * 应用程序的大小
     */
    public long size;

    /**
     * 记录该应用是否被选中
     */
    public boolean isSelected = true;

    /**
     * 是否损坏
     */
    public boolean isDamaged;

}
