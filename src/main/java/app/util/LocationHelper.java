/*
 * Gets the device location from the network provider, saves the coordinates, and on later launches
 * turns them into a city name by web lookup before asking WeatherManager for weather. On the first
 * launch it only saves the coordinates and stops updates. Otherwise, when online, English locales
 * query OpenWeatherMap for a city name and id, and other locales query the Google geocoding
 * service for a localized name. Responses are parsed with Gson on OkHttp's worker threads. Failure
 * paths show a toast after a delay through the handler.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.CityANDIdBean;
import com.tools.dbattery.bean.CityNameBean;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.helper.WeatherManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper implements LocationListener {

    /**
     * Set by requestLocation and cleared by stopLocation; while it is null, stopLocation does
     * nothing.
     */
    private LocationManager locationManager;

    private Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Delivered on the looper of the thread that called requestLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A null location is only logged here; the branches below skip saving but may still stop
        // updates.
        if(location==null){
            AnalyticsLogger.getInstance(context).logEvent("自动定位失败new","location==null");
        }

        // On the first launch, updates stop after the first delivery, even when the location is
        // null.
        if (WeatherPrefs.isFirstOpenApp(context)) {
            if (null != location) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Log.e("longtitude", longitude + "");
                Log.e("latitude", latitude + "");
                WeatherPrefs.setAutoLocationLatLon(context, latitude, longitude);
            }
            stopLocation();
        } else {
            if (null != location) {
                final double longitude = location.getLongitude();
                final double latitude = location.getLatitude();
                Log.e("longtitude", longitude + "");
                Log.e("latitude", latitude + "");
                WeatherPrefs.setAutoLocationLatLon(context, latitude, longitude);
                // Compares the latitude's text form; a latitude printing exactly 4.9E-324 is
                // treated as a failed fix. Auto-location is turned off, two delayed messages are
                // posted, and message 0 shows the failure toast after 3 s.
                boolean equals = "4.9E-324".equals(location.getLatitude() + "");
                if (equals) {
                    WeatherPrefs.setAutoLocation(context, false);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    AnalyticsLogger.getInstance(context).logEvent("自动定位失败new","4.9E-324");

                } else {
                    // With no network nothing more happens: updates keep running and the refresh
                    // time is not written.
                    if (NetworkUtils.isNetworkConnected(context)) {

                        // The language code picks the lookup service: "en" uses the weather
                        // service, which returns a city id; any other language uses geocoding with
                        // names in that language.
                        String language = Locale.getDefault().getLanguage();
                        String weatherUrl;
                        if ("en".equals(language)) {
                            // %1s and %2s are minimum widths that can pad with spaces, so the next
                            // line strips any spaces from the URL.
                            weatherUrl = String.format("http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID", latitude, longitude);
                            weatherUrl = weatherUrl.replaceAll(" ", "");
                            //CityId
                            new OkHttpClient().newCall(new Request.Builder().url(weatherUrl).build()).enqueue(new Callback() {
                                @Override
                                public void onFailure(Request request, IOException e) {

                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    // string() consumes the body, so it is read once and reused
                                    // for logging and parsing.
                                    String body = response.body().string();
                                    Log.e("current_location", body);
                                    Gson gson = new Gson();
                                    try {
                                        // Malformed JSON is caught and ignored, leaving the saved
                                        // city unchanged.
                                        CityANDIdBean cityANDIdBean = gson.fromJson(body, CityANDIdBean.class);
                                        if (cityANDIdBean != null) {
                                            String name = cityANDIdBean.getName();
                                            // The service's city id is stored as the auto-location
                                            // id; the geocoding path stores 5 instead.
                                            int id = cityANDIdBean.getId();
                                            WeatherPrefs.setCityName(context, name);
                                            WeatherPrefs.setAutoLocationId(context, id);
                                            WeatherManager.getInstance().requestWeather(latitude, longitude, context, false, 5, name);
                                            AnalyticsLogger.getInstance(context).logEvent("自动定位请求天气new","成功");
                                            if (WeatherPrefs.isFirstOpenApp(context)) {
                                                AnalyticsLogger.getInstance(context).logEvent("第一次进入new","所有数据加载成功");
                                            }

                                        }
                                    } catch (JsonSyntaxException e) {
                                    }

                                }
                            });
                        } else {
                            // Example: latitude 10.5 and longitude 20.25 give latlng=10.5,20.25
                            // followed by the language code.
                            weatherUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&language=" + language;
                            //CityName
                            Log.v("weatherUrl", "weatherUrl:" + weatherUrl);
                            // Weather is requested only after the response yields a name, again
                            // from a worker thread.
                            new OkHttpClient().newCall(new Request.Builder().url(weatherUrl).build()).enqueue(new Callback() {

                                @Override
                                public void onFailure(Request request, IOException e) {
                                }

                                @Override
                                public void onResponse(Response response) throws IOException {
                                    Gson gson = new Gson();
                                    try {
                                        CityNameBean result = gson.fromJson(response.body().string(), CityNameBean.class);
                                        // Only the first geocoding result is used.
                                        if (result != null && result.getResults().size() > 0) {
                                            List<CityNameBean.ResultsBean.AddressComponentsBean> addressComponents = result.getResults().get(0).getAddress_components();
                                            // Takes the short name of the third address component,
                                            // so more than two components are needed; with four
                                            // components, index 2 is used, and with two nothing is
                                            // saved.
                                            if (addressComponents.size() > 2) {
                                                String cityName = addressComponents.get(2).getShort_name();
                                                WeatherPrefs.setCityName(context, cityName);
                                                // This path always stores the fixed id 5.
                                                WeatherPrefs.setAutoLocationId(context, 5);
                                                WeatherManager.getInstance().requestWeather(latitude, longitude, context, false, 5, cityName);
                                                AnalyticsLogger.getInstance(context).logEvent("自动定位请求天气new","成功");
                                                if (WeatherPrefs.isFirstOpenApp(context)) {
                                                    AnalyticsLogger.getInstance(context).logEvent("第一次进入new","所有数据加载成功");
                                                }
                                            }
                                        }
                                    } catch (IllegalStateException e) {
                                    } catch (JsonSyntaxException e) {
                                    }

                                }
                            });
                        }
                        // Runs as soon as the request is queued, before any response, so the
                        // refresh time marks the attempt, not a successful lookup.
                        stopLocation();
                        WeatherPrefs.setRefreshTime(context, System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Needs a network location provider and either location permission. Updates are requested at
     * most every 1000 ms or 10 m. Without permission nothing is registered and no failure toast is
     * posted.
     */
    public void requestLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkAvailable = true;
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) == null)
            isNetworkAvailable = false;
        if (isNetworkAvailable) {
            Log.i("正在定位", "正在定位");
            if (ActivityCompat.checkSelfPermission(MainApplication.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainApplication.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates continue until stopLocation is called.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, this);
            }
        } else {
            // Without a network provider, the same delayed messages are posted as on the
            // failed-fix path.
            handler.sendEmptyMessageDelayed(0, 3000);
            handler.sendEmptyMessageDelayed(1, 5000);
        }

    }

    /**
     * Unregisters this listener once; later calls find the manager null and return.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * Created during construction with the no-argument Handler constructor, so it binds to the
     * constructing thread's looper, and that thread must have one. Only message 0 does anything
     * here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, R.string.locate_fail, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
