/*
 * Decides whether to show an interstitial ad on entering or leaving a page from a stored
 * preference string: "1" shows it only outside French and English locales, "2" always shows it,
 * and any other value, including the default "0", never does.
 */
package app.util;

import com.facebook.FacebookSdk;

import java.util.Locale;

public class FullScreenAds {
    /**
     * 进入页面的全屏
     */
    public static void showEnterAd(String unitId, int maxCount) {
        String language = Locale.getDefault().toString();
        String showEnter = AppPrefs.get(FacebookSdk.getApplicationContext()).getString
                ("show_enter_full", "0");
        if (showEnter.equals("1")) {
            // Matches on the default locale's text, so "en_US" or "fr_CA" skip the ad under "1"
            // while "ja_JP" shows it.
            if (!language.contains("fr") && !language.contains("en")) {
                InterstitialAds.show(unitId, maxCount);
            }
        } else if (showEnter.equals("2")) {
            InterstitialAds.show(unitId, maxCount);
        }
    }

    /**
     * 退出页面的全屏广告
     */
    public static void showQuitAd(String unitId, int maxCount) {
        String language = Locale.getDefault().toString();
        String showExit = AppPrefs.get(FacebookSdk.getApplicationContext()).getString
                ("show_quit_full", "0");
        if (showExit.equals("1")) {
            // Same locale test as in showEnterAd, applied to the exit setting.
            if (!language.contains("fr") && !language.contains("en")) {
                InterstitialAds.show(unitId, maxCount);
            }
        } else if (showExit.equals("2")) {
            InterstitialAds.show(unitId, maxCount);
        }
    }
}
