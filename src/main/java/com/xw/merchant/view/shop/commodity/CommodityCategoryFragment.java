/*
 * Lets the user pick one commodity category from a swipeable list and add or delete categories
 * through ShopController. A default entry with id 0 is always placed first. A success from add or
 * delete calls loadCategories, and each load rebuilds categories and recomputes selectedCategory.
 * commodityType from the launch bundle preselects a category only on the first load, because it is
 * then set to -1. Closing or confirming returns the selected id and name as the activity result,
 * or shows a hint and stays open when nothing is selected.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.SwipeListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.CommodityCategory;

import java.util.ArrayList;
import java.util.List;

public class CommodityCategoryFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FragmentActivity activity;
    /**
     * Id of the category to preselect, read from the launch bundle; it is 0 when absent, which
     * matches the default entry, and it becomes -1 after the first list load.
     */
    private int commodityType;
    /**
     * Drives the checkmark in fillItem and the result in finishWithSelection; null means nothing
     * is chosen yet.
     */
    private CommodityCategory selectedCategory = null;
    /**
     * Given to the adapter at creation and refilled in place on each load, followed by
     * notifyDataSetChanged.
     */
    private List<CommodityCategory> categories = new ArrayList<CommodityCategory>();

    /**
     * Filled by ViewUtils.inject in bindViews, so these are null until onCreateContentView has
     * run.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.xwm_listView)
    private ListView listView;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.xwm_tv_add_category)
    private TextView addCategoryButton;

    private CategoryListAdapter categoryAdapter;
    /**
     * Confirming doesn't close the dialog; the add success callback clears and dismisses it, and a
     * name-exists failure shows its error inside it.
     */
    private AddCategoryDialog.OnConfirmListener dialogListener = new AddCategoryDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String categoryName) {
            showLoadingDialog();
            ShopController.getInstance().addCategory(categoryName);
        }
    };
    /**
     * The delete request is sent at once with no confirmation step, and its success reloads the
     * list.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CommodityCategory category = (CommodityCategory) v.getTag(R.id.xw_data_item);
            if (category != null) {
                // The id-0 entry exists only on the client, being added in each load, so it never
                // reaches deleteCategory.
                if (category.id == 0) {// id为0的表示默认的分类，不能删除
                    showToast(R.string.xwm_commodity_delete_category_hint);
                } else {
                    ShopController.getInstance().deleteCategory(category.id);
                }

            }
        }
    };
    private AddCategoryDialog addCategoryDialog;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(R.string.xwm_commodity_category);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int type) {
        // 关闭与标题栏的确定都带回所选的分类
        if (type == TitleBarButton.LEFT_IMAGE || type == TitleBarButton.CONFIRM) {
            finishWithSelection();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, type);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_commodity_category, null);
        // bindViews must run first, because it injects the views and creates the adapter that
        // bindListeners relies on.
        bindViews(v);
        readIntentParams();
        bindListeners();
        return v;
    }

    private void bindViews(View v) {
        com.lidroid.xutils.ViewUtils.inject(this, v);
        activity = getActivity();
        categoryAdapter = new CategoryListAdapter(activity, categories);
        listView.setAdapter(categoryAdapter);
    }

    private void readIntentParams() {
        Intent it = getActivityIntent();
        if (it != null) {
            Bundle bundle = it.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // With no bundle, commodityType stays 0, so the default entry is preselected.
                commodityType = bundle.getInt("commodity_type");
            }
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        addCategoryButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState,
                                      Object data) {
        showNormalView();
        loadCategories();
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(),
                ActionCode.Shop_Commodity_get_Category,
                ActionCode.Shop_Commodity_Add_Category,
                ActionCode.Shop_Commodity_Delete_Category);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle exts) {
        if (ActionCode.Shop_Commodity_get_Category.equals(actionType)) {
            hideLoadingDialog();
            if (responseData instanceof ListResponse) {
                ListResponse result = (ListResponse) responseData;
                List<CommodityCategory> list = result.getList();
                categories.clear();
                // The default entry is inserted locally before the server list on every load, so
                // it is always at index 0.
                categories.add(new CommodityCategory(0, activity.getString(R.string.xwm_defalut)));//添加默认分类
                categories.addAll(list);
                selectedCategory = null;
                // The first match wins; for example, commodityType 5 selects the category with id
                // 5, and 0 selects the default entry.
                for (int i = 0; i < categories.size(); i++) {
                    CommodityCategory category = categories.get(i);
                    if (category.id == commodityType) {
                        selectedCategory = category;
                        break;
                    }
                }
                // After this, later reloads such as those after an add or delete leave
                // selectedCategory null unless a category has id -1.
                commodityType = -1;
                categoryAdapter.notifyDataSetChanged();
            }
        } else if (ActionCode.Shop_Commodity_Add_Category.equals(actionType)) {
            hideLoadingDialog();
            if (responseData instanceof TryServiceResult) {
                TryServiceResult result = (TryServiceResult) responseData;
                showToast(R.string.xwm_employee_add_success);
                // The input is cleared before dismissing because showAddDialog reuses the same
                // dialog, so the next show() starts empty.
                if (addCategoryDialog != null && addCategoryDialog.isShowing()) {
                    addCategoryDialog.clearInput();
                    addCategoryDialog.dismiss();
                }
                loadCategories();
            }
        } else if (ActionCode.Shop_Commodity_Delete_Category.equals(actionType)) {
            Logger.error("删除成功");
            showToast(R.string.xwm_commodity_category_delete_success);
            loadCategories();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle exts) {
        if (ActionCode.Shop_Commodity_get_Category.equals(actionType)) {
            Logger.error("获取分类列表失败");
            hideLoadingDialog();
        } else if (ActionCode.Shop_Commodity_Add_Category.equals(actionType)) {
            hideLoadingDialog();
            // The hint goes inside the dialog only for this error code and only while the dialog
            // is open; any other error becomes a toast.
            if (errorInfo.getCode() == -30498 && addCategoryDialog != null && addCategoryDialog.isShowing()) {//分类已经存在
                addCategoryDialog.showError(activity.getString(R.string.xwm_commodity_add_category_exist_hint));
            } else {
                showToast(errorInfo);
            }
        } else if (ActionCode.Shop_Commodity_Delete_Category.equals(actionType)) {
            Logger.error("删除失败");
            showToast(errorInfo);
        }
    }

    private void loadCategories() {
        // Both success and failure of the get-category action hide this dialog.
        showLoadingDialog();
        ShopController.getInstance().loadCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only moves the highlight; nothing is returned until close or confirm.
        CommodityCategory category = (CommodityCategory) categoryAdapter.getItem((int) id);
        if (category != null) {
            selectedCategory = category;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addCategoryButton) {
            Logger.error("添加分类");
            showAddDialog();
            // showAddDialog creates the dialog only on first use, so it must run before show().
            addCategoryDialog.show();
        }
    }

    private void finishWithSelection() {
        if (selectedCategory == null) {
            showToast(R.string.xwm_short_message_add_favorites_select_hint);
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", selectedCategory.id);
            intent.putExtra("name", selectedCategory.name);
            // The caller receives the extras "id" and "name" with RESULT_OK; when nothing is
            // selected, only a hint shows and the screen stays open.
            activity.setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }

    private void showAddDialog() {
        if (addCategoryDialog == null) {
            addCategoryDialog = new AddCategoryDialog(activity);
            addCategoryDialog.setOnConfirmListener(dialogListener);
        }
    }

    private class CategoryListAdapter extends SwipeListAdapter {

        public CategoryListAdapter(Context context, List<CommodityCategory> datas) {
            super(context, R.layout.xwm_commodity_category_item);
            setData(datas);
        }

        @Override
        public SwipeLayout bindSwipeLayout(ViewHolder vh, Object item) {
            return fillItem(vh, (CommodityCategory) item);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.xwm_swipe;
        }

        public SwipeLayout fillItem(ViewHolder vh, CommodityCategory category) {
            ImageView ivChecked = (ImageView) vh.getView(R.id.xw_mIVChecked);
            ivChecked.setImageResource(R.drawable.xw_ic_arrow_tab_item_red_arrow);
            TextView tvName = (TextView) vh.getView(R.id.xw_mTVName);
            tvName.setText(category.name);
            // Matching is by id, not by object, so the highlight holds for any entry with the
            // selected id.
            if (selectedCategory != null && selectedCategory.id == category.id) {
                ivChecked.setVisibility(View.VISIBLE);
                tvName.setTextColor(context.getResources().getColor(R.color.xw_color_red));
            } else {
                ivChecked.setVisibility(View.GONE);
                tvName.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
            }

            // getSwipeLayoutResourceId ignores its position, so any value works here.
            SwipeLayout swipe = (SwipeLayout) vh.getView(getSwipeLayoutResourceId(0));
            swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipe.setRightSwipeEnabled(true);
            swipe.setClickToClose(true);
            // Reused rows are closed so a swipe left open on a recycled view doesn't carry over to
            // another category.
            swipe.close();
            View deleteView = vh.getView(R.id.delete);
            // deleteClickListener reads the category from this tag on the delete button.
            deleteView.setTag(R.id.xw_data_item, category);
            deleteView.setOnClickListener(deleteClickListener);
            swipe.setTag(R.id.xw_data_item, category);
            return swipe;
        }

        /**
         * The paging hooks are empty; the list reloads only through loadCategories.
         */
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }
}
