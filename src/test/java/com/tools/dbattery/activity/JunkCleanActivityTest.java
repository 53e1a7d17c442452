/*
 * Junk clean tests that work on real files. Before each test, setUp resets static state, takes
 * Robolectric's external storage directory as root, and installs com.example.mail. Each test
 * writes files under root with file(), builds JunkCleanActivity, and runs the looper so the scan
 * ends. It then reads each row's size with size() and checks which files a clean removes, the
 * finish page after an empty scan, and the early stop button.
 */
package com.tools.dbattery.activity;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean over Robolectric's external storage: the four rows, cleaning the selected rows, stop. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    /**
     * The external storage directory, read again in setUp for every test; file() puts its files
     * under it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        // Installed, so the files under Android/data/com.example.mail count in the first row.
        // com.gone.app is not installed and is counted in the residual row.
        shadowOf(app.getPackageManager()).installPackage(mail);
    }

    @Test
    public void rowsShowTheFoundSizesAndCleanDeletesTheSelectedRowsOnly() throws Exception {
        // Expected rows: 0 holds cache 3000 + log 1000 = 4000, 1 holds thumbnails 2048, 2 holds
        // residual 5000, and 3 holds installers 10240. The 700-byte photo belongs to no row.
        File cache = file("Android/data/com.example.mail/cache/img/1.tmp", 3000);
        File log = file("debug.log", 1000);
        File thumbnail = file("DCIM/.thumbnails/t1.jpg", 2048);
        File residual = file("Android/data/com.gone.app/files/data.bin", 5000);
        File apk = file("Download/old.apk", 10240);
        File photo = file("DCIM/photo.jpg", 700);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // 1000 ms is ten looper steps with 100 ms of real sleep, enough for the scan of these few
        // files.
        Phone.run(1000);

        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.llyt_clean_item);
        // Formatted with FileUtils.formatSize, the same formatter the screen uses, so the check
        // does not depend on units or rounding.
        assertEquals(FileUtils.formatSize(3000 + 1000), size(rows, 0));
        assertEquals(FileUtils.formatSize(2048), size(rows, 1));
        assertEquals(FileUtils.formatSize(5000), size(rows, 2));
        assertEquals(FileUtils.formatSize(10240), size(rows, 3));

        // Rows start selected, so this click takes the thumbnails row out of the clean.
        rows.getChildAt(1).findViewById(R.id.cbCleanJunk).performClick();
        activity.findViewById(R.id.btn_junk_clean).performClick();
        // Files go on a thread in row order; the installers row is the last.
        for (int i = 0; i < 100 && apk.exists(); i++) {
            Phone.run(100);
        }
        // After the apk, the last file, is gone, five more seconds let the clean finish and show
        // the finish page.
        Phone.run(5000);

        assertFalse(cache.exists());
        assertFalse(log.exists());
        // Checks the com.gone.app directory, two levels above data.bin, so the whole residual
        // package directory must be removed and not only the file.
        assertFalse(residual.getParentFile().getParentFile().exists());
        assertFalse(apk.exists());
        // The deselected thumbnails row and the photo that no row counts must both survive.
        assertTrue(thumbnail.exists());
        assertTrue(photo.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_junk_finish).getVisibility());
    }

    @Test
    public void aScanWithNothingToFindShowsTheFinishPageAndTheDoneButton() throws Exception {
        // A photo only, which no row counts, so the scan finds nothing.
        file("DCIM/photo.jpg", 700);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        Phone.run(1000);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_junk_finish).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_junk_clean_comp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_junk_clean).getVisibility());
    }

    @Test
    public void stopEndsTheScanBeforeTheLaterRows() throws Exception {
        File apk = file("Download/old.apk", 10240);

        // Created but not yet idled: the scan waits for the system-cache answers on the main looper.
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).create().get();
        // The stop button is clicked before the main looper has run the scan's first steps.
        activity.findViewById(R.id.btn_junk_scan_stop).performClick();
        Phone.run(1000);

        assertEquals(View.GONE, activity.findViewById(R.id.btn_junk_scan_stop).getVisibility());
        assertEquals(activity.getString(R.string.junk_scan_comp), ((TextView) activity.findViewById(R.id.tv_scan_dir)).getText().toString());
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.llyt_clean_item);
        // The installers row, the last one scanned, stays at zero and the apk is not deleted,
        // because the stop came first.
        assertEquals(FileUtils.formatSize(0), size(rows, 3));
        assertTrue(apk.exists());
    }

    /**
     * Reads the size text of the row at the given index in the row container.
     */
    private static String size(LinearLayout rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tvCleanJunkSize)).getText().toString();
    }

    /**
     * Creates the parent directories and writes the given number of zero bytes, replacing any
     * earlier file at that path.
     */
    private File file(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
