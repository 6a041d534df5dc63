/*
 * Shows one news category in a pull-to-refresh list, chosen by the integer type given to
 * newInstance, and opens an article's detail page on tap. The type is stored in the fragment
 * arguments and read in onCreate. It goes with every refresh and load-more request to the shared
 * NewsController, and is compared with the type in each response bundle, so that several instances
 * can share the News_GetList action without taking each other's results. Read state is kept in
 * NewsController under the static newsKey: a tap marks the item read and redraws the list, and
 * bindView shows read rows as activated.
 */
package com.xw.merchant.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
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
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.NewsInfoData;

public class NewsListFragment extends BaseViewFragment {


    private PullToRefreshLayout contentLayout;
    /**
     * One key for every instance, so read marks are shared across all news types.
     */
    public static String newsKey = "NewsTransferSitingListFragment_news";

    private FragmentActivity activity;

    private NewsAdapter adapter;

    /**
     * Stays 0 when no arguments are set, and Bundle.getInt also returns 0 for a missing key.
     */
    private int type;

    public static NewsListFragment newInstance(int type) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 mTitleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        // The title bar has no back button and an empty title, on a white background.
        mTitleBar.showBackButton = false;
        mTitleBar.backgroundColorRes = R.color.xw_white;
        mTitleBar.setTitle("");
        return mTitleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(NewsController.getInstance(), ActionCode.News_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData response, Bundle bundle) {
        // A response is taken only if the action matches, a bundle is present and its type equals
        // this fragment's. For example, an instance with type 2 ignores a response whose bundle
        // holds type 1.
        if (ActionCode.News_GetList.equals(actionType) && bundle != null && type == bundle.getInt("type")) {
            showNormalView();
            adapter.setData((ListResponse) response);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.News_GetList.equals(actionType) && bundle != null && type == bundle.getInt("type")) {
            // Unlike a success, a failure leaves the view state unchanged and only shows a toast.
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewData) {
        // Starts the first load once contentLayout and the adapter exist.
        contentLayout.refresh();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_general_list, null);
        findContentView(view);
        setupList();
        setupItemClick();
        return view;
    }

    private void findContentView(View view) {
        contentLayout = (PullToRefreshLayout) view.findViewById(R.id.xmw_ptrl_content);
    }

    protected void setupList() {
        contentLayout.setPullEnabled(true, true);
        contentLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        contentLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        adapter = new NewsAdapter(activity);
        contentLayout.setAdapter(adapter, true);
    }

    protected void setupItemClick() {
        contentLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof NewsInfoData) {
                    NewsInfoData data = (NewsInfoData) tag;
                    // Rows without a detail URL do nothing on tap and are not marked read.
                    if (!TextUtils.isEmpty(data.getDetailUrl())) {
                        // The item is marked read before notifyDataSetChanged, so the redraw in
                        // bindView already sees the new read state.
                        NewsController.getInstance().markRead(newsKey, data);
                        adapter.notifyDataSetChanged();
                        NewsController.getInstance().openNewsDetail(activity, data.getDetailUrl(), data.getTitle());
                    }
                }

            }
        });
    }

    private class NewsAdapter extends BaseListAdapter<NewsInfoData> {

        public NewsAdapter(Context context) {
            super(context, R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void onRefresh() {
            NewsController.getInstance().refreshNews(type);
        }

        @Override
        public void onLoadMore() {
            NewsController.getInstance().loadMoreNews(type);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData t) {
            holder.getConvertView().setTag(R.id.xw_data_item, t);
            ((TextView) holder.getView(R.id.tv_title)).setText(t.getTitle());
            // Rows with an image put source and time next to it, and rows without one use the
            // no-pic block. Both blocks are filled below, so whichever is visible shows the data.
            if (TextUtils.isEmpty(t.getImageUrl())) {
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }
            // Called even when the URL is empty; the image view is hidden in that case.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), t.getImageUrl(), R.drawable.xw_ic_error);
            holder.setText(R.id.tv_source, t.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(activity, t.getPublishTime()));
            holder.setText(R.id.tv_source_no_pic, t.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(activity, t.getPublishTime()));
            // The separator is hidden on the last row only: with 10 items, position 9 hides it and
            // positions 0 to 8 show it.
            if (holder.getPosition() == (getCount() - 1)) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
            // Activated marks a read item, and it is set both ways because a reused row may carry
            // the state of its previous item.
            if (NewsController.getInstance().isRead(newsKey, t)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }

        }

    }
}
