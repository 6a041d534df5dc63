/*
 * Form for adding one customer: name and mobile text boxes, gender from an action sheet, an
 * employee picked on another screen, and up to 20 labels chosen from a grid. The label list is
 * requested once the view is created. Results for the three registered actions (label list, add
 * customer, add label) come back through updateViewWithSuccessData and updateViewWithFailData.
 * Once the labels have loaded, tagList ends with a placeholder of id -1 that the grid shows as the
 * add-label cell, and new labels are inserted just before it. Submitting copies the inputs and the
 * selected label ids into customerParameter and sends it as a one-item list.
 */
package com.xw.merchant.view.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ProcessUtils;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.MyGridView;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.TagInputDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.viewdata.customer.CustomerLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加顾客界面
 */
public class CustomerAddFragment extends BaseViewFragment implements View.OnClickListener {
    // 姓名和电话的输入控件
    protected EditTextClear nameInput, phoneInput;
    // 联系人选择按钮
    protected ImageView contactPickButton;
    // 性别和业务员选择的layout
    protected LinearLayout genderLayout, employeeLayout;
    // 性别和业务员的文案
    protected TextView genderText, employeeText;
    // 间隔视图
    protected View spaceView;
    // 查看和提交按钮
    private TextView lookText, commitButton;
    // 警告文案
    private TextView warningText;
    // 警告框
    private RelativeLayout warningLayout;
    // 标签网格
    private MyGridView tagGrid;
    // 标签对话框
    private TagInputDialog tagDialog;
    // 性别dialog
    private ActionSheetDialog genderDialog;
    // 标签list
    private List tagList = new ArrayList();
    // 标签适配器
    protected TagAdapter tagAdapter;
    // 新增加的标签名字
    private String newTagName;
    // 增加标签的对象
    private CustomerLabel addTagItem;
    // 选中的标签
    protected Map<Integer, CustomerLabel> selectedTags = new HashMap<Integer, CustomerLabel>();
    // 顾客实体
    protected CustomerParameter customerParameter = new CustomerParameter();
    // 传入的 id 参数，选择业务员时使用
    protected int customerId;
    /**
     * 警告框消息处理
     */
    private Handler warningHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            warningLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的参数
        Bundle bundle = this.getActivityParamBundle();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "id" is absent, so customerId stays 0 in that case.
            customerId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedState) {
        View root = mInflater.inflate(R.layout.xwm_frag_customer_add, null);
        // Order matters: initViewData and bindListeners use the views found here, and
        // bindListeners attaches listeners to the dialogs created in initViewData.
        bindViews(root);
        initViewData();
        bindListeners();
        return root;
    }

    /**
     * 绑定视图
     */
    protected void bindViews(View root) {
        // 获取控件
        nameInput = (EditTextClear) root.findViewById(R.id.xw_name);
        contactPickButton = (ImageView) root.findViewById(R.id.iv_contact);
        phoneInput = (EditTextClear) root.findViewById(R.id.xw_phone);
        genderText = (TextView) root.findViewById(R.id.xwm_gender);
        genderLayout = (LinearLayout) root.findViewById(R.id.ll_gender);
        employeeText = (TextView) root.findViewById(R.id.xwm_employee);
        employeeLayout = (LinearLayout) root.findViewById(R.id.ll_employee);
        spaceView = root.findViewById(R.id.xw_space);
        commitButton = (TextView) root.findViewById(R.id.tv_commit);
        tagGrid = (MyGridView) root.findViewById(R.id.mygridview);
        warningLayout = (RelativeLayout) root.findViewById(R.id.rl_warning);
        warningText = (TextView) root.findViewById(R.id.tv_warning);
        lookText = (TextView) root.findViewById(R.id.tv_look);
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        genderDialog = ComponentFactory.getInstance().getDialogFactory().createOptionDialog(
                getActivity());
        tagDialog = ComponentFactory.getInstance().getDialogFactory()
                .createTagInputDialog(getActivity());
        // Name is limited to 12 characters and mobile to 11.
        nameInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(12)
        });
        phoneInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        // id 为 -1 的项是“添加标签”按钮
        addTagItem = new CustomerLabel(-1, 0, "");
        // The same addTagItem object is later removed and re-added by reference to keep it last in
        // tagList.
        tagAdapter = new TagAdapter();
        tagGrid.setAdapter(tagAdapter);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 设置点击监听器
        genderLayout.setOnClickListener(this);
        employeeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        lookText.setOnClickListener(this);
        contactPickButton.setOnClickListener(this);
        // 给标签对话框设置监听器
        tagDialog.setInputListener(tagInputListener);
        // 给性别对话框设置监听器
        genderDialog.setOnItemSelectedListener(genderListener);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 mTitleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        mTitleBar.setTitle(getResources().getString(R.string.xwm_customer_add));
        TitleBarButton stb = new TitleBarButton(TitleBarButton.TYPE_TEXT);
        stb.text = getResources().getString(R.string.xwm_customer_add_list);
        stb.textColorRes = R.color.color_ff3a55;
        // This text button is handled in onTitleBarNavigationButtonClick through its TYPE_TEXT
        // type.
        mTitleBar.rightButton = stb;
        return mTitleBar;
    }

    /**
     * 点击头部导航按钮
     *
     * @param view       当前按钮对应的视图
     * @param buttonType 按钮类别，请参考 TitleBarButton定义的常量
     */
    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonType) {
        // Any text-type title button opens batch import. Its result returns in onActivityResult
        // under REQUEST_BATCH_IMPORT, and super is still called afterwards.
        if (buttonType == TitleBarButton.TYPE_TEXT) {
            Logger.error("批量导入");
            NavigationController.getInstance().openBatchImport(CustomerAddFragment.this, RequestCode.REQUEST_BATCH_IMPORT);
        }
        return super.onTitleBarNavigationButtonClick(view, buttonType);
    }


    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // 得到顾客标签列表
        CustomerController.getInstance().requestLabelList();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only these three actions reach the two update callbacks below.
        super.registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_ListLabel,
                ActionCode.Customer_Add, ActionCode.Customer_AddLabel);
    }

    /**
     * 界面视图用成功数据更新回调函数
     *
     * @param controller 产生成功数据的控制器
     * @param actionType 操作类别
     * @param data       返回的数据
     * @param bundle     附加参数
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType,
                                          ResponseData data, Bundle bundle) {
        // 得到顾客标签列表
        if (ActionCode.Customer_ListLabel.equals(actionType)) {
            ListResponse response = (ListResponse) data;
            // Rebuilds the list: clear it, add the server labels, then append the placeholder.
            // Three labels from the server give four items, with the add cell last.
            tagList.clear();
            tagList.addAll(response.getList());
            tagList.add(addTagItem);
            tagAdapter.notifyDataSetChanged();
            showContentView();
        }
        // 添加顾客成功
        else if (ActionCode.Customer_Add.equals(actionType)) {
            hideLoadingDialog();
            CustomerAddResult result = (CustomerAddResult) data;
            // Invalid entries take precedence over added ones, and only the first invalid entry's
            // code is checked. Code 1 (duplicate) shows the banner, code 2 gives a mobile error
            // toast, and any other code gives a generic failure toast.
            if (result.invalidCustomers.size() != 0) {
                int errorCode = result.invalidCustomers.get(0).errorCode;
                // 顾客重复
                if (errorCode == 1) {
                    warningLayout.setVisibility(View.VISIBLE);
                    // The banner is hidden again by warningHandler after 3000 ms.
                    warningHandler.sendEmptyMessageDelayed(0, 3000);
                } else if (errorCode == 2) {
                    warningLayout.setVisibility(View.GONE);
                    showToast("手机号码有误");
                } else {
                    warningLayout.setVisibility(View.GONE);
                    showToast("操作失败");
                }
            } else if (result.addedCustomers.size() != 0) {
                showToast(getString(R.string.xwm_employee_add_success));
                // Opens the detail of the first added customer.
                CustomerController.getInstance().openCustomerDetail(this, result.addedCustomers.get(0).id);
            }
        }
        // 添加顾客标签成功
        else if (ActionCode.Customer_AddLabel.equals(actionType)) {
            hideLoadingDialog();
            tagDialog.dismiss();
            // The placeholder is taken out and put back so it stays last: [A, B, +] becomes [A, B,
            // C, +]. The name comes from newTagName, stored when the request was sent.
            tagList.remove(addTagItem);
            CustomerLabel item = new CustomerLabel(((TryServiceResult) data).getId(), 0, newTagName);
            tagList.add(item);
            tagList.add(addTagItem);
            // The new label is selected automatically only while fewer than 20 are selected,
            // matching the cap in tagCheckListener.
            if (selectedTags.size() < 20) {
                selectedTags.put(item.id, item);
            }
            tagAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 界面视图用错误数据更新回调函数
     *
     * @param controller 产生错误数据的控制器
     * @param actionType 操作类别
     * @param info       出错时的详细信息，如错误码、错误文本
     * @param bundle     附加参数
     */
    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType actionType,
                                       ErrorInfo info, Bundle bundle) {
        // 顾客标签列表拉取出错
        if (ActionCode.Customer_ListLabel.equals(actionType)) {
            // A failed label list replaces the content with the error view.
            showErrorView(info);
        }
        // 添加顾客错误
        else if (ActionCode.Customer_Add.equals(actionType)) {
            hideLoadingDialog();
            showToast("操作失败");
        }
        // 添加标签错误
        else if (ActionCode.Customer_AddLabel.equals(actionType)) {
            hideLoadingDialog();
            // 标签已经存在
            if (info.getCode() == -29839) {
                tagDialog.showError("标签已存在");
            } else {
                tagDialog.dismiss();
                showToast(info);
            }
        }
    }

    /**
     * 性别文本选择监听器
     */
    private ActionSheetListener genderListener = new ActionSheetListener() {
        @Override
        public void onItemSelected(DialogInterface dialog, int position, long actionId,
                      DialogItem dialogItem) {
            // dialogItem.tag is cast and unboxed, so each gender item must carry an Integer tag.
            customerParameter.gender = (Integer) dialogItem.tag;
            genderText.setText(dialogItem.name);
        }
    };
    private CompoundButton.OnCheckedChangeListener tagCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the label that getView stored on the checkbox before setting its checked
            // state.
            CustomerLabel customerLabel = (CustomerLabel) buttonView.getTag();
            if (isChecked) {
                // At 20 selected, a new check is undone. The setChecked(false) call fires this
                // listener again with isChecked false, and that removes an id that was never
                // added, so the map stays the same.
                if (selectedTags.size() == 20) {
                    buttonView.setChecked(false);
                    showToast(getString(R.string.xwm_customer_add_tag_max));
                } else {
                    selectedTags.put(customerLabel.id, customerLabel);
                }
            } else {
                selectedTags.remove(customerLabel.id);
            }
        }
    };

    /**
     * 点击标签
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View itemView) {
            // Only the placeholder row shows this cell, though every row's cell gets the listener.
            tagDialog.show();
        }
    };
    /**
     * 标签文本选择监听器
     */
    private InputDialog.InputListener tagInputListener = new InputDialog.InputListener() {

        @Override
        public void onInput(String name) {
            // The loading dialog is hidden in both the success and the failure callbacks for
            // Customer_AddLabel.
            CustomerAddFragment.this.showLoadingDialog();
            newTagName = name;
            CustomerController.getInstance().addLabel(name);
        }
    };

    /**
     * 提交数据
     */
    public void submit() {
        // Hidden again in the Customer_Add success and failure callbacks.
        showLoadingDialog();
        customerParameter.name = nameInput.getText().toString().trim();
        customerParameter.mobile = phoneInput.getText().toString().trim();
        List<Integer> labels = new ArrayList<Integer>();
        // Label ids follow HashMap key order, not the order in which they were picked.
        labels.addAll(selectedTags.keySet());
        customerParameter.labels = labels;
        List<CustomerParameter> params = new ArrayList<CustomerParameter>();
        params.add(customerParameter);
        CustomerController.getInstance().addCustomers(params);
    }

    /**
     * 显示各控件的内容界面
     */
    protected void showContentView() {
        showNormalView();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views found in bindViews.
        if (genderLayout == v) {
            genderDialog.show();
        } else if (employeeLayout == v) {
            // Passes the name and mobile stored in customerParameter, which are only filled from
            // the text boxes in submit.
            CustomerController.getInstance().selectEmployee(this, customerId, customerParameter.name, customerParameter.mobile);
        } else if (commitButton == v) {
            // Both fields are trimmed and required. The name is checked first, so when both are
            // empty only the name hint is shown.
            String name = nameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.xwm_customer_input_name_hint));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.xwm_customer_input_phone_hint));
                return;
            }
            submit();

        } else if (v == lookText) {
            // Uses the mobile saved by the last submit, not the current text box.
            CustomerController.getInstance().openCustomerByMobile(this, customerParameter.mobile);
        } else if (v == contactPickButton) {
            // 从系统通讯录选择联系人
            Intent mIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The request code 6001 is matched literally in onActivityResult.
            startActivityForResult(mIntent, 6001);
        }
    }

    /**
     * 显示联系人信息
     *
     * @param infos 姓名和电话
     */
    public void fillContactInfo(final String[] infos) {
        // Expects at least two entries: index 0 is the name and index 1 is the phone. TextView
        // applies the length filters to setText, so longer values are cut to 12 and 11 characters.
        nameInput.setText(infos[0]);
        phoneInput.setText(infos[1]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the displayed employee name changes here; customerParameter is not updated.
        if (requestCode == RequestCode.REQUEST_SELECT_EMPLOYEE && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            employeeText.setText(name);
        } else if (requestCode == RequestCode.REQUEST_CUSTOMER_DETAIL) {
            getActivity().setResult(RequestCode.RESULT_CUSTOMER_ADDED);
            finishActivity();
        } else if (requestCode == RequestCode.REQUEST_BATCH_IMPORT && resultCode == RequestCode.RESULT_BATCH_IMPORT_DONE) {
            getActivity().setResult(RequestCode.RESULT_CUSTOMER_ADDED);
            finishActivity();
        } else if (requestCode == 6001 && data != null) {
            String[] info = ProcessUtils.parseContactResult(getActivity(), requestCode, resultCode, data);
            fillContactInfo(info);
        }
    }


    /**
     * 刷新标签
     */
    public void refreshTags() {
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 标签适配器
     */
    private class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return tagList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item returns id 0; the adapter does not use item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views keep the previous row's state, so each bound field is set again
                // below.
                convertView = View.inflate(BMapManager.getContext(), R.layout.xwm_layou_customer_filter_item, null);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_tag);
            LinearLayout tagAdd = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            CustomerLabel item = (CustomerLabel) getItem(position);
            // 先换上本行的标签：下面 setChecked 触发的监听读的是这个 tag
            checkBox.setTag(item);
            // The placeholder row shows only the add cell; its checkbox text and checked state are
            // not updated.
            if(item.id == -1){
                tagAdd.setVisibility(View.VISIBLE);
            }else {
                tagAdd.setVisibility(View.GONE);
                String customer = item.name;
                // Names longer than 5 characters are split after the fifth and drawn at 12dip:
                // "ABCDEFG" becomes "ABCDE\nFG". Shorter names use 14dip.
                if (customer.length() > 5) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(customer.substring(0,5));
                    sb.append("\n");
                    sb.append(customer.substring(5));
                    customer = sb.toString();
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }else{
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                checkBox.getTextSize();
                checkBox.setText(customer);
                // Because the tag already points to this row's label, any listener call from this
                // setChecked adds or removes the same id, so selectedTags stays consistent.
                checkBox.setChecked(selectedTags.get(item.id)==null ? false : true);
            }
            tagAdd.setTag(item);
            tagAdd.setOnClickListener(tagClickListener);
            // Set after setChecked, so a freshly inflated view fires no listener during its first
            // bind.
            checkBox.setOnCheckedChangeListener(tagCheckListener);
            return convertView;
        }

    }
}
