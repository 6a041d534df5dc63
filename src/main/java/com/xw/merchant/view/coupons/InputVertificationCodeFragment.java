/*
 * Lets a merchant type either a phone number or an order code and confirm it from the title bar. A
 * code starting with "1" goes to a mobile check, whose success requests the untaken-coupon list,
 * and that success in turn requests the phone's other coupons; any other code goes to an order
 * check, whose result is shown before the activity finishes. Both lists share one pull-to-refresh
 * layout: untaken coupons are its own rows, while the other coupons sit in a nested ListView
 * inside a header view. The two empty flags carry the first list's outcome into the handling of
 * the second response.
 */
package com.xw.merchant.view.coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Validator;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.MessageToast;
import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.CouponController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.OrderController;
import com.xw.merchant.protocolbean.discount.CouponsNoTakeListItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.coupon.CouponViewData;

import java.util.ArrayList;
import java.util.List;

public class InputVertificationCodeFragment extends BaseViewFragment {

    private FragmentActivity activity;
    private String className = "";
    private EditTextClear numberInput;
    private NoTakeCouponsAdapter noTakeAdapter;
    private ListResponse noTakeData;
    /**
     * Written by the untaken-coupon handler and read by the coupon handler, so it is only current
     * because the coupon query is started from inside the untaken handler.
     */
    private boolean noTakeEmpty = false;
    private boolean couponsEmpty = false;

