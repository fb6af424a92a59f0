/*
 * Models a purchasable flow package with two selection flags and parses server replies into lists
 * of them. Equality and hashing use packageCount alone, and parseInfosList relies on this. After
 * parsing, it passes the rows through a HashSet to drop those whose packageCount repeats. It then
 * sorts the survivors back into reply order by product_id, which both parsers set to the row's
 * index.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTunInfo implements Serializable {

	private String sequenceNBR;
	private String operatorName;
	private String packageDiscount;
	private String operatorCode;
	private String recDate;
	private String salesVolume;
	private String packageCount;
	private String salesPrice;
	private String marketPrice;
	private String isPromotion;
	private String promotionPrice;
	private String product_id;
	/**
	 * isChoose and isBottomChoose are independent selection flags, and both are false in a freshly
	 * created instance.
	 */
	private boolean isChoose = false;
	private String productValue;
	private String fromFlag;
	private String phoneLocation;
	private String phone;

	public boolean isBottomChoose() {
		return isBottomChoose;
	}

	public void setBottomChoose(boolean isBottomChoose) {
		this.isBottomChoose = isBottomChoose;
	}

	private boolean isBottomChoose = false;

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

	public String getFromFlag() {
		return fromFlag;
	}

	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}

	public String getPhoneLocation() {
		return phoneLocation;
	}

	public void setPhoneLocation(String phoneLocation) {
		this.phoneLocation = phoneLocation;
	}

	public String getSequenceNBR() {
		return sequenceNBR;
	}

	public void setSequenceNBR(String sequenceNBR) {
		this.sequenceNBR = sequenceNBR;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRecDate() {
		return recDate;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getPackageDiscount() {
		return packageDiscount;
	}

	public void setPackageDiscount(String packageDiscount) {
		this.packageDiscount = packageDiscount;
	}

	public String getPackageCount() {
		return packageCount;
	}

	public void setPackageCount(String packageCount) {
		this.packageCount = packageCount;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getProductValue() {
		return productValue;
	}

	public void setProductValue(String productValue) {
		this.productValue = productValue;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * Two packages are equal when their packageCount strings match, whatever their other fields.
	 * packageCount must be non-null on this object, and obj must be a FlowTunInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		FlowTunInfo flowObj = (FlowTunInfo) obj;
		return packageCount.equals(flowObj.packageCount);
	}

	/**
	 * Hashes the same packageCount string that equals compares, so a HashSet treats packages with
	 * the same count as one.
	 */
	@Override
	public int hashCode() {
		return packageCount.hashCode();
	}

	/**
	 * Returns every row in reply order, with product_id replaced by its index as text. A missing
	 * or non-array result yields an empty list.
	 */
	public static ArrayList<FlowTunInfo> parseInfos(String s) {
		ArrayList<FlowTunInfo> lInfos = new ArrayList<FlowTunInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					FlowTunInfo info = (FlowTunInfo) Handler_Json.JsonToBean(
							FlowTunInfo.class, jsonArray.getString(i));
					// Any product_id that JsonToBean set is overwritten with the index; for
					// example, the third row gets "2".
					info.setProduct_id(i + "");
					lInfos.add(info);
				}
			}

		} catch (JSONException e) {
			TLog.error("ProductInfos");
		}
		return lInfos;
	}

	/**
	 * Parses the same way as parseInfos, then removes rows whose packageCount repeats. If a
	 * JSONException occurs, the rows read so far are returned without that step.
	 */
	public static ArrayList<FlowTunInfo> parseInfosList(String s) {
		ArrayList<FlowTunInfo> lInfos = new ArrayList<FlowTunInfo>();
		try {
			JSONObject jsonObj = new JSONObject(s);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					FlowTunInfo info = (FlowTunInfo) Handler_Json.JsonToBean(
							FlowTunInfo.class, jsonArray.getString(i));
					info.setProduct_id(i + "");
					lInfos.add(info);
				}
			}

			// 按 packageCount 去重后按 product_id 排序
			Set set = new HashSet();
			// When packageCount repeats, HashSet keeps the element added first, so the earliest
			// row wins. For example, counts "100", "200", "100" at ids 0, 1, 2 leave ids 0 and 1.
			set.addAll(lInfos);
			// HashSet iteration order has no relation to reply order, hence the sort below.
			ArrayList al = new ArrayList(set);

			// product_id is compared as a number, so 12 rows keep the order 0, 1, 2, ... 11.
			Collections.sort(al, new Comparator<FlowTunInfo>() {
				@Override
				public int compare(FlowTunInfo arg0, FlowTunInfo arg1) {
					// Ids are small non-negative row indexes, so subtracting them cannot overflow.
					// A negative result puts arg0 first.
					return StringUtils.toInt(arg0.getProduct_id()) - StringUtils.toInt(
							arg1.getProduct_id());
				}
			});
			return al;
		} catch (JSONException e) {
			TLog.error("ProductInfos");
		}
		return lInfos;
	}
}
