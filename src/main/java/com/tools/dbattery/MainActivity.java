/*
 * Hosts the main screen: a toolbar with a navigation drawer, three tabs backed by a ViewPager, and
 * a weather shortcut. It also starts a location lookup whose result feeds a weather request.
 * requestLocation starts three sources that write coordinates into WeatherPrefs: a location
 * service, the fused location client through onConnected, and an HTTP IP lookup. Meanwhile the
 * handler polls those prefs every second until it finds usable coordinates or gives up. onResume
 * consumes one-shot flags from the launch intent and from ConfigPrefs to trigger a home-page
 * action or switch tabs. Back presses open an exit dialog that sends the user home and kills the
 * process.
 */
package com.tools.dbattery;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.NavigationMenuPresenter;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.SettingActivity;
import com.tools.dbattery.activity.SpinnerActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.WeatherActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.adapter.PagerAdapter.Main_Adapter;
import com.tools.dbattery.bean.IPBean;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.cpucool.CpuCoolingActivity;
import com.tools.dbattery.fragment.main.HomeFragment;
import com.tools.dbattery.helper.WeatherManager;
import com.tools.dbattery.service.MyLocationService;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import app.util.FullScreenAds;
import app.util.DensityUtils;
import app.util.AnalyticsLogger;
import app.util.WeatherPrefs;
import app.util.ConfigPrefs;
import app.util.NetworkUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * One instance serves as the drawer's item listener and as both GoogleApiClient callbacks, so menu
 * clicks and the fused-location connection result all arrive here.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.main_weather)
    LinearLayout mainWeather;
    /**
     * Built once in requestLocation. The null check there keeps repeated calls from connecting a
     * second client.
     */
    private GoogleApiClient apiClient;
    /**
     * Set in onConnected. It stays null until the client connects with a location permission
     * granted and a last location exists.
     */
    private Location lastLocation;
    @Bind(R.id.ll_main_title)
    LinearLayout llMainTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.nav_view)
    NavigationView navView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.tl_title)
    public TabLayout tlTitle;
    @Bind(R.id.vp)
    ViewPager vp;
    /**
     * The first child of the window content frame, which is kept so the status bar setup can pad
     * and colour it.
     */
    private View contentView;
    /**
     * Counts polls that found no usable coordinates. It is never reset, so the thresholds in the
     * handler are measured from this activity instance's first poll.
     */
    private long retryCount;

    /**
     * Created on the main thread during construction, so messages run there and may touch prefs
     * and start requests directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The polling loop. The first message is queued 2 s after requestLocation, and
                // each miss re-queues one 1 s later. Poll k therefore runs near 2+(k-1) s, so
                // retry 11 lands near 12 s and retry 19 near 20 s.
                case 2000:
                    // Polling proceeds only while WeatherPrefs.getNewsDetails returns non-null.
                    // Otherwise the message falls through without re-queueing, which ends the
                    // loop.
                    if (WeatherPrefs.getNewsDetails(MainActivity.this) != null) {
                        String autoLocationLatLon = WeatherPrefs.getAutoLocationLatLon(MainActivity.this);
                        String[] split = autoLocationLatLon.split(",");
                        // A first field of "999.0" is treated as having no coordinates yet. Any
                        // other value is parsed as latitude,longitude and used at once. Nothing is
                        // re-queued on this branch, so the loop stops here.
                        if (!"999.0".equals(split[0])) {
                            AnalyticsLogger.getInstance(MainActivity.this).logEvent("新用户", "定位成功");
                            WeatherManager.getInstance().requestWeather(Float.parseFloat(split[0]), Float.parseFloat(split[1]), MainActivity.this);
                            WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                        } else {
                            retryCount++;
                            // The next poll is queued before the checks below so that
                            // removeCallbacksAndMessages(null) further down also cancels it.
                            handler.sendEmptyMessageDelayed(2000, 1000);
                            // From the 11th miss onward, and only when a network is available, the
                            // IP-derived coordinates from requestIpLocation are tried each second.
                            if (retryCount > 10 && NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                AnalyticsLogger.getInstance(MainActivity.this).logEvent("新用户", "IP请求天气");
                                autoLocationLatLon = WeatherPrefs.getAutoLocationLatLonIp(MainActivity.this);
                                String[] split2 = autoLocationLatLon.split(",");
                                if (!"999.0".equals(split2[0])) {
                                    WeatherPrefs.setIpLocation(MainActivity.this, true);
                                    WeatherManager.getInstance().requestWeather(Float.parseFloat(split2[0]), Float.parseFloat(split2[1]), MainActivity.this);
                                    // Removes the retry queued above, so polling ends once IP
                                    // coordinates have been used.
                                    handler.removeCallbacksAndMessages(null);
                                    break;
                                } else {
                                    // The first-open flag is cleared even though no coordinates
                                    // were found, while polling continues toward the cutoff below.
                                    WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                                }
                            }
                            // From the 19th miss with a network available, the first-open flag is
                            // cleared and all queued polls are dropped, which ends the loop
                            // without a weather request.
                            if (retryCount > 18 && NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                WeatherPrefs.setFirstOpenApp(MainActivity.this, false);
                                handler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private Main_Adapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fields must be bound before setupAll, which reads toolbar, tlTitle, vp and the drawer
        // views.
        ButterKnife.bind(this);
        setupAll();
        // The launch is counted only when this app's package owns the top running task.
        if (isAppOnTop(MainApplication.instance)) {
            AnalyticsLogger.logSuperBatteryEvent("应用启动次数");
        }
        FullScreenAds.showEnterAd("主页进入全屏", 0);

    }

    /**
     * setupTabs creates pagerAdapter, which handleIntentExtras in onResume casts page 0 of.
     * startLocating begins the polling loop.
     */
    private void setupAll() {
        setupStatusBar();
        setupToolbarAndDrawer();
        setupTabs();
        startLocating();
        logToolbarAndTabLayout();
    }

    private void logToolbarAndTabLayout() {
        // Sums the unconstrained heights of the toolbar and the tab strip, then stores the total
        // in ConfigPrefs under the key as written.
        int height = measureViewSize(toolbar, true) + measureViewSize(tlTitle, true);
        ConfigPrefs.putInt("toobar_add_tablayout", height);
    }

    private void startLocating() {
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued polls so the handler does not read prefs or start weather requests after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so launch-intent flags are handled even when the activity comes
        // back to the front. The current-time write below records each resume.
        handleIntentExtras();
        selectPendingTabs();
        ConfigPrefs.putLong("show_shortcut_badger", System.currentTimeMillis());
    }

    private void selectPendingTabs() {
        // Each ConfigPrefs flag is a one-shot request that is cleared after use. If both are set,
        // index 2 is selected last and wins.
        if (ConfigPrefs.getBoolean("Main_tab2", false)) {
            TabLayout.Tab tab = tlTitle.getTabAt(1);
            tab.select();
            ConfigPrefs.putBoolean("Main_tab2", false);
        }
        if (ConfigPrefs.getBoolean("Main_tab3", false)) {
            TabLayout.Tab tab1 = tlTitle.getTabAt(2);
            tab1.select();
            ConfigPrefs.putBoolean("Main_tab3", false);
        }
    }

    public boolean isAppOnTop(Context context) {
        // Reads the top task's top activity and compares its package with this app's. This is true
        // when any activity of this app is in front, not only this one.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
//        取得当前展示的任务栈的最前端的一个弹出的任务 ,这个任务的栈顶的activity就是当前的activity
        ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
        String topActivityClassName = topActivity.getPackageName();
        return topActivityClassName != null && topActivityClassName.equals(getPackageName());
    }

    private void handleIntentExtras() {
        // The extra is overwritten with false after use, so later resumes with the same intent do
        // not reopen the CPU cooler.
        if (getIntent().getBooleanExtra("isBrocast", false)) {
            AnalyticsLogger.getInstance(MainApplication.instance).logEvent("温度_38_通知栏", "点击");
            ((HomeFragment) (pagerAdapter.getItem(0))).openCpuCooler();
            getIntent().putExtra("isBrocast", false);
        }
        if (getIntent().getBooleanExtra("isOptimize", false)) {
            ((HomeFragment) pagerAdapter.getItem(0)).startOptimizeAnimation();
            getIntent().putExtra("isOptimize", false);

        }
    }

    public void requestLocation() {
        // Schedules the first poll 2 s out, leaving time for the location sources started below to
        // write coordinates.
        handler.sendEmptyMessageDelayed(2000, 2000);
        WeatherPrefs.setAutoLocation(this, true);
        Intent intent = new Intent(this, MyLocationService.class);
        intent.putExtra("request", true);
        startService(intent);
        // The client is created and connected only once. onConnected then reads the last fused
        // location.
        if (apiClient == null) {
            Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(api)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            apiClient.connect();
        }
        // The IP lookup runs every time, in parallel with the other sources, and its result is
        // only used by the handler after 10 misses.
        requestIpLocation();

    }

    private void requestIpLocation() {
        // The lookup URL comes from ConfigPrefs and is logged at verbose level.
        final String url = ConfigPrefs.getIpLocationUrl();
        Log.v("ip", "ip:" + url);

        // enqueue runs the call off the main thread, and OkHttp invokes the callbacks on its
        // worker thread. Results reach the UI only through prefs that the handler later reads.
        new OkHttpClient().newCall(new Request.Builder()
                .url(url)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Gson gson = new Gson();
                        try {
                            // Non-JSON or mismatched bodies raise the caught exceptions and leave
                            // the prefs unchanged. A null parse result is skipped as well.
                            IPBean ipBean = gson.fromJson(response.body().string(), IPBean.class);
                            if (ipBean != null) {
                                AnalyticsLogger.getInstance(MainActivity.this).logEvent("新用户", "ip定位成功");
                                // Stores the response's query field as the user IP, then its
                                // latitude and longitude as the IP coordinates the handler falls
                                // back to.
                                WeatherPrefs.setUserIp(MainActivity.this, ipBean.getQuery());
                                WeatherPrefs.setAutoLocationLatLonIp(MainActivity.this, ipBean.getLat(), ipBean.getLon());
                            }
                        } catch (IllegalStateException | JsonSyntaxException e) {
                        }
                    }
                });
    }

    private void setupTabs() {
        // The title order fixes the page indices: 0 home, 1 charge, 2 monitor. This matches
        // getTabAt(1) and getTabAt(2) in selectPendingTabs and the page-0 casts in
        // handleIntentExtras.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.HOME));
        list.add(getResources().getString(R.string.CHARGE));
        list.add(getResources().getString(R.string.MONITOR));
        for (int i = 0; i < list.size(); i++) {
            tlTitle.addTab(tlTitle.newTab().setText(list.get(i)));//将数据添加到tablayout
        }
        // The adapter is created once per instance, with the same title list used for the tabs.
        if (pagerAdapter == null) {
            pagerAdapter = new Main_Adapter(getSupportFragmentManager(), list, this);
        }
        if (pagerAdapter != null) {
            vp.setAdapter(pagerAdapter);
        }
        tlTitle.setupWithViewPager(vp);//将tablayout和viewpager关联起来
        // Retains one page on either side of the current one.
        vp.setOffscreenPageLimit(1);
    }

    private void setupStatusBar() {
        Window window = getWindow();
        // A translucent status bar lets content draw under it. The content root is then padded
        // back down and coloured to fill that area.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The first child of the content frame is the root of activity_main, since setContentView
        // has already run.
        contentView = ((ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
        if (contentView != null) {
            // fitsSystemWindows adds padding for the status bar, so the toolbar is not drawn
            // beneath it.
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(getResources().getColor(R.color.color_main));
    }

    private void setupToolbarAndDrawer() {
        setSupportActionBar(toolbar);
        // Uses the same colour as the content root, so the status bar area and the toolbar read as
        // one band.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Adds the drawer icon to the toolbar. syncState below sets the icon to match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ); // toolbar 3行代码为左上角显示ico
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemTextColor(getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color));
        // Passing null removes tinting, so menu icons keep their own colours while text uses the
        // colour state list.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Separators become 1 dp lines in the given colour. DensityUtils converts the dp value to
        // pixels.
        tintNavigationSeparators(navigationView, getResources().getColor(R.color.color_efefef), DensityUtils.dpToPx(1.0F));
    }

    /**
     * Restyles the separator rows of a NavigationView menu by reaching the private RecyclerView
     * inside it.
     */
    public static void tintNavigationSeparators(final NavigationView navigationView,
                                                final @ColorInt int color,
                                                final int height) {
        try {
            // Reflection reads the view's private mPresenter and then the presenter's mMenuView.
            // If either field is absent or of another type, the catch below leaves the separators
            // unchanged.
            Field presenterField = navigationView.getClass().getDeclaredField("mPresenter");
            presenterField.setAccessible(true);
            NavigationMenuPresenter presenter = (NavigationMenuPresenter) presenterField.get(navigationView);
            Field menuViewField = presenter.getClass().getDeclaredField("mMenuView");
            menuViewField.setAccessible(true);
            final NavigationMenuView menuView = (NavigationMenuView) menuViewField.get(presenter);
            // Styling happens as each row is attached. Rows recycled or created on scroll are
            // therefore restyled each time they come back on screen.
            menuView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    RecyclerView.ViewHolder holder = menuView.getChildViewHolder(view);
                    // Separator rows are recognised only by the view holder's simple class name,
                    // because that class is not reachable to compare against.
                    if (holder != null && "SeparatorViewHolder".equals(holder.getClass().getSimpleName())) {
                        if (holder.itemView != null && holder.itemView instanceof FrameLayout) {
                            View separator = ((FrameLayout) holder.itemView).getChildAt(0);
                            separator.setBackgroundColor(color);
                            // The height is written into the existing layout params, then set
                            // again so the change triggers a new layout.
                            separator.getLayoutParams().height = height;
                            separator.setLayoutParams(separator.getLayoutParams());
                        }
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            });
        } catch (Throwable e) {
            // Any reflection or cast failure is only printed. The drawer still works, just with
            // its default separators.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each known item logs an analytics event and opens its screen. An unknown id still
        // reaches the drawer-closing code below.
        switch (id) {
            case R.id.nav_cpu_cooler:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开cpu");
                // Records when the CPU cooler was opened from the drawer. The extra passed to it
                // marks that it was opened from this screen.
                ConfigPrefs.putLong(this, "cpu_cool_click_time", System.currentTimeMillis());
                Intent intent = new Intent(this, CpuCoolingActivity.class);
                intent.putExtra("main2cpu", true);
                startActivity(intent);
                break;
            case R.id.nav_cpu_real_time:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开realtimeProcessInfo");
                startActivity(new Intent(this, CpuLoadActivity.class));
                break;
            case R.id.nav_junk_clean:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开junkClean");
                Intent junkIntent = new Intent(this, JunkCleanActivity.class);
                // As with the CPU cooler, the extra marks that the junk cleaner was opened from
                // the main screen.
                junkIntent.putExtra("main2clean", true);
                startActivity(junkIntent);
                break;
            case R.id.nav_today_usage:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开RankList");
                startActivity(new Intent(this, RankListActivity.class));
                break;
            case R.id.nav_cpu_battery_center:
                AnalyticsLogger.logEvent2("侧滑菜单", "Battery_center");
                startActivity(new Intent(this, TVCActivity.class));
                break;
            case R.id.nav_spinner:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开指尖陀螺");
                startActivity(new Intent(this, SpinnerActivity.class));
                break;
            case R.id.nav_setting:
                AnalyticsLogger.logEvent2("侧滑菜单", "打开设置界面");
                Intent intentSetting = new Intent(this, SettingActivity.class);
                startActivity(intentSetting);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, whether or not the id matched.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }

    /**
     * Called both through this annotation and through the binder's debounced listener on the same
     * view.
     */
    @OnClick(R.id.main_weather)
    public void onViewClicked() {
        AnalyticsLogger.logSuperBatteryEvent("主页面启动天气");
        startActivity(new Intent(this, WeatherActivity.class));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation needs a location permission, and either fine or coarse is enough.
        // Without one, nothing is read and the other sources must supply coordinates.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // A null result, meaning no recent location, is skipped. Otherwise the latitude
                // and longitude are saved for the handler's next poll.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    AnalyticsLogger.getInstance(this).logEvent("新用户", "fusedlocation定位成功");
                    WeatherPrefs.setAutoLocationLatLon(this, lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged. The location service and the IP lookup still feed the handler.
        AnalyticsLogger.getInstance(this).logEvent("新用户", "fusedlocation定位失败");
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never closes this screen directly, even
        // with the drawer open.
        showExitDialog();
    }

    private void showExitDialog() {
        String exitMessages = getString(R.string.woluld_you_like_to_exit);
        String msg = String.format(exitMessages, getString(R.string.app_name));
        // The quit ad is requested before the dialog is built, whether or not the user confirms.
        FullScreenAds.showQuitAd("主页退出", 0);
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the user is taken to the home screen and the process is
                        // ended. Cancel has no listener and only dismisses the dialog.
                        dialog.dismiss();
                        exitToHome();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    public void exitToHome() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);

        homeIntent.addCategory(Intent.CATEGORY_HOME);

        // The home intent is started as a new task, so the launcher comes to the front.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(homeIntent);
        // Ends this app's whole process, not only this activity, so every screen and service in it
        // stops.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void startMainActivity(Activity activity) {
        // The intent is built from the application context and flagged as a new task. The calling
        // activity is then finished, so it is not left beneath the main screen.
        Intent intent = new Intent(MainApplication.instance, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * Returns the view's natural size when unconstrained, or 0 for a null view. The other
     * dimension is passed as 0, which has the same mode as UNSPECIFIED.
     */
    public static int measureViewSize(View view, boolean isHeight) {
        if (view != null) {
            if (isHeight) {
                // An UNSPECIFIED spec of size 0 lets the view report its desired height regardless
                // of the parent, which fits measuring before layout.
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(h, 0);
                return view.getMeasuredHeight();
            } else {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(0, w);
                return view.getMeasuredWidth();
            }
        }
        return 0;
    }
}
