/*
 * Shows news search results in a pull-to-refresh list with a thin line header above the rows.
 * search() sets the keyword and records it in the shared history list and the cache.
 * onViewCreatedComplete then sends the first request, and the adapter's onRefresh and onLoadMore
 * repeat it through BrandSearchController. Responses for the registered Global_Search_News action
 * fill the adapter or show the error view, and tapping a row opens its detail URL through
 * NewsController.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.NewsInfoData;

import java.util.List;

/**
 * 「资讯」全局搜索列表页
 */
public class InformationSearchNewsListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshLayout newsListLayout;
    private NewsListAdapter newsAdapter;
    private String className = "";
    /**
     * search() sets both this and keyword to the same text. getKeyword() returns this one, while
     * keyword can also be overwritten by the "name" argument.
     */
    private String currentKeyword = "";
    private FragmentActivity activity;
    private FragmentActivity attachedActivity;
    private String keyword;
    private TextView emptyKeywordText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachedActivity = getActivity();
        className = InformationSearchNewsListFragment.this.getClass().getSimpleName();
        hideTitleBar();
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object bundle) {
        // A "name" argument, when present, wins over the keyword set by search(); with neither,
        // keyword stays null.
        if (getArguments() != null
                && getArguments().getString("name") != null)
            this.keyword = getArguments().getString("name");
        emptyKeywordText.setText(keyword);
        // Sends the first-page request; later pages and refreshes go through the adapter.
        BrandSearchController.getInstance().searchNews(keyword);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_merchants_my_message_list, null);

        initView(contentView);
        bindListeners();
        initAdapter();
        return contentView;
    }

    private void initView(View contentView) {
        View dataEmptyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_datanull, null);
        emptyKeywordText = (TextView) dataEmptyLayout.findViewById(R.id.tv_keyword);
        activity = getActivity();
        newsListLayout = (PullToRefreshLayout) contentView.findViewById(R.id.pull_to_refresh_list_my_message);
        newsListLayout.setViewEmpty(dataEmptyLayout);
    }

    private void bindListeners() {
        newsListLayout.setOnItemClickListener(this);
    }

    private void initAdapter() {
        newsAdapter = new NewsListAdapter(activity, R.layout.xwm_layout_main_news_info_item);
        newsListLayout.setAdapter(newsAdapter, true);
        newsListLayout.setViewError(R.layout.xwm_layout_error);
        // The line header is added after setAdapter, and onItemClick allows for it when mapping
        // positions.
        View viewLineHeader=LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header,null);
        newsListLayout.getListView().addHeaderView(viewLineHeader);
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_News);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle bundle) {
        if (ActionCode.Global_Search_News.matches(actionType)) {
            newsAdapter.setData((ListResponse<NewsInfoData>) data);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Global_Search_News.matches(actionType)) {
            newsAdapter.setError(error);
            showErrorView(error);
        }
    }

    /**
     * 列表Adapter
     */
    private class NewsListAdapter extends BaseListAdapter<NewsInfoData> {

        public NewsListAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void onRefresh() {
            BrandSearchController.getInstance().searchNews(keyword);
        }

        @Override
        public void onLoadMore() {
            BrandSearchController.getInstance().searchMoreNews(keyword);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData newsInfoData) {
            if (newsInfoData != null) {
                TextView dateAndTimeTV = (TextView) holder.getView(R.id.tv_title);
                LinearLayout llSourceInfo=(LinearLayout)holder.getView(R.id.ll_source_info);
                dateAndTimeTV.setText(newsInfoData.getTitle());
                // Without an image the title gets one line and the source row gets a 33dp top
                // padding; with an image it gets two lines and no padding. Both branches reset
                // every property because rows are recycled.
                if (TextUtils.isEmpty(newsInfoData.getImageUrl())) {
                    holder.getView(R.id.iv_image).setVisibility(View.GONE);
                    dateAndTimeTV.setMaxLines(1);
                    llSourceInfo.setPadding(0, DisplayUtil.dpToPx(33.0F),0, 0);
                }else {
                    holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                    dateAndTimeTV.setMaxLines(2);
                    llSourceInfo.setPadding(0,0,0,0);
                }
                // Runs whether or not the URL is empty; xw_ic_error is passed as the fallback
                // image.
                ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), newsInfoData.getImageUrl(), R.drawable.xw_ic_error);
                holder.setText(R.id.tv_source, newsInfoData.getSource());
                holder.setText(R.id.tv_publish_time, MoneyFormatter.formatDate(getActivity(), newsInfoData.getPublishTime()));

            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsInfoData infoData=null;
        // Position 1 is ignored; every other position maps to an adapter item by subtracting 2, so
        // position 2 is item 0 and position 5 is item 3.
        if (position!=1){
            infoData= newsAdapter.getItem(position - 2);
            // Only items with a non-empty detail URL open a page; the rest do nothing.
            if (!TextUtils.isEmpty(infoData.getDetailUrl())) {
                NewsController.getInstance().openNewsDetail(getActivity(), infoData.getDetailUrl(), infoData.getTitle());
            }
        }

    }

    /**
     * Updates the keyword and the shared history, capped at 10 entries. Example: with [a..j] (10
     * entries), searching "k" drops j, finds no "k" to remove and inserts it first, giving
     * [k,a..i]. Searching "c" on the same list drops j, removes "c" and reinserts it first, giving
     * 9 entries [c,a,b,d..i].
     */
    public void search(String searchContent) {
        try {
            currentKeyword = searchContent;
            keyword = searchContent;
            // An empty keyword skips the toast and the history update but still leaves both
            // keyword fields set to it.
            if (!TextUtils.isEmpty(getKeyword())) {
                ViewConfig.getInstance().showToast("搜索" + getKeyword());
                List<String> list = InformationSearchHistoryFragment.searchHistory;
                // Drops the oldest entry first, so at most 10 remain after the insert below.
                if (list.size() == 10) {
                    list.remove(9);
                }
                // remove(Object) removes the first matching entry, so a repeated keyword moves to
                // the front instead of appearing twice.
                list.remove(searchContent);
                list.add(0, searchContent);
                // Writes the shared list object itself to the cache; if the put throws
                // ComponentException, the exception is printed and the in-memory history and
                // keyword fields stay updated.
                ComponentFactory.getInstance().getCache().put(InformationSearchHistoryFragment.HISTORY_KEY, list, -1L);
            }
        } catch (ComponentException e) {
            e.printStackTrace();
        }
    }

    public String getKeyword() {
        return currentKeyword;
    }
}
