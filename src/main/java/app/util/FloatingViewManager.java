/*
 * Holds the window manager and an optional overlay GameView, and takes that overlay off the screen
 * when asked.
 */
package app.util;

import android.content.Context;
import android.view.WindowManager;

import com.tools.dbattery.view.GameView;

public class FloatingViewManager  {
    Context context;
    WindowManager windowManager;
    GameView overlayView;
    private int windowType = WindowManager.LayoutParams.TYPE_TOAST;
    public FloatingViewManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context=context;
    }

    /**
     * Clearing the reference means a second call does nothing.
     */
    public void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

}
