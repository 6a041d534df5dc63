/*
 * Shows a keyword search summary in four sections (transfers, rents, brands, news), each cut to at
 * most two rows, with a "more" link that switches the enclosing search manager to the matching
 * tab. Once the view exists, the keyword is read from the arguments and a hot-information request
 * is sent for the fixed city; a successful reply fills the four section adapters, picks between
 * the results header and the no-data layout, and then asks for the hotline number. The sections
 * live in a header view added to the pull-to-refresh list, whose own adapter only holds one
 * placeholder row and re-sends the request on refresh. Rows of all four adapters forward taps to
 * one shared listener, which routes by the tapped item's runtime type.
 */
package com.xw.merchant.view.service.searchOpportunity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.PhoneUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.activity.CommonActivity;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.protocolbean.opportunity.GlobalSearchOpportunityInfoBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.home.RentInfoData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.m.HotInfoData;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.StringData;

/**
 * Description:全局搜索热门信息列表页面
 */
public class GlobalSearchHotInformationListFragment extends BaseViewFragment implements SearchKeywordListener {

    /**
     * These injected fields are filled by ViewUtils.inject(this, headerView) in initViews, so they
     * resolve inside the header layout, not the fragment root, and stay null until that call has
     * run.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_transfer_info)
    private CustomListView transferInfoListView;//转让列表
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_rent_info)
    private CustomListView rentInfoListView;//出租列表
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_brand_info)
    private CustomListView brandInfoListView;//品牌商列表
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_news_info)
    private CustomListView newsInfoListView;//新闻列表

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_transfer_info_more)
    private TextView transferMoreText;//转让查看更多
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_rent_info_more)
    private TextView rentMoreText;//出租查看更多
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_brand_info_more)
    private TextView brandMoreText;//品牌商查看更多
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.tv_news_info_more)
    private TextView newsMoreText;//新闻查看更多

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_transfer_layout)
    private LinearLayout transferLayout;//转让布局
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_rent_layout)
    private LinearLayout rentLayout;//出租布局
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_brand_layout)
    private LinearLayout brandLayout;//品牌商布局
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_news_layout)
    private LinearLayout newsLayout;//新闻布局

    /**
     * Filled from the fragment's own layout in initViews; its list hosts headerView and the
     * placeholder row.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private RelativeLayout nullDataLayout;
    /**
     * Drives the pull-to-refresh list: its onRefresh issues the search request and its single row
     * is toggled by updateEmptyState.
     */
    private DataNullAdapter dataNullAdapter;

    private TransferInfoAdapter transferInfoAdapter;//转让适配器
    private RentInfoAdapter rentInfoAdapter;//出租适配器
    private MerchantInfoAdapter brandInfoAdapter;//品牌商适配器
    private NewsInfoAdapter newsInfoAdapter;//新闻适配器

    private Context context;
    private FragmentActivity activity;
    /**
     * Computed once when the fragment object is built: the account's city id, or the city
     * manager's default city when the account reports 0. Nothing in this class reassigns it, so
     * later refreshes and setKeyword reuse the same city.
     */
    private int cityId = AccountController.getInstance().getCurrentAccount().getCityId() == 0 ? ComponentFactory.getInstance().getCityManager().getDefaultCityId() : AccountController.getInstance().getCurrentAccount().getCityId();//城市id
    /**
     * Stays empty until onViewCreatedComplete reads the argument; setKeyword replaces it before
     * refreshing, and it is echoed in the no-data layout.
     */
    private String keyword = "";
    /**
     * Used as the namespace for read records in addReadRecord and hasReadRecord, so the transfer
     * and rent rows share one set of read marks.
     */
    private String tag = GlobalSearchHotInformationListFragment.class.getSimpleName();

    /**
     * Inflated in initViews without a parent; it holds the four sections and is attached as a list
     * header only when at least one section has data.
     */
    private View headerView = null;
    private TextView keywordText = null;

    /**
     * Empty until a Brand_Get_Hotline success with a non-empty value; while empty,
     * showHotlineDialog does nothing.
     */
    private String hotlinePhone = "";//热线号码


