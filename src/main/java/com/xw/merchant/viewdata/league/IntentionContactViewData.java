/*
 * Holds whether the user may contact league intention holders, copied from a LeagueContactBean:
 * whether a brand is published (isBrand), whether the service is open (isOpen), and how many
 * contacts remain (number).
 */
package com.xw.merchant.viewdata.league;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.league.LeagueContactBean;

import java.io.Serializable;

/**
 * 联系（查看）加盟意向人的权限：是否发布了品牌、是否开通服务、剩余可联系次数；由 LeagueContactBean 填充
 */
public class IntentionContactViewData implements IProtocolBean, ResponseData, Serializable {
    private boolean published;
    private boolean service;
    private int remainingCount;

    public boolean isPublished() {
        return published;
    }

    public boolean hasService() {
        return service;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false and keep the previous values. Before any fill these are
        // false, false and 0.
        if (!(bean instanceof LeagueContactBean)) {
            return false;
        }
        LeagueContactBean b = (LeagueContactBean) bean;
        published = b.isBrand;
        service = b.isOpen;
        remainingCount = b.number;
        return true;
    }
}
