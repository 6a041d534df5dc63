/*
 * Holds one siting listing's criteria and turns them into the JSON body and the display strings
 * built from them. Two setters do more than store a value: setIndustryId resolves the category
 * collection through ComponentFactory, and setDistrictIds resolves each district id into the
 * districts list. The two name helpers therefore see only data set through those setters. Rent is
 * kept in fen and door width in hundredths of a metre, and the Fixed accessors convert to yuan and
 * metres. toJson always writes some fields, writes others only when set, and returns an empty
 * object if building fails.
 */
package com.xw.common.bean.publish;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.manager.ComponentFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 选址买卖信 Bean
 */
public class SitingOpportunityBean implements KeepIntact{

	/**
	 * 选址id
	 */
	private int opportunityId;
	/**
	 * <pre>
	 * 选址行业ID
	 * @see BizCategoryCollection
	 * </pre>
	 */
	private int industryId;
	/**
	 * 最小面积，单位是平方米
	 */
	private int minArea;
	/**
	 * 最大面积，单位是平方米
	 */
	private int maxArea;
	/**
	 * 区域IDs
	 */
	private int[] districtIds;
	/**
	 * 最小租金，单位是分
	 */
	private long minRent;
	/**
	 * 最大租金，单位是分
	 */
	private long maxRent;

	/**
	 * 标语
	 */
	private String slogan;

	/**
	 * 配套设施(转让)，可多个，传对应id
	 */
	private int[] facilities;

	/**
	 * 信息提供方(转让)
	 * -1：不限
	 * 0：个人
	 * 1：中介
	 */
	private int informationSource;
	/**
	 * 合同剩余年限（转让）
	 */
	private int contractPeriod;
	/**
	 * 联系人QQ号（转让、招商、托管）
	 */
	private String qqNumber;
	
	/**
	 * 联系人微信号（转让、招商、托管）
	 */
	private String wechatNumber;
	
	/**
	 * 联系人手机（转让）
	 */
	private String otherContact;
	
	/**
	 * 业态业种， 非必填  (选择是才必填) （选址）
	 * 0：不限
	 * 1：连锁品牌
	 * 2：异业联盟
	 * 
	 */
	private int industryType;
	
	/**
	 *  品牌名称（选址）
	 */
	private String brandName;
	
	/**
	 * 门店标准 （选址）
	 */
	private int type;
	
	/**
	 * 门面门头宽度（选址） 单位分 10米-》1000
	 */
	private int doorWidth;
	
	/**
	 * 籍贯 （选址）
	 */
	private String nativePlace;
	
	
	/**
	 * 租金计价单位 【1. 元/月/平方米 2：元/天/平方米 3:元/月】（选址）
	 */
	private int rentMeasure;
	/**
	 * Resolved districts for districtIds, rebuilt on each setDistrictIds call. It is null until
	 * that call and empty when the ids are null. It can be shorter than districtIds, because ids
	 * that resolve to null are left out.
	 */
	public List<DistrictCollections> districts;

	public long getMinRent() {
		return minRent;
	}

	public void setMinRent(long minRent) {
		this.minRent = minRent;
	}

	public long getMaxRent() {
		return maxRent;
	}

	public void setMaxRent(long maxRent) {
		this.maxRent = maxRent;
	}

	/**
	 * Converts fen to whole yuan by integer division, so 12345 gives 123 and the remainder is
	 * dropped.
	 */
	public long getMinRentFixed() {
		return minRent / 100;
	}
	/**
	 * Converts yuan to fen, and longValue cuts any fraction, so 12.345 gives 1234. A null argument
	 * throws NullPointerException.
	 */
	public void setMinRentFixed(BigDecimal minRent) {
		this.minRent = minRent.multiply(new BigDecimal(100)).longValue();
	}

	public long getMaxRentFixed() {
		return maxRent / 100;
	}

	public void setMaxRentFixed(BigDecimal maxRent) {
		this.maxRent = maxRent.multiply(new BigDecimal(100)).longValue();
	}

	public int getOpportunityId() {
		return opportunityId;
	}

	public SitingOpportunityBean setOpportunityId(int opportunityId) {
		this.opportunityId = opportunityId;
		return this;
	}

