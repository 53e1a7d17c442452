package app.util;

/**
 * Stand-in for the ad SDK's configuration of the action shown when the user taps "remove".
 */
public class RemoveActionConfig {

    private static final RemoveActionConfig INSTANCE = new RemoveActionConfig();

    private RemoveActionConfig() {
    }

    public static RemoveActionConfig get() {
        return INSTANCE;
    }
}
