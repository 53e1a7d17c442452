/*
 * Binds the weather screen's layout views to WeatherActivity's annotated fields and clears them
 * again. ButterKnife.bind on the activity finds this class and calls bind with the activity as
 * both target and view source. Each field is resolved independently by view id, so the order of
 * lookups does not matter. A view that is missing, or is of the wrong type, stops binding with an
 * exception that quotes the field description. unbind sets every field it bound back to null.
 */
package com.tools.dbattery.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.view.TempGraphView;
import com.tools.dbattery.view.WindPath;

/**
 * Typed on T extends WeatherActivity, so the same binder also serves subclasses. It writes fields
 * directly, so the target's bound fields must be visible from this package.
 */
public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in source and fails if nothing is
   * found. castView then converts the found View to the field's declared type, such as TextView,
   * TempGraphView or SwipeRefreshLayout. The quoted string only labels the field in error
   * messages. The local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name TopLayout is kept exactly as declared in WeatherActivity. Renaming either
    // side without the other breaks compilation here.
    view = finder.findRequiredView(source, R.id.today_top_layout, "field 'TopLayout'");
    target.TopLayout = finder.castView(view, R.id.today_top_layout, "field 'TopLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_temp, "field 'mTemp'");
    target.mTemp = finder.castView(view, R.id.today_weather_temp, "field 'mTemp'");
    view = finder.findRequiredView(source, R.id.today_weather_states, "field 'mStates'");
    target.mStates = finder.castView(view, R.id.today_weather_states, "field 'mStates'");
    view = finder.findRequiredView(source, R.id.today_weather_min, "field 'mTempMin'");
    target.mTempMin = finder.castView(view, R.id.today_weather_min, "field 'mTempMin'");
    view = finder.findRequiredView(source, R.id.today_weather_max, "field 'mTempMax'");
    target.mTempMax = finder.castView(view, R.id.today_weather_max, "field 'mTempMax'");
    view = finder.findRequiredView(source, R.id.tv_sunrise_content, "field 'mSunriseText'");
    target.mSunriseText = finder.castView(view, R.id.tv_sunrise_content, "field 'mSunriseText'");
    view = finder.findRequiredView(source, R.id.tv_sunset_content, "field 'mSunsetText'");
    target.mSunsetText = finder.castView(view, R.id.tv_sunset_content, "field 'mSunsetText'");
    view = finder.findRequiredView(source, R.id.humidity_text, "field 'mHumidityText'");
    target.mHumidityText = finder.castView(view, R.id.humidity_text, "field 'mHumidityText'");
    view = finder.findRequiredView(source, R.id.pressure_text, "field 'mPressureText'");
    target.mPressureText = finder.castView(view, R.id.pressure_text, "field 'mPressureText'");
    view = finder.findRequiredView(source, R.id.visibility_text, "field 'mVisibilityText'");
    target.mVisibilityText = finder.castView(view, R.id.visibility_text, "field 'mVisibilityText'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_icon, "field 'mWeatherIcon'");
    target.mWeatherIcon = finder.castView(view, R.id.today_weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.hourChartView, "field 'mHourChartView'");
    target.mHourChartView = finder.castView(view, R.id.hourChartView, "field 'mHourChartView'");
    view = finder.findRequiredView(source, R.id.dayChartView, "field 'mDayChartView'");
    target.mDayChartView = finder.castView(view, R.id.dayChartView, "field 'mDayChartView'");
    view = finder.findRequiredView(source, R.id.wind_speed, "field 'mWindText'");
    target.mWindText = finder.castView(view, R.id.wind_speed, "field 'mWindText'");
    view = finder.findRequiredView(source, R.id.wind_speed2, "field 'mWindText2'");
    target.mWindText2 = finder.castView(view, R.id.wind_speed2, "field 'mWindText2'");
    view = finder.findRequiredView(source, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    target.mFeelsLike = finder.castView(view, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    view = finder.findRequiredView(source, R.id.refresh_time, "field 'mRefreshTime'");
    target.mRefreshTime = finder.castView(view, R.id.refresh_time, "field 'mRefreshTime'");
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDatalayout'");
    target.mDatalayout = finder.castView(view, R.id.data_layout, "field 'mDatalayout'");
    view = finder.findRequiredView(source, R.id.data_source, "field 'mDataSorce'");
    target.mDataSorce = finder.castView(view, R.id.data_source, "field 'mDataSorce'");
    view = finder.findRequiredView(source, R.id.windPath, "field 'mWindPath'");
    target.mWindPath = finder.castView(view, R.id.windPath, "field 'mWindPath'");
    // The toolbar is bound last even though the activity declares it first. Since each lookup
    // stands alone, it is already set before onCreate calls setSupportActionBar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulls the same 24 fields that bind assigns. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.TopLayout = null;
    target.mTemp = null;
    target.mStates = null;
    target.mTempMin = null;
    target.mTempMax = null;
    target.mSunriseText = null;
    target.mSunsetText = null;
    target.mHumidityText = null;
    target.mPressureText = null;
    target.mVisibilityText = null;
    target.mRefreshLayout = null;
    target.mWeatherIcon = null;
    target.mScrollView = null;
    target.mTimeTextView = null;
    target.mHourChartView = null;
    target.mDayChartView = null;
    target.mWindText = null;
    target.mWindText2 = null;
    target.mFeelsLike = null;
    target.mRefreshTime = null;
    target.mDatalayout = null;
    target.mDataSorce = null;
    target.mWindPath = null;
    target.mToolbar = null;
  }
}
