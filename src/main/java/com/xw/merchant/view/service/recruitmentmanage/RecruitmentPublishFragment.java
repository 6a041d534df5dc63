/*
 * Shows a form for publishing a new recruitment position or editing an existing one. onCreate
 * reads an optional RecruitmentPosInfoViewData from the activity arguments or saved state. When it
 * is present the form switches to edit mode: the shop and position rows are locked and every field
 * is prefilled. Each choice row opens a picker dialog that is built once and reused; its listener
 * writes the chosen enum into the tag of the matching ChoiceItem and refreshes the row text. Shop
 * and description values come back through onActivityResult. On submit the fields are checked in a
 * fixed order, packed into a LinkedHashMap and sent to RecruitmentController as an add or an
 * update, and the registered controller callbacks either close the screen or show the error.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.data.CategoryData;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.Gender;
import com.xw.common.constant.HolidayType;
import com.xw.merchant.constant.RequestCode;
import com.xw.common.constant.SalaryType;
import com.xw.common.util.ProcessUtils;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.ChoiceItem;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.ChoiceDialog;
import com.xw.common.widget.dialog.IndustryPickerDialog;
import com.xw.common.widget.dialog.OnChoiceSelectedListener;
import com.xw.common.widget.picker.CategoryPickerView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.MerchantConstants;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;

import java.util.LinkedHashMap;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;

/**
 * 发布招聘
 */
