package app.util;

/**
 * Stand-in for the ad SDK's event listener (ad loaded, shown, clicked, closed).
 */
public interface AdEventListener {

    void onEvent(AdInfo adInfo, int clickFlag);
}
