package app.util;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Helper class to calculate file size, etc
 */

public class FileUtils {

    /**
     * Calculate the total size of the files inside a directory; anything else counts as 0
     * @param file The directory
     */
    public static long getSize(File file) {

        long size = 0;

        if (file != null) {

            if (file.isDirectory()) {
            	File[] files = file.listFiles(); // get all files inside the folder
                // listFiles returns null for an unreadable directory, so that subtree adds 0.
                if (files != null && files.length > 0) {
                    for (File file_i: files) {
                        if (file_i.isFile()) {
                            // file size
                            size = size + file_i.length();
                        } else if (file_i.isDirectory()) {
                            // directory size
                            size = size + getSize(file_i);
                        }
                    }
                }
            }
        }

        return size;
    }

    /**
     * Delete a file
     * @param file the file
     */
    public static void deleteFile(File file) {

        // A directory is removed with its contents; a file is removed and then any parents left
        // empty.
        if (file.isDirectory()) {
            deleteTree(file, true);
        } else {
            deleteFileAndParents(file);
        }
    }

    /**
     * Delete a file and all of its parent directories if they are empty
     * @param it the file
     */
    public static void deleteFileAndParents(File it) {

        if (!it.exists()) {
            return;
        } else {
            try {
            	File parent = it.getParentFile();
                it.delete();
                // The walk climbs until a non-empty directory is reached. A null parent or
                // unreadable listing throws, which is caught and ends the walk.
                if (parent.listFiles().length == 0) {
                    deleteFileAndParents(parent);
                }
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
    }

    /**
     * Traverse a directory and delete the contents
     * @param f the folder
     * @param deleteRoot are we removing the root or just the children?
     */
    public static void deleteTree(File f, boolean deleteRoot) {

    	// Check if the file exist
        if (!f.exists()) {
            return;
        } else {
            try {
                if (f.isDirectory()) {
                	File[] children = f.listFiles();
                    // Depth-first, so each directory is emptied before its own delete. A null
                    // listing throws and is caught, which stops the walk.
                    for (int idx = 0; idx < children.length; idx++) {
                        deleteTree(children[idx], true);
                    }
                }
                if (deleteRoot) {
                    if (!f.isDirectory()) {
                        f.delete();
                    } else {
                        // A directory is deleted only if every child was removed; one failed child
                        // delete keeps all its ancestors.
                        if ((f.listFiles()).length == 0) {
                            f.delete();
                        }
                    }
                }
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
    }

    /**
     * Format a specific file size
     * 
     * @param size bytes
     * @return format size
     */
    public static String formatSize(long size){

    	// 0.00 format
    	DecimalFormat df = new DecimalFormat("0.00");

        // Examples: 1536 gives "1.50K" and 5368709120 gives "5.00G". Negative sizes fall into the
        // "B" branch.
        if (size < 1024) {
            return df.format((double)size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double)size/1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double)size/(1024*1024)) + "M";
        } else {
            return df.format((double)size/(1024*1024*1024)) + "G";
        }
    }

    public static float scaleSize(long size){
        // Rounded to three decimal places: 1536 gives 1.5. The unit is not returned and must come
        // from the same thresholds.
        double scaled = size;
        if(size >= 1024){
            if(size < 1024 * 1024){
                scaled = size / 1024.0;
            } else if(size < 1024 *1024 * 1024){
                scaled = size / (1024.0 * 1024);
            } else {
                scaled = size / (1024.0 * 1024 *1024);
            }
        }
        BigDecimal b = new BigDecimal(scaled);
        return  b.setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
