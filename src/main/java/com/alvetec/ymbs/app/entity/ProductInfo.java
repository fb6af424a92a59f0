/*
 * Holds market, order and coupon fields for one product, and builds such beans from server
 * replies. parseInfos reads a top-level result array and numbers each product by position. parses
 * reads a paged result object and records its totalRows in a static field, and parseInfo reads a
 * single result object. Equality and hashing depend only on packageCount, which affects every
 * collection these beans are put in. The flags isChoose and isBottomChoose are plain state set
 * through their setters and are not read by the parsers.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable covers the instance fields only; the static totalRows is not written out with an
 * instance.
 */
public class ProductInfo implements Serializable{
	
	/**
	 * 毛利率
	 */
	private String officalPrice;
	
	/**行情--市场价*/
	private String marketPrice;
	/***行情--销售价*/
	private String salesPrice;
	
	/**行情--折扣*/
	private String packageDiscount;
	
	/**行情--数量*/
	private String packageCount;
	
	/**套餐--总电量*/
	private String productValue;
	
	/**套餐--套餐名称*/
	private String productAmount;
	
	//供应商
	private String operatorName;
	
	//供应商编号
	private String operatorCode;
	
	/**
	 * Starts false; within this class only setChoose changes it.
	 */
	private boolean isChoose = false;
	//行情--产品sequence
	private String product_id;
		
	//产品在行情中的sequenceNBR
	private String sequenceNBR;
	
	//流量产品
	private String phone;
	
	/**
	 * 类型1：移动，2；电信，3：联通
	 */
	private String fromFlag;
	
	/**
	 * 来自国家
	 */
	private String phoneLocation;
	
	/**
	 * 开始时间
	 */
	private String startTime;
	
	
	/**
	 * 是否促销
	 */
	private String isPromotion;
	
	/**
	 * 促销价格
	 */
	private String promotionPrice;
	
	/**
	 * 未支付订单使用时间
	 */
	private String usedTime;
	
	/**
	 * 未支付订单剩余时间
	 */
	private String remainTime;
	
	/**
	 * 订单序号
	 */
	private String orderSn;
	
	/**
	 * 是否是订单，如果是跳转到个人中心的订单列表
	 */
	private Boolean isPayAgain = false;

	
	/******优惠券信息****/
	/**
	 * 优惠
	 */
	private String couponType;
	
	/**
	 * 限制使用的套餐金额
	 */
	private String minOrderAmount;
	
	/**
	 * 0:全额，1：套外
	 */
	private String suitableType;
	
	
	/**
	 * 优惠信息
	 */
	private String product_couponNo = "";
	
	/**
	 * 积分信息
	 */
	private String product_integral = "";

	private String couponCode;
	/**
	 * 优惠金额
	 */
	private String couponValue;
	
	/**
	 * 结束时间
	 */
	private String endTime;
	
	/**
	 * 购买量
	 */
	private String salesVolume;

	/**
	 * 每月购买量
	 */
	private String productMonthCount = "";

	/**
	 * 库存
	 */
	private String stock;

	//智能购产品id
	private String intelligentSequenceNBR = "";


	/**
	 * Independent of isChoose: both default to false, and nothing in this class links the two.
	 */
	private boolean isBottomChoose = false;


	/**
	 * Holds a list only when a setter or JsonToBean supplies one; none of the parsers here build
	 * it, so it may be null.
	 */
	private ArrayList<ManageMoneyInfo> manageMoneyInfos;

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getProduct_integral() {
		return product_integral;
	}

	public void setProduct_integral(String product_integral) {
		this.product_integral = product_integral;
	}

	public String getProduct_couponNo() {
		return product_couponNo;
	}

	public void setProduct_couponNo(String product_couponNo) {
		this.product_couponNo = product_couponNo;
	}

	public String getProductMonthCount() {
		return productMonthCount;
	}

	public void setProductMonthCount(String productMonthCount) {
		this.productMonthCount = productMonthCount;
	}

	public String getIntelligentSequenceNBR() {
		return intelligentSequenceNBR;
	}

	public void setIntelligentSequenceNBR(String intelligentSequenceNBR) {
		this.intelligentSequenceNBR = intelligentSequenceNBR;
	}

	public ArrayList<ManageMoneyInfo> getManageMoneyInfos() {
		return manageMoneyInfos;
	}

	public void setManageMoneyInfos(ArrayList<ManageMoneyInfo> manageMoneyInfos) {
		this.manageMoneyInfos = manageMoneyInfos;
	}

	/**
	 * Returns the boxed Boolean, which is false until set but becomes null after
	 * setPayAgain(null); unboxing it then throws NullPointerException.
	 */
	public Boolean getPayAgain() {
		return isPayAgain;
	}

