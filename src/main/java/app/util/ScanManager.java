/*
 * Collects junk into five Found buckets and a system-cache list, all guarded by lock, so the scan
 * thread writes while the UI reads copies through the getters. startScan resets every bucket and
 * launches scan, which runs fixed stages: app caches, own caches, system cache, thumbnails,
 * leftover folders, then a walk of the whole storage for logs and installer files. Folders taken
 * by an earlier stage go into a skipped set so the final walk does not count them again. stopScan
 * only sets a flag and interrupts; scan's finally always clears scanThread and posts the end
 * callbacks.
 */
package app.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tools.dbattery.bean.CacheListItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Junk scanner shared by the scan rows. One worker thread walks the external storage for app
 * caches, thumbnails, leftovers of removed apps, log files and installer files, and asks the
 * platform for the system cache of each installed app. Every callback is posted to the main
 * looper and goes to the listener set at delivery time.
 */
public class ScanManager {

    /**
     * Empty bodies, so each caller overrides only the callbacks it needs.
     */
    public static abstract class ScanListener {
        /**
         * Main-thread callbacks: onItemScanned after each scan stage, onProgress and
         * onScanProgress together at most every PROGRESS_INTERVAL ms and once at a normal end,
         * onScanPaused only after stopScan.
         */
        public void onItemScanned() {
        }

        public void onProgress() {
        }

        public void onScanProgress() {
        }

        public void onScanPaused() {
        }

        public void onScanFinished() {
        }
    }

    /**
     * What one category has found: each file or folder with the size it had when found.
     */
    private static class Found {
        /**
         * LinkedHashMap keeps discovery order for the file lists, and the stored size is what
         * removeFound subtracts, even if the file changed since.
         */
        final Map<File, Long> files = new LinkedHashMap<>();
        long size;
    }

    /**
     * Example: after a report, folders finished 30 and 60 ms later give one more report, at 60 ms;
     * the 30 ms one only updates currentPath.
     */
    private static final long PROGRESS_INTERVAL = 50;
    /**
     * Upper bound in ms on waiting for getPackageSizeInfo answers; answers later than this are
     * dropped.
     */
    private static final long SYS_CACHE_TIMEOUT = 3000;

    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile and read inside each posted Runnable, so a listener swapped or cleared mid-scan
     * gets only the callbacks delivered after the swap.
     */
    private volatile ScanListener scanListener;
    /**
     * Non-null exactly while a scan runs: set under lock in startScan, cleared in scan's finally
     * before the finish is posted.
     */
    private volatile Thread scanThread;
    /**
     * Checked between stages and before each child in the walks, so a stop takes effect at the
     * next check.
     */
    private volatile boolean stopRequested;
    private volatile String currentPath = "";
    /**
     * Touched only by the scan thread and not reset between scans; starting at 0 lets the first
     * folder report at once.
     */
    private long lastProgressTime;

    private final Object lock = new Object();
    private final Found cache = new Found();
    private final Found logs = new Found();
    private final Found thumbnails = new Found();
    private final Found residual = new Found();
    private final Found apks = new Found();
    private final Found[] allFound = {cache, logs, thumbnails, residual, apks};
    private final List<CacheListItem> sysCacheList = new ArrayList<>();
    private long sysCacheSize;

    public ScanManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    /**
     * Starts a scan on a new thread unless one is running. Totals start again from 0.
     */
    public void startScan() {
        // Created under lock so two startScan calls cannot both pass the running check, but
        // started after the lock is released.
        Thread thread;
        synchronized (lock) {
            if (scanThread != null) {
                return;
            }
            for (Found found : allFound) {
                found.files.clear();
                found.size = 0;
            }
            sysCacheList.clear();
            sysCacheSize = 0;
            // A stop of the previous scan left this true; without the reset the new scan would end
            // immediately.
            stopRequested = false;
            thread = new Thread() {
                @Override
                public void run() {
                    scan();
                }
            };
            scanThread = thread;
        }
        thread.start();
    }

