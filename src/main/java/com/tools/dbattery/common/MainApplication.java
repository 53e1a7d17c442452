/*
 * Application entry point, built on a daemon base class that receives a two-process configuration.
 * At start it publishes itself in the static instance, sets up crash and analytics reporting,
 * sizes view widths from the screen, and classifies the screen size. A background loader then
 * writes hard-coded battery time estimates for that size to BatteryPrefs and to static
 * PowerModeApplier fields, and parses a bundled device list. On the main thread it replaces the
 * estimates with the listed figures when the manufacturer and model match. The class also builds
 * the preset power modes, snapshots current settings as the default mode, and gathers per-app CPU
 * time on a separate thread.
 */
package com.tools.dbattery.common;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.os.PowerProfile;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.marswin89.marsdaemon.DaemonApplication;
import com.tools.dbattery.R;
import com.tools.dbattery.alive.Receiver1;
import com.tools.dbattery.alive.Receiver2;
import com.tools.dbattery.alive.Service1;
import com.tools.dbattery.alive.Service2;
import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.bean.MakedataModel;
import com.tools.dbattery.bean.Manufacture;
import com.tools.dbattery.bean.OverHeatUtils;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.bean.RealTimeProcessInfo;

import app.util.AppPrefs;
import app.util.DaemonConfig;
import app.util.FloatingViewManager;
import app.util.ThemeListDownloader;
import app.util.PowerModeApplier;
import app.util.AnalyticsLogger;
import app.util.NetworkUtils;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.CrashReporter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainApplication extends DaemonApplication {

    /**
     * Lists shared across the process for other components; this class only creates them empty.
     */
    public static List<ProcessInfo> processInfoList = new ArrayList<>();
    public static List<BatterySipper> batterySipperList = new ArrayList<>();
    public static List<RealTimeProcessInfo> realTimeProcessList = new ArrayList<>();
    /**
     * Assigned first in initialize. The static mode helpers and the icon fallback in Utils
     * dereference it, so they work only after the application has been created.
     */
    public static MainApplication instance = null;
    public FloatingViewManager monitor;

    /**
     * Preset modes built in initPresetModes and null before then. The getters hand out these same
     * objects, so a change made through one caller is seen by every other.
     */
    private static Advance_Mode_data prolongMode = null;
    private static Advance_Mode_data sleepMode = null;
    private static Advance_Mode_data prolongModeCopy = null;
    private static Advance_Mode_data generalMode = null;
    private static Advance_Mode_data defaultMode = null;

    // 1: small
    // 2: normal (or unknown)
    // 3: large
    // 4: xlarge
    public static int screenSizeType = 0;
    private String resultText;
    private BatteryDataLoader dataLoader;
    /**
     * Fetched on first use by updateDefaultMode and cached for the life of the process.
     */
    private static WifiManager wifiManager;
    private static AudioManager audioManager;
    private Document devicesDocument;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        // Must come first, because initPresetModes skips its work and updateDefaultMode
        // dereferences instance when it is null.
        instance = this;

        CrashReporter.start(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        initBatteryConfig();
        // check the screen size
        screenSizeType = getScreenSizeType(this);
        PowerModeApplier.onlineOpenCount = 0;
        // The size type is stored in BatteryPrefs and also handed to the loader, whose fallback
        // estimates depend on it.
        BatteryPrefs.setDeviceSizeFlag(this, screenSizeType);
        dataLoader = new BatteryDataLoader(screenSizeType);
        // Runs in the background, so the estimates and the device match may land after the steps
        // below have finished.
        dataLoader.execute("Asyntask Calling taskYear_Wise_Model ");

        // Builds the presets and then snapshots the current device settings into the default mode.
        initPresetModes();
        initOverheatData();
        monitor = new FloatingViewManager(this);

        ThemeListDownloader.downloadThemeList(this);
    }

    private void initBatteryConfig() {
        AppPrefs.enabled = true;
        AppPrefs.logger = AnalyticsLogger.getInstance(getApplicationContext());
        AppPrefs.viewWidths = new int[10];
        for (int i = 0; i < AppPrefs.viewWidths.length; i++) {
            AppPrefs.viewWidths[i] = -1;
        }

        // Converts the width to density-independent pixels. For example, 1080 px at density 3.0
        // gives 360, so slots 0, 1 and 3 to 5 become 340 and slot 2 becomes 320. Slots 6 to 9 keep
        // the -1 set above.
        int w = (int) (getResources().getDisplayMetrics().widthPixels / getResources()
                .getDisplayMetrics().density);
        AppPrefs.viewWidths[0] = w - 20;
        AppPrefs.viewWidths[1] = w - 20;
        AppPrefs.viewWidths[2] = w - 40;
        AppPrefs.viewWidths[3] = w - 20;
        AppPrefs.viewWidths[4] = w - 20;
        AppPrefs.viewWidths[5] = w - 20;

        // The static enabled flag and the instance's own enabled state are set separately: the
        // static flag is on and the instance is off.
        AppPrefs.getInstance(getApplicationContext()).setTag("");

        AppPrefs.getInstance(getApplicationContext()).setEnabled(false);
    }

    @Override
    protected DaemonConfig getDaemonConfigurations() {
        // Each entry names a process, the service class and the receiver class that the daemon
        // base class uses for that process.
        DaemonConfig.ProcessConfig mainProcess = new DaemonConfig.ProcessConfig(
                "com.tools.dbattery.alive:process1",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());
        DaemonConfig.ProcessConfig assistProcess = new DaemonConfig.ProcessConfig(
                "com.tools.dbattery.alive:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());
        DaemonConfig.Listener daemonListener = new EmptyDaemonListener();

        return new DaemonConfig(mainProcess, assistProcess, daemonListener);
    }

    /**
     * Every callback is empty, so daemon death and process starts cause no action in the app.
     */
    class EmptyDaemonListener implements DaemonConfig.Listener {

        @Override
        public void onWatchDaemonDead() {

        }

        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onAssistantStart(Context context) {

        }
    }

    /**
     * Does nothing while instance is null. The presets use fixed ids -2 to -4, and
     * updateDefaultMode uses -5.
     */
    private static void initPresetModes() {
        if (instance != null) {
            prolongMode = new Advance_Mode_data();
            prolongMode.setId(-2);
            prolongMode.setMute(false);
            prolongMode.setFlight_mode(false);
            prolongMode.setVibrate(false);
            prolongMode.setWifi(false);
            prolongMode.setBluetooth(false);
            prolongMode.setMobiledata(false);
            prolongMode.setName(instance.getResources().getString(R.string.prolong));
            // Brightness uses the 0 to 100 scale that updateDefaultMode produces. Standby time is
            // an index into PowerModeApplier.timeoutValues, as in that method.
            prolongMode.setBrightness(10);
            prolongMode.setStandbytime(2);
            prolongMode.setSynch(false);
            prolongMode.setTactile(false);

            // Has the same id and settings as prolongMode but is a separate object, so editing one
            // leaves the other unchanged.
            prolongModeCopy = new Advance_Mode_data();
            prolongModeCopy.setId(-2);
            prolongModeCopy.setMute(false);
            prolongModeCopy.setFlight_mode(false);
            prolongModeCopy.setVibrate(false);
            prolongModeCopy.setWifi(false);
            prolongModeCopy.setBluetooth(false);
            prolongModeCopy.setMobiledata(false);
            prolongModeCopy.setName(instance.getResources().getString(R.string.prolong));
            prolongModeCopy.setBrightness(10);
            prolongModeCopy.setStandbytime(2);
            prolongModeCopy.setSynch(false);
            prolongModeCopy.setTactile(false);

            generalMode = new Advance_Mode_data();
            generalMode.setId(-3);
            generalMode.setMute(false);
            generalMode.setFlight_mode(false);
            generalMode.setVibrate(false);
            // General differs from prolong by keeping wifi on, brightness at 50 and standby index
            // 3.
            generalMode.setWifi(true);
            generalMode.setBluetooth(false);
            generalMode.setMobiledata(false);
            generalMode.setName(instance.getResources().getString(R.string.general));
            generalMode.setBrightness(50);
            generalMode.setStandbytime(3);
            generalMode.setSynch(false);
            generalMode.setTactile(false);

            // Sleep is the only preset that mutes and turns on flight mode and sync.
            sleepMode = new Advance_Mode_data();
            sleepMode.setId(-4);
            sleepMode.setMute(true);
            sleepMode.setFlight_mode(true);
            sleepMode.setVibrate(false);
            sleepMode.setWifi(false);
            sleepMode.setBluetooth(false);
            sleepMode.setMobiledata(false);
            sleepMode.setName(instance.getResources().getString(R.string.sleep));
            sleepMode.setBrightness(10);
            sleepMode.setStandbytime(2);
            sleepMode.setSynch(true);
            sleepMode.setTactile(false);

            updateDefaultMode();
        }
    }

    /**
     * Refreshes the single default mode object in place, so anyone holding the result of
     * getDefaultMode sees the new values. It requires instance to be non-null.
     */
    public static void updateDefaultMode() {
        if (defaultMode == null) {
            defaultMode = new Advance_Mode_data();
        }
        if (defaultMode != null) {
            defaultMode.setId(-5);
            if (audioManager == null) {
                audioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                // Mute is taken from the voice call stream being at volume 0, not from the ringer.
                defaultMode.setMute(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == 0);
            }
            // Flight mode, and sync below, are always recorded as off for the default mode,
            // whatever the device shows.
            defaultMode.setFlight_mode(false);

            if(null == wifiManager){
                wifiManager = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
            }
            if (audioManager != null) {
                int ringerMode = audioManager.getRingerMode();
                defaultMode.setVibrate(ringerMode == AudioManager.RINGER_MODE_VIBRATE);
            }
            if (wifiManager != null) {
                defaultMode.setWifi(wifiManager.isWifiEnabled());
            }

            // When there is no Bluetooth adapter, the previous value is kept.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                defaultMode.setBluetooth(bluetoothAdapter.isEnabled());
            }

            TelephonyManager tm = (TelephonyManager) instance
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Mobile data is queried only when a SIM is present; an absent SIM records it as off.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                defaultMode.setMobiledata(false);
            } else {
                boolean mobile = NetworkUtils.isMobileDataEnabled(instance);
                defaultMode.setMobiledata(mobile);
            }

            defaultMode.setName(instance.getString(R.string.default_mode));
            // Converts the 0 to 255 system value to a percentage with integer division: 128 gives
            // 12800 / 255 = 50.
            defaultMode.setBrightness(getScreenBrightness() * 100 / 255);

            // The largest timeout not above the phone's (indices 0-4 seconds, 5-12 minutes). A
            // missing setting keeps index 0.
            int screenTimeout = Settings.System.getInt(instance.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 0);
            int standbytime = 0;
            // The loop has no break, so the highest index whose timeout fits is the one kept.
            for (int i = 0; i < PowerModeApplier.timeoutValues.length; i++) {
                if (PowerModeApplier.timeoutMillis(i) <= screenTimeout) {
                    standbytime = i;
                }
            }
            defaultMode.setStandbytime(standbytime);

            defaultMode.setSynch(false);

            int sensorFeedBack = Settings.System.getInt(
                    instance.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED,
                    0);
            // Only the value 1 counts as on, and a missing setting reads as 0 (off).
            defaultMode.setTactile(sensorFeedBack == 1);
        }
    }

    /**
     * Returns the raw system brightness, or 0 after logging when the setting is missing; the value
     * is not clamped here.
     */
    private static int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = instance.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * These getters return the shared preset objects, not copies.
     */
    public static Advance_Mode_data getProlongMode() {
        return prolongMode;
    }

    public static Advance_Mode_data getSleepMode() {
        return sleepMode;
    }

    public static Advance_Mode_data getProlongModeCopy() {
        return prolongModeCopy;
    }

    public static Advance_Mode_data getGeneralMode() {
        return generalMode;
    }

    public static Advance_Mode_data getDefaultMode() {
        return defaultMode;
    }

    /**
     * Each check masks the layout's size bits and compares them with one size constant, so at most
     * one flag is true. Every result is logged at error level.
     */
    public int getScreenSizeType(Context context) {
        boolean isXlargeScreen;
        boolean isLargeScreen;
        boolean isNormalScreen;
        boolean isSmallScreen;

        // checked here for extra large and set the value of screen type accordingly
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isXlargeScreen = true;
        } else {
            isXlargeScreen = false;
        }
        Log.e("xlarge", isXlargeScreen + "");

        // checked here for large and set the value of screen type accordingly
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }
        Log.e("large", isLargeScreen + "");

        // checked here for normal and set the value of screen type accordingly
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            isNormalScreen = true;
        } else {
            isNormalScreen = false;
        }
        Log.e("nrml", isNormalScreen + "");

        // checked here for small and set the value of screen type accordingly
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            isSmallScreen = true;
        } else {
            isSmallScreen = false;
        }
        Log.e("small", isSmallScreen + "");

        // Sizes are tested from largest to smallest, and an undefined size falls through to 2.
        if (isXlargeScreen) {
            return 4;
        } else if (isLargeScreen) {
            return 3;
        } else if (isNormalScreen) {
            return 2;
        } else if (isSmallScreen) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Runs loadBatteryDetails off the main thread and then matchDeviceModel on the main thread.
     * Both read and write batteryDetails and the static PowerModeApplier fields.
     */
    class BatteryDataLoader extends AsyncTask<String, String, String> {
        private String savedValue;
        /**
         * Screen size type from 1 to 4, which picks the table of fallback estimates that
         * loadBatteryDetails writes.
         */
        private int mode;
        private Battery_Details batteryDetails;

        public BatteryDataLoader(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return loadBatteryDetails(params);
        }

        @Override
        protected void onPostExecute(String result) {
            matchDeviceModel(result);
        }

        protected String loadBatteryDetails(String... params) {
            batteryDetails = new Battery_Details();
            // Capacity comes from the platform power profile and is truncated: 3000.0 becomes
            // "3000". The details are saved once with only this field before any estimate is set.
            String batteryCapacity = String.valueOf((int) new PowerProfile(
                    getApplicationContext()).getBatteryCapacity());
            batteryDetails.setBatterymAH(batteryCapacity);
            BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
            // At most one of the four blocks applies. Each writes the same five estimates to
            // PowerModeApplier and to batteryDetails and saves the JSON again. A mode outside 1 to
            // 4 leaves only the capacity saved.
            if (mode == 1) {
                PowerModeApplier.standbyTime = "700";//待机
                batteryDetails.setStandbytime("700");
                PowerModeApplier.talkTime = "8";//通话
                batteryDetails.setTalktime("8");
                PowerModeApplier.internetTime = "10";//上网
                batteryDetails.setInternet("10");
                PowerModeApplier.musicTime = "27";
                batteryDetails.setMusic("27");
                PowerModeApplier.videoTime = "16";
                batteryDetails.setVideo("16");
                BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
            }
            if (mode == 2) {//待机
                PowerModeApplier.standbyTime = "607";
                batteryDetails.setStandbytime("607");
                PowerModeApplier.talkTime = "8";//通话
                batteryDetails.setTalktime("8");
                PowerModeApplier.internetTime = "10";//上网
                batteryDetails.setInternet("10");
                PowerModeApplier.musicTime = "35";
                batteryDetails.setMusic("35");
                PowerModeApplier.videoTime = "25";
                batteryDetails.setVideo("25");
                BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
            }
            if (mode == 3) {//待机
                PowerModeApplier.standbyTime = "216";
                batteryDetails.setStandbytime("216");
                PowerModeApplier.talkTime = "28";//通话
                batteryDetails.setTalktime("28");
                PowerModeApplier.internetTime = "20";//上网
                batteryDetails.setInternet("20");
                PowerModeApplier.musicTime = "45";
                batteryDetails.setMusic("45");
                PowerModeApplier.videoTime = "35";
                batteryDetails.setVideo("35");
                BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
            }
            if (mode == 4) {//待机
                PowerModeApplier.standbyTime = "1230";
                batteryDetails.setStandbytime("1230");
                PowerModeApplier.talkTime = "28";//通话
                batteryDetails.setTalktime("28");
                PowerModeApplier.internetTime = "80";//上网
                batteryDetails.setInternet("80");
                PowerModeApplier.musicTime = "110";
                batteryDetails.setMusic("110");
                PowerModeApplier.videoTime = "90";
                batteryDetails.setVideo("90");
                BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
            }

            try {
                // Parses the bundled device list here, in the background, for matchDeviceModel.
                // Any Throwable is logged, and devicesDocument is then not assigned.
                InputStream stream = getResources().openRawResource(R.raw.android_devices);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                devicesDocument = builder.parse(stream);
                // Normalizing merges adjacent text nodes, so getFirstChild in matchDeviceModel
                // sees the whole text of a data element as one node.
                devicesDocument.getDocumentElement().normalize();
                stream.close();
            } catch (Throwable e) {
                Log.e("Exception :", e.toString());
            }
            return resultText;
        }

        // matches this device against the parsed device list
        protected void matchDeviceModel(String result) {
            // Expects Manufacturer elements with a "comapny" attribute. Each holds Model elements
            // with a "make" attribute, and those hold data elements whose text becomes the model's
            // figures in document order.
            NodeList manufacturers = devicesDocument.getElementsByTagName("Manufacturer");
            for (int i = 0; i < manufacturers.getLength(); i++) {
                Element e = (Element) manufacturers.item(i);
                // get a company names from xml file
                String companyName = e.getAttribute("comapny");
                Manufacture manufacturer = new Manufacture();
                manufacturer.setCompanyName(companyName);

                ArrayList<MakedataModel> models = new ArrayList<MakedataModel>();
                // getElementsByTagName searches all descendants, not just direct children.
                NodeList modelNodes = e.getElementsByTagName("Model");
                for (int j = 0; j < modelNodes.getLength(); j++) {
                    Element modelElement = (Element) modelNodes.item(j);
                    // get a model names from xml file
                    String modelName = modelElement.getAttribute("make");
                    MakedataModel makedataModel = new MakedataModel();
                    makedataModel.setModelName(modelName);
                    NodeList dataNodes = modelElement.getElementsByTagName("data");
                    String[] figures = new String[dataNodes.getLength()];
                    for (int k = 0; k < dataNodes.getLength(); k++) {
                        Element line = (Element) dataNodes.item(k);
                        figures[k] = line.getFirstChild().getNodeValue();
                    }
                    makedataModel.setFigures(figures);
                    models.add(makedataModel);
                }
                manufacturer.setModel(models);
                // Appends to the shared static list, so entries would pile up if this ran more
                // than once in a process.
                PowerModeApplier.manufactures.add(manufacturer);
            }

            // Manufacturer and model are compared ignoring case. The break leaves only the model
            // loop, so a later manufacturer entry with the same name could match and overwrite the
            // values again.
            String manufacture = Build.MANUFACTURER;
            String model = Build.MODEL;
            for (int i = 0; i < PowerModeApplier.manufactures.size(); i++) {
                String companyNames = PowerModeApplier.manufactures.get(i).getCompanyName();
                if (manufacture.equalsIgnoreCase(companyNames)) {
                    for (int j = 0; j < PowerModeApplier.manufactures.get(i).getModel().size(); j++) {
                        String modelname = PowerModeApplier.manufactures.get(i).getModel().get(j).getModelName();
                        if (modelname.equalsIgnoreCase(model)) {
                            batteryDetails.setManufacture(companyNames);
                            batteryDetails.setModel(modelname);
                            // A matching model needs at least seven figures. Indices 0 to 3 hold
                            // capacity, standby, talk and internet times, 5 holds music and 6
                            // holds video; index 4 is skipped.
                            PowerModeApplier.modelData = PowerModeApplier.manufactures.get(i).getModel().get(j).getFigures();
                            //电池容量
                            PowerModeApplier.batteryCapacity = PowerModeApplier.modelData[0];
                            batteryDetails.setBatterymAH(PowerModeApplier.batteryCapacity);

                            PowerModeApplier.standbyTime = PowerModeApplier.modelData[1];//待机
                            batteryDetails.setStandbytime(PowerModeApplier.standbyTime);
                            PowerModeApplier.talkTime = PowerModeApplier.modelData[2];//通话
                            batteryDetails.setTalktime(PowerModeApplier.talkTime);
                            PowerModeApplier.internetTime = PowerModeApplier.modelData[3];
                            batteryDetails.setInternet(PowerModeApplier.internetTime);
                            PowerModeApplier.musicTime = PowerModeApplier.modelData[5];
                            batteryDetails.setMusic(PowerModeApplier.musicTime);
                            PowerModeApplier.videoTime = PowerModeApplier.modelData[6];
                            batteryDetails.setVideo(PowerModeApplier.videoTime);
                            BatteryPrefs.setBatteryDetails(MainApplication.this, new Gson().toJson(batteryDetails));
                            break;
                        }
                    }
                }
            }
            // When the saved details are non-empty, the splash and device-data flags are turned
            // off.
            savedValue = BatteryPrefs.getBatteryDetails(MainApplication.this);

            if (!savedValue.equalsIgnoreCase("") && savedValue != null) {
                BatteryPrefs.setSplashFlag(MainApplication.this, false);
                BatteryPrefs.setDeviceDataFlag(MainApplication.this, false);
            }
            dataLoader.cancel(true);
        }
    }

    private void initOverheatData() {
        // nextInt(10) gives 0 to 9, so the stored number is 15 to 24, chosen anew on each process
        // start.
        ConfigPrefs.putInt("optimize_warming_number", new Random().nextInt(10) + 15);
        // CPU time is gathered on its own thread, and OverHeatUtils.batterySippers is replaced
        // only when that thread finishes.
        new Thread(){
            @Override
            public void run() {
                super.run();
                BatteryInfo batteryInfo = new BatteryInfo( MainApplication.this );
                OverHeatUtils.batterySippers = batteryInfo.getAppListCpuTime();
            }
        }.start();
    }
}
