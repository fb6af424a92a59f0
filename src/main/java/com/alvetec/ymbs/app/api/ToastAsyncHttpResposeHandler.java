/*
 * Forwards the library's start, success and failure callbacks to a ToastCallBack. When
 * AppContext.DEBUGMODEL is set and a body exists, it first shows a short toast: on success the
 * JSON body's status and message fields, on failure the raw body text. The callback runs in every
 * case, even when the body is not valid JSON.
 */
package com.alvetec.ymbs.app.api;

import android.widget.Toast;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastAsyncHttpResposeHandler extends AsyncHttpResponseHandler {
	public interface ToastCallBack {
		public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody);

		public void ToastOnStart();

		public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody);
	}

	private ToastCallBack toastCallBack;

	public ToastAsyncHttpResposeHandler(ToastCallBack toastCallBack) {
		super();
		this.toastCallBack = toastCallBack;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (AppContext.DEBUGMODEL) {
			if (responseBody != null) {
				try {
					String body = new String(responseBody);
					JSONObject jsonObject = new JSONObject(body);
					// optString returns "" for a missing field, so a body without either field
					// shows just ",".
					String status = jsonObject.optString("status");
					String message = jsonObject.optString("message");
					Toast.makeText(AppContext.getInstance(), status + "," + message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// A parse error is only logged, and control still reaches the callback below.
					TLog.error("ToastAsyncHttpResposeHandler");
				}
			}
		}
		toastCallBack.ToastOnSuccess(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		if (AppContext.DEBUGMODEL) {
			if (responseBody != null) {
				String body = new String(responseBody);
				Toast.makeText(AppContext.getInstance(), body, Toast.LENGTH_SHORT).show();
			}
		}
		toastCallBack.ToastOnFailure(statusCode, headers, responseBody);
	}

	@Override
	public void onStart() {
		toastCallBack.ToastOnStart();
		// The callback's start hook runs before the library's own onStart.
		super.onStart();
	}
}
