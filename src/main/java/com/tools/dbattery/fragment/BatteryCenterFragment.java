/*
 * Shows one of three battery pages in a fragment, chosen by the "current_page" argument read in
 * onCreate. Page 1 is a status page with health, temperature, voltage, charge state, plug type and
 * capacity. Page 2 lists usage-time estimates scaled by the current level, and page 3 ranks apps
 * by battery use in a list. onCreateView inflates the page's layout into rootView and calls
 * updateViews, which reads live readings from static fields on PowerModeApplier and, when present,
 * the battery details JSON loaded from BatteryPrefs in the Activity constructor. The activity
 * field must be set, by that constructor or by onAttach, before any view is built, because the
 * sizing and filtering steps use it.
 */
package com.tools.dbattery.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.tools.dbattery.R;
import com.tools.dbattery.adapter.CpuCooleriAadapter;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.bean.Utils;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;

import app.util.AppPrefs;
import app.util.BatteryPrefs;
import app.util.InterstitialAds;
import app.util.PowerModeApplier;

import java.util.List;

/**
 * The ValidFragment lint check is silenced for this class, which keeps a constructor taking an
 * Activity next to the empty one.
 */
@SuppressLint("ValidFragment")
public class BatteryCenterFragment extends BaseFragment {
    /**
     * Holds the list view of page 3. updateViews compares it with the current layout's list so the
     * ranking is built only once per view, and loadBatterySippers sets adapters on it, so it must
     * be assigned before that method runs.
     */
    private RecyclerView recyclerView;
    private CpuCooleriAadapter rankAdapter;
    /**
     * Created on the first load from the application instance and kept afterwards; its
     * getBatteryStats feeds the ranking when no cached list exists.
     */
    private BatteryInfo batteryInfo;
    /**
     * Ranked entries after filtering. On the cached path this is the same list object as
     * OverHeatUtils.batterySippers, so removals made through this field change that shared list
     * too.
     */
    private List<BatterySipper> batterySippers;
    /**
     * Supplies resources for the large-screen text sizes, the own package name for filtering and
     * the UI thread for posting results; set by the Activity constructor or, if still null, by
     * either onAttach.
     */
    Activity activity;
    /**
     * Charge percentage last read from PowerModeApplier.batteryInfo, used as the scale factor for
     * the page 2 estimates.
     */
    private int batteryLevel;
    /**
     * Filled only by the Activity constructor; the parsing branches in updateViews run only when
     * it is non-empty, so gson is used only after that constructor has created it.
     */
    private String batteryDetailsJson = "";
    private Battery_Details batteryDetails;
    private Gson gson;
    /**
     * Page number taken from the arguments; 1, 2 and 3 have layouts and any other value leaves the
     * fragment without a view.
     */
    private int currentPage ;
    /**
     * Layout of the current page, reset to null at each onCreateView; updateViews does nothing
     * while it is null.
     */
    private View rootView;
    /**
     * Leaves the details JSON empty and gson unset, so stored details are never parsed and
     * activity must come from onAttach.
     */
    public BatteryCenterFragment() { }
    /**
     * Stored details are read once here, so details saved later are not seen by this instance.
     */
    public BatteryCenterFragment(Activity activity) {
        this.activity = activity;
        batteryDetailsJson = BatteryPrefs.getBatteryDetails(activity);
        gson = new Gson();
    }

