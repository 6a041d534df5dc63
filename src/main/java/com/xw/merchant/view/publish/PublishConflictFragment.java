/*
 * Lists brands that conflict with a brand being created, and lets the user open one, cancel, or
 * create the brand anyway. onCreate reads the pending BrandCreateObject and the conflict list from
 * the activity's parameter bundle. The list feeds both the adapter and the item-click handler,
 * which index it by position. Commit calls createBrand with 2 as the last argument, and the
 * Brand_Create callbacks act only when the bundle's "status" is 2. On success they open the brand
 * apply flow and close with RESULT_PUBLISH_BRAND; on failure they show a toast. Cancel closes with
 * CONFLICT_CANCELED.
 */
package com.xw.merchant.view.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.view.ViewConfig;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.parameter.brand.BrandCreateObject;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;

import java.util.List;
import com.xw.common.manager.ComponentFactory;

/**
 * Description:重复品牌信息列表页面
 */
public class PublishConflictFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.list_info)
    private ListView infoList;

    @ViewInject(R.id.tv_cancel)
    private TextView cancelButton;

    @ViewInject(R.id.tv_commit)
    private TextView commitButton;

    /**
     * Reads brandList directly each time a row is bound.
     */
    private BrandListAdapter adapter;

    /**
     * Read from "key_data" in onCreate and sent on commit as mobile, contact and JSON.
     */
    private BrandCreateObject createObject;

    /**
     * Shared by the adapter and the item-click handler; if it is null, the list shows no rows
     * because getCount returns 0.
     */
    private List<BrandListItemBean> brandList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // "key_data" is read as a Serializable and "list_data" as a Parcelable list, so the
            // caller must store them that way.
            createObject = (BrandCreateObject) bundle.getSerializable("key_data");
            brandList = bundle.getParcelableArrayList("list_data");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_publish_brand_conflict, null);
        // Injection runs first because bindListeners and initAdapter both use the injected views.
        injectViews(contentView);
        bindListeners();
        initAdapter();
        return contentView;
    }

    /**
     * 初始化组件
     *
     * @param contentView
     */
    private void injectViews(View contentView) {
        com.lidroid.xutils.ViewUtils.inject(this, contentView);
    }

    private void initAdapter() {
        adapter = new BrandListAdapter();
        infoList.setAdapter(adapter);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        infoList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes brandList directly, since getCount is brandList's size and no
                // header views are added here.
                BrandListItemBean bean = brandList.get(position);
                BrandController brandController = BrandController.getInstance();
                // Opens the detail screen for the tapped brand's id.
                brandController.gotoBrandDetail(PublishConflictFragment.this, bean.id, 0);
            }
        });
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object userObject) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only Brand_Create results reach the two callbacks below.
        super.registerControllerAction(BrandController.getInstance(), ActionCode.Brand_Create);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle valueBundle) {
        if (ActionCode.Brand_Create.equals(actionType) && valueBundle != null) {
            // The 2 matches the last argument onClick passes to createBrand, so only results of
            // the commit on this screen are handled.
            if (valueBundle.getInt("status") == 2) {
                hideLoadingDialog();
                // On success the result from TryServiceResult opens the brand apply flow, and this
                // screen and the brand form close.
                ApplyController.getInstance().openBrandApply(getActivity(), ((TryServiceResult) responseData).getResult());
                // 已发布：发布页随之关闭
                getActivity().setResult(RequestCode.RESULT_PUBLISH_BRAND);
                finishActivity();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
            Bundle valueBundle) {
        if (ActionCode.Brand_Create.equals(actionType) && valueBundle != null) {
            if (valueBundle.getInt("status") == 2) {
                // The screen stays open on failure and shows the error text, so the user can
                // commit again or cancel.
                ViewConfig.getInstance().showToast(error.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // A separate result code lets the caller tell a cancel apart from
            // RESULT_PUBLISH_BRAND.
            getActivity().setResult(RequestCode.CONFLICT_CANCELED);
            finishActivity();
        } else if (v == commitButton) {
            // The outcome arrives later through the Brand_Create callbacks, not from this call.
            BrandController.getInstance().createBrand(createObject.mobile, createObject.contact, createObject.toJSONObject(), 2);
        }
    }

    /**
     * Binds each brandList entry into the nationwide brand list item layout, and reuses rows
     * through a holder stored as the view's tag.
     */
    private class BrandListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return brandList == null ? 0 : brandList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BrandViewHolder viewHolder;
            // A recycled row already carries its holder, so findViewById runs only when a row is
            // first inflated.
            if (convertView != null) {
                viewHolder = (BrandViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater
                        .from(getActivity()).inflate(R.layout.xwm_layout_nationwide_brand_list_item, null);
                viewHolder = new BrandViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.brandNameView = (TextView) convertView.findViewById(R.id.tv_brandname);
                viewHolder.investmentAmountView = (TextView) convertView.findViewById(R.id.tv_investment_amount);
                viewHolder.subIndustryView = (TextView) convertView.findViewById(R.id.tv_sub_industry);
                viewHolder.areaRangeView = (TextView) convertView.findViewById(R.id.tv_area_range);
                viewHolder.authenticationLayout = (RoundRelativeLayout) convertView
                        .findViewById(R.id.rr_authentication);
                viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_ser_op_icon);
            }
            // Each bind converts the bean through BrandItemData before any text is set.
            BrandItemData data = new BrandItemData();
            data.fillDataWithBean(brandList.get(position));
            viewHolder.brandNameView.setText(data.getBrandName());
            viewHolder.investmentAmountView.setText(data.getInvestmentAmount());
            viewHolder.subIndustryView.setText(data.getSubIndustry());
            // A minimum of 20 and a maximum of 50 give "20-50平米".
            viewHolder.areaRangeView.setText(data.getMinArea() + "-" + data.getMaxArea() + "平米");
            // The badge shows for any auth level above 0; otherwise it is GONE, so it takes no
            // space.
            viewHolder.authenticationLayout.setVisibility(data.getAuthLevel() > 0 ? View.VISIBLE : View.GONE);
            // A null logo passes an empty URL to the image loader.
            ComponentFactory.getInstance().getImageLoader().displayImage(viewHolder.logoView, data.getLogo() != null ? data.getLogo().getUrl() : "");
            return convertView;
        }

        /**
         * Caches the row's child views so rebinding avoids repeated lookups.
         */
        private class BrandViewHolder {
            ImageView logoView;
            TextView brandNameView;
            TextView subIndustryView;
            TextView investmentAmountView;
            TextView areaRangeView;
            RoundRelativeLayout authenticationLayout;
        }
    }
}
