/*
 * A category id and name, built directly or copied field by field from another CommodityCategory
 * through fillDataWithBean, which returns false for any other bean.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 商品分类：id（0 为默认分类）与名称。应答直接解析为本类。
 */
public class CommodityCategory implements IProtocolBean, ResponseData {
    public int id;
    public String name;

    public CommodityCategory() {
    }

    public CommodityCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CommodityCategory)) {
            return false;
        }
        CommodityCategory b = (CommodityCategory) bean;
        id = b.id;
        name = b.name;
        return true;
    }
}
