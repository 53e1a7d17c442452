package app.util;

/**
 * Stand-in for an ad SDK marker interface of a screen that reports whether its ad is shown.
 */
public interface AdStatus {

    boolean isAdShown();
}