    /**
     * Ends a running scan early. What was found stays; the listener gets onScanPaused and then
     * onScanFinished.
     */
    public void stopScan() {
        Thread thread = scanThread;
        if (thread != null) {
            stopRequested = true;
            // The interrupt cuts short the latch wait in scanSysCache; the flag makes the walks
            // and remaining stages return.
            thread.interrupt();
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long getTotalSize() {
        synchronized (lock) {
            long total = sysCacheSize;
            for (Found found : allFound) {
                total += found.size;
            }
            return total;
        }
    }

    public long getCacheSize() {
        return sizeOf(cache);
    }

    public List<File> getCacheFiles() {
        return filesOf(cache);
    }

    public long getSysCacheSize() {
        synchronized (lock) {
            return sysCacheSize;
        }
    }

    public List<CacheListItem> getSysCacheList() {
        synchronized (lock) {
            return new ArrayList<>(sysCacheList);
        }
    }

    public long getLogSize() {
        return sizeOf(logs);
    }

    public List<File> getLogFiles() {
        return filesOf(logs);
    }

    public long getThumbnailSize() {
        return sizeOf(thumbnails);
    }

    public List<File> getThumbnailFiles() {
        return filesOf(thumbnails);
    }

    public long getResidualSize() {
        return sizeOf(residual);
    }

    public List<File> getResidualDirs() {
        return filesOf(residual);
    }

    public long getApkSize() {
        return sizeOf(apks);
    }

    public List<File> getApkFiles() {
        return filesOf(apks);
    }

    /**
     * Takes a deleted file or folder off the category that found it.
     */
    public void removeFound(File file) {
        synchronized (lock) {
            for (Found found : allFound) {
                // Checks every bucket and subtracts the size stored when the file was found; a
                // file the scan did not find changes nothing.
                Long size = found.files.remove(file);
                if (size != null) {
                    found.size -= size;
                }
            }
        }
    }

    /**
     * Asks the platform to free the caches of all apps. The hidden method is reached by
     * reflection; where the platform refuses, nothing changes.
     */
    public void cleanSysCache() {
        PackageManager packageManager = context.getPackageManager();
        IPackageDataObserver observer = new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
            }
        };
        try {
            // Two signatures are tried: (long, observer) and then (String volume, long, observer)
            // with a null volume; Long.MAX_VALUE asks for as much space as possible.
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
            method.invoke(packageManager, Long.MAX_VALUE, observer);
        } catch (Throwable e) {
            try {
                Method method = packageManager.getClass().getMethod("freeStorageAndNotify",
                        String.class, long.class, IPackageDataObserver.class);
                method.invoke(packageManager, null, Long.MAX_VALUE, observer);
            } catch (Throwable e2) {
                e2.printStackTrace();
                // When neither call works, the cached system cache list and size are kept.
                return;
            }
        }
        // Cleared as soon as the call returns, without waiting for the observer, whose callback is
        // empty.
        synchronized (lock) {
            sysCacheList.clear();
            sysCacheSize = 0;
        }
    }

    private long sizeOf(Found found) {
        synchronized (lock) {
            return found.size;
        }
    }

    private List<File> filesOf(Found found) {
        synchronized (lock) {
            // Copies, so callers can iterate while the scan thread keeps adding.
            return new ArrayList<>(found.files.keySet());
        }
    }

    private void add(Found found, File file, long size) {
        synchronized (lock) {
            // A file already in the bucket is ignored, so it is counted once.
            if (!found.files.containsKey(file)) {
                found.files.put(file, size);
                found.size += size;
            }
        }
    }

