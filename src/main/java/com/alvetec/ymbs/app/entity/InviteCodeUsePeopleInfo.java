package com.alvetec.ymbs.app.entity;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.utils.Handler_Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码使用人员信息
 */
public class InviteCodeUsePeopleInfo {
	private String inviteLevel;//等级
	private String inviteCount;//人数
	
	public String getInviteLevel() {
		return inviteLevel;
	}

	public void setInviteLevel(String inviteLevel) {
		this.inviteLevel = inviteLevel;
	}

	public String getInviteCount() {
		return inviteCount;
	}

	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}

	/**
	 * Reads result.inviteShip and turns each element into a bean. Returns an empty list when the
	 * result object or the array is missing, the array is empty, or the text is not JSON. Entries
	 * read before a JSONException stay in the list.
	 */
	public static ArrayList<InviteCodeUsePeopleInfo> parse(String jsondata) {
		 ArrayList<InviteCodeUsePeopleInfo> list = new ArrayList<InviteCodeUsePeopleInfo>();
			try {
				JSONObject jsonObj = new JSONObject(jsondata);
				JSONObject obj = jsonObj.getJSONObject("result");
				JSONArray array = obj.optJSONArray("inviteShip");
				if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i++){
						InviteCodeUsePeopleInfo info = (InviteCodeUsePeopleInfo) Handler_Json.JsonToBean(InviteCodeUsePeopleInfo.class,
								array.getString(i));
						list.add(info);
					}
				}
			} catch (JSONException e) {
				LogUtil.e("InviteCodeUsePeopleInfo_entity");
			}
			return list;
	}
}
