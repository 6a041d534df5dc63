/*
 * Holds the list of news channels. It is filled either from another ChannelListData, whose list it
 * shares, or from a list response whose items are ChannelItem objects or raw maps.
 */
package com.xw.merchant.viewdata.news;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.news.ChannelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯频道列表；由频道的列表（BaseListBean，项为 ChannelItem 或含 id、name 的 Map）填充
 */
public class ChannelListData implements IProtocolBean, ResponseData, Serializable {
    private List<ChannelItem> channels = new ArrayList<ChannelItem>();

    public List<ChannelItem> getChannels() {
        return channels;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ChannelListData) {
            channels = ((ChannelListData) bean).channels;
            return true;
        }
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        channels = new ArrayList<ChannelItem>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof ChannelItem) {
                    channels.add((ChannelItem) o);
                } else if (o instanceof Map) {
                    Map<?, ?> item = (Map<?, ?>) o;
                    // A map's id is used only when it is a Number, truncated to int (3.0 gives 3);
                    // a string id such as "3", or a missing id, gives 0. A missing name stays
                    // null, and other names go through String.valueOf. Items of other types are
                    // skipped.
                    Object id = item.get("id");
                    channels.add(new ChannelItem(id instanceof Number ? ((Number) id).intValue() : 0,
                            item.get("name") == null ? null : String.valueOf(item.get("name"))));
                }
            }
        }
        return true;
    }
}
