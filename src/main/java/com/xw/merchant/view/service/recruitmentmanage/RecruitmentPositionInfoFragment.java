/*
 * Shows the details of one recruitment posting and lets the merchant edit, end, republish or
 * refresh it, or open its resume and interview lists. onCreate reads the posting id, shop id and
 * list status, and onViewCreatedComplete asks RecruitmentController to load the detail. The
 * controller reports back through updateViewWithSuccessData or updateViewWithFailData, and only
 * responses tagged with this fragment's requestKey are handled. A successful load stores
 * detailData and bindDetailData draws it. Most actions, and the share text, read detailData, so
 * they show a wait toast until it has arrived.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.DistrictManager;
import com.xw.base.data.CategoryData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.Gender;
import com.xw.common.constant.HolidayType;
import com.xw.common.constant.PublishStatus;
import com.xw.common.constant.SalaryType;
import com.xw.common.constant.WorkExperience;
import com.xw.common.constant.Welfare;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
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
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.NewRecruitmentDetailViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

/**
 * The fragment is the click listener for its action rows and the button listener for the
 * end-recruitment confirm dialog, so onClick and onButtonClick route by view identity and dialog
 * button.
 */
public class RecruitmentPositionInfoFragment extends BaseViewFragment implements View.OnClickListener, DialogButtonListener {

    @ViewInject(R.id.tv_tradeAreaName)
    private TextView tradeAreaName;
    @ViewInject(R.id.tv_trade_area_dot)
    private TextView tradeAreaDot;
    @ViewInject(R.id.tv_position)
    private TextView position;
    @ViewInject(R.id.tv_salary)
    private TextView salary;
    @ViewInject(R.id.tv_workExperience)
    private TextView workExperience;
    @ViewInject(R.id.tv_gender)
    private TextView gender;
    @ViewInject(R.id.tv_age)
    private TextView age;
    @ViewInject(R.id.tv_rest_day)
    private TextView restDay;
    @ViewInject(R.id.tv_description)
    private TextView description;
    @ViewInject(R.id.rlayout_resume)
    private RelativeLayout resumeLayout;
    @ViewInject(R.id.resume_num)
    private TextView resumeNum;
    @ViewInject(R.id.rlayout_interview)
    private RelativeLayout interviewLayout;
    @ViewInject(R.id.interview_num)
    private TextView interviewNum;
    @ViewInject(R.id.rlayout_refresh)
    private RelativeLayout refreshLayout;

    /**
     * Cached in onCreate and used by bindDetailData for string lookups, so binding needs onCreate
     * to have run first.
     */
    private FragmentActivity fragmentActivity;
    private int recruitmentId;
    /**
     * Publish status passed in by the caller and saved across recreation; it decides which action
     * row shows before the detail has loaded.
     */
    private PublishStatus listStatus;
    /**
     * Null until the first detail load succeeds; every action except republish checks it first and
     * shows a wait toast while it is null.
     */
    private NewRecruitmentDetailViewData detailData;
    private int shopId;

    @ViewInject(R.id.ll_edit)
    private LinearLayout editLayout;
    @ViewInject(R.id.ll_reRecruit)
    private LinearLayout reRecruitLayout;
    @ViewInject(R.id.ll_close)
    private LinearLayout closeLayout;
    @ViewInject(R.id.tv_refresh)
    private TextView refreshText;
    @ViewInject(R.id.tv_refresh_tips)
    private TextView refreshTips;
    @ViewInject(R.id.rtv_being_recruit)
    private RoundTextView beingRecruitView;
    @ViewInject(R.id.rtv_end_recruit)
    private RoundTextView endRecruitView;

    /**
     * Tag passed with every controller request and compared with the "key_data" int of each
     * response, so this fragment ignores results tagged for other requests.
     */
    private int requestKey;

