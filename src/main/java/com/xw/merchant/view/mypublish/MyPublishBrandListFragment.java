/*
 * Shows the current user's published brand opportunities in a pull-to-refresh list. After the view
 * is created, a refresh request goes to BrandController, and the adapter's refresh and load-more
 * callbacks ask the controller for the first page or the next one. My_Publish_Brand_List replies
 * are pushed into the adapter, either as data or as an error, and switch the fragment to its
 * normal or error view. Tapping a row opens the brand detail for a result, and a RESULT_REFRESH
 * coming back reloads the view.
 */
package com.xw.merchant.view.mypublish;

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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 我的发布品牌招商列表
 */
public class MyPublishBrandListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private String className = "";
    private BrandListAdapter adapter;
    private FragmentActivity activity;
    private FragmentActivity hostActivity;

    /**
     * Filled by the xUtils injection in injectViews; it is null until onCreateContentView has run.
     */
    @ViewInject(R.id.lv_publishlist)
    private PullToRefreshLayout listLayout;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(getResources().getString(R.string.xwm_mypublish_list_title));
        return titleBar2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        className = getClass().getSimpleName();
    }

    public static MyPublishBrandListFragment newInstance() {
        return new MyPublishBrandListFragment();
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object executeResult) {
        // Loads the first page once the content view is ready; the reply arrives through
        // updateViewWithSuccessData or updateViewWithFailData.
        BrandController.getInstance().refreshMyPublishList();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are injected before the listeners and the adapter are set up, because both use the
        // injected listLayout.
        View root = inflater.inflate(R.layout.xwm_frag_publish_list, null);
        injectViews(root);
        bindListeners();
        initAdapter();
        return root;
    }

    private void injectViews(View root) {
        com.lidroid.xutils.ViewUtils.inject(this, root);
        activity = getActivity();
    }

    private void bindListeners() {
        listLayout.setOnItemClickListener(this);
    }

    private void initAdapter() {
        adapter = new BrandListAdapter(activity, R.layout.xwm_frag_publish_list_item);
        listLayout.setAdapter(adapter, true);
        listLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        listLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Nationwide_Brand_Detail is registered too, but only list replies are acted on below.
        super.registerControllerAction(BrandController.getInstance(),
                ActionCode.My_Publish_Brand_List,
                ActionCode.Nationwide_Brand_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction sender, ActionType action, ResponseData responseData,
                                          Bundle data) {
        if (ActionCode.My_Publish_Brand_List.matches(action)) {
            // The reply is cast to ListResponse without a type check and handed whole to the
            // adapter.
            adapter.setData((ListResponse) responseData);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction sender, ActionType action, ErrorInfo error, Bundle data) {
        if (ActionCode.My_Publish_Brand_List.matches(action)) {
            // The error is given to the adapter as well as to the fragment's error view.
            adapter.setError(error);
            showErrorView(error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before lookup, so position 1 maps to the first
        // item; a null item is ignored.
        OpportunityItemBean opportunityItemBean = adapter.getItem(position - 1);
        if (null != opportunityItemBean) {
            // The request code goes with the launch, but onActivityResult only checks the result
            // code.
            BrandController.gotoBrandDetail(this, opportunityItemBean.getId(), RequestCode.BRAND_DETAIL);
        }
    }

    private class BrandListAdapter extends BaseListAdapter<OpportunityItemBean> {

        public BrandListAdapter(Context context, int itemLayout) {
            super(context, itemLayout);
        }

        @Override
        public void onRefresh() {
            // Pull-down refresh and scroll-to-end loading are both forwarded to the controller,
            // whose replies return through the same handlers as the first load.
            BrandController.getInstance().refreshMyPublishList();
        }

        @Override
        public void onLoadMore() {
            BrandController.getInstance().loadMoreMyPublishList();
        }

        @Override
        public void bindView(ViewHolder holder, OpportunityItemBean opportunityItemBean) {
            if (null != opportunityItemBean) {
                // 自己发布的不显示发布人
                boolean isOwner = AccountController.getInstance().getCurrentAccount().getUserId() == opportunityItemBean.getOwner();
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pu_icon);
                TextView pulisher = (TextView) holder.getView(R.id.tv_name);
                holder.setText(R.id.tv_pu_name, opportunityItemBean.getTitle());
                holder.setText(R.id.tv_time, DateUtil.formatTime(opportunityItemBean.getTime()));
                // Otherwise, a non-empty publisher name is shown with 发布 appended, and an empty
                // one leaves the line blank but visible.
                pulisher.setText(isOwner ? "" :
                        TextUtils.isEmpty(opportunityItemBean.getPublisher()) ? "" : opportunityItemBean.getPublisher() + "发布");
                pulisher.setVisibility(isOwner ? View.GONE : View.VISIBLE);
                // A missing photo passes an empty URL, with the error drawable given as the
                // fallback image.
                ComponentFactory.getInstance().getImageLoader().displayImage(imageView, opportunityItemBean.getPhoto() != null ? opportunityItemBean.getPhoto().getUrl() : "", R.drawable.xw_ic_item_error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen returning RESULT_REFRESH reloads the list, whatever the request code
        // was.
        if (RequestCode.RESULT_REFRESH == resultCode) {
            refreshView();
        }
    }
}
