/*
 * Forwards to ToolbarHelper.setupToolbar: toolbar as action bar, given title, up arrow acting as
 * Back.
 */
package app.util;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ToolbarUtils {

	public static void setupToolbar(String title, Toolbar toolbar, AppCompatActivity activity) {
		ToolbarHelper.setupToolbar(title, toolbar, activity);
	}
}
