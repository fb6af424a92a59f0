/*
 * Gives every caller the same private SharedPreferences file named by APP_CONFIG, so all settings
 * are read and written in one place.
 */
package com.alvetec.ymbs.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：全部设置存放在同一个SharedPreferences文件中
 */
public class AppConfig {

    private final static String APP_CONFIG = "config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }
}
