/*
 * Tests of the home-screen shortcut. The first test taps the create-shortcut row in
 * SettingActivity. It then looks through every sent broadcast for exactly one launcher
 * INSTALL_SHORTCUT and checks its name, its 142 by 142 icon, its exported target ShortCutActivity
 * and the toast. The second test replaces the static MainApplication.processInfoList with five
 * processes and restores it in finally. Its helper openTwice opens the page from a launcher intent
 * and lets it run, then checks the icons, the kills and the result. It then opens the page again
 * and checks that the page now skips the kill and leads to MainActivity.
 */
package com.tools.dbattery.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.ProcessInfo;
import com.tools.dbattery.common.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen shortcut: the install broadcast, and the cleaning page it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        // The application is shared by both tests, so the static state has already been reset in
        // the line above.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsRowBroadcastsAShortcutToTheCleaningPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_create_shortcut).performClick();
        // A tap takes a frame: ButterKnife's click listeners ignore the next tap until it ran.
        Phone.run(100);

        // Every broadcast sent so far is scanned. The assertNull fails on a second
        // INSTALL_SHORTCUT, so the row must send exactly one.
        Intent install = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                assertNull("sent once", install);
                install = sent;
            }
        }
        assertNotNull(install);
        assertEquals(app.getString(R.string.super_battery_saver), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Bitmap icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // The icon must be a 142 by 142 pixel bitmap.
        assertEquals(142, icon.getWidth());
        assertEquals(142, icon.getHeight());
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, target.getAction());
        assertEquals(ShortCutActivity.class.getName(), target.getComponent().getClassName());
        // The launcher starts the target from outside the app, so the resolved activity must be
        // exported.
        assertTrue("the launcher may start it", app.getPackageManager().resolveActivity(target, 0).activityInfo.exported);
        assertEquals(app.getString(R.string.create_shortcut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cleaningPageKillsFourAppsThenShowsTheResult() throws Exception {
        List<ProcessInfo> processes = new ArrayList<>();
        // Five processes, com.example.app0 to com.example.app4, each with its own ColorDrawable,
        // so assertSame can tell whose icon a view shows.
        for (int i = 0; i < 5; i++) {
            ProcessInfo process = new ProcessInfo();
            process.setPackName("com.example.app" + i);
            process.setAppIcon(new ColorDrawable(0xff000000 + i));
            processes.add(process);
        }
        // processInfoList is static, so the old list is put back even when an assert fails, and
        // later tests see it unchanged.
        List<ProcessInfo> listed = MainApplication.processInfoList;
        MainApplication.processInfoList = processes;
        try {
            openTwice(processes);
        } finally {
            MainApplication.processInfoList = listed;
        }
    }

    private void openTwice(List<ProcessInfo> processes) throws Exception {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(app, ShortCutActivity.class);
        // Opened with the ACTION_MAIN intent a launcher sends for the shortcut.
        ShortCutActivity page = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
        // 7000 ms is 70 looper steps, enough for the cleaning sequence to finish and the result to
        // show.
        Phone.run(7000);

        // The top circle shows the first process's icon, and the left circle shows the fourth's.
        assertSame(processes.get(0).getAppIcon(), ((ImageView) page.findViewById(R.id.iv_cir_top)).getDrawable());
        assertSame(processes.get(3).getAppIcon(), ((ImageView) page.findViewById(R.id.iv_cir_left)).getDrawable());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ActivityManager shadow keeps only the last killBackgroundProcesses
        // package. app3, not app4, shows that the kills stop after the fourth process.
        assertEquals("the fourth is the last one killed", "com.example.app3", shadowOf(am).getBackgroundPackage());
        assertEquals(View.GONE, page.findViewById(R.id.rl_shortcut_cir).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_final_shortcut).getVisibility());
        String result = ((TextView) page.findViewById(R.id.tv_fsc_des)).getText().toString();
        // The result text is the R.string.tishi format, filled with a regex, so the number shown
        // must be between 15 and 19.
        assertTrue(result, result.matches(app.getString(R.string.tishi, "1[5-9]")));

        // Within five minutes the page opens on the result and kills nothing.
        processes.get(3).setPackName("com.example.again");
        // With process 3 renamed, any kill on this second opening would show com.example.again as
        // the last package; the check below expects com.example.app3 still.
        ActivityController<ShortCutActivity> again = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup();
        assertEquals(View.GONE, again.get().findViewById(R.id.rl_shortcut_cir).getVisibility());
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.ll_final_shortcut).getVisibility());
        assertEquals("com.example.app3", shadowOf(am).getBackgroundPackage());

        // Tapping the top of the result page starts MainActivity and finishes the shortcut page.
        again.get().findViewById(R.id.ll_final_top).performClick();
        Phone.run(100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }
}
