package com.tools.dbattery;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.dbattery.activity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stub.server.StubServer;
import app.util.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen finds the location, has the forecast fetched and opens the weather screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWeatherTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = Phone.startServers(app);
        Phone.battery(app, 64, 315, 0);
        Phone.appInFront(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deviceLocationBringsItsForecastToTheWeatherScreen() throws Exception {
        Phone.location(app, 35.6762, 139.6503);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.run(2500);
        // Waits for the background fetch to store the city name, then reads the forecast it
        // stored.
        assertTrue(Phone.await(() -> "Tokyo".equals(WeatherPrefs.getCityName(app))));

        JsonObject forecast = JsonParser.parseString(WeatherPrefs.getNewsDetails(app)).getAsJsonObject();
        assertEquals(35.6762, forecast.get("latitude").getAsDouble(), 1e-3);
        assertEquals(139.6503, forecast.get("longitude").getAsDouble(), 1e-3);
        main.findViewById(R.id.main_weather).performClick();
        Activity weather = Phone.follow(app);
        assertTrue(weather instanceof WeatherActivity);
        assertEquals("Tokyo", String.valueOf(((Toolbar) weather.findViewById(R.id.toolbar)).getTitle()));
        // Casting to int cuts off the fraction, so 18.7 is shown as "18°C".
        assertEquals((int) forecast.getAsJsonObject("currently").get("temperature").getAsDouble() + "\u00b0C",
                text(weather, R.id.today_weather_temp));
        // The first entry of the daily list is today's, which gives the minimum and maximum.
        JsonObject today = forecast.getAsJsonObject("daily").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals((int) today.get("temperatureMin").getAsDouble() + "\u00b0C", text(weather, R.id.today_weather_min));
        assertEquals((int) today.get("temperatureMax").getAsDouble() + "\u00b0C", text(weather, R.id.today_weather_max));
    }

    @Test
    public void ipLocationIsUsedWhenNoDeviceLocationComes() throws Exception {
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The IP coordinates are stored early, but they must not be used yet.
        assertTrue(Phone.await(() -> !WeatherPrefs.getAutoLocationLatLonIp(app).startsWith("999.0")));
        // polls at 2 s and then every second; the 11th poll (12 s) turns to the IP location
        Phone.run(start + 11500 - SystemClock.uptimeMillis());
        // No forecast stored yet at 11.5 s.
        assertEquals("", WeatherPrefs.getNewsDetails(app));

        // Carries the clock past 12 s, where the IP location is used and its city stored.
        Phone.run(1000);
        assertTrue(Phone.await(() -> "Zurich".equals(WeatherPrefs.getCityName(app))));
        assertTrue(WeatherPrefs.isIpLocation(app));
    }

    /**
     * Reads the text of a TextView found by id on the given screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
