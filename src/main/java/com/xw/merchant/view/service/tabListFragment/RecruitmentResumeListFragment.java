/*
 * Loads and shows the resumes of one recruitment stage, filtered by user type, requirement and
 * shop, and fills in each resume's nickname before showing it. onCreate reads the filters from the
 * arguments written by newInstance, and onCreateContentView builds the list.
 * onViewCreatedComplete, pull-to-refresh, paging, the filter methods and the Recruitment_Handle
 * result all ask RecruitmentController for resumes. A non-empty resume response is kept in
 * resumeListData, and one user lookup is sent for its user ids. The matching user response copies
 * nicknames into that kept list and only then hands it to the adapter, so each non-empty page
 * needs two responses in that order.
 */
package com.xw.merchant.view.service.tabListFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.Education;
import com.xw.common.constant.Gender;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.protocolbean.user.UserVOBean;
import com.xw.merchant.view.service.BaseTabListFragment;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import com.xw.merchant.viewdata.user.UserInfoListViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历列表界面
 */
public class RecruitmentResumeListFragment extends BaseTabListFragment {
    /**
     * The request tag for every controller call here. Suffixed with the stage name, it also tags
     * the user lookup, so a fragment only accepts the nickname response it asked for its own
     * stage.
     */
    public final String tag = RecruitmentResumeListFragment.class.getSimpleName();
    @ViewInject(R.id.ptrl_list)
    private PullToRefreshLayout pullToRefreshLayout;
    private ResumeListAdapter adapter;
    /**
     * Holds the resume page between the resume response and the user response. It is written only
     * when the page is non-empty and read when the users arrive.
     */
    private ListResponse resumeListData;
    private RecruitmentStage status;
    private int requirementId;
    private int userType;
    private int shopId;

