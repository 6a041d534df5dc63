/*
 * Lists the collected rental listings in a pull-to-refresh list. The first load, a refresh and a
 * load-more all go to CollectController with this fragment's type, and replies come back through
 * the two update callbacks. Those callbacks ignore any reply whose userData type differs, since
 * every collection tab shares the Collect_List action. The type comes from the arguments that
 * newInstance sets. bindView stores each row's item as a view tag, and a click on a row reads it
 * back to open the listing's detail screen.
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
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;

/**
 * 收藏出租房Fragment
 */
public class RentCollectionListFragment extends BaseViewFragment {
    /**
     * Filled by ViewUtils.inject in onCreateContentView; null until then.
     */
    @ViewInject(R.id.ptrl_list)
    private PullToRefreshLayout refreshLayout;
    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were supplied.
     */
    private int collectionType;
    /**
     * Built in initList. setData is called on it from the success callback, which relies on the
     * content view already existing.
     */
    private RentCollectionAdapter listAdapter;
    /**
     * Taken in onCreate; used as the adapter's context and for the rent and time text.
     */
    private FragmentActivity activity;

    /**
     * Puts the type under "type". CollectionFragment passes 2, and the reply filters compare
     * against that value.
     */
    public static RentCollectionListFragment newInstance(int type) {
        RentCollectionListFragment fragment = new RentCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction p, ActionType actionType,
                                          ResponseData responseData, Bundle userData) {
        // The userData type must equal this fragment's type. A reply for type 4 (brands) carries
        // the same action and is skipped here.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            this.showNormalView();
            // A first load, a refresh or a load-more reply all land here and are passed to setData
            // as they are.
            listAdapter.setData((ListResponse) responseData);
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction p, ActionType actionType,
                                       ErrorInfo error, Bundle userData) {
        // Uses the same filter as the success path, so only this tab's failed requests show an
        // error here.
        if (actionType.matches(ActionCode.Collect_List)
                && userData != null && collectionType == userData.getInt("type")) {
            // The error is shown both as the error view and as a toast.
            this.showErrorView(error);
            this.showToast(error);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registers only Collect_List, which is why both callbacks check for that action.
        this.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_List);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // Starts the first load once the view exists.
        CollectController.getInstance().loadCollectList(collectionType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        Bundle argument = this.getArguments();
        if (argument != null) {
            collectionType = argument.getInt("type");
        }
        if (savedInstanceState != null) {
            savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key the arguments use.
        outState.putInt("type", collectionType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // injectViews fills refreshLayout, which the two init steps then dereference, so the order
        // is fixed.
        View view = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);
        injectViews(view);
        initList();
        initItemClick();
        return view;
    }

    private void injectViews(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    private void initList() {
        refreshLayout.setPullEnabled(true, true);
        refreshLayout.setViewEmpty(R.layout.xwm_layout_collection_empty);
        // The adapter is created with the activity captured in onCreate.
        listAdapter = new RentCollectionAdapter(activity);
        refreshLayout.setAdapter(listAdapter, true);
    }

    private void initItemClick() {
        refreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // bindView put the item under this tag. A null or foreign tag fails instanceof,
                // and the click is then ignored.
                Object viewItem = view.getTag(R.id.xw_data_item);
                if (viewItem instanceof CollectionItemViewData) {
                    CollectionItemViewData collectDataItem = (CollectionItemViewData) viewItem;
                    // The rental detail opens through gotoTransferDetail with the row's info id
                    // and RENT_DETAIL as the request code.
                    BrandSearchController.getInstance().gotoTransferDetail(RentCollectionListFragment.this,
                            collectDataItem.getInfoId(), 0, 0, RequestCode.RENT_DETAIL);
                }
            }
        });
    }

    /**
     * Row binding for rental collections, using the transfer item layout. Refresh and load-more
     * both pass this fragment's type to the controller.
     */
    class RentCollectionAdapter extends BaseListAdapter<CollectionItemViewData> {

        public RentCollectionAdapter(Context context) {
            super(context, R.layout.xwm_layout_collection_list_item_transfer);
        }

        @Override
        public void onRefresh() {
            // A refresh repeats the first-load request.
            CollectController.getInstance().loadCollectList(collectionType);
        }

        @Override
        public void onLoadMore() {
            // Asks for the following page; the reply is filtered by type like any other.
            CollectController.getInstance().loadMoreCollectList(collectionType);
        }

        @Override
        public void bindView(ViewHolder holder, CollectionItemViewData itemEntity) {
            // Tags the row with its item for the click listener.
            holder.getConvertView().setTag(R.id.xw_data_item, itemEntity);
            // 图片个数
            TextView tvImgNum = (TextView) holder.getView(R.id.tv_img_num);
            // 图片
            ComponentFactory.getInstance().getImageLoader()
                    .displayImage((ImageView) holder.getView(R.id.iv_img),
                            itemEntity.getImageUrl(), R.drawable.xwm_ic_main_transfer_info_default);
            // 图片个数
            if (itemEntity.getImageCount() > 0) {
                // An image count of 3 shows the badge with the text "3"; a count of 0 or less
                // hides it.
                tvImgNum.setVisibility(View.VISIBLE);
                tvImgNum.setText((itemEntity.getImageCount()) + "");
            } else {
                tvImgNum.setVisibility(View.GONE);
            }
            // 标题
            holder.setText(R.id.tv_title, itemEntity.getTitle());
            // 收费状态
            if (itemEntity.isCharged()) {
                // Charged items show the charge icon. Both branches set the visibility because row
                // views are reused.
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }
            // 联系人
            holder.setText(R.id.tv_contact, itemEntity.getContact());
            // 区域
            holder.setText(R.id.tv_district, itemEntity.getDistrict());
            // 行业
            holder.setText(R.id.tv_industry, itemEntity.getIndustry());
            // 面积
            holder.setText(R.id.tv_area, itemEntity.getArea() + "平米");
            // 租金
            holder.setText(R.id.tv_rent, itemEntity.getRentText(activity));
            // 收藏时间
            holder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, itemEntity.getCollectTime()));
            // 分割线
            if (holder.getPosition() == getCount() - 1) {
                // Only the last row hides its divider: with 5 rows, position 4 matches getCount()
                // - 1. The else branch restores the divider on recycled rows.
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

}
