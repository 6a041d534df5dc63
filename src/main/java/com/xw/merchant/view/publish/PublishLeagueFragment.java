/*
 * Collects a league listing (contact name, phone, city, suitable industries, requirement text and
 * a minimum–maximum investment range), validates it and submits it through LeagueController. View
 * creation styles and limits the inputs, then pre-fills the city, and sometimes the phone, from
 * the current account; a saved instance state later replaces the city and industries. Clicks open
 * a city picker or a description editor, whose results come back through onActivityResult, or run
 * submit. The League_Create result either opens the publish-success screen and closes this
 * activity, or, for one specific error code, starts phone verification, whose OK result also
 * closes the activity.
 */
package com.xw.merchant.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.publish.LeagueBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.picker.SuitableIndustryPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布联盟页面
 */
public class PublishLeagueFragment extends BaseViewFragment implements View.OnClickListener {
    // User Name
    @ViewInject(R.id.mLLETUserName)
    protected LeftLabelEditText userNameEdit;
    // CellPhone Number
    @ViewInject(R.id.mLLETPhone)
    protected LeftLabelEditText phoneEdit;
    // City
    @ViewInject(R.id.mLLTVCity)
    protected LeftLabelTextView cityView;
    // Suitable Industry
    @ViewInject(R.id.mLLTVIndustry)
    protected LeftLabelTextView industryView;
    // 投资要求
    @ViewInject(R.id.mLLTVRequirement)
    protected LeftLabelTextView requirementView;
    // 最低投资额
    @ViewInject(R.id.mETMinInvestment)
    protected EditText minInvestmentEdit;
    // 最高投资额
    @ViewInject(R.id.mETMaxInvestment)
    protected EditText maxInvestmentEdit;
    // commit button
    @ViewInject(R.id.tv_commit)
    protected TextView commitView;

