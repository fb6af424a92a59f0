/*
 * Models one balance application row and parses a paged server reply into a list of them. The
 * static parses method reads the outer result object and records its totalRows in a static field,
 * which getTotalRows later returns. It then converts each element of the inner result array
 * through Handler_Json.JsonToBean. All callers share the total, so it reflects whichever reply was
 * parsed last.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceBillInfo {

	/**
	 * 申请人用户ID
	 */
	private String userId;
	/**
	 * 申请人用户名
	 */
	private String userName;
	/**
	 * 申请单号
	 */
	private String applayNo;

	public String getRecDate() {
		return recDate;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWeChatNickName() {
		return weChatNickName;
	}

	public void setWeChatNickName(String weChatNickName) {
		this.weChatNickName = weChatNickName;
	}

	/**
	 * 申请类型
	 */
	private String applayType;
	/**
	 * 转可余款 转账账号
	 */
	private String transferAccount;
	/**
	 * 转可余款 转账人
	 */
	private String transferName;
	/**
	 * 转可余款 开户银行
	 */
	private String openBank;
	/**
	 * 转可余款 出账日期
	 */
	private String outDate;
	/**
	 * 转可余款 申请状态
	 */
	private String applyStatus;
	/**
	 * 转可余款 金额
	 */
	private String outAmount;

	private String weChatNickName;
	private String recDate;

	public String getOutDate() {
		return outDate;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getOutAmount() {
		return outAmount;
	}

	public void setOutAmount(String outAmount) {
		this.outAmount = outAmount;
	}

	public String getOpenBank() {
		return openBank;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getTransferAccount() {
		return transferAccount;
	}

	public void setTransferAccount(String transferAccount) {
		this.transferAccount = transferAccount;
	}

	public String getApplayType() {
		return applayType;
	}

	public void setApplayType(String applayType) {
		this.applayType = applayType;
	}

	public String getApplayNo() {
		return applayNo;
	}

	public void setApplayNo(String applayNo) {
		this.applayNo = applayNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Each call to parses overwrites this. If the reply cannot be read as an object holding a
	 * result object, the previous value stays.
	 */
	public static String totalRows;

	public static ArrayList<BalanceBillInfo> parses(String s) {
		ArrayList<BalanceBillInfo> lInfos = new ArrayList<BalanceBillInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s).getJSONObject("result");
			// optString gives an empty string, not null, when totalRows is absent. It is stored
			// before the array is read, so it survives even if the array lookup then fails.
			totalRows = jsonObj.optString("totalRows");
			// The inner array is also named result. getJSONArray throws when it is missing, which
			// sends control to the catch with an empty list.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					BalanceBillInfo info = (BalanceBillInfo) Handler_Json
							.JsonToBean(BalanceBillInfo.class,
									jsonArray.getString(i));
					lInfos.add(info);
				}
			}

		} catch (JSONException e) {
			TLog.error("SignDsListInfo");
		}
		// After a parse failure, the rows added before it are still returned, so from the return
		// value alone a failure looks like a short or empty page.
		return lInfos;
	}

	public static String getTotalRows() {
		return totalRows;
	}

}
