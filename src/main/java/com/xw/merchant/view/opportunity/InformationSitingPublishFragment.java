/*
 * Runs the screen on which a merchant publishes a request to find a shop site. It injects and
 * styles the form views, fills defaults from the current account, and lets pickers and child
 * screens fill the remaining fields. Tapping commit builds a fresh SitingOpportunityBean through
 * validateAndFill, and if nothing is wrong, submitPublish sends it as a general service trial, as
 * a publish request with a different phone, or first through a code-based auto-login whose success
 * taps commit again. Controller results arrive in updateViewWithSuccessData and
 * updateViewWithFailData, which report analytics, navigate away or restore the form. Picker
 * selections, the city and the launch flags survive recreation through matching bundle keys
 * written in onSaveInstanceState and read in onCreate and onViewCreatedComplete.
 */
package com.xw.merchant.view.opportunity;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.util.Validator;
import com.xw.base.view.ViewConfig;
import com.xw.common.bean.publish.PublishType;
import com.xw.common.bean.publish.SitingOpportunityBean;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ContractPeriod;
import com.xw.common.constant.BusinessType;
import com.xw.common.constant.PreferredType;
import com.xw.common.constant.PropertyMating;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.EditTextClear.TextChangedCallback;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.round.RoundTextView;
import com.xw.common.widget.verification.CountDownButton;
import com.xw.common.widget.verification.VerificationCodeListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.publish.PublishResultData;
import com.xw.merchant.viewdata.service.GeneralTryData;
import com.xw.merchant.viewdata.user.SendCodeData;
import com.xw.merchant.widget.picker.VerificationHelper;
import com.xw.merchant.widget.selector.ContractPeriodSelector;
import com.xw.merchant.widget.picker.IndustryPicker;
import com.xw.merchant.widget.picker.FacilitiesPicker;
import com.xw.merchant.widget.selector.RentUnitSelector;
import com.xw.merchant.widget.selector.DistrictSelector;
import com.xw.merchant.widget.picker.BusinessTypePicker;
import com.xw.merchant.widget.selector.PreferredTypeSelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that handles its own view clicks and, through VerificationCodeListener, the countdown
 * button's requests for an SMS code. Both kinds of callback route into UserController and the form
 * fields declared below.
 */
public class InformationSitingPublishFragment extends BaseViewFragment implements OnClickListener, VerificationCodeListener {
    /** 详细描述 */
    @ViewInject(R.id.mLLTVDesc)
    private LeftLabelTextView mLLTVDesc;

    /** 设施配套 */
    @ViewInject(R.id.tv_property_mating)
    private LeftLabelTextView tvPropertyMating;
    /** 设施配套选择器 */
    private FacilitiesPicker propertyMatingPicker;

    /** 合同年限 */
    @ViewInject(R.id.tv_contract_limit)
    private LeftLabelTextView tvContractLimit;
    /** 合同年限选择器 */
    private ContractPeriodSelector contractLimitPicker;

    /** 经营业态 */
    @ViewInject(R.id.tv_business_type)
    private LeftLabelTextView tvBusinessType;
    /** 经营业态选择器 */
    private BusinessTypePicker businessTypePicker;

    /** 选址类型 */
    @ViewInject(R.id.tv_preferred_type)
    private LeftLabelTextView tvPreferredType;
    /** 选址类型选择器 */
    private PreferredTypeSelector preferredTypePicker;

    /** 门头宽度 */
    @ViewInject(R.id.ed_door_wide)
    private LeftLabelEditText edDoorWide;

    /** 品牌名称 */
    @ViewInject(R.id.ed_brand_name)
    private LeftLabelEditText edBrandName;

    /** 显示更多 */
    @ViewInject(R.id.xwm_publish_transfer_see_more)
    private RoundTextView rtvSeemore;

    /** 更多信息 */
    @ViewInject(R.id.xwm_ll_transfer_more_info)
    private LinearLayout llMoreInfo;

    /** 提交按钮 */
    @ViewInject(R.id.tv_commit)
    private TextView tvCommit;

    /**
     * When true, a successful general trial opens the service detail page before the activity
     * finishes. It is read from the launch bundle with a default of true and carried across
     * recreation.
     */
    private boolean goServiceDetai;
    /**
     * Set after the first failed SMS send so the automatic resend happens only once. It is cleared
     * on success or after the resend itself fails.
     */
    private boolean smsRetried;
    /**
     * Same one-retry flag, for voice codes.
     */
    private boolean voiceRetried;
    /** 来源页面 */
    private String frgFrom;

    /**
     * Timer and task for the voice-code lockout. startCountdown creates both and stopCountdown
     * cancels and clears them.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Host activity captured in initViews. The pickers use it, and so does the navigation after
     * publishing.
     */
    private FragmentActivity activity;

    /** 区域城市Id **/
    protected int iCityId;
    /** 区域城市名 **/
    protected String cityName;
    /** 用户账户数据 */
    private AccountData mAccountData;
    private int MODE_SITING = 1;

    /** 最小面积 */
    @ViewInject(R.id.mETMinArea)
    private EditText mETMinArea;
    /** 最大面积 */
    @ViewInject(R.id.mETMaxArea)
    private EditText mETMaxArea;

    /** 转让费/租金 */
    @ViewInject(R.id.mRGroup)
    private RadioGroup mRGroup;

    /** 租金 */
    @ViewInject(R.id.llayout_rent)
    private LinearLayout llayoutRent;

    /** 租金单位 */
    @ViewInject(R.id.tv_rent_unit)
    private RoundTextView tvRentUnit;
    /** 租金单位选择器 */
    private RentUnitSelector rentUnitPicker;

    /** 最小租金 */
    @ViewInject(R.id.et_min_rent)
    private EditText etMinRent;
    /** 最大租金 */
    @ViewInject(R.id.et_max_rent)
    private EditText etMaxRent;

