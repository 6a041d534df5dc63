/*
 * Displays the details of a loan application from a LoanResultDetailInfoViewData passed in the
 * activity parameters under "key_data". onCreate loads that object, onSaveInstanceState stores it
 * again under the same key, and onViewCreatedComplete hands it to showResultDetail once
 * injectViews has bound the views. showResultDetail fills each labelled row, hides rows whose
 * value is empty, picks address labels by occupation, hides all status sections, and gives the
 * call button the recommender's name and phone. No controller actions are registered, so the
 * response callbacks stay empty.
 */
package com.xw.merchant.view.loan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;

/**
 * 贷款-贷款结果
 */
public class LoanApplyResultFragment extends BaseViewFragment {
    //基本信息View
    private TextView amount;
    private TextView period;
    private TextView time;
    private TextView realName;
    private TextView mobile;
    private TextView gender;
    private TextView contactAddress;
    private TextView cardNo;
    private TextView wechatNo;
    private TextView referee;
    private TextView refereeMobile;
    private TextView occupationalIdentity;
    private TextView purpose;
    private TextView enterpriseName;
    private TextView enterpriseNameTitle;
    private TextView operatingAddress;
    private TextView operatingAddressTitle;
    private TextView monthAverageIncome;
    private TextView basicInformation;
    private CallPhoneButton callPhoneButton;

    /**
     * Status sections and their title row; showResultDetail hides every one of them whatever the
     * data holds.
     */
    private RelativeLayout titleStatusLayout;
    private LinearLayout auditedLayout;
    private LinearLayout grantLoansLayout;
    private LinearLayout unsuccessfulLayout;
    private LinearLayout abandonLayout;

    /**
     * Row containers paired with the TextViews above; each row is shown or set GONE as a whole,
     * depending on whether its value is empty.
     */
    private LinearLayout amountLayout;
    private LinearLayout periodLayout;
    private LinearLayout timeLayout;
    private LinearLayout realNameLayout;
    private LinearLayout mobileLayout;
    private LinearLayout genderLayout;
    private LinearLayout contactAddressLayout;
    private LinearLayout cardNoLayout;
    private LinearLayout wechatNoLayout;
    private LinearLayout refereeLayout;
    private LinearLayout refereeMobileLayout;
    private LinearLayout occupationalIdentityLayout;
    private LinearLayout purposeLayout;
    private LinearLayout enterpriseNameLayout;
    private LinearLayout operatingAddressLayout;
    private LinearLayout monthAverageIncomeLayout;
    private LinearLayout basicInformationTitleLayout;
    private LinearLayout basicInformationLayout;

    /**
     * 结果数据
     */
    private LoanResultDetailInfoViewData resultData;
    /**
     * Assigned from getActivity() both in onCreate and again in injectViews.
     */
    private Activity activity;

    private String codeNone = "0000";
    private String codeAudited = "0003";
    private String codeGrantLoans = "0007";
    private String codeUnsuccessful = "0008";
    private String codeAbandon = "0015";

    /**
     * 职员身份
     */
    private String occupationEmployee = "上班族";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = this.getActivityParamBundle();
        if (bundle != null) {
            resultData = bundle.getParcelable("key_data");
        }
        // Activity parameters are read first and a saved state, when present, replaces them, so
        // after recreation the saved copy wins even if the activity bundle still holds one.
        if (savedInstanceState != null) {
            resultData = savedInstanceState.getParcelable("key_data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving resultData under the same key that onCreate reads lets the detail survive
        // recreation without another request.
        outState.putParcelable("key_data", resultData);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());
        titleBar.setTitle(getString(R.string.xwm_loan_my_loan_title));
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views must be bound here before onViewCreatedComplete
        // calls showResultDetail, which writes to all of them.
        View rootView = inflater.inflate(R.layout.xwm_frag_loan_apply_result, null);
        injectViews(rootView);
        initData();
        return rootView;
    }

