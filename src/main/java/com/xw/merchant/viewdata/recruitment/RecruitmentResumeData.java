/*
 * Builds the list of shops offered as a filter in resume management from a BaseListBean whose
 * objects may be typed shop beans or plain maps. Each fill replaces the list with a new one, so
 * repeated fills never accumulate items. Entries of any other type are skipped silently.
 */
package com.xw.merchant.viewdata.recruitment;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.NewRecruitmentShopInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 简历管理的店铺筛选项；由店铺的列表（BaseListBean，项为 NewRecruitmentShopInfoItemBean、RecruitmentShopItemBean
 * 或含 id、shopName 的 Map）填充
 */
public class RecruitmentResumeData implements IProtocolBean, ResponseData {
    private List<RecruitmentResumeItem> items = new ArrayList<RecruitmentResumeItem>();

    public List<RecruitmentResumeItem> getItems() {
        return items;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // A fresh list on each call; a null objects list leaves it empty and still returns true.
        items = new ArrayList<RecruitmentResumeItem>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof NewRecruitmentShopInfoItemBean) {
                    NewRecruitmentShopInfoItemBean shop = (NewRecruitmentShopInfoItemBean) o;
                    items.add(new RecruitmentResumeItem(shop.id, shop.shopName));
                } else if (o instanceof RecruitmentShopItemBean) {
                    RecruitmentShopItemBean shop = (RecruitmentShopItemBean) o;
                    items.add(new RecruitmentResumeItem(shop.id, shop.shopName));
                } else if (o instanceof Map) {
                    Map<?, ?> shop = (Map<?, ?>) o;
                    Object id = shop.get("id");
                    items.add(new RecruitmentResumeItem(id instanceof Number ? ((Number) id).intValue() : 0,
                            shop.get("shopName") == null ? null : String.valueOf(shop.get("shopName"))));
                }
            }
        }
        return true;
    }
}
