/*
 * Writes and reads login and settings values in the app's SharedPreferences under fixed string
 * keys. Each writer calls commit, which writes synchronously, so the value can be read as soon as
 * the call returns. Readers must use the same literal keys; for example UserInfoChangeUtil reads
 * "lxtoken" back to authorize its request.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.api.remote.Lx_URI;
import com.alvetec.ymbs.app.entity.Result;

/**
 * 登录信息、验证码、服务器地址和客服电话的保存
 */
public class RegexCheckUtil {

    /**
     * 保存授权码和它的有效期（秒，LoginService 按秒倒计时）
     */
    public static void saveTokenInfo(Context context, Result result) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString("lxtoken", result.getToken());
        // Stored as text by concatenation, for example 7200 becomes "7200", so readers must parse
        // it back into a number.
        editor.putString("expire", "" + result.getExpire());
        // commit returns whether the write succeeded; that result is ignored here.
        editor.commit();
    }

    /**
     * 保存登录账号（手机号）和密码
     */
    public static void savePassword(Context context, String loginId, String password) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString("userId", loginId);
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * 保存短信id和验证码
     */
    public static void saveSecurityCode(Context context, String smsId, String identifyingCode) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString("smsid", smsId);
        editor.putString("identifyingCode", identifyingCode);
        editor.commit();
    }

    /**
     * 删除登录账号和密码，userId 为空即未登录
     */
    public static void deletUserId(Context context) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        // Only these two keys go; the token, server address, SMS code and service phone stay
        // stored.
        editor.remove("userId");
        editor.remove("password");
        editor.commit();
    }

    /**
     * 保存服务器地址（"http://" 加设置页输入的地址），下次启动时生效
     */
    public static void saveHostUri(Context context, String hostUri) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString("hostUri", hostUri);
        editor.commit();
    }

    /**
     * 保存的服务器地址，没有时用默认地址
     */
    public static String getHostUri(Context context) {
        // The default applies only when the key is absent; a saved empty string comes back as "".
        return AppConfig.getSharedPreferences(context).getString("hostUri", Lx_URI.LX_API_HOST);
    }

    /**
     * 保存客服电话
     */
    public static void saveServerPhoneInfo(Context context, String phone) {
        SharedPreferences.Editor editor = AppConfig.getSharedPreferences(context).edit();
        editor.putString("servicePhone", phone);
        editor.commit();
    }
}
