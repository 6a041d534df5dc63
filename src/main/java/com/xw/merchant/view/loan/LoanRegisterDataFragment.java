/*
 * Collects the second and final page of a loan application: referrer, occupation, loan purpose,
 * company and address, monthly income and a free-text description. Occupation and purpose come
 * from pickers that are built on first use. The address can be filled from a location picker and
 * the description from a separate editor screen, and both results arrive through onActivityResult.
 * Pressing submit runs validateInput, which stops at the first invalid field with a toast.
 * Otherwise it copies every value into the LoanApplyBean held by LoanRegisterActivity and tells
 * the activity this is the final page, and the chosen occupation decides which pair of bean fields
 * gets the company name and address.
 */
package com.xw.merchant.view.loan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.WheelPickerDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.DialogItem;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.protocolbean.loan.LoanApplyBean;
import com.xw.merchant.view.BasePageChangeFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LoanRegisterDataFragment extends BasePageChangeFragment implements View.OnClickListener {
	@ViewInject(R.id.llet_referrer)
	public LeftLabelEditText referrerNameField;
	@ViewInject(R.id.lltv_referrer_mobile)
	public LeftLabelEditText referrerMobileField;
	@ViewInject(R.id.llet_profession)
	public LeftLabelTextView professionField;
	@ViewInject(R.id.llet_purpose)
	public LeftLabelTextView purposeField;
	@ViewInject(R.id.llet_company)
	public LeftLabelEditText companyField;
	@ViewInject(R.id.lltv_address)
	public LeftLabelEditText addressField;
	@ViewInject(R.id.mIv_location)
	public ImageView locationIcon;
	@ViewInject(R.id.llet_income)
	public LeftLabelEditText incomeField;
	@ViewInject(R.id.llet_information)
	public LeftLabelTextView informationField;
	@ViewInject(R.id.tv_submit)
	public TextView submitButton;

	/**
	 * Created on the first tap by showProfessionDialog and then reused, so its items and listener
	 * are set up only once.
	 */
	private ActionSheetDialog professionDialog;
	/**
	 * Built on first use by showPurposeDialog; a selection only sets the purpose field's text.
	 */
	private WheelPickerDialog purposeDialog;

	/**
	 * Starts as the owner/self-employed entry, so the profession field is pre-filled and the
	 * occupation check in validateInput passes without a tap; each pick in the action sheet
	 * replaces it.
	 */
	private DialogItem selectedProfession = new DialogItem("企业主/个体户", true, "企业主/个体户");
	/**
	 * Null until the location picker returns a result; after that it is passed back to the picker
	 * so it reopens at the last chosen city, area and district.
	 */
	public DistrictCollections district;
	/**
	 * Starting point for the location picker; replaced by the returned longitude and latitude
	 * after each successful pick.
	 */
	public GeoPoint location = new GeoPoint();

	/**
	 * Second page of the flow; the personal-data page is index 0 and moves on to pageIndex + 1.
	 */
	@Override
	protected int getPageIndex() {
		return 1;
	}

	@Override
	protected String getPageTitle() {
		return "贷款资料";
	}

	/**
	 * No controller actions are registered, which matches the empty update callbacks below: this
	 * page makes no requests and only fills the shared bean.
	 */
	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle bundle) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle bundle) {

	}

	@Override
	public View onCreatePageContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_loan_data, null);
		// Injection must run before initViews and setListeners, because both dereference the
		// annotated fields.
		bindViews(view);

		initViews();
		setListeners();
		return view;
	}

	private void bindViews(View rootView) {
		com.lidroid.xutils.ViewUtils.inject(this, rootView);
	}

	private void initViews() {
		professionField.setSeparateLineVisibility(true);
		professionField.setTriangleVisibility(false);
		professionField.setGotoArrowVisivility(true);
		professionField.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
		purposeField.setSeparateLineVisibility(true);
		purposeField.setTriangleVisibility(false);
		purposeField.setGotoArrowVisivility(true);
		purposeField.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
		informationField.setSeparateLineVisibility(false);
		informationField.setTriangleVisibility(false);
		informationField.setGotoArrowVisivility(true);
		informationField.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

		// These limits pair with validateInput. The referrer phone allows up to 13 characters but
		// needs at least 8 when filled, and income allows 6 digits, so at most 999999.
		referrerNameField.setMaxLength(12);
		referrerMobileField.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
		referrerMobileField.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

		// Shows the default occupation so the field text matches selectedProfession before any
		// pick.
		professionField.setContentText(selectedProfession.name);
		companyField.setMaxLength(30);
		addressField.setMaxLength(30);

		incomeField.setMaxLength(6);
		incomeField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The watcher passes each edit to MoneyFormatter with the same 999999 ceiling that
		// validateInput enforces.
		incomeField.addTextChangedListener(amountWatcher);
	}

	private void setListeners() {
		professionField.setOnClickListener(this);
		purposeField.setOnClickListener(this);
		addressField.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		informationField.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Only the two referrer fields swap their hint on focus.
		referrerNameField.setMyOnFocusChangeListener(focusChangeListener);
		referrerMobileField.setMyOnFocusChangeListener(focusChangeListener);
	}

	// Hides the hint while the field has focus and restores it afterwards
	private LeftLabelEditText.MyOnFocusChangeListener focusChangeListener = new LeftLabelEditText.MyOnFocusChangeListener() {

		// The view is cast to EditTextClear, so this listener must only be handed views of that
		// type.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextClear editText = (EditTextClear) v;
			if (hasFocus) {
				CharSequence hint = editText.getHint();
				// The hint is kept in the view's own tag under R.string.xwm_tag, so each field
				// gets back its own hint when it loses focus.
				v.setTag(R.string.xwm_tag, hint);
				editText.setHint("");
			} else {
				CharSequence hint = (CharSequence) editText.getTag(R.string.xwm_tag);
				editText.setHint(hint);
			}
		}
	};

	@Override
	public void onClick(View view) {
		if (view == professionField) {
			showProfessionDialog();
			// showProfessionDialog must run first because it creates professionDialog on the first
			// tap; the current choice is then shown as selected.
			professionDialog.showWithSelected(selectedProfession);
		} else if (view == purposeField) {
			showPurposeDialog();
		} else if (view == locationIcon) {
			// After an earlier pick, the stored district reopens the picker at that place;
			// otherwise no region is given. Both calls pass the typed address and the last
			// location, and the result comes back in onActivityResult under REQUEST_PICK_LOCATION.
			if (district != null) {
				ActivityLauncher.startLocationPicker(this, district.getCity(), district.getArea(), district.getDistrict(), addressField.getContent().trim(), location, false,
						true, ExtraKeys.REQUEST_PICK_LOCATION);
			} else {
				ActivityLauncher.startLocationPicker(this, null, null, null, addressField.getContent().trim(), location, false, true, ExtraKeys.REQUEST_PICK_LOCATION);
			}
		} else if (view == informationField) {
			// The current description is handed to the editor; the edited text comes back as the
			// "desc" extra in the REQUEST_EDIT_INFO branch of onActivityResult.
			ApplyController.getInstance().startEditInfo(this, 4, informationField.getContent());
		} else if (view == submitButton) {
			// onLeavePage runs only after validateInput has written to the bean; then the activity
			// moves on to its final step.
			if (validateInput()) {
				onLeavePage();
				pageActivity.onFinalPage();
			}
		}
	}

	/**
	 * Checks the fields top to bottom and returns false with one toast at the first failure,
	 * leaving the bean untouched; values are written only when every check passes. Referrer name,
	 * company and description are never rejected.
	 */
	private boolean validateInput() {
		String temp = null, info = null;

		// Empty referrer fields stay empty
		temp = referrerNameField.getContent().trim();
		// A blank referrer name or phone is stored as empty. The length check
		// below therefore only applies to text the user typed.
		String recommender = temp;

		temp = referrerMobileField.getContent().trim();
		String recommenderPhone = temp;
		// The referrer phone is optional: blank passes, but "1234567" (7 digits) fails and
		// "12345678" passes.
		if (!TextUtils.isEmpty(recommenderPhone) && recommenderPhone.length() < 8) {
			showTopToast("请填写正确的推荐人电话");
			return false;
		}

		String profession = professionField.getContent().trim();
		if (TextUtils.isEmpty(profession)) {
			showTopToast("请选择职业身份");
			return false;
		}

		String purpose = purposeField.getContent().trim();
		if (TextUtils.isEmpty(purpose)) {
			showTopToast("请选择贷款目的");
			return false;
		}

		String company = companyField.getContent().trim();
		String address = addressField.getContent().trim();
		// The address is optional, but when given it needs at least 6 characters. The toast uses
		// the field's current label, which follows the chosen occupation.
		if (!TextUtils.isEmpty(address) && address.length() < 6) {
			showTopToast("请填写正确的" + addressField.getLabel().getText());
			return false;
		}

		String income = incomeField.getContent().trim();
		// Income is optional. "1500" fails the 2000 floor while "2000" passes, and the 6-digit
		// field limit keeps typed digits at or below 999999.
		if (!TextUtils.isEmpty(income)) {
			BigDecimal incomeDecimal = new BigDecimal(income);
			if (incomeDecimal.compareTo(new BigDecimal(2000)) < 0) {
				showTopToast("月平均收入不得少于2000元");
				return false;
			}

			if (incomeDecimal.compareTo(new BigDecimal(999999)) > 0) {
				showTopToast("申请金额需小于于999999元");
				return false;
			}
		}

		info = informationField.getContent().trim();

		// The bean belongs to the hosting LoanRegisterActivity and is shared with the
		// personal-data page, which filled its own fields first.
		LoanApplyBean bean = ((LoanRegisterActivity) pageActivity).getApplyBean();
		bean.setRecommender(recommender);
		bean.setRecommenderPhone(recommenderPhone);
		bean.setOccupationIdentity(profession);
		bean.setLoanPurpose(purpose);
		// Owners, self-employed and "both" store company and address in the enterprise fields, and
		// office workers use the company fields. Any other name stores neither, so these strings
		// must match the items built in showProfessionDialog.
		if ("企业主/个体户".equals(profession) || "两者皆有".equals(profession)) {
			bean.setEnterpriseName(company);
			bean.setBusinessAddress(address);
		} else if ("上班族".equals(profession)) {
			bean.setCompanyName(company);
			bean.setCompanyAddress(address);
		}

		// Blank optional values are stored as empty strings rather than skipped.
		bean.setIncomeAvg(income);

		bean.setCustBaseInfo(info);

		return true;
	}

	private void showPurposeDialog() {
		if (purposeDialog == null) {
			purposeDialog = ComponentFactory.getInstance().getDialogFactory().createLoanPurposeDialog(getActivity(), new WheelPickerDialog.OnSelectListener<String>() {

				@Override
				public void onSelected(String code, String name) {
					// Only the display name is kept; the code passed with it is dropped, and
					// cancelling leaves the field as it was.
					purposeField.setContentText(name);
				}

				@Override
				public void onCancel() {
				}

			});
		}

		purposeDialog.show();
	}

	private TextWatcher amountWatcher = new TextWatcher() {
		BigDecimal amountLimit = new BigDecimal(999999);

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit is handed to MoneyFormatter along with the 999999 limit.
			MoneyFormatter.formatInput(s, amountLimit);
		}
	};

	private void showProfessionDialog() {
		// Built once. Item names must match the strings compared in validateInput and in
		// onItemSelected below.
		if (professionDialog == null) {
			professionDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), true);
			professionDialog.setOnItemSelectedListener(new ActionSheetListener() {

				@Override
				public void onItemSelected(DialogInterface arg0, int arg1, long arg2, DialogItem data) {
					// Stored so the next showWithSelected call highlights this item; the field
					// text set next is what validateInput reads.
					selectedProfession = data;
					professionField.setContentText(data.name);
					String profession = data.name;
					// Labels follow the occupation so the address toast in validateInput names the
					// right field. Any other name leaves the labels unchanged.
					if ("企业主/个体户".equals(profession) || "两者皆有".equals(profession)) {
						companyField.setLabel("企业名称");
						addressField.setLabel("经营地址");
					} else if ("上班族".equals(profession)) {
						companyField.setLabel("单位名称");
						addressField.setLabel("单位地址");
					}
				}
			});

			// Each item uses the same text for its name and its value.
			List<DialogItem> professionItems = new ArrayList<DialogItem>();
			professionItems.add(new DialogItem("企业主/个体户", "企业主/个体户"));
			professionItems.add(new DialogItem("上班族", "上班族"));
			professionItems.add(new DialogItem("两者皆有", "两者皆有"));
			professionDialog.setTopButtonsVisible(false, false);
			professionDialog.setTitleVisible(false);
			professionDialog.setItems(professionItems);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches ignore cancelled results or missing data, keeping the earlier values.
		if (ExtraKeys.REQUEST_PICK_LOCATION == requestCode) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				String tempBizAddress = data.getStringExtra(ExtraKeys.ADDRESS);
				// A missing district id falls back to 0 before the lookup, and a missing
				// coordinate falls back to 0.
				int districtId = data.getIntExtra("district_id", 0);
				double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
				double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
				// District and location are replaced even when no address text comes back, so the
				// next picker launch starts from this pick.
				district = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
				location = new GeoPoint(longitude, latitude);
				if (!TextUtils.isEmpty(tempBizAddress)) {
					addressField.setContentText(tempBizAddress);
				}
			}
		} else if (ExtraKeys.REQUEST_EDIT_INFO == requestCode) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				String info = data.getStringExtra("desc");
				informationField.setContentText(info);
			}
		}
	}
}
