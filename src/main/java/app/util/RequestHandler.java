package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.NetworkRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

/**
 * Base for loaders; load builds a Result from a request under the given network policy.
 */
public abstract class RequestHandler {
    public abstract Result load(Request request, int networkPolicy) throws NetworkRequestHandler.ContentLengthException;

    static BitmapFactory.Options createBitmapOptions(Request request) {
        // When a target size is set, the first decode reads only bounds so a sample size can be
        // chosen first. Options stay null when there is neither a size nor a config.
        boolean justBounds = request.hasSize();
        boolean hasConfig = request.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = request.config;
            }
        }

        return options;
    }

    static boolean requiresDecodeBounds(BitmapFactory.Options options) {
        // Null options mean no bounds-only pass.
        return options == null ? false : options.inJustDecodeBounds;
    }

    static void calculateSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options, Request request) {
        computeSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, request);
    }

    /**
     * Example: a 4000x3000 image for 1000x1000 gives ratios 4 and 3; centerInside takes 4 so the
     * whole image fits, otherwise 3. A zero requested side uses only the other ratio; an image no
     * larger than requested keeps 1.
     */
    static void computeSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }

        options.inSampleSize = sampleSize;
        // Cleared so the next decode with these options returns pixels.
        options.inJustDecodeBounds = false;
    }

    public static final class Result {
        private final Picasso.LoadedFrom loadedFrom;
        private final Bitmap bitmap;
        private final InputStream stream;
        private final int exifRotation;

        public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this(Utils2.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        public Result(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, Utils2.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        Result(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifRotation) {
            // Exactly one of bitmap and stream must be set.
            if ((bitmap != null) == (stream != null)) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = Utils2.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifRotation = exifRotation;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public InputStream getStream() {
            return this.stream;
        }

        public Picasso.LoadedFrom getLoadedFrom() {
            return this.loadedFrom;
        }

        int getExifRotation() {
            return this.exifRotation;
        }
    }
}
