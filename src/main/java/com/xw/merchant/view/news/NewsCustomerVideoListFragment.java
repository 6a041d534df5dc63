/*
 * Shows a pull-to-refresh list of customer video cases from CaseController and opens a case's
 * detail screen when a row is tapped. onCreateContentView inflates the layout, builds the
 * VideoAdapter and attaches the click listener, then onViewCreatedComplete starts the first
 * refresh. The adapter's onRefresh and onLoadMore ask the shared CaseController singleton for
 * data. Results for the registered Example_CustomerVideoList action come back through
 * updateViewWithSuccessData or updateViewWithFailData. bindView stores each row's data object as a
 * view tag, which the click listener reads back.
 */
package com.xw.merchant.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.Example.CustomerVideoData;

public class NewsCustomerVideoListFragment extends BaseViewFragment {


    /**
     * Set in findContentView; every later use assumes onCreateContentView has already run.
     */
    private PullToRefreshLayout contentLayout;

    /**
     * Captured in onCreate so that setupList, which runs later from onCreateContentView, can hand
     * the adapter a context.
     */
    private FragmentActivity activity;

    /**
     * Created in setupList; each successful list response replaces its data through setData.
     */
    private VideoAdapter adapter;

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData response, Bundle bundle) {
        // Only results for the video list action are handled; any other action type is ignored
        // here.
        if (ActionCode.Example_CustomerVideoList.matches(actionType)) {
            showNormalView();
            adapter.setData((ListResponse) response);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Example_CustomerVideoList.matches(actionType)) {
            // A failure is reported twice: once in the content area through the error view and
            // once as a toast.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Ties CaseController's Example_CustomerVideoList results to the two update callbacks
        // above.
        registerControllerAction(CaseController.getInstance(), ActionCode.Example_CustomerVideoList);
    }

    public static NewsCustomerVideoListFragment newInstance() {
        NewsCustomerVideoListFragment fragment = new NewsCustomerVideoListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewData) {
        // Safe to refresh only here, because contentLayout and the adapter exist only after
        // onCreateContentView.
        contentLayout.refresh();

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // findContentView must come first, since setupList and setupItemClick both use
        // contentLayout.
        View view = inflater.inflate(R.layout.xwm_frag_general_list, null);
        findContentView(view);
        setupList();
        setupItemClick();
        return view;
    }

    private void findContentView(View view) {
        contentLayout = (PullToRefreshLayout) view.findViewById(R.id.xmw_ptrl_content);
    }

    protected void setupList() {
        contentLayout.setPullEnabled(true, true);
        contentLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        contentLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        adapter = new VideoAdapter(activity);
        contentLayout.setAdapter(adapter, true);
    }

    protected void setupItemClick() {
        contentLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data object is read back from the tag that bindView stores. A row
                // without that tag, or with another type, is ignored.
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof CustomerVideoData) {
                    CustomerVideoData data = (CustomerVideoData) tag;
                    CaseController.getInstance().gotoCaseDetail(NewsCustomerVideoListFragment.this, data.getId(), RequestCode.CUSTOMER_VIDEO_DETAIL);
                }

            }
        });
    }

    /**
     * Binds CustomerVideoData rows; paging state lives in the CaseController singleton, not in
     * this adapter.
     */
    private class VideoAdapter extends BaseListAdapter<CustomerVideoData> {

        public VideoAdapter(Context context) {
            super(context, R.layout.xwm_layout_customer_video_item);
        }

        @Override
        public void onRefresh() {
            CaseController.getInstance().requestRefresh();
        }

        @Override
        public void onLoadMore() {
            CaseController.getInstance().requestLoadMore();
        }

        @Override
        public void bindView(ViewHolder holder, CustomerVideoData t) {
            // Row views are reused, so the tag is overwritten on every bind to keep clicks
            // pointing at the current item.
            holder.getConvertView().setTag(R.id.xw_data_item, t);
            // With a category the title gets a two-space prefix: category "A" and title "B" give
            // "A  B".
            if (TextUtils.isEmpty(t.getCategory())) {
                holder.setText(R.id.tv_title, t.getTitle());
            } else {
                holder.setText(R.id.tv_title, t.getCategory() + "  " + t.getTitle());
            }
            if (t.getEvaluationLevel() == 3) {//等级为3时不显示评价
                holder.getView(R.id.ll_evaluation).setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a reused row may still carry the
                // state of its previous item.
                holder.getView(R.id.ll_evaluation).setVisibility(View.VISIBLE);
                ((RatingBar) holder.getView(R.id.ratingbar)).setRating(5 - t.getEvaluationLevel());
                holder.setText(R.id.tv_evaluation, t.getEvaluationText());
            }

            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_photo), t.getPhotoUrl(), R.drawable.xwm_ic_main_transfer_info_default);

        }

    }
}
