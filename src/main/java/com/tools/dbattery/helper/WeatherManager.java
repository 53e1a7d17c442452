package com.tools.dbattery.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tools.dbattery.bean.WeatherDataBean;
import com.tools.dbattery.common.MainApplication;

import java.io.IOException;
import java.util.Locale;

import app.util.ConfigPrefs;
import app.util.WeatherPrefs;

/**
 * Fetches the forecast for a coordinate from the address in the "url_forecast" setting, as
 * <url>?lat=..&lon=..[&days=n]. A complete answer is stored verbatim in WeatherPrefs'
 * news_details, with the refresh time and the city, and announced by "weather_success_action",
 * or "weather_refresh_action" when a manual refresh was pending. Anything else (no address, no
 * location, network error, non-2xx, unusable body) sends "weather_fail_action" and leaves the
 * stored forecast as it was. The answer arrives on OkHttp's thread.
 */
public class WeatherManager {

	private static final String TAG = "WeatherManager";

	private static WeatherManager instance;

	private final OkHttpClient client = new OkHttpClient();
	private boolean manualRefresh = false;

	public static synchronized WeatherManager getInstance() {
		if (instance == null) {
			instance = new WeatherManager();
		}
		return instance;
	}

	/**
	 * When true, the next request that completes counts as the user's refresh.
	 */
	public synchronized void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}

	public void requestWeather(float lat, float lon, Context context) {
		fetch(context, lat, lon, 0);
	}

	public void requestWeather(double lat, double lon, Context context, boolean manual, int days, String city) {
		if (manual) {
			setManualRefresh(true);
		}
		fetch(context, lat, lon, days);
	}

	/**
	 * Requests the forecast for the stored location: the device's, else the one from the IP
	 * address. days > 0 asks for that many days, otherwise the server's default.
	 */
	public static void requestWeather(Context context, int days) {
		getInstance().requestStoredLocation(context, days);
	}

	public static void refreshWeather(Context context, int days) {
		getInstance().requestStoredLocation(context, days);
	}

	private void requestStoredLocation(Context context, int days) {
		float[] location = parseLocation(WeatherPrefs.getAutoLocationLatLon(context));
		if (location == null) {
			location = parseLocation(WeatherPrefs.getAutoLocationLatLonIp(context));
		}
		if (location == null) {
			fail(appContext(context));
			return;
		}
		fetch(context, location[0], location[1], days);
	}

	/**
	 * "lat,lon" as stored by WeatherPrefs; null when unset ("999.0,999.0") or unreadable.
	 */
	private static float[] parseLocation(String latLon) {
		try {
			String[] parts = latLon.split(",");
			float lat = Float.parseFloat(parts[0]);
			float lon = Float.parseFloat(parts[1]);
			if (lat == 999F || lon == 999F) {
				return null;
			}
			return new float[]{lat, lon};
		} catch (Exception e) {
			return null;
		}
	}

	private static Context appContext(Context context) {
		if (context == null) {
			context = MainApplication.instance;
		}
		return context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private void fetch(Context context, double lat, double lon, int days) {
		final Context appContext = appContext(context);
		String address = ConfigPrefs.getForecastUrl();
		HttpUrl base = TextUtils.isEmpty(address) ? null : HttpUrl.parse(address);
		if (base == null) {
			fail(appContext);
			return;
		}
		HttpUrl.Builder url = base.newBuilder()
				.addQueryParameter("lat", String.format(Locale.US, "%.4f", lat))
				.addQueryParameter("lon", String.format(Locale.US, "%.4f", lon));
		if (days > 0) {
			url.addQueryParameter("days", String.valueOf(days));
		}
		Request request = new Request.Builder().url(url.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e(TAG, "forecast request failed", e);
				fail(appContext);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					fail(appContext);
					return;
				}
				String body = response.body().string();
				WeatherDataBean bean = null;
				try {
					bean = new Gson().fromJson(body, WeatherDataBean.class);
				} catch (RuntimeException e) {
					Log.e(TAG, "unreadable forecast", e);
				}
				if (bean == null || bean.getCurrently() == null || bean.getHourly() == null
						|| bean.getDaily() == null || bean.getDaily().getData() == null
						|| bean.getDaily().getData().isEmpty()) {
					fail(appContext);
					return;
				}
				WeatherPrefs.setNewsDetails(appContext, body);
				WeatherPrefs.setRefreshTime(appContext, System.currentTimeMillis());
				if (!TextUtils.isEmpty(bean.getCity())) {
					WeatherPrefs.setCityName(appContext, bean.getCity());
				}
				appContext.sendBroadcast(new Intent(takeManualRefresh()
						? "weather_refresh_action" : "weather_success_action"));
			}
		});
	}

	private void fail(Context context) {
		takeManualRefresh();
		context.sendBroadcast(new Intent("weather_fail_action"));
	}

	private synchronized boolean takeManualRefresh() {
		boolean pending = manualRefresh;
		manualRefresh = false;
		return pending;
	}
}
