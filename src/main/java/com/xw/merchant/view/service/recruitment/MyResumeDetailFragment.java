/*
 * Shows one resume's details and lets the merchant hire the candidate or reject them. onCreate
 * reads the resume id from the activity's parameter bundle. Once the view exists, the resume is
 * loaded with page type 2, and only a Resume_Get result carrying that page type is drawn, through
 * fillResumeData. "Not fit" opens a confirmation dialog whose negative button deletes the resume;
 * delete success closes the screen. Hire is handed to ResumeController with this fragment, and a
 * matching activity result refreshes the view. Other recruitments tied to the resume are listed by
 * the inner adapter.
 */
package com.xw.merchant.view.service.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.Education;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.Gender;
import com.xw.common.constant.Wages;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.protocolbean.recruitment.ListOtherByResumeItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;

public class MyResumeDetailFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_header)
    private CircleImageView headerImage;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;
    @ViewInject(R.id.tv_number)
    private TextView numberText;
    @ViewInject(R.id.tv_gender)
    private TextView genderText;
    @ViewInject(R.id.tv_dot1)
    private TextView dot1;
    @ViewInject(R.id.tv_age)
    private TextView ageText;
    @ViewInject(R.id.tv_dot2)
    private TextView dot2;
    @ViewInject(R.id.tv_education)
    private TextView educationText;
    @ViewInject(R.id.tv_dot3)
    private TextView dot3;
    @ViewInject(R.id.tv_experience)
    private TextView experienceText;
    @ViewInject(R.id.ll_desired_position)
    private LinearLayout desiredPositionLayout;
    @ViewInject(R.id.tv_desired_position)
    private TextView desiredPositionText;
    @ViewInject(R.id.ll_desired_district)
    private LinearLayout desiredDistrictLayout;
    @ViewInject(R.id.tv_desired_district)
    private TextView desiredDistrictText;
    @ViewInject(R.id.ll_desired_wage)
    private LinearLayout desiredWageLayout;
    @ViewInject(R.id.tv_desired_wage)
    private TextView desiredWageText;
    @ViewInject(R.id.ll_work_experience)
    private LinearLayout workExperienceLayout;
    @ViewInject(R.id.tv_work_experience)
    private TextView workExperienceText;
    @ViewInject(R.id.ll_self_introduction)
    private LinearLayout selfIntroLayout;
    @ViewInject(R.id.tv_self_introduction)
    private TextView selfIntroText;
    @ViewInject(R.id.ll_other_resume)
    private LinearLayout otherResumeLayout;
    @ViewInject(R.id.lv_other_resume)
    private NoScrollListView otherResumeList;
    @ViewInject(R.id.tv_hire)
    private TextView hireButton;
    @ViewInject(R.id.tv_not_fit)
    private TextView notFitButton;

    /**
     * This is cached in initView and used by the dialog factory and every name lookup, so initView
     * must run before initDeleteDialog and fillResumeData.
     */
    private Activity activity;
    private AlertDialog2 deleteDialog;
    private int resumeId;
    private int pageType;

    /**
     * Setting even an empty listener makes each list row clickable, so a tap on a row is consumed
     * and does nothing.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // Both values stay 0 when there is no parameter bundle.
            resumeId = bundle.getInt(BundleKeys.KEY_ID);
            pageType = bundle.getInt(BundleKeys.KEY_SECOND_ID);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_private_resume_detail, null);
        // The order matters. initView sets activity for initDeleteDialog, and bindListeners needs
        // deleteDialog to exist already.
        initView(view);
        initDeleteDialog();
        bindListeners();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = this.getActivity();
    }

    private void initDeleteDialog() {
        deleteDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
        deleteDialog.setMessage(getString(R.string.xwm_resume_delete_dialog_hint));
        deleteDialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_confirm));
    }

    private void bindListeners() {
        hireButton.setOnClickListener(this);
        notFitButton.setOnClickListener(this);
        deleteDialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface paramDialogInterface, int button) {
                // Only BUTTON_NEGATIVE starts the delete, after showing the loading dialog; any
                // other button does nothing here.
                switch (button) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        showLoadingDialog();
                        ResumeController.getInstance().deleteResume(resumeId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_resume_detail);
        return titleBar;
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ResumeController.getInstance(), ActionCode.Resume_Get,
                ActionCode.Resume_Delete);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object lastExtra) {
        // The 2 is the page type that both callbacks check in loadingProcess under "pageType".
        // Results that lack it, or carry another value, are ignored.
        ResumeController.getInstance().loadResume(resumeId, 2);
    }

    private void fillResumeData(ResumeViewData data) {
        // With no avatar, an empty URL is passed so the default avatar drawable is shown.
        ComponentFactory.getInstance().getImageLoader().displayImage(headerImage, data.avatar != null ? data.avatar.getUrl() : "", R.drawable.xwm_ic_avatar_default120);
        nameText.setText(data.name);
        phoneText.setText(data.phone);
        callPhoneButton.setContactPhone(data.name, data.phone);
        numberText.setText("编号：" + data.number);
        // genderFlag 0 hides gender and its dot. The text is still set, and gender 0 becomes an
        // empty string.
        if (data.genderFlag == 0) {
            dot1.setVisibility(View.GONE);
            genderText.setVisibility(View.GONE);
        }
        genderText.setText(data.gender == 0 ? "" : Gender.getName(activity, data.gender));
        ageText.setText(data.getAgeText(activity));
        // Education 0 hides the education text and dot2, while its name is still set.
        if (data.education == 0) {
            educationText.setVisibility(View.GONE);
            dot2.setVisibility(View.GONE);
        }
        educationText.setText(Education.getName(activity, data.education));
        // workYears -1 hides experience and dot3. For 0 the name is shown alone, and for any other
        // value "经验" is appended.
        if (data.workYears == -1) {
            experienceText.setVisibility(View.GONE);
            dot3.setVisibility(View.GONE);
        }
        if (data.workYears == 0) {
            experienceText.setText(WorkExperience.getName(activity, data.workYears));
        } else {
            experienceText.setText(WorkExperience.getName(activity, data.workYears) + "经验");
        }
        // Each section below is hidden when its data is null or empty, or -1 for the wage. The
        // text is still set through the view-data getters either way.
        if (data.desiredPositions == null || data.desiredPositions.size() == 0) {
            desiredPositionLayout.setVisibility(View.GONE);
        }
        desiredPositionText.setText(data.getDesiredPositionText());
        if (data.desiredDistricts == null || data.desiredDistricts.size() == 0) {
            desiredDistrictLayout.setVisibility(View.GONE);
        }
        desiredDistrictText.setText(data.getDesiredDistrictText());
        if (data.desiredWage == -1) {
            desiredWageLayout.setVisibility(View.GONE);
        }
        desiredWageText.setText(Wages.getName(activity, data.desiredWage));
        if (data.workExperiences == null || data.workExperiences.size() == 0) {
            workExperienceLayout.setVisibility(View.GONE);
        }
        workExperienceText.setText(data.getWorkExperienceText());
        if (TextUtils.isEmpty(data.selfIntroduction)) {
            selfIntroLayout.setVisibility(View.GONE);
        }
        selfIntroText.setText(data.selfIntroduction);
        // The adapter is attached even when the list is null or empty, and the section is simply
        // hidden in that case.
        if (data.otherRecruitments == null || data.otherRecruitments.size() == 0) {
            otherResumeLayout.setVisibility(View.GONE);
        }
        RecommendRecruitAdapter adapter = new RecommendRecruitAdapter(activity);
        adapter.setData(data.otherRecruitments);
        otherResumeList.setAdapter(adapter);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle loadingProcess) {
        if (ActionCode.Resume_Get.matches(actionType)) {
            // Both the bundle null check and the page type filter are needed before the cast and
            // the fill, so loads for other page types never reach these views.
            if (loadingProcess != null && loadingProcess.getInt("pageType") == 2) {
                fillResumeData((ResumeViewData) responseData);
                showNormalView();
            }
        } else if (ActionCode.Resume_Delete.matches(actionType)) {
            // A successful delete toasts and closes this screen.
            showToast("操作成功");
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle loadingProcess) {
        if (ActionCode.Resume_Get.matches(actionType)) {
            // The error view replaces the content only for the page type 2 load; delete failures
            // just toast.
            if (loadingProcess != null && loadingProcess.getInt("pageType") == 2) {
                showErrorView(error);
            }
        } else if (ActionCode.Resume_Delete.matches(actionType)) {
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        if (hireButton == v) {
            // Hiring is left to the controller, which gets this fragment as its first argument.
            ResumeController.getInstance().hire(this, resumeId);
        } else if (notFitButton == v) {
            deleteDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view refreshes only for this exact pair of request and result codes.
        if (requestCode == RequestCode.RESUME_DETAIL_REQUEST &&
                resultCode == RequestCode.RESUME_DETAIL_RESULT) {
            refreshView();
        }
    }

    /**
     * This is an inner, non-static class so it can use the fragment's activity, emptyClickListener
     * and getResources.
     */
    public class RecommendRecruitAdapter extends BaseListAdapter<ListOtherByResumeItemBean> {
        public RecommendRecruitAdapter(Context context) {
            // The list starts with no data; fillResumeData supplies it through setData.
            super(context, null, R.layout.xwm_layout_private_resume_recommend_recruit__list_item);
        }

        @Override
        public void bindView(ViewHolder vh, ListOtherByResumeItemBean item) {
            // Each row keeps its item as a tag under xw_data_item.
            vh.getConvertView().setTag(R.id.xw_data_item, item);
            vh.getConvertView().setOnClickListener(emptyClickListener);
            vh.getConvertView().setBackgroundColor(getResources().getColor(R.color.xwm_white));
            vh.setText(R.id.tv_recruit_title, item.positions);
            vh.setText(R.id.tv_area, item.shopName);
            // A value of 0 means no requirement for experience, gender and age. Otherwise
            // experience shows its WorkExperience name, e.g. 2 becomes "1-3年经验".
            vh.setText(R.id.tv_workExperience, item.workExperience == 0 ? "经验不限" : WorkExperience.getName(activity, item.workExperience) + "经验");
            vh.setText(R.id.tv_gender, item.genderRec == 0 ? "男女不限" : Gender.getName(activity, item.genderRec));
            vh.setText(R.id.tv_age, item.ageRec == 0 ? "年龄不限" : AgeType.getName(activity, item.ageRec));
            // The delivery time is formatted by MoneyFormatter.formatTime and shown in the
            // tv_distance view.
            vh.setText(R.id.tv_distance, MoneyFormatter.formatTime(activity, item.deliveryTime));
            TextView salaryText = (TextView) vh.getView(R.id.tv_salary);
            // The salary view is turned red and shows the item's status text rather than a salary.
            salaryText.setTextColor(getResources().getColor(R.color.xwm_bg_primary_red));
            salaryText.setText(item.getStatusText());
        }
    }
}