    public RecruitmentPositionInfoFragment() {
        // The key is the length of the class's simple name, so every instance of this class uses
        // the same tag.
        requestKey = getClass().getSimpleName().length();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to the four recruitment actions this fragment sends; responses to any other
        // action never reach the update callbacks.
        registerControllerAction(RecruitmentController.getInstance(), ActionCode.New_Recruitment_GetRecrPositionDetail,
                ActionCode.New_Recruitment_EndRecrPosition, ActionCode.New_Recruitment_RefreshRecrPosition, ActionCode.New_Recruitment_ReRecrPosition);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle parameter) {
        // Each branch needs both the action match and the matching tag, so a response for another
        // requester's request is dropped silently.
        if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            showNormalView();
            detailData = (NewRecruitmentDetailViewData) responseData;
            bindDetailData(detailData);
        } else if (ActionCode.New_Recruitment_EndRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            // Passes END_RECRUITMENT back to the calling screen before closing, so it knows the
            // posting was ended.
            getActivity().setResult(RequestCode.END_RECRUITMENT);
            finishActivity();
        } else if (ActionCode.New_Recruitment_RefreshRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            showToast(R.string.xwm_recruitment_info_refreshed);
            // Refresh allowance is used up, so the button switches to its already-refreshed tip
            // without a reload.
            updateRefreshButton(false);
        } else if (ActionCode.New_Recruitment_ReRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            showToast(R.string.xwm_recruitment_info_republish);
            // A successful republish means the posting is live again, so the close row replaces
            // the re-recruit row at once.
            listStatus = PublishStatus.Published;
            if (PublishStatus.Offline.equals(listStatus)) {
                reRecruitLayout.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.GONE);
            } else {
                reRecruitLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
            }
            // Reloads the detail so bindDetailData redraws the status badge and buttons from the
            // server's end flag.
            RecruitmentController.getInstance().loadDetail(recruitmentId, requestKey);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle parameter) {
        // A failed detail load leaves detailData null, so the error view replaces the content and
        // the actions keep showing the wait toast.
        if (ActionCode.New_Recruitment_GetRecrPositionDetail.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            showToast(errorInfo);
            showErrorView(errorInfo);
        } else if (ActionCode.New_Recruitment_EndRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            showToast(errorInfo);
            showErrorView(errorInfo);
        } else if (ActionCode.New_Recruitment_RefreshRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.New_Recruitment_ReRecrPosition.matches(actionType) && parameter.getInt("key_data") == requestKey) {
            hideLoadingDialog();
            showToast(errorInfo);
            showErrorView(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object parameter) {
        // Starts the detail request; the view is already built, so the success callback can bind
        // straight into the injected views.
        RecruitmentController.getInstance().loadDetail(recruitmentId, requestKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads, so the posting survives process death or
        // recreation.
        outState.putInt("id", recruitmentId);
        outState.putInt(BundleKeys.SHOP_ID, shopId);
        outState.putSerializable("recruitmentListStatus", listStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentActivity = getActivity();

        // Starting arguments come from the hosting activity; a missing bundle leaves the ids at 0
        // and listStatus null.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            recruitmentId = bundle.getInt("id");
            shopId = bundle.getInt(BundleKeys.SHOP_ID);
            listStatus = (PublishStatus) bundle.getSerializable("recruitmentListStatus");
        }

        // Saved state is read after the arguments, so restored values override the original ones
        // when the fragment is recreated.
        if (savedInstanceState != null) {
            recruitmentId = savedInstanceState.getInt("id");
            shopId = savedInstanceState.getInt(BundleKeys.SHOP_ID);
            listStatus = (PublishStatus) savedInstanceState.getSerializable("recruitmentListStatus");
        }
    }

    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // Id 1001 ties this share button to the case in onTitleBarNavigationButtonClick.
        titleBar.rightButton = new TitleBarButton(1001);
        titleBar.rightButton.iconResId = R.drawable.xwm_titlebarbtn_share_red;
        titleBar.setTitle(R.string.xwm_recruitment_position_info_title);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int btnId) {
        switch (btnId) {
            case 1001:
                // Sharing needs the loaded posting fields, so a tap before the detail arrives only
                // shows a toast.
                if (detailData == null) {
                    showToast(R.string.xwm_recruitment_wait_a_moment);
                    return false;
                }
                int[] welfares = detailData.getWelfareIds();
                String shopName = detailData.getShopName();
                String address = detailData.getAddress();
                String coverUrl = detailData.getCoverUrl();
                // Passes the posting's fields to ShareHelper; for the SMS platform, the listener
                // set in bindListeners overwrites the message content.
                ShareHelper.shareRecruitment(getActivity(),detailData.getId(), detailData.getPositionName(), detailData.getRecrNum(), detailData.getWorkExperience(), detailData.getGender(), detailData.getAge(), welfares, shopName, address, coverUrl);
                return false;
            default:
                // Any other button, such as back, falls through to the base class handling.
                return super.onTitleBarNavigationButtonClick(view, btnId);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: setupView injects the view fields, and bindListeners
        // dereferences them.
        View contentView = inflater.inflate(R.layout.xwm_frag_recruitment_position_detail, null);
        setupView(contentView);
        initData();
        bindListeners();
        return contentView;
    }


    private void setupView(View mainView) {
        // Fills every ViewInject field from the inflated layout; before this call those fields are
        // null.
        ViewUtils.inject(this, mainView);
        refreshTitleBar(onCreateTitleBar());
        // A null listStatus fails this equals check, so an unknown status starts with the close
        // row showing.
        if (PublishStatus.Offline.equals(listStatus)) {
            reRecruitLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        } else {
            reRecruitLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initData() {
    }

    private void bindListeners() {
        editLayout.setOnClickListener(this);
        reRecruitLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        resumeLayout.setOnClickListener(this);
        interviewLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        // The listener goes on the ShareManager singleton; it only rewrites content for SMS, where
        // no link preview exists, and leaves other platforms' parameters untouched.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform sharePlatform, ShareParameter parameter) {
                if (sharePlatform.name().equals(SharePlatform.Sms.name())) {
                    // Reads the posting through the outer instance; the share button only starts
                    // sharing after detailData is loaded.
                    int id = RecruitmentPositionInfoFragment.this.recruitmentId;
                    String shareUrl = AppConfig.getPositionShareUrl(id);
                    // A value of 0 means no experience limit. Any other value is written with its
                    // WorkExperience name, e.g. "1-3年经验".
                    String workExperienceText = RecruitmentPositionInfoFragment.this.detailData.getWorkExperience() == 0 ? "经验不限" : WorkExperience.getName(getActivity(), RecruitmentPositionInfoFragment.this.detailData.getWorkExperience()) + "经验";
                    // A gender of 0 prints the no-limit text and any other value prints its Gender
                    // name, the same way experience is handled above.
                    String genderText = RecruitmentPositionInfoFragment.this.detailData.getGender() == 0 ? "男女不限" : Gender.getName(getActivity(),RecruitmentPositionInfoFragment.this.detailData.getGender());
                    String ageText = AgeType.NoLimit.equals(AgeType.fromValue(RecruitmentPositionInfoFragment.this.detailData.getAge())) ? "年龄不限" : AgeType.getName(getActivity(),RecruitmentPositionInfoFragment.this.detailData.getAge());
                    // Example: position name X with 2 openings and no limits gives
                    // "招聘X2名,经验不限/男女不限/年龄不限".
                    String recruitmentRequire = "招聘" + RecruitmentPositionInfoFragment.this.detailData.getPositionName() + RecruitmentPositionInfoFragment.this.detailData.getRecrNum() + "名," + workExperienceText + "/" + genderText + "/" + ageText;

                    // Welfare names are joined with "/" and no slash after the last; ids for A, B
                    // and C give "A/B/C", and a null or empty array gives "".
                    String welfareText = "";
                    if (RecruitmentPositionInfoFragment.this.detailData.getWelfareIds() != null) {
                        for (int i = 0; i < RecruitmentPositionInfoFragment.this.detailData.getWelfareIds().length; i++) {
                            welfareText += Welfare.getName(getActivity(),RecruitmentPositionInfoFragment.this.detailData.getWelfareIds()[i]);
                            if (i != RecruitmentPositionInfoFragment.this.detailData.getWelfareIds().length - 1)
                                welfareText += "/";
                        }
                    }
                    String shopName = RecruitmentPositionInfoFragment.this.detailData.getShopName();
                    String address = RecruitmentPositionInfoFragment.this.detailData.getAddress();

                    // With no welfare ids the shop info starts directly with the comma, e.g.
                    // ",ShopName(Address)".
                    String shopInfo = welfareText + "," + shopName + "(" + address + ")";
                    // The SMS body is the requirements, the shop info, then the detail word
                    // followed by the share URL built from the posting id.
                    final String content = recruitmentRequire + "," + shopInfo + "详情" + shareUrl;

                    parameter.content = content;
                }
            }
        });
    }

    /**
     * Expects a non-null data; only the district call is guarded, and the lines after it
     * dereference data directly.
     */
    private void bindDetailData(NewRecruitmentDetailViewData data) {
        DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();
        if (districtManager != null && data != null) {
            districtManager.setCurrentDistrict(data.getDistrictId());
        }
        // An empty shop name hides both the name and its separator dot, so no lone dot is left.
        if (!TextUtils.isEmpty(data.getShopName())) {
            tradeAreaName.setText(data.getShopName());
            tradeAreaDot.setVisibility(View.VISIBLE);
        } else {
            tradeAreaName.setVisibility(View.GONE);
            tradeAreaDot.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getPositionName())) {
            position.setText(data.getPositionName() + " " + data.getRecrNum() + "名");
        } else {
            // Without a position name the category name for the position id is used; if no
            // category is found, the whole line is empty, with no count.
            CategoryData categoryData = ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(data.getPositionId());
            position.setText(categoryData == null ? "" : categoryData.getName() + " " + data.getRecrNum() + "名");
        }
        // A wage value that maps to the interview type shows the face-to-face salary text. Any
        // other value shows the salary chosen on publishing.
        salary.setText(SalaryType.Interview.equals(SalaryType.fromValue(data.getWages()))
                ? fragmentActivity.getString(R.string.xwm_requirement_salary) + fragmentActivity.getString(R.string.xw_salary_face_to_face) : MoneyFormatter.formatSalary(data.getWages()));
        workExperience.setText(WorkExperience.None.equals(WorkExperience.fromValue(data.getWorkExperience()))
                ? fragmentActivity.getString(R.string.xwm_recruitment_experience_nolimit)
                : WorkExperience.getName(fragmentActivity, data.getWorkExperience()) + fragmentActivity.getString(R.string.xwm_recruitment_experience));
        gender.setText(Gender.Unknown.equals(Gender.fromValue(data.getGender()))
                ? fragmentActivity.getString(R.string.xw_gender_requirement_nolimit)
                : Gender.getName(fragmentActivity,data.getGender()));
        age.setText(AgeType.NoLimit.equals(AgeType.fromValue(data.getAge()))
                ? fragmentActivity.getString(R.string.xwm_recruitment_age_nolimit)
                : AgeType.getName(fragmentActivity,data.getAge()));
        restDay.setText(HolidayType.getName(fragmentActivity, data.getHolidayMode()));
        description.setText(data.getDescription());
        // getRefreshCount on the last refresh time gives the refreshes still allowed; one or more
        // makes the button show its urgent-refresh tip.
        updateRefreshButton(MoneyFormatter.getRefreshCount(data.getRefreshTime()) >= 1);
        // Counts of zero or below both show "0".
        resumeNum.setText(data.getResumeCount() > 0 ? data.getResumeCount() + "" : "0");
        interviewNum.setText(data.getInterviewCount() > 0 ? data.getInterviewCount() + "" : "0");
        // The server's end flag, not listStatus, decides the badge and which action row is visible
        // once the detail has loaded.
        if (data.getEnd() == 1) {//当前已经结束招聘
            beingRecruitView.setVisibility(View.GONE);
            endRecruitView.setVisibility(View.VISIBLE);
            reRecruitLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        } else {//当前在招
            beingRecruitView.setVisibility(View.VISIBLE);
            endRecruitView.setVisibility(View.GONE);
            reRecruitLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Republish is the only action that runs without detailData, because it needs just the id.
        if (v == reRecruitLayout) {
            showLoadingDialog();
            RecruitmentController.getInstance().reRecruitPosition(recruitmentId, requestKey);
        } else if (v == closeLayout) {
            if (detailData == null) {
                showToast(R.string.xwm_recruitment_wait_a_moment);
            } else {
                // Ending is confirmed in a dialog first; onButtonClick sends the request.
                AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
                dialog.setMessage(getString(R.string.xwm_recruitment_make_sure_end_recruit));
                dialog.setButtons(R.string.xw_dialog_cancel, R.string.xw_dialog_do_confirm);
                dialog.setButtonListener(this);
                dialog.show();
            }
        } else if (v == editLayout) {
            if (detailData == null) {
                showToast(R.string.xwm_recruitment_wait_a_moment);
            } else {
                // Only the fields copied here are sent to the editor; the position name is set
                // only when non-empty, so a category-only posting keeps the default.
                RecruitmentPosInfoViewData recruitmentPosInfoViewData = new RecruitmentPosInfoViewData();
                recruitmentPosInfoViewData.setShopName(detailData.getShopName());
                recruitmentPosInfoViewData.setEnd(detailData.getEnd());
                recruitmentPosInfoViewData.setWages(detailData.getWages());
                recruitmentPosInfoViewData.setDescription(detailData.getDescription());
                recruitmentPosInfoViewData.setId(detailData.getId());
                recruitmentPosInfoViewData.setPositionId(detailData.getPositionId());
                if (!TextUtils.isEmpty(detailData.getPositionName())) {
                    recruitmentPosInfoViewData.setPositionName(detailData.getPositionName());
                }
                recruitmentPosInfoViewData.setRecrNum(detailData.getRecrNum());
                recruitmentPosInfoViewData.setGender(detailData.getGender());
                recruitmentPosInfoViewData.setHolidayMode(detailData.getHolidayMode());
                recruitmentPosInfoViewData.setShopId(detailData.getShopId());
                recruitmentPosInfoViewData.setWorkExperience(detailData.getWorkExperience());
                // Opens the editor for a result with EDIT_RECRUITMENT, using the shop id from the
                // arguments, not the one in detailData.
                RecruitmentController.getInstance().editPosition(this, shopId, recruitmentPosInfoViewData, RequestCode.EDIT_RECRUITMENT);
            }
        } else if (v == resumeLayout) {
            if (detailData == null) {
                showToast(R.string.xwm_recruitment_wait_a_moment);
            } else {
                // The resume and interview rows open the same list screen and differ only in the
                // second argument, 0 here and 2 below.
                RecruitmentController.getInstance().gotoResumeList(getActivity(), 0, detailData.getId(), detailData.getPositionId(), detailData.getShopId());
            }
        } else if (v == interviewLayout) {
            if (detailData == null) {
                showToast(R.string.xwm_recruitment_wait_a_moment);
            } else {
                RecruitmentController.getInstance().gotoResumeList(getActivity(), 2, detailData.getId(), detailData.getPositionId(), detailData.getShopId());
            }
        } else if (v == refreshLayout) {
            if (detailData == null) {
                showToast(R.string.xwm_recruitment_wait_a_moment);
            } else if (MoneyFormatter.getRefreshCount(detailData.getRefreshTime()) >= 1) {
                //刷新招聘信息
                showLoadingDialog();
                RecruitmentController.getInstance().refreshPosition(recruitmentId, requestKey);
            } else {
                showToast("今天已刷新过，明天再试吧！");
            }
        }
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // The end-recruitment request is sent only for BUTTON_NEGATIVE, and every other button just
        // closes the dialog.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            showLoadingDialog();
            RecruitmentController.getInstance().endRecruitPosition(recruitmentId, requestKey);
        }
    }

    /**
     * Both branches set the same red refresh icon, sized to its minimum bounds; only the tip text
     * shows whether a refresh is still available.
     */
    private void updateRefreshButton(boolean isClick) {
        if (isClick) {
            Drawable iconDrawable = getActivity().getResources().getDrawable(R.drawable.xwm_ic_refresh_red);
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            refreshText.setBackgroundDrawable(iconDrawable);
            refreshTips.setText(R.string.xwm_recruitment_urgent_refresh);
        } else {
            Drawable iconDrawable = getActivity().getResources().getDrawable(R.drawable.xwm_ic_refresh_red);
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            refreshText.setBackgroundDrawable(iconDrawable);
            refreshTips.setText(R.string.xwm_recruitment_refreshed);
        }
    }

}
