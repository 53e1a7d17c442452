/*
 * Builds styled messages from string resources and randomly generated numbers and shows them in a
 * TextView, setting nothing when the view is null. Each message is split into adjacent ranges,
 * each given a TextAppearanceSpan with its own style.
 */
package app.util;

import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.common.MainApplication;

import java.util.Random;

public class SpanTextHelper {
    public static void showJunkFilesFound(TextView junkFilesTextView) {
        String description1 = MainApplication.instance.getResources().getString(R.string.junk_files_found);
        // The size is random, not measured: nextInt(250) gives 0 to 249, so the text shows 250 to
        // 499 MB, padded by a space on each side that the middle span includes.
        String size = " " + (new Random().nextInt(250) + 250) + "MB ";
        String description2 = MainApplication.instance.getResources().getString(R.string.junk_files_clean);
        String description = description1 + size + description2;
        SpannableString desStr = new SpannableString(description);
        desStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style1), 0, description1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        desStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style2), description1.length(), description1.length() + size.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        desStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style1), description1.length() + size.length(), description.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (junkFilesTextView != null) {
            junkFilesTextView.setText(desStr, TextView.BufferType.SPANNABLE);
        }
    }

    public static void showAutostartWarning(TextView autoStartedAppsWarningTextView) {
        // The int addition runs before the string concatenation, giving a random count of 12 to 16
        // followed by a space, for example "14 ".
        String autostartAppsRandomCount = new Random().nextInt(5) + 12 + " ";
        String autostartApps = MainApplication.instance.getResources().getString(R.string.autostart_apps);
        String space = " ";
        String heatUp = MainApplication.instance.getResources().getString(R.string.are_heating_up);
        String description = autostartAppsRandomCount + autostartApps + space + heatUp;
        SpannableString desStr = new SpannableString(description);
        // style0 covers the count, the label and the joining space, and style1 the rest. Example:
        // "14 " (3 characters) with a 10-character label puts the boundary at 14.
        desStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style0), 0, autostartAppsRandomCount.length() + autostartApps.length() + space.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        desStr.setSpan(new TextAppearanceSpan(MainApplication.instance, R.style.style1), autostartAppsRandomCount.length() + autostartApps.length() + space.length(), description.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (autoStartedAppsWarningTextView != null) {
            autoStartedAppsWarningTextView.setText(desStr, TextView.BufferType.SPANNABLE);
        }
    }
}
