/*
 * Collects a merchant's store-siting request in a form and either publishes it as a new
 * opportunity or saves edits to an existing one. onCreate reads the opportunity id and source page
 * from the launch bundle. onCreateContentView injects the views, builds the selectors, sets a
 * default city from the current account and then applies any saved state. When the id is positive,
 * onViewCreatedComplete requests the stored opportunity and showOpportunity copies it into the
 * form. A commit runs validateAndFill, then submitOpportunity, and the controller callbacks in
 * updateViewWithSuccessData lead to payment or close the screen.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.District;
import com.xw.base.util.Logger;
import com.xw.common.bean.publish.SitingOpportunityBean;
import com.xw.common.constant.PropertyMating;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.BusinessType;
import com.xw.common.constant.PreferredType;
import com.xw.common.constant.ContractPeriod;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.CityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.service.GeneralTryData;
import com.xw.merchant.widget.selector.ContractPeriodSelector;
import com.xw.merchant.widget.picker.FacilitiesPicker;
import com.xw.merchant.widget.selector.RentUnitSelector;
import com.xw.merchant.widget.picker.IndustryPicker;
import com.xw.merchant.widget.selector.DistrictSelector;
import com.xw.merchant.widget.picker.BusinessTypePicker;
import com.xw.merchant.widget.selector.PreferredTypeSelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.fwcore.interfaces.ResponseData;

/**
 *
 *@desc 发布选址信息
 *
 */