public class RecruitmentPublishFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * The view fields are filled by ViewUtils.inject in bindViews, so they are null until
     * onCreateContentView has run.
     */
    @ViewInject(R.id.xwm_shop)
    private LeftLabelTextView shopView;

    @ViewInject(R.id.xwm_position)
    private LeftLabelTextView positionView;

    @ViewInject(R.id.xwm_position_name)
    private LeftLabelEditText positionNameInput;

    @ViewInject(R.id.xwm_salary)
    private LeftLabelTextView salaryView;

    @ViewInject(R.id.xwm_experience)
    private LeftLabelTextView experienceView;

    @ViewInject(R.id.xwm_gender)
    private LeftLabelTextView genderView;

    @ViewInject(R.id.xwm_age)
    private LeftLabelTextView ageView;

    @ViewInject(R.id.xwm_vacation)
    private LeftLabelTextView vacationView;

    @ViewInject(R.id.xwm_number)
    private LeftLabelEditText numberInput;

    @ViewInject(R.id.xwm_description)
    private LeftLabelTextView descriptionView;

    @ViewInject(R.id.xwm_submit)
    private TextView submitButton;

    /**
     * Non-null means an existing position is being edited and null means a new one is being
     * published. It is read in onCreate and written back in onSaveInstanceState under the same
     * key.
     */
    private RecruitmentPosInfoViewData positionInfo;

    /**
     * Built on the first tap of the position row and kept afterwards, so its initial column
     * selection is applied only once.
     */
    private IndustryPickerDialog industryPicker;
    private IndustryPickerDialog.OnCategorySelectListener industrySelectListener = new IndustryPickerDialog.OnCategorySelectListener() {

        @Override
        public void dismissCallback() {

        }

        @Override
        public void onCategorySelected(CategoryData subCategoryData, CategoryData thirdCategoryData, CategoryData fourthCategoryData) {
            // All three levels must be present; a partial selection leaves the row text, the hint
            // and selectedPosition unchanged.
            if (subCategoryData == null || thirdCategoryData == null || fourthCategoryData == null) {
                return;
            }

            // If the join throws, fullName stays null and the row text, the hint and
            // selectedPosition are left as they were.
            String fullName = null;
            try {
                fullName = MoneyFormatter.join(new String[]{thirdCategoryData.getName(), fourthCategoryData.getName()});
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fullName != null) {
                positionView.setContentText(fullName);
                // The hint is the fourth-level name followed by the xwm_recruitment_edit string.
                positionNameInput.setHint(fourthCategoryData.getName() + getString(R.string.xwm_recruitment_edit));
                // Only the fourth-level category is kept as the selection, and the row shows the
                // third- and fourth-level names joined together.
                selectedPosition = fourthCategoryData;
            }
        }
    };

    /**
     * The tag of ageOption holds the AgeType that submitPublish sends. The listener changes only
     * the tag, so name keeps the text set in setupDefaults and the row text is the only display of
     * a later choice.
     */
    private ChoiceItem ageOption;
    private ChoiceDialog agePicker;
    private OnChoiceSelectedListener ageSelectListener = new OnChoiceSelectedListener() {

        @Override
        public void onChoiceSelected(DialogInterface dialogInterface, int position, long id, ChoiceItem option) {
            AgeType age = (AgeType) option.tag;
            // ageOption is non-null here because onClick creates it before the age dialog is
            // shown.
            ageOption.tag = age;
            ageView.setContentText(activity.getString(age.getNameResId()));
        }
    };

    private ChoiceItem salaryOption;
    private ChoiceDialog salaryPicker;
    private OnChoiceSelectedListener salarySelectListener = new OnChoiceSelectedListener() {

        @Override
        public void onChoiceSelected(DialogInterface dialogInterface, int position, long id, ChoiceItem option) {
            SalaryType salaryType = (SalaryType) option.tag;
            salaryOption.tag = salaryType;
            // Interview is shown by its name alone, and every other salary type gets the per-month
            // unit suffix, the same rule setupDefaults uses in edit mode.
            String value = SalaryType.Interview.equals(salaryType) ? activity.getString(salaryType.getNameResId()) : activity.getString(salaryType.getNameResId()) + activity.getString(R.string.xw_unit_payment_every_month);
            salaryView.setContentText(value);
        }
    };

    private ChoiceItem experienceOption;
    private ChoiceDialog experiencePicker;
    private OnChoiceSelectedListener experienceSelectListener = new OnChoiceSelectedListener() {

        @Override
        public void onChoiceSelected(DialogInterface dialogInterface, int position, long id, ChoiceItem option) {
            WorkExperience experienceType = (WorkExperience) option.tag;
            experienceOption.tag = experienceType;
            // WorkExperience.None is shown with the shared "no limit" string, and other values use
            // their getNameRes text.
            String value = WorkExperience.None.equals(experienceType) ? activity.getString(R.string.xw_age_type_nolimit) : activity.getString(experienceType.getNameRes());
            experienceView.setContentText(value);
        }
    };

    private ChoiceItem vacationOption;
    private ChoiceDialog vacationPicker;
    private OnChoiceSelectedListener vacationSelectListener = new OnChoiceSelectedListener() {

        @Override
        public void onChoiceSelected(DialogInterface dialogInterface, int position, long id, ChoiceItem option) {
            HolidayType vacationType = (HolidayType) option.tag;
            vacationOption.tag = vacationType;
            // Same pattern as the other pickers: the tag holds the HolidayType for submission and
            // the row shows its name.
            vacationView.setContentText(activity.getString(vacationType.getNameResId()));
        }
    };

    private ChoiceItem genderOption;
    private ChoiceDialog genderPicker;
    private OnChoiceSelectedListener genderSelectListener = new OnChoiceSelectedListener() {

        @Override
        public void onChoiceSelected(DialogInterface dialogInterface, int position, long id, ChoiceItem option) {
            Gender genderType = (Gender) option.tag;
            genderOption.tag = genderType;
            // Gender.Unknown is shown as "no limit", the same string the experience row uses for
            // None.
            String value = Gender.Unknown.equals(genderType) ? activity.getString(R.string.xw_age_type_nolimit) : activity.getString(genderType.getNameRes());
            genderView.setContentText(value);
        }
    };

    /**
     * Read from the arguments or saved state in onCreate and written back in onSaveInstanceState.
     */
    private int mode;

    /**
     * Cached in onCreate; the listeners, setupDefaults and the dialog factories use it for string
     * lookups and as the dialog context.
     */
    private FragmentActivity activity;

    /**
     * Set by the industry picker or, in edit mode, looked up from positionInfo's position id.
     * submitPublish refuses to send anything while it is null.
     */
    private CategoryData selectedPosition;

    @Override
    protected void onRegisterControllerActions() {
        // Registers for the add and update results from RecruitmentController and for the shop
        // list load from ShopController, so those results reach the two updateView callbacks
        // below.
        registerControllerAction(RecruitmentController.getInstance(), ActionCode.New_Recruitment_AddRecrPosition, ActionCode.New_Recruitment_UpdateRecrPosition);
        registerControllerAction(ShopController.getInstance(), ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionId, ResponseData data, Bundle extraInfo) {
        if (ActionCode.New_Recruitment_AddRecrPosition.matches(actionId)) {
            // 请求成功
            hideLoadingDialog();
            showToast(R.string.xwm_requirement_publish_success);
            // RESULT_REFRESH is set before finishing, so the starting activity receives it along
            // with the close.
            getActivity().setResult(MerchantConstants.RESULT_REFRESH);
            finishActivity();
        } else if (ActionCode.New_Recruitment_UpdateRecrPosition.matches(actionId)) {
            // 请求成功
            hideLoadingDialog();
            showToast(R.string.xwm_requirement_update_success);
            getActivity().setResult(MerchantConstants.RESULT_REFRESH);
            finishActivity();
        } else if (actionId.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)
                && extraInfo.getInt("from_type") == MerchantConstants.FROM_TYPE_RECRUITMENT) {
            hideLoadingDialog();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionId, ErrorInfo error, Bundle extraInfoBundle) {
        if (ActionCode.New_Recruitment_AddRecrPosition.matches(actionId)) {
            // 请求失败
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.New_Recruitment_UpdateRecrPosition.matches(actionId)) {
            // 请求失败
            hideLoadingDialog();
            showToast(error);
        } else if (actionId.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)
                && extraInfoBundle.getInt("from_type") == MerchantConstants.FROM_TYPE_RECRUITMENT) {
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object data) {
        showNormalView();
        // The FROM_TYPE_RECRUITMENT passed here is the from_type that the shop-list branches of
        // the callbacks check for.
        ShopController.getInstance().loadShopList(0, MerchantConstants.FROM_TYPE_RECRUITMENT);
    }

    /**
     * Set only from a shop selection result in onActivityResult and 0 until then. submitPublish
     * sends it whenever the shop row has text.
     */
    private int shopId = 0;

    @Override
    public void onSaveInstanceState(Bundle stateBundle) {
        super.onSaveInstanceState(stateBundle);
        // Saved under the same keys onCreate reads, so both values survive the fragment being
        // recreated.
        stateBundle.putInt(BundleKeys.KEY_MODE, mode);
        stateBundle.putParcelable("recruitment_pos_info", positionInfo);
    }

    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());
        titleBar.setTitle(R.string.xwm_recruitment_publish_title);
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            mode = bundle.getInt(BundleKeys.KEY_MODE);
            positionInfo = bundle.getParcelable("recruitment_pos_info");
        }
        // The saved state is applied after the arguments, so after a recreation the saved values
        // win over the launch arguments.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt(BundleKeys.KEY_MODE);
            positionInfo = savedInstanceState.getParcelable("recruitment_pos_info");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. bindViews must inject the views first, setupDefaults then fills them
        // using positionInfo from onCreate, and the click listeners are attached last.
        View contentView = inflater.inflate(R.layout.xwm_frag_recruitment_edit_info, null);
        bindViews(contentView);
        setupDefaults();
        bindListeners();
        return contentView;
    }

    private void bindViews(View view) {
        ViewUtils.inject(this, view);
        numberInput.getLabel().setTextColor(getResources().getColor(R.color.xw_textcolorThird));
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The count field takes numeric input only, up to 4 characters (at most 9999), so
        // submitPublish can parse it as an int.
        numberInput.setMaxLength(4);
        positionNameInput.getLabel().setTextColor(getResources().getColor(R.color.xw_textcolorThird));
        descriptionView.setMaxLines(1);
        descriptionView.getContentTextView().setSingleLine();
        positionNameInput.getContentEditText().setSingleLine();
        // Caps the custom position name at 12 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
        positionNameInput.getContentEditText().setFilters(filters);
        // A new form shows navigation arrows on the shop and position rows. In edit mode those
        // rows are styled without the arrow, because setupDefaults disables them.
        if (positionInfo == null) {
            styleArrowRow(shopView);
            styleArrowRow(positionView);
        } else {
            styleRow(shopView);
            styleRow(positionView);
        }
        styleArrowRow(salaryView);
        styleArrowRow(experienceView);
        styleArrowRow(genderView);
        styleArrowRow(ageView);
        styleArrowRow(vacationView);
        styleArrowRow(descriptionView);
    }

    private void setupDefaults() {
        if (positionInfo == null) {
            salaryOption = new ChoiceItem(activity.getString(SalaryType.Interview.getNameResId()), SalaryType.Interview);
            experienceOption = new ChoiceItem(activity.getString(R.string.xw_age_type_nolimit), WorkExperience.None);
            genderOption = new ChoiceItem(activity.getString(R.string.xw_age_type_nolimit), Gender.Unknown);
            ageOption = new ChoiceItem(activity.getString(AgeType.NoLimit.getNameResId()), AgeType.NoLimit);
            vacationOption = new ChoiceItem(activity.getString(HolidayType.Time_off.getNameResId()), HolidayType.Time_off);
        } else {
            // The category looked up from the stored position id must exist, because its name is
            // read on the next line.
            selectedPosition = ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(positionInfo.getPositionId());
            positionView.setContentText(selectedPosition.getName());
            positionView.setTriangleVisibility(false);
            positionView.setEnabled(false);
            // The int count is turned into text by concatenating it with an empty string, for
            // example 5 becomes "5".
            numberInput.setContentText(positionInfo.getRecrNum() + "");
            descriptionView.setContentText(positionInfo.getDescription());
            submitButton.setText(R.string.xwm_commodity_save);
            positionNameInput.setContentText(positionInfo.getPositionName());

            positionNameInput.setHint(selectedPosition.getName() + getString(R.string.xwm_recruitment_edit));

            shopView.setEnabled(false);
            shopView.setContentText(positionInfo.getShopName());

            // The stored integer codes are mapped back to enums with fromValue. submitPublish
            // sends getValue of the same enums, so an unchanged field goes back with the same
            // code.
            SalaryType salaryType = SalaryType.fromValue(positionInfo.getWages());
            WorkExperience experienceType = WorkExperience.fromValue(positionInfo.getWorkExperience());
            Gender genderType = Gender.fromValue(positionInfo.getGender());
            AgeType age = AgeType.fromValue(positionInfo.getAge());
            HolidayType holiday = HolidayType.fromValue(positionInfo.getHolidayMode());

            if (SalaryType.Interview.equals(salaryType)) {
                salaryOption = new ChoiceItem(activity.getString(salaryType.getNameResId()), salaryType);
            } else {
                salaryOption = new ChoiceItem(activity.getString(salaryType.getNameResId()) + activity.getString(R.string.xw_unit_payment_every_month), salaryType);
            }
            // For None the label is the "no limit" string, and otherwise it is the enum's own name
            // resource; the gender option below follows the same rule with Unknown.
            experienceOption = new ChoiceItem(
                    (WorkExperience.None.equals(experienceType) ? activity.getString(R.string.xw_age_type_nolimit) : activity.getString(experienceType.getNameRes())),
                    WorkExperience.None.equals(experienceType) ? WorkExperience.None : experienceType);
            genderOption = new ChoiceItem(
                    (Gender.Unknown.equals(genderType) ? activity.getString(R.string.xw_age_type_nolimit) : activity.getString(genderType.getNameRes())),
                    Gender.Unknown.equals(genderType) ? Gender.Unknown : genderType);
            ageOption = new ChoiceItem(activity.getString(age.getNameResId()), age);
            vacationOption = new ChoiceItem(activity.getString(holiday.getNameResId()), holiday);
        }
        // Both branches leave all five options non-null, so each row starts with its option's
        // name.
        salaryView.setContentText(salaryOption.name);
        experienceView.setContentText(experienceOption.name);
        genderView.setContentText(genderOption.name);
        ageView.setContentText(ageOption.name);
        vacationView.setContentText(vacationOption.name);
    }

    private void bindListeners() {
        positionView.setOnClickListener(this);
        salaryView.setOnClickListener(this);
        experienceView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        vacationView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        shopView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == positionView) {
            // On first creation the picker's first column is preselected from the current shop's
            // industry id, and in edit mode it is then moved to the position id. Any exception on
            // the way, such as a missing current account or shop, is printed and the picker is
            // still shown.
            if (industryPicker == null) {
                industryPicker = ComponentFactory.getInstance().getDialogFactory().createIndustryPickerDialog(getActivity());
                industryPicker.setOnCategorySelectListener(industrySelectListener);
                try {
                    int isIndustryId = ProcessUtils.toInt(ComponentFactory.getInstance().getAccountManager().getCurrentAccount().getCurrentShop().getIndustryId());
                    CategoryPickerView pickerView = industryPicker.getPickerView();
                    pickerView.setCurrentFirstSelectionByCategoryId(isIndustryId);
                    if (positionInfo != null) {
                        pickerView.setCurrentFirstSelectionByCategoryId(positionInfo.getPositionId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            industryPicker.show();
        } else if (v == genderView) {
            // Each choice branch makes sure its option exists before showing the dialog, because
            // the listener writes into the option's tag.
            if (genderOption == null) {
                genderOption = new ChoiceItem(activity.getString(R.string.xw_age_type_nolimit), Gender.Unknown);
            }

            if (genderPicker == null) {
                // The choice dialogs are created once, with null as the second argument, and
                // reused on later taps.
                genderPicker = ComponentFactory.getInstance().getDialogFactory().createGenderDialog(activity, null);
                genderPicker.setOnChoiceSelectedListener(genderSelectListener);
            }
            genderPicker.show();
        } else if (v == vacationView) {
            if (vacationOption == null) {
                vacationOption = new ChoiceItem(activity.getString(HolidayType.Time_off.getNameResId()), HolidayType.Time_off);
            }
            if (vacationPicker == null) {
                vacationPicker = ComponentFactory.getInstance().getDialogFactory().createHolidayDialog(activity, null);
                vacationPicker.setOnChoiceSelectedListener(vacationSelectListener);
            }
            vacationPicker.show();
        } else if (v == ageView) {
            if (ageOption == null) {
                ageOption = new ChoiceItem(activity.getString(AgeType.NoLimit.getNameResId()), AgeType.NoLimit);
            }
            if (agePicker == null) {
                agePicker = ComponentFactory.getInstance().getDialogFactory().createAgeDialog(activity, null);
                agePicker.setOnChoiceSelectedListener(ageSelectListener);
            }
            agePicker.show();
        } else if (v == experienceView) {
            if (experienceOption == null) {
                experienceOption = new ChoiceItem(activity.getString(R.string.xw_age_type_nolimit), WorkExperience.None);
            }

            if (experiencePicker == null) {
                experiencePicker = ComponentFactory.getInstance().getDialogFactory().createExperienceDialog(activity, null);
                experiencePicker.setOnChoiceSelectedListener(experienceSelectListener);
            }
            experiencePicker.show();
        } else if (v == salaryView) {
            if (salaryOption == null) {
                salaryOption = new ChoiceItem(activity.getString(SalaryType.Interview.getNameResId()), SalaryType.Interview);
            }
            if (salaryPicker == null) {
                salaryPicker = ComponentFactory.getInstance().getDialogFactory().createSalaryDialog(activity, null);
                salaryPicker.setOnChoiceSelectedListener(salarySelectListener);
            }
            salaryPicker.show();
        } else if (v == submitButton) {
            submitPublish();
        } else if (shopView == v) {
            // onActivityResult reads the chosen shop when the request code is REQUEST_SELECT_SHOP
            // and the result code is RESULT_SELECT_SHOP.
            ShopController.getInstance().startShopSelect(this, 0);
        } else if (v == descriptionView) {
            // Passes 3 and the current description. onActivityResult reads the edited text from
            // the "desc" extra under EDIT_DESCRIPTION.
            ApplyController.getInstance().startDescriptionEdit(this, 3, descriptionView.getContent());
        }
    }

    /**
     * Styles a tappable row: a gray label, a visible separator, the triangle hidden and a gray
     * right arrow shown.
     */
    private void styleArrowRow(LeftLabelTextView ltv) {
        ltv.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        ltv.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        ltv.setSeparateLineVisibility(true);
        ltv.setTriangleVisibility(false);
        ltv.setGotoArrowVisivility(true);
        ltv.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    /**
     * Same as styleArrowRow but without the arrow; used for the shop and position rows, which are
     * locked in edit mode.
     */
    private void styleRow(LeftLabelTextView ltv) {
        ltv.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        ltv.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        ltv.setSeparateLineVisibility(true);
        ltv.setTriangleVisibility(false);
    }

    /**
     * Checks, in order, the shop text, the position, the count, the five options and the
     * description. The first failure shows its toast and returns before the loading dialog
     * appears, so no request is sent.
     */
    private void submitPublish() {
        String shop = shopView.getContent().trim();
        if (TextUtils.isEmpty(shop)) {
            showToast(R.string.xwm_commodity_select_shop_empty_hint);
            return;
        }

        if (selectedPosition == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_position);
            return;
        }

        String num = numberInput.getContent().trim();
        if (TextUtils.isEmpty(num)) {
            showToast(R.string.xwm_requirement_publish_pls_select_num);
            return;
        }

        if (salaryOption == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_salary);
            return;
        }

        if (experienceOption == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_experience);
            return;
        }

        if (genderOption == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_gender);
            return;
        }

        if (ageOption == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_age);
            return;
        }
        if (vacationOption == null) {
            showToast(R.string.xwm_requirement_publish_pls_select_rest);
            return;
        }
        String description = descriptionView.getContent().trim();
        if (TextUtils.isEmpty(description)) {
            showToast(R.string.xwm_requirement_publish_pls_select_description);
            return;
        }

        // Shown only after all checks pass; the add/update success and failure callbacks hide it
        // again.
        showLoadingDialog();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Parses the digit text to an int, for example "12" becomes 12.
        map.put("recrNum", new Integer(num).intValue());
        map.put("wages", ((SalaryType) salaryOption.tag).getValue());
        map.put("workExperience", ((WorkExperience) experienceOption.tag).getValue());
        map.put("gender", ((Gender) genderOption.tag).getValue());
        map.put("age", ((AgeType) ageOption.tag).getValue());
        map.put("holidayMode", ((HolidayType) vacationOption.tag).getValue());
        map.put("description", description);
        // A blank position name is left out of the map entirely rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(positionNameInput.getContent().trim())) {
            map.put("positionName", positionNameInput.getContent().trim());
        }
        // shopId is the value stored by onActivityResult, or 0 if no shop was picked while this
        // fragment was alive.
        if (shopView != null && !TextUtils.isEmpty(shopView.getContent().trim())) {
            map.put("shopId", shopId);
        }
        // end and id are always sent as 0, in both add and update.
        map.put("end", 0);
        map.put("id", 0);
        // In edit mode the original positionId from positionInfo is sent, since the position row
        // cannot be changed there.
        map.put("positionId", positionInfo != null ? positionInfo.getPositionId() : selectedPosition.getId());

        // Update uses the existing record's id and add passes 0. The matching action code then
        // routes the result to the right toast in the callbacks.
        if (positionInfo != null) {
            RecruitmentController.getInstance().updatePosition(positionInfo.getId(), map);
        } else {
            RecruitmentController.getInstance().addPosition(0, map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The description is applied only when the editor returns RESULT_OK with data; a cancel
        // keeps the current text.
        if (RequestCode.EDIT_DESCRIPTION == requestCode) {
            if (Activity.RESULT_OK == resultCode
                    && data != null) {
                String desc = data.getStringExtra("desc");
                descriptionView.setContentText(desc);
            }
        } else if (MerchantConstants.REQUEST_SELECT_SHOP == requestCode && MerchantConstants.RESULT_SELECT_SHOP == resultCode) {
            String shopName = data.getStringExtra("shopname");
            // Defaults to 0 when the result has no "shop_id" extra.
            shopId = data.getIntExtra("shop_id", 0);
            shopView.setContentText(shopName);
        }
    }
}
