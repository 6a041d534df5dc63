/*
 * Shows a pull-to-refresh list of news, either for one shop or, when the shop id is 0, the user's
 * own news. onCreate reads the id and picks the title. The content view picks the row layout from
 * the same id, and onViewCreatedComplete starts the first load. The adapter's refresh and
 * load-more callbacks request data again through ShopController with the same id. Results for
 * either news action are bound into the adapter and passed on to NewsController, and failures show
 * the error view and a toast.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopNewsViewData;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;

public class ShopDynamicListFragment extends BaseViewFragment {

    private DynamicAdapter adapter;
    /**
     * 加载更多列表布局
     */
    private PullToRefreshLayout pullListView;
    /**
     * Kept from onCreate so that bindView can pass it to the time formatter.
     */
    private FragmentActivity activity;
    /**
     * 店铺标识，==0查询我的动态
     */
    private int shopId;

    @Override
    protected void onRegisterControllerActions() {
        // Both news actions are handled by the same branches below.
        registerControllerAction(ShopController.getInstance(), ActionCode.ShopNews_GetList, ActionCode.ShopNews_GetMyList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle requestKey) {
        // Either action feeds the same adapter, so shop news and my news are bound the same way
        // before the list goes to NewsController.
        if (ActionCode.ShopNews_GetList.matches(actionType) || ActionCode.ShopNews_GetMyList.matches(actionType)) {
            super.showNormalView();
            adapter.setData((ListResponse<ShopNewsViewData>) responseData);
            NewsController.getInstance().onNewsLoaded(((ListResponse<ShopNewsViewData>) responseData).getList());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle requestKey) {
        if (ActionCode.ShopNews_GetList.matches(actionType) || ActionCode.ShopNews_GetMyList.matches(actionType)) {
            // A failure replaces the list with the error view and also toasts the error.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object object) {
        ShopController.getInstance().loadNews(shopId);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titlebar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titlebar.setTitle("");
        return titlebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle param = getActivityParamBundle();
        if (param != null) {
            // A missing bundle or key gives 0, which selects my-news mode everywhere shopId is
            // checked.
            shopId = param.getInt("shop_id", 0);
        }
        if (shopId == 0) {
            setTitle("我的动态");
        } else {
            // A non-zero id shows the name of the account's current shop as the title.
            setTitle(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);
        }

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.xwm_frag_shop_dynamic, null);
        initPullToRefresh(layout);
        initAdapter();
        bindListeners();
        return layout;
    }

    /**
     * 初始化加载更多列表布局
     *
     * @param view 根布局
     */
    private void initPullToRefresh(View view) {
        pullListView = (PullToRefreshLayout) view.findViewById(R.id.xmw_ptrl_content);
        pullListView.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullListView.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    /**
     * 设置适配器
     */
    private void initAdapter() {
        // Mode 0 uses the my-news row layout; any other id uses the shop row layout.
        if (shopId == 0) {
            adapter = new DynamicAdapter(getActivity(), R.layout.xwm_layout_shop_my_dynamic_item);
        } else {
            adapter = new DynamicAdapter(getActivity(), R.layout.xwm_layout_shop_dynamic_item);
        }
        pullListView.bindAdapter(adapter, true);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {

    }

    private class DynamicAdapter extends BaseListAdapter<ShopNewsViewData> {

        public DynamicAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more both reuse the shopId field, so every page comes from the same
            // mode as the first load.
            ShopController.getInstance().loadNews(shopId);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreNews(shopId);
        }

        @Override
        public void bindView(ViewHolder holder, ShopNewsViewData data) {
            holder.setText(R.id.tv_content, data.getContent());
            holder.setText(R.id.tv_createtime, MoneyFormatter.formatTime(activity, data.getCreateTime()));
            // The source type is filled in only in shop mode, which matches the layout chosen in
            // initAdapter.
            if (shopId != 0) {
                holder.setText(R.id.tv_from_type, data.getFromType());
            }
        }
    }

}
