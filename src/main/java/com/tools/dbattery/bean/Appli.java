/*
 * Mutable record describing an installed app, with public fields for name, icon, package, sizes,
 * version and memory figures. Three constructors fill different subsets of these fields and leave
 * the rest at Java defaults.
 */
package com.tools.dbattery.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class Appli {
	public String appName;
	public Drawable pic;
	public int type;
	public boolean isCheck;
	public long firstInstallTime;
	public long size;
	public String packName;
	public long codesize;
	public long datasize;
	public long cachesize;
	public Intent openIntent;
	public String versionName;
	public int version;
	public int occupyRam;
	public String processName;
	public int ram;
	public Appli() {
		super();
	}

	/**
	 * Sets only name, package, check state and type, so all size fields stay 0 and pic stays null.
	 */
	public Appli(String appName, String packName, boolean isCheck, int type) {
		super();
		this.appName = appName;
		this.packName = packName;
		this.isCheck = isCheck;
		this.type = type;
	}

	/**
	 * The size argument is stored in size, which toString does not print.
	 */
	public Appli(Drawable pic, String appName, long firstInstallTime,
			long size, boolean isCheck, int type) {
		super();
		this.pic = pic;
		this.appName = appName;
		this.size = size;
		this.isCheck = isCheck;
		this.firstInstallTime = firstInstallTime;
		this.type = type;
	}

	/**
	 * Prints the name and then the cache, code and data sizes in that order. For example, an app
	 * named Mail with cache 10, code 200 and data 30 gives "Mail---10----200---30".
	 */
	public String toString() {
		return appName + "---" + cachesize + "----" + codesize + "---"
				+ datasize;
	}
}
