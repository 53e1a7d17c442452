package app.util;

/**
 * Stand-in for an ad SDK marker interface of a screen that decides whether a splash ad may show.
 */
public interface SplashAdGate {

    boolean shouldShowAd();
}
