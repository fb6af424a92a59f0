/*
 * Single static call, made with an Activity, that tints that window's status bar; on versions
 * before 5.0 it does nothing.
 */
package com.alvetec.ymbs.app.ui.widget.status;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.alvetec.ymbs.app.R;

/**
 * 状态栏着色为应用主色(5.0及以上)
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would let content draw under it, and the bar-background
            // flag is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }
}
