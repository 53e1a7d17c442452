/*
 * Gives subclasses a main-thread Handler that passes each message to their handleActivityMessage.
 * The Handler holds the activity only through a weak reference, so queued messages do not keep a
 * finished activity in memory. The handler field stays null until onCreate runs, and messages that
 * arrive after the activity is collected are dropped silently.
 */
package com.tools.dbattery.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 解决 handler 持有 activity 的强引用问题
 */

public abstract class HandlerActivity extends AppCompatActivity {

    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
    }

    static final class ActivityHandler extends Handler {

        private WeakReference<HandlerActivity> activityRef;

        public ActivityHandler(HandlerActivity activity) {
            // Bound to the main looper, so handleActivityMessage runs on the UI thread whichever
            // thread sent the message.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                HandlerActivity activity = activityRef.get();
                if (activity != null) {
                    activity.handleActivityMessage(msg);
                }
            }
        }
    }

    /**
     * Called on the main thread for each message while the activity is still reachable.
     */
    public abstract void handleActivityMessage(Message msg);

}
