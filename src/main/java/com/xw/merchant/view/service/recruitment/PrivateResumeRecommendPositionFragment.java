/*
 * Form for recommending a position on a recruitment: the user picks a position category from a
 * dialog, writes a description with a live character counter, and submits from the title bar. The
 * position map is loaded after the view is created and fills the dialog, and the dialog's listener
 * stores the chosen name and id, which the submit request sends. Both requests report back through
 * the two registered action codes; a successful submit closes the activity, and a failure shows
 * the error as a toast.
 */
package com.xw.merchant.view.service.recruitment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.bean.category.PositionCategory;
import com.xw.common.manager.DialogFactory;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.PositionSelectDialog;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.resume.PositionMapViewData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

public class PrivateResumeRecommendPositionFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_position)
    private LeftLabelTextView positionView;

    @ViewInject(R.id.xwm_et_desc)
    private EditText descriptionEdit;

    @ViewInject(R.id.xwm_tv_count)
    private TextView wordCountText;

    private PositionSelectDialog positionDialog;
    private String selectedPositionName;
    /**
     * Stays 0 until a category is picked, so submitting first sends 0 as the position id.
     */
    private int selectedPositionId;
    private Activity hostActivity;
    /**
     * Left at 0 when the bundle is missing or lacks the key.
     */
    private int recruitmentId;

    /**
     * The chosen name and id are kept both for the submit request and to mark the current choice
     * when the dialog data is set again.
     */
    private PositionSelectDialog.Listener positionSelectListener = new PositionSelectDialog.Listener() {
        @Override
        public void onSelected(PositionCategory category) {
            selectedPositionName = category.name;
            selectedPositionId = category.id;
            positionView.setContentText(selectedPositionName);
        }

        @Override
        public void onCancel() {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            recruitmentId = bundle.getInt(BundleKeys.RECRUITMENT_ID);//岗位id，招聘信息id
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_private_resume_recommend_position, null);
        // Order matters: initViews sets hostActivity, which the dialog is built with, and
        // bindListeners needs the dialog to exist.
        initViews(view);
        initPositionDialog();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        com.lidroid.xutils.ViewUtils.inject(this, view);
        hostActivity = getActivity();
        positionView.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        positionView.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        positionView.setSeparateLineVisibility(false);
        positionView.setTriangleVisibility(false);
        positionView.setGotoArrowVisivility(true);
        positionView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    private void initPositionDialog() {
        ComponentFactory.getInstance().getDialogFactory();
        positionDialog = DialogFactory.createPositionSelectDialog(hostActivity);
        positionDialog.getTitleView().setText(getString(R.string.xwm_resume_position_select));
    }


    private void bindListeners() {
        positionView.setOnClickListener(this);
        positionDialog.setListener(positionSelectListener);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text after each edit, e.g. 12 characters show "12/300"; it only
                // reports the length and does not stop typing past 300.
                wordCountText.setText(descriptionEdit.getText().length() + "/300");
            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createSubmitButtonTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_resume_recommend_position);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        if (TitleBarButton.BUTTON_SUBMIT == buttonId) {
            showLoadingDialog();
            // The loading dialog stays up until the Recommendation_AddRecruitment result arrives
            // in one of the update callbacks.
            RecommendController.getInstance().addRecommendation(recruitmentId, selectedPositionId, descriptionEdit.getText().toString());
        }
        // Reached for every button, so the submit button is also passed to the base handling after
        // the request is sent.
        return super.onTitleBarNavigationButtonClick(v, buttonId);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object dataObj) {
        ResumeController.getInstance().loadPositionMap();
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction
                (ResumeController.getInstance(), ActionCode.Resume_Get_Position_Map);
        super.registerControllerAction
                (RecommendController.getInstance(), ActionCode.Recommendation_AddRecruitment);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData responseData, Bundle bundle) {
        /** 岗位分类数据 */
        if (ActionCode.Resume_Get_Position_Map.matches(actionType)) {
            showNormalView();
            PositionMapViewData data = (PositionMapViewData) responseData;
            positionDialog.setData(data.map);
            // Marks the current choice in the dialog; before any pick this is a null name with id
            // 0.
            positionDialog.setSelected(new PositionCategory(selectedPositionName, selectedPositionId));
        } else if (ActionCode.Recommendation_AddRecruitment.matches(actionType)) {
            hideLoadingDialog();
            showToast("操作成功");
            // The activity is closed only on success; on failure the form stays so the user can
            // retry.
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        /** 岗位分类数据 */
        if (ActionCode.Resume_Get_Position_Map.matches(actionType)) {
            showErrorView(errorInfo);
        } else if (ActionCode.Recommendation_AddRecruitment.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity because positionView is the only view given this listener.
        if (v == positionView) {
            positionDialog.show();
        }
    }

}
