/*
 * Holds a recruitment position and converts it from a raw map and into a JSON object. The
 * constructor and toJson cover the same position fields, leaving the counts, refresh time and shop
 * name out.
 */
package com.xw.merchant.protocolbean.recruitment;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentPositionInfoBean implements IProtocolBean {

	public int interviewCount;
	public long refreshTime;
	public int id;
	public int positionId;
	public int recrNum;
	public int wages;
	public int workExperience;
	public int holidayMode;
	public int gender;
	public int age;
	public String description;
	public String shopName;
	public String positionName;
	public int end;
	public int shopId;
	public int resumeCount;

	public RecruitmentPositionInfoBean() {

	}

	/**
	 * Every int key must hold an Integer: a missing entry fails on unboxing and another number
	 * type fails the cast.
	 */
	public RecruitmentPositionInfoBean(Map info) {
		id = (Integer) info.get("id");
		positionId = (Integer) info.get("positionId");
		recrNum = (Integer) info.get("recrNum");
		wages =(Integer) info.get("wages");
		workExperience = (Integer) info.get("workExperience");
		holidayMode = (Integer) info.get("holidayMode");
		gender = (Integer) info.get("gender");
		age = (Integer) info.get("age");
		description = (String)info.get("description");
		positionName = (String)info.get("positionName");
		end = (Integer) info.get("end");
		shopId = (Integer) info.get("shopId");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// With id 0 neither id nor end is written.
			if(id != 0) {
				json.put("id", id);
			}
			json.put("positionId", positionId);
			json.put("recrNum", recrNum);
			json.put("wages", wages);
			json.put("workExperience", workExperience);
			json.put("holidayMode", holidayMode);
			json.put("gender", gender);
			json.put("age", age);
			json.put("positionName", positionName);
			if(id != 0) {
				json.put("end", end);
			}
			// A shopId of 0 or less, or an empty description, leaves that key out.
			if(shopId > 0) {
				json.put("shopId", shopId);
			}
			if(!TextUtils.isEmpty(description)) {
				json.put("description", description);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}
}
