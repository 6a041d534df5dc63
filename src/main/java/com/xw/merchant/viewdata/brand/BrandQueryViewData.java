/*
 * Gathers the brands found for a phone number. It either takes another BrandQueryViewData's brands
 * as they are or keeps only the BrandListItemBean elements of a BaseListBean's objects.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按手机号查到的已有品牌；由同类应答（字段 brands）或列表bean（BaseListBean&lt;BrandListItemBean&gt;）填充
 */
public class BrandQueryViewData implements IProtocolBean, ResponseData, Serializable {
    public List<BrandListItemBean> brands = new ArrayList<BrandListItemBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandQueryViewData) {
            // The brands reference is shared with the source object, not copied.
            brands = ((BrandQueryViewData) bean).brands;
            return true;
        }
        // A bean of neither type returns false and keeps the previous brands.
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // Replaces any earlier brands. Elements of other types are skipped, and a null objects
        // list leaves it empty.
        brands = new ArrayList<BrandListItemBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof BrandListItemBean) {
                    brands.add((BrandListItemBean) o);
                }
            }
        }
        return true;
    }
}
