package com.xw.merchant.controller;

import java.util.List;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.news.NewsCenterFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.news.ChannelListData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.news.NewsInfoViewData;

/**
 * Controller -- News：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class NewsController extends ControllerBase {

    private static final NewsController INSTANCE = new NewsController();

    public static NewsController getInstance() {
        return INSTANCE;
    }

    public void gotoNewsDetail(Object activity, Object url, Object title) {
        open(activity, ResumeDetailFragment.class, "url", url, "title", title);
    }

    public void isRead(Object newsKey, Object t) {
        list(ActionCode.News_GetList, "news", false, NewsInfoViewData.class, "newsKey", newsKey, "t", t);
    }

    public void loadCarouselList(int channelId) {
        list(ActionCode.News_CarouselList, "news", false, NewsInfoData.class, "channelId", channelId);
    }

    public void loadChannelList() {
        list(ActionCode.News_ChannelList, "news", false, ChannelListData.class);
    }

    public void loadMore(int type) {
        list(ActionCode.News_GetList, "news", true, NewsInfoViewData.class, "type", type);
    }

    public void loadMoreNews(int type) {
        list(ActionCode.News_GetList, "news", true, NewsInfoViewData.class, "type", type);
    }

    public void loadMoreNewsList(int channelId) {
        list(ActionCode.News_CarouselList, "news", true, NewsInfoData.class, "channelId", channelId);
    }

    public void loadNewsList(int channelId) {
        list(ActionCode.News_CarouselList, "news", false, NewsInfoData.class, "channelId", channelId);
    }

    public void markRead(Object newsKey, Object data) {
        list(ActionCode.News_GetList, "news", false, NewsInfoViewData.class, "newsKey", newsKey, "data", data);
    }

    /** 店铺动态已加载：记为已读 */
    public void onNewsLoaded(List<?> news) {
        markAll("shopNews", news);
    }

    public void openNews(Object activity, Object url, Object title) {
        open(activity, NewsCenterFragment.class, "url", url, "title", title);
    }

    public void openNewsDetail(Object activity, Object url, Object title) {
        open(activity, ResumeDetailFragment.class, "url", url, "title", title);
    }

    public void refresh(int type) {
        list(ActionCode.News_GetList, "news", false, NewsInfoViewData.class, "type", type);
    }

    public void refreshNews(int type) {
        list(ActionCode.News_GetList, "news", false, NewsInfoViewData.class, "type", type);
    }

    public void startNewsDetail(Object activity, Object url, Object title) {
        open(activity, ResumeDetailFragment.class, "url", url, "title", title);
    }
}
