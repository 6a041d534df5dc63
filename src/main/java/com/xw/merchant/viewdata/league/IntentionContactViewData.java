package com.xw.merchant.viewdata.league;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.league.LeagueContactBean;

import java.io.Serializable;

/**
 * 查看加盟意向人联系方式的权限：是否发布了品牌、是否开通服务、剩余可查看次数；由 LeagueContactBean 填充
 */
public class IntentionContactViewData implements IProtocolBean, ResponseData, Serializable {
    private boolean published;
    private boolean service;
    private int viewCount;

    public boolean hasPublished() {
        return published;
    }

    public boolean hasService() {
        return service;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof LeagueContactBean)) {
            return false;
        }
        LeagueContactBean b = (LeagueContactBean) bean;
        published = b.isBrand;
        service = b.isOpen;
        viewCount = b.number;
        return true;
    }
}
