/*
 * Shows a pageable list of employees so one can be assigned to a customer. The customer's id, name
 * and mobile come from the activity's parameter bundle, or from the fragment arguments when they
 * carry a positive isHiddenPhone value, which also hides this fragment's own title bar. Refreshing
 * and paging ask MerchantController using the keyword, work-status, position and query-type
 * fields. Tapping a row stores that employee and opens a confirm dialog whose negative button asks
 * CustomerController to assign; success returns the employee name as the activity result and
 * finishes.
 */
package com.xw.merchant.view.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeViewData;

public class AssignEmployeeToCustomerListFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshLayout mPullToRefreshLayout;
    private EmployeeListAdapter mAdapter;
    private int mType = 0; // 0未有搜索 1开始搜索
    protected String mKeyWord;
    private ImageView mIvSearchBtn;
    private ImageView mIvBackBtn;
    private LinearLayout mLlTitleBar;
    private TextView mTvCustomerName;
    private int mPositionId = 0;
    /**
     * Sent with every refresh and load-more; the search subclass sets it to 0 before reloading.
     */
    protected int mWorkStatus = 1;
    protected int mQueryType = 3;
    private int mCustomerId = 0;
    /**
     * The staff id and name of the last tapped row, held until the dialog button sends the
     * assignment.
     */
    private int mEmployeeStaffId = 0;
    private String mEmployeeName = "";
    private String mCustomerName = "";
    private String mCustomerMobile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getActivityParamBundle();
        if (null != mBundle) {
            // The id and name use plain keys, while the mobile uses BundleKeys.MOBILE.
            mCustomerId = mBundle.getInt("id", 0);
            mCustomerName = mBundle.getString("name");
            mCustomerMobile = mBundle.getString(BundleKeys.MOBILE);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing key reads as 0, so the activity's values stay; only a positive value lets
            // the arguments replace them.
            mType = bundle.getInt("isHiddenPhone");
            if (mType > 0) {
                mCustomerId = bundle.getInt("id", 0);
                mCustomerName = bundle.getString("name");
                mCustomerMobile = bundle.getString(BundleKeys.MOBILE);
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_search_employee_list, null);
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_employee_list);
        mAdapter = new EmployeeListAdapter(getActivity());
        mPullToRefreshLayout.setAdapter(mAdapter, true);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_consumption_records_datanull, null);
        mIvSearchBtn = (ImageView) view.findViewById(R.id.xwbase_TitleBarView_rightButton);
        mIvBackBtn = (ImageView) view.findViewById(R.id.xwbase_TitleBarView_leftButton);
        mLlTitleBar = (LinearLayout) view.findViewById(R.id.ll_title_bar);
        mTvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
        TextView employeeHintTv = (TextView) emptyView.findViewById(R.id.tv_tips);
        // Mode 0 shows the layout's own bar with customer name, back and search buttons; any other
        // mode hides it.
        if (mType == 0) {
            mLlTitleBar.setVisibility(View.VISIBLE);
            // For example a six-character name keeps its first four characters plus "..."; since
            // the field itself changes, the dialog message and the search screen also get the
            // shortened name.
            if (null != mCustomerName && mCustomerName.length() > 4) {
                mCustomerName = mCustomerName.substring(0, 4) + "...";
            }
            mTvCustomerName.setText(mCustomerName);
            mIvBackBtn.setOnClickListener(this);
            mIvSearchBtn.setOnClickListener(this);
            employeeHintTv.setText(getString(R.string.xwm_assign_customer_data_null));
        } else {
            mLlTitleBar.setVisibility(View.GONE);
            employeeHintTv.setText(getString(R.string.xwm_search_employee_data_null));
        }
        mPullToRefreshLayout.setViewEmpty(emptyView);
        // The base title bar is hidden in both modes, leaving only the layout's own bar when it is
        // visible.
        super.hideTitleBar();
    }

    private void initData() {
    }

    private void initListen() {
        mPullToRefreshLayout.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object attachData) {
        // The first load runs through the adapter's onRefresh.
        mPullToRefreshLayout.refresh();
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(MerchantController.getInstance(), ActionCode.Employee_large_List);
        registerControllerAction(CustomerController.getInstance(), ActionCode.Assign_Staff_To_Customer);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle bundle) {
        if (ActionCode.Employee_large_List.equals(actionType)) {
            if (responseData instanceof ListResponse) {
                // A response that is not a ListResponse leaves the list and the view state as they
                // are.
                mAdapter.setData((ListResponse) responseData);
                showNormalView();
            }
        }
        if (ActionCode.Assign_Staff_To_Customer.equals(actionType)) {
            ViewConfig.getInstance().showToast(R.string.xwm_consumption_operation_success);
            String employeeName = "";
            // With no bundle, the result carries an empty name.
            if (null != bundle) {
                employeeName = bundle.getString("name");
            }
            final Intent intent = new Intent();
            intent.putExtra("name", employeeName);
            // The caller receives RESULT_OK and the employee name under the "name" extra.
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Employee_large_List.equals(actionType)) {
            // List errors go to the adapter instead of a toast.
            mAdapter.setError(errorInfo);
        }
        if (ActionCode.Assign_Staff_To_Customer.equals(actionType)) {
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }


    protected void pullToRefreshLayout() {
        // The layout is null until onCreateContentView runs, so an earlier call does nothing.
        if (null != mPullToRefreshLayout) {
            mPullToRefreshLayout.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftButton:
                // 返回键
                getActivity().onBackPressed();
                break;

            case R.id.xwbase_TitleBarView_rightButton:
                // 搜索键
                MerchantController.getInstance().openSearch(this, AssignEmployeeListSearchFragment.class.getName(), mCustomerName, mCustomerMobile, mCustomerId);
                break;

            default:
                break;
        }
    }

    protected class EmployeeListAdapter extends BaseListAdapter<EmployeeViewData> {

        public EmployeeListAdapter(Context context) {
            super(context, R.layout.xwm_layout_assign_employee_single_item);
        }

        @Override
        public void onRefresh() {
            // mKeyWord stays null until a search sets it.
            MerchantController.getInstance().refreshEmployeeList(mKeyWord, mWorkStatus, mPositionId, mQueryType);
        }

        @Override
        public void onLoadMore() {
            MerchantController.getInstance().loadMoreEmployeeList(mKeyWord, mWorkStatus, mPositionId, mQueryType);
        }

        @Override
        public void bindView(ViewHolder holder, EmployeeViewData item) {
            String mEmployeeName = TextUtils.isEmpty(item.name) ? "" : item.name;
            // A local copy is shortened here, so the stored item's name stays whole for the
            // dialog.
            if (mEmployeeName.length() > 4) {
                mEmployeeName = mEmployeeName.substring(0, 4) + "...";
            }
            holder.setText(R.id.xwm_tv_name, mEmployeeName);
            if (TextUtils.isEmpty(item.positionName)) {
                // INVISIBLE keeps the position slot's space, so rows without a position line up
                // with the others.
                holder.getView(R.id.xwm_tv_position).setVisibility(View.INVISIBLE);
            } else {
                holder.setText(R.id.xwm_tv_position, item.positionName);
                holder.getView(R.id.xwm_tv_position).setVisibility(View.VISIBLE);
            }
            // The status label shows only for workStatus 2.
            holder.getView(R.id.tv_status).setVisibility(
                    item.workStatus == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.setText(R.id.xwm_tv_phone1, TextUtils.isEmpty(item.phone1) ? "" : item.phone1);
            holder.setText(R.id.xwm_tv_phone2, TextUtils.isEmpty(item.phone2) ? "" : item.phone2);
            holder.setText(R.id.tv_customer_count, "服务" + item.customerCount + "位顾客");
        }
    }

    private DialogButtonListener mIDialogForCustomerListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only the negative button sends the assignment; any other button does nothing here.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Reads the staff id and name stored in onItemClick.
                CustomerController.getInstance().assignStaffToCustomer(mCustomerId, mEmployeeStaffId, mEmployeeName);
            }
        }
    };


    private void assignStaffToCustomer(EmployeeViewData item) {
        ConfirmDialog dialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
        dialog.setMessage("确定将客户" + mCustomerName + " " + mCustomerMobile + " 分配给员工 " + item.name + "?");
        dialog.setButtonListener(mIDialogForCustomerListener);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to an int and used as the adapter index.
        EmployeeViewData item = mAdapter.getItem((int) id);
        assignStaffToCustomer(item);
        // These are set after show(), but a button click can only be handled later on the main
        // thread, so the listener sees the values for this row.
        mEmployeeStaffId = item.staffId;
        mEmployeeName = item.name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on any result, whatever the request or result code.
        refreshView();
    }
}
