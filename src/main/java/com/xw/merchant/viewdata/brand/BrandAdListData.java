/*
 * Collects brand carousel items for a screen. It either takes the list of another BrandAdListData
 * or keeps only the BrandAdListItemBean entries among a BaseListBean's objects.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandAdListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌轮播图列表；由同类应答（字段 list）或列表bean（BaseListBean&lt;BrandAdListItemBean&gt;）填充
 */
public class BrandAdListData implements IProtocolBean, ResponseData, Serializable {
    public List<BrandAdListItemBean> list = new ArrayList<BrandAdListItemBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandAdListData) {
            // Shares the other object's list reference instead of copying it, so a change to one
            // list shows in both.
            list = ((BrandAdListData) bean).list;
            return true;
        }
        // A bean of neither accepted type returns false and keeps the old list.
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // A fresh list is built so entries from an earlier fill are dropped. Elements of other
        // types are skipped, and a null objects list leaves it empty.
        list = new ArrayList<BrandAdListItemBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof BrandAdListItemBean) {
                    list.add((BrandAdListItemBean) o);
                }
            }
        }
        return true;
    }
}