    /** 期望区域城市 */
    @ViewInject(R.id.mLLTVCity)
    private LeftLabelTextView mLLTVCity;

    /** 期望区域城区 */
    @ViewInject(R.id.tv_district)
    private LeftLabelTextView tvDistrict;
    /** 区域城市选择器 */
    private DistrictSelector districtPicker;

    /** 行业 */
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView tvIndustry;
    /** 行业选择器 */
    private IndustryPicker industryPicker;

    /** 联系人 */
    @ViewInject(R.id.xw_input)
    private EditTextClear xwInput;

    @ViewInject(R.id.xw_icon)
    private ImageView xwIcon;

    /** 电话 */
    @ViewInject(R.id.mLLETPhone)
    private LeftLabelEditText mLLETPhone;

    /** 倒计时Button */
    @ViewInject(R.id.countDownBtn)
    private CountDownButton countDownBtn;

    /** 发送语音验证码 */
    @ViewInject(R.id.tv_voice_code)
    private TextView tvVoiceCode;

    /** 验证码 */
    @ViewInject(R.id.llayout_verification)
    private LinearLayout llayoutVerification;
    /** 验证码输入框 */
    @ViewInject(R.id.mLLEdVerification)
    private LeftLabelEditText mLLEdVerification;

    /**
     * Built in initViews with the contact input, its icon and the phone row. onActivityResult
     * forwards every result to it before handling the city and description requests.
     */
    private VerificationHelper verificationHelper;
    /**
     * Length of the voice-code lockout, 90 seconds. loadDefaults gives the countdown button the
     * same 90 * 1000 ms.
     */
    private static final long LONG_TOTAL_TIME = 90 * 1000;// 总的时间
    /**
     * Milliseconds left in the voice-code lockout. It equals LONG_TOTAL_TIME when idle, so any
     * smaller value means a countdown is running.
     */
    private long mRemainTime = LONG_TOTAL_TIME;

