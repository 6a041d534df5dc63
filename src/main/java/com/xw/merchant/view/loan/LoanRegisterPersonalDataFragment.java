/*
 * Collects the first page of a loan application: amount, term, name, mobile, province and city,
 * address, ID number and WeChat ID. When the view is created, the page asks LoanController for the
 * province list and then at once for the cities of the first province. City lists are cached by
 * province code and loaded on demand as the province wheel turns; a response for a province no
 * longer shown is only cached. The two-wheel district dialog is built in initViews before any
 * response arrives, because the success callback writes city items into it. Pressing next runs
 * validateInput, which writes all values into the LoanApplyBean shared through
 * LoanRegisterActivity, and then moves to the next page.
 */
package com.xw.merchant.view.loan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.bean.DistrictProtocolBean;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.TwoLineWheelView;
import com.xw.common.widget.dialog.WheelPickerDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.DialogItem;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.protocolbean.loan.LoanApplyBean;
import com.xw.merchant.view.BasePageChangeFragment;
import com.xw.merchant.viewdata.loan.DistrictListViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class LoanRegisterPersonalDataFragment extends BasePageChangeFragment implements View.OnClickListener {
	@ViewInject(R.id.llet_apply_amount)
	public LeftLabelEditText applyAmountField;
	@ViewInject(R.id.lltv_apply_time_limit)
	public LeftLabelTextView applyTermField;
	@ViewInject(R.id.llet_name)
	public LeftLabelEditText nameField;
	@ViewInject(R.id.llet_mobile)
	public LeftLabelEditText mobileField;
	@ViewInject(R.id.lltv_city)
	public LeftLabelTextView cityField;
	@ViewInject(R.id.llet_address)
	public LeftLabelEditText addressField;
	@ViewInject(R.id.llet_id_number)
	public LeftLabelEditText idNumberField;
	@ViewInject(R.id.llet_wechat)
	public LeftLabelEditText wechatField;
	@ViewInject(R.id.tv_next)
	public TextView nextButton;

	/**
	 * Term action sheet, built on the first tap by showTermDialog and reused afterwards.
	 */
	private ActionSheetDialog termDialog;

	private WheelPickerDialog districtDialog;
	/**
	 * Province list from the first district response; both the left wheel's items and the index
	 * lookups in onClick use it.
	 */
	private List<DistrictProtocolBean> provinceList;
	/**
	 * Cities of the province last shown on the left wheel, taken from the cache or from a
	 * response.
	 */
	private List<DistrictProtocolBean> cityList;
	/**
	 * Set only when the user confirms the district dialog; validateInput reads the code and name
	 * from both selections.
	 */
	private DistrictProtocolBean selectedProvince;
	private DistrictProtocolBean selectedCity;
	/**
	 * Province whose cities the right wheel should show; a city response is applied only when its
	 * parentCode equals this value.
	 */
	private String currentProvinceCode;

	// Cities already loaded, keyed by province code
	private HashMap<String, List<DistrictProtocolBean>> citiesByProvinceCode = new HashMap<String, List<DistrictProtocolBean>>();

	@Override
	protected int getPageIndex() {
		return 0;
	}

	@Override
	protected String getPageTitle() {
		return "个人资料";
	}

	@Override
	protected void onRegisterControllerActions() {
		// Registration routes the district responses to updateViewWithSuccessData and
		// updateViewWithFailData.
		registerControllerAction(LoanController.getInstance(), ActionCode.Loan_GetDistricts);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle bundle) {
		if (ActionCode.Loan_GetDistricts.matches(type)) {
			// The "type" extra mirrors the first argument of requestDistricts: 1 for provinces,
			// any other value for the cities of "parentCode".
			if (1 == bundle.getInt("type")) {// 省份
				provinceList = ((DistrictListViewData) responseData).getDistricts();
				// The first province becomes current and its cities are requested at once, so the
				// right wheel has items when the dialog first opens; the loading dialog stays up
				// until that response.
				currentProvinceCode = provinceList.get(0).code;
				LoanController.getInstance().requestDistricts(2, currentProvinceCode);
			} else {// 城市
				hideLoadingDialog();
				List<DistrictProtocolBean> cities = ((DistrictListViewData) responseData).getDistricts();
				String provinceCode = bundle.getString("parentCode");
				// Every city response is cached, including one for a province the user has already
				// scrolled past.
				citiesByProvinceCode.put(provinceCode, cities);
				// If the left wheel moved while this request was pending, the response belongs to
				// an older province and must not replace the right wheel.
				if (currentProvinceCode.equals(bundle.getString("parentCode"))) {
					cityList = cities;
					districtDialog.setRightItems(toWheelItems(cityList));
				}
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle bundle) {
		// A failure only hides the loading dialog and adds no cache entry, so turning to that
		// province again sends a new request.
		if (ActionCode.Loan_GetDistricts.matches(type)) {
			hideLoadingDialog();
		}
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
		// Stays visible through both the province request and the first city request, and is
		// hidden when the city response or any failure arrives.
		showLoadingDialog();
		LoanController.getInstance().requestDistricts(1, "");
	}

	@Override
	public View onCreatePageContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_loan_personal_data, null);
		bindViews(view);

		initViews();
		setListeners();
		return view;
	}

	private void bindViews(View rootView) {
		com.lidroid.xutils.ViewUtils.inject(this, rootView);
	}

	private void initViews() {
		applyTermField.setSeparateLineVisibility(false);
		applyTermField.setTriangleVisibility(false);
		applyTermField.setGotoArrowVisivility(true);
		applyTermField.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
		cityField.setSeparateLineVisibility(true);
		cityField.setTriangleVisibility(false);
		cityField.setGotoArrowVisivility(true);
		cityField.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
		// The dialog must exist before the district responses return, since the city branch writes
		// into it.
		showDistrictDialog();
	}

	private void setListeners() {
		applyTermField.setOnClickListener(this);
		cityField.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Six digits allow up to 999999, while validateInput accepts only 5000 to 500000.
		applyAmountField.setMaxLength(6);
		applyAmountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		applyAmountField.addTextChangedListener(amountWatcher);
		nameField.setMaxLength(12);
		// The mobile number is limited to 11 digits, which matches the exact-length check in
		// validateInput.
		mobileField.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mobileField.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		mobileField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// mobile numbers must start with 1
				if (s != null && s.length() >= 1) {
					// Deleting inside afterTextChanged calls this watcher again, so pasting
					// "2313..." strips leading characters one at a time until a 1 leads or the
					// text is empty.
					int firstNumber = Integer.valueOf(s.toString().substring(0, 1));
					if (firstNumber != 1) {
						s.delete(0, 1);
					}
				}

			}
		});
		addressField.setMaxLength(50);
		idNumberField.setMaxLength(18);
		// Only digits and capital X are accepted, and with the 18-character limit an ID must be
		// exactly 18 characters to pass validateInput.
		idNumberField.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
		wechatField.setMaxLength(35);
	}

	@Override
	public void onClick(View view) {
		if (applyTermField == view) {
			showTermDialog();
			termDialog.show();
		} else if (view == cityField) {
			// Reopens the wheels at the confirmed province and city, or at the first entries
			// before any confirmation. The city index is looked up in cityList, which holds the
			// cities of the province last shown on the left wheel.
			int selectedPoi = selectedProvince == null ? 0 : provinceList.indexOf(selectedProvince);
			int selectedCityIndex = selectedCity == null ? 0 : cityList.indexOf(selectedCity);
			districtDialog.setItems(toWheelItems(provinceList), selectedPoi, selectedCityIndex);
			districtDialog.show();
		} else if (view == nextButton) {
			if (validateInput()) {
				onLeavePage();
				// Unlike the final page, this one moves on to the page after its own index.
				pageActivity.goToPage(pageIndex + 1);
			}
		}
	}

	private boolean validateInput() {
		String tempApplyAmount = applyAmountField.getContent().trim();
		if (TextUtils.isEmpty(tempApplyAmount)) {
			showTopToast("请填写申请金额");
			return false;
		}

		// Bounds: "4999" is rejected, "5000" and "500000" pass, and "500001" is rejected.
		BigDecimal applyAmountDecimal = new BigDecimal(tempApplyAmount);
		if (applyAmountDecimal.compareTo(new BigDecimal(5000)) < 0) {
			showTopToast("申请金额最低为5000元");
			return false;
		} else if (applyAmountDecimal.compareTo(new BigDecimal(500000)) > 0) {
			showTopToast("申请金额最高为50万元");
			return false;
		}

		// Filled only by the term action sheet, whose names are a count followed by one unit
		// character, so "12期" becomes "12" once the last character is removed below.
		String tempApplyTerm = applyTermField.getContent().trim();
		if (TextUtils.isEmpty(tempApplyTerm)) {
			showTopToast("请选择申请期限");
			return false;
		}

		// strip the trailing unit character
		String applyTerm = tempApplyTerm.substring(0, tempApplyTerm.length() - 1);

		String name = nameField.getContent().trim();
		if (TextUtils.isEmpty(name)) {
			showTopToast("请填写真实姓名");
			return false;
		}

		String mobile = mobileField.getContent().trim();
		if (TextUtils.isEmpty(mobile)) {
			showTopToast("请填写手机号码");
			return false;
		}

		// Emptiness is checked first so the two cases get different toasts.
		if (mobile.length() != 11) {
			showTopToast("请填写正确的手机号码");
			return false;
		}

		String city = cityField.getContent().trim();
		// The field text alone is not enough: a confirmed province and city pick from the dialog
		// must also exist, because their codes are written to the bean.
		if (TextUtils.isEmpty(city) || (selectedProvince == null && selectedCity == null)) {
			showTopToast("请选择所在城市");
			return false;
		}

		String address = addressField.getContent().trim();

		String idNumber = idNumberField.getContent().trim();
		if (TextUtils.isEmpty(idNumber)) {
			showTopToast("请填写身份证号码");
			return false;
		} else if (idNumber.length() < 18) {
			showTopToast("请填写正确的身份证号码");
			return false;
		}

		String wechat = wechatField.getContent().trim();
		// The WeChat ID is optional; a non-empty value needs 6 to 35 characters.
		if (!TextUtils.isEmpty(wechat) && wechat.length() < 6) {
			showTopToast("请填写正确的微信号");
			return false;
		}

		// Writes happen only after every check has passed. The bean lives in LoanRegisterActivity,
		// and the next page adds its own fields to it.
		LoanApplyBean bean = ((LoanRegisterActivity) pageActivity).getApplyBean();
		bean.setApplyAmount(tempApplyAmount);
		bean.setApplyPeriod(applyTerm);
		bean.setCustName(name);
		bean.setRegPhone(mobile);
		// Province and city are each stored as both code and name, taken from the confirmed dialog
		// selection.
		bean.setProvinceId(selectedProvince.code);
		bean.setProvince(selectedProvince.name);
		bean.setCityId(selectedCity.code);
		bean.setCity(selectedCity.name);
		bean.setAddress(address);
		bean.setIdCard(idNumber);
		bean.setWechart(wechat);

		return true;
	}

	private void showTermDialog() {
		if (termDialog == null) {
			termDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), true);
			termDialog.setOnItemSelectedListener(new ActionSheetListener() {

				@Override
				public void onItemSelected(DialogInterface arg0, int arg1, long arg2, DialogItem dialogItem) {
					applyTermField.setContentText(dialogItem.name);
				}
			});

			List<DialogItem> termItems = new ArrayList<DialogItem>();
			// Offers 31 terms, 6 through 36, each shown as the number plus the period unit, with
			// the number as the value.
			for (int i = 6; i <= 36; i++) {
				termItems.add(new DialogItem(i + "期", i));
			}
			termDialog.setMaxHeight(408);
			termDialog.setTopButtonsVisible(false, false);
			termDialog.setTitleVisible(false);
			termDialog.setItems(termItems);
		}
	}

	private void showDistrictDialog() {
		if (districtDialog == null) {
			districtDialog = ComponentFactory.getInstance().getDialogFactory().createTwoLineWheelDialog(getActivity(), new TwoLineWheelView.OnTwoLineWheelChangedListener<DistrictProtocolBean>() {

				@Override
				public void onLeftWheelChanged(WheelView wheel, WheelView rightWheel, DistrictProtocolBean data) {
					// Turning the left wheel makes that province current before its cities are
					// shown or fetched, so a late response for an earlier province is ignored.
					currentProvinceCode = data.code;
					// A cached province updates the right wheel at once; otherwise the loading
					// dialog stays up until updateViewWithSuccessData fills the wheel.
					if (citiesByProvinceCode.containsKey(currentProvinceCode)) {
						cityList = citiesByProvinceCode.get(currentProvinceCode);
						districtDialog.setRightItems(toWheelItems(cityList));
					} else {
						showLoadingDialog();
						LoanController.getInstance().requestDistricts(2, currentProvinceCode);
					}
				}

				@Override
				public void onRightWheelChanged(WheelView leftWheel, WheelView wheel, DistrictProtocolBean data) {

				}

			}, new WheelPickerDialog.OnSelectListener<DistrictProtocolBean>() {

				@Override
				public void onSelected(DistrictProtocolBean first, DistrictProtocolBean second) {
					// The field shows only the city name, while both selections are kept for
					// validateInput and for the wheel positions in onClick.
					cityField.setContentText(second.name);
					selectedProvince = first;
					selectedCity = second;
				}

				@Override
				public void onCancel() {

				}
			});

		}
	}

	/**
	 * Wraps each district with its name as the display text; a null or empty list yields an empty
	 * list rather than failing.
	 */
	private List<WheelViewBean<DistrictProtocolBean>> toWheelItems(List<DistrictProtocolBean> districts) {
		List<WheelViewBean<DistrictProtocolBean>> Items = new ArrayList<WheelViewBean<DistrictProtocolBean>>();
		if (districts == null || districts.isEmpty()) {
			return Items;
		}
		for (DistrictProtocolBean district : districts) {
			Items.add(new WheelViewBean<DistrictProtocolBean>(district.getName(), district));
		}

		return Items;
	}

	private TextWatcher amountWatcher = new TextWatcher() {
		// Same ceiling as the maximum in validateInput; each edit is passed to MoneyFormatter
		// along with it.
		BigDecimal amountLimit = new BigDecimal(500000);

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			MoneyFormatter.formatInput(s, amountLimit);
		}
	};
}
