/*
 * Groups ManageMoneyInfo products under operator-type keys read from a server reply. parse takes
 * the key order from result.sort. For each key it finds an array inside result under that key and
 * turns its elements into ManageMoneyInfo beans.
 */
package com.alvetec.ymbs.app.entity;

import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按操作员类型分组的理财产品
 */
public class ManageMoneyType {
	private String operaterType;
	private ArrayList<ManageMoneyInfo> manageMoneyInfos;
	
	public String getOperaterType() {
		return operaterType;
	}

	public void setOperaterType(String operaterType) {
		this.operaterType = operaterType;
	}

	public ArrayList<ManageMoneyInfo> getManageMoneyInfos() {
		return manageMoneyInfos;
	}

	public void setManageMoneyInfos(ArrayList<ManageMoneyInfo> manageMoneyInfos) {
		this.manageMoneyInfos = manageMoneyInfos;
	}

	/**
	 * For {"result":{"sort":["A","B"],"A":[{..},{..}],"B":[]}} the list holds group A with two
	 * infos and group B with a null info list. A missing sort array yields an empty list, and
	 * groups built before a JSONException are kept.
	 */
	public static ArrayList<ManageMoneyType> parse(String jsondata) {
		  ArrayList<ManageMoneyType> list = new ArrayList<ManageMoneyType>();		
		try {
			JSONObject obj = new JSONObject(jsondata);
			JSONObject result = obj.getJSONObject("result");
			JSONArray jsonArray = result.optJSONArray("sort");
			if(jsonArray!=null){
				for(int i=0;i< jsonArray.length();i++){
					JSONArray jsonArrayOne = result.optJSONArray(jsonArray.get(i).toString());//一级数组 array:[{}]
					ManageMoneyType temp = new ManageMoneyType();
					temp.setOperaterType(jsonArray.get(i).toString());
						// A key whose array is absent or empty still produces a group, but its
						// manageMoneyInfos stays null, so readers must check for null.
						if(jsonArrayOne!=null&&jsonArrayOne.length()>0){
							ArrayList<ManageMoneyInfo> twoList = new ArrayList<ManageMoneyInfo>();
							for(int j=0 ;j<jsonArrayOne.length() ;j++)
							{
								ManageMoneyInfo manageMoneyInfo  = (ManageMoneyInfo) Handler_Json.JsonToBean(ManageMoneyInfo.class,jsonArrayOne.get(j).toString());
								twoList.add(manageMoneyInfo);
							}
							temp.setManageMoneyInfos(twoList);

						}
						list.add(temp);
	
				}
			}
			
		} catch (JSONException e) {
			TLog.error("ManageMoneyType");
		}
		
		 return  list;
	}
	

}
