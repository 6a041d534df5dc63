/*
 * Holds one position's id and name, which fillDataWithBean copies from another
 * ShopPositionViewData or from a ShopPositionListItemBean.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.ShopPositionListItemBean;

/**
 * 店铺的一个岗位：id 与名称。应答直接解析为本类（id、positionName），也可由 ShopPositionListItemBean 填充。
 */
public class ShopPositionViewData implements IProtocolBean, ResponseData {
    private int id;
    private String positionName;

    public int getId() {
        return id;
    }

    public String getName() {
        return positionName;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Both accepted types carry the same id and positionName pair. Anything else returns
        // false, and the fields keep their current values.
        if (bean instanceof ShopPositionViewData) {
            id = ((ShopPositionViewData) bean).id;
            positionName = ((ShopPositionViewData) bean).positionName;
            return true;
        }
        if (bean instanceof ShopPositionListItemBean) {
            id = ((ShopPositionListItemBean) bean).id;
            positionName = ((ShopPositionListItemBean) bean).positionName;
            return true;
        }
        return false;
    }
}
