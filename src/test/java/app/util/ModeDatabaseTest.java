/*
 * Stores, reads, replaces and deletes user-made power modes through the process-wide ModeDatabase.
 * Because rows from earlier tests may still be there, counts are taken as a baseline and checked
 * relative to it, and each test deletes the rows it saved. getAllModes is expected to list four
 * preset modes with ids -2 to -5 first, then the stored rows; an id that matches no mode returns
 * the preset with id -2.
 */
package app.util;

import android.content.Context;

import com.tools.dbattery.Phone;
import com.tools.dbattery.bean.Advance_Mode_data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The power-mode store: battery.db through ModeDatabase and DbAccess on Robolectric's SQLite.
 * ModeDatabase keeps its database for the whole process, so rows of earlier tests may be there.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeDatabaseTest {

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    @Test
    public void customModeIsStoredAfterTheFourPresetsAndDeleted() {
        ModeDatabase db = ModeDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Baseline, since earlier tests in this process may have left rows.
        long before = db.countModes();
        Advance_Mode_data mode = new Advance_Mode_data();
        mode.setName("Road trip");
        mode.setWifi(true);
        mode.setBrightness(35);
        mode.setStandbytime(7);

        // The first save inserts a row and writes the new positive id back into the passed object.
        assertTrue(db.saveMode(mode));
        assertTrue(mode.getId() > 0);
        assertEquals(before + 1, db.countModes());
        ArrayList<Advance_Mode_data> all = db.getAllModes();
        // The four presets are not counted by countModes but are listed by getAllModes.
        assertEquals(4 + before + 1, all.size());
        int[] presetIds = {-2, -3, -4, -5};
        for (int i = 0; i < presetIds.length; i++) {
            assertEquals(presetIds[i], all.get(i).getId());
        }
        // The newly saved mode is expected as the last row of the list.
        Advance_Mode_data stored = all.get(all.size() - 1);
        assertEquals(mode.getId(), stored.getId());
        assertEquals("Road trip", stored.getName());
        assertTrue(stored.isWifi());
        assertFalse(stored.isBluetooth());
        assertEquals(35, stored.getBrightness());
        assertEquals(7, stored.getStandbytime());
        // Tactile was never set and reads back as null, while bluetooth, also unset, reads false.
        assertNull(stored.getTactile());

        // Deleting through the read-back copy works because it carries the same id.
        assertTrue(db.deleteMode(stored));
        assertEquals(before, db.countModes());
        assertEquals(4 + before, db.getAllModes().size());
    }

    @Test
    public void savingAStoredModeAgainReplacesItsRow() {
        ModeDatabase db = ModeDatabase.getInstance(RuntimeEnvironment.getApplication());
        Advance_Mode_data mode = new Advance_Mode_data();
        mode.setName("Night");
        mode.setTactile(true);
        // The first save inserts; the second save of the same object keeps its id, so the row is
        // replaced and the count stays the same.
        db.saveMode(mode);
        long count = db.countModes();
        int id = mode.getId();
        mode.setName("Late night");
        mode.setTactile(false);
        db.saveMode(mode);

        assertEquals(id, mode.getId());
        assertEquals(count, db.countModes());
        assertEquals("Late night", db.getModeById(id).getName());
        assertFalse(db.getModeById(id).getTactile());
        // Removes the row so later tests start from the same baseline.
        db.deleteMode(mode);
    }

    @Test
    public void unknownIdGivesTheProlongMode() {
        Context app = RuntimeEnvironment.getApplication();
        // -1 is the smart switch's stored default for the lower mode; no mode has it.
        Advance_Mode_data mode = ModeDatabase.getInstance(app).getModeById(-1);
        // The fallback is the preset with id -2, whose brightness is 10.
        assertEquals(-2, mode.getId());
        assertEquals(10, mode.getBrightness());
    }
}
