/*
 * Shows current conditions, an hourly chart and a daily chart, all parsed from weather JSON cached
 * in WeatherPrefs. onCreate binds views, registers weatherReceiver, may start one fetch through
 * WeatherManager, and then renders whatever is cached. Fetch results arrive as broadcasts whose
 * handlers re-run loadWeatherData on the cache. When no usable data exists, loadWeatherData shows
 * the refresh spinner and arms timeoutHandler, which closes the screen after ten seconds unless a
 * later load succeeds and cancels it. The fields weatherData, currentlyData, dailyData and
 * hourlyData carry the last successful parse between loads.
 */
package com.tools.dbattery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.WeatherDataBean;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.helper.WeatherManager;
import com.tools.dbattery.view.TempGraphView;
import com.tools.dbattery.view.WindPath;

import app.util.AppPrefs;
import app.util.InterstitialAds;
import app.util.AnalyticsLogger;
import app.util.WeatherPrefs;
import app.util.WeatherUtils;
import app.util.TimeUtils;

import java.util.List;

public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreate. Fields are package-visible because the binder
     * writes them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.today_top_layout)
    RelativeLayout TopLayout;
    @Bind(R.id.today_weather_temp)
    TextView mTemp;
    @Bind(R.id.today_weather_states)
    TextView mStates;
    @Bind(R.id.today_weather_min)
    TextView mTempMin;
    @Bind(R.id.today_weather_max)
    TextView mTempMax;
    @Bind(R.id.tv_sunrise_content)
    TextView mSunriseText;
    @Bind(R.id.tv_sunset_content)
    TextView mSunsetText;
    @Bind(R.id.humidity_text)
    TextView mHumidityText;
    @Bind(R.id.pressure_text)
    TextView mPressureText;
    @Bind(R.id.visibility_text)
    TextView mVisibilityText;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.today_weather_icon)
    ImageView mWeatherIcon;
    @Bind(R.id.scrollview)
    NestedScrollView mScrollView;
    @Bind(R.id.time)
    TextView mTimeTextView;
    @Bind(R.id.hourChartView)
    TempGraphView mHourChartView;
    @Bind(R.id.dayChartView)
    TempGraphView mDayChartView;
    @Bind(R.id.wind_speed)
    TextView mWindText;
    @Bind(R.id.wind_speed2)
    TextView mWindText2;
    @Bind(R.id.today_weather_feelslike)
    TextView mFeelsLike;
    @Bind(R.id.refresh_time)
    TextView mRefreshTime;
    @Bind(R.id.data_layout)
    LinearLayout mDatalayout;
    @Bind(R.id.data_source)
    TextView mDataSorce;
    @Bind(R.id.windPath)
    WindPath mWindPath;
    private final String TAG = getClass().getSimpleName();
    /**
     * Keeps its previous value when the cache is empty or fails to parse. On the first load it is
     * null in those cases.
     */
    private WeatherDataBean weatherData;
    private WeatherDataBean.CurrentlyBean currentlyData;
    private List<WeatherDataBean.HourlyBean.DataBean> hourlyData;
    private List<WeatherDataBean.DailyBean.DataBean> dailyData;
    private String icon;
    private boolean noFullScreen;
    /**
     * Passed as the forecast length to every WeatherManager.requestWeather call from this screen.
     */
    private int forecastDays = 5;
    private boolean refreshing = false;
    private IntentFilter intentFilter;
    private boolean autoRefreshEnabled = false;
    private int retryCount = 0;

    /**
     * Success and refresh both re-read the cache and hide the spinner; refresh also shows a toast.
     * Failure shows a toast and hides the spinner, leaving the displayed data unchanged. A
     * time-tick intent matches none of the branches.
     */
    private BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weather_success_action")) {
                loadWeatherData();
                stopRefreshing();
            } else if (intent.getAction().equals("weather_refresh_action")) {
                Toast.makeText(WeatherActivity.this, R.string.refresh_uccess, Toast.LENGTH_LONG).show();
                loadWeatherData();
                stopRefreshing();
            } else if (intent.getAction().equals("weather_fail_action")) {
                Toast.makeText(WeatherActivity.this, R.string.fail, Toast.LENGTH_LONG).show();
                stopRefreshing();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Must run before anything touches a bound view. readNoFullScreenExtra runs next because
        // the interstitial check depends on its result.
        ButterKnife.bind(WeatherActivity.this);
        readNoFullScreenExtra();
        AppPrefs.getInstance(MainApplication.instance).setWeatherState(0);
       // The interstitial is skipped when the screen was opened with the main_no_full extra.
       if(!noFullScreen){
           InterstitialAds.showInterstitial("天气页面",0);
       }
        setupWindow();
        AnalyticsLogger.getInstance(this).logEvent("屏幕浏览天气界面", "页面开启");
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("weather_fail_action");
        intentFilter.addAction("weather_refresh_action");
        intentFilter.addAction("weather_success_action");
        // Registered before the fetch below, so the result broadcast of that request can be
        // received.
        registerReceiver(weatherReceiver, intentFilter);
        // Fetch once on entry when the last refresh is older than ten minutes
        if (WeatherPrefs.getAutoRefreshTime(this) == 0 && !WeatherPrefs.isFirstOpenApp(this)
                && (System.currentTimeMillis() - WeatherPrefs.getRefreshTime(this)) > 10 * 60 * 1000
                && WeatherPrefs.isFirstEnter(this)) {
            // For example, a last refresh 11 minutes ago gives 660000 ms, which is greater than
            // 600000, so a fetch starts. The first-enter flag is cleared first, so this branch
            // runs only once until something sets the flag again.
            WeatherPrefs.setFirstEnter(this, false);
            WeatherManager.requestWeather(this, forecastDays);
        }
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // Placeholder title; loadWeatherData replaces it with the stored city name when one
            // exists.
            ab.setTitle("---");
            ab.setDisplayShowCustomEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after the toolbar is set up, because it writes the toolbar title.
        loadWeatherData();
    }

    /**
     * Writes false back into the activity's intent, so later reads of that same intent no longer
     * see the extra as true.
     */
    private void readNoFullScreenExtra() {
        boolean extra = getIntent().getBooleanExtra("main_no_full", false);
        if (extra) {
            noFullScreen = true;
            getIntent().putExtra("main_no_full", false);
        }
    }

    /**
     * Makes the status bar translucent. It then lets the content root fit system windows and
     * paints it blue, so the layout sits below the status bar and the bar area shows that colour.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View agentView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (agentView != null) agentView.setFitsSystemWindows(true);
        agentView.setBackgroundColor(getResources().getColor(R.color.color_main_2196f3));
    }

    /**
     * Called on every successful loadWeatherData, so each load requests a banner into adViewffff
     * again.
     */
    public void showWeatherAd() {
        InterstitialAds.showBanner((FrameLayout) findViewById(R.id.adViewffff),
                "天气展示广告", 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout so it cannot finish the activity after destruction. The
        // unregister matches the register in onCreate.
        timeoutHandler.removeMessages(100);
        unregisterReceiver(weatherReceiver);
    }

    private void loadWeatherData() {
        String details = WeatherPrefs.getNewsDetails(this);
        Log.e("newsjson", details);
        Gson gson = new Gson();
        // An empty cache skips parsing. A JSON syntax error is logged and leaves weatherData as it
        // was, so both cases fall through to the null check with the old value.
        if (!"".equals(details)) {
            mDatalayout.setVisibility(View.VISIBLE);
            stopRefreshing();
            try {
                weatherData = gson.fromJson(details, WeatherDataBean.class);
            } catch (JsonSyntaxException e) {
                Log.e("error", e.toString());
            }

        }
        // No data yet. Each such call queues another message 100 after 10000 ms; a later
        // successful load removes all of them before they fire.
        if (weatherData == null) {
            mDatalayout.setVisibility(View.INVISIBLE);
            mRefreshLayout.setRefreshing(true);
            // Give up and close the screen if no data arrives in time
            timeoutHandler.sendEmptyMessageDelayed(100, 10000);
            return;
        }
        timeoutHandler.removeMessages(100);
        // dailyData must be assigned before setCurrentlyData, which reads dailyData.get(0) for
        // sunrise and sunset. If daily or hourly data is absent, the list from the previous load
        // is kept.
        currentlyData = weatherData.getCurrently();
        if (weatherData != null && weatherData.getDaily() != null && weatherData.getDaily().getData() != null) {
            dailyData = weatherData.getDaily().getData();
        }
        if (weatherData.getHourly() != null) {
            hourlyData = weatherData.getHourly().getData();
        }
        setCurrentlyData(currentlyData);
        setDailyData(dailyData);
        setHourlyData(hourlyData);
        // When no city name is stored, the previous title stays, which is "---" on the first load.
        if (!"".equals(WeatherPrefs.getCityName(this))) {
            mToolbar.setTitle(WeatherPrefs.getCityName(this));
        }
        // Announces each successful load with a notify_main_data broadcast.
        sendBroadcast(new Intent("notify_main_data"));
        mDataSorce.setOnClickListener(this);
        // Pull-to-refresh is wired only after data has loaded, and each load replaces the
        // listener. The swipe flags a manual refresh on the shared WeatherManager, and its outcome
        // comes back through weatherReceiver.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WeatherManager.getInstance().setManualRefresh(true);
                WeatherManager.getInstance();
                WeatherManager.requestWeather(WeatherActivity.this, forecastDays);

            }
        });
        showWeatherAd();

    }

    /**
     * The null check allows this to be called even when the refresh view is not bound.
     */
    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * When opened with main_no_full, back starts MainActivity from the application context. That
     * context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed. The flag is then cleared,
     * so the next back press takes the normal path.
     */
    @Override
    public void onBackPressed() {
        if(noFullScreen){
            Intent intent = new Intent(MainApplication.instance, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.instance.startActivity(intent);
            noFullScreen = false;
        }else {
            super.onBackPressed();
        }

    }


    /**
     * Message 100 means no data arrived within the delay set in loadWeatherData. It shows a toast
     * and closes the screen.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.makeText(WeatherActivity.this, R.string.no_tianqi_infomation, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * Min and max use the same formatting arguments as the feels-like value.
     */
    public void setTempRange(int min, int max) {
        SpannableString mintempString = WeatherUtils.formatTemperature(min, this, 16, 15);
        SpannableString maxtempString = WeatherUtils.formatTemperature(max, this, 16, 15);
        mTempMin.setText(mintempString);
        mTempMax.setText(maxtempString);

    }

    /**
     * The range comes from the first day only, truncated by the int cast, so 21.8 becomes 21. The
     * chart receives the list even when it is null or empty, and in that case the range text is
     * left unchanged.
     */
    public void setDailyData(List<WeatherDataBean.DailyBean.DataBean> weatherDay) {
        if (weatherDay != null) {
            if (weatherDay.size() >= 1) {
                setTempRange((int) weatherDay.get(0).getTemperatureMin(), (int) weatherDay.get(0).getTemperatureMax());
            }
        }
        mDayChartView.setWeatherDayData(weatherDay);
    }

    private void setHourlyData(List<WeatherDataBean.HourlyBean.DataBean> weatherHour) {
        mHourChartView.setWeatherHourData(weatherHour);
    }

    /**
     * Does nothing when currently is null. Sunrise and sunset come from dailyData's first entry, and
     * keep their text when there is none.
     */
    private void setCurrentlyData(WeatherDataBean.CurrentlyBean currently) {
        if (currently != null) {
            icon = currently.getIcon();
            // The int cast truncates toward zero, so 23.7 shows as 23 and -0.5 as 0.
            SpannableString tempString = WeatherUtils.formatTemperature((int) currently.getTemperature(), this, 90, 60);
            mTemp.setText(tempString);
            mStates.setText(currently.getSummary());
            mStates.setSelected(true);
            if (dailyData != null && dailyData.size() > 0) {
                // The getter's result is cast to long before multiplying by 1000. A value of
                // 1,700,000,000 seconds therefore becomes 1,700,000,000,000 ms without int
                // overflow.
                mSunriseText.setText(TimeUtils.formatTime((long) dailyData.get(0).getSunriseTime() * 1000));
                mSunsetText.setText(TimeUtils.formatTime((long) dailyData.get(0).getSunsetTime() * 1000));
            }
            mFeelsLike.setText(WeatherUtils.formatTemperature((int) currently.getApparentTemperature(), this, 16, 15));
            // The humidity fraction is scaled and truncated, so 0.656 shows as 65%.
            mHumidityText.setText((int) (currently.getHumidity() * 100) + "%");
            mPressureText.setText(currently.getPressure() + "KPa");
            // A visibility of exactly zero is shown as None rather than 0km.
            if (currently.getVisibility() != 0) {
                mVisibilityText.setText(currently.getVisibility() + "km");
            } else {
                mVisibilityText.setText("None");
            }
            mWeatherIcon.setImageBitmap(WeatherUtils.getWeatherIcon(this, currently.getIcon()));
            mWindText.setText(currently.getWindSpeed() + "m/s");
            mWindText2.setText(currently.getWindSpeed() + "m/s");
            // The refresh time is read from WeatherPrefs, not from the parsed data.
            mRefreshTime.setText(String.format(getString(R.string.refresh_time2), TimeUtils.formatDateTime(WeatherPrefs.getRefreshTime(this))));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
