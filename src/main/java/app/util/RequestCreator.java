package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects options for one image load; into() turns them into a Request and either serves it from
 * memory or queues it on picasso.
 */
public class RequestCreator {
    private static final AtomicInteger requestCounter = new AtomicInteger();
    private Picasso picasso;
    private Request.RequestBuilder data;
    private boolean noFade;
    private int memoryPolicy;
    private int networkPolicy;
    private boolean hasPlaceholder;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Drawable errorDrawable;
    private Object tag;
    private boolean fitEnabled;

    public RequestCreator resize(int width, int height) {
        this.data.resize(width, height);
        return this;
    }

    RequestCreator unfit() {
        this.fitEnabled = false;
        return this;
    }

    public void into(ImageView target, Callback callback) {
        long started = System.nanoTime();
        Utils2.checkMain();

        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        } else if (!this.data.hasImage()) {
            this.picasso.cancelRequest(target);
            if (this.hasPlaceholder) {
                ViewUpdater.setPlaceholder(target, this.getPlaceholderDrawable());
            }

        } else {
            if (this.fitEnabled) {
                // fit takes its size from the view, so an explicit resize is rejected.
                if (this.data.hasSize()) {
                    throw new IllegalStateException("Fit cannot be used with resize.");
                }

                int width = target.getWidth();
                int height = target.getHeight();
                // A view not yet laid out reports 0; the load is deferred with a RetryCallback and
                // nothing is queued now.
                if (width == 0 || height == 0) {
                    if (this.hasPlaceholder) {
                        ViewUpdater.setPlaceholder(target, this.getPlaceholderDrawable());
                    }

                    this.picasso.defer(target, new RetryCallback(this, target, callback));
                    return;
                }

                this.data.resize(width, height);
            }

            Request request = this.createRequest(started);
            String requestKey = Utils2.createKey(request);
            // On a memory hit the bitmap is set synchronously, the callback succeeds and no action
            // is queued.
            if (MemoryPolicy.shouldReadFromMemoryCache(this.memoryPolicy)) {
                Bitmap bitmap = this.picasso.quickMemoryCacheCheck(requestKey);
                if (bitmap != null) {
                    this.picasso.cancelRequest(target);
                    ViewUpdater.setBitmap(target, this.picasso.context, bitmap, Picasso.LoadedFrom.MEMORY, this.noFade, this.picasso.indicatorsEnabled);
                    if (this.picasso.loggingEnabled) {
                        Utils2.log("Main", "completed", request.logId(), "from " + Picasso.LoadedFrom.MEMORY);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }

                    return;
                }
            }

            // The placeholder is set only on a miss, so a cached bitmap is not preceded by it.
            if (this.hasPlaceholder) {
                ViewUpdater.setPlaceholder(target, this.getPlaceholderDrawable());
            }

            ImageAction imageAction = new ImageAction(this.picasso, target, request, this.memoryPolicy, this.networkPolicy, this.errorResId, this.errorDrawable, requestKey, this.tag, callback, this.noFade);
            this.picasso.enqueueAndSubmit(imageAction);
        }
    }

    private Drawable getPlaceholderDrawable() {
        // A nonzero resource id takes precedence over the placeholder drawable.
        return this.placeholderResId != 0 ? this.picasso.context.getResources().getDrawable(this.placeholderResId) : this.placeholderDrawable;
    }

    private Request createRequest(long started) {
        // Ids come from one static counter shared by all creators.
        int id = requestCounter.getAndIncrement();
        Request request = this.data.build();
        request.id = id;
        request.timeStamp = started;
        boolean loggingEnabled = this.picasso.loggingEnabled;
        if (loggingEnabled) {
            Utils2.log("Main", "created", request.logId(), request.toString());
        }

        Request transformed = this.picasso.transformRequest(request);
        // When the transformer returns a different Request, the id and start time are copied onto
        // it so logging and timing follow the same request.
        if (transformed != request) {
            transformed.id = id;
            transformed.timeStamp = started;
            if (loggingEnabled) {
                Utils2.log("Main", "changed", transformed.plainId(), "into " + transformed);
            }
        }

        return transformed;
    }
}
