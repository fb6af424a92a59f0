/*
 * Adapts the library callback so that subclasses get the response body as an input stream,
 * together with the arguments captured at construction. Subclasses override the three-argument
 * onSuccess and onFailure, and the library methods forward to them. An exception thrown by the
 * success hook becomes a failure call with its message and the same status code.
 */
package com.alvetec.ymbs.app.api;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * 自定义回调，将响应体以输入流形式连同附加参数回传
 * 
 * 
 * 
 */
public class OperationResponseHandler extends AsyncHttpResponseHandler {
	private Object[] args;

	/**
	 * The looper decides which thread runs the callbacks.
	 */
	public OperationResponseHandler(Looper looper, Object... args) {
		super(looper);
		this.args = args;
	}

	public OperationResponseHandler(Object... args) {
		super();
		this.args = args;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Only the error message is passed on; the headers and the failure body are dropped.
		onFailure(statusCode, error.getMessage(), args);
	}

	public void onFailure(int statusCode, String strSuccess, Object[] args) {}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {

			ByteArrayInputStream inputStream = new ByteArrayInputStream(responseBody);
			onSuccess(statusCode, inputStream, args);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, e.getMessage(), args);
		}
	}

	public void onSuccess(int statusCode, ByteArrayInputStream inputStream, Object[] args) throws Exception {}
}
