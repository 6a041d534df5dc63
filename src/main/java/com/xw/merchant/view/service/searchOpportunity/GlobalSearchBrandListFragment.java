/*
 * Lists brands that match a search keyword, with paging and a hotline call dialog. newInstance
 * stores the keyword in the arguments, and onViewCreatedComplete reads it, shows it in the empty
 * view and starts the search. The adapter's refresh and load-more hooks repeat the search using
 * the current keyword field, which setKeyword replaces. Each successful search result triggers a
 * hotline request, and the number is kept in hotline. The free-consultation button on each row
 * shows a call dialog only once that number is known.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.DialogInterface;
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
import com.xw.base.util.PhoneUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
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
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.fwcore.model.StringData;

/**
 * 关键字搜索品牌
 * 
 */
public class GlobalSearchBrandListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener, SearchKeywordListener {
    private String className = "";
    private FragmentActivity activity;

    private String keyword;
    private PullToRefreshLayout listLayout;
    private TextView emptyKeywordView;

    private BrandAdapter brandAdapter;
    /**
     * Set in bindViews and used both as the adapter context and when dialing.
     */
    private FragmentActivity hostActivity;

    /**
     * Stays empty until a hotline response with a non-empty value arrives, and the dialog is not
     * shown while it is empty.
     */
    private String hotline = "";

    /**
     * 点击热线弹窗的响应
     */
    private View.OnClickListener consultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHotlineDialog();
        }
    };
    /**
     * The negative button is the call action: setButtons lists cancel first and call second,
     * and this listener dials on BUTTON_NEGATIVE.
     */
    private DialogButtonListener hotlineDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {// 联系热线
                // Dials whatever number is stored when the button is pressed.
                PhoneUtil.call(hostActivity, hotline);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        className = getClass().getSimpleName();
        // This list is embedded in a search screen, so it has no title bar of its own.
        super.hideTitleBar();
    }

    /**
     * 创建一个实例，传入相应参数
     *
     * @return GlobalSearchBrandListFragment 实例
     */
    public static GlobalSearchBrandListFragment newInstance(String keyword) {
        GlobalSearchBrandListFragment f = new GlobalSearchBrandListFragment();
        Bundle bundle = new Bundle();
        // The "name" key must match the one read in onViewCreatedComplete.
        bundle.putString("name", keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_Brand);
        super.registerControllerAction(BrandController.getInstance(), ActionCode.Brand_Get_Hotline);
    }

    @Override
    public void onViewCreatedComplete(View root, Bundle savedInstanceState, Object data) {

        // Needs arguments set through newInstance.
        keyword = getArguments().getString("name");
        emptyKeywordView.setText(keyword);
        BrandSearchController.getInstance().searchBrand(keyword);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xwm_frag_nationwide_brand_list, null);
        bindViews(root);
        setListeners();
        setupAdapter();
        return root;
    }

    private void bindViews(View root) {
        // The empty view is inflated on its own so its keyword label can be updated on each new
        // search.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_datanull, null);
        emptyKeywordView = (TextView) emptyView.findViewById(R.id.tv_keyword);
        hostActivity = getActivity();
        listLayout = (PullToRefreshLayout) root.findViewById(R.id.lv_nationwide_brand);
        listLayout.setViewEmpty(emptyView);
    }

    private void setListeners() {
        listLayout.setOnItemClickListener(this);
    }

    private void setupAdapter() {
        brandAdapter = new BrandAdapter(hostActivity, R.layout.xwm_layout_nationwide_brand_list_item);
        listLayout.setAdapter(brandAdapter, true);
        listLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data, Bundle extraData) {
        if (ActionCode.Global_Search_Brand.matches(action)) {
            // Result data is handed to the adapter as a ListResponse.
            brandAdapter.setData((ListResponse) data);
            showNormalView();
            // The hotline is requested again after every successful search result.
            BrandController.getInstance().requestHotline();

        } else if (ActionCode.Brand_Get_Hotline.equals(action)) {
            StringData response = (StringData) data;
            if (!TextUtils.isEmpty(response.getValue())) {
                // An empty reply is ignored, so an earlier number is kept.
                hotline = MoneyFormatter.formatPart(response.getValue(), 0);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo errorInfo, Bundle extraData) {
        if (ActionCode.Global_Search_Brand.matches(action)) {
            brandAdapter.setError(errorInfo);
            // A failed search puts the error into both the adapter and the page.
            showErrorView(errorInfo);
        } else if (ActionCode.Brand_Get_Hotline.matches(action)) {
            // A hotline failure only shows its message; the search results stay.
            showToast(errorInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before the adapter lookup, so position 1 maps
        // to the first brand.
        BrandItemData brandItemData = brandAdapter.getItem(position - 1);
        BrandController.getInstance().gotoBrandDetail(this, brandItemData.getId(), RequestCode.BRAND_DETAILS);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The keyword is assigned before refresh because onRefresh reads the field, not a
        // parameter.
        listLayout.refresh();
        emptyKeywordView.setText(keyword);
    }

    private class BrandAdapter extends BaseListAdapter<BrandItemData> {
        public BrandAdapter(Context context, int res) {
            super(context, res);
        }

        @Override
        public void onRefresh() {
            BrandSearchController.getInstance().searchBrand(keyword);
        }

        @Override
        public void onLoadMore() {
            BrandSearchController.getInstance().loadMoreBrand(keyword);
        }

        @Override
        public void bindView(ViewHolder viewHolder, BrandItemData data) {
            if (data == null)
                return;
            // The row view is tagged with its brand item under xw_data_item.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, data);
            viewHolder.setText(R.id.tv_brandname, data.getBrandName());
            viewHolder.setText(R.id.tv_investment_amount, data.getInvestmentAmount());
            viewHolder.setText(R.id.tv_sub_industry, data.getSubIndustry());
            // Store count drives both the separator dot and the label, e.g. 0 hides the dot and
            // clears the text, while 12 shows "门店12家".
            viewHolder.getView(R.id.tv_point).setVisibility((data.getStoreCount() > 0 ? View.VISIBLE : View.GONE));
            viewHolder.setText(R.id.tv_area_range, data.getStoreCount() > 0 ? "门店" + data.getStoreCount() + "家" : "");
            viewHolder.getView(R.id.iv_investment_certification).setVisibility(data.getCertifiedFlag() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.getView(R.id.rr_cooperation).setVisibility(data.getCooperationFlag() > 0 ? View.VISIBLE : View.GONE);
            // Every row shares one listener, and the dialog it opens does not depend on the row.
            viewHolder.getView(R.id.rr_free_consultation).setOnClickListener(consultClickListener);
            // A missing logo passes an empty URL, and the loader shows the error drawable.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) viewHolder.getView(R.id.iv_ser_op_icon),
                    data.getLogo() != null ? data.getLogo().getUrl() : "",
                    R.drawable.xw_ic_item_error);

        }

    }

    /**
     * 显示热线电话确认框
     */
    private void showHotlineDialog() {
        if (!TextUtils.isEmpty(hotline)) {
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            dialog.setMessage("招商热线  \n" + hotline);
            // Cancel is listed first and call second, matching the listener that dials on the
            // negative button.
            dialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_consumptioncan_call));
            dialog.setButtonListener(hotlineDialogListener);
            dialog.show();
        }
    }
}
