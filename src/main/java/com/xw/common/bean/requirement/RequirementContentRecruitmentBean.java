/*
 * Plain public fields for a recruitment requirement's content: shop name and address, industry,
 * district and position ids, and headcount.
 */
package com.xw.common.bean.requirement;

import com.xw.base.KeepIntact;

public class RequirementContentRecruitmentBean implements KeepIntact {

    public String shopName;//店面名
    public String shopAddress;//店面地址
    public int industryId;//行业ID
    public int districtId;//地区ID
    public int positionId;//职位
    public int recruitNumber;//人数
}
