/*
 * Gives the path of local_theme.json inside a Superbattery folder under the app's private files
 * directory, creating the folder if needed but not the file.
 */
package app.util;

import com.tools.dbattery.common.MainApplication;

import java.io.File;

public class LocalThemeFile {

    public static File getLocalThemeFile() {

        File parent = new File(MainApplication.instance.getFilesDir().getAbsolutePath() + "/Superbattery");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(MainApplication.instance.getFilesDir().getAbsolutePath()+"/Superbattery/" + "local_theme.json");
    }
}
