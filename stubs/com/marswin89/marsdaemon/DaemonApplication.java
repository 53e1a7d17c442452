package com.marswin89.marsdaemon;

import android.app.Application;

import app.util.DaemonConfig;

/**
 * Stand-in for the MarsDaemon keep-alive library's application base class. It starts no watcher
 * process and loads no native code, so it never asks for the subclass's configuration. onCreate
 * is Application's.
 */
public abstract class DaemonApplication extends Application {

    protected abstract DaemonConfig getDaemonConfigurations();
}
