/*
 * Holds the four levels of an address (province, city, district, street) as District values and is
 * Serializable. The getters never return null: each lazily stores and returns a District(-1, "")
 * placeholder when its field is unset. getDistrictCommon instead reads the raw fields to pick the
 * most specific level that has a positive id.
 */
package com.xw.base.component.district;

import com.xw.base.KeepIntact;

import java.io.Serializable;

public class DistrictCollections implements KeepIntact, Serializable {


    private static final long serialVersionUID = -2368646244264307677L;
    /**
     * 省
     */
    private District provice;
    /**
     * 城市名字
     */
    private District city;
    /**
     * 区域
     */
    private District district;
    /**
     * 街道
     */
    private District area;

    /**
     * @param area      街道
     * @param provice   省
     * @param city      城市名字
     * @param district  区域
     */
    public DistrictCollections(District area, District provice, District city, District district) {
        this.area = area;
        this.provice = provice;
        this.city = city;
        this.district = district;
    }

    public DistrictCollections() {}

    public District getProvice() {
        // The placeholder is stored, so after this call the field is no longer null and toString
        // prints the placeholder instead of null.
        if (provice == null) {
            provice = new District(-1, "");
        }
        return provice;
    }

    public District getCity() {
        if (city == null) {
            city = new District(-1, "");
        }
        return city;
    }

    public District getDistrict() {
        if (district == null) {
            district = new District(-1, "");
        }
        return district;
    }

    public District getArea() {
        if (area == null) {
            area = new District(-1, "");
        }
        return area;
    }

    public void setProvice(District provice) {
        this.provice = provice;
    }

    public void setCity(District city) {
        this.city = city;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public void setArea(District area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return "DistrictCollections{provice=" + provice + ", city=" + city + ", district=" + district + ", area=" + area
                + "}";
    }

    /**
     * Reads the fields directly rather than through the getters, so no placeholders are created
     * and the province fallback may be null. For example, district id 0 and area id 12 returns
     * area; if none of the three has an id above 0, provice is returned whatever its id.
     */
    public District getDistrictCommon() {
        // 依次取id大于0的district、area、city，都没有则返回provice
        return district != null && district.getId() > 0 ? district : area != null && area.getId() > 0 ? area : city != null && city.getId() > 0 ? city : provice;
    }
}
