/*
 * Shown after a brand fails to publish. It displays a hint built from the submitted mobile number
 * and a list holding only the first brand passed in. onCreate reads the brand list and the
 * BrandCreateObject from the activity's param bundle. The list is then used by both the adapter
 * and the row click handler, so a position means the same brand in both. Tapping the row opens
 * that brand's detail screen. The close button sets RESULT_BRAND_FAILED_CLOSE and finishes the
 * activity.
 */
package com.xw.merchant.view.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.parameter.brand.BrandCreateObject;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;

import java.util.List;

/**
 * 发布品牌失败Fragment
 * 
 */
public class PublishBrandFailedFragment extends BaseViewFragment {

    /**
     * Bound by ViewUtils.inject in initViews.
     */
    @ViewInject(R.id.list_info)
    private ListView listView;

    /**
     * Shows the failure message with the submitted mobile number filled in.
     */
    @ViewInject(R.id.xwm_tv_faile_hint)
    private TextView failHintText;

    /**
     * Holds at most one element after onCreate; null when the bundle has no "list_data".
     */
    private List<BrandListItemBean> brandList;
    /**
     * The submission that failed, read from "key_data"; its mobile field feeds the hint text.
     */
    private BrandCreateObject createObject;

    private BrandListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();

        if (bundle != null) {
            brandList = bundle.getParcelableArrayList("list_data");

            // 只取第一个数据
            if (brandList != null && brandList.size() != 0) {
                // The size check guards subList, because subList(0, 1) on an empty list would
                // throw. A list of 3 brands shows only the first.
                brandList = brandList.subList(0, 1);
            }
            createObject = (BrandCreateObject) bundle.getSerializable("key_data");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_publish_brandfailed, null);
        initViews(view);
        populateViews();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void populateViews() {
        Logger.error(brandList);
        // The mobile number is substituted into the xwm_publish_brand_failed format string.
        failHintText.setText(getString(R.string.xwm_publish_brand_failed, createObject.mobile));
        adapter = new BrandListAdapter();
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads brandList directly at the tapped position, the same index the adapter used
                // to draw the row.
                BrandListItemBean listItemBean = brandList.get(position);
                BrandController.getInstance().gotoBrandDetail(PublishBrandFailedFragment.this, listItemBean.id, 0);
            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle("");
        // Replaces the confirm title bar's right button with a close-behaviour button; its left
        // button is kept as created.
        titleBar.rightButton = new TitleBarButton(
                TitleBarButton.BEHAVIOR_CLOSE);
        titleBar.rightButton.text = getString(R.string.xwm_close);
        titleBar.rightButton.textColorRes = R.color.xw_color_red;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonBehavior) {
        if (buttonBehavior == TitleBarButton.BEHAVIOR_CLOSE) {
            // The result carries only this code and no data intent.
            getActivity().setResult(RequestCode.RESULT_BRAND_FAILED_CLOSE);
            finishActivity();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, buttonBehavior);
    }

    @Override
    public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object obj) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class BrandItemViewHolder {
        ImageView iconView;// 图标
        TextView nameText;// 品牌名称
        TextView investmentText;// 投资金额
        TextView subIndustryText;// 子行业
        TextView areaText;// 面积
        RoundRelativeLayout authLayout;// 认证图标布局

    }

    private class BrandListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives no rows, so the adapter is safe before or without data.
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
            BrandItemViewHolder holder;
            // A recycled view brings its holder from its tag. A new view is inflated, tagged, and
            // looked up only once.
            if (convertView != null) {
                holder = (BrandItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_nationwide_brand_list_item,
                        null);
                holder = new BrandItemViewHolder();
                convertView.setTag(holder);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_brandname);
                holder.investmentText = (TextView) convertView.findViewById(R.id.tv_investment_amount);
                holder.subIndustryText = (TextView) convertView.findViewById(R.id.tv_sub_industry);
                holder.areaText = (TextView) convertView.findViewById(R.id.tv_area_range);
                holder.authLayout = (RoundRelativeLayout) convertView.findViewById(R.id.rr_authentication);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_ser_op_icon);
            }
            // Each bind turns the protocol bean into display data, which supplies the formatted
            // fields used below.
            BrandItemData brandItem = new BrandItemData();
            brandItem.fillDataWithBean(brandList.get(position));
            holder.nameText.setText(brandItem.getBrandName());
            holder.investmentText.setText(brandItem.getInvestmentAmount());
            holder.subIndustryText.setText(brandItem.getSubIndustry());
            // For example, a minimum of 20 and a maximum of 50 show "20-50平米".
            holder.areaText.setText(brandItem.getMinArea() + "-" + brandItem.getMaxArea() + "平米");
            int aupl = brandItem.getAuthLevel();
            // The certification badge shows only for an auth level above 0, and GONE removes it
            // from the layout.
            holder.authLayout.setVisibility(aupl > 0 ? View.VISIBLE : View.GONE);
            // A brand without a logo passes an empty URL to the image loader.
            String imageUrl = (null != brandItem.getLogo() ? brandItem.getLogo().getUrl() : "");
            ComponentFactory.getInstance().getImageLoader().displayImage(holder.iconView, imageUrl);

            return convertView;
        }
    }

}
