/*
 * Stand-in for KJFrameForAndroid's file utilities (not served by any registry): the SD card root.
 */
package org.kymjs.kjframe.b;

import android.os.Environment;

public class c {

    public static String b() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
