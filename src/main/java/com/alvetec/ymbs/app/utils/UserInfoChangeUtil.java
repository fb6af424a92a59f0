/*
 * Fetches the profile using the token stored under "lxtoken". On success it parses the body's
 * "result" object into a UserInfo, rewrites the local user table and posts UserInfoRefreshSuccess
 * on the default EventBus. A failed request or a body without "result" changes nothing.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.entity.UserInfoRefreshSuccess;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器重新获取个人信息，存入数据库后发出 UserInfoRefreshSuccess
 */
public class UserInfoChangeUtil {

    public static void getUserInfo(final Context context) {
        RequestParams params = new RequestParams();
        // Without a saved token the request still goes out with "".
        String lxtoken = AppConfig.getSharedPreferences(context).getString("lxtoken", "");
        Lx_Api.getUserInfo(context, params, lxtoken, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The whole response body is logged at error level.
                TLog.error("getUserInfo--" + result);
                saveUserinfo(result, context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 失败时保留本地的个人信息
            }
        });
    }

    /**
     * 用 "result" 对象替换本地的个人信息；没有 "result" 时不做任何改变
     */
    private static void saveUserinfo(String string, Context context) {
        try {
            JSONObject obj = new JSONObject(string);
            obj = obj.optJSONObject("result");
            if (obj != null) {
                UserInfo info = (UserInfo) Handler_Json.JsonToBean(UserInfo.class, obj.toString());
                UserDatabase db = new UserDatabase(context);
                // The table is created before reset because logoutApp drops it, so the first
                // refresh after logging in again needs it back.
                db.createTable();
                db.reset(info);
                // The event is posted only after the database write, so subscribers that reload
                // from the database see the new data.
                EventBus.getDefault().post(new UserInfoRefreshSuccess());
            }
        } catch (JSONException e) {
            // A bad body or a failed UserInfo mapping only logs; the local profile stays as it
            // was.
            TLog.error("UserInfoChangeUtil-saveUserinfo-");
        }
    }
}
