package com.tools.dbattery.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.Phone;
import com.tools.dbattery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeRecordsAndShowActivityTest {

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void chargeShowStyleIsChosenAndPreviewedAndBackLeadsToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.battery(app, 50, 315, 0);
        Activity activity = Robolectric.buildActivity(ChargeRecordsAndShowActivity.class).setup().get();
        Phone.run(100);
        GridView grid = activity.findViewById(R.id.gv_charge_show);
        assertEquals(4, grid.getAdapter().getCount());

        grid.getChildAt(1).findViewById(R.id.cb_icsl).performClick();
        Phone.run(100);
        assertEquals(1, ConfigPrefs.getInt("Charge_show_Index", 0));
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_icsl)).isChecked());
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.cb_icsl)).isChecked());

        grid.getChildAt(2).findViewById(R.id.iv_icsl).performClick();
        Activity preview = Phone.follow(app);
        assertTrue(preview instanceof ScreenChargPreviewActivity);
        assertEquals(View.GONE, preview.findViewById(R.id.wave_preview).getVisibility());
        assertEquals("50%", ((TextView) preview.findViewById(R.id.tv_preview_level)).getText().toString());
        assertEquals("Remaining time 20h 12min", ((TextView) preview.findViewById(R.id.tv_preview_estimate)).getText().toString());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
