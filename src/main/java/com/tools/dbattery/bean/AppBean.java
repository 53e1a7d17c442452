/*
 * Mutable record of an app's name, package, uid, icon, size and selection, with number starting at
 * 1.
 */
package com.tools.dbattery.bean;

import android.graphics.drawable.Drawable;

public class AppBean {

	public long size;// 占用存储空间
	public String appName;// 应用的名字
	public boolean isSelected = false;
	public Drawable icLauncher;
	public String pkgName;
	public int uid;
	public int number=1;
}
