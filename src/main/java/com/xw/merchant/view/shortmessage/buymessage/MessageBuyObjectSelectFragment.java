/*
 * Lets the user choose whether SMS are bought for the current account's shop or for themselves. On
 * view creation it fetches that shop, tagged with this class name, and fills in its name, address
 * and remaining SMS count. Tapping an option highlights it through shopChoiced and
 * updateShopSelection, then opens package selection. The shop option passes the account's shop id
 * and 1; the self option passes 0 and 0. A successful purchase result closes the host activity
 * with the same code.
 */
package com.xw.merchant.view.shortmessage.buymessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.MessageToast;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopDetail;

public class MessageBuyObjectSelectFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_shop_info_item)
    private LinearLayout shopInfoLayout;
    @ViewInject(R.id.ll_oneself_item)
    private LinearLayout oneselfLayout;

    @ViewInject(R.id.tv_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.tv_shop_address)
    private TextView shopAddressText;
    @ViewInject(R.id.remaining_short_message)
    private TextView remainingText;

    /**
     * updateShopSelection runs only on a click, so before the first tap both options keep the
     * backgrounds set in the layout.
     */
    private boolean shopChoiced=true;

    public MessageBuyObjectSelectFragment() {

    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetShop);
    }

    @Override
    public void updateViewWithSuccessData(final ControllerAction controller, final ActionType action, final ResponseData responseCollection, Bundle bundle) {
        // The tag keeps this fragment from reacting to Shop_GetShop responses requested under
        // another tag, such as MessageBuyGoodsSelectFragment's.
        if (ActionCode.Shop_GetShop.equals(action)
                && "MessageBuyObjectSelectFragment".equals(bundle.getString("tag"))) {
            super.showNormalView();
            ShopDetail shopData=(ShopDetail) responseCollection;
            showShopInfo(shopData);
        }

    }

    @Override
    public void updateViewWithFailData(final ControllerAction controller, final ActionType action, final ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Shop_GetShop.equals(action)
                && "MessageBuyObjectSelectFragment".equals(bundle.getString("tag"))) {//获取门店信息
            super.showNormalView();
            // On failure the shop fields keep their layout text; only the toast reports the error.
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewCreated) {
        super.showNormalView();
        // The shop id comes from the current account, not from the intent, so the same shop is
        // shown on every visit.
        ShopController.getInstance().getShop(AccountController.getInstance().getCurrentAccount().getShopId(), "MessageBuyObjectSelectFragment");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivityIntent();

        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
            }
        }

        super.setTitle("购买短信");

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_buy_short_message_select, null);
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    private void initListeners() {
        shopInfoLayout.setOnClickListener(this);
        oneselfLayout.setOnClickListener(this);
    }

    private void initData() {

    }

    private void showShopInfo(ShopDetail shopDetail){
        shopNameText.setText(shopDetail.getName());
        shopAddressText.setText(shopDetail.getAddress());
        // For example, a shop with 120 remaining messages reads "剩余120条短信".
        remainingText.setText("剩余"+shopDetail.getRemainingSms()+"条短信");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shop_info_item:
                shopChoiced=true;
                updateShopSelection();
                // The highlight is updated before navigating, so the chosen option is already
                // marked when the user returns.
                CustomerMessageController.getInstance().gotoSelectGoods(this, AccountController.getInstance().getCurrentAccount().getShopId(), 1);
                break;
            case R.id.ll_oneself_item:
                shopChoiced=false;
                updateShopSelection();
                // Zero is passed for both the shop id and the second argument when buying for
                // oneself.
                CustomerMessageController.getInstance().gotoSelectGoods(this, 0, 0);
                break;
        }
    }

    /**
     * The chosen option gets the red stroke and the other the gray one, so exactly one is marked
     * after any click.
     */
    private void updateShopSelection(){
        if(shopChoiced){
            shopInfoLayout.setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);
            oneselfLayout.setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
        }else {
            shopInfoLayout.setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
            oneselfLayout.setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a matching request code with the success result closes this screen; a cancelled
        // purchase returns here and the choice can be changed.
        if (requestCode == ExtraKeys.REQUEST_BUY_SMS && ExtraKeys.RESULT_BUY_SMS_SUCCESS==resultCode){
            getActivity().setResult(ExtraKeys.RESULT_BUY_SMS_SUCCESS);
            getActivity().finish();
        }
    }
}
