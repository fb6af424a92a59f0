/*
 * Gets InputMethodManager from any view's context to hide or show the soft keyboard, and reads the
 * version name from the application's package info.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvetec.ymbs.app.AppContext;

/**
 * 设备相关：软键盘、版本号
 */
public class TDevice {

    /**
     * 收起软键盘，view 为当前窗口中的任一 View
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The window token selects the window whose keyboard is closed; flags 0 hides it however
        // it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 为已获得焦点的输入框弹出软键盘
     */
    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * App 的版本名称
     */
    public static String getVersionName() {
        // Relies on AppContext.getInstance() being set, which happens once the application object
        // exists.
        return AppContext.getInstance().getPackageInfo().versionName;
    }
}
