/*
 * Builds a MultiLevelPicker over District for one city. The first group is the city itself,
 * followed by one group per sub-district, and the city group holds a single root item that stands
 * for the whole city. Ids, names and children are read from District and from a DistrictManager
 * fetched lazily from ComponentFactory. setCurrentCity accepts ids strictly between 1000 and 10000
 * and rebuilds only when the id changes. The root item stores the city id times 100 with isCity
 * set, and toDistrict divides it back.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持选多地
 */
public class AreaDistrictMultiPicker extends MultiLevelPicker<District>{
	/**
	 * Stays 0 until setCurrentCity accepts a value.
	 */
	private int currentCityId=0;
	private DistrictManager districts;
	/**
	 * Label returned by getAllItemName for the whole-city entry.
	 */
	private String allItemName="全城";

	@Override
	protected int getItemId(District item) {
		return getDistrictId(item);
	}

	@Override
	protected String getItemName(District item) {
		return getDistrictName(item);
	}

	@Override
	protected List getChildren(District item) {
		return getChildDistricts(item);
	}

	@Override
	protected MultiLevelPicker<District>.Item createItem(District data) {
		return new Item(data);
	}

	@Override
	protected District toData(MultiLevelPicker<District>.Item item) {
		return toDistrict(item);
	}

	public AreaDistrictMultiPicker(Context context) {
		super(context);
	}

	public AreaDistrictMultiPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaDistrictMultiPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected List<District> getChildDistricts(District district){
		return districts.getSubDistricts(district.getId());
	}

	protected String getDistrictName(District district){
		return district.getName();
	}

	protected int getDistrictId(District district){
		return district.getId();
	}

	@Override
	protected String getAllItemName() {
		return allItemName;
	}

	public void setCurrentCity(int currentCityId) {
		// Bounds are exclusive: 3101 passes, while 1000 and 10000 return early. An unchanged id
		// also returns, which skips a needless refreshItems.
		if(currentCityId<=1000||currentCityId>=10000){
			return;
		}
		if(this.currentCityId==currentCityId){
			return;
		}
		this.currentCityId=currentCityId;
		refreshItems();
	}

	@Override
	protected void buildGroups(){
		// Fetched once, on the first build.
		if(districts==null){
			districts= ComponentFactory.getInstance().getDistrictManager();
		}

		District currentCity=districts.getDistrictById(currentCityId);
		// On rebuild, groups, items and selectedItems are cleared so selections from the previous
		// city do not carry over.
		if(groups == null){
			groups=new ArrayList<>();
		}else{
			groups.clear();
			items.clear();
			selectedItems.clear();
		}

		// The first group holds a copy of the city; the rest follow in the order the manager
		// returns sub-districts.
		ItemGroup group=new ItemGroup(new District(currentCity.getId(),currentCity.getName()));
		addGroup(group);
		for(District sub:districts.getSubDistricts(currentCityId)){
			group=new ItemGroup(sub);
			addGroup(group);
		}
		// The city group gets a fresh list holding only the root item.
		groups.get(0).items=new ArrayList<>();
		MultiLevelPicker<District>.Item rootItem=createRootItem(currentCity);
		rootItem.isCity=true;
		addItem(groups.get(0),rootItem);
	}

	protected MultiLevelPicker<District>.Item createRootItem(District district){
		// Example: city 3101 becomes a root item with id 310100.
		return new Item(new District(district.getId()*100,district.getName()));
	}

	/**
	 * Reverses createRootItem. An isCity item with id 310100 yields 3101; other items keep their
	 * id. The name is copied into a new District.
	 */
	protected District toDistrict(MultiLevelPicker<District>.Item item){
		District district=new District(item.isCity?item.data.getId()/100:item.data.getId()
				,item.data.getName());
		return district;
	}
}
