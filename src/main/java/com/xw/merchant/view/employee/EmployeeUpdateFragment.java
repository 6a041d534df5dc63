/*
 * Loads one employee record, using the id passed in the activity bundle, into an edit form with
 * fields for name, two phone numbers, gender, position, join date and shop, then sends the edits
 * through MerchantController.updateEmployee. The edits collect in one shared employeeParameter
 * object. The dialog listeners write gender, position, shop and joinTime into it, and the title
 * bar's button 1 copies in the name and phones just before sending. A successful Employee_Get
 * fills the form and then requests the position list, so the position dialog has items only once
 * Shop_Position_List arrives. Adding a new position through inputListener triggers that list
 * request again. A successful update sets a result code and finishes the activity.
 */
package com.xw.merchant.view.employee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.Gender;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ProcessUtils;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.parameter.employee.EmployeeParameter;
import com.xw.merchant.protocolbean.shop.ShopItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 信息录入界面
 */
public class EmployeeUpdateFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Read from the "id" extra in onCreate and stays 0 if the bundle is absent. The same id is
     * passed to both getEmployee and updateEmployee.
     */
    private int employeeId;
    /**
     * Holds the name typed into the input dialog, because the Shop_Position_Add success handler
     * shows it while the response supplies only the new id.
     */
    private String positionName;
    /**
     * Filled by parseContactResult and read as index 0 for the name, 1 for the first phone and 2
     * for the second phone.
     */
    private String[] contactInfo;
    private int selectedShopId;
    @ViewInject(R.id.ll_contact_name)
    private LinearLayout contactName;
    @ViewInject(R.id.ll_contact_phone1)
    private LinearLayout phone1;
    @ViewInject(R.id.ll_contact_phone2)
    private LinearLayout phone2;
    @ViewInject(R.id.tv_gender)
    private LeftLabelTextView selectGender;  // 性别选择
    @ViewInject(R.id.tv_position)
    private LeftLabelTextView operationSelect;  // 职位选择
    @ViewInject(R.id.tv_time)
    private LeftLabelTextView startTime;  // 加入时间
    @ViewInject(R.id.tv_shop)
    private LeftLabelTextView selectShop;  // 选择门店
    @ViewInject(R.id.titltbar)
    private ImageView titltbar;
    @ViewInject(R.id.bt_add_employee)
    private Button bt_add_employee;
    @ViewInject(R.id.ll_title)
    private RelativeLayout title;
    @ViewInject(R.id.tv_describe)
    private TextView shopName;
    /**
     * The dialogs are created once in initDialogs and reused for the life of the view.
     */
    private DatePickerDialog datePickerDialog = null;
    private ActionSheetDialog selectGenderDialog = null; // 性别选择对话框
    private ActionSheetDialog operationSelectDialog = null;
    private ActionSheetDialog shopSelectDialog = null;
    private MessageDialog successDialog = null; // 保存成功对话框
    private AlertDialog2 phoneExistDialog = null; // 手机号已存在对话框
    /**
     * The three DialogItem fields hold the current selections passed to showWithSelected.
     * itemSelectListener, fillEmployeeData and the position-add handler overwrite their name and
     * tag in place.
     */
    private DialogItem selectGenderItem = null; // 性别选择对话框条目
    private DialogItem operationItem = null;
    private DialogItem shopSelectItme = null;
    private ImageView contactPhonePick;
    private EditTextClear contactNameInput;
    private EditTextClear phone1Input;
    private EditTextClear phone2Input;
    private TextView phone1Label;
    private TextView phone2Label;
    private TextView contactNameLabel;
    private ImageView phone1Icon;
    private ImageView phone2Icon;

    /**
     * Cleared and refilled on every position-list response, so repeated loads do not pile up
     * duplicate entries.
     */
    private List<DialogItem> operationItems = new ArrayList<DialogItem>();
    /**
     * The single request object sent by updateEmployee. fillEmployeeData copies only shopId into
     * it, so gender, positionId and joinTime are set only by the dialog listeners or by a newly
     * added position.
     */
    private EmployeeParameter employeeParameter = new EmployeeParameter();
    private DatePickerDialog.DateSetListener dateSetListener = new DatePickerDialog.DateSetListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onDateSet(String year, String month, String day) {
            Calendar calendar = Calendar.getInstance();
            // The month string arrives 1-based, while Calendar expects 0-based. For example, day
            // "5" and month "3" become Calendar month 2 at 00:00 local time. Seconds and
            // milliseconds keep the values from getInstance, because this set overload does not
            // touch them.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                    Integer.parseInt(day), 0, 0);
            Logger.error("calendar.getTimeInMillis() = " + calendar.getTimeInMillis());
            Logger.error("calendar.getTime().getTime() = " + calendar.getTime().getTime());
            // Stored as epoch milliseconds.
            employeeParameter.joinTime = calendar.getTime().getTime();
            // Shown exactly as the picker returns the parts, so the date format can differ from
            // what MoneyFormatter produces when the record is loaded.
            startTime.setContentText(year + "-" + month + "-" + day);
        }
    };
    private DialogButtonListener confirmListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only the negative button of phoneExistDialog does anything here: it adds the
            // employee using the current parameter. successDialog shares this listener, but its
            // clicks fall through with no effect.
            if (dialog == phoneExistDialog) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    MerchantController.getInstance().addEmployee(employeeParameter);
                }
            }
        }
    };
    private ActionSheetListener itemSelectListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int whichButton, long index,
                                 DialogItem data) {

            // Dialogs are told apart by reference. Each branch copies the picked name and tag into
            // its selection item so the dialog reopens with that entry marked, then casts the tag
            // to int for the request.
            if (operationSelectDialog == dialog) {
                operationItem.name = data.name;
                operationItem.tag = data.tag;
                employeeParameter.positionId = (int) data.tag;
                operationSelect.setContentText(data.name);

            } else if (selectGenderDialog == dialog) {
                selectGenderItem.name = data.name;
                selectGenderItem.tag = data.tag;
                employeeParameter.gender = (int) data.tag;

                selectGender.setContentText(data.name);
            } else if (shopSelectDialog == dialog) {
                shopSelectItme.name = data.name;
                shopSelectItme.tag = data.tag;
                employeeParameter.shopId = (int) data.tag;
                selectShop.setContentText(data.name);
            }
        }
    };
    InputDialog.InputListener inputListener = new InputDialog.InputListener() {
        @Override
        public void onInput(DialogInterface dialog, String inputContent) {
            Logger.error("input = " + inputContent);
            // Empty input is ignored. Otherwise the name is kept for the success handler and the
            // add request runs behind the loading dialog.
            if (!TextUtils.isEmpty(inputContent)) {
                positionName = inputContent;
                showLoadingDialog();
                ShopController.getInstance().addPosition(inputContent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            employeeId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // The layout is shared with the add screen, and initViews hides its title, shop name and
        // add button. initViews must run first because it injects the fields the later steps use.
        // bindListeners runs last because it attaches listeners to the dialogs that initDialogs
        // creates.
        View rootView = inflater.inflate(R.layout.xwm_frag_employee_add_update, null);
        initViews(rootView);
        initDialogs();
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        // Fills the @ViewInject fields; every lookup below depends on this.
        ViewUtils.inject(EmployeeUpdateFragment.this, rootView);
        // All three rows reuse one row layout with xw_label, xw_input and xw_icon children. The
        // icon in the name row opens the contact picker.
        contactNameLabel = (TextView) contactName.findViewById(R.id.xw_label);
        contactNameInput = (EditTextClear) contactName
                .findViewById(R.id.xw_input);
        contactPhonePick = (ImageView) contactName.findViewById(R.id.xw_icon);

        phone1Label = (TextView) phone1.findViewById(R.id.xw_label);
        phone1Input = (EditTextClear) phone1.findViewById(R.id.xw_input);
        phone1Icon = (ImageView) phone1.findViewById(R.id.xw_icon);

        phone2Label = (TextView) phone2.findViewById(R.id.xw_label);
        phone2Input = (EditTextClear) phone2.findViewById(R.id.xw_input);
        phone2Icon = (ImageView) phone2.findViewById(R.id.xw_icon);
        selectGender.setSeparateLineVisibility(true);
        selectGender.setTriangleVisibility(true);
        operationSelect.setSeparateLineVisibility(true);
        operationSelect.setTriangleVisibility(true);
        startTime.setSeparateLineVisibility(true);
        startTime.setTriangleVisibility(true);
        selectShop.setSeparateLineVisibility(true);
        selectShop.setTriangleVisibility(true);
        contactNameLabel.setText(getString(R.string.xwm_name));
        phone1Label.setText(getString(R.string.xwm_phone));
        phone2Label.setText(getString(R.string.xwm_phone));
        contactNameInput.setHint(getString(R.string.xwm_input_name_hint));
        contactNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        phone1Input.setHint(getString(R.string.xwm_input_phone_hint));
        phone2Input.setHint(getString(R.string.xwm_input_phone_hint));
        phone1Icon.setImageResource(R.drawable.xwm_ic_add_phone);
        phone2Icon.setImageResource(R.drawable.xwm_ic_delete_phone);
        title.setVisibility(View.GONE);
        shopName.setVisibility(View.GONE);
        bt_add_employee.setVisibility(View.GONE);
    }

    private void initDialogs() {
        datePickerDialog = ComponentFactory.getInstance().getDialogFactory().createDatePickerDialog(getActivity());
        // Allows the current year and the ten years before it.
        datePickerDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
        datePickerDialog.setMinYear(Calendar.getInstance().get(Calendar.YEAR) - 10);
        // Calendar的月份的值为0-11,所以需要加上1
        datePickerDialog.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        datePickerDialog.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
        datePickerDialog.setLimitEnabled(true);

        // 选择性别
        selectGenderItem = new DialogItem(getActivity().getString(
                Gender.Unknown.getNameRes()), Gender.Unknown);
        // Built after selectGenderItem exists, because buildGenderItems reads it for the selected
        // flag.
        selectGenderDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), false, false);
        selectGenderDialog.setItems(buildGenderItems());

        // 选择职位
        operationItem = new DialogItem(getActivity().getString(
                Gender.Unknown.getNameRes()), Gender.Unknown.getValue());
        operationSelectDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), false, false);

        // 选择门店
        shopSelectItme = new DialogItem(AccountController.getInstance().getCurrentAccount().getCurrentShop().name,
                AccountController.getInstance().getCurrentAccount().getShopId());
        shopSelectDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), false, false);
        shopSelectDialog.setItems(buildShopItems());

        // 员工已存在对话框
        phoneExistDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        // confirmListener adds the employee when this dialog's negative button is pressed.
        phoneExistDialog
                .setMessage(getString(R.string.xwm_employee_phone_exist_hint));
        phoneExistDialog.setButtons(getString(R.string.xwm_cancel),
                getString(R.string.xwm_phone_exist_hint));

        // 录入员工成功对话框
        successDialog = ComponentFactory.getInstance().getDialogFactory().createMessageDialog(getActivity());
        successDialog.setTitle(getString(R.string.xwm_employee_add_success));
        successDialog
                .setMessage(getString(R.string.xwm_employee_add_success_hint));
        successDialog.setButtons(getString(R.string.xwm_employee_goto_permit),
                getString(R.string.xwm_phone_exist_hint));

        selectShop.setContentText(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);

        // 限制名字输入15个字符
        InputFilter[] filters = new InputFilter[1];
        // Caps names at 15 characters. setFilters replaces any filters already on the field.
        filters[0] = new InputFilter.LengthFilter(15);
        contactNameInput.setFilters(filters);

        // 限制电话号码输入13个字符
        InputFilter[] filtersPhone = new InputFilter[1];
        // One filter array is shared by both phone fields, capping each at 13 characters.
        filtersPhone[0] = new InputFilter.LengthFilter(13);
        phone1Input.setFilters(filtersPhone);
        phone2Input.setFilters(filtersPhone);
    }

    /**
     * Shop owners get every shop, and other users only get the shops returned by getShopList. A null
     * list throws in the loop.
     */
    private List<DialogItem> buildShopItems() {
        final List<ShopItemBean> shopItem;
        if (AccountController.getInstance().getCurrentAccount().isShopOwner()) {
            shopItem = AccountController.getInstance().getCurrentAccount().getAllShops();
        } else {
            shopItem = AccountController.getInstance().getCurrentAccount().getShopList();
        }
        List<DialogItem> items = new ArrayList<DialogItem>();
        for (ShopItemBean bean : shopItem) {
            // The tag is the shop id, which itemSelectListener casts back into
            // employeeParameter.shopId.
            items.add(new DialogItem(bean.shopName, bean.id));
        }
        return items;
    }

    /**
     * Only Male and Female are offered. The selected flag compares a Gender with a DialogItem.
     */
    private List<DialogItem> buildGenderItems() {
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem(getActivity().getString(
                Gender.Male.getNameRes()),
                Gender.Male.equals(selectGenderItem), Gender.Male
                .getValue()));
        items.add(new DialogItem(getActivity().getString(
                Gender.Female.getNameRes()), Gender.Female
                .equals(selectGenderItem), Gender.Female.getValue()));
        return items;
    }

    private void bindListeners() {
        // Every click is routed to onClick, which tells the views apart by reference.
        contactPhonePick.setOnClickListener(this);
        phone1Icon.setOnClickListener(this);
        phone2Icon.setOnClickListener(this);
        titltbar.setOnClickListener(this);
        bt_add_employee.setOnClickListener(this);
        selectGender.setOnClickListener(this);
        startTime.setOnClickListener(this);
        operationSelect.setOnClickListener(this);
        selectShop.setOnClickListener(this);
        datePickerDialog.setDateSetListener(dateSetListener);
        selectGenderDialog.setOnItemSelectedListener(itemSelectListener);
        operationSelectDialog.setOnItemSelectedListener(itemSelectListener);
        shopSelectDialog.setOnItemSelectedListener(itemSelectListener);
        phoneExistDialog.setButtonListener(confirmListener);
        successDialog.setButtonListener(confirmListener);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 employeeDetailsBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        employeeDetailsBar.setTitle(getResources().getString(
                R.string.xwm_employee_details));
        // Id 1 is the button onTitleBarNavigationButtonClick treats as "complete".
        employeeDetailsBar.rightButton = new TitleBarButton(1);
        employeeDetailsBar.rightButton.text = getResources().getString(
                R.string.xwm_complete); // 完成
        employeeDetailsBar.rightButton.textColorRes = R.color.xwm_sl_titlebar_text_btn_red;
        return employeeDetailsBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {

        if (buttonId == 1) {

            // Name and phone are copied before validation, so they are already set on the
            // parameter even when a check below rejects the click.
            employeeParameter.name = contactNameInput.getText().toString()
                    .trim();
            employeeParameter.phone = phone1Input.getText().toString().trim();

            // Name is checked before phone, and every branch returns true to consume the click.
            if (TextUtils.isEmpty(contactNameInput.getText().toString().trim())) {
                showToast(getString(R.string.xwm_profile_name_input_hint));
                return true;
            } else if (TextUtils.isEmpty(phone1Input.getText().toString()
                    .trim())) {
                showToast(getString(R.string.xwm_profile_phone_input_hint));
                return true;
            } else {
                // Unlike the other fields, the second phone is sent untrimmed, and it becomes ""
                // when the input's own visibility flag is not VISIBLE.
                employeeParameter.phone2 = phone2Input.getVisibility() == View.VISIBLE ? phone2Input
                        .getText().toString() : "";
                MerchantController.getInstance().updateEmployee(employeeId, employeeParameter);
                // Both Employee_Update handlers hide this loading dialog again.
                showLoadingDialog();
                return true;
            }
        } else {
            return super.onTitleBarNavigationButtonClick(v, buttonId);
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstance, Object userData) {
        // 获取员工详情
        MerchantController.getInstance().getEmployee(employeeId);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to the four actions handled in the two update callbacks below.
        registerControllerAction(MerchantController.getInstance(),
                ActionCode.Employee_Update, ActionCode.Employee_Get);
        registerControllerAction(
                ShopController.getInstance(), ActionCode.Shop_Position_Add,
                ActionCode.Shop_Position_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Employee_Get.equals(actionType)) { // 获取信息
            // The form is filled before the positions are requested, so the existing position name
            // is already shown while the list loads.
            fillEmployeeData((EmployeeDetailViewData) responseData);
            ShopController.getInstance().loadPositions(2);
        } else if (ActionCode.Shop_Position_Add.equals(actionType)) { // 由于添加了职位导致职位列表更新,则重新请求一遍职位列表
            ShopController.getInstance().loadPositions(2);
            operationSelect.setContentText(positionName);
            // The new position's server id becomes both the shown selection and the request's
            // positionId.
            operationItem.tag = ((TryServiceResult) responseData).getId();
            employeeParameter.positionId = ((TryServiceResult) responseData)
                    .getId();
        } else if (ActionCode.Shop_Position_List.equals(actionType)) {
            // 获取职位列表成功，处理返回数据
            showNormalView();
            List<ShopPositionViewData> list = ((ListResponse) responseData)
                    .getList();
            operationItems.clear();
            for (ShopPositionViewData item : list) {
                operationItems.add(new DialogItem(item.getName(), item.getId()));
            }
            operationSelectDialog.setItems(operationItems);
        } else if (ActionCode.Employee_Update.equals(actionType)) {
            showToast("操作成功");
            hideLoadingDialog();
            // The calling activity receives RESULT_EMPLOYEE_UPDATED before this screen closes.
            getActivity().setResult(RequestCode.RESULT_EMPLOYEE_UPDATED);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Employee_Get.equals(actionType)) {
            // A failed detail load and a failed position list both replace the content with the
            // error view. The other two failures only show a toast.
            showErrorView(errorInfo);
        } else if (ActionCode.Shop_Position_Add.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Shop_Position_List.equals(actionType)) {
            hideLoadingDialog();
            showErrorView(errorInfo);
        } else if (ActionCode.Employee_Update.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    private void fillEmployeeData(EmployeeDetailViewData showDetailsResponseData) {
        // Syncs the shop selection with the loaded record. This is the only loaded value written
        // into employeeParameter.
        shopSelectItme.name = showDetailsResponseData.shopName;
        shopSelectItme.tag = showDetailsResponseData.shopId;
        employeeParameter.shopId = showDetailsResponseData.shopId;

        // Set to the delete icon first, then switched back to the add icon below when the record
        // has no second phone.
        phone1Icon.setImageResource(R.drawable.xwm_ic_delete_phone);
        contactNameInput.setText(showDetailsResponseData.name);
        phone1Input.setText(showDetailsResponseData.phone);
        phone2Input.setText(showDetailsResponseData.phone2);
        selectGender.setContentText(Gender.getName(getActivity(),
                showDetailsResponseData.gender));
        selectGenderItem.name = Gender.getName(getActivity(),
                showDetailsResponseData.gender);
        // The gender tag here is the Gender enum from fromValue, while the dialog items carry
        // getValue integers.
        selectGenderItem.tag = Gender.fromValue(showDetailsResponseData.gender);

        operationSelect.setContentText(showDetailsResponseData.positionName);
        operationItem.name = showDetailsResponseData.positionName;
        operationItem.tag = showDetailsResponseData.positionId;

        startTime.setContentText(MoneyFormatter.formatDate(showDetailsResponseData.joinTime));
        selectShop.setContentText(showDetailsResponseData.shopName);

        // With no second phone, the row is hidden and the first icon offers adding one.
        if (TextUtils.isEmpty(showDetailsResponseData.phone2)) {
            phone2.setVisibility(View.GONE);
            phone1Icon.setImageResource(R.drawable.xwm_ic_add_phone);
        }

    }

    @Override
    public void onClick(View view) {
        // Request code 6001 is matched in onActivityResult.
        if (contactPhonePick == view) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI),
                    6001);
        } else if (phone1Icon == view) {
            // The first icon toggles the second row. When hiding it, a non-empty second phone
            // overwrites the first: with "A" in phone 1 and "B" in phone 2, the result is "B" and
            // an empty phone 2.
            if (phone2.getVisibility() == View.GONE) {
                phone2.setVisibility(View.VISIBLE);
                phone1Icon.setImageResource(R.drawable.xwm_ic_delete_phone);
                phone2Icon.setImageResource(R.drawable.xwm_ic_delete_phone);
            } else {
                phone2.setVisibility(View.GONE);
                phone1Icon.setImageResource(R.drawable.xwm_ic_add_phone);
                if (!TextUtils.isEmpty(phone2Input.getText().toString().trim())) {
                    phone1Input.setText(phone2Input.getText().toString());
                }
                phone2Input.setText("");
            }
        } else if (phone2Icon == view) {
            // Hides the second row, but moves its number into the first field only when the first
            // is empty; in every case the second field is cleared.
            phone2.setVisibility(View.GONE);
            if (TextUtils.isEmpty(phone1Input.getText().toString())) {
                phone1Input.setText(phone2Input.getText().toString());

            }
            phone2Input.setText("");
            phone1Icon.setImageResource(R.drawable.xwm_ic_add_phone);
        } else if (selectGender == view) {
            // Opens with the current selection marked.
            selectGenderDialog.showWithSelected(selectGenderItem);
        } else if (operationSelect == view) {
            operationSelectDialog.showWithSelected(operationItem);

        } else if (startTime == view) {
            datePickerDialog.show();
        } else if (selectShop == view) {
            shopSelectDialog.showWithSelected(shopSelectItme);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the activity, then still returns whatever the base class reports.
        getActivity().finish();
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The contact result is handled only when data is present. The second row is shown only
        // when the third entry is non-empty, and the first icon follows that visibility.
        if (requestCode == 6001 && data != null) { // 联系人选择回调
            contactInfo = ProcessUtils.parseContactResult(getActivity(), requestCode, resultCode, data);
            contactNameInput.setText(contactInfo[0]);
            phone1Input.setText(contactInfo[1]);
            phone2Input.setText(contactInfo[2]);
            phone2.setVisibility((TextUtils.isEmpty(contactInfo[2]) ? View.GONE : View.VISIBLE));
            phone1Icon.setImageResource((phone2.getVisibility() == View.VISIBLE ? R.drawable.xwm_ic_delete_phone : R.drawable.xwm_ic_add_phone));
        } else if (resultCode == RequestCode.RESULT_SHOP_SELECTED && data != null) { // 门店选择回调
            String shopName = data.getStringExtra("name");
            selectedShopId = data.getIntExtra("id", 0);
            selectShop.setContentText(shopName);
        }
        // The base class receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
