package app.util;

import android.view.View;

public class AnimUtils {

	/**
	 * Fades the view in while it rises from a quarter of its height below to its place.
	 */
	public static void animateIn(View view, int duration) {
		view.animate().cancel();
		view.setAlpha(0f);
		view.setTranslationY(view.getHeight() / 4f);
		view.animate().alpha(1f).translationY(0f).setDuration(duration).start();
	}

	/**
	 * The reverse of animateIn: fades out while sinking by a quarter of its height.
	 */
	public static void animateOut(View view, int duration) {
		view.animate().cancel();
		view.animate().alpha(0f).translationY(view.getHeight() / 4f).setDuration(duration).start();
	}
}
