/*
 * Shows a pull-to-refresh list of shop opportunities tied to one expert, identified by expertId.
 * newInstance puts the expert id and originating screen name into the fragment arguments; onCreate
 * reads them, and a saved state overrides them. Building the view finds the list layout,
 * configures its empty view and adapter, then wires row clicks, and onViewCreatedComplete starts
 * the first refresh. The adapter's onRefresh and onLoadMore ask ExpertController for pages, which
 * arrive through the EXPERT_OPPORTUNITY_LIST callbacks. A tapped row opens the shop transfer
 * detail through BrandSearchController and logs a statistics event keyed by the originating
 * screen.
 */
package com.xw.merchant.view.expert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.expert.ExpertOpportunityViewData;

/**
 * <p>Title: ExpertOpportunityListFragment.java</p>
 */
public class ExpertOpportunityListFragment extends BaseViewFragment{
    /**
     * Looked up in bindViews; setupList and setItemClickListener depend on it being set first.
     */
    private PullToRefreshLayout pullLayout;

    /**
     * Created in setupList and filled by updateViewWithSuccessData.
     */
    private ExpertOpportunityListAdapter adapter;
    /**
     * Expert whose opportunities are listed; 0 when no argument or saved value is present.
     */
    private int expertId;
    /**
     * Originating screen name; only three known values produce a logged event.
     */
    private String fromFragmentName;

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData, Bundle argsBundle) {
        // Only the opportunity-list action is handled; other registered actions fall through
        // untouched.
        if (ActionCode.EXPERT_OPPORTUNITY_LIST.matches(actionType)) {
            showNormalView();
            adapter.setData((ListResponse) responseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
                                       ActionType actionType, ErrorInfo error, Bundle argsBundle) {
        if (ActionCode.EXPERT_OPPORTUNITY_LIST.matches(actionType)) {
            // Unlike a plain toast, failure swaps the content for the error view and also shows
            // the error as a toast.
            showErrorView(error);
            showToast(error);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ExpertController.getInstance(), ActionCode.EXPERT_OPPORTUNITY_LIST);
    }

    /**
     * Use this factory instead of the constructor, since onCreate reads the id and origin only
     * from the arguments bundle.
     */
    public static ExpertOpportunityListFragment newInstance(int id, String fromFragmentName) {
        ExpertOpportunityListFragment expertOpportunityListFragment = new ExpertOpportunityListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("expertId", id);
        bundle.putString(BundleKeys.FROM_FRAGMENT, fromFragmentName);
        expertOpportunityListFragment.setArguments(bundle);
        return expertOpportunityListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The default of 0 covers arguments set without the "expertId" key.
            expertId = bundle.getInt("expertId", 0);
            fromFragmentName = bundle.getString(BundleKeys.FROM_FRAGMENT);
        }

        // Saved state wins over the arguments, matching the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            expertId = savedInstanceState.getInt("expertId", 0);
            fromFragmentName = savedInstanceState.getString(BundleKeys.FROM_FRAGMENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("expertId", expertId);
        outState.putString(BundleKeys.FROM_FRAGMENT, fromFragmentName);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initParams) {
        pullLayout.refresh();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_general_list, null);
        // Order matters: bindViews sets pullLayout, which the next two calls dereference.
        bindViews(view);
        setupList();
        setItemClickListener();
        return view;
    }

    private void bindViews(View view) {
        pullLayout = (PullToRefreshLayout) view.findViewById(R.id.xmw_ptrl_content);
    }

    protected void setupList() {
        pullLayout.setPullEnabled(true,true);
        // The empty-state image and text are set on the layout itself rather than through a custom
        // inflated view.
        pullLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        adapter = new ExpertOpportunityListAdapter(getActivity());
        pullLayout.setAdapter(adapter, true);
    }

    protected void setItemClickListener() {
        pullLayout.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object data = view.getTag(R.id.xw_data_item);
                if (data instanceof ExpertOpportunityViewData) {
                    ExpertOpportunityViewData opportunity = (ExpertOpportunityViewData) data;
                    // Opens the transfer detail for this opportunity id, passing the request code
                    // EXPERT_OPPORTUNITY_DETAIL.
                    BrandSearchController.getInstance().gotoTransferDetail(
                            ExpertOpportunityListFragment.this,
                            opportunity.getId(),
                            0,
                            0,
                            RequestCode.EXPERT_OPPORTUNITY_DETAIL);
                    if (!TextUtils.isEmpty(fromFragmentName)){
                        if (fromFragmentName.equals("NewMainFragment")){
                            ExpertOpportunityListFragment.this.logEvent("expertFromHomeActions", "首页到专家详情查看推荐铺源详情");
                        } else if (fromFragmentName.equals("TransferShopChannelFragment")){
                            ExpertOpportunityListFragment.this.logEvent("expertFromTransferActions", "转店快频道到专家详情查看推荐铺源详情");
                        } else if (fromFragmentName.equals("SitingChannelFragment")) {
                            ExpertOpportunityListFragment.this.logEvent("expertFromSitingActions", "选址通频道到专家详情查看推荐铺源详情");
                        }
                    }
                }
            }
        });
    }

    private class ExpertOpportunityListAdapter extends BaseListAdapter<ExpertOpportunityViewData> {
        public ExpertOpportunityListAdapter(Context context) {
            super(context, R.layout.xwm_layout_expert_opportunity_transfer_list_item);
        }
        @Override
        public void onRefresh() {
            // Both load calls send the expert id first and the logged-in user's id second.
            ExpertController.getInstance().loadOpportunityList(expertId, AccountController.getInstance().
                    getUserId());
        }

        @Override
        public void onLoadMore() {
            ExpertController.getInstance().loadMoreOpportunityList(expertId, AccountController.getInstance().
                    getUserId());
        }
        @Override
        public void bindView(ViewHolder holder, ExpertOpportunityViewData data) {
            // The tag is set before the null check, so a null item is tagged as null and its
            // clicks are ignored by the instanceof test.
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            if(data!=null){

                ImageView transferShopImageView = (ImageView) holder.getView(R.id.iv_transfershop);
                final TextView imgNumView = (TextView)holder.getView(R.id.tv_img_num);
                // The photo count badge appears only for a positive count; zero hides it entirely.
                if(data.getPhotoCount()>0){
                    imgNumView.setVisibility(View.VISIBLE);
                    imgNumView.setText(""+data.getPhotoCount());
                }else{
                    imgNumView.setVisibility(View.GONE);
                }
                //新上铺源显示
                (holder.getView(R.id.mIVIsNew)).setVisibility(data.isNew()?View.VISIBLE:View.GONE);
                // When the cover photo or its URL is missing, an empty string is passed and the
                // default transfer drawable is supplied for display.
                ComponentFactory.getInstance().getImageLoader().displayImage(transferShopImageView,(data.getCoverPhoto()!=null && (!TextUtils.isEmpty(data.getCoverPhoto().getUrl())))?data.getCoverPhoto().getUrl():"",
                        R.drawable.xwm_ic_main_transfer_info_default);
                // An operating type of 2 appends "招租" to the title, any other value "转让"; a title
                // "A" with type 2 shows "A招租".
                String operatingType = (data.getOperatingType() == 2) ? "招租" : "转让";
                holder.setText(R.id.tv_title, data.getTitle()+operatingType);
                holder.setText(R.id.tv_industry,data.getIndustryName());
                holder.setText(R.id.tv_tradeAreaName,data.getTradeAreaName());

                // The dot separator appears only when both the start and end dot texts are
                // non-empty.
                holder.getView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(data.getDotStartText()) || TextUtils.isEmpty(data.getDotEndText()) ? View.GONE : View.VISIBLE);

                // Area is shown with the square-metre suffix, so 80 becomes "80平米".
                holder.setText(R.id.tv_area, data.getArea() + "平米");
                // Rent is tested on its integer part: a rent of 1500 shows the rent text plus the
                // unit text, while 0.5 truncates to 0 and shows the negotiable string.
                holder.setText(R.id.tv_rent, data.getRent().intValue() > 0 ? data.getRentText() + RentUnit.getUnitText(ExpertOpportunityListFragment.this.getActivity(),data.getRentUnit()) : ExpertOpportunityListFragment.this.getResources().getString(R.string.xwm_search_opportunity_rent_negotiable));
                // Update time is turned into display text by MoneyFormatter.formatTime using the
                // activity as context.
                holder.setText(R.id.tv_time, MoneyFormatter.formatTime(ExpertOpportunityListFragment.this.getActivity(),data.getUpdateTime()));
            }
        }

    }

    /**
     * 保存事件
     * @param eventCode 事件编号
     * @param label 抓取说明
     */
    private void logEvent(String eventCode, String label){
        // Sends the event code and label to the statistics component from ComponentFactory, with
        // the host activity as context.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventCode, label);
    }
}