    /**
     * Runs on the scan thread. The walk is gated on the storage folder being readable, not on the
     * storage state.
     */
    private void scan() {
        try {
            String ownPackage = context.getPackageName();
            File root = Environment.getExternalStorageDirectory();
            // When false, only the app's own caches and the system cache stage run.
            boolean readable = root != null && root.isDirectory() && root.canRead();
            File androidDir = new File(root, "Android");
            // Folders an earlier category took whole, and this app's own folders.
            Set<File> skipped = new HashSet<>();
            // Keeps this app's Android/data and Android/obb folders out of the leftover check and
            // the final walk; its caches are collected separately below.
            skipped.add(new File(androidDir, "data/" + ownPackage));
            skipped.add(new File(androidDir, "obb/" + ownPackage));

            if (readable && !stopRequested) {
                File[] dataDirs = new File(androidDir, "data").listFiles();
                for (int i = 0; dataDirs != null && i < dataDirs.length && !stopRequested; i++) {
                    String name = dataDirs[i].getName();
                    File cacheDir = new File(dataDirs[i], "cache");
                    // Only installed apps count here; folders of removed apps are left for
                    // collectResidual.
                    if (!name.equals(ownPackage) && AppLauncher.isInstalled(context, name) && cacheDir.isDirectory()) {
                        // Marked skipped so the final walk does not count log files in it a second
                        // time.
                        skipped.add(cacheDir);
                        collectFiles(cacheDir, cache);
                    }
                }
            }
            if (!stopRequested) {
                collectFiles(context.getCacheDir(), cache);
                collectFiles(context.getExternalCacheDir(), cache);
                postCallback(0);
            }

            if (!stopRequested) {
                scanSysCache(ownPackage);
                postCallback(0);
            }

            if (readable && !stopRequested) {
                // Both thumbnail folders go to skipped even when missing; collectFiles ignores a
                // folder that cannot be listed.
                File[] thumbnailDirs = {new File(root, "DCIM/.thumbnails"), new File(root, "Pictures/.thumbnails")};
                for (File dir : thumbnailDirs) {
                    skipped.add(dir);
                    collectFiles(dir, thumbnails);
                }
                postCallback(0);
            }

            if (readable && !stopRequested) {
                collectResidual(new File(androidDir, "data"), ownPackage, skipped);
                collectResidual(new File(androidDir, "obb"), ownPackage, skipped);
                postCallback(0);
            }

            if (readable && !stopRequested) {
                // Walks the whole storage last, starting outside Android/ and outside any log
                // folder.
                walkJunk(root, androidDir, false, false, skipped);
                postCallback(0);
            }
        } finally {
            // Captured before the reset; the finally block also runs when a stage throws, so
            // listeners still get a finish.
            boolean paused = stopRequested;
            currentPath = "";
            synchronized (lock) {
                // Cleared before posting, so a listener may call startScan from onScanFinished and
                // get a new scan.
                scanThread = null;
            }
            postFinish(paused);
        }
    }

