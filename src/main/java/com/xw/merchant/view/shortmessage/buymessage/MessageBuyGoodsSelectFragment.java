/*
 * Shows a pull-to-refresh list of SMS packages and buys the one the user picks. onCreate reads
 * payObject and shopId from the activity's intent bundle, and saved state overrides them.
 * onViewCreatedComplete then starts the list load and a shop lookup tagged with this class name.
 * List results fill GoodsListAdapter. A shop result with a name turns the page into a "buying for
 * this shop" view. A row click records the chosen package and redraws the list, and the commit
 * button sends that package with shopId and payObject to CustomerMessageController. A successful
 * purchase result closes the host activity with the same result code.
 */
package com.xw.merchant.view.shortmessage.buymessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopDetail;
import com.xw.merchant.viewdata.sms.SmsPackageData;

public class MessageBuyGoodsSelectFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_commit)
    private TextView commitButton;
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout pullLayout;
    @ViewInject(R.id.tv_hint)
    private TextView hintText;
    @ViewInject(R.id.llayout_hint)
    private LinearLayout hintLayout;

    private GoodsListAdapter adapter;
    private TitleBar2 titleBar;

    private int payObject;// 购买对象：0自己；1门店；
    /**
     * Sent both to the shop lookup and to buySmsPackage; it stays 0 when neither the intent bundle
     * nor saved state supplies it.
     */
    private int shopId;
    /**
     * Null until a row carrying a SmsPackageData is clicked; while it is null, the commit button
     * does nothing.
     */
    private SmsPackageData selectedGoods;
    /**
     * Only the id is compared in bindView, so the highlight follows the package's id rather than
     * the object instance. It starts at 0, so a package whose id is 0 would show as selected
     * before any click.
     */
    private int selectedGoodsId;

    public MessageBuyGoodsSelectFragment() {

    }

    @Override
    protected void onRegisterControllerActions() {
        // Both actions must be registered here, or the success and fail callbacks below never see
        // them.
        super.registerControllerAction(CustomerMessageController.getInstance(), ActionCode.SMS_Purchase_List);
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetShop);
    }

    @Override
    public void updateViewWithSuccessData(final ControllerAction controller, final ActionType action, final ResponseData responseCollection, Bundle bundle) {
        if (ActionCode.SMS_Purchase_List.equals(action)) {//获取短信套餐
            super.showNormalView();
            ListResponse smsPackage = (ListResponse) responseCollection;
            // The response replaces the adapter's data; the selection fields are not reset, so a
            // package with the same id stays highlighted after a refresh.
            adapter.setData(smsPackage);
        }else if (ActionCode.Shop_GetShop.equals(action)
                && "MessageBuyGoodsSelectFragment".equals(bundle.getString("tag"))) {
            ShopDetail shopData = (ShopDetail) responseCollection;
            // With an empty shop name nothing changes, so the hint stays as the layout defines it
            // and the record button remains visible.
            if(!TextUtils.isEmpty(shopData.getName())){
                hintLayout.setVisibility(View.VISIBLE);
                // Changing the field alone does not redraw the bar; refreshTitleBar applies the
                // hidden right button and the new title.
                titleBar.rightButtonVisible=false;
                titleBar.setTitle("购买短信");
                super.refreshTitleBar(titleBar);
                hintText.setText("正在给"+shopData.getName()+"购买短信");
            }
        }
    }

    @Override
    public void updateViewWithFailData(final ControllerAction controller, final ActionType action, final ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.SMS_Purchase_List.equals(action)) {
            // On failure the adapter keeps whatever data it already had; only a toast reports the
            // error.
            super.showNormalView();
            this.showToast(errorInfo.getMessage());
        }else if (ActionCode.Shop_GetShop.equals(action)
                && "MessageBuyGoodsSelectFragment".equals(bundle.getString("tag"))) {//获取门店信息
            // Hiding the hint means a failed lookup never shows a shop name, even if an earlier
            // success had shown one.
            super.showNormalView();
            hintLayout.setVisibility(View.GONE);
            this.showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewCreated) {
        super.showNormalView();
        // Starts the first load through the pull layout that initAdapter bound to the adapter,
        // whose onRefresh requests the purchase list.
        pullLayout.autoRefresh();
        ShopController.getInstance().getShop(shopId, "MessageBuyGoodsSelectFragment");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads, so the buyer and shop survive recreation.
        outState.putInt("payObject", payObject);
        outState.putInt("shop_id", shopId);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivityIntent();

        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                payObject = bundle.getInt("payObject");
                shopId = bundle.getInt("shop_id");
            }
        }

        // Read after the intent, so restored values win over the intent's; a missing key falls
        // back to 0.
        if (null != savedInstanceState) {
            payObject = savedInstanceState.getInt("payObject",0);
            shopId = savedInstanceState.getInt("shop_id",0);
        }
        super.setTitle("购买短信");

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_short_message_bug_record);
        // Shown by default; the shop-name branch of updateViewWithSuccessData hides it again.
        titleBar.rightButtonVisible = true;
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_buy_short_message_select_goods, null);
        // initViews must run first, because the injection there sets the fields that initListeners
        // and initAdapter use.
        initViews(contentView);
        initListeners();
        initAdapter();
        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        pullLayout.getListView().setVerticalScrollBarEnabled(false);
    }

    private void initListeners() {
        pullLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set in bindView. Rows without a SmsPackageData tag are ignored,
                // leaving the current selection unchanged.
                Object obj = view.getTag(R.id.xw_data_item);
                if (obj instanceof SmsPackageData) {
                    selectedGoods = (SmsPackageData) obj;
                    selectedGoodsId = selectedGoods.getId();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        commitButton.setOnClickListener(this);

    }

    private class GoodsListAdapter extends BaseListAdapter<SmsPackageData> {

        public GoodsListAdapter(final Context context) {
            super(context, R.layout.xwm_layout_short_message_goods_item);
        }

        @Override
        public void onRefresh() {
            CustomerMessageController.getInstance().refreshPurchaseList();
        }

        @Override
        public void onLoadMore() {
            CustomerMessageController.getInstance().loadMorePurchaseList();
        }

        @Override
        public void bindView(ViewHolder holder, SmsPackageData item) {
            // The click listener reads this tag to learn which package the row shows.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            TextView nameText = (TextView) holder.getView(R.id.tv_name);
            TextView statueText = (TextView) holder.getView(R.id.tv_status);
            TextView detailsText = (TextView) holder.getView(R.id.tv_details);
            LinearLayout llayout = (LinearLayout) holder.getView(R.id.llayout);
            nameText.setText(item.getPrice()+"元短信套餐");
            detailsText.setText(item.getDetails());

            // For example, after a click on the package with id 5, only rows whose item id is 5
            // get the red stroke and all others get the gray one.
            if(selectedGoodsId==item.getId()){
                llayout.setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);
            }else {
                llayout.setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
            }
            // Only the row at position 0 shows the status label.
            if(holder.getPosition()==0){
                statueText.setVisibility(View.VISIBLE);
            }else {
                statueText.setVisibility(View.GONE);
            }
        }
    }

    private void initAdapter() {
        adapter = new GoodsListAdapter(getActivity());
        pullLayout.bindAdapter(adapter, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                if(selectedGoods!=null){
                    // Hands the fragment itself to the controller together with the buyer fields
                    // read in onCreate.
                    CustomerMessageController.getInstance().buySmsPackage(this, shopId, selectedGoods, payObject);
                }
                break;
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int actionId) {
        boolean result = true;
        // Only the right button is handled here; any other id returns false, leaving it to the
        // base class.
        if (TitleBarButton.RIGHT == actionId) {
            CustomerMessageController.getInstance().gotoBuyRecord(this,1);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the success result code must match; any other result leaves
        // the activity open.
        if (requestCode == ExtraKeys.REQUEST_BUY_SMS && ExtraKeys.RESULT_BUY_SMS_SUCCESS==resultCode){
            getActivity().setResult(ExtraKeys.RESULT_BUY_SMS_SUCCESS);
            getActivity().finish();
        }
    }
}
