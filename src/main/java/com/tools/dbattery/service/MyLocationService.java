/*
 * Runs one location lookup per start and writes each result to WeatherPrefs for the weather code
 * to read. Only a start with the boolean extra "request" begins a lookup; any other start while
 * idle stops the service. The locationManager field doubles as the busy marker: it is set once
 * updates are requested, and cleared by stopLocating or onDestroy, which also drop the pending
 * timeout message. The first fix or the timeout ends the lookup through stopLocating.
 */
package com.tools.dbattery.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import app.util.WeatherPrefs;

/**
 * Finds the device location for the weather: stores the last known location at once, then the
 * first fix of the network provider (GPS where there is no network provider), and stops. It gives
 * up after 60 s, and stops at once without a location permission or provider.
 */
public class MyLocationService extends Service {

    private static final long TIMEOUT = 60000;

    private LocationManager locationManager;

    /**
     * Message 0 is the time limit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the timeout posted in startLocating uses what 0, so this ends a lookup that got
            // no fix in 60 s.
            if (msg.what == 0) {
                stopLocating();
            }
        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored before stopping, so a fix that arrives just before the timeout is
            // still kept.
            storeLocation(location);
            stopLocating();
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
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request while one is running is left to the running one.
        if (locationManager == null) {
            if (intent != null && intent.getBooleanExtra("request", false)) {
                startLocating();
            } else {
                stopSelf();
            }
        }
        // Not sticky, so a killed lookup is not restarted with a null intent; the next request
        // starts a new one.
        return START_NOT_STICKY;
    }

    private void startLocating() {
        // Either permission is enough; with neither, the service stops before touching the
        // location manager.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProvider returns null for a provider the device lacks, so these flags say which
        // providers exist, not whether they are switched on.
        boolean hasNetwork = manager.getProvider(LocationManager.NETWORK_PROVIDER) != null;
        boolean hasGps = manager.getProvider(LocationManager.GPS_PROVIDER) != null;
        if (!hasNetwork && !hasGps) {
            stopSelf();
            return;
        }
        // The network's last location wins, and GPS is asked only when the network has none, so a
        // stale fix can be stored at once and replaced when a fresh one comes.
        Location last = null;
        if (hasNetwork) {
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last == null && hasGps) {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (last != null) {
            storeLocation(last);
        }
        // Set only after both checks pass, so onStartCommand treats the service as busy just while
        // updates are really requested.
        locationManager = manager;
        // A minimum time and distance of 0 ask for the first update as soon as the provider has
        // one.
        locationManager.requestLocationUpdates(hasNetwork ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER,
                0, 0, locationListener);
        handler.sendEmptyMessageDelayed(0, TIMEOUT);
    }

    private void storeLocation(Location location) {
        WeatherPrefs.setAutoLocationLatLon(this, location.getLatitude(), location.getLongitude());
    }

    private void stopLocating() {
        // The timeout is cleared first, so a finished lookup cannot stop the service a second time
        // later.
        handler.removeMessages(0);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the system destroying the service mid-lookup, so the listener does not keep
        // receiving updates after the service is gone.
        handler.removeMessages(0);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
