/*
 * Holds a user's profile: id, nickname, mobile, gender, promotion code, avatar, shop, resource and
 * city ids, and a team flag. It also holds level and progress display fields, which start with
 * non-zero defaults. getDrawableLevel turns the level into a drawable resource id looked up by
 * name through ProcessUtils. The medal list is created lazily on first read.
 */
package com.xw.common.bean.account;

import android.content.Context;

import com.xw.base.KeepIntact;
import com.xw.common.util.ProcessUtils;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfileBean  implements KeepIntact , IProtocolBean,Serializable{

	private static final long serialVersionUID = -3613421703081574579L;
	private int userId;
	private String nickname;
	private String mobile;
	private int gender;// 性别
	private String promoCode;// 推荐码
	private String avatar;
	private int shopId;
	private int resourceId;
	private int cityId;
	private boolean hasTeam;
	/**
	 * These four defaults apply after every constructor, because field initializers run first and
	 * no constructor sets these fields; for example, a fresh bean reports level 20 and progress
	 * 66.
	 */
	private int level = 20;
	private String levelHint = "经理";
	private int progress = 66;
	private String pregressHint = "差250分升级";

	private List<Integer> medalList;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public boolean isHasTeam() {
		return hasTeam;
	}

	public void setHasTeam(boolean hasTeam) {
		this.hasTeam = hasTeam;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * Leaves shopId, resourceId and cityId at 0.
	 */
	public UserProfileBean(int userId, String nickname, String mobile,
			int gender, String promoCode, String avatar, boolean hasTeam) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.mobile = mobile;
		this.gender = gender;
		this.promoCode = promoCode;
		this.avatar = avatar;
		this.hasTeam = hasTeam;
	}

	/**
	 * Sets every field except the level and progress fields and medalList.
	 */
	public UserProfileBean(int userId, String nickname, String mobile,
			int gender, String promoCode, String avatar, int shopId,
			int resourceId, int cityId, boolean hasTeam) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.mobile = mobile;
		this.gender = gender;
		this.promoCode = promoCode;
		this.avatar = avatar;
		this.shopId = shopId;
		this.resourceId = resourceId;
		this.cityId = cityId;
		this.hasTeam = hasTeam;
	}

	public UserProfileBean() {
		super();
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Builds the resource name from the level, so the default level 20 gives xwc_ic_level_20, and
	 * asks ProcessUtils for its id in the given Context.
	 */
	public int getDrawableLevel(Context ctx) {
		return ProcessUtils.getDrawableId(ctx, "xwc_ic_level_" + level);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelHint() {
		return levelHint;
	}

	public void setLevelHint(String level_hint) {
		this.levelHint = level_hint;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getPregressHint() {
		return pregressHint;
	}

	public void setPregressHint(String pregress_hint) {
		this.pregressHint = pregress_hint;
	}

	/**
	 * Creates an empty list only when none has been set, so a value given to setMedalList is
	 * returned and items added to the returned list are kept.
	 */
	public List<Integer> getMedalList() {
		if (medalList == null) {
			medalList = new ArrayList<Integer>();
		}
		return medalList;
	}

	/**
	 * Passing null here makes the next getMedalList call create and keep a new empty list.
	 */
	public void setMedalList(List<Integer> medalList) {
		this.medalList = medalList;
	}

}
