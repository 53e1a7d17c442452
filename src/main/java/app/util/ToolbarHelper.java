package app.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Makes the toolbar the activity's action bar with exactly the given title ("" shows none) and
 * an up arrow that acts as Back.
 */
public class ToolbarHelper {

	public static void setupToolbar(String title, Toolbar toolbar, final AppCompatActivity activity) {
		activity.setSupportActionBar(toolbar);
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public static void setup(String title, Toolbar toolbar, AppCompatActivity activity) {
		setupToolbar(title, toolbar, activity);
	}
}
