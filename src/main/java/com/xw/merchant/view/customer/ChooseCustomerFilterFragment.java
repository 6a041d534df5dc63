/*
 * Lets the user pick a sort order, a sent-status filter and any number of customer labels, then
 * returns them to the calling activity as a result. Starting values come from the launching
 * intent's bundle and are then overridden by saved state. The two dialogs write their chosen codes
 * into the shared queryParameter, while label checks live only in the grid's choice state. The
 * label list is requested from CustomerController once the view is ready and arrives through
 * updateViewWithSuccessData, which re-checks labels already held in queryParameter. Commit reads
 * the checked grid positions back into label ids and finishes the activity.
 */
package com.xw.merchant.view.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.MyGridView;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客列表排序筛选界面
 *
 */
public class ChooseCustomerFilterFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_sort)
    private RelativeLayout sortLayout;

    @ViewInject(R.id.tv_sort)
    private TextView sortView;


    @ViewInject(R.id.rl_filter)
    private RelativeLayout filterLayout;

    @ViewInject(R.id.tv_has_sent)
    private TextView hasSentView;


    @ViewInject(R.id.tv_commit)
    private TextView commitView;

    @ViewInject(R.id.mygridview)
    private MyGridView gridView;

    /**
     * Created in initData over the customers list, so it exists only after onCreateContentView has
     * run; resetFilter checks it for null for that reason.
     */
    private CustomerLabelAdapter adapter;

    /**
     * Both dialogs are built lazily on the first tap in onClick and then reused; dialogListener
     * tells them apart by identity.
     */
    private ActionSheetDialog sortDialog;
    private ActionSheetDialog filterDialog;

    private FragmentActivity activity;


    /**
     * Dialog entries whose tag is the numeric code sent in the query. They are filled once in
     * initData, and their display order differs from their code order.
     */
    private List<DialogItem> sortItems = new ArrayList<>();
    private List<DialogItem> sentItems = new ArrayList<>();
    /**
     * Holds the current order, send and label ids. Dialogs and resetFilter update order and send,
     * while the label ids are read only when the label list arrives.
     */
    private QueryParameter queryParameter = new QueryParameter();

    private ActionSheetListener dialogListener = new ActionSheetListener() {
        @Override
        public void onItemSelected(DialogInterface dialog, int which, long id, DialogItem item) {
            // One listener serves both dialogs, so the dialog reference decides which field
            // receives the item's tag (its code), and the text beside that row is updated to
            // match.
            if (sortDialog == dialog) {
                queryParameter.order = (int) item.tag;
                sortView.setText(item.name);
                Logger.error("mSortDialog =" + item.tag);
            } else if (filterDialog == dialog) {
                queryParameter.send = (int) item.tag;
                hasSentView.setText(item.name);
                Logger.error("mFilterDialog =" + item.tag);
            }
        }
    };


    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar2.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar2.rightButton.text = getString(R.string.xwm_reset);
        titleBar2.rightButton.textColorRes = R.color.xw_color_red;
        titleBar2.setTitle(R.string.xwm_filter);
        return titleBar2;
    }

    /**
     * 重置筛选
     */
    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int titleBarButtonId) {
        // The right button is the reset button set up in onCreateTitleBar; returning true consumes
        // the click so the base class does not handle it as well.
        if (titleBarButtonId == TitleBarButton.RIGHT) {
            resetFilter();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(view, titleBarButtonId);
    }

    private void resetFilter() {
        //重置筛选索引0（默认）
        int orderByDefaultId = 0;
        queryParameter.order = orderByDefaultId;
        String[] orders = BMapManager.getContext().getResources().getStringArray(R.array.xwm_customer_filter_sort);
        // Indexing orders by the code works here only because code 0 maps to orders[0]; for code 2
        // the label would be orders[1], as initData shows.
        sortView.setText(orders[queryParameter.order]);

        int sendDefaultId = 0;
        queryParameter.send = sendDefaultId;
        String[] sends = BMapManager.getContext().getResources().getStringArray(R.array.xwm_customer_filter_has_sent);
        // Send code 0 is the last send item (see initData), so sends[5] is the matching label.
        hasSentView.setText(sends[5]);

        // Before initData runs there is no adapter and nothing to clear. Clearing the grid's
        // choices also drops the label checks that commit reads.
        if (adapter != null) {
            if (gridView != null) {
                //清除选中的标签
                gridView.clearChoices();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_choose_customer_filter, null);

        // The bundle supplies the caller's current filter; missing keys fall back to 0, the
        // default code for both order and send.
        Intent intent = getActivityIntent();

        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                queryParameter.order = bundle.getInt("orderBy", 0);
                queryParameter.send = bundle.getInt("send", 0);
                ArrayList<Integer> lableList = bundle.getIntegerArrayList("label_list");
                if (lableList != null) {
                    queryParameter.labels = lableList;
                }
            }
        }

        // Saved state wins over the bundle, and each key falls back to the value the bundle gave.
        if (savedInstanceState != null) {
            queryParameter.order = savedInstanceState.getInt("orderBy", queryParameter.order);
            queryParameter.send = savedInstanceState.getInt("send", queryParameter.send);
            ArrayList<Integer> lableList = savedInstanceState.getIntegerArrayList("ids");
            if (lableList != null) {
                queryParameter.labels = lableList;
            }
        }

        // Order matters: injection in initViews must run before bindListeners and initData touch
        // the injected views, and initData must follow the restore above so the labels it shows
        // match queryParameter.
        initViews(contentView);

        bindListeners();

        initData();

        return contentView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only order and send are written here, under the same keys the restore in
        // onCreateContentView reads.
        outState.putInt("orderBy", queryParameter.order);
        outState.putInt("send", queryParameter.send);
    }

    protected void initViews(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    protected void bindListeners() {
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    protected void initData() {
        String[] orders = BMapManager.getContext().getResources().getStringArray(R.array.xwm_customer_filter_sort);

        // Tags are order codes, and the display order is not code order: orders[1] carries code 2
        // and orders[2] carries code 1.
        sortItems.add(new DialogItem(orders[0], 0));
        sortItems.add(new DialogItem(orders[1], 2));
        sortItems.add(new DialogItem(orders[2], 1));

        // Shows the label whose tag equals the restored code, so order 2 selects orders[1]. If no
        // tag matches, the text view keeps its layout text.
        for (int i = 0; i < sortItems.size(); i++) {
            DialogItem o = sortItems.get(i);
            if ((int) o.tag == queryParameter.order) {
                sortView.setText(o.name);
            }
        }

        String[] filters = BMapManager.getContext().getResources().getStringArray(R.array.xwm_customer_filter_has_sent);

        // Codes 1 to 5 follow the first five labels and code 0 goes last, so send 3 shows
        // filters[2].
        sentItems.add(new DialogItem(filters[0], 1));
        sentItems.add(new DialogItem(filters[1], 2));
        sentItems.add(new DialogItem(filters[2], 3));
        sentItems.add(new DialogItem(filters[3], 4));
        sentItems.add(new DialogItem(filters[4], 5));
        sentItems.add(new DialogItem(filters[5], 0));

        for (int i = 0; i < sentItems.size(); i++) {
            DialogItem o = sentItems.get(i);
            if ((int) o.tag == queryParameter.send) {
                hasSentView.setText(o.name);
            }
        }

        adapter = new CustomerLabelAdapter(activity, customers);
        gridView.setAdapter(adapter);
        // Multiple choice lets the grid itself track which label positions are checked; commit and
        // the success callback both work through that state.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);

    }


    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object viewData) {
        super.onViewCreatedComplete(contentView, savedInstanceState, viewData);
        showNormalView();

        // The reply comes back through the Customer_ListLabel action registered in
        // onRegisterControllerActions.
        CustomerController.getInstance().requestLabelList();
    }


    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_ListLabel);
    }

    private List<CustomerLabel> customers = new ArrayList<>();

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle loadingInfo) {
        if (ActionCode.Customer_ListLabel.equals(actionType)) {
            ListResponse<CustomerLabel> response = (ListResponse<CustomerLabel>) responseData;
            if (response != null) {
                List<CustomerLabel> list = response.getList();
                // Refills the list handed to the adapter. Checks are made by position, so index i
                // in list is the same index in customers.
                customers.clear();
                customers.addAll(list);
                //表中某个label是否被选中
                if (queryParameter.labels != null && queryParameter.labels.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CustomerLabel label = list.get(i);
                        if (queryParameter.labels.contains(label.id)) {
                            gridView.setItemChecked(i, true);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle loadingInfo) {
        if (ActionCode.Customer_ListLabel.equals(actionType)) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == sortLayout) {
            if (sortDialog == null) {
                sortDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(activity, sortItems);
                sortDialog.setOnItemSelectedListener(dialogListener);
            }
            sortDialog.show();
        } else if (v == filterLayout) {
            if (filterDialog == null) {
                filterDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(activity, sentItems);
                filterDialog.setOnItemSelectedListener(dialogListener);
            }
            filterDialog.show();
        } else if (v == commitView) {
            //获取选中的标签
            SparseBooleanArray checkedPossion = gridView.getCheckedItemPositions();
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < checkedPossion.size(); i++) {
                int position = checkedPossion.keyAt(i);
                //valueAt 为 true 表示该位置被选中（checked）
                if (checkedPossion.valueAt(i) && position < customers.size()) {
                    CustomerLabel customerLabel = customers.get(position);
                    Logger.error("robin", "item:" + customerLabel.id + " :" + customerLabel.name);
                    ids.add(customerLabel.id);
                }
            }

            // The result keys match the bundle keys read in onCreateContentView, so the caller can
            // pass them back on the next launch.
            Intent data = new Intent();
            data.putExtra("orderBy", queryParameter.order);
            data.putExtra("send", queryParameter.send);
            data.putIntegerArrayListExtra("label_list", ids);
            activity.setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
    }

    /**
     * Renders each label as a check button. Its text color is a color state list, so the color can
     * follow the item's state as the grid checks it.
     */
    private class CustomerLabelAdapter extends BaseListAdapter<CustomerLabel> {


        public CustomerLabelAdapter(Context context, List<CustomerLabel> list) {
            super(context, list, R.layout.xwm_layout_filter_check_button);
        }

        @Override
        public void bindView(ViewHolder helper, CustomerLabel item) {
            TextView rbMe = (TextView) helper.getView(R.id.xwm_rb_filter);
            rbMe.setTextSize(14);
            rbMe.setTextColor(getResources().getColorStateList(R.color.xw_sl_customer_filter_item));
            rbMe.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray5);
            rbMe.setText(item.name);

        }
    }
}
