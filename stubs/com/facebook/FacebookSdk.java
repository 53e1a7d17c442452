package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point: it only keeps the application context that
 * sdkInitialize is given, for the callers that read it back.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
