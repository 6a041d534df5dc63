/*
 * Builds an ordered map from each shop to the positions offered there. fillDataWithBeanShop must
 * run first to store the shop list. After that, each fillDataWithBean call with a list of position
 * items adds one entry. It pairs that list with the shop whose index equals the number of entries
 * already in the map, so the n-th position list is taken as belonging to the n-th shop.
 */
package com.xw.merchant.viewdata.resume;

import com.xw.common.bean.BaseListBean;
import com.xw.common.bean.category.PositionCategory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.PositionInfoItemBean;
import com.xw.merchant.protocolbean.shop.ShopItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:
 * 岗位分类数据viewdata
 */
public class PositionMapViewData implements IProtocolBean,ResponseData {
    /**
     * LinkedHashMap keeps entries in insertion order, which is the same as shop-list order.
     */
    public Map<PositionCategory, List<PositionCategory>> map = new LinkedHashMap<>();
    public List<ShopItemBean> shopList;

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        boolean isSuccess = false;
        if (bean instanceof BaseListBean){
            if (bean instanceof BaseListBean) {
                List<PositionInfoItemBean> positionItems =((BaseListBean) bean).objects;
                List<PositionCategory> positions = new ArrayList<>();
                for (PositionInfoItemBean item:positionItems){
                    positions.add(new PositionCategory(item.positionName,item.id));
                }
                // If no shop list was stored, this throws a NullPointerException. If there are
                // more position lists than shops, it throws an IndexOutOfBoundsException.
                ShopItemBean shopItem = shopList.get(map.size());
                // The key id is the shop id.
                map.put(new PositionCategory(shopItem.shopName,shopItem.id), positions);
            }
        }
        // Stays false on every path, even after an entry has been added.
        return isSuccess;
    }

    public boolean fillDataWithBeanShop(IProtocolBean bean) {
        if (bean instanceof BaseListBean) {
            shopList = ((BaseListBean) bean).objects;
        }
        return false;
    }
}
