/*
 * Lists the service cases of one expert inside the expert details pager. It gets the expert id and
 * source page as arguments, and a pull-to-refresh list whose adapter asks ExpertController for the
 * first page or for more pages shows the Expert_Example_List results. onCreateContentView must
 * build refreshLayout and the adapter before onViewCreatedComplete starts the automatic refresh.
 * Tapping a row opens the case detail through CaseController and logs an event chosen by the
 * source page.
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
import android.widget.RatingBar;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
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
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.expert.ExpertCaseViewData;

/**
 * 专家详情--服务案例
 *
 */
public class ExpertExampleListFragment extends BaseViewFragment {

    /**
     * Comes from the arguments or saved state, defaulting to 0 when the key is missing. It is sent
     * with every list request.
     */
    private int expertId;
    /***
     * 跳入此页面的源页面
     */
    private String sourceFragment;

    private PullToRefreshLayout refreshLayout; // 下拉刷新列表
    private ExpertExampleListAdapter adapter; // 列表数据适配器
    
    @Override
    protected void onRegisterControllerActions() {
        // Results are picked out with matches in both update methods.
        this.registerControllerAction(ExpertController.getInstance(), ActionCode.Expert_Example_List);
    }
    
    /**
     * The "expertId" and source keys set here are the ones onCreate reads back.
     */
    public static ExpertExampleListFragment newInstance(int expertId, String sourceFragment) {
        ExpertExampleListFragment fragment = new ExpertExampleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("expertId", expertId);
        bundle.putString(BundleKeys.SOURCE_FRAGMENT, sourceFragment);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Saved state is applied after the arguments, so restored values override them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.expertId = bundle.getInt("expertId", 0);
            this.sourceFragment = bundle.getString(BundleKeys.SOURCE_FRAGMENT);
        }

        if (savedInstanceState != null) {
            this.expertId = savedInstanceState.getInt("expertId", 0);
            this.sourceFragment = savedInstanceState.getString(BundleKeys.SOURCE_FRAGMENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("expertId", this.expertId);
        outState.putString(BundleKeys.SOURCE_FRAGMENT, this.sourceFragment);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
                                      Object extBundleData) {
        // Starts the first load automatically, which calls the adapter's onRefresh with the current
        // expertId.
        refreshLayout.autoRefresh();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_general_list, null);
        bindViews(rootView);
        setupRefreshLayout();
        setupItemClick();
        return rootView;
    }

    private void bindViews(View rootView) {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.xmw_ptrl_content);
    }

    /**
     * Sets the image and text for the empty state, and attaches a new adapter that needs a
     * non-null activity.
     */
    protected void setupRefreshLayout() {
        refreshLayout.setPullEnabled(true, true);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);

        adapter = new ExpertExampleListAdapter(getActivity());
        refreshLayout.setAdapter(adapter, true);
    }

    protected void setupItemClick() {
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                sharedInstance(parent, view);
            }
        });
    }

    /**
     * Rows use the customer video item layout. Both onRefresh and onLoadMore request data for
     * expertId together with the current user id.
     */
    private class ExpertExampleListAdapter extends BaseListAdapter<ExpertCaseViewData> {

        public ExpertExampleListAdapter(Context context) {
            super(context, R.layout.xwm_layout_customer_video_item);

        }

        @Override
        public void onRefresh() {
            ExpertController.getInstance().refreshExampleList(expertId, AccountController.getInstance().getUserId());
        }

        @Override
        public void onLoadMore() {
            ExpertController.getInstance().loadMoreExampleList(expertId, AccountController.getInstance().getUserId());
        }

        @Override
        public void bindView(ViewHolder viewHolder, ExpertCaseViewData bean) {
            // The bean is stored on the row view under xw_data_item, so the click handler in
            // sharedInstance can read it back from the clicked view.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, bean);
            // A label becomes a prefix separated by two spaces, e.g. label "A" and title "B" give
            // "A  B".
            if (TextUtils.isEmpty(bean.getLabel())) {
                viewHolder.setText(R.id.tv_title, bean.getTitle());
            } else {
                viewHolder.setText(R.id.tv_title, bean.getLabel() + "  " + bean.getTitle());
            }

            // A rating of -1 hides the evaluation block. INVISIBLE rather than GONE keeps its
            // space, so the rows stay aligned.
            if (bean.getRating() == -1) {
                viewHolder.getView(R.id.ll_evaluation).setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getView(R.id.ll_evaluation).setVisibility(View.VISIBLE);
                ((RatingBar) viewHolder.getView(R.id.ratingbar)).setRating(bean.getRating());
                viewHolder.setText(R.id.tv_evaluation, bean.getEvaluation());
            }

            if (bean.hasVideo()) {
                viewHolder.getView(R.id.iv_video).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.iv_video).setVisibility(View.GONE);
            }
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) viewHolder.getView(R.id.iv_photo), bean.getPhoto().getUrl(),
                    R.drawable.xwm_ic_main_transfer_info_default);
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
                                          ResponseData responseData, Bundle extBundleData) {
        if (ActionCode.Expert_Example_List.matches(actionType)) {
            showNormalView();
            // The response is cast to ListResponse and handed to the adapter.
            adapter.setData((ListResponse) responseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle extBundleData) {
        if (ActionCode.Expert_Example_List.matches(actionType)) {
            // On failure both the error view and a toast are shown.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    /**
     * Rows whose tag is not an ExpertCaseViewData are ignored. Otherwise it opens that case's
     * detail with the CASE_DETAIL request code and logs the view for the three known source pages
     * only.
     */
    private void sharedInstance(AdapterView<?> parent, View view) {
        Object o = view.getTag(R.id.xw_data_item);
        if (o instanceof ExpertCaseViewData) {
            ExpertCaseViewData bean = (ExpertCaseViewData) o;

            CaseController.getInstance().gotoCaseDetail(this, bean.getId(), RequestCode.CASE_DETAIL);
            if (!TextUtils.isEmpty(sourceFragment)) {
                if (sourceFragment.equals("NewMainFragment")) {
                    // 首页到专家详情查看服务案例详情
                    trackEvent("expertFromHomeActions", "首页到专家详情查看服务案例详情");
                } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                    // 转店快频道到专家详情查看服务案例详情
                    trackEvent("expertFromTransferActions", "转店快频道到专家详情查看服务案例详情");
                } else if (sourceFragment.equals("SitingChannelFragment")) {
                    // 选址通频道到专家详情查看服务案例详情
                    trackEvent("expertFromSitingActions", "选址通频道到专家详情查看服务案例详情");
                }
            }
        }
    }

    /**
     * Same reporting path as the details page, through the statistics component returned for 2.
     */
    private void trackEvent(String eventId, String eventLabel) {
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventId, eventLabel);
    }

}
