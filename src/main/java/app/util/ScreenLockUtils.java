package app.util;

import android.app.KeyguardManager;
import android.content.Context;

public class ScreenLockUtils {

	/**
	 * True when the device has a secure lock (PIN, pattern or password).
	 */
	public static boolean isLockEnabled(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.isKeyguardSecure();
	}
}
