/*
 * Holds one recruitment search result and resolves its district id into a place name through the
 * shared district manager.
 */
package com.xw.merchant.protocolbean.recruitment;

import android.text.TextUtils;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;


public class RecruitmentSearchItemBean implements IProtocolBean, ResponseData{
	public String shopName;
	public int id;
	public int gender;
	public String positionName;
	public int districtId;
	public double distance;
	public int holidayMode;
	public int age;
	public int wages;
	public int workExperience;
	public int recrNum;
	public String[] welfares;
	public boolean needPaid;
	
	/**
	 * Looks up the district collections for districtId and returns the district name, falling back
	 * to the area name when the district name is null or empty.
	 */
	public String getDistrictStr(){
		DistrictCollections districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
		District area = districtCollections.getArea();
		District district = districtCollections.getDistrict();
		
		String shopLocation = TextUtils.isEmpty(district.getName()) ? area.getName() : district.getName();
		
		return shopLocation;
	}
	
	/**
	 * Returns false for any bean, so this item copies nothing from it.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean bean) {
		return false;
	}
	
}