    /**
     * status must be non-null, since its code is read here. The stage is stored as its code and
     * turned back into the enum by fromCode in onCreate, and the literal keys must match the ones
     * read there.
     */
    public static RecruitmentResumeListFragment newInstance(int userType, RecruitmentStage status, int requirementId, int shopId) {
        RecruitmentResumeListFragment fragment = new RecruitmentResumeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BundleKeys.USER_TYPE, userType);
        bundle.putInt("status", status.getCode());
        bundle.putInt("requirement_id", requirementId);
        bundle.putInt("shop_id", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the current shop and stage and reloads from the controller, and the result comes back
     * through updateViewWithSuccessData. filterByShop works the same way for the shop.
     */
    public void filterByRequirement(int requirementId) {
        this.requirementId = requirementId;
        RecruitmentController.getInstance().loadResumeList(userType, this.requirementId, shopId, tag, status);
    }

    public void filterByShop(int shopId) {
        this.shopId = shopId;
        RecruitmentController.getInstance().loadResumeList(userType, requirementId, this.shopId, tag, status);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only the results of these three actions reach updateViewWithSuccessData and
        // updateViewWithFailData.
        registerControllerAction(RecruitmentController.getInstance(), ActionCode.Recruitment_ResumeList,
                ActionCode.Recruitment_Handle);
        registerControllerAction(AccountController.getInstance(), ActionCode.User_GetUsers);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object object) {
        // The first load uses the filters read in onCreate, so the list stays empty until this
        // response arrives.
        RecruitmentController.getInstance().loadResumeList(userType, requirementId, shopId, tag, status);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseObject, Bundle bundle) {
        if (ActionCode.Recruitment_ResumeList.equals(actionType)) {
            // The tag is the same for every stage, so the stage in the response bundle decides
            // ownership. A fragment for one stage ignores a list loaded for another.
            if (bundle != null && status.equals(bundle.getSerializable("status"))) {
                ListResponse resumeList = (ListResponse) responseObject;
                List<ResumeViewData> results = resumeList.getList();
                if (results != null && !results.isEmpty()) {
                    //获取用户昵称
                    this.resumeListData = resumeList;
                    // One id per resume, in list order, with repeats kept when several resumes
                    // share a user.
                    ArrayList<Integer> usersIds = new ArrayList<>();
                    for (ResumeViewData data : results) {
                        usersIds.add(data.getUserId());
                    }
                    // The list is not shown yet. It is shown when the user response with this same
                    // tag arrives.
                    AccountController.getInstance().requestUsers(usersIds, tag + "_" + status.name());
                } else {
                    // An empty or null result skips the nickname lookup and goes straight to the
                    // adapter, which shows the empty view configured in setupAdapter.
                    showNormalView();
                    adapter.setData(resumeList);
                }
            }
        } else if (ActionCode.User_GetUsers.matches(actionType)
                && (tag + "_" + status.name()).equals(bundle.getString("tag"))) {
            //获取用户昵称成功
            UserInfoListViewData userData = (UserInfoListViewData)responseObject;
            // Nicknames are written into the kept ResumeViewData objects in place, so the adapter
            // gets the same page with names filled.
            fillUserNicknames(resumeListData, userData);
            showNormalView();
            adapter.setData(resumeListData);
        } else if (ActionCode.Recruitment_Handle.matches(actionType)) {
            // Handling a resume changes its state, so the whole list is reloaded with the
            // unchanged filters rather than patched locally.
            RecruitmentController.getInstance().loadResumeList(userType, requirementId, shopId, tag, status);
        }
    }

    /**
     * 将User列表中的用户的昵称填充至简历
     * @param resumeList 简历
     * @param userData 用户
     */
    private void fillUserNicknames(ListResponse resumeList, UserInfoListViewData userData) {
        // The unchecked cast relies on the resume response holding ResumeViewData items, as the
        // success handler also assumes.
        for (ResumeViewData data : (List<ResumeViewData>)resumeList.getList()) {
            // The map is looked up by the resume's user id; a user id absent from the response
            // yields null and the nickname is left unset.
            UserVOBean user = userData.getUserInfoMap().get(data.getUserId());
            // With repeated user ids, the same user's nickname goes to every resume of that user.
            if (user != null) {
                data.setNickname(user.nickname);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle bundle) {
        // A list failure keeps the list view and lets the adapter show the error, while a nickname
        // failure below replaces the view with the error view.
        if (ActionCode.Recruitment_ResumeList.equals(actionType)) {
            if (bundle != null && status.equals(bundle.getSerializable("status"))) {
                showNormalView();
                adapter.setError(error);
                showToast(error);
            }
        } else if (ActionCode.User_GetUsers.matches(actionType)) {
            // The user lookup carries the stage-qualified tag, so another stage's failed lookup is
            // ignored here.
            if ((tag + "_" + status.name()).equals(bundle.getString("tag"))) {
                showErrorView(error);
                showToast(error);
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // injectViews must run before setupAdapter, since setupAdapter uses the injected
        // pullToRefreshLayout.
        View view = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);
        // The inflated view is passed to the injector, so @ViewInject fields such as
        // pullToRefreshLayout resolve against this layout.
        injectViews(view);
        setupAdapter();
        bindListeners();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled by newInstance, so an instance built any other way would
        // fail here.
        userType = getArguments().getInt(BundleKeys.USER_TYPE);
        status = RecruitmentStage.fromCode(getArguments().getInt("status"));
        requirementId = getArguments().getInt("requirement_id");
        shopId = getArguments().getInt("shop_id");
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    protected void setupAdapter() {
        // Both pull directions are enabled: pulling down calls onRefresh, pulling up calls onLoadMore
        // on the adapter.
        pullToRefreshLayout.setPullEnabled(true, true);
        // The empty view is what the empty-result branch of updateViewWithSuccessData ends up
        // showing.
        pullToRefreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullToRefreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        // The adapter is created here, so no load result may arrive before onCreateContentView has
        // run.
        adapter = new ResumeListAdapter(getActivity());
        pullToRefreshLayout.setAdapter(adapter, true);
    }

    @Override
    protected void bindListeners() {
        pullToRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the view tag set in bindView rather than from the position,
                // so header rows or stale positions cannot map to the wrong resume. The detail takes the
                // position (recruitment) the resume was delivered to, as the received list hands it.
                Object resumeViewData = view.getTag(R.id.xw_data_item);
                if (resumeViewData instanceof ResumeViewData) {
                    ResumeViewData data = (ResumeViewData) resumeViewData;
                    // Opens the detail with the resume id and the id of the position the resume
                    // was sent to.
                    RecruitmentController.getInstance().openResumeDetail(getActivity(),  data.getResumeId(), data.getPositionId());
                }
            }
        });
    }

    /**
     * An inner class that reads the fragment's filter fields at call time, so a refresh after
     * filterByRequirement or filterByShop uses the new filters.
     */
    class ResumeListAdapter extends BaseListAdapter<ResumeViewData> {

        public ResumeListAdapter(Context context) {
            super(context, R.layout.xwm_layout_received_resume_list_item);
        }

        @Override
        public void onRefresh() {
            // Pull-down repeats the first-page load with the current filters.
            RecruitmentController.getInstance().loadResumeList(userType, requirementId, shopId, tag, status);
        }

        @Override
        public void onLoadMore() {
            // Paging state is kept by the controller; this only passes the same filters as onRefresh
            // so pages continue the same query.
            RecruitmentController.getInstance().loadMoreResumeList(userType, requirementId, shopId, tag, status);
        }

        /**
         * Binds one resume row. It also stores the item on the row for the click listener and
         * hides optional parts when they have no value.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void bindView(ViewHolder holder, ResumeViewData item) {
            // 使用tag存一个对象，用户onitemclick方法中
            holder.getConvertView().setTag(R.id.xw_data_item, item);

            // holder.getView is expected to hand back the same child views for a reused row, so
            // every branch below sets visibility explicitly rather than assuming a fresh row.
            ImageView ivHeader = (ImageView) holder.getView(R.id.iv_header);
            RoundTextView rtvAbandon = (RoundTextView) holder.getView(R.id.rtv_abandon);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            ImageView ivGender = (ImageView) holder.getView(R.id.iv_gender);
            TextView tvAge = (TextView) holder.getView(R.id.tv_age);
            TextView tvProcessStatus = (TextView) holder.getView(R.id.tv_process_status);
            TextView tvRecommenderName = (TextView) holder.getView(R.id.tv_recommend_name);
            TextView tvShopName = (TextView) holder.getView(R.id.tv_shopName);
            TextView tvJobName = (TextView) holder.getView(R.id.tv_position_name);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            View lineView = holder.getView(R.id.item_line);
            //显示头像
            ComponentFactory.getInstance().getImageLoader().displayImage(ivHeader, item.getAvatarUrl(), R.drawable.xwm_ic_person_avatar_default96);

            tvName.setText(item.getName());
            // Only Female picks the female icon, so any other gender value, unknown included,
            // shows the male icon.
            if (Gender.Female == item.getGender()) {
                ivGender.setImageResource(R.drawable.xwm_ic_female);
            } else {
                ivGender.setImageResource(R.drawable.xwm_ic_male);
            }
            // Concatenating with an empty string passes a CharSequence. setText with a bare int
            // would treat the age as a string resource id.
            tvAge.setText(item.getAge() + "");
            // An unknown education hides the label entirely, instead of showing a name for the
            // unknown value.
            if(Education.Unknown.getValue() == item.getEducation()){
                holder.getView(R.id.tv_education).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.tv_education).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_education, Education.getName(getActivity(), item.getEducation()));
            }
            if (item.isAbandoned()) {
                rtvAbandon.setVisibility(View.VISIBLE);
            } else {
                rtvAbandon.setVisibility(View.GONE);
            }
            // The per-resume process status is shown only on the All tab, because a single-stage
            // tab already implies the stage.
            if (RecruitmentStage.All.equals(status)) {
                tvProcessStatus.setVisibility(View.VISIBLE);
                tvProcessStatus.setText(item.getProcessStatus());
                tvProcessStatus.setTextColor(getResources().getColor(R.color.xwm_bg_primary_red));
            } else {
                tvProcessStatus.setVisibility(View.GONE);
            }
            tvRecommenderName.setText(item.getRecommenderName());
            tvShopName.setText(item.getShopName());
            tvJobName.setText(item.getPositionName());
            tvTime.setText(MoneyFormatter.formatTime(getActivity(), item.getTime()));
            // Hides the divider under the last row only. For example, with getCount of 5, the row
            // at position 4 gives 4+1 == 5 and loses its line.
            if(holder.getPosition()+1 == getCount()){
                lineView.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
