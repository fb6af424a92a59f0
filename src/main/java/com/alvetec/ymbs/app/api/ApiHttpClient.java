/*
 * Wraps one shared AsyncHttpClient in static helpers that send GET, POST, PUT and DELETE requests.
 * setHttpClient must run first, because it stores the client, sets its timeouts and fixed headers,
 * and every other method uses that field. Most helpers read the login token stored in shared
 * preferences under "lxtoken" and set it as the "token" header before sending. Headers live on the
 * shared client, so a value set by one call stays for later calls until it is set again. The
 * cookie is cached in a static field that is loaded lazily from an app property.
 */
package com.alvetec.ymbs.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;

import java.util.Locale;

/**
 * 无界面的请求
 * 
 * 
 */
public class ApiHttpClient {

	/**
	 * A null or empty value makes getCookie reload it from the app property.
	 */
	private static String appCookie;
	/**
	 * Null until setHttpClient is called, so any request helper called before then dereferences
	 * null.
	 */
	public static AsyncHttpClient client;

	public static final String GET = "GET";
	public static final String DELETE = "DELETE";
	public static final String POST = "POST";
	public static final String PUT = "PUT";

	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	/**
	 * Only the entity-based post and put calls pass a context to the client, so those are the
	 * requests tied to a context here.
	 */
	public static void cancelAll(Context context) {
		// 取消与该context关联的全部请求，允许中断正在执行的请求
		client.cancelRequests(context, true);

	}

	/**
	 * 带token的delete
	 * 
	 * @param context
	 * @param url
	 * @param handler
	 */
	public static void delete(Context context, String url, AsyncHttpResponseHandler handler) {
		// The token is read again on each call; if none is stored, an empty string is sent as the
		// header.
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);
		String lxtoken = sharedPreferences.getString("lxtoken", "");

		// The header is added before the request is issued so that this request carries it; it
		// also stays on the client for later requests.
		client.addHeader("token", lxtoken);

		client.delete(url, handler);

