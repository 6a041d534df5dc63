/*
 * Shows one type of collected transfer items as a pull-to-refresh list, loaded through
 * CollectController. The type comes from the fragment arguments and is stored in onCreate. It is
 * sent with every load request and checked against the "type" entry of each Collect_List result
 * bundle, so this list only takes results for its own type. The adapter turns pull-to-refresh and
 * load-more gestures into controller calls. Results come back through updateViewWithSuccessData or
 * updateViewWithFailData. Tapping a row opens the transfer detail screen for that row's item.
 */
package com.xw.merchant.view.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.MerchantActionType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.TransferController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ResponseData;

public class TransferCollectionListFragment extends BaseViewFragment {
    /**
     * Created in initListView. Refilled from every matching Collect_List result.
     */
    private TransferItemAdapter adapter;

    @ViewInject(R.id.ptrl_list)
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Collection category sent with each load request and matched against result bundles. It stays
     * 0 when the fragment has no arguments.
     */
    private int type;
    private FragmentActivity activity;

    /**
     * Puts the type into the arguments bundle, where onCreate reads it back. Use this factory
     * rather than the constructor, or the type stays 0.
     */
    public static TransferCollectionListFragment newInstance(int type) {
        TransferCollectionListFragment fragment = new TransferCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData response,
            Bundle bundle) {
        if (actionType.matches(MerchantActionType.Collect_List)) {
            // A Collect_List result requested for a different type also arrives here, and without
            // this check it would replace this list's rows. A null bundle is ignored.
            if (bundle != null && this.type==bundle.getInt("type")) {
                showNormalView();
                // Replaces the adapter contents with the response, which is cast to ListResponse.
                adapter.setData((ListResponse) response);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle bundle) {
        if (actionType.matches(MerchantActionType.Collect_List)) {
            if (bundle != null && this.type==bundle.getInt("type")) {
                // A failure for this type shows both the error view and a toast.
                showErrorView(errorInfo);
                showToast(errorInfo);
            }
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(CollectController.getInstance(),MerchantActionType.Collect_List);
    }

    @Override
    public void onViewCreatedComplete(View targetView, Bundle savedInstanceState, Object data) {
        // First load for this type. Refreshes and further pages are requested by the adapter.
        CollectController.getInstance().loadCollectList(this.type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the adapter and for the text formatting in bindView.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("type");
        }
        if (null != savedInstanceState) {
            savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the type so the saved state carries it alongside the arguments.
        outState.putInt("type", this.type);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);
        injectViews(view);
        initListView();
        setItemClickListener();
        return view;
    }

    private void injectViews(View container) {
        ViewUtils.inject(this, container);
    }

    private void initListView() {
        pullToRefreshLayout.setPullEnabled(true, true);
        // Layout shown in place of the list when it has no rows.
        pullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_collection_empty);
        // Needs the activity set in onCreate, which Android runs before the content view is
        // created.
        adapter = new TransferItemAdapter(activity);
        pullToRefreshLayout.setAdapter(adapter, true);
    }

    private void setItemClickListener(){
        pullToRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set in bindView; rows without a CollectionItemViewData tag do nothing
                // when clicked.
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof CollectionItemViewData) {
                    CollectionItemViewData item = (CollectionItemViewData) tag;
                    // The detail screen is opened with the item id and
                    // RequestCode.TRANSFER_DETAIL as the request code.
                    TransferController.getInstance().gotoTransferDetail(TransferCollectionListFragment.this, item.getInfoId(), 0,0, RequestCode.TRANSFER_DETAIL);
                }
            }
        });
    }

    /**
     * Binds CollectionItemViewData rows and sends pull gestures to CollectController with the
     * outer fragment's type.
     */
    class TransferItemAdapter extends BaseListAdapter<CollectionItemViewData> {

        public TransferItemAdapter(Context context) {
            super(context, R.layout.xwm_layout_collection_list_item_transfer);
        }

        @Override
        public void onRefresh() {
            // Reloads the list from the start. The result returns through
            // updateViewWithSuccessData.
            CollectController.getInstance().loadCollectList(type);
        }

        @Override
        public void onLoadMore() {
            // Requests the next page for the same type.
            CollectController.getInstance().loadMoreCollectList(type);
        }

        @Override
        public void bindView(ViewHolder helper, CollectionItemViewData entity) {
            // Read back by the click listener to find the item behind a tapped row.
            helper.getConvertView().setTag(R.id.xw_data_item, entity);

            TextView tv_num = (TextView) helper.getView(R.id.tv_img_num);
            ComponentFactory.getInstance().getImageLoader().displayImage(
                    (ImageView) helper.getView(R.id.iv_img), entity.getImageUrl(),
                    R.drawable.xwm_ic_main_transfer_info_default);
            // The count badge appears only for a positive image count; for example, 3 shows "3"
            // and 0 hides it.
            if(entity.getImageCount()>0){
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText(entity.getImageCount()+"");
            }else{
                // Row views are reused, so the badge must be hidden again explicitly.
                tv_num.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_title, entity.getTitle());

            if (entity.isCharged()) {
                helper.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_contact, entity.getContact());
            helper.setText(R.id.tv_district, entity.getDistrict());
            helper.setText(R.id.tv_industry, entity.getIndustry());
            // Area is shown with a square-metre suffix.
            helper.setText(R.id.tv_area, entity.getArea() + "平米");
            helper.setText(R.id.tv_rent, entity.getRentText(activity));
            helper.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, entity.getCollectTime()));
            // the last item has no divider line
            if (helper.getPosition() == getCount() - 1) {
                helper.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                // A reused row may still have GONE from when it was last, so visibility is reset
                // here.
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

    }

}
