package app.util;

/**
 * Stand-in for an ad SDK marker interface of a screen that allows or blocks swipe-back.
 */
public interface SwipeBackControl {

    boolean isSwipeBackEnabled();
}