	public int getIndustryId() {
		return industryId;
	}

	public SitingOpportunityBean setIndustryId(int industryId) {
		this.industryId = industryId;
		// The looked-up collection feeds getBizCategoryForId and getBizCategoryCollectionId.
		// Setting industryId any other way leaves the collection unchanged.
		this.bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
		return this;
	}

	public int getMinArea() {
		return minArea;
	}

	public SitingOpportunityBean setMinArea(int minArea) {
		this.minArea = minArea;
		return this;
	}

	public int getMaxArea() {
		return maxArea;
	}

	public SitingOpportunityBean setMaxArea(int maxArea) {
		this.maxArea = maxArea;
		return this;
	}

	public int[] getDistrictIds() {
		return districtIds;
	}

	public SitingOpportunityBean setDistrictIds(int[] districtIds) {
		this.districtIds = districtIds;
		// A fresh list replaces any earlier one, so repeated calls do not pile up entries.
		this.districts = new ArrayList<DistrictCollections>();
		DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();
		if (districtIds != null) {
			for (int i = 0, len = districtIds.length; i < len; i++) {
				DistrictCollections districtCollectionId = districtManager.getDistrictCollections(this.districtIds[i]);
				// The manager's unresolved ids are skipped here but stay in districtIds.
				if (districtCollectionId != null) {
					this.districts.add(districtCollectionId);
				}
			}

		}
		return this;
	}

	public SitingOpportunityBean() {

	}

	/**
	 * Sets fields directly and skips the lookup in setIndustryId, so bizCollection stays null
	 * until that setter is called; district ids go through setDistrictIds.
	 */
	public SitingOpportunityBean(int industryId, int minArea, int maxArea, int[] districtIds) {
		this.industryId = industryId;
		this.minArea = minArea;
		this.maxArea = maxArea;
		setDistrictIds(districtIds);
	}

	public JSONObject toJson() {
		JSONObject jObj = new JSONObject();

		try {
			// Zero means no industry chosen, so the key is left out.
			if (industryId != 0) {
				jObj.put("industryId", getIndustryId());
			}

			// The check is on the resolved list, but the raw districtIds are written, including
			// ids that did not resolve. When no district resolved, the key is left out even if ids
			// were set.
			if (districts != null && !districts.isEmpty()) {
				JSONArray districtArray = new JSONArray();
				for (int i = 0, len = districtIds.length; i < len; i++) {
					districtArray.put(districtIds[i]);
				}
				jObj.put("districtIds", districtArray);
			}
			// Area and rent bounds are always sent, zero included, and rent goes out in fen.
			jObj.put("minArea", getMinArea());
			jObj.put("maxArea", getMaxArea());
			jObj.put("minRent", getMinRent());
			jObj.put("maxRent", getMaxRent());

			if (!TextUtils.isEmpty(slogan)) {
				jObj.put("slogan", slogan);
			}
			if (facilities!=null&&facilities.length>0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < facilities.length; i++) {
					array.put(facilities[i]);
				}
				jObj.put("facilities", array);
			}else {
				// The key is always present, as an empty array when there are no facilities.
				jObj.put("facilities", new JSONArray());
			}
			// The default 0 passes this check, so an unset source is sent as 0. Only a negative
			// value, such as the documented -1, leaves the key out.
			if (informationSource >= 0) {
				jObj.put("informationSource", informationSource);
			}

			if (contractPeriod > 0) {
				jObj.put("contractPeriod", contractPeriod);
			}

			if (!TextUtils.isEmpty(qqNumber)) {
				jObj.put("qqNumber", qqNumber);
			}
			
			if (!TextUtils.isEmpty(wechatNumber)) {
				jObj.put("wechatNumber", wechatNumber);
			}

			if(!TextUtils.isEmpty(otherContact)){
				jObj.put("otherContact", otherContact);
			}else {
				// otherContact is always sent, as an empty string when unset.
				jObj.put("otherContact", "");
			}
			
			// Only positive values are sent, so 0 is left out of the body.
			if(industryType>0){
				jObj.put("industryType", industryType);
			}
			if (!TextUtils.isEmpty(brandName)) {
				jObj.put("brandName", brandName);
			}
			
			// type and rentMeasure pass with their default 0, so they are sent unless set
			// negative.
			if (type>=0) {
				jObj.put("type", type);
			}
			if (doorWidth>0) {
				jObj.put("doorWidth", doorWidth);
			}
			if (!TextUtils.isEmpty(nativePlace)) {
				jObj.put("nativePlace", nativePlace);
			}
			if (rentMeasure>=0) {
				jObj.put("rentMeasure", rentMeasure);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jObj = new JSONObject();
		}

		return jObj;
	}

