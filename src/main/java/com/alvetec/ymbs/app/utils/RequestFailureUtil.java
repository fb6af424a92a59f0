/*
 * Parses a failed request's body as ErrorMessage JSON and routes the outcome to the caller's
 * callback, toasting the readable part of the server message when asked. The three-argument
 * overload always shows the toast. Everything runs synchronously on the calling thread.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.alvetec.ymbs.app.entity.ErrorMessage;

import org.json.JSONException;

/**
 * 请求失败的处理：每次失败只回调一个方法。
 * 没有返回内容（超时、网络不通）--> timeout()；
 * 返回了服务器的错误信息 "CODE--text" --> 提示 text，再把整条信息交给 errorMessage()；
 * 其他失败 --> failture()。
 */
public class RequestFailureUtil {

    /**
     * Callers implement all three methods; exactly one of them runs per failureResolve call.
     */
    public interface ErrorMesCallBack {
        void errorMessage(String message);

        void failture();

        void timeout();
    }

    public static void failureResolve(Context context, byte[] responseBody, ErrorMesCallBack callBack) {
        failureResolve(context, responseBody, true, callBack);
    }

    /**
     * @param isShowToast 是否把服务器的错误信息提示给用户
     */
    public static void failureResolve(Context context, byte[] responseBody, boolean isShowToast,
            ErrorMesCallBack callBack) {
        // No bytes at all, as when the connection failed, counts as a timeout.
        if (responseBody == null || responseBody.length == 0) {
            callBack.timeout();
            return;
        }
        String message = null;
        try {
            ErrorMessage errorMessage = (ErrorMessage) Handler_Json.JsonToBean(ErrorMessage.class,
                    new String(responseBody));
            message = errorMessage.getMessage();
        } catch (JSONException e) {
            TLog.error(e.getMessage() + "-RequestFailureUtil-failureResolve-");
        }
        // A parse failure leaves message null, so malformed JSON and a missing message both end in
        // failture().
        if (StringUtils.isEmpty(message)) {
            callBack.failture();
            return;
        }
        if (isShowToast) {
            // "PASSWORD_ERROR--密码错误" 只提示 "密码错误"
            String text = message;
            if (message.contains("--")) {
                // lastIndexOf keeps only the text after the final "--", for example "A--B--text"
                // shows "text"; errorMessage still receives the whole string.
                text = message.substring(message.lastIndexOf("--") + 2);
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        callBack.errorMessage(message);
    }
}
