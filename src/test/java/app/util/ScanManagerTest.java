/*
 * Runs ScanManager over a small tree of files under Robolectric's external storage and checks each
 * category's byte total and the order of its listener calls. setUp registers one installed package
 * that reports a 4096-byte system cache, then writes zero-filled files of exact sizes. Each file
 * is placed for one category: the installed app's cache folder, a removed app's data folder, a
 * thumbnail, an installer, two logs, and two files that must not be counted. scanner() records
 * every callback by name in a shared list, and runUntilFinished advances the looper until
 * "finished" shows up. The expected total of 15596 is the sum of the six counted categories.
 */
package app.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;

import com.tools.dbattery.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The junk scanner on files made in Robolectric's external storage: one installed app with a cache
 * folder and a system cache, leftovers of a removed app, a thumbnail, an installer and logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    private Application app;
    private File root;
    /**
     * Synchronized, so callbacks arriving from any thread can append safely while the test reads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // Marks the package as installed, so its data folder counts as app cache rather than as
        // leftovers.
        notes.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(notes.packageName);
        // Expected to come back as the system cache size, independent of any files.
        stats.cacheSize = 4096;
        shadowOf(app.getPackageManager()).addPackage(notes, stats);

        // Only the cache folder's 1000 bytes count; notes.db in the same app's files folder is
        // left out.
        make("Android/data/com.example.notes/cache/img.tmp", 1000);
        make("Android/data/com.example.notes/files/notes.db", 500);
        // No package with this name is registered, so its whole data folder is expected as
        // residual.
        make("Android/data/com.gone.game/files/save.dat", 3000);
        make("DCIM/.thumbnails/t1.jpg", 2000);
        make("Download/setup.apk", 5000);
        // A folder named log and a file ending in upper-case .LOG both count as logs: 300 + 200 =
        // 500.
        make("Download/log/run.txt", 300);
        make("Documents/app.LOG", 200);
        // Not junk in any category, so it must not reach the total.
        make("Music/song.mp3", 7000);
    }

    private void make(String path, int size) throws IOException {
        File file = new File(root, path);
        // Creates any missing parent folders; the file then holds exactly size zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private ScanManager scanner() {
        ScanManager scanManager = new ScanManager(app);
        scanManager.setScanListener(new ScanManager.ScanListener() {
            @Override
            public void onItemScanned() {
                calls.add("item");
            }

            @Override
            public void onProgress() {
                calls.add("progress");
            }

            @Override
            public void onScanProgress() {
                calls.add("scanProgress");
            }

            @Override
            public void onScanPaused() {
                calls.add("paused");
            }

            @Override
            public void onScanFinished() {
                calls.add("finished");
            }
        });
        return scanManager;
    }

    private void runUntilFinished() throws InterruptedException {
        // Waits at most 100 rounds of 100 ms of looper time, then goes on so the assertions fail
        // rather than hang.
        for (int i = 0; i < 100 && !calls.contains("finished"); i++) {
            Phone.run(100);
        }
        // Extra time lets any late callback land, so the test can check that nothing follows
        // "finished".
        Phone.run(200);
    }

    @Test
    public void scanFindsEachKindAndReportsInOrder() throws Exception {
        ScanManager scanManager = scanner();
        scanManager.startScan();
        runUntilFinished();

        assertEquals(1000, scanManager.getCacheSize());
        assertEquals(4096, scanManager.getSysCacheSize());
        assertEquals("com.example.notes", scanManager.getSysCacheList().get(0).packageName);
        assertEquals(500, scanManager.getLogSize());
        assertEquals(2000, scanManager.getThumbnailSize());
        // The residual entry is the removed app's package folder itself, not the file inside it.
        assertEquals(Collections.singletonList(new File(root, "Android/data/com.gone.game")), scanManager.getResidualDirs());
        assertEquals(3000, scanManager.getResidualSize());
        assertEquals(Collections.singletonList(new File(root, "Download/setup.apk")), scanManager.getApkFiles());
        assertEquals(1000 + 4096 + 500 + 2000 + 3000 + 5000, scanManager.getTotalSize());

        // Five categories, progress always in pairs, and the finish once, last, after a progress.
        assertEquals(5, Collections.frequency(calls, "item"));
        assertEquals(1, Collections.frequency(calls, "finished"));
        // The last three calls must be exactly progress, scanProgress, finished.
        assertEquals(Arrays.asList("progress", "scanProgress", "finished"), calls.subList(calls.size() - 3, calls.size()));
        for (int i = 0; i < calls.size(); i++) {
            // An element is "progress" if and only if the next one is "scanProgress", so neither
            // call may appear without the other directly beside it.
            assertEquals(calls.get(i).equals("progress"), i + 1 < calls.size() && calls.get(i + 1).equals("scanProgress"));
        }
        assertFalse(calls.contains("paused"));
        // The current path is expected to be empty once the scan finishes.
        assertEquals("", scanManager.getCurrentPath());
    }
}