    private void injectViews(View rootView) {
        activity = getActivity();
        amount = (TextView) rootView.findViewById(R.id.tv_loan_apply_amount);
        period = (TextView) rootView.findViewById(R.id.tv_loan_apply_period);
        time = (TextView) rootView.findViewById(R.id.tv_loan_apply_time);
        realName = (TextView) rootView.findViewById(R.id.tv_loan_real_name);
        mobile = (TextView) rootView.findViewById(R.id.tv_loan_mobile);
        gender = (TextView) rootView.findViewById(R.id.tv_loan_gender);
        contactAddress = (TextView) rootView.findViewById(R.id.tv_loan_contact_address);
        cardNo = (TextView) rootView.findViewById(R.id.tv_loan_card_no);
        wechatNo = (TextView) rootView.findViewById(R.id.tv_loan_wechat_no);
        referee = (TextView) rootView.findViewById(R.id.tv_loan_referee);
        refereeMobile = (TextView) rootView.findViewById(R.id.tv_loan_referee_mobile);
        occupationalIdentity = (TextView) rootView.findViewById(R.id.tv_loan_occupational_identity);
        enterpriseNameTitle = (TextView) rootView.findViewById(R.id.tv_loan_enterprise_name_title);
        purpose = (TextView) rootView.findViewById(R.id.tv_loan_purpose);
        enterpriseName = (TextView) rootView.findViewById(R.id.tv_loan_enterprise_name);
        operatingAddress = (TextView) rootView.findViewById(R.id.tv_loan_operating_address);
        operatingAddressTitle = (TextView) rootView.findViewById(R.id.tv_loan_operating_address_title);
        monthAverageIncome = (TextView) rootView.findViewById(R.id.tv_loan_month_average_income);
        basicInformation = (TextView) rootView.findViewById(R.id.tv_basic_information);
        // callPhoneButton is given the recommender's name and number later by showResultDetail.
        callPhoneButton = (CallPhoneButton) rootView.findViewById(R.id.btn_callphone);

        //状态View
        titleStatusLayout=(RelativeLayout)rootView.findViewById(R.id.rl_title_status);
        auditedLayout = (LinearLayout) rootView.findViewById(R.id.ll_status_audited);
        grantLoansLayout = (LinearLayout) rootView.findViewById(R.id.ll_status_grant_loans);
        unsuccessfulLayout = (LinearLayout) rootView.findViewById(R.id.ll_status_unsuccessful);
        abandonLayout = (LinearLayout) rootView.findViewById(R.id.ll_status_abandon);
        //基本信息的Layout
        amountLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_apply_amount);
        periodLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_apply_period);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_apply_time);
        realNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_real_name);
        mobileLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_mobile);
        genderLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_gender);
        contactAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_contact_address);
        cardNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_card_no);
        wechatNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_wechat_no);
        refereeLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_referee);
        refereeMobileLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_referee_mobile);
        occupationalIdentityLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_occupational_identity);
        purposeLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_purpose);
        enterpriseNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_enterprise_name);
        operatingAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_operating_address);
        monthAverageIncomeLayout = (LinearLayout) rootView.findViewById(R.id.ll_loan_month_average_income);
        basicInformationTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_basic_information_title);
        basicInformationLayout = (LinearLayout) rootView.findViewById(R.id.ll_basic_information);
    }



    private void initData() {
    }

    /**
     * Nothing is registered because this screen only displays data it was given and sends no
     * requests; the two update callbacks below stay empty for the same reason.
     */
    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreateResult) {
        // resultData must be set by this point: every row reads from it, so without "key_data" in
        // either bundle the first getter call in showResultDetail would fail.
        showResultDetail(resultData);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {

    }


    /**
     * 显示详细数据
     */
    private void showResultDetail(LoanResultDetailInfoViewData data) {
        // Each row follows the same rule: a non-empty value shows its row and sets the text, and
        // an empty or null value hides the whole row with GONE so it takes no space. Amount and
        // period get unit suffixes, e.g. "5000" shows as "5000元" and "12" as "12期".
        if (!TextUtils.isEmpty(data.getApplyAmount())) {
            amountLayout.setVisibility(View.VISIBLE);
            amount.setText(data.getApplyAmount() + "元");
        } else {
            amountLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getApplyPeriod())) {
            periodLayout.setVisibility(View.VISIBLE);
            period.setText(data.getApplyPeriod() + "期");
        } else {
            periodLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getCreateOrderDate())) {
            timeLayout.setVisibility(View.VISIBLE);
            time.setText(data.getCreateOrderDate());
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getCustName())) {
            realNameLayout.setVisibility(View.VISIBLE);
            realName.setText(data.getCustName());
        } else {
            realNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getPhone())) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobile.setText(data.getPhone());
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getGender())) {
            genderLayout.setVisibility(View.VISIBLE);
            gender.setText(data.getGender());
        } else {
            genderLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getAddress())) {
            contactAddressLayout.setVisibility(View.VISIBLE);
            contactAddress.setText(data.getAddress());
        } else {
            contactAddressLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getIdCard())) {
            cardNoLayout.setVisibility(View.VISIBLE);
            cardNo.setText(data.getIdCard());
        } else {
            cardNoLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getWechart())) {
            wechatNoLayout.setVisibility(View.VISIBLE);
            wechatNo.setText(data.getWechart());
        } else {
            wechatNoLayout.setVisibility(View.GONE);
        }
        // name and mobile collect the values passed to the call button at the end; this local
        // mobile is a String, separate from the mobile TextView field.
        String name = "";
        String mobile = "";
        // Unlike the other rows, the recommender row is never hidden: an empty recommender falls
        // back to the fixed name literal, and that same value goes to the call button.
        if (!TextUtils.isEmpty(data.getRecommender())) {
            refereeLayout.setVisibility(View.VISIBLE);
            referee.setText(data.getRecommender());
            name = data.getRecommender();
        } else {
            refereeLayout.setVisibility(View.VISIBLE);
            referee.setText("示例客服");
            name = "示例客服";
        }
        // The phone uses the same fallback: an empty recommender phone shows and passes on the
        // fixed number literal, so the call button always gets a non-empty number.
        if (!TextUtils.isEmpty(data.getRecommenderPhone())) {
            refereeMobileLayout.setVisibility(View.VISIBLE);
            mobile = data.getRecommenderPhone();
            refereeMobile.setText(data.getRecommenderPhone());
        } else {
            refereeMobileLayout.setVisibility(View.VISIBLE);
            refereeMobile.setText("13000000000");
            mobile = "13000000000";
        }

        Logger.error("///////////////////"+data.getOccupationIdentity());
        //职业身份
        if (!TextUtils.isEmpty(data.getOccupationIdentity())) {
            occupationalIdentityLayout.setVisibility(View.VISIBLE);
            occupationalIdentity.setText(data.getOccupationIdentity());
            Logger.error("///////////////////"+data.getCompanyAddress());
            if(occupationEmployee.equals(data.getOccupationIdentity())){
                enterpriseNameTitle.setText(getString(R.string.xwm_loan_unit_name));
                if(!TextUtils.isEmpty(data.getCompanyAddress())){
                    operatingAddressTitle.setText(getString(R.string.xwm_loan_unit_address));
                    operatingAddress.setText(data.getCompanyAddress());
                    operatingAddressLayout.setVisibility(View.VISIBLE);
                }else {
                    operatingAddressLayout.setVisibility(View.GONE);
                }
            }else {
                enterpriseNameTitle.setText(getString(R.string.xwm_loan_enterprise_name));
                if(!TextUtils.isEmpty(data.getBusinessAddress())){
                    operatingAddressTitle.setText(getString(R.string.xwm_loan_operating_address));
                    operatingAddress.setText(data.getBusinessAddress());
                    operatingAddressLayout.setVisibility(View.VISIBLE);
                }else {
                    operatingAddressLayout.setVisibility(View.GONE);
                }}
        } else {
            // With no occupation, the address row's visibility and the two title labels are not
            // changed here.
            occupationalIdentityLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getLoanPurpose())) {
            purposeLayout.setVisibility(View.VISIBLE);
            purpose.setText(data.getLoanPurpose());
        } else {
            purposeLayout.setVisibility(View.GONE);
        }
        // The company name row's visibility depends only on its own value, while its label was
        // already chosen above from the occupation.
        if (!TextUtils.isEmpty(data.getCompanyName())) {
            enterpriseNameLayout.setVisibility(View.VISIBLE);
            enterpriseName.setText(data.getCompanyName());
        } else {
            enterpriseNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getIncomeAvg())) {
            monthAverageIncomeLayout.setVisibility(View.VISIBLE);
            monthAverageIncome.setText(data.getIncomeAvg() + "元");
        } else {
            monthAverageIncomeLayout.setVisibility(View.GONE);
        }

        // The basic information title and body appear or hide together.
        if (!TextUtils.isEmpty(data.getBaseInfo())) {
            basicInformationLayout.setVisibility(View.VISIBLE);
            basicInformationTitleLayout.setVisibility(View.VISIBLE);
            basicInformation.setText(data.getBaseInfo());
        } else {
            basicInformationTitleLayout.setVisibility(View.GONE);
            basicInformationLayout.setVisibility(View.GONE);
        }

        // Status sections and their title row are hidden here every time, whatever state the data
        // holds.
        hideStatusLayouts();
        titleStatusLayout.setVisibility(View.GONE);

        // Runs after the recommender fallbacks, so name and mobile are never empty here;
        // showNormalView then reveals the filled content.
        callPhoneButton.setContactPhone(name, mobile);
        showNormalView();
    }

    /**
     * 隐藏状态的布局
     */
    private void hideStatusLayouts() {
        // Hides the four status sections; the caller hides titleStatusLayout separately.
        auditedLayout.setVisibility(View.GONE);
        grantLoansLayout.setVisibility(View.GONE);
        unsuccessfulLayout.setVisibility(View.GONE);
        abandonLayout.setVisibility(View.GONE);
    }
}
