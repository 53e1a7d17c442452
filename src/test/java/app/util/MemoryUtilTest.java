/*
 * Checks MemoryUtil.getUsedPercent by putting chosen total and available byte counts into
 * Robolectric's ActivityManager shadow and reading the percentage back. Phone.newProcess runs
 * before each test.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tools.dbattery.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The used-memory percentage the memory alert compares with 70.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryUtilTest {

    private static int usedPercent(long total, long available) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        return MemoryUtil.getUsedPercent(app);
    }

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void usedPercentOfTheTotal() {
        // 8 GiB total with 2 GiB free leaves 6 of 8 used: 75.
        assertEquals(75, usedPercent(8L << 30, 2L << 30));
        // 699 of 1000 used is 69.9, which is cut to 69, not rounded to 70.
        assertEquals(69, usedPercent(1000, 301));
    }

    @Test
    public void unknownTotalGivesZero() {
        // A zero total gives 0 instead of a division by zero.
        assertEquals(0, usedPercent(0, 0));
    }
}
