package app.util;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * The dispatch methods never touch the counters; they only post a message with a what code to
 * handler.
 */
public class Stats {
    Handler handler;
    Cache cache;
    int cacheHits;
    int cacheMisses;
    long totalDownloadSize;
    long totalOriginalBitmapSize;
    long totalTransformedBitmapSize;
    int downloadCount;
    long originalBitmapCount;
    long transformedBitmapCount;
    long maxCacheSize;
    long downloadTimeStamp;
    long snapshotTime;

    void dispatchBitmapDecoded(Bitmap bitmap) {
        // what 2 is a decoded bitmap, 3 a transformed one; the byte size goes in arg1.
        this.sendBitmapMessage(bitmap, 2);
    }

    void dispatchBitmapTransformed(Bitmap bitmap) {
        this.sendBitmapMessage(bitmap, 3);
    }

    public void dispatchDownloadFinished(long bitmap) {
        // what 4; the long argument is boxed as the message object.
        this.handler.sendMessage(this.handler.obtainMessage(4, bitmap));
    }

    public void dispatchCacheHit() {
        this.handler.sendEmptyMessage(0);
    }

    public void dispatchCacheMiss() {
        this.handler.sendEmptyMessage(1);
    }

    StatsSnapshot createSnapshot() {
        // The snapshot is stamped with the current wall-clock time.
        return new StatsSnapshot(this.cache.maxSize(), this.cache.size(), this.maxCacheSize, this.totalDownloadSize, this.totalOriginalBitmapSize, this.totalTransformedBitmapSize, this.originalBitmapCount, this.transformedBitmapCount, this.downloadTimeStamp, this.snapshotTime, this.cacheHits, this.cacheMisses, this.downloadCount, System.currentTimeMillis());
    }

    private void sendBitmapMessage(Bitmap bitmap, int what) {
        int bitmapSize = Utils2.getBitmapBytes(bitmap);
        Handler statsHandler = this.handler;
        statsHandler.sendMessage(statsHandler.obtainMessage(what, bitmapSize, 0));
    }
}
