package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphRequest: only its log tag, which the app borrows.
 */
public class GraphRequest {

    public static final String TAG = "GraphRequest";
}
