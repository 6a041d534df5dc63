/*
 * Shows the resumes the signed-in merchant owns as a pull-to-refresh list and lets one be
 * delivered to the recruitment whose id arrives in the activity bundle. The title bar reads that
 * id, onViewCreatedComplete builds the shared MyResumeListObject and starts the first load, and
 * the inner adapter reuses the same object for refresh and load-more. Results come back through
 * the two registered action codes: list data fills the adapter, and a delivery result shows a
 * toast and, on success, reloads the list so the delivered state is redrawn. Item taps open the
 * resume detail, and the empty view's button or the create button opens resume creation.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.Education;
import com.xw.common.constant.WorkExperience;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.parameter.resume.MyResumeListObject;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.ResumeItemViewData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

public class MyResumeListFragment extends BaseViewFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.pull_to_refresh_list_my_message)
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView emptyCreateButton;
    private ResumeListAdapter adapter;
    private MyResumeListObject resumeListObject;
    private FragmentActivity hostActivity;
    private String eventKey = "MyResumeListFragment";
    /**
     * Overwritten in onCreateTitleBar by Bundle.getInt, which returns 0 when the key is absent, so
     * -1 only holds before that call; 0 hides the delivery buttons in every row.
     */
    private int recruitmentId = -1;
    private ResumeItemViewData selectedResume;
    /**
     * Error code compared in updateViewWithFailData to pick the already-delivered toast.
     */
    private int alreadyDeliveredCode = -29849;//已投过该岗位

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pullToRefreshLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_create:
                gotoCreateResume();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.xwm_frag_merchants_my_message_list, null);

        initViews(view);
        initData();

        return view;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {

        // The recruitment id is taken here and later sent with each list request and delivery.
        Bundle bundle = getActivityParamBundle();
        recruitmentId = bundle.getInt("id");
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createAddButtonTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_private_resume_list_title);
        // Only the title is shown, so the create-button branch in onTitleBarNavigationButtonClick
        // is reached only if this flag is changed.
        titleBar.rightButtonVisible = false;
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object dataObj) {

        showLoadingDialog();
        resumeListObject = new MyResumeListObject();
        resumeListObject.setRecruitmentId(recruitmentId);
        // The first page is requested directly; its result arrives as
        // New_Recruitment_My_Resume_List in one of the two update callbacks below.
        BrandController.getInstance().loadResumeList(resumeListObject.toJSONObject());
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller,
                                       ActionType actionType, ErrorInfo errorInfo,
                                       Bundle bundle) {

        if (ActionCode.New_Recruitment_My_Resume_List.equals(actionType)) {
            // The adapter is told of the error as well, so the list can leave its loading state
            // before the error view replaces it.
            adapter.setError(errorInfo);
            showErrorView(errorInfo);
            hideLoadingDialog();

        } else if (ActionCode.New_Recruitment_Delivery_Add.equals(actionType)) {
            hideLoadingDialog();
            // Other delivery errors only close the loading dialog and show no message.
            if (errorInfo.getCode() == alreadyDeliveredCode) {
                showToast(R.string.xwm_recruitment_delivery_operation_already_delivery);
            }
        }

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {

        if (ActionCode.New_Recruitment_My_Resume_List.equals(actionType)) {
            adapter.setData((ListResponse) responseData);
            showNormalView();
        } else if (ActionCode.New_Recruitment_Delivery_Add.equals(actionType)) {
            hideLoadingDialog();
            showToast(R.string.xwm_recruitment_delivery_operation_success);
            // The list is reloaded so the delivered resume is rebound and shows the gray button
            // instead of the red one.
            pullToRefreshLayout.refresh();
        }
    }

    private void initData() {


    }

    private void initViews(View view) {
        // Injects the @ViewInject-annotated fields. It must run before pullToRefreshLayout is used on the
        // next lines.
        com.lidroid.xutils.ViewUtils.inject(this, view);
        hostActivity = getActivity();
        adapter = new ResumeListAdapter(hostActivity, R.layout.xwm_layout_my_resume_list_item);
        pullToRefreshLayout.setAdapter(adapter, true);

        // Shown by the refresh control when the list is empty; its create button is the only
        // control in it wired to onClick.
        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.xwm_layout_private_resume_datanull, null);

        emptyCreateButton = (TextView) emptyView.findViewById(R.id.tv_create);

        pullToRefreshLayout.setViewEmpty(emptyView);
        pullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
        View lineHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
        // The added header row changes positions by one, which is why onItemClick works from the
        // item id rather than the position.
        pullToRefreshLayout.getListView().addHeaderView(lineHeaderView);
        emptyCreateButton.setOnClickListener(this);
        pullToRefreshLayout.setOnItemClickListener(this);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only actions registered here reach the update callbacks, so a new request type needs its
        // code added as well.
        super.registerControllerAction(BrandController.getInstance(),
                ActionCode.New_Recruitment_My_Resume_List);
        super.registerControllerAction(RecruitmentController.getInstance(),
                ActionCode.New_Recruitment_Delivery_Add);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = false;
        if (TitleBarButton.BUTTON_CREATE == buttonId) {
            // A login started here returns through onActivityResult, which refreshes the list but
            // does not open resume creation.
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                gotoCreateResume();
            } else {
                LoginController.getInstance().gotoLoginActivity(MyResumeListFragment.this, RequestCode.MY_RESUME_LOGIN);
            }
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        return result;
    }

    private void gotoCreateResume() {
        ResumeController.getInstance().gotoCreateResume(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView's header wrapper reports -1 as the id of the header row, so this check skips
        // it; the id is then used as the adapter index, which relies on the adapter giving each
        // row its own index as its id.
        if (id >= 0) {
            ResumeItemViewData itemData = adapter.getItem((int) id);
            if (itemData != null) {
                // The read record is stored under this fragment's event key, and the adapter is
                // redrawn so the row reflects it before the detail screen opens.
                BrandSearchController.getInstance().addReadRecord(eventKey, new TransferInfoData(itemData.getResumeId()));
                adapter.notifyDataSetChanged();
                ResumeController.getInstance().gotoResumeDetail(getActivity(), itemData.getResumeId(), recruitmentId);
            }
        }

    }

    /**
     * The result is reported as New_Recruitment_Delivery_Add to the update callbacks.
     */
    private void deliverResume(int resumeId, int jobId) {
        RecruitmentController.getInstance().deliverResume(resumeId, jobId);
    }

    private class ResumeListAdapter extends BaseListAdapter<ResumeItemViewData> implements View.OnClickListener {

        public ResumeListAdapter(Context mContext, int listItemLayoutId) {
            super(mContext, listItemLayoutId);
        }

        @Override
        public void bindView(ViewHolder holder, ResumeItemViewData item) {

            if (item != null) {
                // 设置圆形头像
                CircleImageView ivAvatar = (CircleImageView) holder.getView(R.id.iv_transfershop);
                ComponentFactory.getInstance().getImageLoader().displayImage(ivAvatar,
                        item.getAvatar() != null ? item.getAvatar().getUrl() : "", R.drawable.xwm_ic_person_avatar_default96);

                // 姓名
                holder.setText(R.id.tv_name, item.getName());

                // 设置年龄，性别
                holder.setText(R.id.tv_age, item.getAgeText(getActivity()));
                // Any gender value other than 1 shows the female icon.
                holder.setImageResource(R.id.iv_gender, item.getGender() == 1
                        ? R.drawable.xwm_ic_male
                        : R.drawable.xwm_ic_female);

                // 设置学历
                if (Education.Unknown.getValue() == item.getEducation()) { // 无学历选项
                    holder.getView(R.id.tv_education).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_education).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_education, Education.getName(getActivity(), item.getEducation()));
                }

                // 设置工作经验年限
                if (item.getWorkExperience() == WorkExperience.Empty.getValue()
                        || item.getWorkExperience() == WorkExperience.None.getValue()) {
                    holder.getView(R.id.tv_workExperience).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_workExperience).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_workExperience,
                            WorkExperience.getName(getActivity(), item.getWorkExperience())
                                    + "工作经验");
                }

                // 有无工作经历以及岗位
                if (TextUtils.isEmpty(item.getRecentCompany())
                        && TextUtils.isEmpty(item.getRecentPosition())) {
                    holder.getView(R.id.tv_workHistory).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_workHistory).setVisibility(View.VISIBLE);

                    StringBuffer buffer = new StringBuffer("");
                    // Depends on tv_workExperience visibility set just above, so this block must
                    // stay after it; with experience shown, position "Cook" and company "Shop"
                    // give "，Cook，Shop", and the leading comma separates the text from the
                    // experience line.
                    if (holder.getView(R.id.tv_workExperience).getVisibility() == View.VISIBLE
                            && !TextUtils.isEmpty(item.getRecentPosition())) {
                        buffer.append("，" + item.getRecentPosition());
                    } else {
                        buffer.append(item.getRecentPosition());
                    }
                    if (holder.getView(R.id.tv_workExperience).getVisibility() == View.VISIBLE
                            && !TextUtils.isEmpty(item.getRecentCompany())) {
                        buffer.append("，" + item.getRecentCompany());
                    } else {
                        buffer.append(item.getRecentCompany());
                    }

                    holder.setText(R.id.tv_workHistory, buffer.toString());
                }

                // 设置工作经历
                if (item.getWorkExperience() == WorkExperience.Empty.getValue()
                        || item.getWorkExperience() == WorkExperience.None.getValue()) {
                    if (TextUtils.isEmpty(item.getRecentCompany())
                            && TextUtils.isEmpty(item.getRecentPosition())) {
                        holder.getView(R.id.ll_workExperience).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.ll_workExperience).setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.getView(R.id.ll_workExperience).setVisibility(View.VISIBLE);
                }

                // 是否显示职位投递按钮
                holder.getView(R.id.ll_delivery_resume_btn).setVisibility(
                        recruitmentId != 0 ? View.VISIBLE : View.GONE);

                // 设置是否投递过按钮
                if (!item.isDelivered()) {
                    holder.getView(R.id.rtv_delivery_red_btn).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rtv_delivery_gray_btn).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_delivery_red_btn).setOnClickListener(this);
                    // The row's item is stored on the button so onClick below can find which
                    // resume was tapped; the gray button gets no listener.
                    holder.getView(R.id.rtv_delivery_red_btn).setTag(R.string.xwm_data, item);
                } else {
                    holder.getView(R.id.rtv_delivery_red_btn).setVisibility(View.GONE);
                    holder.getView(R.id.rtv_delivery_gray_btn).setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onRefresh() {
            // Reuses the object built in onViewCreatedComplete, resetting the id before each
            // request.
            resumeListObject.setRecruitmentId(recruitmentId);
            BrandController.getInstance().loadResumeList(resumeListObject.toJSONObject());
        }

        @Override
        public void onLoadMore() {
            resumeListObject.setRecruitmentId(recruitmentId);
            BrandController.getInstance().loadMoreResumeList(resumeListObject.toJSONObject());
        }

        @Override
        public void onClick(View v) {
            Object dataObj = v.getTag(R.string.xwm_data);
            // Clicks without a tagged resume are ignored, which covers any view that has this
            // listener but did not pass through the red-button branch of bindView.
            if (dataObj == null || !(dataObj instanceof ResumeItemViewData)) {
                return;
            }
            // Kept in the fragment field; only its id is sent with the delivery request.
            selectedResume = (ResumeItemViewData) dataObj;

            switch (v.getId()) {
                case R.id.rtv_delivery_red_btn:
                    deliverResume(selectedResume.getResumeId(), recruitmentId);
                    break;

                default:
                    break;
            }

        }

    }
}
