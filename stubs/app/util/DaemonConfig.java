package app.util;

import android.content.Context;

/**
 * Stand-in for the keep-alive daemon's configuration (MarsDaemon): a plain holder of the two
 * process configurations and the listener. Nothing here starts a process.
 */
public class DaemonConfig {

    public final ProcessConfig main;
    public final ProcessConfig assistant;
    public final Listener listener;

    public DaemonConfig(ProcessConfig main, ProcessConfig assistant, Listener listener) {
        this.main = main;
        this.assistant = assistant;
        this.listener = listener;
    }

    /**
     * One watched process: its name and the service and receiver that run in it.
     */
    public static class ProcessConfig {

        public final String processName;
        public final String serviceClassName;
        public final String receiverClassName;

        public ProcessConfig(String processName, String serviceClassName, String receiverClassName) {
            this.processName = processName;
            this.serviceClassName = serviceClassName;
            this.receiverClassName = receiverClassName;
        }
    }

    public interface Listener {
        void onWatchDaemonDead();

        void onPersistentStart(Context context);

        void onAssistantStart(Context context);
    }
}
