/*
 * Shows the merchant's messages in a pull-to-refresh list and lets each one be opened or deleted.
 * Loading starts in onViewCreatedComplete and from the adapter's refresh and load-more callbacks,
 * all through MerchantsDynamicController; results come back to updateViewWithSuccessData or
 * updateViewWithFailData, which branch on the list and delete action codes. Tapping a row opens
 * the brand detail for that message's brand. Tapping a row's delete icon stores the message in
 * selectedMessage and shows a confirmation dialog, whose listener asks the controller to delete
 * it. A successful delete and any returning activity both reload the list.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.message.MyMessageViewData;

public class BrandManageListMyMessageFragment extends BaseViewFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    @ViewInject(R.id.pull_to_refresh_list_my_message)
    private PullToRefreshLayout refreshLayout;

    private BrandManageListMyMessageFragment.MyMessageAdapter adapter;

    private FragmentActivity activity;

    private String logTag = "";

    /**
     * Set by the adapter's click handler and read by deleteListener, so the confirmation dialog
     * acts on the message whose delete icon was tapped last.
     */
    private MyMessageViewData selectedMessage;

    /**
     * Must run before setupList, because injection fills refreshLayout and sets activity, both of
     * which setupList uses.
     */
    private void initViews(View view) {
        ViewUtils.inject(this,view);
        activity=getActivity();
    }

    private void setListeners(){
        refreshLayout.setOnItemClickListener(this);
    }

    private void setupList() {
        adapter = new MyMessageAdapter(activity, R.layout.xwm_layout_merchants_my_message_list_item);
        refreshLayout.setAdapter(adapter, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        refreshLayout.setViewError(R.layout.xwm_layout_error);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        // This extra header shifts list positions, which onItemClick offsets when mapping a tap to
        // an adapter item.
        refreshLayout.getListView().addHeaderView(headerView);

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_my_message));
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
        // First load of the list; later loads come from the adapter's onRefresh and onLoadMore.
        MerchantsDynamicController.getInstance().loadList();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is skipped as the added header, and later positions map to adapter index
        // position - 2, so tapping position 2 opens item 0 and position 5 opens item 3.
        if(position!=1) {
            MyMessageViewData data = adapter.getItem(position - 2);
            // The brand detail is started for a result, so coming back lands in onActivityResult,
            // which reloads the list.
            BrandController.getInstance().gotoBrandDetail(this, data.getBrandId(), RequestCode.REQUEST_BRAND_DETAIL);
        }

    }

    private DialogButtonListener deleteListener=new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only BUTTON_NEGATIVE triggers the delete; any other button value falls through and
            // does nothing here.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // The stored message's id is converted to an int for the controller; the
                    // outcome returns as MerchantsDynamic_Delete_MyMessage.
                    MerchantsDynamicController.getInstance().deleteMessage(Long.valueOf(selectedMessage.getId()).intValue());
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any request and result code, not only for the brand detail request.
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
        // These two codes are the ones the success and failure handlers below branch on.
        super.registerControllerAction(
                MerchantsDynamicController.getInstance(),
                ActionCode.MerchantsDynamic_ListMyMessage,
                ActionCode.MerchantsDynamic_Delete_MyMessage);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle requestParams) {
        if (ActionCode.MerchantsDynamic_ListMyMessage.equals(actionType)){
            adapter.setData((ListResponse<MyMessageViewData>) responseData);
            showNormalView();
        }else if (ActionCode.MerchantsDynamic_Delete_MyMessage.equals(actionType)){
            // The list is reloaded from the controller rather than the row being removed locally,
            // and the success toast follows.
            refreshView();
            ViewConfig.getInstance().showToast(R.string.xwm_delete_success);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle requestParams) {
        if (ActionCode.MerchantsDynamic_ListMyMessage.equals(actionType)){
            // On a list failure both the adapter and the fragment receive the error, and the
            // fragment switches to its error view.
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
        } else if (ActionCode.MerchantsDynamic_Delete_MyMessage.equals(actionType)){
            // A failed delete leaves the list as it is and only shows the error's message.
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    /**
     * Binds one message per row and also listens for clicks on each row's delete icon.
     */
    private class MyMessageAdapter extends BaseListAdapter<MyMessageViewData> implements View.OnClickListener {

        public MyMessageAdapter(Context context, int rowLayoutId) {
            super(context, rowLayoutId);
        }

        @Override
        public void onRefresh() {
            MerchantsDynamicController.getInstance().loadList();
        }

        @Override
        public void onLoadMore() {
            MerchantsDynamicController.getInstance().loadMore();
        }

        @Override
        public void bindView(ViewHolder holder, MyMessageViewData objItem) {
            holder.getConvertView().setTag(R.id.xw_data_item,objItem);
            holder.setText(R.id.tv_name,objItem.getName());
            holder.setText(R.id.tv_content,objItem.getContent());
            // A null or empty logo URL is passed as an empty string, with xw_ic_item_error as the
            // fallback drawable.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView)holder.getView(R.id.iv_logo),
                    TextUtils.isEmpty(objItem.getLogoUrl())?"":objItem.getLogoUrl(),
                    R.drawable.xw_ic_item_error);
            holder.setText(R.id.tv_time,
                    MoneyFormatter.formatTime(BrandManageListMyMessageFragment.this.getActivity(),
                            objItem.getTime()));
            // Tagging the delete icon with its item lets the shared onClick below know which
            // message to delete; the adapter itself is the listener for every row.
            holder.getView(R.id.iv_delete).setTag(R.string.xwm_data,objItem);
            holder.getView(R.id.iv_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Object object = view.getTag(R.string.xwm_data);
            // Only views tagged with a message are handled; selectedMessage is set before the type
            // check, and only an ImageView opens the confirmation.
            if (object != null && object instanceof MyMessageViewData) {
                selectedMessage = (MyMessageViewData) object;
                if (view instanceof ImageView) {
                    showDeleteConfirm();
                }
            }
        }
    }

    private void showDeleteConfirm() {
        // Without a selected message no dialog is shown, so deleteListener is never reached with a
        // null selection from here.
        if (selectedMessage != null) {
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            dialog.setTitle("确认删除这条留言");
            dialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_confirm));
            dialog.setButtonListener(deleteListener);
            dialog.show();
        }
    }
}
