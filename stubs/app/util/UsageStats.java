package app.util;

/**
 * Stand-in for the ad SDK's usage counter (not android.app.usage.UsageStats). Nothing is counted,
 * so the value is always 0.
 */
public class UsageStats {

    public static int getCurrentValue() {
        return 0;
    }
}
