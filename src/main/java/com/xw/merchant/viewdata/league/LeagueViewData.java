/*
 * Holds the user's own league intention for the edit and view screens, filled from a
 * LeagueInfoBean. Only ids are stored for the city and the industries. getCityName and
 * getIndustryName turn these ids into names through the component factory's managers on every
 * call, and getIndustry copies the ids into an int array. Investment amounts are kept as the
 * integers from the bean.
 */
package com.xw.merchant.viewdata.league;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.league.LeagueInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的加盟意向（编辑与查看）；由 LeagueInfoBean 填充。投资额单位为元。
 */
public class LeagueViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String name;
    private String phone;
    private int cityId;
    private List<Integer> industryIds = new ArrayList<Integer>();
    private int minInvestment;
    private int maxInvestment;
    private String requirement;
    private int status;
    private int deleteAmount;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone != null ? phone : "";
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    /** 意向行业的id */
    public int[] getIndustry() {
        // Each call builds a new array, so changing the array does not affect the stored ids. An
        // empty list gives a zero-length array.
        int[] ids = new int[industryIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = industryIds.get(i);
        }
        return ids;
    }

    /** 意向行业（名称以“、”分隔） */
    public String getIndustryName() {
        // Ids that the category manager does not know are skipped. The separator is added only
        // before the second and later names found, so ids 1, 99 and 3 with 99 unknown give "A、C"
        // with no doubled separator.
        StringBuilder sb = new StringBuilder();
        for (Integer id : industryIds) {
            BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
            if (category != null) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(category.getName());
            }
        }
        return sb.toString();
    }

    public int getMinInvestment() {
        return minInvestment;
    }

    public int getMaxInvestment() {
        return maxInvestment;
    }

    public String getRequirement() {
        return requirement;
    }

    /** 下架时退还（扣除）的金额，没有时为 0 */
    public int getDeleteAmount() {
        return deleteAmount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false and leave the fields unchanged.
        if (!(bean instanceof LeagueInfoBean)) {
            return false;
        }
        LeagueInfoBean b = (LeagueInfoBean) bean;
        id = b.id;
        name = b.name;
        phone = b.mobile;
        cityId = b.cityId;
        // A null list becomes an empty one so that the getters never loop over null. The bean's
        // list is kept by reference, not copied.
        industryIds = b.industryId != null ? b.industryId : new ArrayList<Integer>();
        minInvestment = b.minInvestment;
        maxInvestment = b.maxInvestment;
        requirement = b.requestment;
        status = b.status;
        return true;
    }
}
