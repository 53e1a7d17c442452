/*
 * Drives the app-usage rank screen under Robolectric with installed packages and daily usage stats
 * faked through shadows, then checks which rows appear, in what order and with what share. Each
 * test resets shared state with Phone.newProcess and Phone.startDone, then sets the static
 * OverHeatUtils.batterySippers cache. With null, the screen loads stats on its worker thread and
 * openLoadedRanks polls for them; a filled list is counted right after setup with no polling.
 * install and use feed the package-manager and usage-stats shadows, and assertRow reads a row's
 * name and percent texts.
 */
package com.tools.dbattery.activity.csr;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.OverHeatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    /**
     * Foreground hours today: chat 3, game 2, maps 1, a system app 5 (dropped from the rows, still part
     * of the total), and 10 for a package that is not installed (left out of rows and total).
     */
    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void rowsAreTheAppsOrderedByTheirShareOfTodaysUsage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        // Cleared so the screen reads the usage stats below rather than a list left behind by
        // another test.
        OverHeatUtils.batterySippers = null;
        install(app, "com.example.chat", "Chat", false);
        install(app, "com.example.game", "Game", false);
        install(app, "com.example.maps", "Maps", false);
        install(app, "com.example.system", "System", true);
        // Stats are added out of rank order, so the row order asserted below has to come from
        // sorting, not from insertion.
        use(app, "com.example.maps", 1);
        use(app, "com.example.chat", 3);
        use(app, "com.example.system", 5);
        use(app, "com.example.game", 2);
        use(app, "com.example.gone", 10);

        RecyclerView list = openLoadedRanks();

        // getChildCount counts laid-out rows, which openLoadedRanks lets settle; there are three
        // because the system app is left out.
        assertEquals(3, list.getChildCount());
        // The shares are of 3 + 2 + 1 + 5 = 11 hours: 3/11 = 27.27 %, 2/11 = 18.18 % and 1/11 =
        // 9.09 %, shown with two decimals.
        assertRow(list.getChildAt(0), "Chat", "27.27%");
        assertRow(list.getChildAt(1), "Game", "18.18%");
        assertRow(list.getChildAt(2), "Maps", "9.09%");

        // The first row's stop button opens the system app-details screen for that row's package,
        // addressed by a package: URI.
        list.getChildAt(0).findViewById(R.id.stop_btn).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.chat", details.getDataString());
    }

    @Test
    public void everySystemAppIsLeftOutAndTheRowAfterTheAdShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        // Every entry carries the same 1.0 value, so the expected names simply follow the
        // insertion order with the two system apps removed.
        List<BatterySipper> cached = new ArrayList<>();
        String[][] apps = {{"com.example.system", "System", "true"}, {"com.example.chat", "Chat", "false"},
                {"com.example.system2", "System 2", "true"}, {"com.example.game", "Game", "false"},
                {"com.example.maps", "Maps", "false"}, {"com.example.mail", "Mail", "false"}};
        for (String[] entry : apps) {
            install(app, entry[0], entry[1], Boolean.parseBoolean(entry[2]));
            cached.add(new BatterySipper(app, entry[0], 1.0));
        }
        OverHeatUtils.batterySippers = cached;

        Activity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Four non-system apps plus one ad item at position 3 make five adapter items.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] names = {"Chat", "Game", "Maps", null, "Mail"};
        // Each position is scrolled into view and given 100 ms so its view holder is bound before
        // it is looked up; the ad position is scrolled but not read.
        for (int position = 0; position < names.length; position++) {
            list.scrollToPosition(position);
            Phone.run(100);
            if (names[position] != null) {
                View row = list.findViewHolderForAdapterPosition(position).itemView;
                assertEquals(names[position], ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            }
        }
    }

    @Test
    public void loadedStatsLeaveOutEverySystemApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.startDone();
        OverHeatUtils.batterySippers = null;
        install(app, "com.example.chat", "Chat", false);
        install(app, "com.example.system", "System", true);
        install(app, "com.example.system2", "System 2", true);
        // There are two system apps here, both with more hours than the user app, so the filter
        // must drop each of them and not just the first.
        use(app, "com.example.chat", 3);
        use(app, "com.example.system", 5);
        use(app, "com.example.system2", 4);

        RecyclerView list = openLoadedRanks();

        assertEquals(1, list.getChildCount());
        assertEquals("Chat", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }

    /** Opens the rank list and waits for the stats its worker thread loads. */
    private static RecyclerView openLoadedRanks() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Polls at most 50 times 100 ms until the adapter exists and has items; after that it
        // returns anyway and leaves the assertions to fail.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Phone.run(100);
        }
        // One more pass after the items arrive lets the RecyclerView lay out its child rows.
        Phone.run(100);
        return list;
    }

    private static void install(Application app, String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM is what marks a package as a system app; nonLocalizedLabel is the name the
        // rows show.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void use(Application app, String packageName, long hours) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Adds daily-interval stats whose window opens six hours back and closes a second ago,
        // with the foreground time converted from whole hours to milliseconds.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 6 * 3600000L).setLastTimeStamp(now - 1000L)
                .setTotalTimeInForeground(hours * 3600000L).build());
    }

    private static void assertRow(View row, String name, String percent) {
        assertEquals(name, ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals(percent, ((TextView) row.findViewById(R.id.battery_value)).getText().toString());
    }
}
