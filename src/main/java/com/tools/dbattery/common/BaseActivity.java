/*
 * Base for the app's screens: each is locked to portrait, held in ActivityStack from creation
 * until destruction, and logs an event under its class name. Each also forwards its pause and
 * resume to the shared AppPrefs instance.
 */
package com.tools.dbattery.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import app.util.AppPrefs;
import app.util.ActivityStack;
import app.util.AnalyticsLogger;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with the removal in onDestroy, so the stack holds only activities that have not
        // been destroyed.
        ActivityStack.add(this);
        AnalyticsLogger.logEvent2(getClass().getSimpleName(), "页面开启");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPrefs.getInstance(getApplicationContext()).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs.getInstance(getApplicationContext()).onResume();
    }
}