	/**
	 * Set only by setIndustryId. It stays null for beans built through the four-argument
	 * constructor until that setter runs.
	 */
	private BizCategoryCollection bizCollection;

	public BizCategoryCollection getBizCategoryCollectionId() {
		return bizCollection;
	}

	public String getBizCategoryForId() {
		// Joins the first- and second-level names with one space. trim drops the trailing space
		// when only the first name exists, so first "A" with no second name gives "A". A null
		// collection gives an empty string.
		StringBuffer sb = new StringBuffer();
		if (bizCollection != null) {
			String bclevel1 = "";
			if (bizCollection.getFirstCategory() != null)
				bclevel1 = bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() + " " : "";
			String bclevel2 = "";
			if (bizCollection.getSecondCategory() != null)
				bclevel2 = bizCollection.getSecondCategory().getName() != null ? bizCollection.getSecondCategory().getName() : "";
			sb.append(bclevel1).append(bclevel2);
		}
		return sb.toString().trim();
	}

	/**
	 * 根据districts拿数据的名称
	 */
	public String getAreaIdsNameString() {
		StringBuffer sb = new StringBuffer();
		if (districts != null) {
			// Each entry contributes one name, checked from district down to area and then city,
			// and is skipped when none of them has a name. Names are space-separated, and the
			// final trim removes the last space.
			for (DistrictCollections district : districts) {
				if (district.getDistrict() != null
						&& !TextUtils.isEmpty(district.getDistrict().getName())) {
					// A district named 其他 is prefixed with its area name, so area X with district
					// 其他 shows as X其他.
					if (district.getDistrict().getName().equals("其他")) {
						sb.append(district.getArea().getName()).append(district.getDistrict().getName()).append(" ");
					}else {
						sb.append(district.getDistrict().getName()).append(" ");
					}
				}else if (district.getArea() != null
						&& !TextUtils.isEmpty(district.getArea().getName())) {
					sb.append(district.getArea().getName()).append(" ");
				} else if (district.getCity() != null
						&& !TextUtils.isEmpty(district.getCity().getName())) {
					sb.append(district.getCity().getName()).append(" ");
				}
			}
		}

		return sb.toString().trim();
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getSlogan() {
		return slogan;
	}

	public int[] getFacilities() {
		return facilities;
	}
	public void setFacilities(int[] facilities) {
		this.facilities = facilities;
	}

	public int getInformationSource() {
		return informationSource;
	}

	public void setInformationSource(int informationSource) {
		this.informationSource = informationSource;
	}

	public int getContractPeriod() {
		return contractPeriod;
	}

	public void setContractPeriod(int contractPeriod) {
		this.contractPeriod = contractPeriod;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}
	
	public String getWechatNumber() {
		return wechatNumber;
	}

	public void setWechatNumber(String wechatNumber) {
		this.wechatNumber = wechatNumber;
	}


	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}


	public int getIndustryType() {
		return industryType;
	}

	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDoorWidth() {
		return doorWidth;
	}

	public void setDoorWidth(int doorWidth) {
		this.doorWidth = doorWidth;
	}
	
	/**
	 * Takes metres as text and stores hundredths, e.g. "10" gives 1000 and "2.555" gives 255
	 * because digits past two places are cut off. Text that cannot be parsed, or null, stores 0.
	 */
	public void setDoorWidthFixed(String doorWidth) {
		int value = 0;
		try {
			value = BigDecimal.valueOf(Double.parseDouble(doorWidth)).movePointRight(2).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.doorWidth = value;
	}
	

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	
	public int getRentMeasure() {
		return rentMeasure;
	}

	public void setRentMeasure(int rentMeasure) {
		this.rentMeasure = rentMeasure;
	}

	
}