    /**
     * Listener for the leave-confirmation dialog shown by onBackPressed. Only the negative button
     * reports the exit reason and finishes the activity; other buttons trigger nothing here.
     */
    private DialogButtonListener exitDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialogInterface, int i) {
            if (i == DialogInterface.BUTTON_NEGATIVE) {
                reportAction("sitingFailReason", "退出发布找店页面");
                getActivity().finish();
            }
        }
    };

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // 设置标题
        titleBar2.setTitle(R.string.xwm_service_siting_info);
        return titleBar2;
    }

    /**
     * Reads the launch flags first and then lets a saved state override them, so after recreation
     * the saved values win. The launch bundle defaults goServiceDetail to true, and the saved
     * state always carries that key because onSaveInstanceState writes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so the focused input stays visible above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            this.goServiceDetai = bundle.getBoolean("goServiceDetail", true);
            this.frgFrom = bundle.getString(BundleKeys.KEY_FROM);
        }
        if (savedInstanceState != null) {
            this.goServiceDetai = savedInstanceState.getBoolean("goServiceDetail");
            this.frgFrom = savedInstanceState.getString(BundleKeys.KEY_FROM);
        }
    }

    /**
     * Order matters here. initViews injects the annotated fields and creates the pickers that
     * bindListeners and loadDefaults then use, so swapping these calls would reach views that are
     * not yet injected.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取视图, 初始化视图
        View mContentView = inflater.inflate(R.layout.xwm_frag_publish_siting, container, false);
        initViews(mContentView);
        bindListeners();

        loadDefaults();

        return mContentView;
    }

    /**
     * 视图初始化方法
     *
     * @param contentView
     *            整个视图的view对象
     */
    private void initViews(View contentView) {
        // 注册注解控件
        ViewUtils.inject(this, contentView);
        activity = getActivity();

        // ——————————————价格相关——————————————

        // 最低租金
        etMinRent.setInputType(8194);
        // The 9-character cap and the DecimalInputFilter are both applied to every edit of the
        // rent boxes.
        etMinRent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2) });
        // 最高租金
        etMaxRent.setInputType(8194);
        etMaxRent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2) });

        // 租金单位选择
        rentUnitPicker = new RentUnitSelector(activity, tvRentUnit);

        // ——————————————区域相关——————————————

        // 城市选择
        styleTextRow(mLLTVCity);
        // 城区区域选择
        styleTextRow(tvDistrict);
        // The district picker needs a city. loadDefaults sets the account's city, and
        // onActivityResult switches it when another city is chosen.
        districtPicker = new DistrictSelector(activity, tvDistrict);
        // 行业选择
        styleTextRow(tvIndustry);
        industryPicker = new IndustryPicker(activity, tvIndustry);

        // ——————————————联系人相关——————————————
        // 用户新手机
        styleEditRow(mLLETPhone);
        // The phone input accepts digits only, at most 11 of them. validateAndFill still checks
        // the format with MoneyFormatter.isMobileNumber before anything is sent.
        mLLETPhone.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mLLETPhone.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        // 隐藏分割线
        mLLETPhone.setSeparateLineVisibility(false);

        verificationHelper = new VerificationHelper(this, xwInput, xwIcon, mLLETPhone, null);

        // ——————————————更多信息初始化相关——————————————
        // 详细描述
        styleTextRow(mLLTVDesc);
        // 设置描述为单行模式
        mLLTVDesc.getContentTextView().setSingleLine();
        // 设施配套
        styleTextRow(tvPropertyMating);
        propertyMatingPicker = new FacilitiesPicker(activity, tvPropertyMating);
        // 合同年限
        styleTextRow(tvContractLimit);
        contractLimitPicker = new ContractPeriodSelector(activity, tvContractLimit);
        // 经营业态
        styleTextRow(tvBusinessType);
        businessTypePicker = new BusinessTypePicker(activity, tvBusinessType);
        // 选址类型
        styleTextRow(tvPreferredType);
        preferredTypePicker = new PreferredTypeSelector(activity, tvPreferredType);

        // 门头宽度
        styleEditRow(edDoorWide);
        // Door width allows at most 5 characters and shows the unit label set below beside the
        // box. validateAndFill converts the text to an int before sending.
        edDoorWide.setInputType(8194);
        edDoorWide.getContentEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(5), new DecimalInputFilter(2, 2) });
        edDoorWide.setUnitVisibility(true);
        edDoorWide.setUnit(getResources().getString(R.string.xw_unit_mi));

        // 品牌名称
        styleEditRow(edBrandName);
        edBrandName.getContentEditText().setSingleLine();
        // Brand name is limited to 15 characters. It is sent trimmed and may be empty.
        edBrandName.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });

        // ——————————————验证码相关——————————————
        mLLEdVerification.setSeparateLineVisibility(false);
        // The verification row gets the same gray label as the other rows but keeps its separator
        // hidden.
        mLLEdVerification.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
    }

    /**
     * 绑定监听器方法
     */
    private void bindListeners() {
        // 控件点击相关
        countDownBtn.setOnClickListener(this);
        // Through this listener the button calls applyForVerificationCode on this fragment when a
        // code must be sent.
        countDownBtn.setOnSmsListener(this);
        mLLTVCity.setOnClickListener(this);
        rtvSeemore.setOnClickListener(this);
        mLLTVDesc.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);

        // 手机号码变化的监听
        mLLETPhone.getContentEditText().setTextChangedCallBack(new TextChangedCallback() {
            @Override
            public void onChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Keeps the countdown button's phone number equal to whatever is typed, so a code
                // request goes to the current number.
                countDownBtn.setPhoneNumber(arg0.toString());
            }
        });
    }

    /**
     * 加载默认值
     */
    private void loadDefaults() {

        // Runs on first creation and again after a failed publish or trial through
        // reloadDefaultsKeepingChoices, so every step here must tolerate repetition. It resets the
        // city to the account city and re-checks the transfer-fee option.
        countDownBtn.setRetryText("秒后重试");
        countDownBtn.setIdleText("获取验证码");
        countDownBtn.setCountDownMillis(90 * 1000l);

        // -------------------用户相关---------------
        // 获取用户账户数据
        mAccountData = AccountController.getInstance().getCurrentAccount();
        // 获取城市cityId
        iCityId = AccountController.getInstance().getCityId();

        // 设置联系人电话为登录用户名，并且改为不可编辑
        if (mAccountData.isLogin()) {
            // Logged-in users publish with their account phone, so the field is locked and the
            // verification row and code button are hidden. submitPublish checks the login state
            // again to pick the request.
            mLLETPhone.setContentText(mAccountData.getPhone());
            mLLETPhone.getContentEditText().setEditable(false);
            countDownBtn.setPhoneNumber(mAccountData.getPhone());

            // validateAndFill skips the code checks because this row is hidden.
            llayoutVerification.setVisibility(View.GONE);
            countDownBtn.setVisibility(View.GONE);
        } else {
            // Guest path: the phone stays editable and a code is required, because submitPublish
            // auto-logs in with phone and code before publishing.
            mLLETPhone.getContentEditText().setEditable(true);

            llayoutVerification.setVisibility(View.VISIBLE);
            countDownBtn.setVisibility(View.VISIBLE);
        }

        // 获取城市名并设置
        cityName = ComponentFactory.getInstance().getCityManager().getCityInfo(iCityId).getCity().getName();
        // The name comes from the city manager for the account city id. onSaveInstanceState keeps
        // it and onViewCreatedComplete restores it.
        mLLTVCity.setContentText(cityName);

        // 设置城区选择默认城市ID
        districtPicker.setCityId(iCityId);

        // -------------------租金相关---------------
        mRGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbutton1 is the transfer-fee option and hides the rent range. validateAndFill
                // then sends a rent of 0 to 0 instead of reading the rent boxes.
                if (checkedId == R.id.rbutton1) {
                    llayoutRent.setVisibility(View.GONE);
                } else {
                    llayoutRent.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checked after the listener is attached, so the listener runs and the rent row starts
        // hidden.
        mRGroup.check(R.id.rbutton1); // 转让费

    }

    /**
     * After a failed publish: reapplies login-based visibility, then puts back the chosen city
     * and the checked transfer-fee/rent option.
     */
    private void reloadDefaultsKeepingChoices() {
        // loadDefaults overwrites the city with the account city and re-checks rbutton1. The
        // user's city, city name and checked option are therefore saved first and written back
        // afterwards, and the district picker is pointed at the kept city again.
        int keptCityId = iCityId;
        String keptCityName = cityName;
        int keptCheckedId = mRGroup.getCheckedRadioButtonId();
        loadDefaults();
        iCityId = keptCityId;
        cityName = keptCityName;
        mLLTVCity.setContentText(cityName);
        districtPicker.setCityId(iCityId);
        mRGroup.check(keptCheckedId);
    }

    /**
     * Shared look for editable rows: gray label and unit, with a light separator line shown.
     */
    private void styleEditRow(LeftLabelEditText row) {
        row.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        row.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        row.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        row.setSeparateLineVisibility(true);
    }

    /**
     * Shared look for rows that open a picker or another screen: gray label, separator, and a
     * right arrow in place of the triangle.
     */
    private void styleTextRow(LeftLabelTextView row) {
        row.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));

        row.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        row.setSeparateLineVisibility(true);
        row.setTriangleVisibility(false);
        row.setGotoArrowVisivility(true);
        row.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        super.onViewCreatedComplete(contentView, savedInstanceState, data);

        // Runs after onCreateContentView, so loadDefaults has already set the account defaults.
        // The saved values here replace them for the city, districts, industry and the optional
        // pickers.
        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("is_negotiable");
            // Key names must stay identical to those written in onSaveInstanceState.
            iCityId = savedInstanceState.getInt("city_id");
            cityName = savedInstanceState.getString(ExtraKeys.CITY_NAME);
            mLLTVCity.setContentText(cityName);
            if (districtPicker != null) {
                // 指定城市城区
                districtPicker.setCityId(iCityId);

                // The list restored here is the one saved from districtPicker.getDistricts(),
                // applied after the picker is given the restored city id.
                ArrayList districtList = savedInstanceState.getParcelableArrayList("district");
                districtPicker.setDistricts(districtList);
            }

            if (industryPicker != null) {
                BizCategory subBizCategory = (BizCategory) savedInstanceState
                        .getSerializable("sub_biz_category");
                BizCategory superBizCategory = (BizCategory) savedInstanceState
                        .getSerializable("super_biz_category");
                industryPicker.setSubCategory(subBizCategory);
                industryPicker.setSuperCategory(superBizCategory);
            }
            if (propertyMatingPicker != null) {
                // Facilities are saved as an int array of PropertyMating values and rebuilt here
                // one by one with fromValue. An absent or empty array leaves the picker as
                // loadDefaults left it.
                int[] mateIds = savedInstanceState.getIntArray("PROPERTY_FACILITIES_ID");
                if (mateIds != null && mateIds.length > 0) {
                    List<PropertyMating> propertyMatings = new ArrayList<PropertyMating>();
                    for (int i = 0; i < mateIds.length; i++) {
                        propertyMatings.add(PropertyMating.fromValue(mateIds[i]));
                    }
                    propertyMatingPicker.setSelectedFacilities(propertyMatings);
                }
            }
            if (contractLimitPicker != null) {
                // getInt returns 0 when nothing was saved, and 0 is skipped, so an unset contract
                // period stays unset. The business type below works the same way.
                int period = savedInstanceState.getInt("CONTRACT_PERIOD");
                if (period > 0) {
                    contractLimitPicker.setContractPeriod(ContractPeriod.fromValue(period));
                }
            }
            if (businessTypePicker != null) {
                int type = savedInstanceState.getInt("business_type_key");
                if (type > 0) {
                    businessTypePicker
                            .setSelected(BusinessType.fromValue(type));
                }
            }
            if (preferredTypePicker != null) {
                // This check and the rent-unit check accept 0, which is also what getInt returns
                // for a key that was never saved.
                int type = savedInstanceState.getInt("SITING_PREFERRED_TYPE");
                if (type >= 0) {
                    preferredTypePicker
                            .setSelected(PreferredType.fromValue(type));
                }
            }
            if (rentUnitPicker != null) {
                int rentUnit = savedInstanceState.getInt("rent_unit");
                if (rentUnit >= 0) {
                    rentUnitPicker
                            .setRentUnit(RentUnit.fromValue(rentUnit));
                    // The unit label is written to the button directly, after the picker's value
                    // is set.
                    tvRentUnit.setText(rentUnitPicker.getRentUnit().getLabel());
                }
            }
        }// if

        // Called whether or not state was restored, so the form is shown on every creation.
        showNormalView();
    }

    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 来源
        outState.putString(BundleKeys.KEY_FROM, frgFrom);
        // Every key written here is read back in onCreate or onViewCreatedComplete. Optional
        // pickers are written only when they hold a selection.
        outState.putBoolean("goServiceDetail", goServiceDetai);
        // 城市ID
        outState.putInt("city_id", iCityId);
        // 城市名
        outState.putString(ExtraKeys.CITY_NAME, cityName);

        // 城区信息
        if (districtPicker != null) {
            outState.putParcelableArrayList("district", districtPicker.getDistricts());
        }
        // 行业信息
        if (industryPicker != null) {
            // 子行业
            outState.putSerializable("sub_biz_category", industryPicker.getSubCategory());
            // 父行业
            outState.putSerializable("super_biz_category", industryPicker.getSuperCategory());
        }
        // 设施配套
        if (propertyMatingPicker != null) {
            // Saved as the int array the picker returns. validateAndFill sends the same array to
            // the bean.
            outState.putIntArray("PROPERTY_FACILITIES_ID", propertyMatingPicker.getSelectedFacilities());
        }
        if (contractLimitPicker != null
                && contractLimitPicker.getContractPeriod() != null) {
            outState.putInt("CONTRACT_PERIOD", contractLimitPicker.getContractPeriod().getValue());
        }
        if (businessTypePicker != null
                && businessTypePicker.getSelected() != null) {
            outState.putInt("business_type_key", businessTypePicker.getSelected().getValue());
        }
        if (preferredTypePicker != null && preferredTypePicker.getSelected() != null) {
            outState.putInt("SITING_PREFERRED_TYPE", preferredTypePicker.getSelected().getValue());
        }
        if (rentUnitPicker != null && rentUnitPicker.getRentUnit() != null) {
            outState.putInt("rent_unit", rentUnitPicker.getRentUnit().getValue());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRegisterControllerActions() {
        // applyController：发布
        super.registerControllerAction(ApplyController.getInstance(),
                ActionCode.Publish_Add);
        // The action codes handled in the two update callbacks below are the ones registered here:
        // publish, general trial, auto-login, and the SMS and voice code sends.
        registerControllerAction(ServiceController.getInstance(),
                ActionCode.Service_GeneralTry);
        // loginController:先注册，再提交
        super.registerControllerAction(LoginController.getInstance(),
                ActionCode.User_AutoLogin);
        // 用户信息
        super.registerControllerAction(UserController.getInstance(),
                ActionCode.User_SendCode, ActionCode.User_SendVoice);
    }

    /**
     * Dispatches on the action. Publish and general trial end the screen, and code sends show a
     * toast or retry once. A finished auto-login taps commit again, so the form is revalidated and
     * submitted now that the user is logged in.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle bundle) {
        // 申请成功
        if (ActionCode.Publish_Add.matches(actionType)) {
            // The analytics label depends on which screen opened this one. An empty or
            // unrecognized source reports nothing.
            super.hideLoadingDialog();
            if (!TextUtils.isEmpty(frgFrom)) {
                if (frgFrom.equals("NewMainFragment")) {
                    reportAction("releaseSitingSuccessActions", "首页我要找店");
                } else if (frgFrom.equals("SitingChannelFragment")) {
                    reportAction("releaseSitingSuccessActions", "选址通频道发布找店");
                } else if (frgFrom.equals("SitingManageFragment")) {
                    reportAction("releaseSitingSuccessActions", "我的选址列表发布选址");
                } else if (frgFrom.equals("PublishFragment")){
                    reportAction("releaseSitingSuccessActions", "发布首页发布找店选址");
                }
            }
            // The screen is left only when the response is a PublishResultData carrying the new
            // id. Otherwise the loading dialog is hidden and the form stays open.
            if (responseData != null
                    && responseData instanceof PublishResultData) {
                int id = ((PublishResultData) responseData).getId();
                // 发布成功后的跳转
                ApplyController.getInstance().gotoPublishResult(activity, id);
                // gotoPublishResult receives the new opportunity id before this activity finishes.
                finishActivity();
            }
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            // The id and pid read from the GeneralTryData are what the service detail page is
            // opened with.
            int id = ((GeneralTryData) responseData).getId();
            int pid = ((GeneralTryData) responseData).getPid();
            if (goServiceDetai) {
                ServiceController.getInstance().gotoServiceDetail(getActivity(), pid, id,
                        PluginType.FindShop);
            }
            super.hideLoadingDialog();
            if (!TextUtils.isEmpty(frgFrom)) {
                if (frgFrom.equals("NewMainFragment")) {
                    reportAction("releaseSitingSuccessActions", "首页我要找店");
                } else if (frgFrom.equals("SitingChannelFragment")) {
                    reportAction("releaseSitingSuccessActions", "选址通频道发布找店");
                } else if (frgFrom.equals("SitingManageFragment")) {
                    reportAction("releaseSitingSuccessActions", "我的选址列表发布选址");
                } else if (frgFrom.equals("PublishFragment")){
                    reportAction("releaseSitingSuccessActions", "发布首页发布找店选址");
                }
            }
            // Unlike the publish branch, the activity finishes whether or not the detail page was
            // opened.
            getActivity().finish();
        } else if (ActionCode.User_SendCode.equals(actionType)) {
            SendCodeData sendCodeData = (SendCodeData) responseData;
            if (sendCodeData.isSuccess()) {
                // In debug builds the code returned by the server is put into the code field.
                if (AppConfig.DEBUG) {
                    if (!TextUtils.isEmpty(sendCodeData.getCode())) {
                        mLLEdVerification.setContentText(sendCodeData
                                .getCode());
                    }
                }
                ViewConfig.getInstance().showToast(
                        R.string.xw_send_code_succeed);
                // Reset so a later failure gets its own automatic retry.
                smsRetried = false;
            } else {
                // When sending fails, the returned salt is stored and the SMS request is sent
                // again once; a failed retry is not repeated.
                PreferenceUtil.putString(MerchantApplication.getInstance(),
                        "mv_code", "sms_salt_code", sendCodeData.getSaltCode());
                if (!smsRetried) {
                    smsRetried = true;
                    UserController.getInstance().sendCode(
                            mLLETPhone.getContent().toString().trim(), "5");
                } else {
                    // Resetting here gives the next user-started send a fresh retry. Sequence: the
                    // send fails, the automatic resend fails and lands here, the user taps again,
                    // that send fails, and one more automatic resend follows.
                    smsRetried = false;
                }
            }
        } else if (ActionCode.User_SendVoice.equals(actionType)) {
            // Mirrors the SMS branch. The salt is stored under voice_salt_code, and one automatic
            // resend is tracked by voiceRetried.
            SendCodeData sendCodeData = (SendCodeData) responseData;
            if (sendCodeData.isSuccess()) {
                if (AppConfig.DEBUG) {
                    if (!TextUtils.isEmpty(sendCodeData.getCode())) {
                        mLLEdVerification.setContentText(sendCodeData
                                .getCode());
                    }
                }
                ViewConfig.getInstance().showToast(
                        R.string.xw_send_voice_code_succeed);
                voiceRetried = false;
            } else {
                PreferenceUtil.putString(MerchantApplication.getInstance(),
                        "mv_code", "voice_salt_code", sendCodeData.getSaltCode());
                if (!voiceRetried) {
                    voiceRetried = true;
                    UserController.getInstance().sendVoiceCode(
                            mLLETPhone.getContent().toString().trim(), "5");
                } else {
                    voiceRetried = false;
                }
            }
        } else if (ActionCode.User_AutoLogin.equals(actionType)) {// 注册成功
            // 注册成功后执行发布操作
            tvCommit.performClick();
        }
    }

    /**
     * Failures restore the form so the user can edit and retry. Only one publish error code leaves
     * the screen.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
            Bundle bundle) {

        // 发布申请失败
        if (ActionCode.Publish_Add.matches(actionType)) {
            // 显示未加载前的视图状态
            super.showNormalView();
            // Restores the login-based visibility while keeping the chosen city and fee option,
            // which loadDefaults alone would reset.
            reloadDefaultsKeepingChoices();
            // For this code the message carries a JSON object naming an existing opportunity. The
            // user is sent to it instead of seeing a toast.
            if (-31195 == errorInfo.getCode()) {
                // Stays 0 when the message has no brace or the JSON cannot be parsed; the
                // exception is caught and printed.
                int shopId = 0;
                try {
                    String msg = errorInfo.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("{")) {
                        // Takes the text from the first "{" through the first "}". For example,
                        // the message 'exists {"oppId":57} already' yields {"oppId":57} and shopId
                        // 57.
                        msg = msg.substring(msg.indexOf("{"),
                                msg.indexOf("}") + 1);
                        Logger.error("message:" + msg);
                        JSONObject data = new JSONObject(msg);
                        shopId = data.optInt("oppId");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens with the phone typed in the form, the parsed id and the FindShop plugin
                // value, then closes this screen.
                ApplyController.getInstance().openExistingOpportunity(activity,
                        mLLETPhone.getContent().trim(),
                        shopId,
                        PluginType.FindShop.getValue());
                this.finishActivity();
            } else {
                showToast(errorInfo);
            }
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            // A trial failure hides the loading dialog, shows the error, and restores defaults
            // while keeping the user's choices.
            hideLoadingDialog();
            showToast(errorInfo);
            reloadDefaultsKeepingChoices();
        } else if (ActionCode.User_SendCode.equals(actionType)) {
            showToast(errorInfo);
        } else if (ActionCode.User_SendVoice.equals(actionType)) {
            showToast(errorInfo);
            // 用户注册
        } else if (ActionCode.User_AutoLogin.equals(actionType)) {
            showToast(errorInfo);
            // 显示未加载前的视图状态
            super.showNormalView();
        }
    }

    /**
     * Every result goes to verificationHelper first; city and description results then update the
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (verificationHelper != null) {
            verificationHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (RequestCode.CHOOSE_CITY == requestCode) {
            if (RequestCode.CITY_CHOSEN == resultCode) {
                // Only a different city resets the district picker through changeCity. Picking the
                // same city again keeps the selected districts.
                int id = data.getIntExtra("city_id", 0);
                // 更改城市ID
                if (id != iCityId) {
                    // 设置城市ID
                    iCityId = id;
                    // 设置城市名
                    cityName = data.getStringExtra("city_name");
                    mLLTVCity.setContentText(cityName);
                    // 指定城区选择城市
                    if (districtPicker != null) {
                        districtPicker.changeCity(iCityId);
                    }
                }
            }
        } else if (ExtraKeys.REQUEST_DESCRIPTION == requestCode) {
            // 描述页返回
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The description screen returns its text under "desc", and that text replaces the
                // row content. A result other than RESULT_OK, or one without data, keeps the old
                // text.
                String desc = data.getStringExtra("desc");
                mLLTVDesc.setContentText(desc);
            }
        }
    }

    /** 对输入的数据进行校验和格式化，保存到bean中；有误时返回true */
    private boolean validateAndFill(SitingOpportunityBean bean) {
        // 最小面积
        if (mETMinArea.getText().length() > 0
                && !"0".equals(mETMinArea.getText().toString().trim())) {
            // 最大面积
            if (mETMaxArea.getText().length() > 0
                    && !"0".equals(mETMaxArea.getText().toString().trim())) {
                // Reached only when both area boxes hold something other than "0". Checks then run
                // in this order: area range, rent, districts, industry, contact, phone, phone
                // format, description, and the code for guests. The first failure shows a top
                // toast and returns true; false means the bean has been filled.
                int minArea = 0, maxArea = 0;
                // A box that fails to parse as an int leaves its value at 0. For example, min
                // "abc" and max "80" compare as 0 against 80 and pass.
                try {
                    minArea = Integer.parseInt(mETMinArea
                            .getText().toString());
                    maxArea = Integer.parseInt(mETMaxArea
                            .getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: min 120 with max 80 fails with the area hint; equal values pass.
                if (minArea > maxArea) {
                    showTopToast(R.string.xwm_publish_area_hint);
                    return true;
                } else {
                    // 转让费
                    if (mRGroup.getCheckedRadioButtonId() == R.id.rbutton1) {
                        // Rent is written through the opportunityBean field, which onClick has
                        // just set to the same object passed in as bean.
                        opportunityBean.setMinRent(0L);
                        opportunityBean.setMaxRent(0L);
                    }
                    // 租金
                    else {
                        // 最小租金
                        if (etMinRent
                                .getText().length() <= 0
                                || "0".equals(etMinRent
                                .getText().toString().trim())) {
                            // An empty rent or the exact text "0" is rejected. "0.0" is not equal
                            // to "0" and passes this check.
                            showTopToast(
                                    R.string.xwc_publish_min_rent_empty_hint);
                            return true;
                            // 最大租金
                        } else if (etMaxRent.getText().length() <= 0
                                || "0".equals(etMaxRent.getText().toString()
                                .trim())) {
                            showTopToast(
                                    R.string.xwc_publish_max_rent_empty_hint);
                            return true;
                        }
                        BigDecimal min = null, max = null;
                        // A parse failure becomes 0, so an unparsable minimum never fails the
                        // comparison below.
                        try {
                            min = new BigDecimal(etMinRent.getText()
                                    .toString());
                        } catch (Exception e) {
                            Logger.logException(e);
                            min = new BigDecimal("0");
                        }
                        try {
                            max = new BigDecimal(etMaxRent.getText()
                                    .toString());
                        } catch (Exception e) {
                            Logger.logException(e);
                            max = new BigDecimal("0");
                        }
                        // compareTo ignores scale, so "800" and "800.00" are equal and pass.
                        // "1200.5" against "800" fails with the rent hint.
                        if (min.compareTo(max) > 0) {
                            showTopToast(R.string.xwm_publish_rent_hint);
                            return true;
                        } else {
                            // 设置租金
                            opportunityBean.setMinRentFixed(min);
                            opportunityBean.setMaxRentFixed(max);
                            // 设置租金的单位（不为空，且是正确的）
                            if (rentUnitPicker != null && rentUnitPicker.getRentUnit() != null
                                    && rentUnitPicker.getRentUnit().getValue() >= 0) {
                                // The rent unit is set only in rent mode, and only when the picker
                                // holds a unit whose value is 0 or more.
                                bean.setRentMeasure(rentUnitPicker.getRentUnit().getValue());
                            }
                        }
                    }

                    // 区域城市
                    if (districtPicker != null
                            && districtPicker.getSelectedIds() != null
                            && districtPicker.getSelectedIds().length > 0) {
                        // 行业
                        if (industryPicker != null
                                && industryPicker.getSubCategory().getId() > 0) {
                            // 联系人
                            if (TextUtils.isEmpty(xwInput
                                    .getText().toString().trim())) {
                                // The contact is required here, although submitPublish adds it to
                                // a trial request only when it is non-empty.
                                showTopToast(
                                        R.string.xwm_publish_trasfer_contact_empty_hint);
                                return true;
                                // 手机号码
                            } else if (TextUtils.isEmpty(mLLETPhone
                                    .getContent().trim())) {
                                // 上报
                                reportAction("sitingFailReason", "请填写手机号码");

                                showTopToast(
                                        R.string.xwm_publish_transfer_phone_empty_hint);
                                return true;
                                // 验证手机号码
                            } else if (!MoneyFormatter
                                    .isMobileNumber(mLLETPhone
                                            .getContent().trim())) {
                                // The format check runs MoneyFormatter.isMobileNumber on the
                                // trimmed phone.
                                showTopToast(
                                        R.string.xwm_publish_transfer_phone_illegality_hint);
                                return true;
                            } else {
                                // 详细描述
                                if (!MoneyFormatter.isLengthInRange(mLLTVDesc
                                                .getContent().trim(), 1,
                                        1000)) {
                                    // 上报
                                    reportAction("sitingFailReason", "请填写要求");

                                    showTopToast(
                                            R.string.xwm_publish_siting_desc_empty_hint);
                                    return true;
                                } else {
                                    // Fields are copied only after the description passes, meaning
                                    // its trimmed length is from 1 to 1000 characters.
                                    bean.setMinArea(minArea);
                                    bean.setMaxArea(maxArea);
                                    bean.setDistrictIds((districtPicker.getSelectedIds()));
                                    // Type defaults to 1 and is replaced below when the
                                    // preferred-type picker holds a value above 0.
                                    bean.setType(1);

                                    if (industryPicker != null) {
                                        bean.setIndustryId(industryPicker.getSubCategory().getId());
                                    }

                                    // 设置设施配套
                                    if (propertyMatingPicker.getSelectedFacilities() != null) {
                                        bean.setFacilities(propertyMatingPicker
                                                .getSelectedFacilities());
                                    }
                                    // A missing or zero contract period is left out of the bean.
                                    ContractPeriod period = contractLimitPicker
                                            .getContractPeriod();
                                    // 设置合同年限
                                    if (contractLimitPicker != null
                                            && period != null
                                            && period.getValue() > 0) {
                                        bean.setContractPeriod(period.getValue());
                                    }
                                    // 设置经营业态
                                    if (businessTypePicker
                                            .getSelected() != null
                                            && businessTypePicker
                                            .getSelected().getValue() > 0) {
                                        bean.setIndustryType(businessTypePicker
                                                .getSelected().getValue());
                                    }
                                    // 设置选址类型
                                    if (preferredTypePicker.getSelected() != null
                                            && preferredTypePicker.getSelected().getValue() > 0) {
                                        bean.setType(preferredTypePicker.getSelected().getValue());
                                    }
                                    // 设置门头宽度
                                    if (!TextUtils.isEmpty(edDoorWide
                                            .getContent().trim())) {
                                        // The door width is stored in hundredths, for example
                                        // "3.25" becomes 325. Digits past two places are cut off,
                                        // and a parse failure sends 0.
                                        int width = 0;
                                        try {
                                            width = BigDecimal.valueOf(Double
                                                    .parseDouble(edDoorWide
                                                            .getContent().trim())).movePointRight(2).intValue();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The width is set whenever the box is non-empty,
                                        // including 0 after a parse failure.
                                        bean.setDoorWidth(width);
                                    }
                                    // 设置品牌名称
                                    bean.setBrandName(edBrandName
                                            .getContent().trim());
                                }

                                // ————————判断是否登录—————————
                                if (llayoutVerification.getVisibility() == View.VISIBLE) {
                                    // 验证码
                                    if (TextUtils.isEmpty(mLLEdVerification.getContent().toString())) {
                                        // The row's visibility stands for the login state:
                                        // loadDefaults shows it only to guests, whose code is
                                        // needed by the auto-login in submitPublish.
                                        showTopToast(R.string.xwm_input_code_hint);
                                        return true;
                                    } else if (!Validator.isValidVerificationCode(mLLEdVerification.getContent().toString().trim())) {
                                        showTopToast("验证码有误");
                                        return true;
                                    }
                                }
                            }
                        } else {
                            // 上报
                            reportAction("sitingFailReason", "请选择行业");

                            showTopToast(R.string.xwm_choose_industry_preference_hint);
                            return true;
                        }
                    } else {
                        // 上报
                        reportAction("sitingFailReason", "请选择区域");

                        showTopToast(R.string.xwm_shop_district_hint);
                        return true;
                    }
                }
            }// 最大面积
            else {
                showTopToast(R.string.xwm_publish_max_area_empty_hint);
                // 上报
                reportAction("sitingFailReason", "请填写最大面积");

                return true;
            }
        }// 最小面积
        else {
            showTopToast(R.string.xwm_publish_min_area_empty_hint);
            // 上报
            reportAction("sitingFailReason", "请填写最小面积");

            return true;
        }
        // Reached only after every check has passed and the bean has been filled.
        return false;
    }

    /** 提交发布 */
    private void submitPublish() {
        // The success or failure callbacks of the request sent below hide this dialog. The
        // auto-login failure path restores the normal view instead.
        showLoadingDialog();
        // 已经登录后
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {

            // 判断前后手机号码是否一致
            if (mLLETPhone.getContent().trim().equals(AccountController.getInstance().getCurrentAccount().getPhone())) {
                // Logged in with the account phone, the request is a general service trial. Its
                // JSON holds the optional contact and description, plus the bean JSON under
                // "content".
                JSONObject content = new JSONObject();
                try {
                    // 联系人
                    if (!TextUtils.isEmpty(xwInput.getText().toString().trim())) {
                        content.putOpt("contact", xwInput
                                .getText().toString().trim());
                    }
                    // 描述
                    if (!TextUtils.isEmpty(mLLTVDesc.getContent().trim())) {
                        content.putOpt("description", mLLTVDesc
                                .getContent().trim());
                    }
                    content.putOpt("content", opportunityBean.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 发送请求
                ServiceController.getInstance().applyGeneralTry(PluginType.FindShop, content);
            } else {
                // Logged in but with a different phone in the field, a normal siting publish is
                // sent with that phone, the contact, the description and the bean JSON.
                ApplyController.getInstance().publish(
                        mLLETPhone.getContent().trim(),
                        xwInput.getText().toString().trim(),
                        PublishType.SITING,
                        mLLTVDesc.getContent().trim(),
                        opportunityBean.toJson());
            }
        }
        // 登录后提交发布
        else {
            // Guests are logged in with the phone and code. On success, updateViewWithSuccessData
            // taps commit again, which revalidates the form and now takes a logged-in branch.
            LoginController
                    .getInstance()
                    .autoLoginByMvCode(
                            mLLETPhone.getContent().trim(),
                            mLLEdVerification.getContent().toString()
                                    .trim(), true);
        }
    }

    /**
     * Rebuilt on every commit tap. validateAndFill fills it and submitPublish serializes it.
     */
    private SitingOpportunityBean opportunityBean;

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click, including during validation or submission,
        // is caught and printed here, so the tap ends without sending a request.
        try {
            int id = v.getId();
            switch (id) {
                // 提交发布
                case R.id.tv_commit:
                    // A new bean on every tap means a failed attempt leaves no stale values
                    // behind.
                    opportunityBean = new SitingOpportunityBean();
                    // 验证数据有效性
                    boolean isError = validateAndFill(opportunityBean);
                    if (!isError) {
                        Logger.error(opportunityBean.toJson());
                        submitPublish();
                    }
                    break;
                // 城市选择页
                case R.id.mLLTVCity:
                    ShopController.getInstance().selectCity(this, RequestCode.CHOOSE_CITY);
                    break;
                // 详细描述页面
                case R.id.mLLTVDesc:
                    ApplyController.getInstance().gotoDescriptionInput(this, 2, mLLTVDesc.getContent());
                    break;
                // 获取语音验证码倒计时
                case R.id.tv_voice_code:
                    // A voice code needs a phone and is refused while the lockout runs. For
                    // example, 60000 ms left shows a wait of 60 seconds.
                    if (TextUtils.isEmpty(mLLETPhone.getContent().toString().trim())) {
                        showToast("请输入手机号码");
                        return;
                    } else if (mRemainTime < LONG_TOTAL_TIME) {
                        showToast("请耐心等待来电，" + mRemainTime / 1000 + "秒后重试");
                        return;
                    }
                    UserController.getInstance().sendVoiceCode(mLLETPhone.getContent().toString().trim(), "5");
                    // startCountdown must run first because it creates the timer and task
                    // scheduled on the next line. The first tick runs at once, so mRemainTime
                    // drops below LONG_TOTAL_TIME immediately and a second tap is blocked.
                    startCountdown();
                    timer.schedule(timerTask, 0, 1000);
                    break;
                // 显示更多信息
                case R.id.xwm_publish_transfer_see_more:
                    // Toggles the optional fields; only expanding them is reported to analytics.
                    if (llMoreInfo.getVisibility() == View.VISIBLE) {
                        rtvSeemore
                                .setText(R.string.xwm_publish_show_more);
                        llMoreInfo.setVisibility(View.GONE);
                    } else {
                        reportAction("releaseSitingMoreActions", "展开更多找店发布字段");
                        llMoreInfo.setVisibility(View.VISIBLE);
                        rtvSeemore
                                .setText(R.string.xwm_publish_hide_more);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every back press opens the confirm dialog and returns true. The screen is left only through
     * the dialog's negative button in exitDialogListener.
     */
    @Override
    public boolean onBackPressed() {
        ConfirmDialog cd = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
        cd.setMessage("确定放弃本次发布？");
        cd.setButtonListener(exitDialogListener);
        cd.show();
        return true;
    }

    /**
     * Sends an analytics event, with an action name and a label, through the statistics component
     * from ComponentFactory.
     */
    private void reportAction(String action, String label) {
        ComponentFactory.getInstance().getStatistics(2)
                .onEvent(getActivity(), action, label);
    }

    /**
     * Called by the countdown button. It sends an SMS code to the trimmed phone, and the result
     * arrives under User_SendCode.
     */
    @Override
    public void applyForVerificationCode() {
        UserController.getInstance().sendCode(mLLETPhone.getContent().toString().trim(), "5");
    }

    /**
     * Puts a code delivered through VerificationCodeListener into the code field.
     */
    @Override
    public void onResultForVerificationCode(String data) {
        mLLEdVerification.getContentEditText().setText(data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The countdown button is released when the fragment detaches.
        countDownBtn.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The SMS observer is registered here and removed in onStop, so it is active only while
        // the screen is started.
        countDownBtn.registerSmsObserver(getActivity(), null);
    }

    @Override
    public void onStop() {
        super.onStop();
        countDownBtn.unregisterSmsObserver(getActivity());
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Each call builds a new Timer and task. Nothing is scheduled here; the caller does that.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread once per second. Starting from 90000 ms, the value
                // reaches -1000 on the 91st tick, about 90 seconds after the first. The time then
                // resets and the timer stops, which reopens the voice button.
                mRemainTime = mRemainTime - 1000;

                if (mRemainTime < 0) {
                    mRemainTime = 90 * 1000;
                    stopCountdown();
                }
            }
        };
    }

    /**
     * Cancels the task and the timer and clears both references; a reference that is already null
     * is skipped.
     */
    private void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
