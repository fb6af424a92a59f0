/*
 * Turns a list of sign-in rules from a server reply into beans, each holding a day count and an
 * optional coupon type model.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRuleInfo {


	//当前签到方式
	private String signInWay;
	//当前签到的天数
	private String accumulateDays;
	//优惠券model
	private couponTypeModel couponTypeModel = null;
	public String getSignInWay() {
		return signInWay;
	}
	public void setSignInWay(String signInWay) {
		this.signInWay = signInWay;
	}
	public String getAccumulateDays() {
		return accumulateDays;
	}
	public void setAccumulateDays(String accumulateDays) {
		this.accumulateDays = accumulateDays;
	}
	public couponTypeModel getCouponTypeModel() {
		return couponTypeModel;
	}
	public void setCouponTypeModel(couponTypeModel couponTypeModel) {
		this.couponTypeModel = couponTypeModel;
	}

	/**
	 * Reads the top-level result array, and a missing or empty array gives an empty list. parse
	 * fills only accumulateDays and couponTypeModel, so signInWay stays null on every bean it
	 * builds.
	 */
	public static ArrayList<SignRuleInfo> parse(String jsondata) {
		   ArrayList<SignRuleInfo> list = new ArrayList<SignRuleInfo>();
			try {
				JSONObject jsonObj = new JSONObject(jsondata);
				JSONArray array = jsonObj.optJSONArray("result");
				if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i++){
						JSONObject obj = array.optJSONObject(i);
						SignRuleInfo signRuleInfo = new SignRuleInfo();
						signRuleInfo.setAccumulateDays(obj.optString("accumulateDays"));
						// optString gives the nested object's JSON text, or an empty string when
						// the key is absent. In that case couponTypeModel keeps its null default.
						if(!StringUtils.isEmpty(obj.optString("couponTypeModel"))){
							couponTypeModel model =  (couponTypeModel) Handler_Json.JsonToBean(couponTypeModel.class, obj.optString("couponTypeModel"));
							signRuleInfo.setCouponTypeModel(model);
						}
						list.add(signRuleInfo);
					}
				}
			} catch (JSONException e) {
				TLog.error("SignRuleInfo");
			}
			return list;
			
			
		    
		}
}
