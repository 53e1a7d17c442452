package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit: an inert kit object handed to
 * app.util.CrashReporter.start. Nothing is reported anywhere.
 */
public class Crashlytics {

    public Crashlytics() {
    }
}