    /**
     * Fills whichever page currentPage selects from the current rootView. It can be called again
     * to refresh, but page 3 rebuilds its list only when the layout is a new one.
     */
    public void updateViews(){
        if(rootView != null) {
            if (currentPage == 2) {
                LinearLayout ll_standby, ll_talk, ll_internet, ll_music, ll_video;
                TextView lbl_standby, lbl_talk, lbl_internet, lbl_music, lbl_video;
                TextView txt_standby, txt_talk, txt_internet, txt_music, txt_video;

                ll_standby = (LinearLayout) rootView.findViewById(R.id.llstandby);
                ll_talk = (LinearLayout) rootView.findViewById(R.id.llphone);
                ll_internet = (LinearLayout) rootView.findViewById(R.id.llnetwork);
                ll_music = (LinearLayout) rootView.findViewById(R.id.llmusic);
                ll_video = (LinearLayout) rootView.findViewById(R.id.llvideo);

                lbl_standby = (TextView) rootView.findViewById(R.id.lblstandby);
                lbl_talk = (TextView) rootView.findViewById(R.id.lblphone);
                lbl_internet = (TextView) rootView.findViewById(R.id.lblNetwork);
                lbl_music = (TextView) rootView.findViewById(R.id.lblmusic);
                lbl_video = (TextView) rootView.findViewById(R.id.lblvideo);

                txt_standby = (TextView) rootView.findViewById(R.id.txtstandby);
                txt_talk = (TextView) rootView.findViewById(R.id.txtphone);
                txt_internet = (TextView) rootView.findViewById(R.id.txtNetwork);
                txt_music = (TextView) rootView.findViewById(R.id.txtMusic);
                txt_video = (TextView) rootView.findViewById(R.id.txtVideo);
                // Display tiers are cumulative: a screen size type above 2 adds row padding, and
                // above 3 also enlarges every label and value.
                if (PowerModeApplier.screenSizeType > 2) {
                    ll_standby.setPadding(0, 10, 0, 10);
                    ll_talk.setPadding(0, 10, 0, 10);
                    ll_internet.setPadding(0, 10, 0, 10);
                    ll_music.setPadding(0, 10, 0, 10);
                    ll_video.setPadding(0, 10, 0, 10);
                    if (PowerModeApplier.screenSizeType > 3) {
                        lbl_standby.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_talk.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_internet.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_music.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));

                        txt_standby.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_talk.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_internet.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_music.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                    }
                }

                // Each estimate is the full-charge hours times the level over 100 in integer math,
                // so a standby time of "300" at level 57 shows 17100 / 100 = 171 h. All five
                // values must be decimal integer strings for parseInt.
                if (PowerModeApplier.standbyTime != null) {
                    batteryLevel = PowerModeApplier.batteryInfo.getLevel();
                    txt_standby.setText(Integer.parseInt(PowerModeApplier.standbyTime) * batteryLevel / 100  + " h");
                    txt_talk.setText(Integer.parseInt(PowerModeApplier.talkTime) * batteryLevel / 100 + " h");
                    txt_internet.setText(Integer.parseInt(PowerModeApplier.internetTime) * batteryLevel / 100 + " h");
                    txt_music.setText(Integer.parseInt(PowerModeApplier.musicTime) * batteryLevel / 100 + " h");
                    txt_video.setText(Integer.parseInt(PowerModeApplier.videoTime) * batteryLevel / 100 + " h");

                }

                // Stored details, when present, overwrite the estimates just written from
                // PowerModeApplier, using the same formula.
                if (!batteryDetailsJson.equalsIgnoreCase("")) {
                    // The JSON is parsed again on every refresh; the result is not reused between
                    // calls.
                    batteryDetails = gson.fromJson(batteryDetailsJson, Battery_Details.class);
                    batteryLevel = PowerModeApplier.batteryInfo.getLevel();
                    txt_standby.setText(Integer.parseInt(batteryDetails.getStandbytime()) * batteryLevel / 100 + " h");
                    txt_talk.setText(Integer.parseInt(batteryDetails.getTalktime()) * batteryLevel / 100 + " h");
                    int i = Integer.parseInt(batteryDetails.getInternet()) * batteryLevel / 100;
                    txt_internet.setText(i + " h");
                    txt_music.setText(Integer.parseInt(batteryDetails.getMusic()) * batteryLevel / 100 + " h");
                    txt_video.setText(Integer.parseInt(batteryDetails.getVideo()) * batteryLevel / 100 + " h");
                }

            } else if (currentPage == 1) {
                // The display mode preference is set back to 0 each time this page is filled.
                AppPrefs.getInstance(MainApplication.instance).setDisplayMode(0);
                LinearLayout ll_health, ll_current, ll_temp, ll_voltage, ll_technology, ll_status, ll_plugged;
                ImageView img_status;
                TextView lbl_health, lbl_current, lbl_temp, lbl_voltage, lbl_technology, lbl_status, lbl_plugged;
                TextView txt_health, txt_current, txt_full, txt_temp, txt_voltage, txt_technology, txt_status, txt_plugged;

                ll_health = (LinearLayout) rootView.findViewById(R.id.llhealth);
                ll_current = (LinearLayout) rootView.findViewById(R.id.llcurrentbattery);
                ll_temp = (LinearLayout) rootView.findViewById(R.id.lltempture);
                ll_voltage = (LinearLayout) rootView.findViewById(R.id.llvoltage);
                ll_technology = (LinearLayout) rootView.findViewById(R.id.lltechnology);
                ll_status = (LinearLayout) rootView.findViewById(R.id.llstatus);
                ll_plugged = (LinearLayout) rootView.findViewById(R.id.llplugged);

                img_status = (ImageView) rootView.findViewById(R.id.imgstatus);
                lbl_health = (TextView) rootView.findViewById(R.id.lblhealth);
                lbl_current = (TextView) rootView.findViewById(R.id.lblcurrentbattery);
                lbl_temp = (TextView) rootView.findViewById(R.id.lbltemperature);
                lbl_voltage = (TextView) rootView.findViewById(R.id.lblvoltage);
                lbl_technology = (TextView) rootView.findViewById(R.id.lbltechonlogy);
                lbl_status = (TextView) rootView.findViewById(R.id.lblstatus);
                lbl_plugged = (TextView) rootView.findViewById(R.id.lblplugged);

                txt_health = (TextView) rootView.findViewById(R.id.txthealth);
                txt_current = (TextView) rootView.findViewById(R.id.txtcrntbattery);
                txt_full = (TextView) rootView.findViewById(R.id.txtfullpower);
                txt_temp = (TextView) rootView.findViewById(R.id.txttemperature);
                txt_voltage = (TextView) rootView.findViewById(R.id.txtvoltage);
                txt_technology = (TextView) rootView.findViewById(R.id.txttechonlogy);
                txt_status = (TextView) rootView.findViewById(R.id.txtstatus);
                txt_plugged = (TextView) rootView.findViewById(R.id.txtplugged);
                // The layout's ad container is handed to InterstitialAds.showAd with the
                // "information" tag on every page 1 refresh.
                FrameLayout adContainerView = (FrameLayout)rootView.findViewById(R.id.fl_adView_nomal_10);
                InterstitialAds.showAd(adContainerView, "information", 0);
                if (PowerModeApplier.screenSizeType > 2) {
                    ll_health.setPadding(0, 10, 0, 10);
                    ll_current.setPadding(0, 10, 0, 10);
                    ll_temp.setPadding(0, 10, 0, 10);
                    ll_voltage.setPadding(0, 10, 0, 10);
                    ll_technology.setPadding(0, 10, 0, 10);
                    ll_status.setPadding(0, 10, 0, 10);
                    ll_plugged.setPadding(0, 10, 0, 10);

                    if (PowerModeApplier.screenSizeType > 3) {
                        lbl_health.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_current.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_voltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_technology.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        lbl_plugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));

                        txt_health.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_current.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_voltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_technology.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                        txt_plugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text18size));
                    }
                }
                // The three name maps are refilled on each call with the same keys, so repeated
                // refreshes only overwrite equal values.
                initLookupTables();
                // Health codes are looked up by their decimal string, so health 2 becomes key "2"
                // and shows "Good".
                String health = PowerModeApplier.healthNames.get(PowerModeApplier.batteryInfo.getHealth() + "");
                // The temperature reading is divided by ten, so 315 displays as 31.5 followed by
                // the Celsius sign.
                String temp = PowerModeApplier.batteryInfo.getTemperature() / 10.0f + "\u2103";
                String voltage = PowerModeApplier.batteryInfo.getVoltage() + "mV";
                String technology = PowerModeApplier.batteryInfo.getTechnology();
                int level = PowerModeApplier.batteryInfo.getLevel();
                String status = PowerModeApplier.statusNames.get(PowerModeApplier.batteryInfo.getStatus() + "");
                // The charging icon appears only for "Charging" (code 2) and "Full" (code 5),
                // matched case-insensitively. A code with any other name, or with no name, gets
                // the uncharged icon.
                if (!TextUtils.isEmpty(status)) {
                    if (status.equalsIgnoreCase("CHARGING") || status.equalsIgnoreCase("FULL")) {
                        img_status.setImageResource(R.drawable.status_charge_icon);
                    } else {
                        img_status.setImageResource(R.drawable.status_uncharge_icon);
                    }

                } else {
                    img_status.setImageResource(R.drawable.status_uncharge_icon);
                }
                // Plug codes map the same way: code 4 gives "Wireless", and codes 0 and 3 give
                // "Unknown".
                String plugged = PowerModeApplier.pluggedNames.get(PowerModeApplier.batteryInfo.getPlugged() + "");
                // This placeholder stays only when neither PowerModeApplier.batteryCapacity nor
                // stored details are present.
                txt_current.setText("Unknown mAH");
                if (PowerModeApplier.batteryCapacity != null) {
                    // Full capacity is shown as is, and current charge is capacity times level
                    // over 100, truncated, so "3000" at level 45 shows 1350mAH.
                    txt_full.setText(Integer.parseInt(PowerModeApplier.batteryCapacity) + "mAH");
                    txt_current.setText(Integer.parseInt(PowerModeApplier.batteryCapacity) * level / 100 + "mAH");

                }

                // Stored details take priority over PowerModeApplier.batteryCapacity because this
                // runs second.
                if (!batteryDetailsJson.equalsIgnoreCase("")) {
                    batteryDetails = gson.fromJson(batteryDetailsJson, Battery_Details.class);
                    // getBatterymAH must return a decimal integer string for parseInt.
                    txt_full.setText(Integer.parseInt(batteryDetails.getBatterymAH()) + "mAH");
                    txt_current.setText(Integer.parseInt(batteryDetails.getBatterymAH()) * level / 100 + "mAH");

                }

                txt_health.setText(health);
                txt_temp.setText(temp);
                txt_voltage.setText(voltage);
                txt_technology.setText(technology);
                txt_status.setText(status);
                txt_plugged.setText(plugged);
            } else if (currentPage == 3) {
                // The display mode is set back to 0 here too, as on page 1.
                AppPrefs.getInstance(MainApplication.instance).setDisplayMode(0);

                // The list is built only once per view, while recyclerView is not yet this view's.
                if(recyclerView != rootView.findViewById(R.id.simple_rv)) {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.simple_rv);
                    // getActivity supplies the layout manager's context here, while the filtering
                    // uses the activity field.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    // loadBatterySippers either finishes synchronously or hands off to a worker
                    // thread, and in both cases installs its own adapter on recyclerView, so
                    // recyclerView has to be assigned first.
                    loadBatterySippers();
                    // A second adapter is built from whatever batterySippers holds at this moment:
                    // the filtered list on the cached path. On the thread path, the worker swaps
                    // in its own adapter when it posts its result.
                    rankAdapter = new CpuCooleriAadapter();
                    if (batterySippers != null && batterySippers.size() > 0)
                        rankAdapter.setData(batterySippers);
                    recyclerView.setAdapter(rankAdapter);

                }
            }

        }
    }

    /**
     * Uses the list cached in OverHeatUtils.batterySippers when there is one, and otherwise reads
     * stats on a new thread. Both paths remove this app and system apps, then install a fresh
     * CpuCooleriAadapter, passing data only when the list is non-empty. recyclerView must be set
     * beforehand.
     */
    private void loadBatterySippers() {

        // batteryInfo survives between loads, so only the first call builds it.
        if(batteryInfo == null){
            batteryInfo = new BatteryInfo(MainApplication.instance);
        }
        if(OverHeatUtils.batterySippers!= null) {
            batterySippers = OverHeatUtils.batterySippers;

            // drop every entry that is this app or a system app
            for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
                // Each entry is checked by package name against the activity's own package and
                // against Utils.isSystemApp.
                if (batterySippers.get(i).getPackageName().equals(activity.getPackageName()) || Utils.isSystemApp(MainApplication.instance, batterySippers.get(i).getPackageName())) {
                    batterySippers.remove(i);
                    // The next entry has moved into slot i, so it is checked next.
                    i--;
                }
            }
            // A null or empty list still gets an adapter, just without setData.
            rankAdapter = new CpuCooleriAadapter();
            if (batterySippers != null && batterySippers.size() > 0)
                rankAdapter.setData(batterySippers);
            recyclerView.setAdapter(rankAdapter);
        } else {

            // The stats query runs off the UI thread, and all removals finish here before the
            // posted runnable reads the list.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    batterySippers = batteryInfo.getBatteryStats();
                    for (int i = 0; batterySippers != null && i < batterySippers.size(); i++) {
                        // Null entries, and entries without a package name, are skipped and stay
                        // in the list.
                        if(batterySippers != null &&  batterySippers.get(i) != null && batterySippers.get(i).getPackageName() != null) {
                            // This path checks system apps with the Facebook SDK's application
                            // context rather than MainApplication.instance.
                            if (batterySippers.get(i).getPackageName().equals(activity.getPackageName()) || Utils.isSystemApp(FacebookSdk.getApplicationContext(), batterySippers.get(i).getPackageName())) {
                                batterySippers.remove(i);
                                i--;
                            }
                        }
                    }

                    // Adapter changes are posted to the UI thread, where views may be touched;
                    // activity must still be non-null when the worker finishes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rankAdapter = new CpuCooleriAadapter();
                            if (batterySippers != null && batterySippers.size() > 0)
                                rankAdapter.setData(batterySippers);
                            recyclerView.setAdapter(rankAdapter);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Fills the shared name maps on PowerModeApplier, keyed by decimal code strings; page 1 reads
     * all three right after this call.
     */
    private void initLookupTables() {
        // Codes 0 and 1 both read "Unknown".
        PowerModeApplier.healthNames.put("0", "Unknown");
        PowerModeApplier.healthNames.put("1", "Unknown");
        PowerModeApplier.healthNames.put("2", "Good");
        PowerModeApplier.healthNames.put("3", "Over Heat");
        PowerModeApplier.healthNames.put("4", "Dead");
        PowerModeApplier.healthNames.put("5", "Over Voltage");
        PowerModeApplier.healthNames.put("6", "Unspecified Failure");
        PowerModeApplier.healthNames.put("7", "Cold");

        PowerModeApplier.statusNames.put("0", "Unknown");
        PowerModeApplier.statusNames.put("1", "Unknown");
        PowerModeApplier.statusNames.put("2", "Charging");
        PowerModeApplier.statusNames.put("3", "Discharging");
        PowerModeApplier.statusNames.put("4", "Not Charging");
        PowerModeApplier.statusNames.put("5", "Full");

        PowerModeApplier.pluggedNames.put("0", "Unknown");
        PowerModeApplier.pluggedNames.put("1", "AC");
        PowerModeApplier.pluggedNames.put("2", "USB");
        PowerModeApplier.pluggedNames.put("3", "Unknown");
        //add wireless charger
        PowerModeApplier.pluggedNames.put("4", "Wireless");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle; a missing key selects page 1.
        int page = this.getArguments().getInt("current_page", 1);
        currentPage = page;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cleared first, so a page number outside 1 to 3 returns null instead of an
        // older layout.
        rootView = null;
        // Only one of these three branches can match, since they test the same value.
        if(currentPage == 1){
            rootView = inflater.inflate(R.layout.betterystatus,container,false);
            updateViews();
        }

        if(currentPage == 2){
            rootView = inflater.inflate(R.layout.betteryinfo,container,false);
            updateViews();
        }

        if(currentPage == 3){
            rootView = inflater.inflate(R.layout.simple_recyclerview, container,false);
            updateViews();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An Activity passed to the constructor is kept; otherwise the attaching context is taken,
        // but only when it is an Activity.
        if(activity == null){
            if(context instanceof Activity){
                this.activity = (Activity) context;
            }
        }
    }

      @Override
    public void onAttach(Activity activity) {
        // Same rule as the Context overload: keep an existing activity, else take the one
        // attaching.
        super.onAttach(activity);
           if(this.activity == null){
               this.activity = activity;
           }
    }
}
