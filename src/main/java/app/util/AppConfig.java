/*
 * Holds app-wide settings as mutable static fields: animation and transition durations, a
 * broadcast action name, package names of related apps, ad flags and numeric thresholds.
 */
package app.util;

import com.tools.dbattery.common.MainApplication;

public class AppConfig {

    public static int animDuration = 500;
    /**
     * Read once when the class is initialized, so MainApplication.instance must already be set
     * before any field of this class is first used.
     */
    public static String packageName = MainApplication.instance.getPackageName();
    public static String cleanFinishAction = "clean_memory_finish";
    public static int transitionDuration = 600;
    public static String securityPackage = "com.antivirus.secruity";
    public static String boostPackage = "com.antivirus.boost.clean";
    public static String flashlightPackage = "com.scroll.sos.flashlight";
    public static String weatherPackage = "com.androapplite.weather.weatherproject3";

    public static boolean adsEnabled = true;
    public static int reportHour = 21;
    public static float highTemperature = 38.0f;
    /**
     * 30 * 60 * 1000 gives 1,800,000 milliseconds; the int product fits easily before widening to
     * long.
     */
    public static long cpuRemindIntervalMs = 30 * 60 * 1000;
    public static boolean showAds = true;
    public static boolean safetyReportDefault = true;
}
