/*
 * Paged list of wallet balance entries shown in a PullToRefreshLayout. The inner adapter's
 * onRefresh and onLoadMore ask WalletController for a page. The replies come back as
 * Wallet_Balance_List results, and the fragment passes them to the adapter with setData or
 * setError. Each row shows a title, a formatted date and a signed amount. Tapping a row opens the
 * detail screen for the item's id, which bindView stored in the row's tag.
 */
package com.xw.merchant.view.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.WalletController;
import com.xw.merchant.protocolbean.wallet.WalletBalanceListItemBean;
import com.xw.merchant.view.BaseViewFragment;

public class BalanceDetailListFragment extends BaseViewFragment {
    @ViewInject(R.id.xmw_ptrl_content)
    private PullToRefreshLayout pullToRefreshLayout;

    private Activity activity;
    private BalanceDetailAdapter adapter;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is written in bindView each time a row is bound, so a recycled row always
            // carries the item it currently shows.
            WalletBalanceListItemBean itemData = (WalletBalanceListItemBean) v.getTag(R.id.xw_data_item);
            WalletController.getInstance().startBalanceDetail(getActivity(), itemData.id);
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_general_list, null);
        initViews(view);
        initAdapter();
        initData();
        return view;
    }

    private void initViews(View rootView) {
        ViewUtils.inject(this, rootView);
        activity = getActivity();

    }

    private void initAdapter() {
        // Each row is inflated from xwm_layout_balance_list_item and filled in bindView.
        adapter = new BalanceDetailAdapter(getActivity(), R.layout.xwm_layout_balance_list_item);
        pullToRefreshLayout.setAdapter(adapter, true);
        // The empty-list image and text are set on the pull layout, which shows them when there
        // are no entries.
        pullToRefreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullToRefreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    private void initData() {

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_balance_detail_title));
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object customParam) {
        // Starts the first load once the view exists.
        pullToRefreshLayout.refresh();
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(WalletController.getInstance(), ActionCode.Wallet_Balance_List);

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData baseData,
                                          Bundle customObj) {
        if (ActionCode.Wallet_Balance_List.matches(actionType)) {
            showNormalView();
            // The reply is cast to ListResponse, so the controller is expected to answer this
            // action with a list response.
            adapter.setData((ListResponse) baseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
                                       Bundle customObj) {
        if (ActionCode.Wallet_Balance_List.matches(actionType)) {
            // On failure the list stays visible and the adapter receives the error, instead of the
            // whole screen switching to an error view.
            showNormalView();
            adapter.setError(error);
        }
    }

    private class BalanceDetailAdapter extends BaseListAdapter<WalletBalanceListItemBean> {
        public BalanceDetailAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public void onRefresh() {
            WalletController.getInstance().refreshBalanceList();
        }

        @Override
        public void onLoadMore() {
            WalletController.getInstance().loadMoreBalanceList();
        }

        @Override
        public void bindView(ViewHolder holder, WalletBalanceListItemBean itemData) {
            holder.setText(R.id.tv_title, itemData.title);
            holder.setText(R.id.tv_time, MoneyFormatter.formatDate(itemData.createTime));
            // dc为0表示收入
            holder.setText(R.id.tv_money, (itemData.dc == 0 ? "+" : "-") + itemData.getFixAmount() + "");
            holder.getConvertView().setTag(R.id.xw_data_item, itemData);
            holder.getConvertView().setOnClickListener(itemClickListener);
        }
    }
}
