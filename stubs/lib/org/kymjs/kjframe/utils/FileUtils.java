/*
 * Stand-in for KJFrameForAndroid's file utilities (not served by any registry): the SD card root.
 */
package org.kymjs.kjframe.utils;

import android.os.Environment;

public class FileUtils {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
