/*
 * Shows a pull-to-refresh list of search results for one customer keyword, using one of two list
 * kinds chosen by a plugin id in the activity's parameter bundle. onCreate reads the keyword and
 * plugin id. onCreateContentView injects the views, builds one SearchQueryObject and attaches the
 * adapter that matches the plugin id. onViewCreatedComplete starts a refresh on the layout, and
 * the adapters' onRefresh and onLoadMore send the query to OpportunityController. Results return
 * through the registered Search_Transfer and Search_Siting actions, which fill the adapter or show
 * the error view. A row click reads back the bean bound to that row and opens the detail page for
 * the same plugin kind.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.parameter.opportunity.SearchQueryObject;
import com.xw.merchant.protocolbean.service.SearchSitingItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.history.HistoryItem;
import com.xw.merchant.viewdata.search.TransferItemData;

import java.math.BigDecimal;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ListResponse;

/**
 * opportunity-机会点-页面
 */
public class DynamicCustomerOpportunityListFragment extends BaseViewFragment {
    /**
     * Filled by ViewUtils.inject in initView, so it is null until onCreateContentView has run.
     */
    @ViewInject(R.id.xmw_ptrl_content)
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set in initView before initAdapter runs, so the adapters are built with a non-null context;
     * TransferAdapter also reads it to get the rent unit text.
     */
    private Activity activity = null;//当前Activity

    /**
     * 城市ID，默认为0
     */
    private int cityId = 0;
    /**
     * Created only when pluginId equals the FindShop value; it stays null otherwise.
     */
    private SitingAdapter sitingAdapter;// 适配器
    /**
     * Created only when pluginId equals the TransferShop value; it stays null otherwise.
     */
    private TransferAdapter transferAdapter;// 转让网适配器
    /**
     * Built once in initAdapter and shared by both adapters, so every refresh and load-more sends
     * the same order, city, keyword and mobile-only settings.
     */
    private SearchQueryObject queryObject;// 搜索参数
    private String keyword;// 搜索关键字
    /**
     * Decides both which adapter is built and how a row click is handled. A null id or an
     * unmatched id gives no adapter at all.
     */
    private String pluginId;// 插件id
    /**
     * History key passed to OpportunityController.isInHistory, which decides whether a row is
     * drawn as activated.
     */
    private String historyKey = "NewMainFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle may be null; keyword and pluginId then stay null and no adapter is attached.
        Bundle mBundle = getActivityParamBundle();
        if (mBundle != null) {
            keyword = mBundle.getString(BundleKeys.CUSTOMER_KEY);
            // The plugin id is read with a literal key rather than a BundleKeys constant, so the
            // caller must use exactly this key.
            pluginId = mBundle.getString("PLUGIN_ID");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not applied
        // against the container.
        View contentView = inflater.inflate(R.layout.xwm_frag_general_list, null);
        // initView must come before initAdapter, because initAdapter needs the injected layout and
        // the activity field.
        initView(contentView);
        initAdapter();
        return contentView;
    }

