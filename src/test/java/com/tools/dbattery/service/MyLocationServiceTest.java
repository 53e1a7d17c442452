/*
 * Robolectric tests of MyLocationService started with the request extra, which stores a
 * "latitude,longitude" string in WeatherPrefs, then stops itself and unregisters its listener. The
 * first test checks that a last known fix is stored at once and is replaced by the next fix
 * delivered through the LocationManager shadow. The second covers both give-up paths: without
 * permission it stops at once, and with no fix in a minute it stops and stores 999.0,999.0.
 */
package com.tools.dbattery.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tools.dbattery.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.util.WeatherPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyLocationService: the device's location for the weather. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationServiceTest {

    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void storesTheLastFixThenTheProvidersFixAndStops() {
        // Given a prior fix, the service stores it before any update arrives.
        Phone.location(app, 35.6762, 139.6503);
        MyLocationService service = start().get();
        assertEquals("35.6762,139.6503", WeatherPrefs.getAutoLocationLatLon(app));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        // A network fix goes to the registered listeners, and the idle lets the service handle it.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("52.52,13.405", WeatherPrefs.getAutoLocationLatLon(app));
        // After that one fix the service stops itself and removes its update listener.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void givesUpWithoutPermissionAtOnceAndWithoutFixAfterAMinute() throws Exception {
        // No location permission has been granted yet, so the service stops at once without
        // registering.
        MyLocationService denied = start().get();
        assertTrue(shadowOf(denied).isStoppedBySelf());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocationService waiting = start().get();
        // With coarse permission it registers exactly one listener and waits.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        // 60.1 seconds passes the one-minute timeout.
        Phone.run(60100);
        assertTrue(shadowOf(waiting).isStoppedBySelf());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals("999.0,999.0", WeatherPrefs.getAutoLocationLatLon(app));
    }

    /**
     * Every start in these tests carries the request extra set to true.
     */
    private ServiceController<MyLocationService> start() {
        return Robolectric.buildService(MyLocationService.class, new Intent().putExtra("request", true))
                .create().startCommand(0, 1);
    }
}
