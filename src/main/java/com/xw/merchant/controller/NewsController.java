/*
 * Requests news lists, channel lists and channel carousels, keeps local read marks for news items,
 * and opens news detail as a web page. News is filtered either by type or by channel, and the
 * channel forms also send the channel id through echo under channel. Loaded news lists are handed
 * to ManageController.markNewsRead.
 */
package com.xw.merchant.controller;

import android.content.Context;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.brand.AdvertItemBean;
import com.xw.merchant.protocolbean.news.ChannelItem;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.viewdata.news.CarouselData;
import com.xw.merchant.viewdata.news.ChannelListData;
import com.xw.merchant.viewdata.news.NewsInfoData;

import java.util.List;

/**
 * Controller -- 资讯：资讯（news 记录，按类别 type 或频道 channelId），频道（newschannel 记录），
 * 频道的轮播图（advert 记录），资讯详情（网页），资讯的已读（本机）
 */
public class NewsController extends ControllerBase {

    private static final NewsController INSTANCE = new NewsController();

    public static NewsController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 列表 ------------------------------ //

    /** 某类资讯 */
    public void refreshNews(int type) {
        list(ActionCode.News_GetList, "news", false, NewsInfoData.class, NewsInfoBean.class, "type", type);
    }

    public void loadMoreNews(int type) {
        list(ActionCode.News_GetList, "news", true, NewsInfoData.class, NewsInfoBean.class, "type", type);
    }

    /** 某频道的资讯 */
    public void loadNewsList(int channelId) {
        // channelId filters the query, while the same id also goes through echo under channel, as
        // in the carousel request.
        list(ActionCode.News_BusinessList, "news", false, NewsInfoData.class, NewsInfoBean.class, "channelId", channelId, "channel", echo(channelId));
    }

    public void loadMoreNewsList(int channelId) {
        list(ActionCode.News_BusinessList, "news", true, NewsInfoData.class, NewsInfoBean.class, "channelId", channelId, "channel", echo(channelId));
    }

    /** 某频道的轮播图 */
    public void loadCarouselList(int channelId) {
        // Uses listInto with no paging flag, so the carousel and channel lists have no more
        // partner.
        listInto(ActionCode.News_CarouselList, "advert", CarouselData.class, AdvertItemBean.class, "channelId", channelId, "channel", echo(channelId));
    }

    /** 资讯频道 */
    public void loadChannelList() {
        listInto(ActionCode.News_ChannelList, "newschannel", ChannelListData.class, ChannelItem.class);
    }

    // ------------------------------ 已读（本机） ------------------------------ //

    public boolean isRead(String group, NewsInfoData news) {
        // Marks are kept per group, so the same item can count as read in one group and unread in
        // another.
        return isMarked(group, news);
    }

    public void markRead(String group, NewsInfoData news) {
        mark(group, news);
    }

    /** 店铺动态已看过（管理首页据此不再提示有新动态） */
    public void onNewsLoaded(List<?> news) {
        ManageController.getInstance().markNewsRead(news);
    }

    // ------------------------------ 详情（网页） ------------------------------ //

    public void openNewsDetail(Context context, String url, String title) {
        // The arguments arrive as url then title and are swapped into openWeb's title, url order.
        openWeb(context, title, url);
    }
}