public class InformationSitingEditFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_preferred_type)
    private LeftLabelTextView preferredTypeView;
    /**
     * Each selector or picker field is created in initViews around its label view, so
     * restoreState, showOpportunity and validateAndFill find them non-null only after
     * onCreateContentView has run initViews.
     */
    private PreferredTypeSelector preferredTypeSelector;

    @ViewInject(R.id.ed_door_wide)
    private LeftLabelEditText doorWideEdit;

    @ViewInject(R.id.ed_brand_name)
    private LeftLabelEditText brandNameEdit;

    @ViewInject(R.id.mLLEtTitle)
    private LeftLabelEditText titleEdit;

    @ViewInject(R.id.xwm_publish_transfer_see_more)
    private RoundTextView seeMoreView;

    @ViewInject(R.id.xwm_ll_transfer_more_info)
    private LinearLayout moreInfoLayout;

    @ViewInject(R.id.tv_commit)
    private TextView commitView;

    /**
     * Replaced with a new bean on every commit tap, so a commit that fails validation leaves no
     * partly filled values behind for the next attempt.
     */
    private SitingOpportunityBean opportunityBean;

    /**
     * Set only by the Opportunity_Info response; the Opportunity_Update success branch reads its
     * status to choose between starting a trial and closing the screen.
     */
    private DynamicOpportunityData opportunityData;

    /**
     * Name of the launching screen, from the launch bundle or saved state; it picks the label sent
     * with the success statistics event.
     */
    private String sourcePage;

    // 默认城市ID
    protected int cityId;

    // 默认城市名称
    protected String cityName;

    /**
     * A positive value means an existing opportunity is being edited, which triggers the info
     * request on start and the update path on submit; zero or less means a new publication through
     * a general trial.
     */
    private int opportunityId;

    /**
     * Filled in initCity from AccountController; its location, city id and phone supply the form's
     * defaults.
     */
    private AccountData merchantInfo;

    // 商铺属性
    @ViewInject(R.id.mETMinArea)
    private EditText minAreaEdit;
    @ViewInject(R.id.mETMaxArea)
    private EditText maxAreaEdit;

    // 租金
    @ViewInject(R.id.mRGroup)
    private RadioGroup rentTypeGroup;
    @ViewInject(R.id.llayout_rent)
    private LinearLayout rentLayout;
    @ViewInject(R.id.tv_rent_unit)
    private RoundTextView rentUnitView;
    /**
     * Holds the chosen rent unit, whose label is copied into rentUnitView by hand whenever the
     * unit is set in code.
     */
    private RentUnitSelector rentUnitSelector;
    @ViewInject(R.id.et_min_rent)
    private EditText minRentEdit;
    @ViewInject(R.id.et_max_rent)
    private EditText maxRentEdit;

    // 期望商圈(可多选)
    @ViewInject(R.id.mLLTVCity)
    private LeftLabelTextView cityView;
    @ViewInject(R.id.tv_district)
    private LeftLabelTextView districtView;
    private DistrictSelector districtSelector;

    // 行业偏好
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryView;
    private IndustryPicker industrySelector;

    // 联系人
    @ViewInject(R.id.xw_input)
    private EditTextClear contactEdit;
    // 联系电话
    @ViewInject(R.id.mLLTVPhone)
    private LeftLabelTextView phoneView;
    // 其他联系方式
    @ViewInject(R.id.mLLETOtherPhone)
    private LeftLabelTextView otherPhoneView;

    // 选址要求
    @ViewInject(R.id.mLLTVDesc)
    private LeftLabelTextView descView;

    // 配套设施
    @ViewInject(R.id.tv_property_mating)
    private LeftLabelTextView facilitiesView;
    private FacilitiesPicker facilitiesSelector;

    // 合同期限
    @ViewInject(R.id.tv_contract_limit)
    private LeftLabelTextView contractView;
    private ContractPeriodSelector contractSelector;

    // 业务类型
    @ViewInject(R.id.tv_business_type)
    private LeftLabelTextView bizTypeView;
    private BusinessTypePicker bizTypeSelector;

    private int defaultPageFlag = 1;

    /**
     * Subscribes to the four actions whose results arrive in updateViewWithSuccessData and
     * updateViewWithFailData: opportunity update and info from OpportunityController, and the two
     * trial actions from ServiceController.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(),
                ActionCode.Opportunity_Update, ActionCode.Opportunity_Info);
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_TryWithOpportunity,
                ActionCode.Service_GeneralTry);
    }

    @Override
    public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object customParam) {
        super.showNormalView();
        // New publications start with an empty form; only an existing opportunity is fetched, and
        // its Opportunity_Info callback fills the fields through showOpportunity.
        if (opportunityId > 0) {
            super.showLoadingDialog();
            OpportunityController.getInstance().requestOpportunityInfo(opportunityId);
        }
    }

    /**
     * Routes each controller result by action type. Update and info results stay on this screen,
     * while both trial results open payment, send a statistics event chosen by sourcePage and
     * finish the activity.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data,
            Bundle bundle) {
        if (ActionCode.Opportunity_Update.equals(actionType)) {
            super.showNormalView();
            // The trial is started only when the info response has already loaded and reports
            // status 0; otherwise the caller gets EDIT_OPPORTUNITY_RESULT and the screen closes.
            if (opportunityData != null && opportunityData.getStatus() == 0) {
                ServiceController.getInstance().tryWithOpportunity(opportunityId, 1001);
            } else {
                getActivity().setResult(RequestCode.EDIT_OPPORTUNITY_RESULT);
                getActivity().finish();
            }
        } else if (ActionCode.Opportunity_Info.equals(actionType)) {
            super.showNormalView();
            opportunityData = (DynamicOpportunityData) data;
            showOpportunity(opportunityData);
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            // The trial id comes from the response, and the opportunity id is the one being
            // edited, because this action is only requested from the update branch above.
            int myTryId = ((TryServiceResult) data).getValue();
            ServiceController.getInstance().gotoPayment(getActivity(), opportunityId, myTryId, PluginType.FindShop);
            super.hideLoadingDialog();
            // Only the four listed source pages send an event; any other or empty sourcePage skips
            // statistics but still opens payment and finishes.
            if (!TextUtils.isEmpty(sourcePage)) {
                if (sourcePage.equals("NewMainFragment")) {
                    //  首页我要找店
                    sendStatEvent("releaseSitingSuccessActions","首页我要找店");
                } else if (sourcePage.equals("SitingChannelFragment")) {
                    // 选址通频道
                    sendStatEvent("releaseSitingSuccessActions","选址通频道发布找店");
                } else if (sourcePage.equals("SitingManageFragment")){
                    // 我的选址列表发布选址
                    sendStatEvent("releaseSitingSuccessActions","我的选址列表发布选址");
                } else if (sourcePage.equals("PublishFragment")){
                    // 发布首页发布找店选址
                    sendStatEvent("releaseSitingSuccessActions","发布首页发布找店选址");
                }
            }
            getActivity().finish();
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            GeneralTryData generalData = (GeneralTryData) data;
            int myTryId = generalData.getTryId();
            // The opportunity id is read from the response, not the field, because
            // submitOpportunity only calls applyGeneralTry when opportunityId is not positive.
            int mOpportunityId = generalData.getOpportunityId();
            ServiceController.getInstance().gotoPayment(getActivity(), mOpportunityId, myTryId, PluginType.FindShop);
            super.hideLoadingDialog();
            if (!TextUtils.isEmpty(sourcePage)) {
                if (sourcePage.equals("NewMainFragment")) {
                    //  首页我要找店
                    sendStatEvent("releaseSitingSuccessActions","首页我要找店");
                } else if (sourcePage.equals("SitingChannelFragment")) {
                    // 选址通频道
                    sendStatEvent("releaseSitingSuccessActions","选址通频道发布找店");
                } else if (sourcePage.equals("SitingManageFragment")){
                    // 我的选址列表发布选址
                    sendStatEvent("releaseSitingSuccessActions","我的选址列表发布选址");
                } else if (sourcePage.equals("PublishFragment")){
                    // 发布首页发布找店选址
                    sendStatEvent("releaseSitingSuccessActions","发布首页发布找店选址");
                }
            }
            getActivity().finish();
        }
    }

    /**
     * Update and info failures keep the form open and show the error message; trial failures close
     * the loading dialog and pass the whole ErrorInfo to showToast.
     */
    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo,
            Bundle bundle) {
        if (ActionCode.Opportunity_Update.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Opportunity_Info.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if(ActionCode.Service_GeneralTry.matches(actionType)){
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    /**
     * Launch arguments are read first. A saved state, applied once the views exist, then overrides
     * sourcePage and opportunityId, so a recreated fragment resumes the same opportunity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                opportunityId = bundle.getInt("opportunity_Id");
                sourcePage = bundle.getString(BundleKeys.SOURCE_PAGE);
            }
        }
    }

    /**
     * Called from onCreateContentView after initViews and initCity, so saved values override the
     * account default city and reach selectors that already exist. A null bundle, as on a first
     * launch, leaves everything unchanged.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            sourcePage = savedInstanceState.getString(BundleKeys.SOURCE_PAGE);
            savedInstanceState.getBoolean("is_negotiable");

            // 城市
            cityId = savedInstanceState.getInt("city_id");
            cityName = savedInstanceState.getString(ExtraKeys.CITY_NAME);
            // The saved city replaces the one initCity just displayed, and the district selector
            // below is pointed at the same city id before its districts are restored.
            cityView.setContentText(cityName);

            opportunityId = savedInstanceState.getInt("opportunity_Id");

            // 区域
            if (districtSelector != null) {
                // The city must be set before the districts so that the restored districts belong
                // to the saved city.
                districtSelector.setCityId(cityId);
                ArrayList<District> districts = savedInstanceState.getParcelableArrayList("district");
                districtSelector.setDistricts(districts);
            }
            // 行业
            if (industrySelector != null) {
                // Both category levels are restored from the Serializable values written in
                // onSaveInstanceState; a missing key yields null for that level.
                BizCategory sub = (BizCategory) savedInstanceState.getSerializable("sub_biz_category");
                BizCategory sup = (BizCategory) savedInstanceState.getSerializable("super_biz_category");
                industrySelector.setSubCategory(sub);
                industrySelector.setSuperCategory(sup);
            }
            // 配套
            if (facilitiesSelector != null) {
                // Facilities were saved as int ids and are mapped back through
                // PropertyMating.fromValue; a missing or empty array leaves the picker's current
                // selection as it is.
                int[] ids = savedInstanceState.getIntArray("PROPERTY_FACILITIES_ID");
                if (ids != null && ids.length > 0) {
                    List<PropertyMating> list = new ArrayList<PropertyMating>();
                    for (int i = 0; i < ids.length; i++) {
                        list.add(PropertyMating.fromValue(ids[i]));
                    }
                    facilitiesSelector.setSelectedFacilities(list);
                }
            }
            // 合同期限
            if (contractSelector != null) {
                // Bundle.getInt returns 0 for a missing key, so the > 0 test skips a contract
                // period that was never saved.
                int limit = savedInstanceState.getInt("CONTRACT_PERIOD");
                if (limit > 0) {
                    contractSelector.setContractPeriod(ContractPeriod.fromValue(limit));
                }
            }
            // 计租方式
            if (rentUnitSelector != null) {
                // Here the test is >= 0, and a missing key reads as 0, so RentUnit.fromValue(0) is
                // applied and its label shown even when no unit was saved.
                int rent = savedInstanceState.getInt("rent_unit");
                if (rent >= 0) {
                    rentUnitSelector.setRentUnit(RentUnit.fromValue(rent));
                    rentUnitView.setText(rentUnitSelector.getRentUnit().getLabel());
                }
            }
            // 业务类型
            if (bizTypeSelector != null) {
                // A business type is restored only for values above 0, so an absent key, read as
                // 0, leaves the picker untouched.
                int bizType = savedInstanceState.getInt("business_type_key");
                if (bizType > 0) {
                    bizTypeSelector.setSelected(BusinessType.fromValue(bizType));
                }
            }

            // 选址状态
            if (preferredTypeSelector != null) {
                // As with the rent unit, a missing key reads as 0 and passes the >= 0 test, so
                // PreferredType.fromValue(0) gets selected.
                int preferredType = savedInstanceState.getInt("SITING_PREFERRED_TYPE");
                if (preferredType >= 0) {
                    preferredTypeSelector.setSelected(PreferredType.fromValue(preferredType));
                }
            }

        }
    }

    // 方便在此页任何时候退出都可以恢复到此页面。
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each selector value is written only when the selector and its value exist, and the keys
        // match those read in restoreState and onCreate; opportunity_Id is the same key used in
        // the launch bundle.
        savedInstanceState.putString(BundleKeys.SOURCE_PAGE, sourcePage);
        // 城市
        savedInstanceState.putInt("city_id", cityId);
        savedInstanceState.putString(ExtraKeys.CITY_NAME, cityName);

        // 区域
        if (districtSelector != null) {
            savedInstanceState.putParcelableArrayList("district", districtSelector.getDistricts());
        }

        // 行业
        if (industrySelector != null) {
            savedInstanceState.putSerializable("sub_biz_category", industrySelector.getSubCategory());
            savedInstanceState.putSerializable("super_biz_category", industrySelector.getSuperCategory());
        }

        // 配套设施
        if (facilitiesSelector != null) {
            // The picker hands back its selection as an int array of facility ids, the form
            // restoreState converts back through PropertyMating.fromValue.
            savedInstanceState.putIntArray("PROPERTY_FACILITIES_ID", facilitiesSelector.getSelectedFacilities());
        }

        // 合同期限
        if (contractSelector != null && contractSelector.getContractPeriod() != null) {
            savedInstanceState.putInt("CONTRACT_PERIOD", contractSelector.getContractPeriod().getValue());
        }

        // 业务类型
        if (bizTypeSelector != null && bizTypeSelector.getSelected() != null) {
            savedInstanceState.putInt("business_type_key", bizTypeSelector.getSelected().getValue());
        }

        // 选址状态
        if (preferredTypeSelector != null && preferredTypeSelector.getSelected() != null) {
            savedInstanceState.putInt("SITING_PREFERRED_TYPE", preferredTypeSelector.getSelected().getValue());
        }

        // 计租方式
        if (rentUnitSelector != null && rentUnitSelector.getRentUnit() != null) {
            savedInstanceState.putInt("rent_unit", rentUnitSelector.getRentUnit().getValue());
        }

        // Saving the id keeps a recreated screen in edit mode for the same opportunity instead of
        // starting a new publication.
        savedInstanceState.putInt("opportunity_Id", opportunityId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_service_siting_info);
        return titleBar;
    }

    /**
     * The order matters: views must be injected and selectors built before listeners are bound,
     * and the default city is set before restoreState so a saved city can override it.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_opportunity_edit_siting, container, false);
        initViews(view);
        bindListeners();
        initCity();
        restoreState(savedInstanceState);
        return view;
    }

    private void initViews(View view) {
        // Fills every @ViewInject field from the inflated layout; all the calls below would fail
        // on null fields without it.
        ViewUtils.inject(this, view);

        // Caps the title at 30 characters on one line through the inner EditText's standard
        // LengthFilter.
        titleEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        titleEdit.getContentEditText().setSingleLine();

        // 租金
        minRentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The LengthFilter caps the rent text at 9 characters, for example "123456.78", and
        // DecimalInputFilter with arguments 6 and 2 is applied alongside it; both filters must
        // accept each edit.
        minRentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), new DecimalInputFilter(6,2)});
        maxRentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxRentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),new DecimalInputFilter(6,2)});

        // The rent unit selector owns rentUnitView, which shows the chosen unit's label.
        rentUnitSelector = new RentUnitSelector(getActivity(), rentUnitView);

        // 商铺属性
        LeftLabelTextView[] storeTvs = new LeftLabelTextView[] { cityView, districtView, industryView, phoneView,
                otherPhoneView, descView, facilitiesView, contractView, bizTypeView, preferredTypeView };

        // Gives all listed label rows the same colours, separator line and right arrow, and hides
        // their triangle.
        for (LeftLabelTextView ettv : storeTvs) {
            styleTextView(ettv);
        }

        // 期望商圈
        districtSelector = new DistrictSelector(getActivity(), districtView);
        // 行业
        industrySelector = new IndustryPicker(getActivity(), industryView);

        // The two phone rows keep the shared styling but drop the arrow that styleTextView just
        // turned on.
        phoneView.setGotoArrowVisivility(false);

        otherPhoneView.setGotoArrowVisivility(false);

        descView.getContentTextView().setSingleLine();

        // 配套设施
        facilitiesSelector = new FacilitiesPicker(getActivity(), facilitiesView);
        // 合同期限
        contractSelector = new ContractPeriodSelector(getActivity(), contractView);
        // 业务类型
        bizTypeSelector = new BusinessTypePicker(getActivity(), bizTypeView);
        // 选址状态
        preferredTypeSelector = new PreferredTypeSelector(getActivity(), preferredTypeView);

        // 门宽
        styleEditText(doorWideEdit);
        // Door width accepts decimal digits up to 5 characters, for example "12.50", with
        // DecimalInputFilter(2, 2) also applied, and shows a unit string beside the field.
        doorWideEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        doorWideEdit.getContentEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(5), new DecimalInputFilter(2, 2) });
        doorWideEdit.setUnitVisibility(true);
        doorWideEdit.setUnit(getResources().getString(R.string.xw_unit_mi));

        // 品牌名称
        styleEditText(brandNameEdit);
        brandNameEdit.getContentEditText().setSingleLine();
        brandNameEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });

        // The same commit button reads as save here; its click goes to the tv_commit branch of
        // onClick.
        commitView.setText(R.string.xw_save);

    }

    private void bindListeners() {
        // Checking rbutton1 hides the rent inputs and any other button shows them; validateAndFill
        // uses the same button to decide whether to read rent at all.
        rentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.rbutton1) {
                    rentLayout.setVisibility(View.GONE);
                } else {
                    rentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // City, see-more, description and commit clicks are all handled by onClick through their
        // view ids.
        cityView.setOnClickListener(this);
        seeMoreView.setOnClickListener(this);
        // The programmatic click runs the see-more toggle in onClick once: a panel visible in the
        // layout ends hidden, and a hidden one ends shown and also sends the expand statistics
        // event.
        seeMoreView.performClick();

        // 描述
        descView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    private void initCity() {
        merchantInfo = AccountController.getInstance().getCurrentAccount();
        // An account with a location uses that location's city and leaves the phone blank;
        // otherwise the account's own city id is used and its phone number is filled in.
        if (merchantInfo.hasLocation()) {
            cityId = merchantInfo.getLocation().cityId;
        } else {
            cityId = merchantInfo.getCityId();
            // 联系电话
            phoneView.setContentText(merchantInfo.getPhone());
        }
        // The display name is looked up from the district manager by city id, so the name always
        // matches the id given to the district selector.
        cityName = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId).getCity().getName();
        cityView.setContentText(cityName);
        // The district selector needs the city id before the user opens it, so it lists districts
        // for the same city.
        districtSelector.setCityId(cityId);
    }

    /**
     * Copies a loaded opportunity into every field and selector, overwriting the defaults from
     * initCity; it is called from the Opportunity_Info success callback after the views exist.
     */
    private void showOpportunity(DynamicOpportunityData data) {

        // 商铺属性
        minAreaEdit.setText(data.getSitingInfo().minArea + "");
        // Areas are shown as integers through string concatenation, matching the Integer.parseInt
        // read in validateAndFill.
        maxAreaEdit.setText(data.getSitingInfo().maxArea + "");

        // 租金
        BigDecimal minRent = data.getMinRent();
        BigDecimal maxRent = data.getMaxRent();
        // A rent is treated as set when either bound is positive, for example min 0 and max 3000,
        // which checks rbutton2 and shows the rent inputs; both zero checks rbutton1 and hides
        // them through the listener.
        if (minRent.floatValue() > 0 || maxRent.floatValue() > 0) {
            rentTypeGroup.check(R.id.rbutton2);
        } else {
            rentTypeGroup.check(R.id.rbutton1);
        }
        // Both rent fields are filled even when rbutton1 hides them, so switching to a set rent
        // shows the stored values.
        minRentEdit.setText(data.getMinRent().toString());
        maxRentEdit.setText(data.getMaxRent().toString());

        // 计租方式
        if (rentUnitSelector != null) {
            // A unit of 0 or more is applied, and its label is copied into rentUnitView by hand
            // because setting the selector does not update that view here.
            int unit = data.getRentUnit();
            if(unit>=0){
                rentUnitSelector.setRentUnit(RentUnit.fromValue(unit));
                rentUnitView.setText(rentUnitSelector.getRentUnit().getLabel());
            }
        }

        // 城市
        cityId = data.getCityId();
        // The displayed name comes from the response rather than the district manager used by
        // initCity.
        cityView.setContentText(data.getCityName());

        // 商圈
        districtView.setContentText(data.getDistrictName());
        // Each response district is converted with getDistrictCommon so the selector holds the
        // same District type it saves and restores.
        if (districtSelector != null) {
            districtSelector.setCityId(cityId);
            ArrayList<District> list = new ArrayList<District>();
            for (int i = 0; i < data.districts.size(); i++) {
                list.add(data.districts.get(i).getDistrictCommon());
            }
            districtSelector.setDistricts(list);
        }

        // 行业
        if (industrySelector != null) {
            // The second category becomes the sub category, whose id validateAndFill requires and
            // submits as the industry id, and the first becomes the super category.
            BizCategoryCollection bizCategoryCollection = data.getBizCategories();
            industrySelector.setSubCategory(bizCategoryCollection.getSecondCategory());
            industrySelector.setSuperCategory(bizCategoryCollection.getFirstCategory());
        }

        industryView.setContentText(data.getIndustryName());

        // 联系人
        contactEdit.setText(data.getContactName());

        // 联系电话
        phoneView.setContentText(data.getContactMobile());

        // 其他
        if (!TextUtils.isEmpty(data.getOtherContact())) {
            // The other-contact row shows only when the response has a value for it and is hidden
            // otherwise.
            otherPhoneView.setVisibility(View.VISIBLE);
            otherPhoneView.setContentText(data.getOtherContact());
        } else {
            otherPhoneView.setVisibility(View.GONE);
        }

        // 描述
        descView.setContentText(data.getDescription());

        // 配套设施
        if (facilitiesSelector != null) {
            // Facility ids go through the same PropertyMating mapping as restoreState, while the
            // row text is taken ready-made from getFacilitiesText.
            int[] ids = data.getSitingInfo().facilities;
            if (ids != null && ids.length > 0) {
                List<PropertyMating> list = new ArrayList<PropertyMating>();
                for (int i = 0; i < ids.length; i++) {
                    list.add(PropertyMating.fromValue(ids[i]));
                }
                facilitiesSelector.setSelectedFacilities(list);
            }
        }
        facilitiesView.setContentText(data.getFacilitiesText(getActivity(), true));

        // 合同期限
        ContractPeriod period = ContractPeriod.fromValue(data.getContractPeriod());
        // The row text is always set from the mapped period, but the selector is set only for a
        // positive value.
        contractView.setContentText(getString(period.getNameRes()));
        if (contractSelector != null) {
            int limit = data.getContractPeriod();
            if (limit > 0) {
                contractSelector.setContractPeriod(ContractPeriod.fromValue(limit));
            }
        }

        // 业务类型
        bizTypeView.setContentText(getString(BusinessType.fromValue(data.getSitingInfo().industryType).getNameRes()));
        // The business type row text is always set, and the picker is set only when the type is
        // above 0, the same threshold validateAndFill uses before submitting it.
        if (bizTypeSelector != null) {
            int bizType = data.getSitingInfo().industryType;
            if (bizType > 0) {
                bizTypeSelector.setSelected(BusinessType.fromValue(bizType));
            }
        }

        // 选址状态
        preferredTypeView.setContentText(getString(PreferredType.fromValue(data.getSitingInfo().type).getNameRes()));
        // The preferred type uses >= 0, so value 0 is selected, matching the >= 0 test in
        // validateAndFill.
        if (preferredTypeSelector != null) {
            int preferredType = data.getSitingInfo().type;
            if (preferredType >= 0) {
                preferredTypeSelector.setSelected(PreferredType.fromValue(preferredType));
            }
        }

        // 门宽
        doorWideEdit.setContentText(data.getDoorWidth() + "");
        // Brand name and title are shown as loaded; door width above is shown with plain string
        // concatenation of the stored value.
        brandNameEdit.setContentText(data.getSitingInfo().brandName);

        titleEdit.setContentText(data.getTitle());

    }

    /**
     * Shared look for the label-and-input rows: label and unit colours plus a visible separator
     * line.
     */
    private void styleEditText(LeftLabelEditText ettv) {
        ettv.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        ettv.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        ettv.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        ettv.setSeparateLineVisibility(true);
    }

    /**
     * Shared look for the tappable label rows; callers that do not want the right arrow turn it
     * off afterwards.
     */
    private void styleTextView(LeftLabelTextView ettv) {
        ettv.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        ettv.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        ettv.setSeparateLineVisibility(true);
        ettv.setTriangleVisibility(false);
        ettv.setGotoArrowVisivility(true);
        ettv.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a click branch, for example from reading a selector during
        // validation, is caught and printed, so that tap ends without submitting and the screen
        // stays open.
        try {
            switch (v.getId()) {
                case R.id.mLLTVCity: {// 所在城市
                    CityController.getInstance().gotoCitySelect(this, RequestCode.SELECT_CITY_REQUEST);
                    break;
                }
                case R.id.xwm_publish_transfer_see_more:// 查看更多
                	// Toggles the extra-fields panel and swaps the button text between show more
                	// and hide more; the statistics event is sent only when the panel is expanded.
                	if(moreInfoLayout.getVisibility() == View.VISIBLE){
                    	seeMoreView.setText(R.string.xwm_publish_show_more);
                    	moreInfoLayout.setVisibility(View.GONE);
                	}else{
                    	sendStatEvent("releaseSitingMoreActions", "展开更多找店发布字段");
                		moreInfoLayout.setVisibility(View.VISIBLE);
                		seeMoreView.setText(R.string.xwm_publish_hide_more);
                	}
                    break;
                case R.id.mLLTVDesc:// 选址要求
                    // The result returns through onActivityResult under EDIT_DESC_REQUEST and
                    // replaces the description row text.
                    ApplyController.getInstance().gotoEditDescription(this, 2, descView.getContent());
                    break;
                case R.id.tv_commit: {// 提交
                    // A fresh bean is built per commit; validateAndFill fills it and returns true
                    // when a check failed.
                    opportunityBean = new SitingOpportunityBean();
                    // 填写的内容合法性校验
                    boolean isError = validateAndFill(opportunityBean);
                    // Only a fully valid form reaches submitOpportunity; a failed check has
                    // already shown its own toast.
                    if (!isError) {
                        Logger.error(opportunityBean.toJson());
                        submitOpportunity();
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its toast,
     * sometimes sending a statistics reason, and returning true. On success it copies the values
     * into the bean and returns false. The rent values are written to the bean before the district
     * and later checks, which is harmless because the caller discards the bean on failure.
     */
    private boolean validateAndFill(SitingOpportunityBean opportunityBean) {
        boolean isError = false;
        // Empty text or the exact trimmed text "0" counts as missing.
        if (minAreaEdit.getText().length() <= 0 || "0".equals(minAreaEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_min_area_empty_hint);
            sendStatEvent("sitingFailReason","请填写最小面积");
            return isError = true;
        }
        if (maxAreaEdit.getText().length() <= 0 || "0".equals(maxAreaEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_max_area_empty_hint);
            sendStatEvent("sitingFailReason","请填写最大面积");
            return isError = true;
        }

        // A failed parse leaves the value it did not reach at 0: min "10" with max "2x" gives 10
        // and 0, which the next check reports as min above max.
        int minArea = 0, maxArea = 0;
        try {
            minArea = Integer.parseInt(minAreaEdit.getText().toString());
            maxArea = Integer.parseInt(maxAreaEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: min 120 and max 80 fails with the area hint; equal values such as 80 and 80
        // pass.
        if (minArea > maxArea) {
            showTopToast(R.string.xwm_publish_area_hint);
            return isError = true;
        }
        BigDecimal minRent = null;
        BigDecimal maxRent = null;
        // Any checked button other than rbutton1, including none, means a rent is entered and must
        // be validated; rbutton1 stores zero for both bounds instead.
        if (rentTypeGroup.getCheckedRadioButtonId() != R.id.rbutton1) {
            // 输入租金
            if (minRentEdit.getText().length() <= 0 || "0".equals(minRentEdit.getText().toString().trim())) {
                showTopToast(R.string.xwc_publish_min_rent_empty_hint);
                return isError = true;
            }
            if (maxRentEdit.getText().length() <= 0 || "0".equals(maxRentEdit.getText().toString().trim())) {
                showTopToast(R.string.xwc_publish_max_rent_empty_hint);
                return isError = true;
            }

            try {
                minRent = new BigDecimal(minRentEdit.getText().toString());
            } catch (Exception e) {
                Logger.logException(e);
                minRent = new BigDecimal("0");
            }

            try {
                maxRent = new BigDecimal(maxRentEdit.getText().toString());
            } catch (Exception e) {
                Logger.logException(e);
                maxRent = new BigDecimal("0");
            }

            // BigDecimal.compareTo ignores scale, so "5.0" and "5" count as equal and pass, while
            // "5000" against "3000" fails with the rent hint.
            if (minRent.compareTo(maxRent) > 0) {
                showTopToast(R.string.xwm_publish_rent_hint);
                return isError = true;
            }

            // The fixed setters take the BigDecimal values, and the unit is added only when the
            // selector has one with a value of 0 or more.
            this.opportunityBean.setMinRentFixed(minRent);
            this.opportunityBean.setMaxRentFixed(maxRent);

            // 计租方式
            if (rentUnitSelector != null && rentUnitSelector.getRentUnit() != null && rentUnitSelector.getRentUnit().getValue()>=0 ) {
                opportunityBean.setRentMeasure(rentUnitSelector.getRentUnit().getValue());
            }

        } else {
            // 暂不确定
            this.opportunityBean.setMinRent(0L);
            this.opportunityBean.setMaxRent(0L);
        }

        // At least one district must be selected; its ids are submitted later through
        // setDistrictIds.
        if (districtSelector == null || districtSelector.getSelectedIds() == null || districtSelector.getSelectedIds().length <= 0) {
            showTopToast(R.string.xwm_shop_district_hint);
            sendStatEvent("sitingFailReason","请选择区域");
            return isError = true;
        }

        // The sub category id must be positive, so choosing only a top-level category still fails
        // here.
        if (industrySelector == null || industrySelector.getSubCategory().getId() <= 0) {
            showTopToast(R.string.xwm_choose_industry_preference_hint);
            sendStatEvent("sitingFailReason","请选择行业");
            return isError = true;
        }

        // 联系人
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_trasfer_contact_empty_hint);
            return isError = true;
        }

        // 联系电话
        if (TextUtils.isEmpty(phoneView.getContent().trim())) {
            sendStatEvent("sitingFailReason","请填写手机号码");
            showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
            return isError = true;
        }

        // The phone must be non-empty (checked above) and must also pass MoneyFormatter.isMobileNumber.
        if (!MoneyFormatter.isMobileNumber(phoneView.getContent().trim())) {
            showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
            return isError = true;
        }

        // 选址要求
        if (!MoneyFormatter.isLengthInRange(descView.getContent().trim(), 1, 1000)) {
            // The description length must fall between 1 and 1000 after trimming, per
            // MoneyFormatter.isLengthInRange.
            sendStatEvent("sitingFailReason","请填写要求");
            showTopToast(R.string.xwm_publish_siting_desc_empty_hint);
            return isError = true;
        }

        // These values are written only after every check above has passed.
        opportunityBean.setMinArea(minArea);
        opportunityBean.setMaxArea(maxArea);

        // The type is first set to 1 and is overwritten below only when the preferred type
        // selector has a selection of 0 or more.
        opportunityBean.setDistrictIds(districtSelector.getSelectedIds());

        // 意向类型
        opportunityBean.setType(1);

        if (industrySelector != null) {
            opportunityBean.setIndustryId(industrySelector.getSubCategory().getId());
        }

        // 配套设施
        if (facilitiesSelector.getSelectedFacilities() != null) {
            opportunityBean.setFacilities(facilitiesSelector.getSelectedFacilities());
        }

        // 合同期限
        ContractPeriod contractPeriod = contractSelector.getContractPeriod();
        // Contract period and business type are optional and are sent only when their values are
        // above 0.
        if (contractSelector != null && contractPeriod != null && contractPeriod.getValue() > 0) {
            opportunityBean.setContractPeriod(contractPeriod.getValue());
        }
        // 业务类型
        if (bizTypeSelector.getSelected() != null && bizTypeSelector.getSelected().getValue() > 0) {
            opportunityBean.setIndustryType(bizTypeSelector.getSelected().getValue());
        }

        // 选址状态
        if (preferredTypeSelector.getSelected() != null && preferredTypeSelector.getSelected().getValue()>=0) {
            opportunityBean.setType(preferredTypeSelector.getSelected().getValue());
        }

        // 门宽
        if (!TextUtils.isEmpty(doorWideEdit.getContent().trim())) {
            int doorWidth = 0;
            try {
                // Width is stored scaled by 100 as an int: "3.5" becomes 350 and "2.25" becomes
                // 225. Text that does not parse leaves 0, which is still written to the bean.
                doorWidth = BigDecimal.valueOf(Double.parseDouble(doorWideEdit.getContent().trim())).movePointRight(2).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            opportunityBean.setDoorWidth(doorWidth);
        }

        // 品牌名称
        opportunityBean.setBrandName(brandNameEdit.getContent().trim());
        // Reaching this line means every check passed, so isError is still false.
        return isError;
    }

    /**
     * Sends an update for an existing opportunity (id > 0); a new one is published with a trial of
     * the siting service. The loading dialog is dismissed by the update or trial callbacks.
     */
    private void submitOpportunity() {
        // The dialog stays up until the update, trial or failure callbacks close the screen or
        // hide it.
        showLoadingDialog();
        if (opportunityId > 0) {
            // For an update, contact, title and description are merged into the bean's own JSON
            // object, with contact and description added only when non-empty.
            JSONObject json = opportunityBean.toJson();
            try {
                if (!TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                    // 联系人
                    json.putOpt("contact", contactEdit.getText().toString().trim());
                }

                // The title is sent even when empty, which can clear a stored title.
                json.putOpt("title",titleEdit.getContent().trim());

                // 描述
                if (!TextUtils.isEmpty(descView.getContent().trim())) {
                    json.putOpt("description", descView.getContent().trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OpportunityController.getInstance().updateOpportunity(opportunityId, json);

        } else {
            // A new publication nests the bean JSON under "content" and puts contact, title and
            // description beside it, then requests a general trial whose success callback opens
            // payment.
            JSONObject content = new JSONObject();
            try {
                content.putOpt("contact", contactEdit.getText().toString().trim());
                content.putOpt("title", titleEdit.getContent().trim());
                content.putOpt("description", descView.getContent().trim());
                content.putOpt("content", opportunityBean.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ServiceController.getInstance().applyGeneralTry(PluginType.FindShop, content);
        }
    }

    /**
     * Handles results from the city picker and the description editor started in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode.SELECT_CITY_REQUEST == requestCode) {
            if (RequestCode.SELECT_CITY_RESULT == resultCode) {
                int tmpId = data.getIntExtra("city_id", 0);
                // Picking the same city again changes nothing, so the chosen districts survive; a
                // different city updates the label and calls changeCity on the district selector.
                if (tmpId != cityId) {
                    cityId = tmpId;
                    String tmpName = data.getStringExtra("city_name");
                    cityView.setContentText(tmpName);
                    if (districtSelector != null) {
                        districtSelector.changeCity(cityId);
                    }
                }
            }
        } else if (ExtraKeys.EDIT_DESC_REQUEST == requestCode) {
            // Only an OK result with data replaces the description, so backing out of the editor
            // keeps the current text.
            if (Activity.RESULT_OK == resultCode && data != null) {
                String desc = data.getStringExtra("desc");
                descView.setContentText(desc);
            }
        }
    }

    /**
     * 统计事件
     *
     * @param event :事件
     * @param para  :参数
     */
    private void sendStatEvent(String event,String para) {
        // Forwards the event name and label to the statistics component returned by
        // getStatistics(2), passing the hosting activity.
        ComponentFactory.getInstance().getStatistics(2)
                .onEvent(getActivity(), event, para);
    }

}
