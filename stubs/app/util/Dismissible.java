package app.util;

/**
 * Stand-in for an ad SDK marker interface of a screen that may be dismissed.
 */
public interface Dismissible {

    boolean isDismissible();
}
