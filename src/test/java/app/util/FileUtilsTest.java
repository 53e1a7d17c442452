package app.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The junk total the clean screen counts down from, in its own unit (K, M or G). */
public class FileUtilsTest {

    @Test
    public void scaledSizesKeepTheirFraction() {
        assertEquals(1.5f, FileUtils.scaleSize(1536), 0f);
        assertEquals(3.25f, FileUtils.scaleSize(3 * 1024 * 1024 + 256 * 1024), 0f);
        assertEquals(512f, FileUtils.scaleSize(512), 0f);
    }
}
