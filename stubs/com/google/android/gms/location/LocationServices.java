package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' location entry point. The fused provider answers with the
 * device's last known network fix, else its last GPS fix, else null (also when location
 * permission is missing).
 */
public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            try {
                Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                return location;
            } catch (SecurityException | IllegalArgumentException e) {
                return null;
            }
        }
    };

    private LocationServices() {
    }
}
