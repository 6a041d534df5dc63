/*
 * Shows a paged list of news items of one type in a pull-to-refresh list and opens an item's
 * detail page on tap. The type and the title bar text come from the activity's parameter bundle in
 * onCreateTitleBar. The type is then passed to NewsController for the first load, for
 * pull-to-refresh and for load-more. Responses for News_GetList fill the adapter or show the error
 * view, and each row is laid out with or without a picture depending on whether it has an image
 * URL. Returning from any started activity reloads the list.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.NewsInfoData;

public class BrandManageNewsInfoFragment extends BaseViewFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    @ViewInject(R.id.pull_to_refresh_list_my_message)
    private PullToRefreshLayout refreshLayout;

    private BrandManageNewsInfoFragment.NewsInfoAdapter adapter;

    private FragmentActivity activity;

    private String logTag = "";

    /**
     * News type passed to every NewsController list call; it stays 1 unless the parameter bundle
     * supplies one.
     */
    private int type=1;

    /**
     * Default title bar text, replaced by the bundle's title when a bundle is present.
     */
    private String title="资讯列表";

    private void initViews(View view) {
        ViewUtils.inject(this,view);
        activity=getActivity();
    }

    private void setListeners(){
        refreshLayout.setOnItemClickListener(this);
    }

    private void setupList() {
        adapter = new BrandManageNewsInfoFragment.NewsInfoAdapter(activity, R.layout.xwm_layout_main_news_info_item);
        refreshLayout.setAdapter(adapter, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        // This header shifts list positions, which onItemClick offsets when mapping a tap to an
        // item.
        refreshLayout.getListView().addHeaderView(headerView);

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // Once a bundle exists both fields are overwritten: getInt gives 0 when "type" is
                // absent, and getString gives null when the title key is missing.
                type = bundle.getInt("type");
                title = bundle.getString(BundleKeys.TITLE);
            }
        }

        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(title);
        titleBar.showBackButton = false;
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewData) {
        // First load uses whatever type is set at this point.
        NewsController.getInstance().refreshNews(type);;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is skipped as the added header, and later positions map to adapter index
        // position - 2, so position 3 opens item 1.
        if(position!=1) {
            NewsInfoData data = adapter.getItem(position - 2);
            // Items without a detail URL do nothing when tapped.
            if(!TextUtils.isEmpty(data.getDetailUrl())){
                NewsController.getInstance().openNewsDetail(getActivity(),data.getDetailUrl(),data.getTitle());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any request and result code.
        refreshView();
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.xwm_frag_merchants_my_message_list, null);
        initViews(view);
        setListeners();
        setupList();
        return view;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only the list action is registered, matching the single code the handlers below check.
        super.registerControllerAction(
                NewsController.getInstance(),
                ActionCode.News_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle requestParams) {
        if (ActionCode.News_GetList.equals(actionType)){
            adapter.setData((ListResponse<NewsInfoData>) responseData);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle requestParams) {
        if (ActionCode.News_GetList.equals(actionType)){
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        }
    }

    private class NewsInfoAdapter extends BaseListAdapter<NewsInfoData> {

        public NewsInfoAdapter(Context context, int rowLayoutId) {
            super(context, rowLayoutId);
        }

        @Override
        public void onRefresh() {
           // Pull-to-refresh reloads from the start for the same type used by the first load.
           NewsController.getInstance().refreshNews(type);
        }

        @Override
        public void onLoadMore() {
            // Load-more fetches the next page of the same type.
            NewsController.getInstance().loadMoreNews(type);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData objItem) {
            ((TextView) holder.getView(R.id.tv_title)).setText(objItem.getTitle());
            // Without an image URL the picture and the source row beside it are hidden and the
            // no-picture source row is shown; with one the reverse holds.
            if (TextUtils.isEmpty(objItem.getImageUrl())){
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }
            // The image is requested even when the URL is empty; in that case the ImageView is
            // already hidden.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView)holder.getView(R.id.iv_image),
                    objItem.getImageUrl(),
                    R.drawable.xw_ic_error);
            // Both the with-picture and no-picture source and time fields are filled, so whichever
            // row is visible shows the data.
            holder.setText(R.id.tv_source,objItem.getSource());
            holder.setText(R.id.tv_publish_time,
                    MoneyFormatter.formatDate(BrandManageNewsInfoFragment.this.getActivity(),
                            objItem.getPublishTime()));
            holder.setText(R.id.tv_source_no_pic,objItem.getSource());
            holder.setText(R.id.tv_publish_time_no_pic,
                    MoneyFormatter.formatDate(BrandManageNewsInfoFragment.this.getActivity(),
                            objItem.getPublishTime()));
            // The divider is hidden only on the last row; with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

    }

}
