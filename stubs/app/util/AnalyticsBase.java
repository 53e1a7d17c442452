package app.util;

/**
 * Stand-in for the ad SDK's analytics hook type (the type of AppPrefs.logger): the four event
 * forms an analytics backend implements.
 */
public abstract class AnalyticsBase {

    public abstract void logEvent(String category, String action);

    public abstract void logEventWithString(String category, String name, String value);

    public abstract void logEventWithLong(String category, String name, long value);

    public abstract void logEventWithNumber(String category, long value);
}
