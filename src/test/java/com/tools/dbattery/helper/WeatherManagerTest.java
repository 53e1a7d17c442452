/*
 * Robolectric tests that drive WeatherManager against a local StubServer and read the outcome from
 * the last broadcast action and the stored weather prefs. Each test starts from Phone.newProcess()
 * with a freshly started server, and tearDown stops that server. One test stores only an
 * IP-derived latitude and longitude and expects a success broadcast carrying a five-day forecast
 * and a city name. The other stores one good forecast, then checks that four kinds of failure each
 * broadcast weather_fail_action and leave that stored forecast text unchanged.
 */
package com.tools.dbattery.helper;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.dbattery.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.stub.server.StubServer;
import app.util.ConfigPrefs;
import app.util.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeatherManager: which location it asks for, and what a failed answer leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The handle is kept so tests can build addresses with server.url(path) and so tearDown
        // can stop the server.
        server = Phone.startServers(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedRequestFallsBackToTheIpLocation() throws Exception {
        // Only the IP location is stored, so the request for 5 days has to fall back to it; the
        // assertions expect Zurich and five daily entries from these coordinates.
        WeatherPrefs.setAutoLocationLatLonIp(app, 47.3769, 8.5417);
        WeatherManager.requestWeather(app, 5);
        assertTrue(Phone.await(() -> "weather_success_action".equals(lastBroadcast())));

        // The stored details are parsed as JSON, and daily.data must hold exactly the 5 days asked
        // for.
        JsonObject forecast = JsonParser.parseString(WeatherPrefs.getNewsDetails(app)).getAsJsonObject();
        assertEquals("Zurich", WeatherPrefs.getCityName(app));
        assertEquals(5, forecast.getAsJsonObject("daily").getAsJsonArray("data").size());
    }

    @Test
    public void failuresKeepTheStoredForecastAndAnnounceTheFailure() throws Exception {
        // A first successful request with explicit coordinates puts a forecast in storage, and its
        // text is kept in stored for the final comparison.
        WeatherManager.getInstance().requestWeather(35.6762f, 139.6503f, app);
        assertTrue(Phone.await(() -> "weather_success_action".equals(lastBroadcast())));
        String stored = WeatherPrefs.getNewsDetails(app);

        // no location stored at all
        WeatherManager.requestWeather(app, 5);
        // This is checked without waiting, and the last action before it was the success, so the
        // failure broadcast must be sent before requestWeather returns.
        assertEquals("weather_fail_action", lastBroadcast());
        // an answer that is not a forecast, then a non-2xx answer
        for (String path : new String[]{StubServer.PATH_THEME_LIST, "/nothing"}) {
            // The count is taken first so the wait below can spot a new broadcast, because from
            // the second pass on the previous last action is already weather_fail_action.
            int sent = shadowOf(app).getBroadcastIntents().size();
            // The forecast address is read from the ConfigPrefs key url_forecast, so pointing it
            // at other stub paths produces the bad answers.
            ConfigPrefs.putString(app, "url_forecast", server.url(path));
            WeatherManager.getInstance().requestWeather(35.6762f, 139.6503f, app);
            assertTrue(Phone.await(() -> shadowOf(app).getBroadcastIntents().size() > sent));
            assertEquals("weather_fail_action", lastBroadcast());
        }
        // no forecast address set
        ConfigPrefs.putString(app, "url_forecast", "");
        // An empty address is again checked with no wait, so this failure must also be broadcast
        // synchronously.
        WeatherManager.getInstance().requestWeather(35.6762f, 139.6503f, app);
        assertEquals("weather_fail_action", lastBroadcast());

        // None of the failures may overwrite the forecast text stored by the first request.
        assertEquals(stored, WeatherPrefs.getNewsDetails(app));
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns null when nothing has been sent, so the equals checks in the waits can run
        // before the first broadcast.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }
}
