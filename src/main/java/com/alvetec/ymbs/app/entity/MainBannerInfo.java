/*
 * Home carousel banner read from the server by parse. It holds an image address plus the target
 * type and target sequence number that a tap leads to, all set only through the JSON mapping.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图
 */
public class MainBannerInfo {

	//图片地址
	private String imgUrl;
	//点击跳转的页面
	private String targetType;
	private String targetSequenceNbr;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getTargetSequenceNbr() {
		return targetSequenceNbr;
	}

	/**
	 * Expects "result" to be a plain array of banners; never returns null.
	 */
	public static ArrayList<MainBannerInfo> parse(String s) {
		ArrayList<MainBannerInfo> lInfos = new ArrayList<MainBannerInfo>();
		try {
			// result must be the array itself; anything else gives an empty list, and a failure
			// midway keeps the banners already read.
			JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				MainBannerInfo info = (MainBannerInfo) Handler_Json
						.JsonToBean(MainBannerInfo.class,
								jsonArray.getString(i));
				lInfos.add(info);
			}
		} catch (JSONException e) {
			TLog.error("MainBannerInfo");
		}
		return lInfos;
	}

}
