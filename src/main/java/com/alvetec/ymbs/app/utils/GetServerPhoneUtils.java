/*
 * Requests the server phone number over HTTP and stores it: getServerPhone sends the request, the
 * success callback turns the body into a string, and sovleServerData parses it into a
 * DictionaryValue whose value RegexCheckUtil saves. getPhone keeps the context in the static
 * mContext, which checkInfo needs to save token info from a JSON result before asking again.
 * Failures go to RequestFailureUtil with callbacks that do nothing, so no retry or message follows
 * here.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.DictionaryValue;
import com.alvetec.ymbs.app.entity.Result;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServerPhoneUtils {
    private static Context  mContext;
    //设置静态类属性
    public static void getPhone(Context context){
        // checkInfo reads mContext, so getPhone has to run before it.
        mContext  =  context;
        getServerPhone(mContext);
    }
    /** 保存token信息后重新获取服务器电话*/
    private static void checkInfo(String string) {

        try {
            JSONObject jsonObject = new JSONObject(string);
            // The token fields come from the "result" object nested in the response.
            Result r = (Result) Handler_Json.JsonToBean(Result.class,
                    jsonObject.optJSONObject("result").toString());

            RegexCheckUtil.saveTokenInfo(mContext,r);
            getServerPhone(mContext);
        } catch (JSONException e) {
            String err = e.getMessage();
            TLog.error(err+"------"+"DisposePush"+"----"+"checkInfo"+"-");
        }
    }

    public static void getServerPhone(final Context context) {
        // The request runs asynchronously, so this method returns before the phone is saved.
        Lx_Api.getServerPhone(context, new ToastAsyncHttpResposeHandler(
                new ToastAsyncHttpResposeHandler.ToastCallBack() {

                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        // new String uses the platform default charset to decode the body.
                        String phoneValue = new String(responseBody);
                        TLog.error("phoneValue----"+phoneValue);
                        sovleServerData(context,phoneValue);
                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        RequestFailureUtil.failureResolve(context,responseBody,new RequestFailureUtil.ErrorMesCallBack() {

                            @Override
                            public void errorMessage(String message) {
                            }

                            @Override
                            public void timeout() {
                            }

                            @Override
                            public void failture() {
                            }
                        });
                    }

                    @Override
                    public void ToastOnStart() {
                    }
                }));
    }
    
    static void sovleServerData(Context context,String response) {
        DictionaryValue dictionaryValue = DictionaryValue.parses(response);
        // A null parse result leaves the saved phone unchanged.
        if (dictionaryValue != null) {
            RegexCheckUtil.saveServerPhoneInfo(context,dictionaryValue.getDictDataValue());
        }
    }
}
