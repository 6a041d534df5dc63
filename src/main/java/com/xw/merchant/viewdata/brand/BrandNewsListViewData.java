/*
 * Gathers brand news entries. It either takes another BrandNewsListViewData's items as they are or
 * keeps only the NewsInfoBean elements of a BaseListBean's objects.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌资讯列表；由同类应答（字段 items）或列表bean（BaseListBean&lt;NewsInfoBean&gt;）填充
 */
public class BrandNewsListViewData implements IProtocolBean, ResponseData, Serializable {
    public List<NewsInfoBean> items = new ArrayList<NewsInfoBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandNewsListViewData) {
            // The items reference is shared with the source object, not copied.
            items = ((BrandNewsListViewData) bean).items;
            return true;
        }
        // A bean of neither type returns false and keeps the previous items.
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // Replaces any earlier items. Elements of other types are skipped, and a null objects list
        // leaves it empty.
        items = new ArrayList<NewsInfoBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof NewsInfoBean) {
                    items.add((NewsInfoBean) o);
                }
            }
        }
        return true;
    }
}