    /**
     * Adds every file under dir to the category.
     */
    private void collectFiles(File dir, Found found) {
        // getExternalCacheDir can be null when external storage is unavailable.
        if (dir == null || stopRequested) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (stopRequested) {
                return;
            }
            if (child.isDirectory()) {
                collectFiles(child, found);
            } else if (child.isFile()) {
                add(found, child, child.length());
            }
        }
        folderScanned(dir);
    }

    /**
     * Folders Android/data/pkg and Android/obb/pkg of packages that are no longer installed.
     */
    private void collectResidual(File parent, String ownPackage, Set<File> skipped) {
        File[] dirs = parent.listFiles();
        for (int i = 0; dirs != null && i < dirs.length && !stopRequested; i++) {
            String name = dirs[i].getName();
            if (dirs[i].isDirectory() && !name.equals(ownPackage) && !AppLauncher.isInstalled(context, name)) {
                skipped.add(dirs[i]);
                // Each leftover folder is one entry sized with FileUtils.getSize, and it went into
                // skipped so the final walk does not enter it.
                add(residual, dirs[i], FileUtils.getSize(dirs[i]));
                folderScanned(dirs[i]);
            }
        }
    }

    /**
     * Log files (".log", or anything inside a "log" or "logs" folder) anywhere, and installer
     * files outside Android/.
     */
    private void walkJunk(File dir, File androidDir, boolean inAndroid, boolean inLogDir, Set<File> skipped) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (stopRequested) {
                return;
            }
            if (child.isDirectory()) {
                if (!skipped.contains(child)) {
                    String name = child.getName();
                    // Both flags carry down: once inside Android/ or a folder named log or logs,
                    // all deeper files inherit them.
                    walkJunk(child, androidDir, inAndroid || child.equals(androidDir),
                            inLogDir || name.equalsIgnoreCase("log") || name.equalsIgnoreCase("logs"), skipped);
                }
            } else if (child.isFile()) {
                String name = child.getName().toLowerCase(Locale.US);
                // Example: Download/a.apk goes to the installer bucket, logs/a.apk and
                // Download/b.LOG to logs, and Android/obb/x/c.apk to neither.
                if (inLogDir || name.endsWith(".log")) {
                    add(logs, child, child.length());
                } else if (!inAndroid && name.endsWith(".apk")) {
                    add(apks, child, child.length());
                }
            }
        }
        folderScanned(dir);
    }

    /**
     * One CacheListItem per other installed app with a cache, from the hidden getPackageSizeInfo.
     * The answers come on other threads; the scan waits for them up to SYS_CACHE_TIMEOUT.
     */
    private void scanSysCache(String ownPackage) {
        PackageManager packageManager = context.getPackageManager();
        Method method;
        try {
            method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        List<String> names = new ArrayList<>();
        // Flag 0 lists every installed package without extra details; this app is left out.
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (!info.packageName.equals(ownPackage)) {
                names.add(info.packageName);
            }
        }
        // One count per package; both the callback and a refused call count down, so the wait ends
        // early once every package has answered.
        final CountDownLatch answered = new CountDownLatch(names.size());
        // A one-element array so the callbacks can see it; it is closed after the wait, and
        // answers arriving later are ignored so the list stops changing.
        final boolean[] open = {true};
        for (final String name : names) {
            try {
                method.invoke(packageManager, name, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        synchronized (lock) {
                            // Apps with no cache, failed answers and null stats add nothing.
                            if (open[0] && succeeded && stats != null && stats.cacheSize > 0) {
                                sysCacheList.add(new CacheListItem(name, stats.cacheSize));
                                sysCacheSize += stats.cacheSize;
                            }
                        }
                        answered.countDown();
                    }
                });
            } catch (Throwable e) {
                // The platform refuses the hidden call (newer versions): no system cache list.
                answered.countDown();
            }
        }
        try {
            // Returns when all have answered, after SYS_CACHE_TIMEOUT, or when stopScan
            // interrupts; the result is not checked, so a timeout keeps the partial list.
            answered.await(SYS_CACHE_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            // Closed under the same lock the callbacks hold, so no answer is added after this
            // point.
            open[0] = false;
        }
    }

    /**
     * Reports progress after a folder, at most every PROGRESS_INTERVAL ms.
     */
    private void folderScanned(File dir) {
        currentPath = dir.getAbsolutePath();
        long now = SystemClock.uptimeMillis();
        if (now - lastProgressTime >= PROGRESS_INTERVAL) {
            lastProgressTime = now;
            postCallback(1);
        }
    }

    /**
     * what 0: onItemScanned; 1: onProgress then onScanProgress.
     */
    private void postCallback(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read at delivery time, so a listener set after the post still receives it.
                ScanListener listener = scanListener;
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onItemScanned();
                } else {
                    listener.onProgress();
                    listener.onScanProgress();
                }
            }
        });
    }

    /**
     * Delivers the last progress (or the pause), then onScanFinished in a later post, so that what
     * the listener queues for the last progress runs before the finish.
     */
    private void postFinish(final boolean paused) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanListener listener = scanListener;
                if (listener != null) {
                    if (paused) {
                        listener.onScanPaused();
                    } else {
                        listener.onProgress();
                        listener.onScanProgress();
                    }
                }
                // Posted from inside the first Runnable, so it queues behind anything the listener
                // posted during the progress or pause callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ScanListener listener = scanListener;
                        if (listener != null) {
                            listener.onScanFinished();
                        }
                    }
                });
            }
        });
    }
}
