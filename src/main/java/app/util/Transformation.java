/*
 * Declares a bitmap conversion, with key() returning a string that identifies it.
 */
package app.util;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
