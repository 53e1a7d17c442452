/*
 * Broadcast receiver with an empty onReceive, so any broadcast sent to it has no effect.
 */
package com.tools.dbattery.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
