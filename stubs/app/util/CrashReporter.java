package app.util;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's entry point (Fabric). Starting it does nothing: no crash
 * is collected or sent.
 */
public class CrashReporter {

    public static void start(Context context, Object... kits) {
    }
}
