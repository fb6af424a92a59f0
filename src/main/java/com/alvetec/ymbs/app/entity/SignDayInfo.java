/*
 * Check-in result. parse copies points, streak and total days from the result object by hand, and
 * maps the optional nested coupon with Handler_Json, so a response without a coupon still yields
 * an object.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到结果
 */
public class SignDayInfo {

	//签到获得的积分
	private String signScore;
	//连续签到天数
	private String accumulateDays;
	//累计签到天数
	private String addUpDays;
	//签到奖励的优惠券，没有时为null
	private couponModel signBackInfo;

	public String getSignScore() {
		return signScore;
	}

	public void setSignScore(String signScore) {
		this.signScore = signScore;
	}

	public String getAccumulateDays() {
		return accumulateDays;
	}

	public void setAccumulateDays(String accumulateDays) {
		this.accumulateDays = accumulateDays;
	}

	public String getAddUpDays() {
		return addUpDays;
	}

	public void setAddUpDays(String addUpDays) {
		this.addUpDays = addUpDays;
	}

	public couponModel getSignBackInfo() {
		return signBackInfo;
	}

	public void setSignBackInfo(couponModel signBackInfo) {
		this.signBackInfo = signBackInfo;
	}

	/**
	 * Reads the "result" object; the coupon sits in its nested "signBackInfo" object. Returns
	 * null when the text is not JSON or "result" is not an object.
	 */
	public static SignDayInfo parse(String s) {
		SignDayInfo info = null;
		try {
			JSONObject json = new JSONObject(s).getJSONObject("result");
			info = new SignDayInfo();
			// optString stores "" for any absent value, so a sparse result still builds an object.
			info.setSignScore(json.optString("signScore"));
			info.setAccumulateDays(json.optString("accumulateDays"));
			info.setAddUpDays(json.optString("addUpDays"));
			// optJSONObject gives null when signBackInfo is missing or not an object, so the
			// coupon stays null instead of the parse failing.
			JSONObject coupon = json.optJSONObject("signBackInfo");
			if (coupon != null) {
				info.setSignBackInfo((couponModel) Handler_Json.JsonToBean(
						couponModel.class, coupon.toString()));
			}
		} catch (JSONException e) {
			TLog.error("SignDayInfo");
			// info is created before later steps run, so resetting it here makes any JSONException
			// return null rather than a partly filled object.
			info = null;
		}
		return info;
	}

}
