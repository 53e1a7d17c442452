package app.util;

import android.content.Context;

/**
 * Stand-in for the keep-alive daemon's configuration (MarsDaemon): it takes the two process
 * configurations and the listener. No watcher process is started, so nothing reads them back.
 */
public class DaemonConfig {

    public DaemonConfig(ProcessConfig main, ProcessConfig assistant, Listener listener) {
    }

    /**
     * One watched process: its name and the service and receiver that run in it.
     */
    public static class ProcessConfig {

        public ProcessConfig(String processName, String serviceClassName, String receiverClassName) {
        }
    }

    public interface Listener {
        void onWatchDaemonDead();

        void onPersistentStart(Context context);

        void onAssistantStart(Context context);
    }
}