		ApiHttpClient.log("DELETE " + url);
	}

	/**
	 * 带token的delete
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void delete(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);
		String lxtoken = sharedPreferences.getString("lxtoken", "");

		client.addHeader("token", lxtoken);

		client.delete(url, params, handler);

		ApiHttpClient.log("DELETE " + url);
	}

	/**
	 * 带token的get
	 * 
	 * @param url
	 * @param handler
	 */
	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);
		String lxtoken = sharedPreferences.getString("lxtoken", "");

		TLog.error("token---***");
		// Adds the current time in milliseconds as "random", so two calls a millisecond apart send
		// different query strings; this changes the caller's params object.
		params.put("random", "" + System.currentTimeMillis());
		client.addHeader("token", lxtoken);
		client.get(url, params, handler);

		ApiHttpClient.log("GET " + url + "-" + params);
	}

	/**
	 * 获取验证码的GET
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void getSecurityCode(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// This method sets no token header itself, so the token the shared client last held is
		// sent.
		client.get(url, params, handler);
		ApiHttpClient.log("GET" + url + "-" + params);
	}

	/**
	 * 带token且不需要参数的get方法
	 * 
	 * @param url
	 * @param handler
	 */
	public static void get(Context context, String url, AsyncHttpResponseHandler handler) {

		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		String lxtoken = sharedPreferences.getString("lxtoken", "");
		TLog.error("token---***");
		// A fresh params object that carries only the timestamp value.
		RequestParams params = new RequestParams();
		params.put("random", "" + System.currentTimeMillis());
		client.addHeader("token", lxtoken);
		client.get(url, params, handler);

		ApiHttpClient.log("GET " + url);
	}

	/**
	 * 不带token且不需要参数的get方法
	 * 
	 * @param url
	 * @param handler
	 */
	public static void appGet(Context context, String url, AsyncHttpResponseHandler handler) {
		// Uses the same timestamp parameter as get but sets no token, so the last token set on the
		// shared client goes with the request.
		RequestParams params = new RequestParams();
		params.put("random", "" + System.currentTimeMillis());
		client.get(url, params, handler);
		ApiHttpClient.log("GET " + url);
	}

	/**
	 * 带token的get
	 * 
	 * @param url
	 * @param params
	 * @param token
	 * @param handler
	 */
	public static void get(Context context, String url, RequestParams params, String token, AsyncHttpResponseHandler handler) {
		// Uses the caller's token in place of the stored one; unlike the other get overloads, it
		// adds no random parameter.
		client.addHeader("token", token);
		client.get(url, params, handler);

		ApiHttpClient.log("GET " + url + "-" + params);
		TLog.error("token---***");
	}

	/**
	 * All request helpers log through this method with the tag "Test".
	 */
	public static void log(String message) {
		TLog.log("Test", message);
	}

	/**
	 * 带token的post请求
	 * 
	 * @param context
	 * @param url
	 * @param entity
	 * @param handler
	 */
	public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {

		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		// Passing the context ties the request to it, so cancelAll(context) can cancel it; the
		// body is declared as application/json.
		client.post(context, url, entity, "application/json", handler);
		TLog.error("token---***");
		ApiHttpClient.log("post" + url + "-" + entity);
	}

	public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler, String submitToken) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		// submitToken stays on the shared client after this call, so later requests also carry the
		// last value set.
		client.addHeader("submitToken", submitToken);
		client.post(context, url, entity, "application/json", handler);
		TLog.error("token---***");
		ApiHttpClient.log("post" + url + "-" + entity);
	}

	public static void post(Context context, String url, AsyncHttpResponseHandler handler) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		// Sends no body, only the headers.
		client.post(url, handler);
		ApiHttpClient.log("post" + url + "-");
	}

	public static void postAuthorizeLogin(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {

		// Sets an empty token instead of the stored one, which also clears the header for later
		// calls that don't set it again.
		client.addHeader("token", "");
		client.post(context, url, entity, "application/json", handler);
		ApiHttpClient.log("post" + url + "-" + entity);
	}

	/**
	 * 带token的put请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void put(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {

		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		// Unlike the entity overloads, this call passes no context, so cancelAll cannot cancel it.
		client.put(url, params, handler);
		TLog.error("url===" + url);
		ApiHttpClient.log("PUT " + url + params);
	}

	public static void put(Context context, String url, AsyncHttpResponseHandler handler) {

		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);

		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		client.put(url, handler);
		TLog.error("url===" + url);
		ApiHttpClient.log("PUT " + url);
	}

	public static void put(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler, String submitToken) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);
		TLog.error("token***");
		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		// As in the post overload, submitToken remains on the client after this request.
		client.addHeader("submitToken", submitToken);
		client.put(context, url, entity, "application/json", handler);
		ApiHttpClient.log("put" + url + "-" + entity);
	}

	public static void put(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
		SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(context);
		TLog.error("token***");
		client.addHeader("token", sharedPreferences.getString("lxtoken", ""));
		client.put(context, url, entity, "application/json", handler);
		ApiHttpClient.log("put" + url + "-" + entity);
	}

	/**
	 * 设置客户端
	 * 
	 * @param client
	 */
	public static void setHttpClient(AsyncHttpClient client) {
		ApiHttpClient.client = client;
		// 设置连接超时时间
		ApiHttpClient.client.setTimeout(60000);
		ApiHttpClient.client.setConnectTimeout(60000);
		ApiHttpClient.client.setResponseTimeout(60000);
		// Locale.toString gives a form such as en_US or zh_CN.
		ApiHttpClient.client.addHeader("Accept-Language", Locale.getDefault().toString());
		ApiHttpClient.client.addHeader("appKey", "YOUR_APP_KEY");
		ApiHttpClient.client.addHeader("content-Type", "application/json");
		ApiHttpClient.client.addHeader("product", "Umibus_Android");
		// Allows redirect chains that return to a URL already visited.
		ApiHttpClient.client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		// The User-Agent comes from AppContext.getInstance(), so the application instance must
		// exist before this runs.
		setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
	}

	/**
	 * 设置User-Agent
	 */
	public static void setUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
	}

	/**
	 * 设置cookie
	 * 
	 * @param cookie
	 */
	public static void setCookie(String cookie) {
		// Sets the Cookie header on the shared client but leaves appCookie unchanged.
		client.addHeader("Cookie", cookie);
	}

	/**
	 * 清除cookie
	 */
	public static void cleanCookie() {
		// Set to empty rather than null; in either case the next getCookie reloads the stored
		// property.
		appCookie = "";
	}

	/**
	 * 获取cookie
	 * 
	 * @param appContext
	 */
	public static String getCookie(AppContext appContext) {
		// Lazy load: after cleanCookie the field is "", so the next call reads the "cookie"
		// property and caches it.
		if (appCookie == null || appCookie.isEmpty()) {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}
}
