/*
 * Holds a league intention holder's details for display, filled from a LeagueInfoBean. City and
 * industry ids are turned into names on each getter call through the component factory's managers.
 * getFee turns the amounts in yuan into a range counted in ten thousands, with a 万 suffix. Only
 * the avatar's URL is kept, not the photo object.
 */
package com.xw.merchant.viewdata.league;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.league.LeagueInfoBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 加盟意向人的资料：姓名、电话、城市、意向行业、投资额与要求；由 LeagueInfoBean 填充（投资额单位为元）
 */
public class MerchantDetailViewData implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private String phone;
    private String avatarUrl;
    private int cityId;
    private List<Integer> industryIds = new ArrayList<Integer>();
    private int minInvestment;
    private int maxInvestment;
    private String requirement;
    private int status;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCity() {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    /** 意向行业（名称以“、”分隔） */
    public String getIndustry() {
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

    /** 投资额（万元），没有时为空 */
    public String getFee() {
        // When neither bound is positive there is nothing to show, so the result is an empty
        // string. If only one bound is positive, both are still printed: 0 and 50000 give "0-5万".
        if (minInvestment <= 0 && maxInvestment <= 0) {
            return "";
        }
        return tenThousand(minInvestment) + "-" + tenThousand(maxInvestment) + "万";
    }

    private static String tenThousand(int yuan) {
        // Dividing by 10000 always terminates, so the exact divide cannot fail: 15000 gives "1.5"
        // and 200000 gives "20". toPlainString stops stripTrailingZeros from producing the
        // exponent form "2E+1".
        return new BigDecimal(yuan).divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString();
    }

    public String getRequirement() {
        return requirement;
    }

    /** 状态：2 为已失效 */
    public int getStatus() {
        return status;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof LeagueInfoBean)) {
            return false;
        }
        LeagueInfoBean b = (LeagueInfoBean) bean;
        name = b.name;
        phone = b.mobile;
        // A null avatar leaves the URL null.
        avatarUrl = b.avatar != null ? b.avatar.getUrl() : null;
        cityId = b.cityId;
        // A null list becomes an empty one; otherwise the bean's list is kept by reference.
        industryIds = b.industryId != null ? b.industryId : new ArrayList<Integer>();
        minInvestment = b.minInvestment;
        maxInvestment = b.maxInvestment;
        requirement = b.requestment;
        status = b.status;
        return true;
    }
}
