package app.util;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's handler of the "remove" tap: no ad, so nothing happens and the
 * caller's own cleaning runs right after.
 */
public class RemoveActionHandler {

    public static void handle(Activity activity, RemoveActionConfig config) {
    }
}
