/*
 * Gathers brand list items for a screen. It either takes another BrandListData's list as is or
 * keeps only the BrandListItemBean elements of a BaseListBean's objects.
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
 * 品牌列表；由同类应答（字段 list）或列表bean（BaseListBean&lt;BrandListItemBean&gt;）填充
 */
public class BrandListData implements IProtocolBean, ResponseData, Serializable {
    public List<BrandListItemBean> list = new ArrayList<BrandListItemBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandListData) {
            // The list reference is shared with the source object, not copied.
            list = ((BrandListData) bean).list;
            return true;
        }
        // A bean of neither type returns false and keeps the previous list.
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // Replaces any earlier list. Elements of other types are skipped, and a null objects list
        // leaves it empty.
        list = new ArrayList<BrandListItemBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof BrandListItemBean) {
                    list.add((BrandListItemBean) o);
                }
            }
        }
        return true;
    }
}
