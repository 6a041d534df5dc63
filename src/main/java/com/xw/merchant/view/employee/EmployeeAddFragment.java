/*
 * Collects a new employee's name, up to two phone numbers, gender, position, join date and shop,
 * and submits them through MerchantController. Pickers, defaults and text fields all write into
 * the shared employeeParam, which starts with the current shop, position 6 and today's date.
 * Submitting first checks whether the main phone exists, then the second phone if one was entered,
 * and only then adds the employee; an existing number raises a dialog whose negative button adds
 * anyway. A successful add returns the new id as the activity result and closes the host activity,
 * while position add and list results keep the position picker's items current.
 */
package com.xw.merchant.view.employee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.Gender;
import com.xw.common.util.ProcessUtils;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DateSelectDialog;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.DialogItem;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.parameter.employee.EmployeeParameter;
import com.xw.merchant.protocolbean.shop.ShopItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeAddViewData;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.xw.fwcore.model.BooleanResponse;

public class EmployeeAddFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Each of the three input rows is a container holding an xw_label, xw_input and xw_icon;
     * because those ids repeat, initViews looks the inner views up inside each container.
     */
    @ViewInject(R.id.ll_contact_name) private LinearLayout contactNameLayout;
    private TextView contactNameLabel;
    private EditTextClear contactNameInput;
    private ImageView contactPickIcon;

    @ViewInject(R.id.ll_contact_phone1) private LinearLayout phoneLayout1;
    private TextView phoneLabel1;
    private EditTextClear phoneInput1;
    private ImageView addPhoneIcon;

    @ViewInject(R.id.ll_contact_phone2) private LinearLayout phoneLayout2;
    private TextView phoneLabel2;
    private EditTextClear phoneInput2;
    private ImageView deletePhoneIcon;

    @ViewInject(R.id.tv_gender) private LeftLabelTextView genderView;
    @ViewInject(R.id.tv_position) private LeftLabelTextView positionView;
    @ViewInject(R.id.tv_time) private LeftLabelTextView joinTimeView;
    @ViewInject(R.id.tv_shop) private LeftLabelTextView shopView;

    @ViewInject(R.id.titltbar) private ImageView backIcon;
    @ViewInject(R.id.bt_add_employee) private Button addEmployeeButton;

    /**
     * Items handed to the pickers as their current selection; pickerItemListener updates their
     * tags whenever a choice is made.
     */
    private DialogItem defaultGenderItem;
    private DialogItem defaultPositionItem;
    private DialogItem shopItem;

    private DateSelectDialog joinDatePicker = null;
    private ActionSheetDialog genderPicker = null;
    private ActionSheetDialog positionPicker = null;
    private ActionSheetDialog shopPicker = null;
    private AlertDialog2 addSuccessDialog = null;
    private AlertDialog2 phoneExistDialog = null;

    /**
     * Position choices for positionPicker, filled from the intent in onCreate and refilled when a
     * position list arrives.
     */
    private List<DialogItem> positionItems = new ArrayList<>();

    /**
     * Name, first phone and second phone of the last contact picked from the address book.
     */
    private String[] contactFields;
    /**
     * Name last typed into the position input, shown once the server confirms the new position.
     */
    private String newPositionName;
    private int selectedShopId;
    /**
     * The single request object for the screen: defaults, pickers and the add button write into
     * it, and addEmployee sends it.
     */
    private EmployeeParameter employeeParam = new EmployeeParameter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a key_data list of SortConstans; the loop starts at
        // index 1, so the first entry never becomes a position item and a list of one or none
        // leaves the picker empty.
        List list = (List)getActivityIntent().getExtras().getSerializable("key_data");
        for(int i= 1;i<list.size();i++){
            positionItems.add(new DialogItem(((SortConstans)list.get(i)).getName(),((SortConstans)list.get(i)).getCode()));
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xwm_frag_employee_add_update, null);

        initViews(root);
        initDefaults();
        bindListeners();

        return root;
    }

    private void initViews(View root){
        // xUtils fills the @ViewInject fields from root; the per-row lookups below depend on those
        // containers being set first.
        com.lidroid.xutils.ViewUtils.inject(this, root);

        contactNameLabel = (TextView)contactNameLayout.findViewById(R.id.xw_label);
        contactNameInput = (EditTextClear)contactNameLayout.findViewById(R.id.xw_input);
        contactPickIcon = (ImageView)contactNameLayout.findViewById(R.id.xw_icon);

        phoneLabel1 = (TextView)phoneLayout1.findViewById(R.id.xw_label);
        phoneInput1 = (EditTextClear)phoneLayout1.findViewById(R.id.xw_input);
        addPhoneIcon = (ImageView)phoneLayout1.findViewById(R.id.xw_icon);

        phoneLabel2 = (TextView)phoneLayout2.findViewById(R.id.xw_label);
        phoneInput2 = (EditTextClear)phoneLayout2.findViewById(R.id.xw_input);
        deletePhoneIcon = (ImageView)phoneLayout2.findViewById(R.id.xw_icon);

        genderView.setSeparateLineVisibility(true);
        genderView.setTriangleVisibility(true);
        positionView.setSeparateLineVisibility(true);
        positionView.setTriangleVisibility(true);
        joinTimeView.setSeparateLineVisibility(true);
        joinTimeView.setTriangleVisibility(true);
        shopView.setSeparateLineVisibility(true);
        shopView.setTriangleVisibility(true);

        contactNameLabel.setText(getString(R.string.xwm_name));
        phoneLabel1.setText(getString(R.string.xwm_phone));
        phoneLabel2.setText(getString(R.string.xwm_phone));

        contactNameInput.setHint(getString(R.string.xwm_input_name_hint));
        contactNameInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        phoneInput1.setHint(getString(R.string.xwm_input_phone_hint));
        phoneInput2.setHint(getString(R.string.xwm_input_phone_hint));
        addPhoneIcon.setImageResource(R.drawable.xwm_ic_add_phone);
        deletePhoneIcon.setImageResource(R.drawable.xwm_ic_delete_phone);
        // The second phone row starts hidden and is shown by the add icon or by a picked contact
        // with a second number.
        phoneLayout2.setVisibility(View.GONE);
    }

    private void initDefaults(){
        joinDatePicker = ComponentFactory.getInstance().getDialogFactory().createDateSelectDialog(getActivity());
        // The picker range runs from ten years back to the current year; Calendar.MONTH is
        // zero-based, so 1 is added to give the end month in 1-12 form.
        joinDatePicker.setEndYear(Calendar.getInstance().get(Calendar.YEAR));
        joinDatePicker.setStartYear(Calendar.getInstance().get(Calendar.YEAR) - 10);
        joinDatePicker.setEndMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        joinDatePicker.setEndDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
        joinDatePicker.setFutureDisabled(true);

        defaultGenderItem = new DialogItem(getActivity().getString(Gender.Unknown.getNameRes()), Gender.Unknown);// 初始化默认显示的性别
        genderPicker = ComponentFactory.getInstance().getDialogFactory().createGenderDialog(getActivity(), defaultGenderItem);// 初始化性别选择器

        // The default position tag 6 matches the positionId of 6 set further down, so the picker
        // and the request agree before any pick; change both together.
        defaultPositionItem = new DialogItem(getActivity()
                .getString(R.string.xwm_employee_list_default_position), 6);
        positionPicker = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), positionItems, defaultPositionItem);


        // Accounts that may see all shops can assign any shop, others only their own.
        List<ShopItemBean> beanList = AccountController.getInstance().getCurrentAccount().isAllShopsVisible() ?
                AccountController.getInstance().getCurrentAccount().getAllShops() : AccountController.getInstance().getCurrentAccount().getOwnShops();
        List<DialogItem> list = new ArrayList<>();
        for(ShopItemBean bean : beanList){
            list.add(new DialogItem(bean.shopName,bean.id));
        }
        // The shop picker starts on the current shop, matching the shopId preset below.
        shopItem = new DialogItem(AccountController.getInstance().getCurrentAccount().getCurrentShop().name,
                AccountController.getInstance().getCurrentAccount().getShopId());
        shopPicker = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(),list, shopItem);

        // Its negative button is the one that still submits; see phoneExistListener.
        phoneExistDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        phoneExistDialog.setMessage(getString(R.string.xwm_employee_phone_exist_hint));
        phoneExistDialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_phone_exist_hint));

        addSuccessDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        addSuccessDialog.setTitle(getString(R.string.xwm_employee_add_success));
        addSuccessDialog.setMessage(getString(R.string.xwm_employee_add_success_hint));
        addSuccessDialog.setButtons(getString(R.string.xwm_employee_goto_permit), getString(R.string.xwm_phone_exist_hint));

        shopView.setContentText(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);
        // 所属店铺默认为所显示的当前店铺（同职位、入职时间的默认值）
        employeeParam.shopId = AccountController.getInstance().getCurrentAccount().getShopId();

        // Names are capped at 15 characters and each phone at 13.
        contactNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        phoneInput1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        phoneInput2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        positionView.setContentText(getString(R.string.xwm_employee_list_default_position));
        employeeParam.positionId = 6;

        // The join date defaults to today, shown as year-month-day with a 1-based month and no
        // zero padding, so month index 2 and day 7 end in "-3-7"; set() zeroes only hour and
        // minute, so seconds and milliseconds keep the values read by getInstance().
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        joinTimeView.setContentText(year + "-" + (month + 1) + "-" + day);
        calendar.set(year, month, day, 0, 0);
        employeeParam.joinTime = calendar.getTimeInMillis();
    }

    private void bindListeners(){
        contactPickIcon.setOnClickListener(this);
        addPhoneIcon.setOnClickListener(this);
        deletePhoneIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        addEmployeeButton.setOnClickListener(this);
        genderView.setOnClickListener(this);
        joinTimeView.setOnClickListener(this);
        shopView.setOnClickListener(this);
        positionView.setOnClickListener(this);

        joinDatePicker.setOnDateSelectedListener(joinDateListener);
        genderPicker.setOnItemSelectedListener(pickerItemListener);
        positionPicker.setOnItemSelectedListener(pickerItemListener);
        shopPicker.setOnItemSelectedListener(pickerItemListener);
        phoneExistDialog.setButtonListener(phoneExistListener);
        // The same listener serves both alert dialogs and tells them apart by reference.
        addSuccessDialog.setButtonListener(phoneExistListener);
    }

    DateSelectDialog.OnDateSelectedListener joinDateListener = new DateSelectDialog.OnDateSelectedListener() {

        @Override
        public void onDateSelected(String userBirthYear, String userBirthMonth, String userBirthDay) {
            Calendar calendar = Calendar.getInstance();
            // The picker's month string is 1-based, so 1 is subtracted for Calendar; each string
            // must parse as an integer or parseInt throws NumberFormatException. Hour and minute
            // are zeroed as in initDefaults.
            calendar.set(Integer.parseInt(userBirthYear),
                    Integer.parseInt(userBirthMonth) - 1, Integer.parseInt(userBirthDay),0,0);
            employeeParam.joinTime = calendar.getTime().getTime();
            joinTimeView.setContentText(userBirthYear + "-" + userBirthMonth + "-"
                    + userBirthDay);
        }

        @Override
        public void onCancel() {
        }
    };

    DialogButtonListener phoneExistListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only the negative button of the phone-exists dialog acts: it submits the already
            // filled employeeParam despite the duplicate. Other buttons, and any button of
            // addSuccessDialog, do nothing here.
            if(dialog == phoneExistDialog && which == DialogInterface.BUTTON_NEGATIVE){
                showLoadingDialog();
                MerchantController.getInstance().addEmployee(employeeParam);
            }

        }
    };

    ActionSheetListener pickerItemListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int id, long position, DialogItem item) {
            // The dialog is matched by reference, and each branch copies the choice into its
            // default item, the request and the shown text. Tags are cast to Integer for position
            // and shop and to Gender for gender, so items given to these pickers must carry those
            // tag types.
            if(positionPicker == dialog){
                defaultPositionItem.tag = item.tag;
                employeeParam.positionId = (Integer)item.tag;
                positionView.setContentText(item.name);
            }else if (genderPicker == dialog) {
                defaultGenderItem.tag = item.tag;
                employeeParam.gender = ((Gender) item.tag).getValue();
                genderView.setContentText(item.name);
            }else if (shopPicker == dialog){
                shopItem.tag = item.tag;
                employeeParam.shopId = (Integer)item.tag;
                shopView.setContentText(item.name);
            }

        }
    };

    // adds a new position with the entered name
    InputDialog.InputListener positionInputListener = new InputDialog.InputListener() {

        @Override
        public void onInput(DialogInterface dialog, String input) {
            Logger.error("input = " + input);
            // Blank input is ignored; the name is kept so the Shop_Position_Add success can
            // display it.
            if (!TextUtils.isEmpty(input)) {
                newPositionName = input;
                ShopController.getInstance().addPosition(input);
            }
        }
    };

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object obj) {
        // The title bar is hidden; the layout's own back icon handles leaving the screen.
        hideTitleBar();
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        // These four actions are the ones the two update methods below dispatch on.
        super.registerControllerAction(MerchantController.getInstance(),ActionCode.Employee_Add,ActionCode.Employee_CheckExists);
        super.registerControllerAction(ShopController.getInstance(),ActionCode.Shop_Position_Add,ActionCode.Shop_Position_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle mParam) {
        // The add result must hold at least one id; the first one is returned under "id" with
        // RESULT_EMPLOYEE_ADDED, and onBackPressed then finishes the activity.
        if(ActionCode.Employee_Add.equals(type)){
            hideLoadingDialog();
            EmployeeAddViewData result = (EmployeeAddViewData)responseData;
            IntegerBean bean = result.idList.get(0);
            Intent intent = new Intent();
            intent.putExtra("id",bean.getValue());
            getActivity().setResult(RequestCode.RESULT_EMPLOYEE_ADDED,intent);
            onBackPressed();
        }else if(ActionCode.Shop_Position_Add.equals(type)){
            // After a new position is saved, positions are reloaded and the new one becomes the
            // current choice, with the returned value as its id.
            ShopController.getInstance().loadPositions(2);
            positionView.setContentText(newPositionName);
            defaultPositionItem.tag = ((TryServiceResult)responseData).getValue();
            employeeParam.positionId = ((TryServiceResult)responseData).getValue();
        }else if(ActionCode.Shop_Position_List.equals(type)){
            showNormalView();
            List list = ((ListResponse)responseData).getList();
            // positionItems is cleared and refilled in place rather than reassigned, so it stays
            // the same list object that was handed to createListDialog.
            positionItems.clear();
            for(Object obj : list){
                ShopPositionViewData positionViewData = (ShopPositionViewData)obj;
                positionItems.add(new DialogItem(positionViewData.getName(),positionViewData.getId()));
            }
        }else if(ActionCode.Employee_CheckExists.equals(type)){
            hideLoadingDialog();
            boolean result = ((BooleanResponse)responseData).getValue();
            // True means the checked number is already in use, so the user decides through
            // phoneExistDialog.
            if(result){
                phoneExistDialog.show();
            }else{
                if(mParam != null){
                    // With message_type 0 and a second phone, the second number is checked next
                    // using 1; any other message_type, or an empty phone2, moves on to
                    // addEmployee. A null bundle stops the flow with nothing further shown.
                    if(mParam.getInt("message_type",0) == 0 && !TextUtils.isEmpty(employeeParam.phone2)){
                        showLoadingDialog();
                        MerchantController.getInstance().checkEmployeeExists(employeeParam.phone2,1);
                        return;
                    }
                    showLoadingDialog();
                    MerchantController.getInstance().addEmployee(employeeParam);
                }
            }

        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorinfo, Bundle mParam) {
        if(ActionCode.Employee_Add.equals(type)){
            // Both submission steps hide the loading dialog shown before their request; the
            // position add showed none, and a failed position list replaces the screen with the
            // error view.
            hideLoadingDialog();
            showToast(errorinfo);
        }else if(ActionCode.Shop_Position_Add.equals(type)){
            showToast(errorinfo);
        }else if(ActionCode.Shop_Position_List.equals(type)){
            showErrorView(errorinfo);
        }else if(ActionCode.Employee_CheckExists.equals(type)){
            hideLoadingDialog();
            showToast(errorinfo);
        }

    }

    @Override
    public void onClick(View v) {
        // Two separate chains run on each click: the first handles the row icons and the gender,
        // position and date pickers, the second handles back, submit and the shop picker. The
        // views differ, so at most one branch runs per click.
        if (contactPickIcon == v) {
            //start contact
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 6001);
        } else if (addPhoneIcon == v) {
            //show or hide phone input2
            if (phoneLayout2.getVisibility() == View.GONE) {
                phoneLayout2.setVisibility(View.VISIBLE);
                addPhoneIcon.setImageResource(R.drawable.xwm_ic_delete_phone);
                deletePhoneIcon.setImageResource(R.drawable.xwm_ic_delete_phone);
            } else {
                // Hiding the second row through the add icon moves a non-blank second phone into
                // the first field, replacing what was there: with "A" and "B" the first field ends
                // as "B". The second field is then cleared.
                phoneLayout2.setVisibility(View.GONE);
                addPhoneIcon.setImageResource(R.drawable.xwm_ic_add_phone);
                if (!TextUtils.isEmpty(phoneInput2.getText().toString().trim())) {
                    phoneInput1.setText(phoneInput2.getText().toString());
                }
                phoneInput2.setText("");
            }
        } else if (deletePhoneIcon == v) {
            //hide phone input2
            phoneLayout2.setVisibility(View.GONE);
            // The delete icon copies the second phone only into an empty first field: with "A" and
            // "B" the first field stays "A".
            if (TextUtils.isEmpty(phoneInput1.getText().toString().trim())) {
                phoneInput1.setText(phoneInput2.getText().toString());
            }
            phoneInput2.setText("");
            addPhoneIcon.setImageResource(R.drawable.xwm_ic_add_phone);
        } else if(genderView == v){
            //pick gender
            genderPicker.show();
        }else if(positionView == v){
            positionPicker.show();
        }else if(joinTimeView == v){
            joinDatePicker.show();
        }

        if(backIcon == v){
            onBackPressed();
        }else if(addEmployeeButton == v){
            // Name and first phone must be non-blank after trimming, yet the untrimmed text is
            // what gets stored.
            if (TextUtils.isEmpty(contactNameInput.getText().toString().trim())) {
                showToast(getString(R.string.xwm_profile_name_input_hint));
                return;
            } else if (TextUtils.isEmpty(phoneInput1.getText().toString().trim())) {
                showToast(getString(R.string.xwm_profile_phone_input_hint));
                return;
            }
            employeeParam.name = contactNameInput.getText().toString();
            employeeParam.phone = phoneInput1.getText().toString();
            employeeParam.phone2 = phoneInput2.getText().toString();
            showLoadingDialog();
            // The main phone is checked using 0; updateViewWithSuccessData drives the rest of the
            // submission from the result.
            MerchantController.getInstance().checkEmployeeExists(employeeParam.phone, 0);
        }else if(v == shopView){
            shopPicker.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The activity is finished before super runs; when hosted by EmployeeAddActivity, which
        // forwards the back key here, pressing back closes the screen.
        getActivity().finish();
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6001 is the request code the contact-pick click uses. parseContactResult must return at
        // least three fields (name, first phone, second phone); the second row and the add icon
        // follow whether a second phone came back.
        if (requestCode == 6001 && data != null) {
            contactFields = ProcessUtils.parseContactResult(getActivity(), requestCode, resultCode, data);
            contactNameInput.setText(contactFields[0]);
            phoneInput1.setText(contactFields[1]);
            phoneInput2.setText(contactFields[2]);
            phoneLayout2.setVisibility(TextUtils.isEmpty(contactFields[2]) ? View.GONE : View.VISIBLE);
            addPhoneIcon.setImageResource(
                    phoneLayout2.getVisibility() == View.VISIBLE ? R.drawable.xwm_ic_delete_phone : R.drawable.xwm_ic_add_phone);
        } else if (resultCode == RequestCode.RESULT_SHOP_SELECTED && data != null) {
            // This branch keys on the result code alone, whatever the request code.
            String name = data.getStringExtra("name");
            // A picked shop is stored in selectedShopId with 0 as default; employeeParam.shopId is
            // the current shop unless the shop picker sets another.
            selectedShopId = data.getIntExtra("id", 0);
            shopView.setContentText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