    private PullToRefreshLayout refreshLayout;
    private View noTakeHeader;
    private View couponsHeader;
    private ListView listView;
    private CouponsListAdapter couponsAdapter;

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(CouponController.getInstance(), ActionCode.CouponsList_QueryByCellPhone,
                ActionCode.CouponsList_QueryNoTakeByCellPhone);
        registerControllerAction(OrderController.getInstance(), ActionCode.Order_Check);
        registerControllerAction(AccountController.getInstance(), ActionCode.User_Check_Mobile);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle bundle) {
        // A value of 0 only adds a toast; the untaken list is requested either way.
        if (ActionCode.User_Check_Mobile.matches(actionType)) {
            TryServiceResult serviceResult = (TryServiceResult) data;
            if (serviceResult.getValue() == 0) {
                MessageToast.getInstance().show(getString(R.string.xwm_apply_coupons_phone_number_unregister));
            }
            CouponController.getInstance().refreshNoTakeList();
        }
        if (ActionCode.CouponsList_QueryNoTakeByCellPhone.matches(actionType)) {
            refreshLayout.setVisibility(View.VISIBLE);
            // Starting the phone's coupon query here chains it behind this response, which is what
            // lets that branch read the noTakeEmpty value set just below.
            CouponController.getInstance().queryByCellPhone(numberInput.getText().toString());
            noTakeData = (ListResponse) data;
            if (noTakeData != null && noTakeData.getCount() != 0) {
                // Removing before adding keeps a repeated lookup from stacking a second copy of
                // the same header on the ListView.
                refreshLayout.getListView().removeHeaderView(noTakeHeader);
                refreshLayout.getListView().addHeaderView(noTakeHeader);
                noTakeEmpty = false;
            } else {
                // 如果没有未领取的优惠券
                noTakeEmpty = true;
            }
            noTakeAdapter.setData(noTakeData);
            showNormalView();
        }
        if (ActionCode.CouponsList_QueryByCellPhone.matches(actionType)) {
            // The coupon header is added on every response, even an empty one, and it carries the
            // nested coupon ListView.
            refreshLayout.getListView().removeHeaderView(couponsHeader);
            refreshLayout.getListView().addHeaderView(couponsHeader);
            // A null or zero-count response sets couponsEmpty and clears the adapter's earlier
            // list.
            if (data == null || ((ListResponse) data).getCount() == 0) {
                // couponsEmpty and noTakeEmpty are set again for every query, so they reflect
                // only the latest lookup.
                couponsEmpty = true;
                couponsAdapter.setData(new ArrayList<CouponViewData>());
            } else {
                couponsEmpty = false;
                couponsAdapter.setData(((ListResponse) data).getList());
                showNormalView();
            }
            // Only "coupons but no untaken ones" gets the placeholder row; for example 3 coupons
            // and 0 untaken gives couponsEmpty false and noTakeEmpty true, so showEmptyItem runs.
            if (!couponsEmpty && noTakeEmpty) {
                showEmptyItem();
            } else {
                showNormalView();
            }
            // ListView shows headers in the order they were added, so re-adding moves noTakeHeader
            // below couponsHeader and the coupon block stays above the untaken heading.
            if (!noTakeEmpty) {
                refreshLayout.getListView().removeHeaderView(noTakeHeader);
                refreshLayout.getListView().addHeaderView(noTakeHeader);
            }

        }
        if (ActionCode.Order_Check.equals(actionType)) {
            super.showNormalView();
            ViewData checkResult = (ViewData) data;
            // The result screen is opened from this fragment before its activity is finished.
            OrderController.getInstance().showCheckResult(this, checkResult.getData());
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        // The two list queries restore the normal view on failure; order and mobile-check failures
        // only show the message.
        if (ActionCode.CouponsList_QueryNoTakeByCellPhone.matches(actionType)) {
            showNormalView();
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
        if (ActionCode.Order_Check.equals(actionType)) {
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
        if (ActionCode.CouponsList_QueryByCellPhone.matches(actionType)) {
            showNormalView();
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
        if (ActionCode.User_Check_Mobile.matches(actionType)) {
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object attachData) {
        showNormalView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes on any request or result code.
        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        className = this.getClass().getSimpleName();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar is built with the confirm string; its RIGHT button is the one handled in
        // onTitleBarNavigationButtonClick.
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xw_dialog_confirm);
        String titleString = getString(R.string.xwm_apply_coupons_input_vertification_code);
        titleBar2.setTitle(titleString);
        return titleBar2;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        if (TitleBarButton.RIGHT == buttonId) {

            // The keyboard is hidden before either request goes out.
            KeyboardUtils.hideSoftInput(getActivity(), numberInput);

            // Only the leading "1" decides between a phone lookup and an order check; the confirm
            // button is enabled for a phone number or for a code that does not start with "1".
            if (numberInput.getText().toString().trim().startsWith("1")) {
                AccountController.getInstance().checkMobile(numberInput.getText().toString().trim());
            } else {
                // An order check does not reload the coupon lists, so the ones from an earlier
                // phone lookup are hidden.
                refreshLayout.setVisibility(View.GONE);
                OrderController.getInstance().checkOrder(numberInput.getText().toString().trim());
            }
            // Returning true marks the click handled, so the base class never sees the RIGHT
            // button.
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, buttonId);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_vertification_coupons_code, null);
        // initView must run first, since initAdapter and initInputWatcher use refreshLayout,
        // listView and numberInput, which are assigned there.
        initView(rootView);
        initAdapter();
        initInputWatcher();
        return rootView;
    }

    private void initView(View root) {
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.ptrl_list);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_coupons_datanull, null);

        numberInput = (EditTextClear) root.findViewById(R.id.xwm_number_input);
        couponsHeader = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_coupons_header, null);

        noTakeHeader = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_coupons_no_take_header, null);
        noTakeAdapter = new NoTakeCouponsAdapter(activity);
        // The untaken-coupon adapter is the layout's own adapter, so pull-to-refresh and load-more
        // call its onRefresh and onLoadMore.
        refreshLayout.setAdapter(noTakeAdapter, true);
        refreshLayout.setViewEmpty(emptyView);

        // The coupon ListView is looked up inside couponsHeader rather than the root, so it is
        // only on screen once that header has been added.
        listView = (ListView) couponsHeader.findViewById(R.id.lv_coups);
    }

    private void initAdapter() {
        // Lists start hidden and confirm starts disabled until the watcher sees acceptable text.
        refreshLayout.setVisibility(View.GONE);
        setRightButtonEnabled(false);
        // Created with a null list; the first coupon response supplies the data.
        couponsAdapter = new CouponsListAdapter(getActivity(), null);
        listView.setAdapter(couponsAdapter);
    }

    private void initInputWatcher() {
        // Restricts the keyboard to digits, which both phone numbers and order codes are entered
        // with.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone number (a coupon lookup) or an order's code, which never starts with "1",
                // enables confirm; any other text disables it and hides the coupon lists from the
                // previous lookup.
                String text = s.toString().trim();
                // For example "8801" is non-empty and does not start with "1", so confirm is
                // enabled, while empty text disables it.
                if (Validator.isPhoneNumber(text) || text.length() > 0 && !text.startsWith("1")) {
                    setRightButtonEnabled(true);
                } else {
                    setRightButtonEnabled(false);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // 当没有未领取的情况下，并有核销过的优惠券，
    // 设置一个假数据去填充之前的header的空白
    protected void showEmptyItem() {
        if (null != noTakeAdapter) {
            List<CouponsNoTakeListItem> list = new ArrayList<CouponsNoTakeListItem>();
            CouponsNoTakeListItem item = new CouponsNoTakeListItem();
            item.isEmptyItem = true;
            list.add(item);
            // One item flagged isEmptyItem is set as page 0; bindView draws that row INVISIBLE, so
            // it takes room under the header without showing content.
            noTakeAdapter.setPageData(0, list);
        }
        showNormalView();
    }

    // 设置右按钮
    private void setRightButtonEnabled(boolean isEnable) {
        // When the activity has no title bar the call changes nothing.
        TitleBar activityTitleBar = getActivityTitleBar();
        if (activityTitleBar != null) {
            activityTitleBar.getRightButton().setEnabled(isEnable);
        }
    }

    /**
     * Feeds the layout's own rows with untaken coupons and hands paging to CouponController.
     */
    private class NoTakeCouponsAdapter extends BaseListAdapter<CouponsNoTakeListItem> {

        public NoTakeCouponsAdapter(Context context) {
            super(context, R.layout.xwm_layout_coupons_list_item);
        }

        @Override
        public void onRefresh() {
            CouponController.getInstance().refreshNoTakeList();
        }

        @Override
        public void onLoadMore() {
            CouponController.getInstance().loadMoreNoTakeList();
        }

        @Override
        public void bindView(ViewHolder holder, CouponsNoTakeListItem item) {
            // Rows are recycled, so real items must set VISIBLE again after a placeholder row has
            // hidden the view.
            if (item.isEmptyItem) {
                holder.getConvertView().setVisibility(View.INVISIBLE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_introduction, item.getUseLimit());
                // Types 1 to 3 each choose an icon; any other value sets none.
                switch (item.getType()) {
                    case 1:
                        holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_discount);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_up_to_price);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_coupon);
                        break;
                    default:
                        break;
                }
                // The item is stored as a tag so the single shared listener can tell which row was
                // tapped.
                holder.getView(R.id.rr_status).setTag(R.id.xwm_name, item);
                holder.getView(R.id.rr_status).setOnClickListener(couponClickListener);
                // The use-limit line is removed from the layout when there is no text for it.
                holder.getView(R.id.tv_introduction).setVisibility(TextUtils.isEmpty(item.getUseLimit()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Opens the detail of a tapped untaken coupon with mode 1, a receive type of -2 and the typed
     * number.
     */
    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.xwm_name);
            if (obj instanceof CouponsNoTakeListItem) {
                CouponsNoTakeListItem item = (CouponsNoTakeListItem) obj;
                // finish() only schedules the close, so getActivity() still returns the activity
                // for the call below.
                getActivity().finish();

                // 查看优惠券
                CouponController.getInstance().openCouponDetail(getActivity(), item.getId().intValue(), 1, numberInput.getText().toString().trim(),
                        -2);
            }
        }
    };

    /**
     * Binds the phone's other coupons inside the nested ListView of couponsHeader; it has no
     * paging of its own.
     */
    private class CouponsListAdapter extends CommonAdapter<CouponViewData> {

        public CouponsListAdapter(Context context, List<CouponViewData> listData) {
            super(context, listData, R.layout.xwm_layout_coupons_list_item);
        }

        @Override
        public void convert(ViewHolder holder, final CouponViewData item) {
            holder.setText(R.id.tv_title, item.getTitle());
            // The introduction comes from getIntroduction here, where the untaken adapter uses the
            // use limit.
            holder.setText(R.id.tv_introduction, item.getIntroduction());
            // 设置优惠券类型图片
            switch (item.getType()) {
                case 1:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_discount);
                    break;
                case 2:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_up_to_price);
                    break;
                case 3:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_coupon);
                    break;
                default:
                    break;
            }
            holder.getView(R.id.rr_status).setTag(R.id.xwm_name, item);
            holder.getView(R.id.rr_status).setOnClickListener(couponItemClickListener);
            holder.getView(R.id.tv_introduction).setVisibility(TextUtils.isEmpty(item.getIntroduction()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens the detail of a tapped coupon with mode 0 and the coupon's own receive type.
     */
    private View.OnClickListener couponItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.xwm_name);
            if (obj instanceof CouponViewData) {
                CouponViewData item = (CouponViewData) obj;
                getActivity().finish();

                // 查看优惠券
                CouponController.getInstance().openCouponDetail(getActivity(), item.getId().intValue(), 0, numberInput.getText().toString().trim(),
                        item.getReceiveType().intValue());

            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // The activity is finished and ShopController is told before the base class decides the
        // return value.
        getActivity().finish();
        ShopController.getInstance().handleBack(this);

        return super.onBackPressed();
    }

}
