package app.util;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's control object. No ad is ever ready and the listener is never called;
 * remote config answers its default and the flags live in memory for the life of the process.
 */
public class AppPrefs {

    public static boolean enabled;
    public static AnalyticsBase logger;
    public static int[] viewWidths;

    private static AppPrefs instance;

    private final Context context;
    private final Set<Integer> flags = new HashSet<>();

    private AppPrefs(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    /**
     * Remote config view of the same object.
     */
    public static AppPrefs get(Context context) {
        return getInstance(context);
    }

    /**
     * No remote config is fetched, so every key answers its default.
     */
    public String getString(String key, String def) {
        return def;
    }

    public void setTag(String tag) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void prepare() {
    }

    public void init() {
    }

    public void preload() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setAdState(int state) {
    }

    public void setMode(int mode) {
    }

    public void setWeatherState(int state) {
    }

    public void setPageIndex(int index) {
    }

    public void setCount(int count) {
    }

    public void setDisplayMode(int mode) {
    }

    public void setCurrentPage(int page) {
    }

    public void setAdMode(int mode) {
    }

    public void setPanelOpenCount(int count) {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * No ad event ever happens, so the listener is never called and need not be kept.
     */
    public void setListener(AdEventListener listener) {
    }

    /**
     * An empty view; no ad is loaded into it.
     */
    public View getAdView() {
        return new View(context);
    }

    public synchronized boolean isFlagSet(int flag) {
        return flags.contains(flag);
    }

    public synchronized void setFlag(int flag) {
        flags.add(flag);
    }
}
