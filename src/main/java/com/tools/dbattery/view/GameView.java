package com.tools.dbattery.view;

import android.content.Context;
import android.view.View;

/**
 * The overlay view type that FloatingViewManager holds.
 */
public class GameView extends View {

    public GameView(Context context) {
        super(context);
    }
}
