/*
 * Runs a timed optimize sequence. A spinning ring and a counting progress bar run while a grid of
 * process icons loses its top row step by step. Then the background processes in the shared list
 * are killed and a result panel slides in. A Handler on the UI thread drives the flow: message
 * 1000 deletes rows, 1001 ends the scan once (guarded by finished), and 999 refreshes a live
 * process list every 5 s. After the scan, animation listeners chain slideBlueHeader,
 * showCheckMark, showResultView and onScanFinished in that order. The result cards switch between
 * two sets on alternate runs, using a counter kept in preferences.
 */
package com.tools.dbattery.activity.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.activity.CpuLoadActivity;
import com.tools.dbattery.activity.JunkCleanActivity;
import com.tools.dbattery.activity.TVCActivity;
import com.tools.dbattery.activity.csr.SaverModeActivity;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.cpucool.CpuCoolingActivity;
import com.tools.dbattery.service.NightShiftService;
import com.tools.dbattery.view.RoundProgressBar;
import com.tools.dbattery.cpucool.view.CheckView;
import com.tundem.widget.gridview.AnimatedGridView;

import app.util.AppPrefs;
import app.util.AppConfig;
import app.util.ProcessIconAdapter;
import app.util.RealTimeAdapter;
import app.util.InterstitialAds;
import app.util.AnalyticsLogger;
import app.util.DisplayUtils;
import app.util.RtlUtils;
import app.util.ProcessMonitor;
import app.util.SpanTextHelper;
import app.util.ConfigPrefs;
import app.util.ActivityHelper;
import app.util.ToastUtils;
import app.util.ToolbarHelper;

import java.util.List;
import java.util.TreeSet;

/**
 * 优化界面
 */
