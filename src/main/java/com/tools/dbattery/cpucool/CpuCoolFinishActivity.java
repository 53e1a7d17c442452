/*
 * Shows the result screen after CPU cooling. It fills in battery capacity, temperature and
 * voltage, slides a result panel up, shows ads once the panel lands, and then either runs a
 * 60-second countdown with a spinning icon or marks cooling as done at once. onCreate fixes the
 * order of steps: views are bound first, then setupContent assigns closeIcon and starts a
 * background app-cache scan, and only after that do the animation methods use closeIcon. Intent
 * extras choose which follow-up cards the panel offers, and onViewClicked handles taps on them,
 * mostly by opening another screen and finishing this one.
 */
package com.tools.dbattery.cpucool;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.WeatherActivity;
import com.tools.dbattery.activity.csr.RankListActivity;
import com.tools.dbattery.activity.csr.SaverModeActivity;
import com.tools.dbattery.adapter.RankAadapter_size5;
import com.tools.dbattery.bean.Appli;
import com.tools.dbattery.bean.BatteryInfo;
import com.tools.dbattery.bean.Battery_Details;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.service.NightShiftService;
import com.tools.dbattery.cpucool.view.RecyclerScrollview;

import app.util.AppConfig;
import app.util.AppCacheScanner;
import app.util.AppPrefs;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.DimenUtils;
import app.util.AnalyticsLogger;
import app.util.InterstitialAds;
import app.util.PowerModeApplier;
import app.util.ProcessMonitor;
import app.util.SpanTextHelper;
import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CpuCoolFinishActivity extends BaseActivity {

	@Bind(R.id.toolbar_cpucool_finish)
	Toolbar toolbarCpucoolFinish;
	@Bind(R.id.app_bar_layout)
	AppBarLayout appBarLayout;
	@Bind(R.id.iv_cpu_close_show)
	ImageView ivCpuCloseShow;
	@Bind(R.id.fl_optimize1)
	FrameLayout flOptimize1;
	@Bind(R.id.temperature_icon)
	ImageView temperatureIcon;
	@Bind(R.id.tv_am_temperature)
	TextView tvAmTemperature;
	@Bind(R.id.voltage_icon)
	ImageView voltageIcon;
	@Bind(R.id.tv_am_voltage)
	TextView tvAmVoltage;
	@Bind(R.id.capacity_icon)
	ImageView capacityIcon;
	@Bind(R.id.tv_am_capacity)
	TextView tvAmCapacity;
	@Bind(R.id.ll_am_tvc)
	LinearLayout llAmTvc;
	@Bind(R.id.tv_junkclean_tv)
	TextView tvJunkcleanTv;
	@Bind(R.id.cv_junkclean)
	CardView cvJunkclean;
	@Bind(R.id.iv_is_shortcut_open)
	ImageView ivIsShortcutOpen;
	@Bind(R.id.tv_is_shortcut_open)
	TextView tvIsShortcutOpen;
	@Bind(R.id.cv_is_shortcut_open)
	CardView cvIsShortcutOpen;
	@Bind(R.id.cv_savermode)
	CardView cvSavermode;
	@Bind(R.id.cv_weather)
	CardView cvWeather;
	@Bind(R.id.tv_ao_update_time)
	TextView tvAoUpdateTime;
	@Bind(R.id.lv_rankinglist)
	RecyclerView lvRankinglist;
	@Bind(R.id.ll_ranklist)
	LinearLayout llRanklist;
	@Bind(R.id.ll_custom_dialog_cpu)
	LinearLayout llCustomDialogCpu;
	@Bind(R.id.sv)
	RecyclerScrollview sv;
	@Bind(R.id.tv_accf_des)
	TextView tvAccfDes;

	private BatteryInfo batteryInfo;
	/**
	 * Created once in setupRankList and reused on later calls, so its item click listener is
	 * registered only once.
	 */
	private RankAadapter_size5 rankAdapter;
	/**
	 * Same view as ivCpuCloseShow, looked up again in setupCloseIcon; it must be assigned before
	 * startCoolingAnimation or showCoolingComplete runs.
	 */
	private ImageView closeIcon;
	/**
	 * Kept so onDestroy can cancel it; it stays null when the cooler flag is off and no countdown
	 * runs.
	 */
	private ValueAnimator coolingAnimator;
	private AppCacheScanner cacheScanner;
	/**
	 * Set to true by the worker thread right after it replaces appList.
	 */
	private boolean appsLoaded;
	public List<Appli> appList;
	public List<Appli> cachedApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpu_cool_finish);
		// Binding has to come first, because every method called below reads the bound fields.
		ButterKnife.bind(this);
		AppPrefs.getInstance(MainApplication.instance).setFlag(1);
		AppPrefs.getInstance(MainApplication.instance).setFlag(0);

		AnalyticsLogger.getInstance(getApplicationContext()).logEvent("CPU降温结束界面", "show");

		setupToolbar();
		refreshBatteryStats();
		// Must run before the cooling branch below, because it is what assigns closeIcon.
		setupContent();
		llCustomDialogCpu.setVisibility(View.VISIBLE);

		slideInResultPanel();

		// When cpu_cooler_isOpen is stored as true, the countdown runs and ends in the completed
		// state; otherwise the completed state is shown straight away.
		if (ConfigPrefs.getBoolean("cpu_cooler_isOpen", false)) {
			startCoolingAnimation();
		} else {
			showCoolingComplete();
		}

	}

	private void startCoolingAnimation() {
		// Pivoting at half the view's own width and height spins the icon about its center; each
		// full turn takes 5 seconds and repeats until cancelled.
		final RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(5000);
		animation.setRepeatCount(Animation.INFINITE);
		closeIcon.startAnimation(animation);

		// Counts from 60 down to 0 over 60 000 ms with a linear interpolator, so the number drops
		// by one about every second. For example, 15 s in, the text reads "45s " followed by the
		// string resource.
		coolingAnimator = ValueAnimator.ofInt(60, 0);
		coolingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animatedValue = (int) coolingAnimator.getAnimatedValue();
				tvAccfDes.setText(animatedValue + "s " + MainApplication.instance.getResources().getString(R.string.to_reach_the_best_cooling_effect));
			}
		});
		coolingAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				showCoolingComplete();
				// stop the endless icon rotation once the countdown is over
				if (animation != null) {
					animation.cancel();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		coolingAnimator.setInterpolator(new LinearInterpolator());
		coolingAnimator.setDuration(60000);
		coolingAnimator.start();

	}

	/**
	 * Swaps the icon image and replaces the countdown text. It is called either when the countdown
	 * ends or instead of running one, so no countdown update overwrites it afterwards.
	 */
	private void showCoolingComplete() {
		closeIcon.setImageResource(R.mipmap.finish);
		tvAccfDes.setText(MainApplication.instance.getResources().getString(R.string.cooling_completed));
	}

	/**
	 * The capacity text is set in up to three steps, and the last available source wins: first the
	 * Unknowna string, then level times PowerModeApplier.batteryCapacity, then level times the
	 * stored Battery_Details value. Multiplication happens before integer division; for example,
	 * level 80 and capacity "4000" give 80*4000/100 = 3200, shown as "3200mAH".
	 */
	private void refreshBatteryStats() {
		Gson gson = new Gson();
		tvAmCapacity.setText(R.string.Unknowna);

		int level = PowerModeApplier.batteryInfo.getLevel();
		if (PowerModeApplier.batteryCapacity != null) {

			tvAmCapacity.setText(level * Integer.parseInt(PowerModeApplier.batteryCapacity) / 100 + "mAH");
		}
		String batteryDetails = BatteryPrefs.getBatteryDetails(this);
		// An empty stored string means no details were saved, so the earlier value stays.
		if (!batteryDetails.equalsIgnoreCase("")) {
			Battery_Details details = gson.fromJson(batteryDetails, Battery_Details.class);
			tvAmCapacity.setText(level * Integer.parseInt(details.getBatterymAH()) / 100 + "mAH");
		}
		// The raw reading is divided by 10; for example, 325 becomes "32.5℃".
		String temperature = PowerModeApplier.batteryInfo.getTemperature() / 10.0f + "℃";
		tvAmTemperature.setText(temperature);
		// Converts to volts and rounds to one decimal: 4123 becomes 4.123, times 10 gives 41.23,
		// Math.round gives 41, and dividing by 10 yields 4.1, shown as "4.1V".
		float voltage = (float) Math.round((PowerModeApplier.batteryInfo.getVoltage() / 1000.0f) * 10.0f) / 10.0f;
		tvAmVoltage.setText(voltage + "V");
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cpucool_finish);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);
		// View.setElevation exists only from API 21 on, hence the version check before flattening
		// the toolbar's shadow as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setElevation(0);
		}
		// The up arrow acts like the back key, and the event is logged after onBackPressed has
		// been asked to close the screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				AnalyticsLogger.getInstance(getApplicationContext()).logEvent("CPU清理结束", "返回");

			}
		});
	}

	private void slideInResultPanel() {
		AnalyticsLogger.getInstance(getApplicationContext()).logEvent("CPU降温", "扫描结束弹出结果页面");
		llCustomDialogCpu.setVisibility(View.VISIBLE);
		if (!ConfigPrefs.getBoolean("isHomeScreenLock",false)) {
		}
		// Card visibilities are settled before the slide starts, so the panel moves in already
		// showing its content.
		applyEntryMode();

		// Slides the panel vertically from 620dp to 170dp below its laid-out position over
		// AppConfig.transitionDuration; both offsets are converted to pixels for the screen's
		// density.
		TranslateAnimation animation = new TranslateAnimation(0, 0, DimenUtils.dpToPx(MainApplication.instance, 620), DimenUtils.dpToPx(MainApplication.instance, 170));
		animation.setDuration(AppConfig.transitionDuration);
		animation.setInterpolator(new LinearInterpolator());
		llCustomDialogCpu.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Ads are requested only once the slide has finished: a native one placed into
				// flOptimize1, then a full-screen one.
				InterstitialAds.show(flOptimize1, "cpu结束Native", 1);
				InterstitialAds.show("cpu全屏", 0);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Extras are checked in a fixed order, main2cpu, then optimize2cpu, then junk2cpu, and only
	 * the first one found true applies. With none set, every card keeps the visibility its layout
	 * gives it. The matched extra is reset to false on the activity's intent, so that intent does
	 * not trigger the same branch again.
	 */
	private void applyEntryMode() {
		if (getIntent().getBooleanExtra("main2cpu", false)) {
			getIntent().putExtra("main2cpu", false);
			llAmTvc.setVisibility(View.VISIBLE);
			// offer junk clean only if the last clean was a while ago
			cvJunkclean.setVisibility(System.currentTimeMillis() - ConfigPrefs.getLong(this, "junkclean_click_time", 0L) > 300010L ? View.VISIBLE : View.GONE);
			// The shortcut offer disappears once QuickPanel is stored as true, which onViewClicked
			// does when the offer is accepted.
			cvIsShortcutOpen.setVisibility(ConfigPrefs.getBoolean("QuickPanel", false) ? View.GONE : View.VISIBLE);
			cvSavermode.setVisibility(View.GONE);
			cvWeather.setVisibility(View.GONE);
			llRanklist.setVisibility(View.GONE);
		} else if (getIntent().getBooleanExtra("optimize2cpu", false)) {
			getIntent().putExtra("optimize2cpu", false);
			llAmTvc.setVisibility(View.GONE);
			cvJunkclean.setVisibility(View.GONE);
			cvIsShortcutOpen.setVisibility(View.GONE);
			cvSavermode.setVisibility(View.VISIBLE);
			cvWeather.setVisibility(View.VISIBLE);
			llRanklist.setVisibility(View.VISIBLE);
		} else if (getIntent().getBooleanExtra("junk2cpu", false)) {
			getIntent().putExtra("junk2cpu", false);
			llAmTvc.setVisibility(View.VISIBLE);
			cvJunkclean.setVisibility(View.GONE);
			cvIsShortcutOpen.setVisibility(View.GONE);
			cvSavermode.setVisibility(View.GONE);
			cvWeather.setVisibility(View.GONE);
			llRanklist.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sets up the ranking list as a vertical, fixed-size list and calls setupCloseIcon, which
	 * starts the background app scan. The rank list is filled only when
	 * MainApplication.batterySipperList is already non-null.
	 */
	private void setupContent() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		lvRankinglist.setLayoutManager(manager);
		lvRankinglist.setHasFixedSize(true);
		SpanTextHelper.showJunkFilesFound(tvJunkcleanTv);
		setupCloseIcon();
		new SimpleDateFormat("mm:ss").format(new Date());

		batteryInfo = new BatteryInfo(this);
		batteryInfo.setMinPercentOfTotal(0.1);

		if (MainApplication.batterySipperList != null) {
			setupRankList();
		}

	}

	/**
	 * Tapping any row opens RankListActivity, whatever its position. When the sipper list is
	 * missing, a retry is posted 3 s later on the current thread's handler; it sets the data if
	 * the list has appeared by then and attaches the adapter again.
	 */
	private void setupRankList() {
		if (rankAdapter == null) {
			rankAdapter = new RankAadapter_size5();
			rankAdapter.setOnItemClickListener(new RankAadapter_size5.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					Intent intent = new Intent(MainApplication.instance, RankListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
		if(MainApplication.batterySipperList!=null) {
			rankAdapter.setData(MainApplication.batterySipperList);
		}else {
			ProcessMonitor.removeSelfFromBatteryStats();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(MainApplication.batterySipperList!=null) {
						rankAdapter.setData(MainApplication.batterySipperList);
					}
					lvRankinglist.setAdapter(rankAdapter);
				}
			}, 3000);
		}
		// The adapter is attached right away, even before any data is set.
		lvRankinglist.setAdapter(rankAdapter);
		ProcessMonitor.removeSelfFromBatteryStats();
	}

	/**
	 * Resets the icon to its starting image. cacheScanner has to exist before loadAppsInBackground
	 * runs, because the worker thread reads it.
	 */
	private void setupCloseIcon() {
		closeIcon = (ImageView) findViewById(R.id.iv_cpu_close_show);
		closeIcon.setImageResource(R.mipmap.flow_cpu_over);
		cacheScanner = new AppCacheScanner(this);
		loadAppsInBackground();
	}

	/**
	 * Both lists are made non-null up front, so readers never see null while the worker thread
	 * scans. The scan result then replaces appList as a whole, and nothing in this class fills
	 * cachedApps.
	 */
	private void loadAppsInBackground() {
		cachedApps = new ArrayList<>();
		appList = new ArrayList<>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				appList = cacheScanner.loadAppCaches(null);
				appsLoaded = true;
			}
		}).start();
	}

	/**
	 * Every branch except the shortcut one opens another screen and finishes this activity, so the
	 * result screen does not stay on the back stack.
	 */
	@OnClick({R.id.cv_junkclean, R.id.tv_is_shortcut_open, R.id.cv_is_shortcut_open, R.id.cv_savermode, R.id.cv_weather, R.id.ll_am_tvc, R.id.tv_junkclean_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cv_junkclean:
			case R.id.tv_junkclean_tv:
				AnalyticsLogger.logEvent2("结束页面跳转到清理界面", "点击");
				Intent intent = new Intent(this, JunkCleanActivity.class);
				intent.putExtra("cpu2clean", true);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_is_shortcut_open:
			case R.id.cv_is_shortcut_open:
				AnalyticsLogger.logEvent2("结束页面开启快捷面板", "点击");
				// Stores QuickPanel as true so that applyEntryMode hides this offer on later
				// entries, starts NightShiftService, and hides the card now while staying on this
				// screen.
				ConfigPrefs.putBoolean("QuickPanel", true);
				ToastUtils.showLong(getString(R.string.close_quick_panel));
				startService(new Intent(this, NightShiftService.class));
				cvIsShortcutOpen.setVisibility(View.GONE);
				break;
			case R.id.cv_savermode:
				AnalyticsLogger.logEvent2("结束页面跳转到SAVEMODE页面", "点击");
				Intent intentSR = new Intent(this, SaverModeActivity.class);
				startActivity(intentSR);
				finish();
				break;
			case R.id.cv_weather:
				AnalyticsLogger.logEvent2("结束页面跳转到weather页面", "点击");
				Intent intentRL = new Intent(this, WeatherActivity.class);
				startActivity(intentRL);
				finish();
				break;
			case R.id.ll_am_tvc:
				AnalyticsLogger.logEvent2("结束页面跳转到BatteryCenter界面", "点击");
				Intent intentTVC = new Intent(this, TVCActivity.class);
				startActivity(intentTVC);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown only if one was started; coolingAnimator stays null when the
		// cooler flag is off.
		if (coolingAnimator != null) {
			coolingAnimator.cancel();
		}
	}
}
