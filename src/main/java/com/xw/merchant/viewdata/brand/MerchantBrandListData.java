/*
 * Holds a single count, taken either from a list bean's totalCount or from another instance of
 * this class. The same object can therefore be filled from a raw list response or copied from an
 * already parsed one.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;

/**
 * 当前商户的品牌数；由列表bean（BaseListBean，取 totalCount）或同类应答（字段 total）填充
 */
public class MerchantBrandListData implements IProtocolBean, ResponseData, Serializable {
    private int total;

    public int getTotal() {
        return total;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A copy from the same type is checked first. Any other bean type, or null, returns false
        // and leaves total unchanged.
        if (bean instanceof MerchantBrandListData) {
            total = ((MerchantBrandListData) bean).total;
            return true;
        }
        if (bean instanceof BaseListBean) {
            total = ((BaseListBean<?>) bean).totalCount;
            return true;
        }
        return false;
    }
}
