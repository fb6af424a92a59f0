/*
 * Holds one record of sign-in, lottery award and score (约币) settings, and builds such records from
 * a server reply. parses turns each element of a top-level result array into a bean through
 * Handler_Json.JsonToBean, while parsesModle converts a single result object. Both catch
 * JSONException, log a tag through TLog and still return a value, so callers get an empty list or
 * a blank bean rather than an exception. No state is shared between calls.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The int fields such as accumulateDays, scoreValue and hintProbability start at 0, and the String
 * fields start at null, until a parser or setter fills them. A blank bean from parsesModle
 * therefore reads as zeros and nulls.
 */
public class LotteryTurnInfo {

	//sequenceNBR
	private String sequenceNBR;
	//signInWay 签到方式
	private String signInWay;
	//AccumulateDays 签到天数
	private int accumulateDays;
	//RecUserId
	private String recUserId;
	//签到记录日期
	private String recDate;
	//logStatus 记录状态
	private String recStatus;
	//操作员
	private String operator;
	//百元约币价值数
	private int hundredScoreToMoney;
	
	//1元对应多少约币
	private int perYuanToScore;
	
	//交易上限余额
	private int tradeUpperLimit;
	
	//积分事件名
	private String scoreEventName;
	//积分事件类型
	private String scoreEventType;
	
	//信息描述
	private String description;
	
	//奖励等级 1：一等奖，2：二等奖，
	private String awardLevel;
	
	//获得约币
	private int scoreValue;
	
	//中奖率
	private int hintProbability;
	
	//扩展字段1
	private String extend1;
	//扩展字段2
	private String extend2;
	//扩展字段3
	private String extend3;

	public int getAccumulateDays() {
		return accumulateDays;
	}
	public void setAccumulateDays(int accumulateDays) {
		this.accumulateDays = accumulateDays;
	}
	
	public String getAwardLevel() {
		return awardLevel;
	}
	public void setAwardLevel(String awardLevel) {
		this.awardLevel = awardLevel;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getExtend1() {
		return extend1;
	}
	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}
	public String getExtend2() {
		return extend2;
	}
	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}
	public String getExtend3() {
		return extend3;
	}
	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
	public int getHintProbability() {
		return hintProbability;
	}
	public void setHintProbability(int hintProbability) {
		this.hintProbability = hintProbability;
	}
	public int getHundredScoreToMoney() {
		return hundredScoreToMoney;
	}
	public void setHundredScoreToMoney(int hundredScoreToMoney) {
		this.hundredScoreToMoney = hundredScoreToMoney;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public int getPerYuanToScore() {
		return perYuanToScore;
	}
	public void setPerYuanToScore(int perYuanToScore) {
		this.perYuanToScore = perYuanToScore;
	}
	public String getRecDate() {
		return recDate;
	}
	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}
	public String getRecStatus() {
		return recStatus;
	}
	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}
	public String getRecUserId() {
		return recUserId;
	}
	public void setRecUserId(String recUserId) {
		this.recUserId = recUserId;
	}
	public String getScoreEventName() {
		return scoreEventName;
	}
	public void setScoreEventName(String scoreEventName) {
		this.scoreEventName = scoreEventName;
	}
	public String getScoreEventType() {
		return scoreEventType;
	}
	public void setScoreEventType(String scoreEventType) {
		this.scoreEventType = scoreEventType;
	}
	public int getScoreValue() {
		return scoreValue;
	}
	public void setScoreValue(int scoreValue) {
		this.scoreValue = scoreValue;
	}
	public String getSequenceNBR() {
		return sequenceNBR;
	}
	public void setSequenceNBR(String sequenceNBR) {
		this.sequenceNBR = sequenceNBR;
	}
	public String getSignInWay() {
		return signInWay;
	}
	public void setSignInWay(String signInWay) {
		this.signInWay = signInWay;
	}
	public int getTradeUpperLimit() {
		return tradeUpperLimit;
	}
	public void setTradeUpperLimit(int tradeUpperLimit) {
		this.tradeUpperLimit = tradeUpperLimit;
	}

	/**
	 * Expects text of the form {"result":[{...},{...}]} and returns one bean per element, in array
	 * order, so two elements give a list of size 2.
	 */
	public static ArrayList<LotteryTurnInfo> parses(String jsondata) {
		ArrayList<LotteryTurnInfo> list = new ArrayList<LotteryTurnInfo>();
		try {
			JSONObject jsonObj = new JSONObject(jsondata);
			// getJSONArray throws when result is missing or is not an array; control then lands in
			// the catch and the list comes back empty.
			JSONArray obj = jsonObj.getJSONArray("result");
			if(obj!=null&&obj.length()>0){
				for(int i=0 ;i<obj.length();i++){
					LotteryTurnInfo info = (LotteryTurnInfo) Handler_Json.JsonToBean(LotteryTurnInfo.class, obj.getString(i));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			// Beans added before a JSONException stay in the returned list.
			TLog.error("LotteryTurnInfo");
		}
		
		return list;
	}
	
	/**
	 * Expects {"result":{...}} and converts that one object. It starts from a new empty bean, so
	 * on any JSONException the caller receives a bean of nulls and zeros instead of null. This
	 * includes a result that is missing or is an array.
	 */
	public static LotteryTurnInfo parsesModle(String jsondata) {
		LotteryTurnInfo info = new LotteryTurnInfo();
		try {
			JSONObject jsonObj = new JSONObject(jsondata);
			JSONObject obj = jsonObj.getJSONObject("result");
			if(obj!=null){
				
					// The object is turned back into text with toString, so JsonToBean receives
					// JSON text here as it does in parses.
					info = (LotteryTurnInfo) Handler_Json.JsonToBean(LotteryTurnInfo.class, obj.toString());
			}
		} catch (JSONException e) {
			TLog.error("LotteryTurnInfo_modle");
		}
		return info;
	}
}
