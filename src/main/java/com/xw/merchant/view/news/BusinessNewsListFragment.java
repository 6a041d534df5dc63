/*
 * Shows one news channel: a looping image banner added as the list header, above a list of
 * articles. The channel id comes from the "id" argument set by newInstance. The carousel and the
 * first page of articles are both requested from NewsController once the view is built. Several
 * channel fragments can subscribe to the same controller actions, so each response carries its
 * channel in fromType and is dropped unless it matches this fragment's channelId. carouselData is
 * shared between the success callback and the banner listeners, which index its titles by page
 * position.
 */
package com.xw.merchant.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.LoopImagePagerAdapter;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.OnPagerItemClickListener;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.rollpagerview.RollPagerView;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.CarouselData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.widget.scrollable.ScrollableHelper;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ControllerAction;

/**
 * 商业资讯列表
 */
public class BusinessNewsListFragment extends BaseViewFragment implements
        ScrollableHelper.ScrollableContainer {

    private int channelId;// 频道ID

    private FragmentActivity activity;

    private PullToRefreshLayout refreshLayout;

    private ListView listView;

    private NewsAdapter newsAdapter;

    private RollPagerView bannerView;// 轮播视图

    private LoopImagePagerAdapter bannerAdapter;// 轮播视图Adapter

    private RoundTextView indicatorView;

    private TextView titleView;

    private RelativeLayout bannerLayout;

    /**
     * Set by each successful carousel response. The page-change and banner-click listeners
     * dereference it and read its titles.
     */
    private CarouselData carouselData;

    /**
     * onCreate reads the "id" key back; without arguments, channelId stays 0.
     */
    public static BusinessNewsListFragment newInstance(int channelId) {
        BusinessNewsListFragment fragment = new BusinessNewsListFragment();
        Bundle args = new Bundle();
        args.putInt("id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData responseData, Bundle fromType) {
        if (ActionCode.News_BusinessList.equals(actionType)) {
            // A missing fromType or a different channel means the response belongs to another
            // channel's fragment, so it is dropped before touching this view.
            if (fromType == null || channelId != fromType.getInt("channel")) {
                return;
            }
            showNormalView();
            newsAdapter.setData((ListResponse) responseData);
        } else if (ActionCode.News_CarouselList.matches(actionType)) {
            if (fromType == null || channelId != fromType.getInt("channel")) {
                return;
            }
            carouselData = (CarouselData) responseData;
            // An empty carousel hides the whole banner area rather than showing an empty pager.
            if (carouselData.isEmpty()) {// 无轮播
                bannerLayout.setVisibility(View.GONE);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);

                bannerAdapter.setData(carouselData.getImageUrls(),
                        carouselData.getLinkUrls());

                // Position 0 selects the first page: with three images, the indicator reads "1/3"
                // and the title is titles[0]. Titles are indexed against the image count, so there
                // must be at least as many titles as image URLs.
                indicatorView.setText((0 % carouselData.getImageUrls()
                        .size() + 1)
                        + "/"
                        + carouselData.getImageUrls().size());
                titleView.setText(carouselData.getTitles().get(0 %
                        carouselData.getImageUrls().size()));
                // Playback starts once the data is set; after that, onResume restarts it and
                // onPause stops it.
                bannerView.startPlay();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo, Bundle fromType) {
        if (ActionCode.News_BusinessList.equals(actionType)) {
            // Failures are filtered by channel the same way and are shown only as a toast, leaving
            // the current list and banner in place.
            if (fromType == null || channelId != fromType.getInt("channel")) {
                return;
            }
            showToast(errorInfo);
        } else if (ActionCode.News_CarouselList.matches(actionType)) {
            if (fromType == null || channelId != fromType.getInt("channel")) {
                return;
            }
            showToast(errorInfo);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // The article list and the carousel both come from NewsController and are told apart by
        // action.
        registerControllerAction(NewsController.getInstance(), ActionCode.News_BusinessList, ActionCode.News_CarouselList);
    }

    @Override
    public void onViewCreatedComplete(View mainView, Bundle savedInstanceState,
            Object initData) {
        // The normal view is shown before any data arrives, so the header and list are visible
        // while the two requests run.
        showNormalView();
        // The carousel and the first article page are requested independently, and either response
        // can arrive first.
        NewsController.getInstance().loadCarouselList(channelId);
        NewsController.getInstance().loadNewsList(channelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks "id", getInt returns 0, so channelId is 0.
            this.channelId = bundle.getInt("id");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isPlaying check keeps a banner that is already running from being started again.
        if (!bannerView.isPlaying()) {
            bannerView.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Banner playback is stopped whenever the fragment is paused.
        bannerView.stopPlay();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.xwm_frag_business_news_list, null);
        // initView must run first: it finds refreshLayout and creates the banner views that
        // initAdapter and initListener configure.
        initView(contentView);
        initAdapter();
        initListener();
        return contentView;
    }

    private void initView(View contentView) {
        refreshLayout = (PullToRefreshLayout) contentView
                .findViewById(R.id.xmw_ptrl_content);

        View header = View.inflate(activity,
                R.layout.xwm_frag_business_news_list_header, null);

        bannerView = (RollPagerView) header.findViewById(R.id.vp_banner);
        indicatorView = (RoundTextView) header.findViewById(R.id.rtv_indicator);
        titleView = (TextView) header.findViewById(R.id.tv_title);
        bannerLayout = (RelativeLayout) header.findViewById(R.id.rl_banner);
        // The header is added here, before initAdapter calls setAdapter; older Android ListView
        // versions only accept headers added before an adapter is set.
        refreshLayout.getListView().addHeaderView(header);
    }

    protected void initAdapter() {
        refreshLayout.setPullEnabled(false, true);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        newsAdapter = new NewsAdapter(activity);
        refreshLayout.setAdapter(newsAdapter, true);
        // Kept so getScrollableView can hand the list to the enclosing scroll container.
        listView = refreshLayout.getListView();

        bannerAdapter = new LoopImagePagerAdapter(bannerView);
        // Delay of 5000 between automatic banner page changes.
        bannerView.setPlayDelay(5000);
        bannerView.setAdapter(bannerAdapter);
        // No hint view is attached; indicatorView shows the page position instead.
        bannerView.setHintView(null);
    }

    protected void initListener() {
        refreshLayout.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's data is read from the tag set in bindView rather than from the click
                // position, so the header row does not shift indexes. Header clicks carry no
                // NewsInfoData and are ignored.
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof NewsInfoData) {
                    NewsInfoData newsInfo = (NewsInfoData) tag;
                    // Articles without a detail URL are not opened.
                    if (!TextUtils.isEmpty(newsInfo.getDetailUrl())) {
                        NewsController.getInstance().openNewsDetail(activity,
                                newsInfo.getDetailUrl(),
                                newsInfo.getTitle());
                    }
                }
            }
        });
        bannerView.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The modulo wraps the pager's reported position into the image range. With 3
                // images, pos 7 gives 7 % 3 = 1, so the indicator reads "2/3" and the title is
                // titles[1].
                indicatorView.setText((pos % carouselData.getImageUrls()
                        .size() + 1)
                        + "/"
                        + carouselData.getImageUrls().size());
                titleView.setText(carouselData.getTitles().get(pos %
                        carouselData.getImageUrls().size()));
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        bannerAdapter.setOnImageClickListener(new OnPagerItemClickListener() {

            @Override
            public void onItemClick(View v, int index, String imagePath,
                    int size, Object url) {
                // Banner clicks open the linked page, titled with the carousel title at the
                // clicked index; an empty link does nothing.
                String imageUrl = String.valueOf(url);
                if (!TextUtils.isEmpty(imageUrl)) {
                    NewsController.getInstance().openNewsDetail(activity,
                            imageUrl,
                            carouselData.getTitles().get(index));
                }
            }
        });

    }

    private class NewsAdapter extends
            BaseListAdapter<NewsInfoData> {

        public NewsAdapter(Context context) {
            super(context, R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void onRefresh() {
            NewsController.getInstance().loadNewsList(channelId);
        }

        @Override
        public void onLoadMore() {
            NewsController.getInstance().loadMoreNewsList(channelId);
        }

        @Override
        public void bindView(ViewHolder holder,
                NewsInfoData item) {
            // The item is stored on the row view so the list click listener can read it back.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
            // Rows without an image hide the picture and the source/time block beside it, and show
            // the text-only source/time block instead. Both blocks are filled below, so either one
            // can be shown.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(), R.drawable.xw_ic_error);

            holder.setText(R.id.tv_source, item.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(activity, item.getPublishTime()));

            holder.setText(R.id.tv_source_no_pic, item.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(activity, item.getPublishTime()));


            // The divider is hidden only under the last row; with 10 items, that is the row at
            // position 9.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View getScrollableView() {
        // Null until onCreateContentView has run initAdapter.
        return listView;
    }
}
