/*
 * Wraps each server call of the app in a static method that builds an absolute URL and passes it
 * to ApiHttpClient. Each URL starts with AppContext.LX_API_HOST and a path constant from Lx_URI.
 * Some URLs then take an id, a query value or a fixed suffix. String bodies are wrapped in UTF-8
 * StringEntity objects before dispatch. The methods return nothing: results reach the caller's
 * AsyncHttpResponseHandler. No state is held here, so the methods can be called in any order.
 */
package com.alvetec.ymbs.app.api.remote;

import android.content.Context;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.api.ApiHttpClient;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

/**
 * Has only static methods and no fields, so no call depends on an earlier one.
 */
public class Lx_Api {

	
	// submit	
	public static void submitOrder(Context context, String orderId, String queryString, String tag, AsyncHttpResponseHandler handler){
		// orderId is joined after the trailing slash of the path, so orderId "42" gives
		// LX_API_HOST + "/apis/1/order/callflow/42". The tag goes unchanged to ApiHttpClient.post.
		ApiHttpClient.post(context,  AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SUBMITTORDER_URI + orderId, new StringEntity(queryString, "utf-8"),
				handler, tag);
	}
	
	
	// submit coupon order
	public static void buyCouponInfo(Context context, String queryString, String tag, AsyncHttpResponseHandler handler){
		// Built like submitOrder, but the path is fixed and the whole coupon order travels in the
		// UTF-8 body.
		ApiHttpClient.post(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SUBMITCOUPON_URI, 
				new StringEntity(queryString, "utf-8"), handler, tag);
	}
	
	// submit fond order
	public static void submitMangeMoneyOrder(Context context, String queryString, String tag, AsyncHttpResponseHandler handler){
		// Posts the fund order body to the fixed "/apis/1/order/fund" path, with the tag
		// forwarded.
		ApiHttpClient.post(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SUBMITFOUNDORDER_URI, 
				new StringEntity(queryString, "utf-8"), handler, tag);
	}

	//use flow tun
	public static void useFlowTun( Context context, String queryString, String tag, AsyncHttpResponseHandler handler){
		// Sends queryString as a UTF-8 body with PUT rather than POST.
		ApiHttpClient.put(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USEFLOWTUN_URI,
				new StringEntity(queryString, "utf-8"), handler, tag);
	}	
	
	//use flow tun details
	public static void getUseFlowTunDs(Context context, String packageId, AsyncHttpResponseHandler handler){
		// packageId becomes the last path segment after "/apis/1/order/callflow/flowpackag/", and
		// the GET carries no extra parameters.
		ApiHttpClient.get(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USEFLOWTUNDS_URI + packageId, handler);
	}
		
	//cancel order 
	public static void cancelOrder(Context context, String itemId, AsyncHttpResponseHandler handler){
		// PUT with no body. itemId is appended after ".../cancel/", so itemId "9" targets
		// ".../apis/1/order/callflow/cancel/9".
		ApiHttpClient.put(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_CANCLEORDER_URI + itemId, handler);
	}
	
	/**
	 * user code send request
	 * @param context
	 * @param params
	 * @param handler
	 */
	public static void getSecuryCode(Context context, RequestParams params,
			AsyncHttpResponseHandler handler) {
		
		// The SMS path ends in "?". The params go with the URL to ApiHttpClient.getSecurityCode
		// rather than to the generic get.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SMS_URI;
		ApiHttpClient.getSecurityCode(context, url, params, handler);
	}
	
	/**
	 * 授权登录
	 * @param context
	 * @param queryString
	 * 权限字段集合
	 * @param handler
	 */
	public static void authorize_login(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_LOGIN_URI;

		
		try {
			// The try is needed because this three-argument StringEntity constructor, which also
			// sets the application/json content type, declares the checked
			// UnsupportedEncodingException. The two-argument form used elsewhere in this class
			// does not declare it.
			ApiHttpClient.postAuthorizeLogin(context, url, new StringEntity(queryString, "application/json", "utf-8")
					, handler);
		} catch (UnsupportedEncodingException e) {
			// When this branch runs, a log line is the only effect: no request is sent and the
			// handler is never called, so the caller gets no callback.
			TLog.error("authorize_login");
		}
	}
	
