/*
 * Shop recommendation entry, with helpers that turn raw fields into display text.
 * setPreferenceTitle chooses a fallback preference title by plugin, and getRecommendTime falls
 * back to the creation time. getMiddlemanForType gives a label for the intermediary type. Type
 * codes 0 to 3 drive both that label and the salesman and self checks.
 */
package com.xw.merchant.protocolbean.recommendation;

import android.text.TextUtils;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 *  接收到的 店铺推荐 的实体类
 */
public class RecommendListItemOfShop implements IProtocolBean{

	public int id;
	public String pluginId;
	public int resourceId;
	public int status;
	
	public int middlemanId;
	//媒介类型   0：平台推荐      1：业务员推荐     2：自己联系     3：其他商家推荐
	public int middlemanType;
	public String middlemanName;
	
	public String name;
	public String slogan;
	public long recommendTime;
	public long createTime;
	public String avatar;
	public String mobile;
	
	public String requirementTitle;
	public String preferenceTitle;
	
	public boolean isEmptyItem = false;
	
	public String getPreferenceTitle() {
		return preferenceTitle;
	}

	/**
	 * An empty or null preference picks a fixed placeholder by comparing pluginId against three
	 * plugin values. A pluginId that matches none of them leaves preferenceTitle unchanged.
	 */
	public void setPreferenceTitle(String preference) {
		if (TextUtils.isEmpty(preference)) {
			if (PluginType.FindShop.getValue().equals(pluginId)) {
				preferenceTitle = "转店偏好暂不明确";
			} else if (PluginType.TransferShop.getValue().equals(pluginId)) {
				preferenceTitle = "找店偏好暂不明确";
			} else if (PluginType.Recruitment.getValue().equals(pluginId)) {
				preferenceTitle = "求职偏好暂不明确";
			}
		} else {
			preferenceTitle = preference;
		}
	}

	/** 推荐时间 */
	public long getRecommendTime(int type) {
		// A recommendTime of 0 counts as unset, so createTime is returned instead.
		if (0 == recommendTime)
			return createTime;
		return recommendTime;
	}

	public String getName(int type) {
		return name;
	}

	public String getMiddlemanForType(){
		String str="";
		switch (middlemanType) {
		case 0:
			str="好店通推荐";
			break;
		case 1:
			str="业务员推荐";
			break;
		case 2:
			str="自己联系";
			break;
		case 3:
			// Type 3 appends the suffix to middlemanName, so a null name yields the text null
			// followed by that suffix.
			str =middlemanName+"推荐";
			break;
		default:
			str="";
			break;
		}
		return str;
	}
	
	public boolean IsSalesman(){
		return middlemanType==1;
	}
	
	public  boolean IsSelf(){
		return middlemanType==2;
	}

}
