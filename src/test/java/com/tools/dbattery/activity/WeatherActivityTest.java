/*
 * Exercises WeatherActivity against a stub weather server, with the forecast kept as JSON in
 * WeatherPrefs. storeForecast asks WeatherManager for a forecast, waits until a broadcast has been
 * sent and returns what was stored. The tests compare the toolbar title, the current temperature
 * and the toasts against that JSON. Other tests stop the server, start with nothing stored or
 * strip parts of the stored forecast, and use Phone.run to cross the screen's ten-second wait.
 * setUp starts the server and tearDown stops it.
 */
package com.tools.dbattery.activity;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.helper.WeatherManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.stub.server.StubServer;
import app.util.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeatherActivity: the stored forecast, pull to refresh, offline use and the no-data timeout. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pullToRefreshFetchesTheStoredLocationAgain() throws Exception {
        // Tokyo is fetched and stored first, then the auto-location is set to Berlin. The screen
        // therefore opens on Tokyo, and only a refresh can show Berlin.
        storeForecast(35.6762f, 139.6503f);
        WeatherPrefs.setAutoLocationLatLon(app, 52.52, 13.405);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("Tokyo", title(activity));

        pullDown((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout));
        // Phone.await's result is asserted, so the test fails if the title never becomes Berlin.
        assertTrue(Phone.await(() -> "Berlin".equals(title(activity))));

        JsonObject berlin = stored();
        // The refreshed forecast in storage must hold 5 days of daily data.
        assertEquals(5, berlin.getAsJsonObject("daily").getAsJsonArray("data").size());
        assertEquals(celsius(berlin.getAsJsonObject("currently").get("temperature").getAsDouble()),
                text(activity, R.id.today_weather_temp));
        // A successful refresh shows its toast and turns the spinner off again.
        assertEquals(app.getString(R.string.refresh_uccess), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void withoutServerShowsTheStoredForecastAndTheFailure() throws Exception {
        JsonObject tokyo = storeForecast(35.6762f, 139.6503f);
        // Stopping the server after Tokyo is stored makes every later fetch fail.
        server.stop();
        WeatherPrefs.setFirstOpenApp(app, false);
        // The last refresh is dated 11 minutes back and first open is off. The fail toast checked
        // next shows that the screen did try to fetch.
        WeatherPrefs.setRefreshTime(app, System.currentTimeMillis() - 11 * 60 * 1000);
        WeatherPrefs.setAutoLocationLatLon(app, 35.6762, 139.6503);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertTrue(Phone.await(() -> app.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast())));
        // Eleven seconds passes the 10 s after which a screen without data closes, but this screen
        // has stored data and must stay open.
        Phone.run(11000);

        assertFalse(activity.isFinishing());
        assertEquals("Tokyo", title(activity));
        assertEquals(celsius(tokyo.getAsJsonObject("currently").get("temperature").getAsDouble()),
                text(activity, R.id.today_weather_temp));
        // The failed fetch must leave the stored JSON untouched.
        assertEquals(tokyo.toString(), stored().toString());
    }

    @Test
    public void withoutForecastWaitsTenSecondsThenCloses() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // With nothing stored, the screen shows the refresh spinner and hides the data layout.
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.data_layout).getVisibility());

        assertFalse(activity.isFinishing());
        // The screen is still open at the start and must be finishing once 10 s have run.
        Phone.run(10000);
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.no_tianqi_infomation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forecastArrivingWhileWaitingKeepsTheScreenOpen() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The forecast is requested after the screen is already open, so it arrives during the
        // wait.
        WeatherManager.getInstance().requestWeather(35.6762f, 139.6503f, app);
        assertTrue(Phone.await(() -> "Tokyo".equals(title(activity))));
        // The screen must stay open past the 10 s at which, without data, it closes.
        Phone.run(11000);

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_layout).getVisibility());
        assertEquals(celsius(stored().getAsJsonObject("currently").get("temperature").getAsDouble()),
                text(activity, R.id.today_weather_temp));
    }

    @Test
    public void aStoredForecastWithoutHourlyOrDailyDataShowsItsCurrentWeather() throws Exception {
        JsonObject tokyo = storeForecast(35.6762f, 139.6503f);
        // Removing hourly and daily and writing the JSON back leaves only the current conditions,
        // which the screen must still show.
        tokyo.remove("hourly");
        tokyo.remove("daily");
        WeatherPrefs.setNewsDetails(app, tokyo.toString());

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals(celsius(tokyo.getAsJsonObject("currently").get("temperature").getAsDouble()),
                text(activity, R.id.today_weather_temp));
    }

    private JsonObject storeForecast(float lat, float lon) throws InterruptedException {
        WeatherManager.getInstance().requestWeather(lat, lon, app);
        // A sent broadcast is taken as the sign that the fetch has finished, and stored() reads
        // storage right after.
        assertTrue(Phone.await(() -> !shadowOf(app).getBroadcastIntents().isEmpty()));
        return stored();
    }

    private JsonObject stored() {
        // The forecast is parsed fresh from WeatherPrefs on each call, so it reflects the latest
        // write.
        return JsonParser.parseString(WeatherPrefs.getNewsDetails(app)).getAsJsonObject();
    }

    private static String celsius(double temperature) {
        // The cast truncates toward zero: 21.7 becomes "21°C" and -3.8 becomes "-3°C".
        return (int) temperature + "\u00b0C";
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(WeatherActivity activity) {
        // String.valueOf turns a null title into "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * The pull: SwipeRefreshLayout calls its listener only from its CircleImageView's
     * View.onAnimationEnd, which Robolectric's animation runner never calls, so the test calls the
     * listener the swipe would reach.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The private listener field is read by name, and getDeclaredField throws
        // NoSuchFieldException if SwipeRefreshLayout has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first, as a real pull would do, so the tests can check that the
        // screen turns it off again.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
