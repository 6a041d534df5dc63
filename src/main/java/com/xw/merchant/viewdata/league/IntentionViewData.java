/*
 * Holds one league intention for lists and detail screens. It is filled from either a
 * LeagueListItemBean or a LeagueInfoBean, which name their avatar and time fields differently. The
 * city name is not stored; getArea looks it up from cityId through the district manager on each
 * call. Objects made by hand with setMoreItem(true) act as a "see more" row, and both fill paths
 * reset that flag to false.
 */
package com.xw.merchant.viewdata.league;

import com.xw.base.component.district.District;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.league.LeagueInfoBean;
import com.xw.merchant.protocolbean.league.LeagueListItemBean;

import java.io.Serializable;

/**
 * 加盟意向的一项；由 LeagueListItemBean 或 LeagueInfoBean 填充。moreItem 为 true 的项是“查看更多”占位
 */
public class IntentionViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String name;
    private String phone;
    private PhotoInfo avatar = new PhotoInfo();
    private int cityId;
    private String description;
    private long date;
    private boolean moreItem;

    public int getId() {
        return id;
    }

    /**
     * A null name becomes an empty string so the view can show it directly; getPhone does the
     * same.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public String getPhone() {
        return phone != null ? phone : "";
    }

    public PhotoInfo getAvatar() {
        return avatar;
    }

    /** 所在城市 */
    public String getArea() {
        // Returns an empty string when the district manager finds no district for cityId.
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    public String getDescription() {
        return description;
    }

    public long getDate() {
        return date;
    }

    public boolean isMoreItem() {
        return moreItem;
    }

    public void setMoreItem(boolean moreItem) {
        this.moreItem = moreItem;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The list item path sets date from updateTime and leaves description as it was. The info
        // path sets description from requestment and leaves date as it was.
        if (bean instanceof LeagueListItemBean) {
            LeagueListItemBean b = (LeagueListItemBean) bean;
            id = b.id;
            name = b.name;
            phone = b.mobile;
            // A missing photo is replaced by an empty PhotoInfo, so getAvatar does not return null
            // after a fill.
            avatar = b.photo != null ? b.photo : new PhotoInfo();
            cityId = b.cityId;
            date = b.updateTime;
            moreItem = false;
            return true;
        } else if (bean instanceof LeagueInfoBean) {
            LeagueInfoBean b = (LeagueInfoBean) bean;
            id = b.id;
            name = b.name;
            phone = b.mobile;
            avatar = b.avatar != null ? b.avatar : new PhotoInfo();
            cityId = b.cityId;
            description = b.requestment;
            moreItem = false;
            return true;
        }
        return false;
    }
}
