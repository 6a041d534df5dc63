/*
 * Adds the owning shop id to a customer label. fillDataWithBean lets the parent check the type and
 * copy id and name first.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.customer.LabelBean;

/**
 * 客户标签：id、名称（见 {@link CustomerLabelViewData}，筛选页按此读取同一标签列表）与所属店铺；由 LabelBean 填充
 */
public class CustomerLabel extends CustomerLabelViewData {
    public int shopId;

    public CustomerLabel() {
    }

    public CustomerLabel(int id, int shopId, String name) {
        this.id = id;
        this.shopId = shopId;
        this.name = name;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!super.fillDataWithBean(bean)) {
            return false;
        }
        // The cast holds because the parent returns true only for a LabelBean.
        shopId = ((LabelBean) bean).shopId;
        return true;
    }
}
