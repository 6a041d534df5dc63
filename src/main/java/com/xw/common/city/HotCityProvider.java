/*
 * Picks the hot cities out of DistrictManager's city list by exact name, in the fixed order of
 * HOT_CITY_NAMES rather than the list's own order.
 */
package com.xw.common.city;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 热门城市：城市列表中属于热门的城市，按热门顺序
 */
public class HotCityProvider {
    private static final List<String> HOT_CITY_NAMES = Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "成都",
            "武汉", "南京", "重庆", "西安");

    private final DistrictManager districtManager;

    public HotCityProvider(DistrictManager districtManager) {
        this.districtManager = districtManager;
    }

    public List<District> getHotCities() {
        List<District> hot = new ArrayList<District>();
        List<District> cities = districtManager.getCities();
        // With no city list the result is an empty list, never null.
        if (cities == null) {
            return hot;
        }
        for (String name : HOT_CITY_NAMES) {
            // The whole list is scanned for each name, so a name that is missing is skipped and a
            // name that appears twice is added twice.
            for (District city : cities) {
                if (name.equals(city.getName())) {
                    hot.add(city);
                }
            }
        }
        return hot;
    }
}
