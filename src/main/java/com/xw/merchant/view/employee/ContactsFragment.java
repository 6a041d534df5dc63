/*
 * Shows the merchant's employees as a searchable, paged list grouped under shop headings, with
 * message and call buttons on each row. The base list fragment supplies the search field and
 * adapter wiring. ContactAdapter's refresh and load-more hooks ask MerchantController for pages
 * using the shared keyWord, pageIndex, pageSize and startPage. The Employee_List result registered
 * here comes back through updateViewWithSuccessData or updateViewWithFailData into the adapter.
 * When the activity parameters ask for it, tapping a row returns that employee to the caller as
 * the activity result and closes the page.
 */
package com.xw.merchant.view.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.SendMessageButton;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.viewdata.employee.EmployeeViewData;

import java.util.ArrayList;

public class ContactsFragment extends EmployeeListBaseFragment {


    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 mTitleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        mTitleBar.setTitle(R.string.xwm_contacts);
        return mTitleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xwm_frag_contacts, null);

        getActivityIntent();

        findViews(root);

        // initSearch runs after findViews, which is where searchEdit gets its hint.
        initSearch();

        initAdapter();

        return root;
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);

        searchEdit.setHint(R.string.xwm_name_input_hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 作为选员工页打开时（留言的收件人、按员工找日报、考勤统计），点中的员工交回去；通讯录只看
        Object item = parent.getItemAtPosition(position);
        Bundle param = getActivityParamBundle();
        boolean multiple = param != null && param.containsKey("activity_type");
        // Returns without a result unless the item is an EmployeeViewData and either the parameter
        // bundle has an activity_type key or its pick flag is true; a null bundle counts as
        // neither.
        if (!(item instanceof EmployeeViewData) || !multiple && (param == null || !param.getBoolean("pick"))) {
            return;
        }
        EmployeeViewData staff = (EmployeeViewData) item;
        Intent data = new Intent();
        if (multiple) {
            // 留言页收的是员工 id 与名字的列表
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ArrayList<String> names = new ArrayList<String>();
            ids.add(staff.id);
            names.add(staff.name);
            data.putIntegerArrayListExtra("id", ids);
            data.putStringArrayListExtra("name", names);
        } else {
            // Single-pick callers get the id and name as plain extras under the same keys the list
            // form uses.
            data.putExtra("id", staff.id);
            data.putExtra("name", staff.name);
        }
        // The result is set before finishActivity so it is in place when the page closes.
        getActivity().setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Set after super.initAdapter() so 2 is the startPage that both onRefresh and onLoadMore
        // pass to the controller, whatever the base setup left there.
        startPage = 2;
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(MerchantController.getInstance(),ActionCode.Employee_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle mParam) {
        // Only an Employee_List result that is a ListResponse reaches the adapter; the cast
        // assumes its items are EmployeeViewData.
        if (ActionCode.Employee_List.equals(type) && responseData instanceof ListResponse) {
            adapter.setData((ListResponse<EmployeeViewData>)responseData);
            showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorinfo, Bundle mParam) {
        // Errors go to the adapter rather than to a page-level error view.
        if (ActionCode.Employee_List.equals(type)) {
            adapter.setError(errorinfo);
        }
    }

    @Override
    protected BaseListAdapter<EmployeeViewData> createAdapter(Context context) {
        return new ContactAdapter(context);
    }

    /**
     * Binds each employee row and fetches pages through MerchantController; refresh and load-more
     * send the same four arguments and differ only in the controller method.
     */
    protected class ContactAdapter extends BaseListAdapter<EmployeeViewData>{

        public ContactAdapter(Context context) {
            super(context, R.layout.xwm_layout_contacts_item);
        }

        @Override
        public void onRefresh() {
            MerchantController.getInstance().loadEmployeeList(keyWord,pageIndex,pageSize,startPage);
        }

        @Override
        public void onLoadMore() {
            MerchantController.getInstance().loadMoreEmployeeList(keyWord,pageIndex,pageSize,startPage);
        }

        @Override
        public void bindView(ViewHolder holder, EmployeeViewData data) {
            int position = holder.getPosition();
            TextView tvShopName = (TextView)holder.getView(R.id.tv_shop_name);
            // Heading and spacer are reset to hidden on every bind because a recycled row may
            // still carry the visibility from an earlier item.
            tvShopName.setVisibility(View.GONE);
            View v = holder.getView(R.id.v_space);
            v.setVisibility(View.GONE);
            // A shop heading shows on the first row and wherever the shop changes, found by
            // comparing this row's shopId with the previous item's; for shops A, A, B the rows
            // show a heading at 0, nothing at 1, and a heading plus spacer at 2.
            if (0 == position) {
                tvShopName.setVisibility(View.VISIBLE);
            } else if (position > 0) {
                position -= 1;
                if (position >= 0 && position < getCount()) {
                    EmployeeViewData invoiceViewData = getItem(position);
                    if (null != invoiceViewData && invoiceViewData.shopId != data.shopId) {
                        tvShopName.setVisibility(View.VISIBLE);
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
            tvShopName.setText(TextUtils.isEmpty(data.shopName) ? "" : data.shopName);
            // Names longer than four characters are cut to the first four plus an ellipsis, so
            // "Alexander" shows as "Alex...".
            if(!TextUtils.isEmpty(data.name)&&data.name.length()>4) {
                holder.setText(R.id.tv_name, data.name.substring(0, 4) + "...");
            }
            else{
                holder.setText(R.id.tv_name, TextUtils.isEmpty(data.name) ? "" : data.name);
            }
            if(TextUtils.isEmpty(data.positionName)){
                // INVISIBLE rather than GONE keeps the space of the position label so the row
                // layout does not shift.
                holder.getView(R.id.tv_position).setVisibility(View.INVISIBLE);
            }
            else{
                holder.setText(R.id.tv_position,data.positionName);
                holder.getView(R.id.tv_position).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.tv_status).setVisibility(data.status == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.setText(R.id.tv_phone1, TextUtils.isEmpty(data.phone1) ? "" : data.phone1);
            holder.setText(R.id.tv_phone2, TextUtils.isEmpty(data.phone2) ? "" : data.phone2);
            SendMessageButton smgBtn = (SendMessageButton)holder.getView(R.id.send_message);
            smgBtn.setPhoneNumbers(data.phone1, data.phone2);
            // The message button is hidden when setPhoneNumbers left it with no number, so rows
            // without phones offer no message action.
            smgBtn.setVisibility(!smgBtn.hasPhoneNumber() ? View.GONE: View.VISIBLE);
            CallPhoneButton btnCallphone = (CallPhoneButton)holder.getView(R.id.btn_callphone);
            btnCallphone.setContactPhones(data.name,data.phone1,data.phone2);
            btnCallphone.setMerchantDialogSingleLine (true);
        }
    }
}
