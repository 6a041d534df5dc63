/*
 * Edits a commodity's list of specifications (name, original price and special price) and returns
 * it to the calling activity. The list passed in under key_data is copied into specifications,
 * which the swipe adapter renders. Tapping a row opens a SpecificationEditDialog filled from that
 * item, the add button opens it blank, and swiping a row reveals a delete button. editingItem
 * tells the shared confirm listener whether to update an existing item or append a new one.
 * Closing from the title bar returns the list under key_data with RESULT_OK.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daimajia.swipe.SwipeLayout;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.SwipeListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.BaseViewFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品 提交 规格价格 编辑
 */

public class SpecificationEditMainFragment extends BaseViewFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    @ViewInject(R.id.xwm_listView)
    private ListView listView;

    @ViewInject(R.id.xwm_tv_add_specification)
    private TextView addSpecificationView;

    private FragmentActivity activity;

    /**
     * Created on first use by ensureDialog and reused for both adding and editing.
     */
    private SpecificationEditDialog specificationDialog;

    private SpecificationListAdapter adapter;

    /**
     * The item the open dialog is editing, or null when the dialog came from the add button; the
     * confirm listener branches on it.
     */
    private ShopCommodityBean.SpecificationsItem editingItem;
    /**
     * The working list: loaded in loadInitialData, changed by confirm and delete, and returned by
     * saveAndFinish. It is final, so it is cleared and refilled rather than replaced.
     */
    private final ArrayList<ShopCommodityBean.SpecificationsItem> specifications = new ArrayList<ShopCommodityBean.SpecificationsItem>();

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete button carries its row's item under xw_data_item, set in bindItem.
            ShopCommodityBean.SpecificationsItem item = (ShopCommodityBean.SpecificationsItem) v.getTag(R.id.xw_data_item);
            Logger.error("leon", "item:" + item);
            if (null != item) {
                specifications.remove(item);
                // Closes any open swipe rows before the shortened list is redrawn.
                adapter.closeAllItems();
                // updateView shows the add button again once fewer than 3 items remain.
                updateView();
            }
        }
    };

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(R.string.xwm_commodity_price);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        if (position == TitleBarButton.ID_CLOSE) {
            //保存 规格
            saveAndFinish();
            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(v, position);
        }
    }

    private void saveAndFinish() {
        Intent intent = new Intent();
        // Nothing is validated here; an empty list is returned as an empty key_data extra.
        intent.putParcelableArrayListExtra("key_data", specifications);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_commodity_specification_edit, null);
        // 解析界面View
        initViews(contentView);
        // loadInitialData runs after initViews because its updateView call uses the adapter and
        // add button set up there.
        bindListeners();
        //规格价格初始化
        loadInitialData();

        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        activity = getActivity();
        // The adapter is built on the specifications list; later edits change that list, and
        // updateView then notifies the adapter.
        adapter = new SpecificationListAdapter(activity, specifications);
        listView.setAdapter(adapter);
    }

    private void loadInitialData() {
        Intent intent = getActivityIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                ArrayList<ShopCommodityBean.SpecificationsItem> list = bundle.getParcelableArrayList("key_data");
                // Runs only when a bundle is present; a bundle without key_data leaves the list
                // empty and still refreshes the view.
                specifications.clear();
                if (null != list) {
                    specifications.addAll(list);
                }
                updateView();
            }
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);

        addSpecificationView.setOnClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initData) {
        showNormalView();
    }


    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetList);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle successBackBundle) {


    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle failBackBundle) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to an adapter index; the returned item is the object the confirm
        // listener later changes in place.
        editingItem = (ShopCommodityBean.SpecificationsItem) adapter.getItem((int) id);
        if (null != editingItem) {
            ensureDialog();
            // The dialog is filled from the tapped item, so confirming without changes writes the
            // same values back.
            specificationDialog.setSpecId(editingItem.id);
            specificationDialog.setName(editingItem.name);
            specificationDialog.setSpecialPrice(editingItem.specialPrice);
            specificationDialog.setOriginalPrice(editingItem.orgPrice);
            specificationDialog.show();
        }
    }

    private void updateView() {
        // At most 3 specifications can be added through the button: 2 items show it and 3 hide it.
        addSpecificationView.setVisibility(specifications.size() >= 3 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


    private void ensureDialog() {
        if (specificationDialog == null) {
            specificationDialog = new SpecificationEditDialog(activity);
            specificationDialog.setConfirmListener(dialogConfirmListener);
        }
    }

    private void dismissDialog() {
        if (specificationDialog != null && specificationDialog.isShowing()) {
            specificationDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addSpecificationView) {
            ensureDialog();
            // Resetting the id and prices to 0 and clearing editingItem makes the next confirm
            // append a new item instead of overwriting the last one edited.
            specificationDialog.setSpecId(0);
            specificationDialog.setName("");
            specificationDialog.setSpecialPrice(0);
            specificationDialog.setOriginalPrice(0);
            editingItem = null;
            specificationDialog.show();
        }
    }

    private SpecificationEditDialog.SpecificationConfirmListener dialogConfirmListener = new SpecificationEditDialog.SpecificationConfirmListener() {
        @Override
        public void onConfirm(int id, String name, int originalPrice, int sysPrice) {
            Logger.error("leon", "id:" + id + " name:" + name + " orgPrice:" + originalPrice + " specialPrice:" + sysPrice);
            // Editing updates the existing object in place, so its position in the list is
            // unchanged.
            if (null != editingItem) {
                editingItem.id = id;
                editingItem.name = name;
                editingItem.orgPrice = originalPrice;
                editingItem.specialPrice = sysPrice;
            } else {
                // The new item becomes editingItem; the next add click or row tap replaces it
                // before the dialog opens again.
                editingItem = new ShopCommodityBean.SpecificationsItem(id, name, originalPrice, sysPrice);
                specifications.add(editingItem);
            }
            dismissDialog();
            updateView();
        }
    };

    /**
     * 规格列表 适配器
     */
    private class SpecificationListAdapter extends SwipeListAdapter {

        public SpecificationListAdapter(Context context, List<ShopCommodityBean.SpecificationsItem> data) {
            super(context, R.layout.xwm_commodity_specification_item);
            setData(data);
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.xwm_swipe;
        }

        @Override
        public SwipeLayout bindSwipeLayout(ViewHolder holder, Object data) {
            ShopCommodityBean.SpecificationsItem item = (ShopCommodityBean.SpecificationsItem) data;
            return bindItem(holder, item);
        }

        public SwipeLayout bindItem(ViewHolder holder, ShopCommodityBean.SpecificationsItem bean) {

            ((TextView) holder.getView(R.id.xw_mTVName)).setText(bean.name);
            // A positive special price becomes the main price, with the original price beside it
            // struck through; otherwise the original price is the main price and the second text
            // is blanked. Example: orgPrice 100 and specialPrice 80 show formatted 80 and
            // struck-through 100, while specialPrice 0 shows 100 alone.
            holder.setText(R.id.xwm_tv_price, MoneyFormatter.formatPrice(new BigDecimal(bean.specialPrice > 0 ? bean.specialPrice : bean.orgPrice)));
            if (bean.specialPrice > 0)
                holder.setText(R.id.xwm_tv_original_price, MoneyFormatter.formatPrice(new BigDecimal(bean.orgPrice)));
            else
                holder.setText(R.id.xwm_tv_original_price, "");

            ((TextView) holder.getView(R.id.xwm_tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The position argument is ignored by getSwipeLayoutResourceId(), so 0 is enough.
            SwipeLayout swLayout = (SwipeLayout) holder.getView(getSwipeLayoutResourceId(0));
            // Rows are recycled, so each bind resets the swipe mode and closes the layout; a row
            // left open could otherwise show up open for another item.
            swLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swLayout.setRightSwipeEnabled(true);
            swLayout.setClickToClose(true);
            swLayout.close();

            // The delete button and the swipe layout are both tagged with the bound item;
            // onDeleteClickListener reads this tag to find which item to remove.
            final View deleteView = holder.getView(R.id.delete);
            deleteView.setTag(R.id.xw_data_item, bean);
            deleteView.setOnClickListener(onDeleteClickListener);

            swLayout.setTag(R.id.xw_data_item, bean);

            return swLayout;
        }
    }


}
