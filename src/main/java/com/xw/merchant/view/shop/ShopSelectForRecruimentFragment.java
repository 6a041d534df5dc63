/*
 * Shows a list of shops for a recruitment choice and returns the tapped shop's id and name to the
 * calling activity. The first load is requested directly from onViewCreatedComplete with the
 * marker 5, and both update callbacks act only on responses whose extras carry "from_type" 5.
 * shopId starts as the current account's shop and decides which row is highlighted. selectType
 * comes from the parameter bundle and is passed to every controller request. Both values are saved
 * and restored across recreation.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;

/**
 * 选择门店
 * <p/>
 * <p>Title: ShopSelectForRecruimentFragment</p>
 */
public class ShopSelectForRecruimentFragment extends BaseViewFragment implements View.OnClickListener {

    private PullToRefreshLayout pullListView;    //列表控件引用
    private RecruimentShopAdapter adapter;    //列表适配器
    /**
     * Passed to every list request made by this screen and its adapter.
     */
    private int selectType;

    /**
     * Defaults to the current account's shop, so that shop is highlighted until the user picks
     * another.
     */
    private int shopId;

    private TextView titleView;

    private FragmentActivity activity;

    @Override
    protected void onRegisterControllerActions() {
        // Only this action code is delivered to the update callbacks.
        registerControllerAction(ShopController.getInstance(), ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extras) {
        if (ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment.equals(actionType)) {
            // extras must be non-null for this action. A missing "from_type" reads as 0 and is
            // ignored, as is any other value than the 5 sent from onViewCreatedComplete.
            if (extras.getInt("from_type") == 5) {
                // Clears both the dialog and the loading view before the list is filled.
                hideLoadingDialog();
                showNormalView();
                ListResponse responseData = (ListResponse) data;
                adapter.setData(responseData);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle extras) {
        if (ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment.equals(actionType)) {
            // A failure for this screen replaces the loading view shown in onViewCreatedComplete
            // with the error view, which toasts and retries on a tap.
            if (extras.getInt("from_type") == 5) {
                showErrorView(error);
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState, Object intentData) {
        // The loading view stays up until a callback carrying "from_type" 5 arrives.
        showLoadingView();
        // The 5 here is the value both update callbacks compare with extras "from_type".
        ShopController.getInstance().getRecruitmentShopList(selectType, 5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Requires a current account to be present when the fragment is created.
        shopId = AccountController.getInstance().getCurrentAccount().getShopId();
        Bundle b = getActivityParamBundle();
        if (b != null) {
            selectType = b.getInt("shop_select_type");
        }
        // Saved state is read last, so after recreation it overrides both the bundle's type and
        // the account's shop id.
        if (savedInstanceState != null) {
            selectType = savedInstanceState.getInt("shop_select_type");
            shopId = savedInstanceState.getInt("shop_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones read back in onCreate.
        outState.putInt("shop_select_type", selectType);
        outState.putInt("shop_id", shopId);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        tb.showDivider = false;
        tb.backgroundColorRes = R.color.xw_white;
        tb.setTitle("");
        return tb;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_shop_select, null);
        bindViews(view);
        setupAdapter();
        setupItemClick();
        return view;
    }

    private void bindViews(View view) {
        pullListView = (PullToRefreshLayout) view.findViewById(R.id.mlistView);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    private void setupAdapter() {
        pullListView.setPullEnabled(false, true);
        adapter = new RecruimentShopAdapter(activity);
        pullListView.setAdapter(adapter, true);
        // The title is fixed and does not depend on selectType.
        titleView.setText("选择店铺");
    }

    private void setupItemClick() {
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object data = view.getTag(R.id.xw_data_item);
                if (data instanceof RecruitmentShopData) {
                    RecruitmentShopData sd = (RecruitmentShopData) data;
                    // Add-shop rows (id 0) and non-positive ids do nothing when tapped. Only a
                    // positive shop id returns a result.
                    if (sd.getShopId() > 0) {
                        shopId = sd.getShopId();
                        Intent i = new Intent();
                        i.putExtra("shop_id", sd.getShopId());
                        i.putExtra("shopname", sd.getShopName());
                        // The result code is RequestCode.SHOP_SELECT_FOR_RECRUITMENT, with the
                        // extras "shop_id" and "shopname".
                        getActivity().setResult(RequestCode.SHOP_SELECT_FOR_RECRUITMENT, i);
                        getActivity().finish();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * Renders recruitment shops in the same item layout as the shop picker. Refresh and load-more
     * both re-request by selectType alone.
     */
    private class RecruimentShopAdapter extends BaseListAdapter<RecruitmentShopData> {

        /**
         * 构造器
         *
         * @param context 上下文对象
         */
        public RecruimentShopAdapter(Context context) {
            super(context, R.layout.xwm_layout_shop_select_item);
        }

        @Override
        public void onRefresh() {
            ShopController.getInstance().refreshRecruitmentShopList(selectType);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreRecruitmentShopList(selectType);
        }

        @Override
        public void bindView(ViewHolder holder, RecruitmentShopData item) {
            // The tag lets setupItemClick recover the RecruitmentShopData for a tapped row.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            // A shop id of 0 turns the row into the add-shop block, whose parts are sent to this
            // fragment's empty onClick.
            if (item.getShopId() == 0) {
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.GONE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop).setOnClickListener(ShopSelectForRecruimentFragment.this);
                holder.getView(R.id.tv_add_find_shop_info).setOnClickListener(ShopSelectForRecruimentFragment.this);
            } else {
                holder.getView(R.id.ll_shop_info_item).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_add_shop_item).setVisibility(View.GONE);

                // The red outline marks the current or restored shopId. Every other row is reset
                // to gray, because views are recycled.
                if (shopId == item.getShopId()) {
                    holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_red_stroke_white_bg);
                } else {
                    holder.getView(R.id.ll_shop_info_item).setBackgroundResource(R.drawable.xwm_sp_round_gray_stroke_white_bg);
                }

                holder.setText(R.id.tv_shop_name, item.getShopName());
                // The district name is placed directly before the address, with no separator.
                holder.setText(R.id.tv_shop_address, item.getDistrictName() + item.getAddress());
                // No authorization badge is ever shown on this screen.
                holder.getView(R.id.tv_shop_status).setVisibility(View.GONE);
            }
        }
    }
}
