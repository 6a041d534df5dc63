/*
 * Edits an existing siting opportunity whose id arrives in the activity intent bundle under
 * "opportunity_Id". The flow runs in this order: onCreate reads the id, onCreateContentView
 * inflates the form and builds the pickers, and onViewCreatedComplete requests the opportunity.
 * The Opportunity_Info response is then bound into the form by bindOpportunity. City, district,
 * industry, area, contact, phone and preferred type are shown greyed out and only raise a toast
 * when tapped. Rent, facilities, contract period, business type, description, door width, brand
 * and title stay editable. On commit, validateAndFill builds a SitingOpportunityBean, submitUpdate
 * sends its JSON, and the Opportunity_Update success closes the activity with a result code.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.District;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.bean.publish.SitingOpportunityBean;
import com.xw.common.constant.BusinessType;
import com.xw.common.constant.ContractPeriod;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PropertyMating;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.PreferredType;
import com.xw.common.manager.ComponentFactory;
import com.xw.base.util.Validator;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.widget.picker.BusinessTypePicker;
import com.xw.merchant.widget.selector.ContractPeriodSelector;
import com.xw.merchant.widget.selector.DistrictSelector;
import com.xw.merchant.widget.picker.IndustryPicker;
import com.xw.merchant.widget.selector.PreferredTypeSelector;
import com.xw.merchant.widget.picker.FacilitiesPicker;
import com.xw.merchant.widget.selector.RentUnitSelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑投放商圈信息
 */
public class OpportunitySitingEditHalfFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Door width in the unit named by R.string.xw_unit_mi; validateAndFill converts its decimal
     * text into an int in hundredths before sending.
     */
    @ViewInject(R.id.ed_door_wide)
    private LeftLabelEditText doorWideEdit;//门宽
    @ViewInject(R.id.ed_brand_name)
    private LeftLabelEditText brandNameEdit;//品牌

    /**
     * Title is not part of the bean; submitUpdate adds it to the JSON as "title", trimmed and even
     * when empty.
     */
    @ViewInject(R.id.mLLEtTitle)
    private LeftLabelEditText titleEdit;// 商圈编辑标题

    /**
     * Toggles moreInfoLayout and swaps its own label between the show-more and hide-more strings.
     */
    @ViewInject(R.id.xwm_publish_transfer_see_more)
    private RoundTextView seeMoreButton;// 更多信息按钮
    @ViewInject(R.id.xwm_ll_transfer_more_info)
    private LinearLayout moreInfoLayout;// 更多信息布局

    /**
     * Triggers validateAndFill and, only if every check passes, submitUpdate.
     */
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;// 发布投放商圈商圈按钮

    /**
     * A new bean is built on each commit click; submitUpdate reads this field, so it must be
     * filled by validateAndFill first.
     */
    private SitingOpportunityBean sitingBean;// 发布投放商圈实体

    /**
     * 开店商圈数据
     */
    private DynamicOpportunityData opportunityData;

    /**
     * Zero means no opportunity was passed: no info request is made and submitUpdate sends
     * nothing.
     */
    private int opportunityId;// 开店商圈Id

    /**
     * 城市Id
     */
    protected int cityId;
    /**
     * 城市名称
     */
    protected String cityName;

    /**
     * Current account, read by loadCity to pick the fallback city and phone.
     */
    private AccountData userInfo;//用户数据

    /**
     * Never shown for editing directly; bindOpportunity fills it and validateAndFill parses it
     * with Integer.parseInt for the bean's minArea.
     */
    @ViewInject(R.id.mETMinArea)
    private EditText minAreaEdit;// 最小面积
    @ViewInject(R.id.mETMaxArea)
    private EditText maxAreaEdit;// 最大面积
    /**
     * Read-only display of the area range built in bindOpportunity, for example "50-120" plus the
     * area unit string.
     */
    @ViewInject(R.id.mLLTVArea)
    private LeftLabelTextView areaView;// 面积
    /**
     * rbutton1 means no rent range: the rent layout is hidden and both rents are sent as 0; any
     * other choice shows and requires the min and max rent.
     */
    @ViewInject(R.id.mRGroup)
    private RadioGroup rentRadioGroup;// 租金单选组
    @ViewInject(R.id.llayout_rent)
    private LinearLayout rentLayout;// 租金布局
    @ViewInject(R.id.tv_rent_unit)
    private RoundTextView rentUnitView;
    /**
     * Created in initViews; its chosen unit is sent as rentMeasure when its value is 0 or more.
     */
    private RentUnitSelector rentUnitHelper;
    /**
     * Parsed into a BigDecimal by validateAndFill, so the input filters only allow decimal digits.
     */
    @ViewInject(R.id.et_min_rent)
    private EditText minRentEdit;// 最小租金
    @ViewInject(R.id.et_max_rent)
    private EditText maxRentEdit;// 最大租金

    @ViewInject(R.id.mLLTVCity)
    private LeftLabelTextView cityView;// 城市
    @ViewInject(R.id.tv_district)
    private LeftLabelTextView districtView;// 区域

    /**
     * Built with null arguments, so it only holds the districts set by bindOpportunity or saved
     * state; its selected ids are required and sent as districtIds.
     */
    private DistrictSelector districtHelper;
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryView;// 行业偏好
    /**
     * Built with null arguments; it only holds the categories from the opportunity, and the sub
     * category id becomes the bean's industryId.
     */
    private IndustryPicker industryHelper;
    /**
     * Made non-editable in initViews; its text is still required by validateAndFill and sent as
     * "contact" by submitUpdate.
     */
    @ViewInject(R.id.xw_input)
    private EditTextClear contactEdit;// 联系人
    /**
     * Filled by loadCity only when the account has no location, then overwritten by the
     * opportunity's contact mobile; validateAndFill checks it with Validator.isPhoneNumber.
     */
    @ViewInject(R.id.mLLTVPhone)
    private LeftLabelTextView phoneView;//手机
    @ViewInject(R.id.mLLETOtherPhone)
    private LeftLabelEditText otherPhoneEdit;// 其他联系方式
    /**
     * Tapping it opens the description editor; its text must be 1 to 1000 characters after
     * trimming and is sent as "description".
     */
    @ViewInject(R.id.mLLTVDesc)
    private LeftLabelTextView descView;// 商圈描述

    @ViewInject(R.id.tv_property_mating)
    private LeftLabelTextView propertyMatingView;// 物业配套
    /**
     * Editable picker bound to propertyMatingView; it returns the selected facility values as an
     * int array that goes to the bean and to saved state.
     */
    private FacilitiesPicker propertyMatingHelper;

    @ViewInject(R.id.tv_contract_limit)
    private LeftLabelTextView contractLimitView;// 合同限制
    /**
     * Editable selector; a period is sent only when its value is above 0.
     */
    private ContractPeriodSelector contractHelper;

    @ViewInject(R.id.tv_business_type)
    private LeftLabelTextView businessTypeView;// 商圈类型
    private BusinessTypePicker businessTypeHelper;

    @ViewInject(R.id.tv_preferred_type)
    private LeftLabelTextView preferredTypeView;// 优先类型
    /**
     * Built with null arguments as a holder for the opportunity's preferred type; a value above 0
     * replaces the default type 1 in the bean.
     */
    private PreferredTypeSelector preferredTypeHelper;

    private int mode = 1;

    /**
     * Registers this fragment for the update and info actions, so their results reach
     * updateViewWithSuccessData and updateViewWithFailData.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(),
                ActionCode.Opportunity_Update,
                ActionCode.Opportunity_Info);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object initData) {
        // Without an id the form stays as initViews and loadCity left it, with no loading dialog.
        showNormalView();
        if (opportunityId > 0) {
            showLoadingDialog();
            OpportunityController.getInstance().requestOpportunityInfo(opportunityId);
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType flag, ResponseData responseData, Bundle args) {
        // On a successful update, an opportunity with status 0 also calls completeProduct with the
        // id and 1001 before the activity returns RESULT_OPPORTUNITY_UPDATED and finishes.
        if (ActionCode.Opportunity_Update.equals(flag)) {
            showNormalView();
            if (opportunityData.getStatus() == 0) {
                ServiceController.getInstance().completeProduct(opportunityId, 1001);
            }
            getActivity().setResult(RequestCode.RESULT_OPPORTUNITY_UPDATED);
            getActivity().finish();
        } else if (ActionCode.Opportunity_Info.equals(flag)) {
            showNormalView();
            // The info response is cast to DynamicOpportunityData and kept, because the update
            // handler later reads its status.
            opportunityData = (DynamicOpportunityData) responseData;
            bindOpportunity(opportunityData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType flag, ErrorInfo errorInfo, Bundle args) {
        // Both failures hide the loading state and toast the server message; the form keeps
        // whatever it already shows.
        if (ActionCode.Opportunity_Update.equals(flag)) {
            showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Opportunity_Info.equals(flag)) {
            showNormalView();
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                opportunityId = bundle.getInt("opportunity_Id");
            }
        }
        if (null != savedInstanceState) {
            cityId = savedInstanceState.getInt("city_id");
            cityName = savedInstanceState.getString(ExtraKeys.CITY_NAME);

            opportunityId = savedInstanceState.getInt("opportunity_Id");

            if (null != districtHelper) {
                ArrayList<District> districts = savedInstanceState.getParcelableArrayList("district");
                districtHelper.setDistricts(districts);
            }
            if (null != industryHelper) {
                BizCategory sub = (BizCategory) savedInstanceState.getSerializable("sub_biz_category");
                BizCategory fsc = (BizCategory) savedInstanceState.getSerializable("super_biz_category");
                industryHelper.setSubCategory(sub);
                industryHelper.setSuperCategory(fsc);
            }
            if (null != propertyMatingHelper) {
                int[] ids = savedInstanceState.getIntArray("PROPERTY_FACILITIES_ID");
                if (null != ids && ids.length > 0) {
                    List<PropertyMating> mates = new ArrayList<PropertyMating>();
                    for (int i = 0; i < ids.length; i++) {
                        mates.add(PropertyMating.fromValue(ids[i]));
                    }
                    propertyMatingHelper.setSelectedFacilities(mates);
                }
            }
            if (null != contractHelper) {
                // Bundle.getInt returns 0 for a missing key, so contract period and business type
                // are restored only when above 0.
                int stage = savedInstanceState.getInt("CONTRACT_PERIOD");
                if (stage > 0) {
                    contractHelper.setContractPeriod(ContractPeriod.fromValue(stage));
                }
            }
            if (null != businessTypeHelper) {
                int type = savedInstanceState.getInt("business_type_key");
                if (type > 0) {
                    businessTypeHelper.setSelected(BusinessType.fromValue(type));
                }
            }
            if (null != preferredTypeHelper) {
                // Preferred type and rent unit accept 0, so a missing key still restores the value
                // 0 through fromValue.
                int type = savedInstanceState.getInt("SITING_PREFERRED_TYPE");
                if (type >= 0) {
                    preferredTypeHelper.setSelected(PreferredType.fromValue(type));
                }
            }
            if (null != rentUnitHelper) {
                int unit = savedInstanceState.getInt("rent_unit");
                if (unit >= 0) {
                    rentUnitHelper.setRentUnit(RentUnit.fromValue(unit));
                    rentUnitView.setText(rentUnitHelper.getRentUnit().getNameRes());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("city_id", cityId);
        outState.putString(ExtraKeys.CITY_NAME, cityName);
        if (null != districtHelper) {
            outState.putParcelableArrayList("district", districtHelper.getDistricts());
        }
        if (null != industryHelper) {
            outState.putSerializable("sub_biz_category", industryHelper.getSubCategory());
            outState.putSerializable("super_biz_category", industryHelper.getSuperCategory());
        }
        if (null != propertyMatingHelper) {
            outState.putIntArray("PROPERTY_FACILITIES_ID", propertyMatingHelper.getSelectedFacilities());
        }
        if (null != contractHelper && null != contractHelper.getContractPeriod()) {
            outState.putInt("CONTRACT_PERIOD", contractHelper.getContractPeriod().getValue());
        }
        if (null != businessTypeHelper && null != businessTypeHelper.getSelected()) {
            outState.putInt("business_type_key", businessTypeHelper.getSelected().getValue());
        }
        if (null != preferredTypeHelper && null != preferredTypeHelper.getSelected()) {
            outState.putInt("SITING_PREFERRED_TYPE", preferredTypeHelper.getSelected().getValue());
        }
        if (null != rentUnitHelper && null != rentUnitHelper.getRentUnit()) {
            outState.putInt("rent_unit", rentUnitHelper.getRentUnit().getValue());
        }
        outState.putInt("opportunity_Id", opportunityId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar comes from the shared component factory, titled with the siting-info
        // string.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_service_siting_info);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_opportunity_edit_siting_half, container, false);
        initViews(view);
        bindListeners();
        loadCity();
        return view;
    }

    private void initViews(View view) {
        // Fills every @ViewInject field from the inflated view; all later view calls depend on
        // this running first.
        com.lidroid.xutils.ViewUtils.inject(this, view);

        titleEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        titleEdit.getContentEditText().setSingleLine();

        // Both rent fields take decimal input, at most 9 characters, through DecimalInputFilter(6,
        // 2).
        minRentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minRentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2)});
        maxRentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxRentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2)});
        rentUnitHelper = new RentUnitSelector(getActivity(), rentUnitView);

        // The read-only pattern repeats for several fields: styled, arrow hidden, content greyed,
        // and a click shows a toast telling the user to contact customer service. Hiding the arrow
        // must follow styleTextView because that method turns the arrow on.
        styleTextView(cityView);
        cityView.setGotoArrowVisivility(false);
        cityView.setContentTextColor(Color.parseColor("#b4b4b4"));
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改城市，请联系客服修改");
            }
        });

        styleTextView(districtView);
        districtView.setGotoArrowVisivility(false);
        districtView.setContentTextColor(Color.parseColor("#b4b4b4"));
        districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改区域，请联系客服修改");
            }
        });
        // The selector is given no activity or view, so it only stores districts for validation
        // and submission.
        districtHelper = new DistrictSelector(null, null);

        styleTextView(industryView);
        industryView.setGotoArrowVisivility(false);
        industryView.setContentTextColor(Color.parseColor("#b4b4b4"));
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改行业，请联系客服修改");
            }
        });
        industryHelper = new IndustryPicker(null, null);

        styleTextView(areaView);
        areaView.setGotoArrowVisivility(false);
        areaView.setContentTextColor(Color.parseColor("#b4b4b4"));
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改面积，请联系客服修改");
            }
        });

        // The contact is locked here, yet its text is still required by validateAndFill and sent
        // in submitUpdate.
        contactEdit.setEditable(false);
        contactEdit.setTextColor(Color.parseColor("#b4b4b4"));
        contactEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改联系人，请联系客服修改");
            }
        });
        styleTextView(phoneView);
        phoneView.setGotoArrowVisivility(false);
        phoneView.setContentTextColor(Color.parseColor("#b4b4b4"));
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改手机号码，请联系客服修改");
            }
        });
        // Other phone takes digits only, up to 11; bindOpportunity later hides it when empty or
        // locks it when filled.
        styleEditText(otherPhoneEdit);
        otherPhoneEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        otherPhoneEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Description shows on a single line; its full text is edited elsewhere through the click
        // handler.
        styleTextView(descView);
        descView.getContentTextView().setSingleLine();

        // Facilities, contract period and business type stay editable through pickers bound to
        // their views.
        styleTextView(propertyMatingView);
        propertyMatingHelper = new FacilitiesPicker(getActivity(), propertyMatingView);

        styleTextView(contractLimitView);
        contractHelper = new ContractPeriodSelector(getActivity(), contractLimitView);

        styleTextView(businessTypeView);
        businessTypeHelper = new BusinessTypePicker(getActivity(), businessTypeView);

        styleTextView(preferredTypeView);
        preferredTypeView.setGotoArrowVisivility(false);
        preferredTypeView.setContentTextColor(Color.parseColor("#b4b4b4"));
        preferredTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改首选类型，请联系客服修改");
            }
        });
        preferredTypeHelper = new PreferredTypeSelector(null, null);
        // Door width allows up to 5 characters through DecimalInputFilter(2, 2) and shows a unit
        // label after the value.
        styleEditText(doorWideEdit);
        doorWideEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        doorWideEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5),
                new DecimalInputFilter(2, 2)});
        doorWideEdit.setUnitVisibility(true);
        doorWideEdit.setUnit(getResources().getString(R.string.xw_unit_mi));
        // Brand name is one line of at most 15 characters, sent trimmed.
        styleEditText(brandNameEdit);
        brandNameEdit.getContentEditText().setSingleLine();
        brandNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    private void bindListeners() {
        // Switching rent choice only toggles the rent layout; the rent texts are kept and read
        // again only if the range option is checked.
        rentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbutton1) {
                    rentLayout.setVisibility(View.GONE);
                } else {
                    rentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        seeMoreButton.setOnClickListener(this);
        // Runs the toggle once at startup, so moreInfoLayout starts in the opposite visibility to
        // its layout file, with the matching button label.
        seeMoreButton.performClick();
        descView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * 获取城市信息
     */
    private void loadCity() {
        // City comes from the account's location when present, otherwise from its city id, and
        // only in that second case is the phone filled. bindOpportunity later replaces the city
        // and the phone with the opportunity's own.
        userInfo = AccountController.getInstance().getCurrentAccount();
        if (userInfo.hasLocation()) {
            cityId = userInfo.getLocation().cityId;
        } else {
            cityId = userInfo.getCityId();
            phoneView.setContentText(userInfo.getPhone());
        }
        // The city name is looked up from the district manager by cityId.
        cityName = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId).getCity().getName();
        cityView.setContentText(cityName);
    }


    /**
     * 加载开店商圈数据
     */
    private void bindOpportunity(DynamicOpportunityData opportunity) {
        // Both area edits and the read-only range come from sitingInfo; for example a minArea of
        // 50 and a maxArea of 120 give "50-120" followed by the area unit.
        minAreaEdit.setText(opportunity.getSitingInfo().minArea + "");
        maxAreaEdit.setText(opportunity.getSitingInfo().maxArea + "");
        String area = opportunity.getSitingInfo().minArea + "-" + opportunity.getSitingInfo().maxArea + getString(R.string.xw_unit_area);
        areaView.setContentText(area);

        // Any positive min or max rent checks rbutton2, which through the radio listener shows the
        // rent layout; otherwise rbutton1 hides it. The rent texts are filled either way.
        if (opportunity.getMinRent().floatValue() > 0 || opportunity.getMaxRent().floatValue() > 0) {
            rentRadioGroup.check(R.id.rbutton2);
        } else {
            rentRadioGroup.check(R.id.rbutton1);
        }
        minRentEdit.setText(opportunity.getMinRent().toString());
        maxRentEdit.setText(opportunity.getMaxRent().toString());
        if (null != rentUnitHelper) {
            int unit = opportunity.getRentUnit();
            // The rent unit is applied only for values of 0 or more, and the unit label is
            // refreshed from its name resource.
            if (unit >= 0) {
                rentUnitHelper.setRentUnit(RentUnit.fromValue(unit));
                rentUnitView.setText(rentUnitHelper.getRentUnit().getNameRes());
            }
        }

        // The opportunity's city replaces the one loadCity chose.
        cityId = opportunity.getCityId();
        cityView.setContentText(opportunity.getCityName());

        districtView.setContentText(opportunity.getDistrictName());
        // Each district item contributes one entry: its area when the area is null or has a
        // positive id, otherwise its city. For example an item whose area id is 0 adds its city
        // instead.
        if (null != districtHelper) {
            ArrayList<District> districts = new ArrayList<District>();
            for (int i = 0; i < opportunity.districtItems.size(); i++) {
                // 区域Id无效时使用所属城市
                if (null == opportunity.districtItems.get(i).getArea() || opportunity.districtItems.get(i).getArea().getId() > 0) {
                    districts.add(opportunity.districtItems.get(i).getArea());
                } else {
                    districts.add(opportunity.districtItems.get(i).getCity());
                }
            }
            districtHelper.setDistricts(districts);
        }
        if (null != industryHelper) {
            // Industry is restored only when the opportunity has a category collection; the second
            // level becomes the sub category that validation requires.
            BizCategoryCollection collection = opportunity.getBizCategories();
            if (collection != null) {
                industryHelper.setSubCategory(collection.getSecondCategory());
                industryHelper.setSuperCategory(collection.getFirstCategory());
            }
        }
        industryView.setContentText(opportunity.getIndustryName());
        contactEdit.setText(opportunity.getContactName());
        phoneView.setContentText(opportunity.getContactMobile());
        // Other contact is hidden when empty; when present it is shown, locked, greyed and toasts
        // on tap like the other read-only fields.
        if (TextUtils.isEmpty(opportunity.getOtherContact())) {
            otherPhoneEdit.setVisibility(View.GONE);
        } else {
            otherPhoneEdit.setVisibility(View.VISIBLE);
            otherPhoneEdit.setContentText(opportunity.getOtherContact());
            otherPhoneEdit.getContentEditText().setEditable(false);
            otherPhoneEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
            otherPhoneEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您不能修改其他手机，请联系客服修改");
                }
            });
        }
        descView.setContentText(opportunity.getDescription());
        if (null != propertyMatingHelper) {
            // Facility values are mapped one by one through PropertyMating.fromValue; an empty or
            // null array leaves the picker's selection untouched.
            int[] ids = opportunity.getSitingInfo().facilities;
            if (null != ids && ids.length > 0) {
                List<PropertyMating> mates = new ArrayList<PropertyMating>();
                for (int i = 0; i < ids.length; i++) {
                    mates.add(PropertyMating.fromValue(ids[i]));
                }
                propertyMatingHelper.setSelectedFacilities(mates);
            }
        }
        propertyMatingView.setContentText(opportunity.getFacilitiesText(getActivity(), true));
        // The label is set from ContractPeriod.fromValue even for 0, but the selector is only set
        // for a period above 0.
        ContractPeriod limit = ContractPeriod.fromValue(opportunity.getContractPeriod());
        contractLimitView.setContentText(getString(limit.getNameRes()));
        if (null != contractHelper) {
            int stage = opportunity.getContractPeriod();
            if (stage > 0) {
                contractHelper.setContractPeriod(ContractPeriod.fromValue(stage));
            }
        }
        // Business type follows the same rule: the label is always set and the picker only for
        // values above 0.
        businessTypeView.setContentText(getString(BusinessType.fromValue(opportunity.getSitingInfo().industryType).getNameRes()));
        if (null != businessTypeHelper) {
            int type = opportunity.getSitingInfo().industryType;
            if (type > 0) {
                businessTypeHelper.setSelected(BusinessType.fromValue(type));
            }
        }
        // Preferred type's holder is set for values of 0 or more, matching the check used on
        // restore.
        preferredTypeView.setContentText(getString(PreferredType.fromValue(opportunity.getSitingInfo().type).getNameRes()));
        if (null != preferredTypeHelper) {
            int type = opportunity.getSitingInfo().type;
            if (type >= 0) {
                preferredTypeHelper.setSelected(PreferredType.fromValue(type));
            }
        }
        // Door width, brand name and title are copied into their editable fields.
        doorWideEdit.setContentText("" + opportunity.getDoorWidth());
        brandNameEdit.setContentText(opportunity.getSitingInfo().brandName);
        titleEdit.setContentText(opportunity.getTitle());
    }

    /**
     * 统一设置EditText风格
     */
    private void styleEditText(LeftLabelEditText editText) {
        editText.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        editText.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        editText.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        editText.setSeparateLineVisibility(true);
    }

    /**
     * 统一TextView的样式风格
     */
    private void styleTextView(LeftLabelTextView view) {
        view.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        view.setSeparateLineVisibility(true);
        view.setTriangleVisibility(false);
        view.setGotoArrowVisivility(true);
        view.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a click, validation or submit is caught and only printed, so the
        // screen stays open with no message.
        try {
            switch (v.getId()) {
                case R.id.tv_commit:
                    // validateAndFill returns true when a check failed and a toast was shown, so
                    // the update is sent only on false.
                    sitingBean = new SitingOpportunityBean();
                    if (!validateAndFill(sitingBean)) {
                        Logger.error(sitingBean.toJson());
                        submitUpdate();
                    }
                    break;
                case R.id.mLLTVCity:
                    ShopController.getInstance().selectCity(this, RequestCode.REQUEST_SELECT_CITY);
                    break;
                // Opens the description editor with the current text; onActivityResult reads the
                // edited text back from the "desc" extra.
                case R.id.mLLTVDesc:
                    ApplyController.getInstance().editDescription(this, 2, descView.getContent());
                    break;
                case R.id.xwm_publish_transfer_see_more:
                    // Flips moreInfoLayout and keeps the button label in step with it.
                    if (moreInfoLayout.getVisibility() == View.VISIBLE) {
                        seeMoreButton.setText(R.string.xwm_publish_show_more);
                        moreInfoLayout.setVisibility(View.GONE);
                    } else {
                        moreInfoLayout.setVisibility(View.VISIBLE);
                        seeMoreButton.setText(R.string.xwm_publish_hide_more);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检验数据
     */
    private boolean validateAndFill(SitingOpportunityBean sbean) {
        boolean isWrong = false;
        // Empty text or exactly "0" is rejected here; text such as "00" passes and parses to 0.
        if (minAreaEdit.getText().length() <= 0 || "0".equals(minAreaEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_min_area_empty_hint);
            return true;
        }
        if (maxAreaEdit.getText().length() <= 0 || "0".equals(maxAreaEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_max_area_empty_hint);
            return true;
        }
        int minArea = 0, maxArea = 0;
        // If parsing fails, both areas stay 0 and the min-not-above-max check still runs.
        try {
            minArea = Integer.parseInt(minAreaEdit.getText().toString());
            maxArea = Integer.parseInt(maxAreaEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal areas are allowed; for example 120 and 50 are rejected.
        if (minArea > maxArea) {
            showTopToast(R.string.xwm_publish_area_hint);
            return true;
        }
        BigDecimal min = new BigDecimal("0");
        BigDecimal max = new BigDecimal("0");
        if (rentRadioGroup.getCheckedRadioButtonId() == R.id.rbutton1) {
            sbean.setMinRent(0L);
            sbean.setMaxRent(0L);
        } else {
            // Both rents must be non-empty and not exactly "0"; text that fails BigDecimal parsing
            // is logged and treated as 0.
            if (minRentEdit.getText().length() <= 0 || "0".equals(minRentEdit.getText().toString().trim())) {
                showTopToast(R.string.xwc_publish_min_rent_empty_hint);
                return true;
            }
            if (maxRentEdit.getText().length() <= 0 || "0".equals(maxRentEdit.getText().toString().trim())) {
                showTopToast(R.string.xwc_publish_max_rent_empty_hint);
                return true;
            }
            try {
                min = new BigDecimal(minRentEdit.getText().toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                max = new BigDecimal(maxRentEdit.getText().toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
            // For example a min of 5000 and a max of 3000 is rejected, while equal values pass.
            if (min.compareTo(max) > 0) {
                showTopToast(R.string.xwm_publish_rent_hint);
                return true;
            }
            sbean.setMinRentFixed(min);
            sbean.setMaxRentFixed(max);
            if (null != rentUnitHelper && null != rentUnitHelper.getRentUnit() && rentUnitHelper.getRentUnit().getValue() >= 0) {
                sbean.setRentMeasure(rentUnitHelper.getRentUnit().getValue());
            }
        }
        // At least one district id must be selected.
        if (null == districtHelper || null == districtHelper.getSelectedIds() || districtHelper.getSelectedIds().length <= 0) {
            showTopToast(R.string.xwm_shop_district_hint);
            return true;
        }

        // The industry's sub category needs a positive id.
        if (null == industryHelper || industryHelper.getSubCategory().getId() <= 0) {
            showTopToast(R.string.xwm_choose_industry_preference_hint);
            return true;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            showTopToast(R.string.xwm_publish_trasfer_contact_empty_hint);
            return true;
        }
        if (TextUtils.isEmpty(phoneView.getContent().trim())) {
            showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
            return true;
        }
        // The phone must be non-empty and must pass Validator.isPhoneNumber. It comes from the
        // read-only phone view.
        if (!Validator.isPhoneNumber(phoneView.getContent().trim())) {
            showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
            return true;
        }
        // Description must be between 1 and 1000 characters after trimming.
        if (!Validator.checkLength(descView.getContent().trim(), 1, 1000)) {
            showTopToast(R.string.xwm_publish_siting_desc_empty_hint);
            return true;
        }

        // Type defaults to 1 and is replaced below only by a preferred type above 0.
        sbean.setMinArea(minArea);
        sbean.setMaxArea(maxArea);
        sbean.setDistrictIds(districtHelper.getSelectedIds());
        sbean.setType(1);

        if (null != industryHelper) {
            sbean.setIndustryId(industryHelper.getSubCategory().getId());
        }
        //设置其他手机联系方式
        sbean.setOtherContact(otherPhoneEdit.getContent().trim());
        // The facilities array is passed as the picker returns it.
        if (null != propertyMatingHelper.getSelectedFacilities()) {
            sbean.setFacilities(propertyMatingHelper.getSelectedFacilities());
        }
        // Contract period is sent only when chosen with a positive value.
        ContractPeriod limit = contractHelper.getContractPeriod();
        if (null != contractHelper && null != limit && limit.getValue() > 0) {
            sbean.setContractPeriod(limit.getValue());
        }

        // Business type is sent as industryType only when its value is above 0.
        if (null != businessTypeHelper.getSelected() && businessTypeHelper.getSelected().getValue() > 0) {
            sbean.setIndustryType(businessTypeHelper.getSelected().getValue());
        }
        if (null != preferredTypeHelper.getSelected() && preferredTypeHelper.getSelected().getValue() > 0) {
            sbean.setType(preferredTypeHelper.getSelected().getValue());
        }
        if (!TextUtils.isEmpty(doorWideEdit.getContent().trim())) {
            int doorWide = 0;
            try {
                // Door width is sent in hundredths as an int, for example "2.5" becomes 250 and
                // "99.99" becomes 9999 (digits past two places are cut off). Unparseable text sends 0.
                doorWide = BigDecimal.valueOf(Double.parseDouble(doorWideEdit.getContent().trim())).movePointRight(2).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sbean.setDoorWidth(doorWide);
        }
        // Brand name is always set, trimmed, even when empty.
        sbean.setBrandName(brandNameEdit.getContent().trim());
        // isWrong is never changed, so reaching this line returns false and lets the commit
        // proceed.
        return isWrong;
    }

    /**
     * 发布投放商圈
     */
    private void submitUpdate() {
        // Sends only for a known id. It adds contact and description when non-empty and always
        // adds the title to the bean JSON before calling updateOpportunity. A JSONException is
        // printed and the update is still sent.
        if (opportunityId > 0) {
            JSONObject jsonObject = sitingBean.toJson();
            try {
                if (!TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                    jsonObject.putOpt("contact", contactEdit.getText().toString().trim());
                }
                jsonObject.putOpt("title", titleEdit.getContent().trim());
                if (!TextUtils.isEmpty(descView.getContent().trim())) {
                    jsonObject.putOpt("description", descView.getContent().trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OpportunityController.getInstance().updateOpportunity(opportunityId, jsonObject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode.REQUEST_SELECT_CITY == requestCode) {
            if (RequestCode.RESULT_CITY_SELECTED == resultCode) {
                int id = data.getIntExtra("city_id", 0);
                if (id != cityId) {
                    cityId = id;
                    String name = data.getStringExtra("city_name");
                    cityView.setContentText(name);
                }
            }
        } else if (ExtraKeys.REQUEST_CODE_DESCRIPTION == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                String desc = data.getStringExtra("desc");
                descView.setContentText(desc);
            }
        }
    }
}
