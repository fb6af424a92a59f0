/*
 * Stand-in for an unidentified logging library (no registry serves it): logs at error level.
 */
package com.b.b;

import android.util.Log;

public class a_2 {

    public static void e(Object msg) {
        Log.e("a_2", String.valueOf(msg));
    }
}
