/*
 * Shows the smart power setting: whether it is on, and the battery level below which a chosen mode
 * applies. A button opens SmartPowerActivity to change the setting. onCreateView inflates the
 * layout, looks up the two text views, wires the button and loads an ad. onResume reads the
 * preferences again each time, so the values shown are current after returning from the settings
 * screen.
 */
package com.tools.dbattery.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.csr.SmartPowerActivity;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;

import app.util.AppPrefs;
import app.util.BatteryPrefs;
import app.util.InterstitialAds;
import app.util.ModeDatabase;

/**
 * 智能模式页面
 */
public class SmartModeFragment extends BaseFragment {

    View rootView;
    TextView powerOffText;
    TextView powerValue;

    public static SmartModeFragment newInstance() {
        SmartModeFragment fragment = new SmartModeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores page index 4 as the current page every time the view is created.
        AppPrefs.getInstance(MainApplication.instance).setCurrentPage(4);
        rootView = inflater.inflate(R.layout.smart_mode_fragment, container, false);

        powerOffText = (TextView) rootView.findViewById(R.id.smart_power_off_text);
        powerValue = (TextView) rootView.findViewById(R.id.smart_power_value);

        rootView.findViewById(R.id.smart_power_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),SmartPowerActivity.class);
                // Request code 100 identifies this launch. The displayed values are refreshed by
                // onResume, which runs again when the activity returns.
                startActivityForResult(intent,100);
            }
        });
        loadAd();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean isOpen = BatteryPrefs.getSmartPowerEnable(getActivity());
        powerOffText.setText(isOpen ? R.string.ON : R.string.OFF);

        // The stored threshold becomes text with a percent sign; for example, 20 becomes "20%".
        String power = BatteryPrefs.getSmartPower(getActivity()) + "%";
        int modeId = BatteryPrefs.getSmartPowerLowerModeId(getActivity());
        // The stored mode id must exist in ModeDatabase, because getModeById's result is used
        // directly for its name.
        String modeName=ModeDatabase.getInstance(getActivity()).getModeById(modeId).getName();
        // The message template gets one argument that joins the level and the mode name, such as
        // "20%-Saver".
        String text = String.format(getString(R.string.lower_than_message), power+"-"+modeName);


        SpannableString value = new SpannableString(text);
        // The ARGB value "#87000000" colours the whole message semi-transparent black as a base
        // layer.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#87000000"));
        value.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(0xFF07B999);
        // The first occurrence of the level string is found and highlighted in opaque 0xFF07B999
        // over the base colour. For example, if "20%" begins at index 14, the span covers 14 to
        // 17.
        int start = text.indexOf(power);
        int end = text.indexOf(power) + power.length();
        value.setSpan(titleColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        powerValue.setText(value);
    }

    public void loadAd() {
        // The ad is placed in fl_adView_smart_mode with the same page index, 4, that onCreateView
        // records.
        FrameLayout adLayout = (FrameLayout)rootView.findViewById(R.id.fl_adView_smart_mode);
        InterstitialAds.showAd(adLayout, "BatteryCenter第二个条目", 4);
    }
}