    /**
     * The keyword is stored under "name", the same key onViewCreatedComplete reads back; both
     * places must change together.
     */
    public static GlobalSearchHotInformationListFragment newInstance(String keyword) {
        GlobalSearchHotInformationListFragment fragment = new GlobalSearchHotInformationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept here because the adapters built in initViews take this context, and
        // onCreate runs before onCreateContentView.
        hideTitleBar();
        context = getActivity();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params of the root come from the container set by
        // the base fragment rather than from this call.
        View view = inflater.inflate(R.layout.xwm_frag_global_search_hot_information, null);
        // initViews must run before bindClickListeners, because the "more" text views only exist
        // after the header injection inside initViews.
        initViews(view);
        bindClickListeners();
        return view;
    }

    /**
     * 绑定相应的click监听
     */
    private void bindClickListeners() {
        transferMoreText.setOnClickListener(transferMoreClickListener);
        rentMoreText.setOnClickListener(rentMoreClickListener);
        brandMoreText.setOnClickListener(brandMoreClickListener);
        newsMoreText.setOnClickListener(newsMoreClickListener);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        //空数据页面
        LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_coupons_datanull, null);
        // The placeholder adapter is created before the pull layout is found, so it can be handed
        // to setAdapter a few lines below.
        dataNullAdapter = new DataNullAdapter(getActivity());

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.xwm_ptr_layout);
        nullDataLayout = (RelativeLayout) view.findViewById(R.id.rl_null_data);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_hot_information_header, null);
        // Looked up inside the no-data layout, where the keyword is shown when all four lists come
        // back empty.
        keywordText = (TextView) nullDataLayout.findViewById(R.id.tv_keyword);

        // The pull-to-refresh list is driven only by the placeholder adapter; the real content
        // reaches the screen through headerView.
        pullToRefreshLayout.setAdapter(dataNullAdapter, true);
        // Injection has to come before the setAdapter calls below, since every list view and
        // "more" text is null until it runs.
        com.lidroid.xutils.ViewUtils.inject(this, headerView);

        //转让列表信息
        transferInfoAdapter = new TransferInfoAdapter(context);
        transferInfoListView.setAdapter(transferInfoAdapter);

        //出租列表信息
        rentInfoAdapter = new RentInfoAdapter(context);
        rentInfoListView.setAdapter(rentInfoAdapter);

        //品牌商列表信息
        brandInfoAdapter = new MerchantInfoAdapter(context);
        brandInfoListView.setAdapter(brandInfoAdapter);
        //新闻列表信息
        newsInfoAdapter = new NewsInfoAdapter(context);
        newsInfoListView.setAdapter(newsInfoAdapter);

        // Saved so the hotline dialog listener has an activity to dial from.
        activity = getActivity();
    }


    @Override
    protected void onRegisterControllerActions() {
        // Replies to these two actions arrive in updateViewWithSuccessData and
        // updateViewWithFailData below.
        registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_Hot_Information);
        registerControllerAction(BrandController.getInstance(), ActionCode.Brand_Get_Hotline);
    }


    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData data, Bundle bundle) {
        // Each successful search reply refills all four sections, swaps between the results header
        // and the no-data layout, and then requests the hotline again.
        if (ActionCode.Global_Search_Hot_Information.matches(actionType)) {
            HotInfoData hotInfoData = (HotInfoData) data;
            List<TransferInfoData> transferInfoDataList = hotInfoData.getTransferList();

            // A null or empty list hides the whole section, title and "more" link included.
            if (transferInfoDataList != null && transferInfoDataList.size() > 0) {
                transferLayout.setVisibility(View.VISIBLE);
                // The link visibility is decided from the full size before trimming: with 5 items
                // it shows, with exactly 2 it hides and no removal happens.
                transferMoreText.setVisibility(transferInfoDataList.size() > 2 ? View.VISIBLE : View.GONE);
                while (transferInfoDataList.size() > 2) {
                    // Removing index 2 while the list has more than two items trims it down to
                    // the first two elements. The more link visibility is
                    // set first, from the untrimmed size, so it reflects whether the server
                    // returned more than two.
                    transferInfoDataList.remove(2);
                }
                transferInfoAdapter.setData(transferInfoDataList);
            } else {
                transferLayout.setVisibility(View.GONE);
            }

            // Rent entries use the same TransferInfoData type as transfers but feed the separate
            // rent adapter.
            List<TransferInfoData> rentInfoDataList = hotInfoData.getRentList();

            if (rentInfoDataList != null && rentInfoDataList.size() > 0) {
                rentLayout.setVisibility(View.VISIBLE);
                // Example: 3 rent items make the link visible, then one removal of index 2 leaves
                // 2 rows for the adapter.
                rentMoreText.setVisibility(rentInfoDataList.size() > 2 ? View.VISIBLE : View.GONE);
                while (rentInfoDataList.size() > 2) {
                    rentInfoDataList.remove(2);
                }
                rentInfoAdapter.setData(rentInfoDataList);
            } else {
                rentLayout.setVisibility(View.GONE);
            }

            // Brand rows go through the same show, trim-to-two and "more" steps as the sections
            // above.
            List<BrandItemData> brandInfoDataList = hotInfoData.getBrandList();
            if (brandInfoDataList != null && brandInfoDataList.size() > 0) {
                brandLayout.setVisibility(View.VISIBLE);
                brandMoreText.setVisibility(brandInfoDataList.size() > 2 ? View.VISIBLE : View.GONE);
                while (brandInfoDataList.size() > 2) {
                    brandInfoDataList.remove(2);
                }
                brandInfoAdapter.setData(brandInfoDataList);
            } else {
                brandLayout.setVisibility(View.GONE);
            }

            // News rows follow the same rule; the empty checks below reuse these list references
            // after trimming, which does not change empty versus non-empty.
            List<NewsInfoData> newsInfoDataList = hotInfoData.getNewsList();

            if (newsInfoDataList != null && newsInfoDataList.size() > 0) {
                newsLayout.setVisibility(View.VISIBLE);
                newsMoreText.setVisibility(newsInfoDataList.size() > 2 ? View.VISIBLE : View.GONE);
                while (newsInfoDataList.size() > 2) {
                    newsInfoDataList.remove(2);
                }
                newsInfoAdapter.setData(newsInfoDataList);
            } else {
                newsLayout.setVisibility(View.GONE);
            }

            // Only when every one of the four lists is null or empty does the no-data layout
            // replace the pull-to-refresh list and show the searched keyword.
            if ((newsInfoDataList == null || newsInfoDataList.size() == 0) && (brandInfoDataList == null || brandInfoDataList.size() == 0) && (rentInfoDataList == null || rentInfoDataList.size() == 0) && (transferInfoDataList == null || transferInfoDataList.size() == 0)) {
                pullToRefreshLayout.setVisibility(View.GONE);
                nullDataLayout.setVisibility(View.VISIBLE);
                keywordText.setText(keyword);
                // false keeps the placeholder row visible in this case, though its list is hidden
                // at this point.
                updateEmptyState(false);
            } else {
                nullDataLayout.setVisibility(View.GONE);
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                // Removing before adding keeps repeated successes, such as pull refreshes or new
                // keywords, from stacking duplicate copies of the header.
                pullToRefreshLayout.getListView().removeHeaderView(headerView);
                pullToRefreshLayout.getListView().addHeaderView(headerView);
                // true hides the placeholder row, so only the header's sections show in the list.
                updateEmptyState(true);
            }

            //获取热线号码
            BrandController.getInstance().requestHotline();


        } else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
            // A null or empty value leaves any earlier hotline number in place; otherwise it is
            // stored after passing through MoneyFormatter.formatPart with 0.
            StringData hotLine = (StringData) data;
            if (!TextUtils.isEmpty(hotLine.getValue())) {
                hotlinePhone = MoneyFormatter.formatPart(hotLine.getValue(), 0);
            }
        }
    }


    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo error, Bundle bundle) {
        // A failed search replaces the content with the base error view, while a failed hotline
        // lookup only shows its message as a toast and leaves the results on screen.
        if (ActionCode.Global_Search_Hot_Information.matches(actionType)) {
            showErrorView(error);
        } else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
            ViewConfig.getInstance().showToast(error.getMessage());
        }

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle bundle, Object data) {
        // Requires arguments set by newInstance; the request uses cityId fixed at construction
        // together with this keyword.
        keyword = getArguments().getString("name");
        //获取热门推荐数据
        BrandSearchController.getInstance().requestHotInformation(cityId, keyword);
    }


    @Override
    public void setKeyword(String keyword) {
        // Storing first matters, because the refresh path reads the keyword field at request time.
        this.keyword = keyword;
        // Triggers the refresh path, which calls onRefresh on the null-data adapter and thus
        // requests with the keyword just stored.
        pullToRefreshLayout.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a screen opened here refreshes the view, whatever the request or result
        // code; detail screens are opened with request codes so their results land here.
        refreshView();
    }


    //打开子tab
    private void openTab(int tabIndex) {
        // Acts only when the host is a CommonActivity whose current fragment is
        // GlobalSearchManagerFragment; in any other host the "more" tap does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof CommonActivity) {
            BaseFragment resultFragment = ((CommonActivity) activity).getCurrentFragment();
            if (resultFragment instanceof GlobalSearchManagerFragment) {
                ((GlobalSearchManagerFragment) resultFragment).getResultFragment().setCurrentPage(tabIndex);
            }
        }
    }


    /**
     * Feeds the pull-to-refresh layout a single placeholder item so its adapter has one row; the
     * flag decides whether that row is hidden in bindView. Always ends by switching the base view
     * to its normal state.
     */
    protected void updateEmptyState(boolean isEmptyItem) {
        if (dataNullAdapter != null) {
            List<GlobalSearchOpportunityInfoBean> list = new ArrayList();
            GlobalSearchOpportunityInfoBean opportunityInfoBean = new GlobalSearchOpportunityInfoBean();
            opportunityInfoBean.isEmptyItem = isEmptyItem;
            list.add(opportunityInfoBean);
            // Page index 0 with a one-element list gives the placeholder adapter exactly one row
            // to bind.
            dataNullAdapter.setPageData(0, list);

        }
        showNormalView();
    }


    /**
     * 无数据适配器
     */
    private class DataNullAdapter extends BaseListAdapter<GlobalSearchOpportunityInfoBean> {

        public DataNullAdapter(Context context) {
            // The placeholder row uses its own data-null layout, separate from the no-data layout
            // that holds the keyword.
            super(context, R.layout.xwm_layout_datanull);
        }

        /**
         * Reads cityId and keyword from the fragment when it runs, so a pull refresh after
         * setKeyword searches the new word.
         */
        @Override
        public void onRefresh() {
            //获取热门推荐数据
            BrandSearchController.getInstance().requestHotInformation(GlobalSearchHotInformationListFragment.this.cityId, GlobalSearchHotInformationListFragment.this.keyword);
        }

        @Override
        public void onRetry() {

        }

        /**
         * Both branches set visibility, because a reused convert view could otherwise keep the
         * state of an earlier bind.
         */
        @Override
        public void bindView(ViewHolder holder, GlobalSearchOpportunityInfoBean itemData) {

            // 空数据项不显示
            if (itemData.isEmptyItem) {
                holder.getConvertView().setVisibility(View.GONE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * 转让查看更多 点击事件
     */
    private View.OnClickListener transferMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab indices follow section order: 1 transfers, 2 rents, 3 brands, 4 news; they are
            // passed to the result fragment's setCurrentPage.
            openTab(1);
        }
    };


    /**
     * 出租查看更多 点击事件
     */
    private View.OnClickListener rentMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens tab 2, the rent listing.
            openTab(2);
        }
    };


    /**
     * 品牌商查看更多 点击事件
     */
    private View.OnClickListener brandMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens tab 3, the brand listing.
            openTab(3);
        }
    };

    /**
     * 新闻查看更多 点击事件
     */
    private View.OnClickListener newsMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens tab 4, the news listing.
            openTab(4);
        }
    };


    /**
     * Not attached to any AdapterView in this class; the adapters call it directly with a null
     * parent and position 0, so only the view and its tag are used.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every adapter stores its item under xw_data_item in bindView, and the click handler
            // dispatches by the item's runtime type.
            Object data = view.getTag(R.id.xw_data_item);
            // Rows from both the transfer and the rent adapters are typed TransferInfoData, and
            // this branch is checked first.
            if (data instanceof TransferInfoData) {
                // Opens the detail for result, records the id as read, then activates the view at
                // once so the read look appears without a rebind; bindView restores it later from
                // the stored record.
                TransferInfoData selectedTransfer = (TransferInfoData) data;
                //打开转让详情
                BrandSearchController.getInstance().gotoTransferDetail(GlobalSearchHotInformationListFragment.this, selectedTransfer.getId(), 0, 0, RequestCode.TRANSFER_DETAIL);
                //点击记录已读转让id到本地
                BrandSearchController.getInstance().addReadRecord(tag, selectedTransfer);
                // 刷新状态显示
                view.setActivated(true);
            } else if (data instanceof RentInfoData) {
                // Opens the siting detail with RENT_DETAIL; the result comes back through
                // onActivityResult, which refreshes.
                RentInfoData selectedRent = (RentInfoData) data;
                //打开出租详情
                BrandSearchController.getInstance().gotoSitingDetail(GlobalSearchHotInformationListFragment.this, selectedRent.getId(), 0, 0, RequestCode.RENT_DETAIL);
                //点击记录已读出租id到本地
                BrandSearchController.getInstance().addReadRecord(tag, selectedRent);
                // 刷新状态显示
                view.setActivated(true);
            } else if (data instanceof BrandItemData) {//品牌商
                // Brand rows open the brand detail for result; no read record is kept for them.
                BrandItemData brandItemData = (BrandItemData) data;
                BrandController.getInstance().gotoBrandDetail(GlobalSearchHotInformationListFragment.this, brandItemData.getId(), ExtraKeys.BRAND_DETAIL_REQUEST);
            } else if (data instanceof NewsInfoData) {//新闻
                NewsInfoData newsInfoData = (NewsInfoData) data;
                // A news item without a detail URL does nothing when tapped.
                if (!TextUtils.isEmpty(newsInfoData.getDetailUrl())) {
                    NewsController.getInstance().openNewsDetail(context, newsInfoData.getDetailUrl(), newsInfoData.getTitle());
                }

            }
        }
    };


    /**
     * 转让列表信息适配器
     */
    private class TransferInfoAdapter extends CustomListView.ListAdapter2<TransferInfoData> implements View.OnClickListener {

        public TransferInfoAdapter(Context context) {
            // Each adapter starts with an empty list; setData from the success handler supplies at
            // most two items.
            super(
                    context,
                    new ArrayList<TransferInfoData>(),
                    R.layout.xwm_layout_main_transfer_info_item
            );
        }

        @Override
        public void onClick(View v) {
            // Forwards the row tap to the shared listener, which reads the item back from the view
            // tag.
            itemClickListener.onItemClick(null, v, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, TransferInfoData item) {
            // The tag and listener are set on every bind because the convert view may be reused
            // for another item.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);

            holder.setText(R.id.tv_title, item.getTitle());
            // The raw area number gets the square-metre suffix, e.g. 120 becomes "120平米".
            holder.setText(R.id.tv_area, item.getArea() + "平米");
            // Only rentType 2 shows the rent label; every other value hides it.
            if (item.getRentType() == 2) {//出租
                holder.getView(R.id.iv_rent_label).setVisibility(View.VISIBLE);
            } else {//转让
                holder.getView(R.id.iv_rent_label).setVisibility(View.GONE);
            }
            // The industry text and its separator dot are hidden or shown together, so no stray
            // dot remains when the industry name is empty.
            if (TextUtils.isEmpty(item.getIndustryName())) {
                holder.getView(R.id.tv_industry).setVisibility(View.GONE);
                holder.getView(R.id.tv_point).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_industry).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_point).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_industry, item.getIndustryName());
            }

            holder.setText(R.id.tv_rent, item.getRentText(GlobalSearchHotInformationListFragment.this.context));
            holder.setText(R.id.tv_date, MoneyFormatter.formatTime(GlobalSearchHotInformationListFragment.this.context, item.getPublishTime()));
            // City name and district are joined with no separator.
            holder.setText(R.id.tv_district, item.getCityName() + item.getDistrict());

            if (item.isCharged()) {
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            // The error drawable is given to the loader for this row's image.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image),
                    item.getImageUrl(), R.drawable.xw_ic_item_error);

            // Hides the divider under the last row: with two rows, position 0 shows it and
            // position 1 hides it.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }

            // Both branches set the activated state so a reused row does not keep another item's
            // read mark.
            if (BrandSearchController.getInstance().hasReadRecord(GlobalSearchHotInformationListFragment.this.tag, item)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }
        }
    }


    /**
     * 出租列表信息适配器
     */
    private class RentInfoAdapter extends CustomListView.ListAdapter2<TransferInfoData> implements View.OnClickListener {

        public RentInfoAdapter(Context context) {
            // Same row layout and binding as TransferInfoAdapter; both must be changed together to
            // keep the two sections looking the same.
            super(
                    context,
                    new ArrayList<TransferInfoData>(),
                    R.layout.xwm_layout_main_transfer_info_item
            );
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, TransferInfoData item) {
            // Tag and listener are refreshed on every bind for the same reuse reason as in the
            // transfer adapter.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);

            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_area, item.getArea() + "平米");
            // rentType 2 shows the rent label here too, so this section uses the same rule as
            // transfers.
            if (item.getRentType() == 2) {//出租
                holder.getView(R.id.iv_rent_label).setVisibility(View.VISIBLE);
            } else {//转让
                holder.getView(R.id.iv_rent_label).setVisibility(View.GONE);
            }
            // Industry and separator dot toggle together, as in the transfer adapter.
            if (TextUtils.isEmpty(item.getIndustryName())) {
                holder.getView(R.id.tv_industry).setVisibility(View.GONE);
                holder.getView(R.id.tv_point).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_industry).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_point).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_industry, item.getIndustryName());
            }

            holder.setText(R.id.tv_rent, item.getRentText(GlobalSearchHotInformationListFragment.this.context));
            holder.setText(R.id.tv_date, MoneyFormatter.formatTime(GlobalSearchHotInformationListFragment.this.context, item.getPublishTime()));
            holder.setText(R.id.tv_district, item.getCityName() + item.getDistrict());

            // The charge-status icon follows isCharged on every bind.
            if (item.isCharged()) {
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image),
                    item.getImageUrl(), R.drawable.xw_ic_item_error);

            // Divider hidden under the last row only.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }

            // Read state comes from the same tag namespace that the click handler writes to.
            if (BrandSearchController.getInstance().hasReadRecord(GlobalSearchHotInformationListFragment.this.tag, item)) {
                holder.getConvertView().setActivated(true);
            } else {
                holder.getConvertView().setActivated(false);
            }
        }
    }


    /**
     * 品牌商机的列表适配器
     */
    private class MerchantInfoAdapter extends CustomListView.ListAdapter2<BrandItemData> implements View.OnClickListener {

        public MerchantInfoAdapter(Context context) {
            // Brand rows use the home merchants list item layout, starting from an empty list.
            super(
                    context,
                    new ArrayList<BrandItemData>(),
                    R.layout.xwm_layout_home_merchants_list_item
            );

        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, BrandItemData item) {
            // Stores the brand item for the shared click listener and rebinds the row listener on
            // reuse.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);

            holder.setText(R.id.tv_brandname, item.getBrandName());
            holder.setText(R.id.tv_investment_amount, item.getInvestmentAmount());
            holder.setText(R.id.tv_sub_industry, item.getSubIndustry());

            // With a positive store count, e.g. 12, the text reads "门店12家" with the dot shown;
            // otherwise the text is cleared so a reused row shows no old count.
            if (item.getStoreCount() > 0) {
                holder.getView(R.id.tv_point).setVisibility(View.VISIBLE);

                holder.setText(R.id.tv_area_range, "门店" + item.getStoreCount() + "家");
            } else {
                holder.getView(R.id.tv_point).setVisibility(View.GONE);
                holder.setText(R.id.tv_area_range, "");
            }
            // Any positive auth level shows the certification icon.
            if (item.getAuthLevel() > 0) {
                holder.getView(R.id.iv_investment_certification).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_investment_certification).setVisibility(View.GONE);
            }
            // The free-consultation area gets its own listener, which opens the hotline dialog
            // rather than the brand detail.
            holder.getView(R.id.rr_free_consultation).setOnClickListener(freeConsultClickListener);
            // The cooperation block shows only for a positive cooperation count.
            if (item.getCooperationCount() > 0) {
                holder.getView(R.id.rr_cooperation).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.rr_cooperation).setVisibility(View.GONE);
            }

            ImageView iconView = (ImageView) holder.getView(R.id.iv_ser_op_icon);
            // A null logo gives an empty URL instead of dereferencing null.
            String prev = (item.getLogo() != null) ? item.getLogo().getUrl() : "";
            ComponentFactory.getInstance().getImageLoader().displayImage(iconView, prev, R.drawable.xw_ic_item_error);

            // Divider hidden under the last row only.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 新闻的适配器
     */
    private class NewsInfoAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

        public NewsInfoAdapter(Context context) {
            // News rows use their own item layout, starting from an empty list.
            super(
                    context,
                    new ArrayList<NewsInfoData>(),
                    R.layout.xwm_layout_main_news_info_item
            );

        }


        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(null, v, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData item) {
            // Stores the news item for the shared click listener and rebinds the row listener on
            // reuse.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);

            ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
            // With no image URL, the image and the with-image source row hide and the no-image
            // source row shows; with an image it is the reverse.
            if (TextUtils.isEmpty(item.getImageUrl())) {//没有图片

                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            } else {//有图片
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }
            // The loader is called even when the URL is empty, with the error drawable supplied.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(), R.drawable.xw_ic_error);

            // Both source rows are filled on every bind, so whichever one is visible after reuse
            // has current text.
            holder.setText(R.id.tv_source, item.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(GlobalSearchHotInformationListFragment.this.context, item.getPublishTime()));
            holder.setText(R.id.tv_source_no_pic, item.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(GlobalSearchHotInformationListFragment.this.context, item.getPublishTime()));
            // Divider hidden under the last row only.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示热线电话
     */
    private void showHotlineDialog() {
        // Does nothing until a hotline number has been loaded after a successful search.
        if (!TextUtils.isEmpty(hotlinePhone)) {
            AlertDialog2 alertDialog2 = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            // The message puts the hotline label and the number on separate lines.
            alertDialog2.setMessage("招商热线  \n" + hotlinePhone);
            alertDialog2.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_consumptioncan_call));
            alertDialog2.setButtonListener(hotlineDialogListener);
            alertDialog2.show();
        }

    }


    /**
     * Shared by the consultation area of every brand row; it ignores which row was tapped.
     */
    private View.OnClickListener freeConsultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showHotlineDialog();
        }
    };

    //热线拨打对话框
    private DialogButtonListener hotlineDialogListener = new DialogButtonListener() {
        // Dials hotlinePhone using the activity saved in initViews.
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only the button reported as BUTTON_NEGATIVE dials; the other button just closes the dialog.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                //拨打电话
                PhoneUtil.call(activity, hotlinePhone);
            }

        }
    };

}