public class OptimizieCommonActivity extends BaseActivity {

	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.rl_fh_top_blue)
	RelativeLayout rlFhTopBlue;
	@Bind(R.id.iv_optimize_cir)
	ImageView ivOptimizeCir;
	@Bind(R.id.roundProgressBar)
	RoundProgressBar roundProgressBar;
	@Bind(R.id.checkview)
	CheckView checkView;
	@Bind(R.id.rl_ao_optimize)
	RelativeLayout rlAoOptimize;
	@Bind(R.id.rl_optimize)
	RelativeLayout rlOptimize;
	@Bind(R.id.my_gridview)
	AnimatedGridView myGridview;
	@Bind(R.id.tv_ao_time)
	TextView tvAoTime;

	@Bind(R.id.rl_fh_twotree)
	RelativeLayout rlFhTwotree;
	@Bind(R.id.rl_ao_white)
	RelativeLayout rlAoWhite;
	@Bind(R.id.rl_fh_twotree2)
	RelativeLayout rlFhTwotree2;
	@Bind(R.id.tv_optimize_status)
	TextView tvOptimizeStatus;
	@Bind(R.id.ll_text_optimize_time)
	LinearLayout llTextOptimizeTime;
	@Bind(R.id.tv_optimize_status2)
	TextView tvOptimizeStatus2;
	@Bind(R.id.tv_ao_time2)
	TextView tvAoTime2;
	@Bind(R.id.ll_text_optimize_time2)
	LinearLayout llTextOptimizeTime2;
	@Bind(R.id.fl_optimize1)
	FrameLayout flOptimize1;
	@Bind(R.id.tv_cpucoolor_tv1)
	TextView tvCpucoolorTv1;
	@Bind(R.id.cv_cpucooler)
	CardView cvCpucooler;
	@Bind(R.id.cv_savermode)
	CardView cvSavermode;
	@Bind(R.id.tv_junkclean_tv)
	TextView tvJunkcleanTv;
	@Bind(R.id.cv_junkclean)
	CardView cvJunkclean;
	@Bind(R.id.rl_text_optimize_time2)
	RelativeLayout rlTextOptimizeTime2;
	@Bind(R.id.iv_is_shortcut_open)
	ImageView ivIsShortcutOpen;
	@Bind(R.id.tv_is_shortcut_open)
	TextView tvIsShortcutOpen;
	@Bind(R.id.cv_is_shortcut_open)
	CardView cvIsShortcutOpen;
	@Bind(R.id.ll_custom_dialog_optimize)
	LinearLayout llCustomDialogOptimize;// 优化结束

	@Bind(R.id.sv_finish_optimize)
	ScrollView svFinishOptimize;

	@Bind(R.id.lv_lrtpib)
	ListView lvLrtpib; // 实时进程
	@Bind(R.id.cv_real_time)
	CardView cvRealTime;
	/**
	 * Shared between the counting thread in startProgressAnimation and message 1001. The counting
	 * loop stops only when the value reaches exactly 100.
	 */
	private int progress;

	/**
	 * Message 1001 can arrive twice, once from the last row deletion and once from the counting
	 * thread. This flag makes the end-of-scan steps run only on the first arrival.
	 */
	private boolean finished;

	/**
	 * False until the first refresh. The first refresh shows the list cached in the application;
	 * each later refresh queries fresh data.
	 */
	public boolean listLoaded = false;
	/**
	 * Message code for the repeating live-list refresh. Codes 1000 and 1001 are written as
	 * literals in the handler.
	 */
	private static final int REFRESH_CALLBACK_WHAT = 999;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimizi);
		// Binding must come after setContentView and before setupViews, which reads the bound
		// fields.
		ButterKnife.bind(this);

		// Sets preference flag 6 only if it is not already set. The check reads through this
		// activity and the write goes through the application instance.
		if (!AppPrefs.getInstance(this)
				.isFlagSet(6)) {
			AppPrefs.getInstance(MainApplication.instance)
					.setFlag(6);
		}

		setupViews();
		setupListClick();
	}

	private void setupListClick() {
		// Every row of the live list opens the same screen; the position and id are ignored.
		lvLrtpib.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openRealTimeActivity();

			}
		});

	}

	/**
	 * Order matters: the toolbar and card texts come first, then the plain time text, and then the
	 * scan starts. startProgressAnimation posts the first timed messages.
	 */
	private void setupViews() {
		initToolbar();
		setTimeText();
		startProgressAnimation();

	}

	private void showFinishAnimation() {
		// Uses 100 dp to the left in left-to-right layouts. Under RTL the sign flips, so the check
		// view moves the other way.
		int shortTranslate = DisplayUtils.dpToPx(MainApplication.instance, 100);  // translationX
		if (RtlUtils.isRtl()) {
			shortTranslate = DisplayUtils.dpToPx(MainApplication.instance, -100);
		}
		int topTranslate = DisplayUtils.dpToPx(MainApplication.instance, 40);     // translationY

		tvOptimizeStatus
				.setText(getResources().getString(R.string.junk_finished));

		String time = getResources().getString(R.string.extend) + " ";
		String timeH = ConfigPrefs.getString("time_h", "00") + " ";
		String timeM = ConfigPrefs.getString("time_m", "00") + " ";
		// The text is laid out as label and space, hours and space, "h ", minutes and space, "m ".
		// With the default "00" values and L as the label length plus one, the span boundaries
		// fall at 0, L, L+3, L+5, L+8 and L+10.
		String extendText = time + timeH + "h "+timeM +"m ";
		SpannableString spanStr = new SpannableString(extendText);

		// Each span covers exactly one piece of the text, so every offset must change together if
		// any piece changes length.
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz1), 0, time.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz2), time.length(),
				time.length() + timeH.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz3), time.length() + timeH.length(),
				time.length() + timeH.length() + "h ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz2),
				time.length() + timeH.length()+ "h ".length(), time.length() + timeH.length()+ "h ".length()+timeM.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz3),
				time.length() + timeH.length()+ "h ".length()+timeM.length(), time.length() + timeH.length()+ "h ".length()+timeM.length()+"m ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



		tvAoTime.setText(spanStr, TextView.BufferType.SPANNABLE);

		// A size with no unit is taken as scaled pixels, so this is 22 sp.
		tvOptimizeStatus.setTextSize(22);

		// Shifts the check view left by 100 dp (right under RTL) and up by 40 dp over
		// transitionDuration, and holds the end position.
		TranslateAnimation moveAnimation = new TranslateAnimation(0, -shortTranslate, 0, -topTranslate);
		moveAnimation.setDuration(AppConfig.transitionDuration);
		moveAnimation.setFillAfter(true);
		moveAnimation.setInterpolator(new LinearInterpolator());

		// The scale comes from an XML animation, but its duration is replaced here so it matches
		// the move.
		Animation anim = AnimationUtils.loadAnimation(MainApplication.instance, R.anim.balloonscale3);
		anim.setDuration(AppConfig.transitionDuration);
		anim.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(false); //false表示AnimationSet内的各个动画插值器用各自的，true用同一个
		animationSet.addAnimation(anim);
		animationSet.addAnimation(moveAnimation);
		animationSet.setFillAfter(true);

		animationSet.setInterpolator(new LinearInterpolator());
		checkView.startAnimation(animationSet);

		// The listener is set after startAnimation but still receives the end, because the
		// animation only runs from the next draw.
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}
			@Override public void onAnimationEnd(Animation animation) {

				// When both animations end, the result panel becomes visible and onScanFinished
				// runs the post-scan bookkeeping and slides the panel in.
				svFinishOptimize.setVisibility(View.VISIBLE);
				llCustomDialogOptimize.setVisibility(View.VISIBLE);
				onScanFinished();
			}
			@Override public void onAnimationRepeat(Animation animation) {

			}

		});

	}

	/**
	 * Kills by package name every process in the shared list captured earlier, and does nothing
	 * when that list is null. The system only kills processes it treats as background.
	 */
	private void killBackgroundApps() {
		// kill掉全部后台应用
		ActivityManager activityManager =
				(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (MainApplication.processInfoList != null) {
			for (ProcessInfo info : MainApplication.processInfoList) {
				activityManager.killBackgroundProcesses(info.getPackName());
			}
		}

	}

	/**
	 * Created during field initialization on the UI thread, so every message runs on the main
	 * looper and may update views.
	 */
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					// With five or fewer items left, one last row is removed. The scan end is
					// posted transitionDuration − 50 ms later, about when that row's animation
					// finishes.
					if (myGridview.getCount() <= 5) {
						animateDeleteRow();
						sendEmptyMessageDelayed(1001, AppConfig.transitionDuration - 50);
						return;
					}
					// With more than five items left, scheduleRowDelete removes a row and decides
					// what comes next.
					scheduleRowDelete();
					break;
				// Both the counting thread and the last row deletion post this message.
				case 1001:
					if (!finished) {
						finished = true;
						// Drops any 1001 still queued so it is not handled a second time.
						removeMessages(1001);
						//结束后台应用
						killBackgroundApps();
						// The grid is hidden here and again in slideBlueHeader.
						myGridview.setVisibility(View.GONE);
						progress = 99;
						// Starts the animation chain after the scan, which ends with the result
						// panel.
						slideBlueHeader();
					}
					break;
				case REFRESH_CALLBACK_WHAT:
					refreshList();
					break;
			}

		}

		// Every call posts itself again 5000 ms later, so the refresh repeats until onDestroy
		// clears the handler. The adapter is replaced only when there are entries to show.
		private void refreshList() {
			if (!listLoaded) {
				if (MainApplication.realTimeProcessList != null
						&& MainApplication.realTimeProcessList.size() > 0) {
					new Thread() {
						@Override public void run() {
							runOnUiThread(new Runnable() {
								@Override public void run() {
									RealTimeAdapter realTimeAdapter =
											new RealTimeAdapter();
									realTimeAdapter
											.setProcesses(MainApplication.realTimeProcessList);
									// Both branches build a new adapter with view mode 3 instead
									// of updating the existing one.
									realTimeAdapter.setViewMode(3);
									lvLrtpib.setAdapter(realTimeAdapter);
								}
							});
						}
					}.start();
				}
				// This is set even when the cached list is null or empty, so the next call goes to
				// the fresh query.
				listLoaded = true;
			} else {
				new Thread() {
					@Override public void run() {

						// The query runs on the worker thread, and the adapter swap is posted back
						// to the UI thread.
						final List<RealTimeProcessInfo> list = ProcessMonitor.listTopProcesses();

						runOnUiThread(new Runnable() {
							@Override public void run() {

								if (list != null && list.size() > 0) {
									RealTimeAdapter realTimeAdapter =
											new RealTimeAdapter();
									realTimeAdapter.setProcesses(list);
									realTimeAdapter.setViewMode(3);
									lvLrtpib.setAdapter(realTimeAdapter);
								}
							}
						});
					}
				}.start();
			}

			sendEmptyMessageDelayed(REFRESH_CALLBACK_WHAT, 5000);
		}
	};

	/**
	 * Deletes the top row. While at least five items remain, the next 1000 is posted
	 * transitionDuration + 100 ms later, so a new deletion starts after the current animation.
	 * Otherwise a second row is deleted at once.
	 */
	private void scheduleRowDelete() {
		// The first row is always deleted. The item count then decides whether to wait for another
		// 1000 or delete a second row at once.
		animateDeleteRow();

		if (myGridview.getCount() >= 5) {
			handler.sendEmptyMessageDelayed(1000, AppConfig.transitionDuration + 100);
		} else {
			animateDeleteRow();
		}
	}

	/**
	 * Always row 0, the top row, animated over transitionDuration.
	 */
	private void animateDeleteRow() {
		// The grid call takes a set of row indexes, and this one holds only index 0.
		TreeSet<Integer> toBeDeleted = new TreeSet<Integer>();
		toBeDeleted.add(0);
		myGridview.animateDeleteRow(toBeDeleted, AppConfig.transitionDuration);
	}

	/**
	 * The ring spins once per 1500 ms with no end. The counting thread steps progress from 1 to 99
	 * with 55 ms sleeps, about 99 × 55 = 5445 ms. It then sets 100 and posts 1001 after
	 * transitionDuration − 50 ms.
	 */
	private void startProgressAnimation() {

		// Rotates around the image's center, 0.5 of its width and height.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1500);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		anim.setRepeatCount(Animation.INFINITE);
		ivOptimizeCir.startAnimation(anim);

		// Turns the whole bar a quarter turn counterclockwise before counting starts.
		roundProgressBar.setRotation(-90);

		new Thread() {
			@Override public void run() {
				// This runs on its own thread. The handler only learns that counting has ended
				// through message 1001, posted at the end.
				progress = 1;
				while (progress != 100) {
					roundProgressBar.setProgress(progress);
					progress++;

					try {
						Thread.sleep(55);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				roundProgressBar.setProgress(100);
				handler.sendEmptyMessageDelayed(1001, AppConfig.transitionDuration - 50);
			}
		}.start();

		// Uses the shared process list when it has entries. Otherwise the grid starts with an
		// empty adapter and only a sort is requested.
		ProcessIconAdapter adapter = new ProcessIconAdapter();
		if (MainApplication.processInfoList != null
				&& MainApplication.processInfoList.size() > 0) {
			adapter.setProcesses(MainApplication.processInfoList);
		} else {
			ProcessMonitor.sortProcessesByMemory();
		}

		myGridview.setAdapter(adapter);

		// Disabled so taps on icons do nothing while rows are being removed.
		myGridview.setEnabled(false);
		ProcessMonitor.sortProcessesByMemory();

		// The first row deletion starts transitionDuration + 50 ms after setup.
		handler.sendEmptyMessageDelayed(1000, AppConfig.transitionDuration + 50);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Removes every pending 1000, 1001 and 999 message so none runs after destruction. This
		// also ends the 5 s refresh loop.
		handler.removeCallbacksAndMessages(null);
	}

	private void initToolbar() {
		ToolbarHelper.setupToolbar(getResources().getString(R.string.optimize),
				toolbar, this);
		ActivityHelper.setup(this);

		// Fills the text of the CPU and junk-clean cards before the scan, so they are ready when
		// the result panel appears.
		SpanTextHelper.showAutostartWarning(tvCpucoolorTv1);
		SpanTextHelper.showJunkFilesFound(tvJunkcleanTv);
	}

	/**
	 * Plain initial text: hours, "H", minutes, "M". With nothing stored it reads 00H00M. The
	 * styled text replaces it after the scan.
	 */
	private void setTimeText() {
		String m = ConfigPrefs.getString("time_m", "00");
		String h = ConfigPrefs.getString("time_h", "00");
		tvAoTime.setText(h + "H" + m + "M");
	}

	private void slideBlueHeader() {
		// Swaps the headers: the first one and the grid are hidden, and the second one is shown
		// before it slides.
		rlAoWhite.setBackgroundColor(getResources().getColor(R.color.color_main));
		myGridview.setVisibility(View.GONE);
		rlFhTwotree.setVisibility(View.GONE);
		rlFhTwotree2.setVisibility(View.VISIBLE);

		// The slide distance is the white area's height minus the optimize block's height, read
		// now that layout is done. For example, 800 px minus 300 px slides 500 px down.
		float distance = rlAoWhite.getHeight() - rlOptimize.getHeight();
		TranslateAnimation translateAnimation =
				new TranslateAnimation(0, 0, 0, distance);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}
			// The check mark starts only when the 500 ms slide has ended.
			@Override public void onAnimationEnd(Animation animation) {
				showCheckMark();
			}
			@Override public void onAnimationRepeat(Animation animation) {

			}
		});

		rlFhTwotree2.startAnimation(translateAnimation);
	}

	private void showCheckMark() {
		// The spinning ring and progress bar are removed so the check view takes their place.
		ivOptimizeCir.setImageDrawable(null);
		ivOptimizeCir.setVisibility(View.GONE);
		roundProgressBar.setVisibility(View.GONE);
		checkView.setVisibility(View.VISIBLE);

		checkView.check();
		// The listener is set after check() starts. When the check ends, the result views are
		// shown.
		checkView.setEndListener(new CheckView.OnEndListener() {
			@Override public void onEnd() {
				showResultView();
			}
		});
	}

	private void showResultView() {
		// showFinishAnimation starts the move whose end slides the panel in, and showResultTime
		// then runs at once alongside it.
		showFinishAnimation();
		showResultTime();
	}

	private void showResultTime() {
		// Fills the first and second status and time views with the same finished label and styled
		// text. The first block then shrinks to nothing while the second grows from 20% to full
		// size, both around their centers over transitionDuration.
		rlTextOptimizeTime2.setVisibility(View.VISIBLE);

		tvOptimizeStatus
				.setText(getResources().getString(R.string.junk_finished));

		tvOptimizeStatus2
				.setText(getResources().getString(R.string.junk_finished));

		String time = getResources().getString(R.string.extend) + " ";
		String timeH = ConfigPrefs.getString("time_h", "00") + " ";
		String timeM = ConfigPrefs.getString("time_m", "00") + " ";
		String extendText = time + timeH + "h "+timeM +"m ";
		SpannableString spanStr = new SpannableString(extendText);

		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz1), 0, time.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz2), time.length(),
				time.length() + timeH.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz3), time.length() + timeH.length(),
				time.length() + timeH.length() + "h ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz2),
				time.length() + timeH.length()+ "h ".length(), time.length() + timeH.length()+ "h ".length()+timeM.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style_optimiz3),
				time.length() + timeH.length()+ "h ".length()+timeM.length(), time.length() + timeH.length()+ "h ".length()+timeM.length()+"m ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);




		tvAoTime.setText(spanStr, TextView.BufferType.SPANNABLE);
		// The same spanned text object is set on both time views.
		tvAoTime2.setText(spanStr, TextView.BufferType.SPANNABLE);

		tvOptimizeStatus.setTextSize(22);

		tvOptimizeStatus2.setTextSize(22);

		ScaleAnimation animation1 = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setFillAfter(true);
		animation1.setDuration(AppConfig.transitionDuration);

		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(AppConfig.transitionDuration);
		llTextOptimizeTime.startAnimation(animation);
		// Both scales start together, so the second block takes the first one's place in one step.
		rlTextOptimizeTime2.startAnimation(animation1);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}
			@Override public void onAnimationEnd(Animation animation) {
			}
			@Override public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	private void onScanFinished() {
		ProcessMonitor.sortProcessesByMemory();
		// Stores the scan end time under two keys, one through the application context and one
		// through this activity.
		ConfigPrefs.putLong(MainApplication.instance,"op_scanTime", System.currentTimeMillis());
		ConfigPrefs.putLong(this,"optimize_click_time", System.currentTimeMillis());
		// The color flag is cleared only when it is currently set.
		if (ConfigPrefs.getBoolean(
						MainApplication.instance, "isMainTopColorYellow", false)) {
			ConfigPrefs.putBoolean(MainApplication.instance, "isMainTopColorYellow", false);

		}
		Long junkCleanClickTime = ConfigPrefs.getLong(this, "junkclean_click_time", (long) 0);
		// True when more than 5 × 60 × 1000 + 10 = 300010 ms have passed since the last junk-clean
		// tap. With no stored time the default 0 makes it true.
		boolean junfg = System.currentTimeMillis() - junkCleanClickTime > 5 * 60 * 1000 + 10;
		cvJunkclean.setVisibility(junfg ? View.VISIBLE : View.GONE);
		AnalyticsLogger.getInstance(getApplicationContext())
				.logEvent("优化界面", "扫描结束弹出结果页面");

		svFinishOptimize.setVisibility(View.VISIBLE);

		// Chooses the card set for this run before the panel slides in.
		updateCardVisibility();

		// Y goes from 620 dp to 170 dp over transitionDuration.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				DisplayUtils.dpToPx(MainApplication.instance, 620), DisplayUtils.dpToPx(MainApplication.instance, 170));
		translateAnimation.setDuration(AppConfig.transitionDuration);
		translateAnimation.setInterpolator(new LinearInterpolator());

		llCustomDialogOptimize.startAnimation(translateAnimation);

		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}
			// Ads are requested only after the panel has finished sliding in.
			@Override public void onAnimationEnd(Animation animation) {
				InterstitialAds.showInterstitial("优化全屏", 0);
				InterstitialAds.showInContainer(flOptimize1, OptimizieCommonActivity.this, "优化结束", false);
			}
			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Increments a stored run counter and picks a card set by its parity. On odd counts the CPU
	 * card and live list show if the last cooling tap is over 300010 ms old. On even counts the
	 * saver card shows, and the shortcut card shows unless the quick panel is on. For example, 4
	 * becomes 5, which is odd.
	 */
	private void updateCardVisibility() {
		ConfigPrefs.putInt("optimize_isSingle", (ConfigPrefs.getInt("optimize_isSingle", 0) + 1));
		if (ConfigPrefs.getInt("optimize_isSingle", 0) % 2 == 1) {
			Long cpuCoolClickTime = ConfigPrefs.getLong(this, "cpu_cool_click_time", (long) 0);
			boolean cpufg = System.currentTimeMillis() - cpuCoolClickTime > 5 * 60 * 1000 + 10;

			cvCpucooler.setVisibility(cpufg ? View.VISIBLE : View.GONE);
			cvRealTime.setVisibility(cpufg ? View.VISIBLE : View.GONE); //显示实时进程
			cvSavermode.setVisibility(View.GONE);
			cvIsShortcutOpen.setVisibility(View.GONE);
			if (cpufg) {
				// Starts the live-list refresh at once; it repeats every 5 s from then on.
				handler.sendEmptyMessageDelayed(REFRESH_CALLBACK_WHAT, 0);
			}
		} else {
			cvCpucooler.setVisibility(View.GONE);
			cvRealTime.setVisibility(View.GONE);
			cvSavermode.setVisibility(View.VISIBLE);
			cvIsShortcutOpen.setVisibility(
					ConfigPrefs.getBoolean("QuickPanel", false) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		MainActivity.startMainActivity(this);
	}

	@OnClick ({
			R.id.cv_cpucooler, R.id.cv_real_time, R.id.cv_junkclean, R.id.cv_savermode, R.id.tv_junkclean_tv,
				R.id.tv_is_shortcut_open, R.id.cv_is_shortcut_open

	}) public void onViewClicked(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.cv_cpucooler:
				// optimize to cpu cool
				ConfigPrefs
						.putLong(this, "cpu_cool_click_time", System.currentTimeMillis());
				AnalyticsLogger.getInstance(this).logEvent("优化下的cpu降温", "点击");
				intent = new Intent(this, CpuCoolingActivity.class);
				intent.putExtra("optimize2cpu", true);
				startActivity(intent);
				finish();
				break;
			case R.id.cv_real_time:
				// 实时进程
				openRealTimeActivity();
				break;
			case R.id.cv_junkclean:
			case R.id.tv_junkclean_tv:
				//optimize to junk clean
				ConfigPrefs.putLong(this, "junkclean_click_time", System.currentTimeMillis());
				AnalyticsLogger.logEvent2("结束页面跳转到清理界面", "点击");
				intent = new Intent(this, JunkCleanActivity.class);
				intent.putExtra("cpu2clean", true);
				startActivity(intent);
				finish();
				break;
			case R.id.cv_savermode:
				//optimize to saver mode
				AnalyticsLogger.logEvent2("结束页面跳转到SAVEMODE页面", "点击");
				startActivity(new Intent(this, SaverModeActivity.class));
				finish();
				break;
			case R.id.ll_am_tvc:
				//optimize to battery
				AnalyticsLogger.logEvent2("结束页面跳转到BatteryCenter界面", "点击");
				startActivity(new Intent(this, TVCActivity.class));
				finish();
				break;
			case R.id.tv_is_shortcut_open:
			case R.id.cv_is_shortcut_open:
				AnalyticsLogger.logEvent2("结束页面开启快捷面板", "点击");
				// With this stored, the shortcut card stays hidden on later even runs as well as
				// right now.
				ConfigPrefs.putBoolean("QuickPanel", true);
				ToastUtils.showLong(getString(R.string.close_quick_panel));
				startService(new Intent(this, NightShiftService.class));
				cvIsShortcutOpen.setVisibility(View.GONE);
				break;
		}
	}

	private void openRealTimeActivity() {
		AnalyticsLogger.logEvent2("结束页面跳转到REALTIME页面", "点击");
		startActivity(new Intent(this, CpuLoadActivity.class));
		finish();
	}

	@Override protected void onResume() {
		super.onResume();
		// Uses the same 300010 ms rule and odd-count check as updateCardVisibility. The live-list
		// refresh restarts only when the odd card set would show it.
		boolean cpufg =
				System.currentTimeMillis() - ConfigPrefs.getLong(this, "cpu_cool_click_time", (long) 0) > 5
						* 60 * 1000 + 10;

		boolean isSingle = ConfigPrefs.getInt("optimize_isSingle", 0) % 2 == 1 ? true : false;

		if (cpufg && isSingle) {
			handler.sendEmptyMessageDelayed(REFRESH_CALLBACK_WHAT, 0);
		}

	}

	@Override protected void onPause() {
		super.onPause();
	}

}
