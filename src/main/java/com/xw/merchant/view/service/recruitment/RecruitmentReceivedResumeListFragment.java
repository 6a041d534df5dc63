/*
 * Runs the received-resume tab. It loads resumes across all stages, then requests the senders'
 * user records and fills in nicknames before handing the page to the adapter. The resume reply and
 * the user reply arrive separately in updateViewWithSuccessData, and the receivedResumes field
 * carries the page between them. Pull-to-refresh, load-more and setKeyword from the parent pager
 * all reissue the same load. A footer link to full resume management appears when more than ten
 * resumes exist, and tapping a row opens that resume's detail.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.Education;
import com.xw.common.constant.Gender;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.protocolbean.user.UserVOBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchKeywordListener;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import com.xw.merchant.viewdata.user.UserInfoListViewData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 收到的简历
 */
public class RecruitmentReceivedResumeListFragment extends BaseViewFragment implements
        AdapterView.OnItemClickListener, SearchKeywordListener, View.OnClickListener {


    /**
     * Injected by ViewUtils.inject in initViews, so initViews must run before setupList and
     * bindListeners, which both use it.
     */
    @ViewInject(R.id.lv_publishlist)
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Set to the class simple name in onCreateTitleBar and sent with each load. User-list replies
     * are accepted only when their tag matches, while resume replies are filtered by status
     * instead.
     */
    private String tag = "";
    private FragmentActivity hostActivity;
    /**
     * Holds the resume page between the resume reply and the user-info reply that fills its
     * nicknames; it is assigned only when the page is non-empty.
     */
    private ListResponse receivedResumes;
    /**
     * Read from the "activity_type" argument that newInstance sets, during
     * onRegisterControllerActions.
     */
    private int activityType = -1;

    private ResumeListAdapter resumeAdapter;

    private TextView emptyHintView;
    /**
     * Captured in onCreate and used as the context when opening resume detail.
     */
    private FragmentActivity attachedActivity;

    /**
     * Footer holding the more-information link. It is created in setupList, so bindListeners must
     * run afterwards, and it is attached to the list only when the total exceeds ten.
     */
    private View footerView = null;
    private TextView moreInfoView = null;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        tag = RecruitmentReceivedResumeListFragment.class.getSimpleName();
        return titleBar2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachedActivity = getActivity();
    }

    /**
     * The type travels in the arguments bundle, so it is still available when the system recreates
     * the fragment.
     */
    public static RecruitmentReceivedResumeListFragment newInstance(int activityType) {
        RecruitmentReceivedResumeListFragment fragment = new RecruitmentReceivedResumeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activity_type", activityType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object userData) {
        // Loads the first page of all-stage resumes; refresh, load more and setKeyword all send
        // the same arguments, so each reload restarts from the same query.
        RecruitmentController.getInstance().loadResumes(0, tag, RecruitmentStage.All,0,"",0);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_publish_list, null);
        initViews(contentView);
        setupList();
        bindListeners();
        return contentView;
    }

    private void initViews(View contentView) {
        // Fills the @ViewInject fields from contentView and must run before anything touches
        // pullToRefreshLayout.
        ViewUtils.inject(this, contentView);
        hostActivity = getActivity();
    }

    private void bindListeners() {
        pullToRefreshLayout.setOnItemClickListener(this);
        moreInfoView.setOnClickListener(this);
    }

    /**
     * The adapter is installed before the empty and error views, and the empty view's hint text is
     * replaced with the no-resume message.
     */
    private void setupList() {
        resumeAdapter = new ResumeListAdapter(hostActivity,
                R.layout.xwm_layout_received_resume_list_item);
        pullToRefreshLayout.setAdapter(resumeAdapter, true);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_recr_service_datanull, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_recr_received_resume_footer,null);
        moreInfoView = (TextView) footerView.findViewById(R.id.tv_more_infomation);
        emptyHintView = (TextView) emptyView.findViewById(R.id.tv_hint);
        emptyHintView.setText(getString(R.string.xwm_receive_a_resume_data_null));
        pullToRefreshLayout.setViewEmpty(emptyView);
        pullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
    }

    @Override
    protected void onRegisterControllerActions() {
        activityType = getArguments().getInt("activity_type");
        super.registerControllerAction(RecruitmentController.getInstance(),
                ActionCode.New_Recruitment_Received_ResumeList);
        super.registerControllerAction(AccountController.getInstance(), ActionCode.User_GetUsers);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle arguments) {
        // Resume replies are filtered by their "status" argument rather than by tag, so any reply
        // whose status is RecruitmentStage.All is taken.
        if (ActionCode.New_Recruitment_Received_ResumeList.matches(actionType)) {
            if (arguments != null
                    && RecruitmentStage.All.equals(arguments.getSerializable("status"))) {
                ListResponse listResponse = ((ListResponse) responseData);
                List<ResumeViewData> list = (List<ResumeViewData>) listResponse.getList();
                // The footer is removed first so it is never added twice. For example, totalCount
                // 12 re-adds it, while totalCount 10 leaves it off.
                pullToRefreshLayout.getListView().removeFooterView(footerView);
                if (listResponse.getTotalCount() > 10) {
                    pullToRefreshLayout.getListView().addFooterView(footerView);
                }
                // User ids are deduplicated in first-seen order; resumes from users 5, 7, 5
                // produce the request list [5, 7].
                HashSet<Object> userIds = new HashSet();
                ArrayList<Integer> userIdList = new ArrayList<Integer>();
                // A non-empty page waits for the user lookup before it is displayed, while an
                // empty page goes straight to the adapter and shows the empty view.
                if (list.size() > 0) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        ResumeViewData data = list.get(i);
                        if (userIds.add(data.getUserId())) {
                            userIdList.add(data.getUserId());
                        }
                    }
                    listResponse.setList(list);
                    receivedResumes = listResponse;
                    // The reply comes back as User_GetUsers with this tag and is merged in
                    // fillNicknames.
                    AccountController.getInstance().requestUsers(userIdList, tag);
                } else {
                    resumeAdapter.setData(listResponse);
                    showNormalView();
                }
            }
        } else if (ActionCode.User_GetUsers.matches(actionType)) {
            if (tag.equals(arguments.getString("tag"))) {
                UserInfoListViewData userInfoListViewData = ((UserInfoListViewData) responseData);
                // Nicknames are filled before setData, so the rows bind them on the first draw.
                fillNicknames(receivedResumes, userInfoListViewData);
                showNormalView();
                resumeAdapter.setData(receivedResumes);
            }
        }
    }

    /**
     * 填充昵称
     * 
     * @param receivedResumes 当前页要显示的已收到的简历信息
     * @param userInfo 当前页list中UserId相对应的用户信息表
     */
    private void fillNicknames(ListResponse receivedResumes, UserInfoListViewData userInfo) {
        List<ResumeViewData> resumes = (List<ResumeViewData>) receivedResumes.getList();
        // Each resume takes the nickname from the user record keyed by its userId in the reply's
        // map.
        for (ResumeViewData resume : resumes) {
            UserVOBean userVoBean = userInfo.getUserInfoMap().get(resume.getUserId());
            resume.setNickname(userVoBean.nickname);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo error, Bundle arguments) {
        // A failed resume load keeps the normal view and only toasts the message. A failed user
        // lookup switches to the error view and toasts.
        if (ActionCode.New_Recruitment_Received_ResumeList.matches(actionType)) {
            if (arguments != null
                    && RecruitmentStage.All.equals(arguments.getSerializable("status"))) {
                showNormalView();
                showToast(error.getMessage());
            }
        } else if (ActionCode.User_GetUsers.matches(actionType)) {
            if (tag.equals(arguments.getString("tag"))) {
                showErrorView(error);
                showToast(error);
            }
        }
    }

    private class ResumeListAdapter extends BaseListAdapter<ResumeViewData> {

        public ResumeListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            RecruitmentController.getInstance().loadResumes(0, tag,
                    RecruitmentStage.All,0,"",0);
        }

        @Override
        public void onLoadMore() {
            RecruitmentController.getInstance().loadResumes(0, tag,
                    RecruitmentStage.All,0,"",0);
        }

        @Override
        public void bindView(ViewHolder holder, ResumeViewData item) {
            // A null item binds nothing, so the row keeps whatever content it already had.
            if (item != null) {
                ImageView headerIv = (ImageView) holder.getView(R.id.iv_header);
                RoundTextView roundTextView = (RoundTextView) holder.getView(R.id.rtv_abandon);
                TextView nameTv = (TextView) holder.getView(R.id.tv_name);
                ImageView genderIv = (ImageView) holder.getView(R.id.iv_gender);
                TextView ageTv = (TextView) holder.getView(R.id.tv_age);
                TextView educationTv = (TextView) holder.getView(R.id.tv_education);
                TextView processStatusTv = (TextView) holder.getView(R.id.tv_process_status);
                TextView recommendTv = (TextView) holder.getView(R.id.tv_recommend_name);
                TextView shopNameTv = (TextView) holder.getView(R.id.tv_shopName);
                TextView posNameTv = (TextView) holder.getView(R.id.tv_position_name);
                TextView timeTv = (TextView) holder.getView(R.id.tv_time);
                View itemLineView = holder.getView(R.id.item_line);

                ComponentFactory.getInstance().getImageLoader()
                        .displayImage(headerIv, item.getAvatarUrl(), R.drawable.xwm_ic_person_avatar_default96);
                nameTv.setText(item.getName());
                // Any gender other than Female gets the male icon.
                if (item.getGender() == Gender.Female) {
                    genderIv.setImageResource(R.drawable.xwm_ic_female);
                } else {
                    genderIv.setImageResource(R.drawable.xwm_ic_male);
                }
                ageTv.setText(item.getAge() + "");

                // The education label is hidden when the value equals Education.Unknown and shown
                // with its localized name otherwise.
                if (Education.Unknown.getValue() != item.getEducation()) {
                    educationTv.setText(Education.getName(getActivity(), item.getEducation()));
                    educationTv.setVisibility(View.VISIBLE);
                } else {
                    educationTv.setVisibility(View.GONE);
                }

                // The abandon badge is visible only for abandoned resumes.
                if (item.isAbandoned()) {
                    roundTextView.setVisibility(View.VISIBLE);
                } else {
                    roundTextView.setVisibility(View.GONE);
                }

                // Process status is always visible and drawn in red.
                processStatusTv.setVisibility(View.VISIBLE);
                processStatusTv.setText(item.getProcessStatus());
                processStatusTv.setTextColor(getResources().getColor(R.color.xw_color_red));
                recommendTv.setText(item.getRecommenderName());
                shopNameTv.setText(item.getShopName());
                posNameTv.setText(item.getPositionName());
                timeTv.setText(MoneyFormatter.formatTime(getActivity(), item.getTime()));
                // The divider is hidden only under the last row; with 3 items, position 2
                // satisfies 2 + 1 == 3.
                if(holder.getPosition() + 1 == getCount()){
                    itemLineView.setVisibility(View.GONE);
                }else{
                    itemLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted down by one before reading the adapter, so list position 1
        // maps to adapter item 0.
        ResumeViewData resumeViewData = resumeAdapter.getItem(position-1);
        if(resumeViewData != null){
            int resumeId = resumeAdapter.getItem(position - 1).getResumeId();
            int posId = resumeAdapter.getItem(position - 1).getPositionId();
            RecruitmentController.getInstance().openResumeDetail(attachedActivity, resumeId,posId);
        }
    }

    @Override
    public void setKeyword(String key) {
        // The key is ignored; each call reloads all-stage resumes from the same query.
        RecruitmentController.getInstance().loadResumes(0, tag,
                RecruitmentStage.All,0,"",0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The footer link opens full resume management with zero for every filter argument.
        if(R.id.tv_more_infomation == id){
            RecruitmentController.getInstance().openResumeManagement(getActivity(), 0,0,0,0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity result refreshes the view, whatever its codes.
        super.onActivityResult(requestCode, resultCode, data);
        refreshView();
    }
}
