package app.util;

/**
 * Stand-in for the ad SDK's event value: the event type.
 */
public class AdInfo {

    private final int type;

    public AdInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
