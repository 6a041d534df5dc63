/*
 * Builds the headline list from either a HomeInfoBean's headlinesDatas or a BaseListBean's
 * objects, turning each HeadLineItemBean into a TipsData. Any other bean returns false and keeps
 * the previous items. An accepted bean always replaces the list, even when the source is null.
 */
package com.xw.merchant.viewdata.home;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.home.HeadLineItemBean;
import com.xw.merchant.protocolbean.home.HomeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头条列表；由 HomeInfoBean 的头条或头条的列表（BaseListBean&lt;HeadLineItemBean&gt;）填充
 */
public class HeadlinesData implements IProtocolBean, ResponseData {
    private List<TipsData> items = new ArrayList<TipsData>();

    public List<TipsData> getItems() {
        return items;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        List<?> objects;
        if (bean instanceof HomeInfoBean) {
            // HomeInfoBean is checked first, so it is read through its headline field even if it
            // is also a list bean.
            objects = ((HomeInfoBean) bean).headlinesDatas;
        } else if (bean instanceof BaseListBean) {
            objects = ((BaseListBean<?>) bean).objects;
        } else {
            return false;
        }
        items = new ArrayList<TipsData>();
        // A null source still returns true, leaving an empty list.
        if (objects != null) {
            for (Object o : objects) {
                // instanceof skips both null elements and elements of any other type.
                if (o instanceof HeadLineItemBean) {
                    TipsData data = new TipsData();
                    data.fillDataWithBean((HeadLineItemBean) o);
                    items.add(data);
                }
            }
        }
        return true;
    }
}
