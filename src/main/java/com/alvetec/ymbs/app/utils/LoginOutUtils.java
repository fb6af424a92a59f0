/*
 * Logging out removes the saved login id and password, then drops the local user table; the stored
 * token and other settings stay.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;

import com.alvetec.ymbs.app.db.UserDatabase;

/**
 * 退出登录
 */
public class LoginOutUtils {

    /**
     * 删除保存的账号和本地的用户表，之后即为未登录
     */
    public static void logoutApp(Context context) {
        RegexCheckUtil.deletUserId(context);
        //删除数据库中的表
        UserDatabase db = new UserDatabase(context);
        db.dropTable();
    }
}
