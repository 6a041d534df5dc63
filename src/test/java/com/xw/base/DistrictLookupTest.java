/*
 * Builds a three-level district tree by hand and checks that DistrictManager resolves a district's
 * city and province, finds a district from a city name fragment plus a district name, and puts a
 * whole-city entry first in a city's sub-districts.
 */
package com.xw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** District lookup, which the address, picker and filter screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistrictLookupTest {

    @Test
    public void aDistrictKnowsItsCityAndProvinceAndCitiesFindDistrictsByName() {
        DistrictManager districts = new DistrictManager();
        // Each addDistrict takes an id, a name, the parent's id and a level; the province's parent
        // is 0, and 440305 points to 4403, which points to 44, the chain the assertions read back.
        districts.addDistrict(44, "广东省", 0, DistrictManager.LEVEL_PROVINCE);
        districts.addDistrict(4403, "深圳市", 44, DistrictManager.LEVEL_CITY);
        districts.addDistrict(440305, "南山区", 4403, DistrictManager.LEVEL_DISTRICT);
        districts.addDistrict(440304, "福田区", 4403, DistrictManager.LEVEL_DISTRICT);

        DistrictCollections nanshan = districts.getDistrictCollections(440305);
        assertEquals("南山区", nanshan.getArea().getName());
        assertEquals("深圳市", nanshan.getCity().getName());
        assertEquals("广东省", nanshan.getProvice().getName());

        // The city is given as 深圳 without 市 and still matches; an unknown district in a known city
        // gives null rather than an exception.
        assertEquals(440304, districts.findDistrict("深圳", "福田区").getId());
        assertNull(districts.findDistrict("深圳", "朝阳区"));
        // With true, the first sub-district returned is 全深圳市, named after the city, ahead of its
        // real districts.
        assertEquals("全深圳市", districts.getSubDistricts(4403, "深圳市", true).get(0).getName());
    }
}
