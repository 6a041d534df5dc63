/*
 * Works out city ids from the stored selection and the district list. getCurrentCityId prefers the
 * id stored in CitySelection and otherwise falls back to the city whose name equals
 * LocationService.DEFAULT_CITY. A city's area data comes straight from DistrictManager.
 */
package com.xw.common.city;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.location.LocationService;

import java.util.List;

/**
 * 城市信息：当前城市、默认城市与某城市的区域信息
 */
public class CityManager {
    private final DistrictManager districtManager;
    private final CitySelection citySelection;

    public CityManager(DistrictManager districtManager, CitySelection citySelection) {
        this.districtManager = districtManager;
        this.citySelection = citySelection;
    }

    /** 当前城市的 id，没有时为默认城市的 id */
    public int getCurrentCityId() {
        int cityId = citySelection.getCityId();
        // A stored id of 0 means no city has been stored. For example, on a fresh install this
        // returns the default city's id, or 0 if that city is not in the list either.
        return cityId != 0 ? cityId : getDefaultCityId();
    }

    /** 默认城市（LocationService.DEFAULT_CITY）的 id，城市列表中没有时为 0 */
    public int getDefaultCityId() {
        List<District> cities = districtManager.getCities();
        if (cities != null) {
            for (District city : cities) {
                // Matched by exact name, so the default must be spelled exactly as it is in the
                // district list.
                if (LocationService.DEFAULT_CITY.equals(city.getName())) {
                    return city.getId();
                }
            }
        }
        return 0;
    }

    /** 城市 cityId 的区域信息（省、市） */
    public DistrictCollections getCityInfo(int cityId) {
        return districtManager.getDistrictCollections(cityId);
    }
}