	/**
	 * 登录
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void login(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		// Uses the same sign-in path and the same postAuthorizeLogin call as authorize_login. The
		// two differ only in the text logged on failure.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_LOGIN_URI;

		try {
			ApiHttpClient.postAuthorizeLogin(context, url, new StringEntity(queryString, "application/json", "utf-8")
					, handler);
		} catch (UnsupportedEncodingException e) {
			TLog.error("login");
		}
	}
	
	public static void getInviteCode(Context context, AsyncHttpResponseHandler handler){
		// GET with no parameters on the current user's invite-code path.
		ApiHttpClient.get(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INVETECODE_URI, handler);
	}
	
	/**
	 * 注册
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void register(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		// Registration uses the same postAuthorizeLogin helper and JSON body as login, but against
		// the sign-up path.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_REGISTER_URI;

		try {
			ApiHttpClient.postAuthorizeLogin(context, url, new StringEntity(queryString, "application/json", "utf-8")
					, handler);
		} catch (UnsupportedEncodingException e) {
			TLog.error("register");
		}
	}
	
	public static void updataUserInfo(Context context, String userId,
			String queryString, AsyncHttpResponseHandler handler) {
		
		// userId is appended to "/apis/1/publicusers/", so userId "7" targets
		// ".../apis/1/publicusers/7".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_CHANGEUSERINFO_URI + userId;
		// This body comes from the two-argument StringEntity, so unlike the login calls it is not
		// given the application/json content type here.
		ApiHttpClient.put(context, url, new StringEntity(queryString, "utf-8")
				, handler);
	}
	
	/**
	 * update login phone number
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void updataUserLoginPhone(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		// PUT to the fixed path for the current user's mobile number. The new number travels in
		// the UTF-8 body.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_CHANGEUSERPHONEURI;
		ApiHttpClient.put(context, url, new StringEntity(queryString, "utf-8")
			, handler);
	}
	
	/**
	 * get banner info 
	 * @param context
	 * @param handler
	 */
	public static void getBanner(Context context, 
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_BANNER_URI;
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * update login password
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void updataUserLoginPassword(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_CHANGEUSERPASSWORDURI;
		// Same body handling as updataUserLoginPhone, sent to the password path.
		ApiHttpClient.put(context, url, new StringEntity(queryString, "utf-8")
		, handler);
	}
	
	/**
	 * get user info
	 * @param context
	 * @param params
	 * @param token
	 * @param handler
	 */
	public static void getUserInfo(Context context, RequestParams params, String token,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INFO_URI;
		// The token goes with the params to a four-argument ApiHttpClient.get overload; the other
		// GETs in this class pass no token.
		ApiHttpClient.get(context, url, params, token, handler);
	}
	
	/**
	 * query mobile type
	 * @param context
	 * @param mobileNum
	 * @param handler
	 */
	public static void queryHome(Context context, String mobileNum,
			AsyncHttpResponseHandler handler) {
		
		// The path ends in "mobile=", so mobileNum becomes the query value: "123" gives
		// ".../operator/mobileinfo?mobile=123". The request is a POST with no body.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_QUERYHOME_URI + mobileNum;
		ApiHttpClient.post(context, url, handler);
	}
	
	/**
	 * queryChargeAmount
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void queryChargeAmount(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_QUERYCHARGEAMOUNT_URI;
		// The phone-product list is fetched by GET, with the caller's params handed over
		// separately.
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * 获取七牛的token的方法
	 * 
	 * @param path
	 *            token的来源
	 */
	public static void getQiniuToken(Context context, String path,
			AsyncHttpResponseHandler handler) {
		// path is appended after "/apis/1/storage/token/" and sent as a path segment, e.g.
		// "avatar" gives ".../storage/token/avatar".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_GETQINIUTOKEN_URI + path;
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * get service phone number
	 * @param context
	 * @param handler
	 */
	public static void getServerPhone(Context context, 
			AsyncHttpResponseHandler handler) {
		
		// A dictionary lookup: the prefix is followed by a category, a value key and a fixed
		// agencyCode query, giving
		// ".../apis/1/common/standardChoices/servicePhone/values/phone?agencyCode=SUPER_ADMIN".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_DICTIONARYVALUE_URI
				+ "servicePhone/values/phone?agencyCode="
				+ "SUPER_ADMIN";
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * get lottery turntable info
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getLotteryTurnInfo(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_LOTTERYTUREINFO_URI;
		// The scoreevent path ends in "?", and the caller's params are supplied separately.
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * USER SIGN DAY 
	 * @param context
	 * @param userId
	 * @param handler
	 */
	public static void signDay(Context context, String userId,
			AsyncHttpResponseHandler handler) {
		// userId is appended after "userId=", so it travels as a query value on a POST with no
		// body.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SIGNDAY_URI + userId;
		ApiHttpClient.post(context, url, handler);
	}
	
	/**
	 * lottery turntable draw
	 * @param context
	 * @param handler
	 */
	public static void lotteryTurnable(Context context, 
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_LOTTERYTURNABLE_URI;
		// POST with no body to the fixed sweepstake path.
		ApiHttpClient.post(context, url, handler);
	}
	
	/**
	 * user flow package detail
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getFlowPackage(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_FLOWPACKAGE_URI;
		// The path ends in "?", and the paging params are passed separately to ApiHttpClient.get.
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * user coupon list
	 * @param context
	 * @param userId
	 * @param parms
	 * @param handler
	 */
	public static void getUserCouponList(Context context, String userId, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		// The URL already ends with "userId=" plus the given id, and parms are passed separately.
		// The final query therefore mixes a hand-built value with whatever ApiHttpClient adds from
		// parms.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USERCOUPONLIST_URI + userId;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * user balance details
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getBalanceDetails(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_BALANCEDETAILS_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	

	
	/**
	 * user Order List
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getOrderList(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_ORDERLIST_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
		
	/**
	 * grt userSignRule Info Datas
	 */
	public static void getSignRuleInfo(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		// Builds the request exactly as getLotteryTurnInfo does, with the same path and the same
		// argument shape. Only the caller's params can tell the two apart.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_LOTTERYTUREINFO_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * grt OrderIntegral Rule Ds
	 */
	public static void getIntegralRuleDs(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INTEGRALRULEDS_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	/** 
	 * grt UserMarket Information Ds
	 */
	public static void getUserMarketInfo(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USERMARKET_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/** 
	 * grt AutoMarket Information Ds
	 */
	public static void getAutoMarketInfo(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_AUTOMARKET_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/** 
	 * get usable coupons for an order
	 */
	public static void getOrderCoupon(Context context, RequestParams params,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_ORDERCOUPON_URI;
		// Usable coupons are looked up by GET, with the order details supplied through params.
		ApiHttpClient.get(context, url, params, handler);
	}
	
	/**
	 *  get bankinfo
	 */
	public static void getBankInfo(Context context,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_GETBANKINFO_URI;
		// The bank list is the BANK entry of the dictionary path, fetched with no parameters.
		ApiHttpClient.get(context, url, handler);
		TLog.error("url");
	}
	
	
	/**
	 *	user integral details
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getInteralDetails(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INTEGRALDETAILS_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * User Balance Cash now
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void sendBalanceCashNow(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SENDBALANCECASHNOW_URI;
		// The cash-out request is posted as a UTF-8 body to "/apis/1/cashoutapply". The paged
		// history of such requests is read by getBalanceCashBill.
		ApiHttpClient.post(context, url, new StringEntity(queryString, "utf-8")
		, handler);
	}
	
	/**
	 * cash balance user BillDs
	 */
	public static void getBalanceCashBill(Context context, RequestParams params,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_BALANCEBILL_URI;
		ApiHttpClient.get(context, url, params, handler);
		TLog.error("url");
	}
	
	/**
	 * get pay token
	 * @param context
	 * @param handler
	 */
	public static void getPayToken(Context context,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_PAYTOKEN_URI;
		// GET with no parameters on "/apis/1/auth/submittoken".
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * SignOrder submit
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void SignOrderSubmit(Context context, String queryString,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_PAY_URI;
		// Posts the signed order body to the order registration path.
		ApiHttpClient.post(context, url, new StringEntity(queryString, "utf-8")
			, handler);
	}
	
	public static void payAgain(Context context,  String queryString, String tag,
			AsyncHttpResponseHandler handler ){
		// PUT that repays a call-flow order. The body carries the order data and the tag is
		// forwarded.
		ApiHttpClient.put(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_PAYAGEIN_URI, 
			new StringEntity(queryString, "utf-8"), handler, tag);
	}
	
	public static void payIntelligentAgain(Context context,  String queryString, String tag,
			AsyncHttpResponseHandler handler ){
		// Same as payAgain, but against the intelligent-order repay path.
		ApiHttpClient.put(context, AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INTELLIGENTPAYAGEIN_URI, 
			new StringEntity(queryString, "utf-8"), handler, tag);
	}
	
	/**
	 * order pay callback
	 * @param context
	 * @param chargeId
	 * @param handler
	 */
	public static void orderPayCallback(Context context, String chargeId,
			AsyncHttpResponseHandler handler) {
		
		// chargeId sits between the charge path and the fixed "/callbacks" suffix, so chargeId
		// "ch1" gives ".../apis/1/trade/charge/ch1/callbacks".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_PAYRESULT_URI + chargeId + "/callbacks";
		// The full URL is logged at error level before the POST, which has no body.
		TLog.error("url" + url);
		ApiHttpClient.post(context, url, handler);
	}
	
	/**
	 * getManageMoneyList
	 * @param context
	 * @param handler
	 */
	public static void getManageMoneyList(Context context,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_FOUNDLIST_URI;
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * getIntelligentPay
	 * @param context
	 * @param queryString
	 * @param tag
	 * @param handler
	 */
	public static void getIntelligentPay(Context context, String queryString, String tag,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INTELLIGENTPAY_URI;
		// Posts the intelligent-order body, forwarding the tag as the repay calls do.
		ApiHttpClient.post(context, url, new StringEntity(queryString, "utf-8")
			, handler, tag);
	}
	
	/**
	 *	getYearMoneyPercent
	 */
	public static void getYearMoneyPercent(Context context,
			AsyncHttpResponseHandler handler) {
		
		// Same dictionary lookup pattern as getServerPhone, reading key INTERESTRATE of category
		// SYS_JOB: ".../standardChoices/SYS_JOB/values/INTERESTRATE?agencyCode=SUPER_ADMIN".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_DICTIONARYVALUE_URI
				+ "SYS_JOB/values/INTERESTRATE?agencyCode="
				+ "SUPER_ADMIN";
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 *	getUserFundList
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getUserFundList(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USERFUNDLIST_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 *	getIntegralRule
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getIntegralRule(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_INTEGRALRULE_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 *	getProfitList
	 * @param context
	 * @param parms
	 * @param handler
	 */
	public static void getProfitList(Context context, RequestParams parms,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_MANAGEPROFIT_URI;
		ApiHttpClient.get(context, url, parms, handler);
	}
	
	/**
	 * getFoudUseRecord
	 * @param context
	 * @param fundId
	 * @param handler
	 */
	public static void getFoudUseRecord(Context context, String fundId,
			AsyncHttpResponseHandler handler ) {
		// fundId is the last path segment after ".../funds/usage/detail/public/".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_MANAGEMONEYUSERRECORD_URI + fundId;
		ApiHttpClient.get(context, url, handler);
	}
	
	public static void foudBuyBack(Context context, String fundId,
			AsyncHttpResponseHandler handler) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_MANAGEMONEYBUYBACK_URI + fundId;
		// PUT with no body on ".../funds/redemption/" followed by fundId.
		ApiHttpClient.put(context, url, handler);
	}
		
	public static void getFoudProductsList(Context context, String foundType,
			AsyncHttpResponseHandler handler ) {
		// foundType is sent as the last path segment after "/apis/1/funds/products/".
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_FONDPRODUCTSLIST_URI + foundType;
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 *	userFoudProduct
	 * @param context
	 * @param id
	 * @param queryString
	 * @param handler
	 */
	public static void userFoudProduct(Context context,  String id, String queryString,
			AsyncHttpResponseHandler handler) {
		
		// queryString is spliced into the URL after "?" and is not encoded here, so it must
		// already be a valid query. An empty queryString leaves a trailing "?". Example: id "7"
		// with "a=1" gives ".../funds/product/usage/7?a=1", sent as a PUT with no body.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_USERFOUDPRODUCT_URI + id + "?" + queryString;
		ApiHttpClient.put(context, url, handler);
	}
	
	/**
	 *	getIntelligentRule
	 * @param context
	 * @param handler
	 */
	public static void getIntelligentRule(Context context,
			AsyncHttpResponseHandler handler) {
		
		// Same dictionary lookup again, here reading key RECHARGE_DATE of category SYS_JOB.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_DICTIONARYVALUE_URI
				+ "SYS_JOB/values/RECHARGE_DATE?agencyCode="
				+ "SUPER_ADMIN";
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 *	get user sign day
	 * @param context
	 * @param handler
	 */
	public static void isSignCheck(Context context,
			AsyncHttpResponseHandler handler) {
		
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SINGCHECK_URI;
		// GET with no parameters on "/apis/1/signrecords/today".
		ApiHttpClient.get(context, url, handler);
	}
	
	/**
	 * send coupon to friend
	 */
	public static void sendShareContent(Context context, String couponId, AsyncHttpResponseHandler handler) {
		// couponId is appended after "couponId=", so it travels as a query value on a PUT with no
		// body.
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_SENDSHAREINFO_URI + couponId;
		ApiHttpClient.put(context, url, handler);
	}
	
	/**
	 * take a coupon off the market
	 * @param context
	 * @param couponId
	 * @param handler
	 */
	public static void couponCancleShow(Context context, String couponId,
			AsyncHttpResponseHandler handler ) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_COUPONCANCLE_URI + couponId;
		// The only DELETE in this class. couponId is the last path segment after ".../takeoff/".
		ApiHttpClient.delete(context, url, handler);
	}
	
	/**
	 * publishMarket
	 * @param context
	 * @param queryString
	 * @param handler
	 */
	public static void publishCoupon(Context context, String queryString,
			AsyncHttpResponseHandler handler ) {
		String url = AppContext.LX_API_HOST + Lx_URI.PUBLIC_AUTHORIZE_PUBLISHCOUPON_URI;
		// Posts the UTF-8 publish body to the coupon market publish path.
		ApiHttpClient.post(context, url, new StringEntity(queryString, "utf-8")
			, handler);
	}
}
