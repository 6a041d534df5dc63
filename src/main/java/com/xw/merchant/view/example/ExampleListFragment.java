/*
 * Shows a pull-to-refresh list of example cases for one pluginId and opens a case's detail when a
 * row is tapped. onCreate settles pluginId, onCreateContentView builds the list and its adapter,
 * and onViewCreatedComplete asks ExampleController for the first page. Results for Example_GetList
 * come back through updateViewWithSuccessData or updateViewWithFailData. The adapter's refresh and
 * load-more callbacks call the controller with the same pluginId. bindView stores each row's
 * ExampleData as a view tag, and onItemClick reads it back to pick the detail to open.
 */
package com.xw.merchant.view.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.PluginId;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ExampleController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.Example.ExampleData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;

/**
 * 案例参考列表
 */
public class ExampleListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    /**
     * Sent with every list request and saved under "PLUGIN_ID"; it stays null when neither the
     * activity parameters nor the saved state carry that key.
     */
    private PluginId pluginId;

    private PullToRefreshLayout pullToRefreshLayout;
    private ExampleListAdapter adapter;
    private FragmentActivity activity;

    @Override
    protected void onRegisterControllerActions() {
        // Only Example_GetList is registered here, so both update callbacks test for that action
        // before touching the views.
        registerControllerAction(ExampleController.getInstance(), ActionCode.Example_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {

        if (ActionCode.Example_GetList.matches(actionType)) {
            showNormalView();

            // The cast assumes the controller answers Example_GetList with a ListResponse of
            // ExampleData.
            ListResponse<ExampleData> result = (ListResponse<ExampleData>) responseData;
            adapter.setData(result);
            // Nudges the list by one pixel over ten milliseconds once the new data is in the
            // adapter.
            pullToRefreshLayout.getListView().smoothScrollBy(1, 10);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle bundle) {

        if (ActionCode.Example_GetList.matches(actionType)) {
            // A failed load shows both the error view and a toast for the same ErrorInfo.
            showErrorView(error);
            showToast(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View viewContent, Bundle savedInstanceState, Object data) {

        // The first load starts only after the content view exists, using the pluginId settled in
        // onCreate.
        ExampleController.getInstance().loadExampleList(pluginId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back, so pluginId survives recreation of the fragment.
        outState.putSerializable("PLUGIN_ID", pluginId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because setupListView, which runs later from onCreateContentView, passes it
        // to the adapter constructor.
        activity = getActivity();

        Bundle bundle = getActivityParamBundle();
        if (null != bundle) {
            pluginId = (PluginId) bundle.getSerializable("PLUGIN_ID");
        }

        // Read after the activity parameters, so a saved value takes precedence. A saved bundle
        // without the key sets pluginId to null, since getSerializable returns null for a missing
        // key.
        if (null != savedInstanceState) {
            pluginId = (PluginId) savedInstanceState.getSerializable("PLUGIN_ID");
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titlebar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titlebar.setTitle("案例参考");

        return titlebar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's content.
        View viewContent = inflater.inflate(R.layout.xwm_layout_pull_to_refresh, null);

        // 设置ListView
        setupListView(viewContent);

        onLayoutReady();

        // 添加点击
        bindItemClick();

        return viewContent;
    }

    /**
     * 设置ListView
     */
    private void setupListView(View view) {
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptrl_list);

        // 设置空数据提示
        pullToRefreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullToRefreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);

        adapter = new ExampleListAdapter(activity);
        pullToRefreshLayout.setAdapter(adapter, true);
    }


    private void onLayoutReady() {

    }

    /**
     * 添加Item点击
     */
    private void bindItemClick() {
        pullToRefreshLayout.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // bindView puts the row's ExampleData under this tag, so the item is found from the row
        // view rather than from position. Rows without such a tag are ignored.
        Object obj = view.getTag(R.id.xw_data_item);
        if (obj instanceof ExampleData) {
            ExampleData data = (ExampleData) obj;
            // The request code passed here is the one onActivityResult compares against.
            ExampleController.getInstance().gotoExampleDetail(this, data.getId(), RequestCode.EXAMPLE_DETAIL_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((RequestCode.EXAMPLE_DETAIL_REQUEST == requestCode) && (RequestCode.EXAMPLE_DETAIL_RESULT == resultCode)) {
        }
    }

    private class ExampleListAdapter extends BaseListAdapter<ExampleData> {

        public ExampleListAdapter(Context context) {
            super(context, R.layout.xwm_layout_example_list_item);
        }

        @Override
        public void onRefresh() {
            // Refresh and load more both pass the fragment's current pluginId, so they query the
            // same plugin as the first load.
            ExampleController.getInstance().loadExampleList(pluginId);
        }

        @Override
        public void onLoadMore() {
            ExampleController.getInstance().loadMoreExampleList(pluginId);
        }

        @Override
        public void bindView(ViewHolder holder, ExampleData data) {
            // The tag is written on every bind, so a recycled row view always carries the data it
            // currently shows.
            holder.getConvertView().setTag(R.id.xw_data_item, data);

            ImageView image = (ImageView) holder.getView(R.id.iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(image, data.getPhotoUrl(), R.drawable.xwm_ic_example_list_default);

            // Zero hides the video badge, and any other value shows it.
            if (data.getHasVideo() == 0) {
                holder.getView(R.id.iv_hasVideo).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_hasVideo).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_title, data.getTitle());
            holder.setText(R.id.tv_period, MoneyFormatter.formatPeriod(data.getPeriod()));

            RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);
            // Stars shown are five minus the deduction; for example, a deduction of 2 gives 3
            // stars.
            ratingBar.setRating(5 - data.getRatingDeduction());

            holder.setText(R.id.tv_evaluation, data.getEvaluation());
        }
    }
}
