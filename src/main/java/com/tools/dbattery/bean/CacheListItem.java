package com.tools.dbattery.bean;

/**
 * One app's system cache found by the junk scan, size in bytes.
 */
public class CacheListItem {

    public String packageName;
    public long cacheSize;

    public CacheListItem(String packageName, long cacheSize) {
        this.packageName = packageName;
        this.cacheSize = cacheSize;
    }
}
