/*
 * Starts screens: every page except login opens in the one SimpleBackActivity, which learns which
 * page to show from an int extra.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.activity.SimpleBackActivity;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;

/**
 * 界面跳转帮助类
 */
public class UIHelper {

    /**
     * 打开一个带返回的页面（无参数）
     */
    public static void showSimpleBack(Context context, SimpleBackPage page) {
        showSimpleBack(context, page, null);
    }

    /**
     * 打开一个带返回的页面，args作为页面Fragment的参数
     */
    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page travels as its int value, which SimpleBackPage.getPageByValue maps back to the
        // enum.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        if (args != null) {
            // Without args no args extra is added, so the page's fragment gets no arguments.
            intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * 打开登录页面
     */
    public static void showLoginActivity(Context context) {
        // 登录页返回时会清掉这个标记
        AppContext.isLoginClick = true;
        // The flag is already true when the login screen starts.
        context.startActivity(new Intent(context, ILoginActivity.class));
    }
}