	public void setPayAgain(Boolean payAgain) {
		isPayAgain = payAgain;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

	/**
	 * amount is declared further down, after the isBottomChoose accessors; Java lets a method use
	 * a field declared later in the class.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	//者是刷新的时间
	private String recDate;

	public boolean isBottomChoose() {
		return isBottomChoose;
	}

	public void setBottomChoose(boolean bottomChoose) {
		isBottomChoose = bottomChoose;
	}
	/**
	 * 金额(全包月优惠券)
	 */
	private String amount;

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getOfficalPrice() {
		return officalPrice;
	}

	public void setOfficalPrice(String officalPrice) {
		this.officalPrice = officalPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSuitableType() {
		return suitableType;
	}

	public void setSuitableType(String suitableType) {
		this.suitableType = suitableType;
	}

	public String getMinOrderAmount() {
		return minOrderAmount;
	}

	public void setMinOrderAmount(String minOrderAmount) {
		this.minOrderAmount = minOrderAmount;
	}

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
	 * Two products are equal exactly when their packageCount strings match (two missing counts
	 * match too). Every other field is ignored, including sequenceNBR and prices. As a result,
	 * contains, indexOf, remove and hash sets treat two products with the same count as one. null
	 * and other types are never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductInfo)) return false;
		ProductInfo other = (ProductInfo) o;
		return this.packageCount == null ? other.packageCount == null : this.packageCount.equals(other.packageCount);
	}
	
	
	
	/**
	 * Must hash the same field that equals compares; a missing packageCount hashes to 0.
	 */
	@Override
	public int hashCode() {
		return this.packageCount == null ? 0 : this.packageCount.hashCode();
	}


	/**
	 * Shared by every instance and every caller. Each parses call that gets as far as reading
	 * result overwrites it, and the other two parsers leave it alone. It holds the text of
	 * result.totalRows, or an empty string when that key is absent, and stays null until the first
	 * such call.
	 */
	public static String totalRows;
	
	/**
	 * Because the field is static, the value reflects the most recent parses call from any caller,
	 * not necessarily the list this caller holds.
	 */
	public static String getTotalRows() {
		return totalRows;
	}

	/**
	 * Expects {"result":[{...},...]}. Each product's product_id is overwritten with its position
	 * as text, so the first is "0" and the third "2", whatever the reply held. An empty or missing
	 * result array gives an empty list. Since equals ignores product_id, entries with the same
	 * packageCount still match each other in contains or indexOf.
	 */
	public static ArrayList<ProductInfo> parseInfos(String jsondata) {
		  ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
			ProductInfo data;
			try {
				JSONObject jsonObj = new JSONObject(jsondata);
				JSONArray json = jsonObj.getJSONArray("result");
				if(json.length()>0){
					
					for(int i=0 ;i<json.length();i++){
						data = (ProductInfo) Handler_Json.JsonToBean(ProductInfo.class, json.getString(i));
						data.setProduct_id(i+"");
						list.add(data);
					}
				}
			} catch (JSONException e) {
				// Beans added before the exception remain in the returned list.
				TLog.error("ProductInfos");
			}
			return list;
	}
	
	
	
	/**
	 * Expects a paged reply such as {"result":{"totalRows":"25","result":[{...},...]}}, where the
	 * products sit one level deeper than in parseInfos. product_id is left as JsonToBean set it.
	 */
	public static ArrayList<ProductInfo> parses(String jsondata) {
		  ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
			ProductInfo data;
			try {
				JSONObject object1 = new JSONObject(jsondata);
				JSONObject object2  =  object1.getJSONObject("result");
				// totalRows is stored before the inner array is read. A reply with totalRows but
				// no inner result array still updates it while returning an empty list. A reply
				// without an outer result object leaves the previous value in place.
				totalRows = object2.optString("totalRows");
				JSONArray json = object2.getJSONArray("result");
				if(json != null && json.length() > 0){
					for(int i = 0; i < json.length(); i++){
						data = (ProductInfo) Handler_Json.JsonToBean(ProductInfo.class,
								json.getString(i));
						list.add(data);
					}
				}
			} catch (JSONException e) {
				TLog.error("ProductInfo_list");
			}
			return list;
	}

	
	/**
	 * Expects {"result":{...}}. Unlike the list parsers, it returns null rather than an empty bean
	 * when the text is not JSON or result is not an object, so callers must check for null.
	 */
	public static ProductInfo parseInfo(String jsondata) {
		ProductInfo data = null;
		try {
			JSONObject object = new JSONObject(jsondata);
			JSONObject json = object.getJSONObject("result");
			// result is turned back into JSON text before conversion, the same input form that
			// JsonToBean gets in the list parsers.
			data = (ProductInfo) Handler_Json.JsonToBean(ProductInfo.class, json.toString());
		} catch (JSONException e) {
			TLog.error("ProductInfo");
		}
		return data;
	}

}
