/*
 * Holds a list of news items. It is filled either by sharing another instance's list or by picking
 * the news entries out of a generic list bean.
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
 * 资讯列表；由同类应答（字段 list）或列表bean（BaseListBean&lt;NewsInfoBean&gt;）填充
 */
public class NewsListData implements IProtocolBean, ResponseData, Serializable {
    public List<NewsInfoBean> list = new ArrayList<NewsInfoBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof NewsListData) {
            // Takes the other instance's list object itself, not a copy, so later changes through
            // either instance are seen by both.
            list = ((NewsListData) bean).list;
            return true;
        }
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // A fresh list replaces the old one. Null objects give an empty list, and elements that
        // are not NewsInfoBean are skipped.
        list = new ArrayList<NewsInfoBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof NewsInfoBean) {
                    list.add((NewsInfoBean) o);
                }
            }
        }
        return true;
    }
}
