package app.util;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's show/load calls. No ad exists: every call returns at once and leaves
 * its container (which may be null) empty.
 */
public class InterstitialAds {

    public static void show(String unit, int max) {
    }

    public static void show(FrameLayout container, String unit, int max) {
    }

    public static void load(FrameLayout container, String unit, int max) {
    }

    public static void loadAdView(FrameLayout container, Activity activity, String unit, boolean large) {
    }

    public static void showFullScreenAd(String unit, int max) {
    }

    public static void logScreen(String unit, int max) {
    }

    public static void showAd(FrameLayout container, String unit, int max) {
    }

    public static void showInterstitial(String unit, int max) {
    }

    public static void showInterstitial(FrameLayout container, String unit, int max) {
    }

    public static void showBanner(FrameLayout container, String unit, int max) {
    }

    public static void showInContainer(FrameLayout container, Activity activity, String unit, boolean large) {
    }

    public static void loadNativeAd(FrameLayout container, String unit, int max) {
    }
}
