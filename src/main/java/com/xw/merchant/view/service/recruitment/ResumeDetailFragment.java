/*
 * Shows one applicant's resume for a given position and lets the merchant act on it. onCreate
 * takes the resume and position ids from the activity bundle or from saved state.
 * onViewCreatedComplete asks RecruitmentController to load the detail. The result comes back
 * through updateViewWithSuccessData, which stores it and calls showResumeDetail to set which parts
 * are visible and to fill the fields and the two inner list adapters. onClick handles the action
 * buttons only after a detail has loaded and the service is open; otherwise it offers a dialog
 * that leads to opening the service. Successful handling and payment both reload the detail so the
 * screen redraws from server state.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.Education;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.Gender;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.NumberIndicatorPhotoPager;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.protocolbean.user.UserVOBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.ResumeDetailData;
import com.xw.merchant.viewdata.resume.ResumeItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves all six buttons wired in bindClickListeners; it tells them apart by view id.
 */
public class ResumeDetailFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Passed as the request tag for the phone invitation, so that success does not match
     * "re_interview" and reloads without a toast.
     */
    protected static final String TAG = ResumeDetailFragment.class.getSimpleName();

    @ViewInject(R.id.tv_work_history)
    private TextView workHistoryText;
    @ViewInject(R.id.tv_self_introduction)
    private TextView selfIntroductionText;
    @ViewInject(R.id.llayout_recommendation)
    private LinearLayout recommendationLayout;
    @ViewInject(R.id.lv_recommendation)
    private NoScrollListView recommendationList;
    @ViewInject(R.id.vpi_banner)
    private NumberIndicatorPhotoPager bannerPager;
    @ViewInject(R.id.ll_other_resume)
    private LinearLayout otherResumeLayout;
    @ViewInject(R.id.lv_other_resume)
    private NoScrollListView otherResumeList;
    @ViewInject(R.id.llayout_bottom)
    private LinearLayout bottomLayout;
    /**
     * showResumeDetail picks the child: 0 for statuses 1 and 2, 1 for statuses 3 and 5.
     */
    @ViewInject(R.id.vf_bottom)
    private ViewFlipper bottomFlipper;

    @ViewInject(R.id.tv_interview)
    private TextView interviewButton;
    /**
     * 录用
     */
    @ViewInject(R.id.tv_hire)
    private TextView hireButton;
    /**
     * 放弃
     */
    @ViewInject(R.id.tv_not_fit)
    private TextView notFitButton;

    /**
     * 重新安排面试
     */
    @ViewInject(R.id.tv_re_interview)
    private RoundTextView reInterviewButton;

    /**
     * Sent with every controller call; getInt yields 0 when neither bundle holds the key.
     */
    private int resumeId;

    private int positionId;

    /**
     * Null until the first successful load; onClick checks it, so taps before then do nothing.
     */
    private ResumeDetailData resumeDetail;

    /**
     * Built once on first use; its message is set from the name and phone of the detail loaded at
     * that moment.
     */
    private CallDialog phoneInvitationDialog;

    /**
     * Built once on first use and reused for every later tap on the interview button.
     */
    private AlertDialog2 interviewDialog;

    /**
     * Results for these three action codes arrive in updateViewWithSuccessData and
     * updateViewWithFailData, which test for exactly these codes.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(RecruitmentController.getInstance(),
                ActionCode.Recruitment_ResumeDetail, ActionCode.Recruitment_Handle);
        registerControllerAction(PayController.getInstance(),
                ActionCode.Pay);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object controllerData) {
        // The loading view stays up until the success handler switches to the normal view or the
        // failure handler switches to the empty view.
        super.showLoadingView();
        RecruitmentController.getInstance().loadResumeDetail(resumeId, positionId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both ids lets a recreated fragment reload the same resume for the same position.
        outState.putInt(BundleKeys.RESUME_ID, resumeId);
        outState.putInt(BundleKeys.POSITION_ID, positionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity bundle is read first, so on restore the saved-state values below overwrite
        // it.
        Bundle bundle = getActivityParamBundle();
        // Cached for resource lookups in showResumeDetail and as the adapters' context.
        activity = getActivity();
        if (bundle != null) {
            resumeId = bundle.getInt(BundleKeys.RESUME_ID);
            positionId = bundle.getInt(BundleKeys.POSITION_ID);
        }

        if (savedInstanceState != null) {
            // A missing key falls back to 0 here as well.
            resumeId = savedInstanceState.getInt(BundleKeys.RESUME_ID, 0);
            positionId = savedInstanceState.getInt(BundleKeys.POSITION_ID, 0);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_details);
        return titleBar;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
                                          ResponseData responseData, Bundle bundle) {
        // Stores the detail before rendering, because onClick and RecommendAdapter read the field
        // later.
        if (ActionCode.Recruitment_ResumeDetail.matches(actionType)) {
            super.showNormalView();
            hideLoadingDialog();
            // The cast relies on the controller returning ResumeDetailData for this action.
            resumeDetail = (ResumeDetailData) responseData;
            showResumeDetail(resumeDetail);
        } else if (ActionCode.Recruitment_Handle.matches(actionType)) {
            // The loading dialog opened by the re-interview button stays up here; the reload's
            // success closes it in the branch above.
            super.showNormalView();
            // 重新加载
            RecruitmentController.getInstance().loadResumeDetail(resumeId, positionId);
            // Only the re-interview request gets a toast; other handling results just reload.
            if ("re_interview".equals(bundle.getString("tag"))) {
                showToast("成功，面试时间请自行通知");
            }
        } else if (ActionCode.Pay.equals(actionType)) {
            // After a payment the detail is reloaded so isServiceOpened and the layout reflect the
            // opened service; the first branch hides this dialog again.
            showLoadingDialog();
            RecruitmentController.getInstance().loadResumeDetail(resumeId, positionId);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType,
                                       ErrorInfo error, Bundle bundle) {
        // A failed load leaves nothing to show, so the empty view replaces the loading view.
        if (ActionCode.Recruitment_ResumeDetail.equals(actionType)) {
            showToast(error);
            super.showEmptyView();
        } else if (ActionCode.Recruitment_Handle.equals(actionType)) {
            // A failed handling call closes any loading dialog and keeps the resume already on
            // screen; Pay failures are not handled here.
            hideLoadingDialog();
            showToast(error);
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Injection must come before the listener and indicator setup, since both use injected
        // fields.
        View contentView = inflater.inflate(R.layout.xwm_frag_service_recommend_recruitment_detail, null);
        bindViews(contentView);
        bindClickListeners();
        setupIndicator();
        return contentView;
    }

    private void bindViews(View contentView) {
        // Fills every @ViewInject field in the class, including those declared further down.
        ViewUtils.inject(this, contentView);
    }

    /**
     * Reused for two messages: the service hint and the given-up notice, each with its own icon
     * and colour.
     */
    @ViewInject(R.id.tv_warning)
    private TextView warningText;

    @ViewInject(R.id.ll_handle_result)
    private LinearLayout handleResultLayout;

    @ViewInject(R.id.tv_handle_result)
    private TextView handleResultText;

    @ViewInject(R.id.tv_handle_date)
    private TextView handleDateText;

    @ViewInject(R.id.tv_handle_remark)
    private TextView handleRemarkText;

    @ViewInject(R.id.iv_header)
    private CircleImageView headerImage;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    /**
     * 手机号认证
     */
    @ViewInject(R.id.tv_authentication)
    private TextView authenticationText;
    /**
     * 打电话按钮
     * 1.未处理隐藏
     * 2.手机号为空或含“**”时隐藏
     */
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;
    /**
     * 编号
     */
    @ViewInject(R.id.tv_number)
    private TextView numberText;
    @ViewInject(R.id.tv_gender)
    private TextView genderText;
    @ViewInject(R.id.tv_age)
    private TextView ageText;
    @ViewInject(R.id.ll_education)
    private LinearLayout educationLayout;
    @ViewInject(R.id.tv_education)
    private TextView educationText;
    @ViewInject(R.id.ll_experience)
    private LinearLayout experienceLayout;
    @ViewInject(R.id.tv_experience)
    private TextView experienceText;
    /**
     * 邀请方式
     */
    @ViewInject(R.id.ll_invitation)
    private LinearLayout invitationLayout;
    @ViewInject(R.id.rtv_phone_invitation)
    private RoundTextView phoneInvitationButton;
    @ViewInject(R.id.rtv_sms_invitation)
    private RoundTextView smsInvitationButton;

    /**
     * Shown whenever the resume has been handled or given up; hidden for a plain unprocessed
     * resume.
     */
    @ViewInject(R.id.ruslt_line)
    private View resultLine;

    @ViewInject(R.id.tv_position)
    private TextView positionText;
    @ViewInject(R.id.tv_desired_position)
    private TextView desiredPositionText;
    @ViewInject(R.id.tv_desired_district)
    private TextView desiredDistrictText;
    @ViewInject(R.id.tv_desired_wage)
    private TextView desiredWageText;

    /**
     * Each click goes to onClick; the invitation buttons sit in invitationLayout and the rest in
     * the bottom bar.
     */
    private void bindClickListeners() {
        phoneInvitationButton.setOnClickListener(this);
        smsInvitationButton.setOnClickListener(this);
        reInterviewButton.setOnClickListener(this);
        interviewButton.setOnClickListener(this);
        hireButton.setOnClickListener(this);
        notFitButton.setOnClickListener(this);
    }

    /**
     * Assigned in onCreate, so it is ready before any response is rendered.
     */
    private FragmentActivity activity;

    private void setupIndicator() {
        // The indicator gets a left icon; the pager is made visible here but showResumeDetail
        // hides it again when there are no photos.
        bannerPager.getIndicatorView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_ic_indicator_photo, 0, 0, 0);
        bannerPager.setVisibility(View.VISIBLE);
    }

    /**
     * Status 0 and the other statuses take separate branches that set the header area; the common
     * fields, photos and lists are filled afterwards in the same way for both.
     */
    private void showResumeDetail(ResumeDetailData resumeDetail) {
        // Status 0 shows the bottom bar and invitation buttons and hides the result block, call
        // button and authentication label.
        if (resumeDetail.getStatus() == 0) {
            // 未处理状态
            bottomLayout.setVisibility(View.VISIBLE);
            invitationLayout.setVisibility(View.VISIBLE);
            resultLine.setVisibility(View.GONE);
            handleResultLayout.setVisibility(View.GONE);
            callPhoneButton.setVisibility(View.GONE);
            authenticationText.setVisibility(View.GONE);
            // The smile hint appears only when the service is open; otherwise there is no warning.
            if (resumeDetail.isServiceOpened()) {
                warningText.setVisibility(View.VISIBLE);
                warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_smile, 0, 0, 0);
                warningText.setTextColor(activity.getResources().getColor(R.color.xwm_service_requirement_edit_hint));
                warningText.setText(R.string.xwm_recruitment_warning);
            } else {
                warningText.setVisibility(View.GONE);
            }

            // This check must follow the settings above, because it overrides them: it hides the
            // bottom bar and invitation buttons and turns the warning into the yellow given-up
            // notice.
            if (resumeDetail.getHandleResult() == 1) {
                // 放弃面试
                bottomLayout.setVisibility(View.GONE);
                warningText.setVisibility(View.VISIBLE);
                invitationLayout.setVisibility(View.GONE);
                resultLine.setVisibility(View.VISIBLE);
                warningText.setTextColor(activity.getResources().getColor(R.color.xwm_light_yellow));
                warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_uncommitted, 0, 0, 0);
                warningText.setText(R.string.xwm_recruitment_warning_hint_give_up);
            }

        } else {
            // 已处理状态
            invitationLayout.setVisibility(View.GONE);
            resultLine.setVisibility(View.VISIBLE);
            handleResultLayout.setVisibility(View.VISIBLE);
            callPhoneButton.setVisibility(View.VISIBLE);
            authenticationText.setVisibility(View.GONE);
            // A handled resume with handleResult 1 shows no bottom bar at all, whatever its
            // status.
            if (resumeDetail.getHandleResult() == 1) {
                // 放弃面试
                bottomLayout.setVisibility(View.GONE);
                warningText.setVisibility(View.VISIBLE);
                warningText.setTextColor(activity.getResources().getColor(R.color.xwm_light_yellow));
                warningText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_uncommitted, 0, 0, 0);
                warningText.setText(R.string.xwm_recruitment_warning_hint_give_up);
            } else {
                warningText.setVisibility(View.GONE);
                // For example, status 3 shows the bar with flipper child 1 and status 4 hides it;
                // any status not listed leaves bottomLayout as the previous render set it.
                switch (resumeDetail.getStatus()) {
                    case 1:
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomFlipper.setDisplayedChild(0);
                        break;
                    case 2:

                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomFlipper.setDisplayedChild(0);
                        break;
                    case 3:

                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomFlipper.setDisplayedChild(1);
                        break;
                    case 4:
                        bottomLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomFlipper.setDisplayedChild(1);
                        break;
                    default:
                        break;
                }
            }


            // The empty-string prefix turns whatever getHandleResultText returns into a String for
            // setText.
            handleResultText.setText("" + resumeDetail.getHandleResultText(getActivity()));
            // The handling date is shown as month-day and 24-hour time, without the year.
            handleDateText.setText(DateUtil.format(resumeDetail.getHandleDate(), "MM-dd HH:mm"));
            handleRemarkText.setText(resumeDetail.getHandleRemark());
        }
        ComponentFactory.getInstance().getImageLoader().displayImage(headerImage, resumeDetail.getHeaderUrl(),
                R.drawable.xwm_ic_person_avatar_default96);
        nameText.setText(resumeDetail.getName());
        phoneText.setText(resumeDetail.getPhone());
        // The contact is set before the check below, which can still hide the button.
        callPhoneButton.setContactPhone(resumeDetail.getName(), resumeDetail.getPhone());
        // A missing phone or one masked with "**" hides the call button, overriding the handled
        // branch; the button is shown only for a handled resume with a full number.
        if (TextUtils.isEmpty(resumeDetail.getPhone()) || resumeDetail.getPhone().contains("**")) {
            callPhoneButton.setVisibility(View.GONE);
        }
        // The number is shown after the requirement-id label string.
        numberText.setText(getString(R.string.xwm_service_requirement_id) + resumeDetail.getNumber());
        // Any gender value other than Male is shown as 女.
        genderText.setText(Gender.Male.equals(resumeDetail.getGender()) ? "男" : "女");
        ageText.setText(resumeDetail.getAge());
        // Education and experience rows are hidden when their value is Unknown or Empty, so no
        // blank row appears.
        if (resumeDetail.getEducation().equals(Education.Unknown)) {
            educationLayout.setVisibility(View.GONE);
        } else {
            educationText.setText(resumeDetail.getEducationText(activity));
            educationLayout.setVisibility(View.VISIBLE);
        }
        if (resumeDetail.getExperience().equals(WorkExperience.Empty)) {
            experienceLayout.setVisibility(View.GONE);
        } else {
            experienceText.setText(resumeDetail.getExperienceText(getActivity()));
            experienceLayout.setVisibility(View.VISIBLE);
        }

        positionText.setText(resumeDetail.getPosition());
        desiredPositionText.setText(resumeDetail.getDesiredPosition());
        desiredDistrictText.setText(resumeDetail.getDesiredDistrict());
        desiredWageText.setText(resumeDetail.getDesiredWageText(activity));
        workHistoryText.setText(resumeDetail.getWorkHistory());
        selfIntroductionText.setText(resumeDetail.getSelfIntroduction());

        // bannerpager
        if (resumeDetail.getPhotos() != null && resumeDetail.getPhotos().size() > 0) {
            List<String> list = new ArrayList<>();
            int photoSize = resumeDetail.getPhotos().size();
            for (int i = 0; i < photoSize; i++) {
                list.add(resumeDetail.getPhotos().get(i).getUrl());
            }
            bannerPager.setUrls(list);
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
        // 推荐人
        if (resumeDetail.getRecommendUser() != null) {
            recommendationLayout.setVisibility(View.VISIBLE);
            RecommendAdapter adapter = new RecommendAdapter(activity);
            ArrayList<UserVOBean> data = new ArrayList<>();
            data.add(resumeDetail.getRecommendUser());
            adapter.setData(data);
            recommendationList.setAdapter(adapter);
        } else {
            recommendationLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on each render, so a reload replaces the previous rows.
        if (!resumeDetail.getOtherResumes().isEmpty()) {
            otherResumeLayout.setVisibility(View.VISIBLE);
            OtherResumeAdapter adapter = new OtherResumeAdapter(activity);
            adapter.setData(resumeDetail.getOtherResumes());
            otherResumeList.setAdapter(adapter);
        } else {
            otherResumeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Built once on first use; its message includes the company name from the detail loaded at
     * that time.
     */
    private AlertDialog2 payDialog;

    @Override
    public void onClick(View v) {
        // Actions run only with a loaded detail whose service is open; with a loaded detail but no
        // service, every button opens the payment dialog instead.
        if (resumeDetail != null && resumeDetail.isServiceOpened()) {
            switch (v.getId()) {
                case R.id.rtv_phone_invitation:
                    // 电询邀请
                    if (phoneInvitationDialog == null) {
                        phoneInvitationDialog = ComponentFactory.getInstance().getDialogFactory()
                                .createCallDialog(getActivity(), true);
                        phoneInvitationDialog.setButtonListener(new DialogButtonListener() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                // Only BUTTON_NEGATIVE acts; the other button just closes the
                                // dialog.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    // The invitation is recorded before the dial starts, so the
                                    // call is logged even if dialing goes no further.
                                    RecruitmentController.getInstance()
                                            .handleRecruitment(resumeId, positionId,
                                                    RecruitmentStage.Invitation.getCode(),
                                                    getString(R.string.xwm_phone_called), TAG);
                                    PhoneUtil.call(getActivity(), resumeDetail.getPhone());
                                }
                            }
                        });
                        String tips = resumeDetail.getName().concat(resumeDetail.getPhone());
                        phoneInvitationDialog.setMessage(tips);
                    }
                    phoneInvitationDialog.show();
                    break;
                case R.id.rtv_sms_invitation:
                    // 短信邀请引导
                    RecruitmentController.getInstance().sendSmsInvitation(this, resumeId,
                            positionId, RequestCode.RESUME_DETAIL);
                    break;

                case R.id.tv_interview:
                    // 面试引导对话框
                    if (resumeDetail.getStatus() == 2) {
                        showToast("已确认面试，无须重复操作");
                    } else {
                        if (interviewDialog == null) {
                            interviewDialog = ComponentFactory.getInstance().getDialogFactory()
                                    .createAlertDialog(getActivity());
                            interviewDialog.setButtonListener(new DialogButtonListener() {
                                @Override
                                public void onButtonClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        // The outer fragment is passed explicitly because inside
                                        // the listener "this" is the anonymous class.
                                        RecruitmentController.getInstance()
                                                .handleResume(ResumeDetailFragment.this, resumeId, positionId,
                                                        resumeDetail.getPosition(),
                                                        RecruitmentStage.Interview, RequestCode.RESUME_DETAIL);
                                    }
                                }
                            });
                            interviewDialog.setMessage("该操作将作为处理依据，您确定该求职者已面试？");
                        }
                        interviewDialog.show();
                    }
                    break;
                case R.id.tv_hire:
                    // 录用
                    RecruitmentController.getInstance()
                            .handleResume(this, resumeId, positionId, resumeDetail.getPosition(),
                                    RecruitmentStage.hire, RequestCode.RESUME_DETAIL);
                    break;
                case R.id.tv_not_fit:
                    // 放弃
                    RecruitmentController.getInstance()
                            .handleResume(this, resumeId, positionId, resumeDetail.getPosition(),
                                    RecruitmentStage.Pass, RequestCode.RESUME_DETAIL);
                    break;
                // Goes through handleRecruitment with the "re_interview" tag, which
                // updateViewWithSuccessData uses to choose the success toast.
                case R.id.tv_re_interview:
                    // 重新安排面试
                    super.showLoadingDialog();
                    RecruitmentController.getInstance().handleRecruitment(resumeId,
                            positionId,
                            RecruitmentStage.Invitation.getCode(),
                            getString(R.string.xwm_service_add_re_interview), "re_interview");
                    break;
                default:
                    break;
            }
        } else {
            // 未开通服务
            if (resumeDetail != null) {
                if (payDialog == null) {
                    payDialog = ComponentFactory.getInstance().getDialogFactory()
                            .createAlertDialog(getActivity());
                    payDialog.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                // Opening the service goes through gotoOpenMember; a successful
                                // Pay action then reloads the detail.
                                RecruitmentController.getInstance()
                                        .gotoOpenMember(ResumeDetailFragment.this, positionId,
                                                PluginType.Recruitment, ExtraKeys.OPEN_SERVICE);
                            }
                        }
                    });
                    payDialog.setMessage(resumeDetail.getCompanyName() + "未开通招聘服务，请先开通招聘服务");
                    payDialog.setButtons("取消", "开通服务");
                }
                payDialog.show();
            }
        }
    }

    /**
     * Fills one row per other resume; the list comes from the detail's other-resume data.
     */
    public class OtherResumeAdapter extends BaseListAdapter<ResumeItemData> {
        public OtherResumeAdapter(Context context) {
            super(context, new ArrayList<ResumeItemData>(), R.layout.xwm_layout_other_resume_list_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, ResumeItemData data) {
            ImageView headerImage = (ImageView) viewHolder.getView(R.id.iv_header);
            TextView nameText = (TextView) viewHolder.getView(R.id.tv_name);
            ImageView genderImage = (ImageView) viewHolder.getView(R.id.iv_gender);
            TextView infomationText = (TextView) viewHolder.getView(R.id.tv_age);
            TextView educationText = (TextView) viewHolder.getView(R.id.tv_education);
            TextView processText = (TextView) viewHolder.getView(R.id.tv_process_status);
            TextView recommendText = (TextView) viewHolder.getView(R.id.tv_recommend_name);
            TextView shopNameText = (TextView) viewHolder.getView(R.id.tv_shopName);
            TextView juniorText = (TextView) viewHolder.getView(R.id.tv_position_name);
            TextView timeText = (TextView) viewHolder.getView(R.id.tv_time);
            View lineView = viewHolder.getView(R.id.item_line);

            ComponentFactory.getInstance().getImageLoader().displayImage(headerImage, data.getPhotoUrl(),
                    R.drawable.xwm_ic_person_avatar_default96);
            nameText.setText(data.getName());
            // Any gender that does not map to Female, unknown values included, gets the male icon.
            if (Gender.fromValue(data.getGender()) == Gender.Female) {
                genderImage.setImageResource(R.drawable.xwm_ic_female);
            } else {
                genderImage.setImageResource(R.drawable.xwm_ic_male);
            }
            // Appending "" turns the age into a String, so setText does not treat it as a resource
            // id.
            infomationText.setText(data.getAge() + "");
            educationText.setText(Education.getName(getActivity(), data.getEducation()));
            processText.setText(data.getStatusText());
            processText.setTextColor(getResources().getColor(R.color.xwm_bg_primary_red));
            recommendText.setText(data.getRecommendName());
            shopNameText.setText(data.getShopName());
            juniorText.setText(data.getPositionName());
            timeText.setText(MoneyFormatter.formatTime(getActivity(), data.getTime()));
            // The divider is hidden on the last row: with 3 rows, position 2 + 1 equals 3, so only
            // that row loses it.
            if (viewHolder.getPosition() + 1 == getCount()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

        }
    }

    public class RecommendAdapter extends BaseListAdapter<UserVOBean> {

        /**
         * The list starts empty here; showResumeDetail supplies the single recommender through
         * setData.
         */
        public RecommendAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_recommend_middle_list_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, UserVOBean s) {
            TextView nameText = (TextView) viewHolder.getView(R.id.tv_name);
            TextView recommendText = (TextView) viewHolder.getView(R.id.rtv_recommendation);
            TextView dateText = (TextView) viewHolder.getView(R.id.tv_date);
            TextView introductionText = (TextView) viewHolder.getView(R.id.tv_introduction);
            View lineView = viewHolder.getView(R.id.item_line);
            nameText.setText(s.nickname);
            recommendText.setVisibility(View.VISIBLE);
            // Every row shows the same fixed recommendation label.
            recommendText.setText(getString(R.string.xwm_service_add_indicator_for_me));
            // The date is read from the fragment's current resumeDetail, so the adapter depends on
            // that field being set before binding.
            dateText.setText(DateUtil.format(resumeDetail.getRecommendDate()));
            introductionText.setVisibility(View.GONE);
            // Same last-row rule as the other adapter; with one recommender the divider is always
            // hidden.
            if (viewHolder.getPosition() + 1 == getCount()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