    /**
     * Created in initViews and bound to industryView; it holds the selected industries that
     * validate reads and onSaveInstanceState stores.
     */
    protected SuitableIndustryPicker industryPicker;
    protected FragmentActivity activity;
    /**
     * Rebuilt on every submit and filled by validate only when every check passes.
     */
    protected LeagueBean leagueBean;
    protected AccountData userData;
    /**
     * -1 means no city; validate rejects any id below 0, so the form cannot submit until
     * loadCityInfo, restored state or the city picker sets one.
     */
    protected int cityId = -1;
    protected String cityName;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_publish_league);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater paramLayoutInflater,
                                    ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.xwm_frag_publish_league, paramViewGroup, false);
        // initViews must run before the other two, since they use the views and the activity field
        // it assigns.
        initViews(view);
        bindClickListeners();
        loadCityInfo();
        return view;
    }

    protected void initViews(View view) {
        // Injection fills the annotated fields; the findViewById calls below assign the same views
        // again.
        ViewUtils.inject(this, view);
        activity = getActivity();
        userNameEdit = (LeftLabelEditText) view.findViewById(R.id.mLLETUserName);
        phoneEdit = (LeftLabelEditText) view.findViewById(R.id.mLLETPhone);
        cityView = (LeftLabelTextView) view.findViewById(R.id.mLLTVCity);
        industryView = (LeftLabelTextView) view.findViewById(R.id.mLLTVIndustry);
        requirementView = (LeftLabelTextView) view.findViewById(R.id.mLLTVRequirement);
        minInvestmentEdit = (EditText) view.findViewById(R.id.mETMinInvestment);
        maxInvestmentEdit = (EditText) view.findViewById(R.id.mETMaxInvestment);
        commitView = (TextView) view.findViewById(R.id.tv_commit);
    	/* common style info for EditText */
        styleEditText(userNameEdit);
        // Android's LengthFilter caps the name at 12 characters as it is typed; validate only
        // checks that it is not empty.
        userNameEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(12)});

        styleEditText(phoneEdit);
        // Digits-only keyboard and an 11-character cap; the number's format is checked later with
        // MoneyFormatter.isPhoneNumber in validate.
        phoneEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(11)});
        /* style info for all */
        styleTextView(cityView);
        styleTextView(industryView);
        // The default selection is the full category list from ComponentFactory;
        // onViewCreatedComplete may replace it with a saved selection.
        industryPicker = new SuitableIndustryPicker(activity, industryView);
        industryPicker.setSelectedIndustries(ComponentFactory.getInstance().getBizCategories());
        minInvestmentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Each amount allows at most 7 characters in total, with DecimalInputFilter applied as
        // well; text that still fails to parse is treated as 0 by validate.
        minInvestmentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new DecimalInputFilter(4, 2)});
        maxInvestmentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxInvestmentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new DecimalInputFilter(4, 2)});
        styleTextView(requirementView);
        requirementView.getContentTextView().setSingleLine();
    }

    protected void bindClickListeners() {
        // Only the city row, the requirement row and the commit button are routed to onClick.
        cityView.setOnClickListener(this);
        requirementView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    protected void loadCityInfo() {
        userData = AccountController.getInstance().getCurrentAccount();
        // A shop's city takes precedence over the account's own city; the phone field is
        // pre-filled only in the no-shop branch, and only when the account has a phone.
        if (userData.hasShop()) {
            cityId = userData.getCurrentShop().cityId;
        } else {
            cityId = userData.getCityId();
            if (userData.hasPhone()) {
                phoneEdit.setContentText(userData.getPhone());
            }
        }
        // cityName is kept in a field so onSaveInstanceState can store it next to cityId.
        cityName = ComponentFactory.getInstance().getCityManager().getCityInfo(cityId).getCity().getName();
        cityView.setContentText(cityName);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to League_Create results, which the two update methods below handle.
        registerControllerAction(LeagueController.getInstance(), ActionCode.League_Create);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle paramBundle, Object obj) {
        super.onViewCreatedComplete(view, paramBundle, obj);
        // A non-null bundle carries the values written by onSaveInstanceState; its city and
        // industries overwrite those set during view creation.
        if (paramBundle != null) {
            cityId = paramBundle.getInt("city_id");
            cityName = paramBundle.getString(ExtraKeys.CITY_NAME);
            cityView.setContentText(cityName);
            if (industryPicker != null) {
                int[] IndustryIds = paramBundle.getIntArray("SUITABLE_INDUSTRY_ID");
                if (IndustryIds != null && IndustryIds.length > 0) {
                    // The names list runs parallel to the ids array: onSaveInstanceState writes
                    // both in the same order from one list, so index i of each describes the same
                    // category.
                    ArrayList<String> IndustryNames = paramBundle.getStringArrayList("SUITABLE_INDUSTRY_NAME");
                    List<BizCategory> industry = new ArrayList<BizCategory>();
                    for (int i = 0; i < IndustryIds.length; i++) {
                        industry.add(new BizCategory(IndustryIds[i], IndustryNames.get(i)));
                    }
                    industryPicker.setSelectedIndustries(industry);
                }
            }
        }
        showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData, Bundle paramBundle) {
        // The loading dialog from submit is hidden before the null check, so an empty response
        // does not leave it on screen.
        if (ActionCode.League_Create.equals(actionType)) {
            super.hideLoadingDialog();
            if (responseData == null)
                return;
            if (responseData instanceof TryServiceResult) {
                Logger.debug("发布成功");
                // The returned id is handed to the success screen, then finishActivity closes this
                // form.
                int apply_id = ((TryServiceResult) responseData).getId();
                ApplyController.getInstance().startPublishSuccess(activity, apply_id);
                finishActivity();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle paramBundle) {
        if (ActionCode.League_Create.equals(actionType)) {
            super.showNormalView();
            hideLoadingDialog();
            // This one error code routes to phone verification with the trimmed phone; every other
            // failure is only shown as a toast and the form keeps its input.
            if ((-29782) == errorInfo.getCode()) {
                ApplyController.getInstance().startPhoneVerify(this, phoneEdit.getContent().trim());
            } else {
                showToast(errorInfo);
            }
        }
    }

    /**
     * Shared look for the labelled inputs: gray label, gray unit, layout-colored separator line
     * made visible.
     */
    protected void styleEditText(LeftLabelEditText editText) {
        editText.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        editText.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        editText.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        editText.setSeparateLineVisibility(true);
    }

    /**
     * Row style for tap-to-open fields: the triangle is hidden and a right arrow icon is shown
     * instead.
     */
    protected void styleTextView(LeftLabelTextView textView) {
        textView.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        textView.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        textView.setSeparateLineVisibility(true);
        textView.setTriangleVisibility(false);
        textView.setGotoArrowVisivility(true);
        textView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    @Override
    public void onClick(View v) {
        // An exception from opening a screen or submitting is printed here rather than propagated
        // out of the click.
        try {
            switch (v.getId()) {
                case R.id.mLLTVCity:
                    ShopController.getInstance().selectCity(PublishLeagueFragment.this, RequestCode.SELECT_CITY);
                    break;
                case R.id.mLLTVRequirement:
                    // The current requirement text is passed as the editor's starting content; the
                    // REQUEST_EDIT_DESC branch of onActivityResult reads edited text from the
                    // "desc" extra.
                    ApplyController.getInstance().startDescriptionEdit(PublishLeagueFragment.this,
                            activity.getString(R.string.xwm_publish_league_requirement),
                            activity.getString(R.string.xwm_publish_league_requirement_hint),
                            requirementView.getContent(), 300, 0, true);
                    break;
                case R.id.tv_commit:
                    submit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void submit() {
        // A new bean per attempt keeps values from an earlier attempt out of this one.
        leagueBean = new LeagueBean();
        // 验证所有项不能为空
        if (!validate(leagueBean)) {
            // validate returns false only when every check passed; the loading dialog shown here
            // is hidden again by the League_Create success or fail handler.
            showLoadingDialog();
            // Phone and name are sent as separate arguments next to the bean's JSON.
            LeagueController.getInstance().createLeague(phoneEdit.getContent().trim(),
                    userNameEdit.getContent().trim(), leagueBean.toJson());
        }
    }

    protected boolean validate(LeagueBean leagueBean) {
        // true means a check failed; only the last branch sets false. Checks run in order and stop
        // at the first failure, so a single toast is shown per attempt.
        boolean result = true;
        // 姓名不能为空，输入长度<=12
        if (userNameEdit.getContent().length() <= 0) {
            showTopToast(R.string.xwm_publish_league_username_empty_hint);
            result = true;
            // 手机号为空
        } else {
            String phoneNumber = phoneEdit.getContent().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
                result = true;
                // 手机号格式不正确
            } else if (!MoneyFormatter.isPhoneNumber(phoneEdit.getContent().trim())) {
                showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
                result = true;
            } else if (cityId < 0) {// 所在城市不正确（id<0）
                showTopToast(R.string.xwm_publish_league_city_empty_hint);
                result = true;
                // 适合品类为空
            } else {
                // A null or empty selection from the picker blocks submission.
                int[] industryIds = industryPicker.getSelectedIndustryIds();
                if (industryIds == null || industryIds.length <= 0) {
                    showTopToast(R.string.xwm_publish_league_industry_empty_hint);
                    result = true;
                } else if (minInvestmentEdit.getText().length() <= 0) {
                    showTopToast(R.string.xwm_publish_league_min_investment_empty_hint);
                    result = true;
                    // 最高投资为空
                } else if (maxInvestmentEdit.getText().length() <= 0) {
                    showTopToast(R.string.xwm_publish_league_max_investment_empty_hint);
                    result = true;
                } else {
                    BigDecimal minInvestment;
                    try {
                        // Text that passes the input filters but that BigDecimal cannot parse,
                        // such as a lone ".", is logged and treated as 0.
                        minInvestment = new BigDecimal(minInvestmentEdit.getText().toString());
                    } catch (Exception e) {
                        Logger.logException(e);
                        minInvestment = new BigDecimal("0");
                    }
                    BigDecimal maxInvestment;
                    try {
                        maxInvestment = new BigDecimal(maxInvestmentEdit.getText().toString());
                    } catch (Exception e) {
                        Logger.logException(e);
                        maxInvestment = new BigDecimal("0");
                    }
                    // 最低投资大于最高投资
                    if (minInvestment.compareTo(maxInvestment) > 0) {
                        showTopToast(R.string.xwm_publish_league_investment_hint);
                        result = true;
                    } else {
                        result = false;
                        // Values are copied only after every check has passed; the requirement
                        // text is not validated and may be empty.
                        leagueBean.setName(userNameEdit.getContent());
                        leagueBean.setCityId(cityId);
                        // When called from submit, this.leagueBean and the parameter are the same
                        // object, so both forms of access fill one bean.
                        this.leagueBean.setMinInvestmentFixed(minInvestment);
                        this.leagueBean.setMaxInvestmentFixed(maxInvestment);
                        leagueBean.setRequestment(requirementView.getContent().trim());
                        leagueBean.setIndustryIds(industryIds);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches a request code and then a result code; any other combination leaves
        // the fields unchanged.
        if (RequestCode.SELECT_CITY == requestCode) {
            if (RequestCode.SELECT_CITY_RESULT == resultCode) {
                // Falls back to 0 when the extra is absent. The label and cityName update only
                // when the id changes.
                int _cityId = data.getIntExtra("city_id", 0);
                if (_cityId != cityId) {
                    cityId = _cityId;
                    cityName = data.getStringExtra("city_name");
                    cityView.setContentText(cityName);
                }
            }
        } else if (ExtraKeys.REQUEST_EDIT_DESC == requestCode) {
            // A cancelled or data-less result keeps the previous requirement text.
            if (Activity.RESULT_OK == resultCode && data != null) {
                String desc = data
                        .getStringExtra("desc");
                requirementView.setContentText(desc);
            }
        } else if (ExtraKeys.REQUEST_VERIFY_PHONE == requestCode) {
            // A successful phone verification closes the whole activity without submitting again.
            if (Activity.RESULT_OK == resultCode) {
                finishActivity();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewCreatedComplete; getInt there returns 0 if
        // "city_id" is absent.
        outState.putInt("city_id", cityId);
        outState.putString(ExtraKeys.CITY_NAME, cityName);
        if (industryPicker != null) {
            if (industryPicker.getSelectedIndustries() != null) {
                List<BizCategory> industry = industryPicker.getSelectedIndustries();
                ArrayList<String> Industry = new ArrayList<String>();
                // Names and ids are written as two parallel collections in list order; an empty
                // selection writes two empty collections, which the restore step skips because it
                // requires at least one id.
                int[] IndustryIds = new int[industry.size()];
                for (int i = 0; i < industry.size(); i++) {
                    Industry.add(industry.get(i).getName());
                    IndustryIds[i] = industry.get(i).getId();
                }
                outState.putIntArray("SUITABLE_INDUSTRY_ID", IndustryIds);
                outState.putStringArrayList("SUITABLE_INDUSTRY_NAME", Industry);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
