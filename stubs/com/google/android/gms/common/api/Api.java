package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API token: names an API a GoogleApiClient is built with.
 */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
