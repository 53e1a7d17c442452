package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result. The stand-in client never fails, so none
 * is ever handed out.
 */
public class ConnectionResult {
}
