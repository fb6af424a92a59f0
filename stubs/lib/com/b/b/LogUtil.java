/*
 * Stand-in for an unidentified logging library (no registry serves it): logs at error level.
 */
package com.b.b;

import android.util.Log;

public class LogUtil {

    public static void e(Object msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }
}
