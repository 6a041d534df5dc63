package com.xw.base.component.district.dao;

import com.xw.base.component.district.District;

import java.util.List;

/**
 * 区域数据的查询（DistrictManager 实现）
 */
public interface DistrictDao {

    /** 全部省 */
    List<District> getProvinces();

    /**
     * parentId 的下级（parentId 为0时是最上一级）；withAll 为真时第一项是 id 为0的 "全部"
     */
    List<District> getDistricts(int parentId, boolean withAll);

    /** parentId 以下 depth 级之内的区域（depth 为1时即直接下级） */
    List<District> getDistricts(int parentId, int depth);

    /**
     * parentId 的下级；withAll 为真时第一项是代表整个上级的 "全" + parentName（id 为 parentId）
     */
    List<District> getSubDistricts(int parentId, String parentName, boolean withAll);
}