    /**
     * 初始化
     *
     * @param view – 查找view用
     */
    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    /**
     * Each equals call is made on the PluginType value, so a null pluginId just matches neither
     * branch instead of throwing.
     */
    private void initAdapter() {
        // 设置初始查询的参数
        queryObject = new SearchQueryObject();
        queryObject.setOrderBy(1);
        // cityId is never changed in this class, so the query always carries its initial value.
        queryObject.setCityId(cityId);// 市区id
        queryObject.setKeyword(keyword);// 搜索关键字
        queryObject.setOnlyMobile(true);// 是否只显示手机号机会点
        // 设置适配器
        if (PluginType.TransferShop.getValue().equals(pluginId)) {
            // Both adapters use this same row layout, so SitingAdapter has to hide the image and
            // label views that only transfer rows fill.
            transferAdapter = new TransferAdapter(activity, R.layout.xwm_layout_customer_transfer_list_item);
            pullToRefreshLayout.setAdapter(transferAdapter, true);
            // Empty and error layouts are set after the adapter, on the same layout in both
            // branches.
            pullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
            pullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
        } else if (PluginType.FindShop.getValue().equals(pluginId)) {
            sitingAdapter = new SitingAdapter(activity, R.layout.xwm_layout_customer_transfer_list_item);
            pullToRefreshLayout.setAdapter(sitingAdapter, true);
            pullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
            pullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // 页面标题
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_opportunity_list));
        return titleBar;
    }

    /**
     * 开始加载列表数据
     */
    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initResult) {
        // The first load goes through the layout's refresh rather than a direct controller call,
        // so it follows the same path as a pull-down.
        pullToRefreshLayout.startRefresh();
    }

    /**
     * Both actions are registered whatever the plugin id is. Each success branch dereferences its
     * own adapter, so only the search of the active kind may be issued.
     */
    @Override
    protected void onRegisterControllerActions() {
        // 注册查询转让网数据和余地数据的action
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Search_Transfer, ActionCode.Search_Siting);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle toPageBundle) {
        // 成功更新数据
        if (ActionCode.Search_Siting.matches(actionType)) {
            // Safe only when pluginId is FindShop, because sitingAdapter is null in every other
            // case.
            sitingAdapter.setData((ListResponse) data);
            showNormalView();
        }else if (ActionCode.Search_Transfer.matches(actionType)) {
            transferAdapter.setData((ListResponse) data);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle toPageBundle) {
        // 错误信息提示
        if (ActionCode.Search_Siting.matches(actionType)) {
            // Both branches show the error view only; the adapter's existing data is not touched
            // here.
            showErrorView(error);
        }else if (ActionCode.Search_Transfer.matches(actionType)) {
            showErrorView(error);
        }
    }

    /**
     * 余地Adapter
     */
    private class SitingAdapter extends BaseListAdapter<SearchSitingItemBean> {
        public SitingAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            // Refresh sends the whole query as a JSON object; load-more sends the same object to
            // the "more" variant.
            OpportunityController.getInstance().searchSiting(queryObject.toJSONObject());
        }

        @Override
        public void onLoadMore() {
            OpportunityController.getInstance().searchSitingMore(queryObject.toJSONObject());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bindView(ViewHolder holder, SearchSitingItemBean bean) {
            // A null bean leaves the recycled row as it was, with no views updated.
            if (bean != null) {
                ImageView transferShopIcon = (ImageView) holder.getView(R.id.iv_transfershop);
                ImageView mIvOffical = (ImageView) holder.getView(R.id.iv_retal_merchant_label);
                // Siting results have no shop image or merchant label, so both views are hidden in
                // every siting row.
                mIvOffical.setVisibility(View.GONE);
                transferShopIcon.setVisibility(View.GONE);
                // The "new" badge follows isHasCharged for siting rows.
                holder.getView(R.id.mIVIsNew).setVisibility(bean.isHasCharged() ? View.VISIBLE : View.GONE);

                TextView title = (TextView) holder.getView(R.id.tv_title);
                title.setText(bean.getTitle());

                TextView industry = (TextView) holder.getView(R.id.tv_industry);
                // Only the first district name is shown, and it goes into the view with id
                // tv_industry. A null or empty list shows the unknown text.
                if (bean.getDistrictName() != null && bean.getDistrictName().size() > 0) {
                    industry.setText(bean.getDistrictName().get(0));
                } else {
                    industry.setText(getString(R.string.xwm_unknow));
                }

                TextView tradeAreaName = (TextView) holder.getView(R.id.tv_tradeAreaName);
                // The industry name goes into the view with id tv_tradeAreaName, and null falls
                // back to the unknown text.
                if (bean.getIndustryName() != null) {
                    tradeAreaName.setText(bean.getIndustryName());
                } else {
                    tradeAreaName.setText(getString(R.string.xwm_unknow));
                }

                TextView area = (TextView) holder.getView(R.id.tv_area);
                // Example: min area 50 and max area 120 show "50-120平米".
                area.setText(bean.getMinArea() + "-" + bean.getMaxArea() + "平米");

                TextView rent = (TextView) holder.getView(R.id.tv_rent);
                // compareTo ignores scale, so both 0 and 0.00 as the maximum rent show the
                // negotiable text. Otherwise, a minimum of 3000 and a maximum of 5000 show
                // "3000-5000" followed by the unit text for rentMeasure.
                rent.setText(bean.getMaxRentFixed().compareTo(new BigDecimal(0)) == 0 ? getString(R.string.xwm_search_opportunity_rent_negotiable)
                        : bean.getMinRentFixed() + "-" + bean.getMaxRentFixed() + RentUnit.getUnitText(getActivity(), bean.getRentMeasure()));


                TextView time = (TextView) holder.getView(R.id.tv_time);
                time.setText(MoneyFormatter.formatTime(getActivity(), bean.getUpdateTime()));

                // Both branches are needed because row views are recycled; without the else, a
                // reused row would stay activated.
                if (OpportunityController.getInstance().isInHistory(historyKey, new HistoryItem(bean.getId()))) {
                    holder.getView(R.id.rl_content).setActivated(true);
                } else {
                    holder.getView(R.id.rl_content).setActivated(false);
                }

                // 设置跳转触发的事件
                holder.getConvertView().setTag(R.id.xw_data_item, bean);
                // The bean is kept in the row's tag under R.id.xw_data_item, and itemClickListener
                // reads it back from there.
                holder.getConvertView().setOnClickListener(itemClickListener);

                // 分割线
                if (holder.getPosition() == getCount() - 1) {
                    // The last row hides its divider. Every other row shows it again, because the
                    // view may have been the last row before it was recycled.
                    holder.getView(R.id.l_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.l_line).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 转让网Adapter
     */
    private class TransferAdapter extends BaseListAdapter<TransferItemData> {
        public TransferAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void onRefresh() {
            OpportunityController.getInstance().searchTransfer(queryObject.toJSONObject());
        }

        @Override
        public void onLoadMore() {
            OpportunityController.getInstance().searchTransferMore(queryObject.toJSONObject());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bindView(ViewHolder holder, TransferItemData bean) {
            // Rent shows the negotiable text only when the rent's string form is exactly "0".
            // Otherwise it is formatted by MoneyFormatter and followed by the unit text for
            // rentUnit.
            if (bean != null) {
                // 店铺图片
                ImageView iv_transfershop = (ImageView) holder.getView(R.id.iv_transfershop);
                // 零售商户标识
                ImageView mIvRetalMerchant = (ImageView) holder.getView(R.id.iv_retal_merchant_label);
                // The retail merchant label is shown only when the publisher type equals 2.
                mIvRetalMerchant.setVisibility(bean.getPublisherType() == 2 ? View.VISIBLE : View.GONE);

                //是否是新转让
                holder.getView(R.id.mIVIsNew).setVisibility(bean.isNew() ? View.VISIBLE : View.GONE);

                // 设置图片地址
                ComponentFactory.getInstance().getImageLoader().displayImage(iv_transfershop, bean.getImageUrl() != null ? bean.getImageUrl() : "", R.drawable.xwm_ic_main_transfer_info_default);

                // 标题
                holder.setText(R.id.tv_title, bean.getTitle());
                // 行业/地区
                holder.setText(R.id.tv_industry, bean.getIndustryName());
                // When a district name exists it is joined directly in front of the trade area.
                // District "A" and trade area "B" give "AB"; an empty district gives "B".
                holder.setText(R.id.tv_tradeAreaName, TextUtils.isEmpty(bean.getDistrictName()) ? bean.getTradeAreaName() : bean.getDistrictName() + bean.getTradeAreaName());
                // 分隔点
                View mTvDot = holder.getView(R.id.tv_dot);
                // The dot between the two texts appears only when both the industry name and the
                // trade area name are non-empty.
                mTvDot.setVisibility(TextUtils.isEmpty(bean.getIndustryName()) ? View.GONE : TextUtils.isEmpty(bean.getTradeAreaName()) ? View.GONE : View.VISIBLE);
                // 面积大小
                holder.setText(R.id.tv_area, bean.getArea() + "平米");
                // 租金
                holder.setText(R.id.tv_rent,
                        bean.getRent().toString().equals("0") ? getString(R.string.xwm_search_opportunity_rent_negotiable) : MoneyFormatter.formatDecimal(bean.getRent()) + RentUnit.getUnitText(activity, bean.getRentUnit()));
                // 更新时间
                holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), bean.getUpdateTime()));

                // The same history check as in the siting rows, with both branches needed because
                // row views are reused.
                if (OpportunityController.getInstance().isInHistory(historyKey, new HistoryItem(bean.getId()))) {
                    holder.getView(R.id.rl_content).setActivated(true);
                } else {
                    holder.getView(R.id.rl_content).setActivated(false);
                }
                // 设置跳转触发的事件
                holder.getConvertView().setTag(R.id.xw_data_item, bean);
                holder.getConvertView().setOnClickListener(itemClickListener);

                // 分割线
                if (holder.getPosition() == getCount() - 1) {
                    holder.getView(R.id.l_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.l_line).setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Shared by both adapters and created when the field is initialised, so it exists before any
     * row is bound. It checks pluginId again to know which bean type is stored in the tag, and
     * casts the tag to that type.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PluginType.TransferShop.getValue().equals(pluginId)) {
                TransferItemData tag = (TransferItemData) v.getTag(R.id.xw_data_item);
                // The transfer id and the OPPORTUNITY_DETAIL request code are passed with the
                // fragment itself as the caller.
                OpportunityController.getInstance().openTransferDetail(DynamicCustomerOpportunityListFragment.this, tag.getId(), 0, 0, RequestCode.OPPORTUNITY_DETAIL);
            } else if (PluginType.FindShop.getValue().equals(pluginId)) {
                SearchSitingItemBean tag = (SearchSitingItemBean) v.getTag(R.id.xw_data_item);
                // Same call shape as the transfer branch, but it opens the siting detail with the
                // siting bean's id.
                OpportunityController.getInstance().openSitingDetail(DynamicCustomerOpportunityListFragment.this, tag.getId(), 0, 0, RequestCode.OPPORTUNITY_DETAIL);
            }
        }
    };

}
