/*
 * Placeholder fragment whose view is a text label showing the subclass's simple name. Each time
 * the view is created, it also logs that name as an analytics event.
 */
package com.tools.dbattery.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AnalyticsLogger;

public class BaseFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         TextView tv = new TextView( getContext() );
        tv.setText( this.getClass().getSimpleName() );
        AnalyticsLogger.logSuperBatteryEvent(this.getClass().getSimpleName());
        return tv;
    }
}
