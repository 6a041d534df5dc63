/*
 * Shows a remark screen for handling a recommendation in the shop-transfer or site-finding flow,
 * with its mode set by the handle type (status) passed in the activity bundle. onCreate reads
 * recommendId, targetId, sitingType and status, and saved state overrides the bundle.
 * onCreateContentView then picks the title and tip style by status. For Dealed it shows a list
 * through setupListContent; for other statuses it shows radio options from buildRemarkItems;
 * subclasses override both hooks. Submit sends the remark through RecommendController, and the
 * success callback returns RESULT_OK with the status, opening the service activity first when
 * status is Dealed.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.constant.SitingType;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.List;

/**
 * [基类]
 * 推荐处理-转让开店-选址异议处理备注
 */
public abstract class BaseRemarkTransferOrSitingFragment extends BaseViewFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The view fields are assigned again by findViewById in bindViews, so they are set before any
     * state or listener method reads them.
     */
    @ViewInject(R.id.xwm_remark_tips)
    TextView remarkTips;
    @ViewInject(R.id.xwm_remark_items)
    RadioGroup remarkItems;
    @ViewInject(R.id.xwm_interpretation_list)
    CustomListView interpretationList;
    @ViewInject(R.id.xwm_input_reason)
    EditTextClear reasonInput;
    @ViewInject(R.id.xwm_input_line)
    View inputLine;
    @ViewInject(R.id.xwm_submit)
    TextView submitButton;

    /**
     * 推荐Id
     */
    private int recommendId;
    /**
     * 处理类型
     */
    private RecommendHandleType status;
    /**
     * 提示语资源ID
     */
    private int tipsTextRes;
    /**
     * 提示语颜色资源ID
     */
    private int tipsColorRes;
    /**
     * 字体大小
     */
    private int tipsTextSize;
    /**
     * 选址类型
     */
    private SitingType sitingType;
    /**
     * 目标ID
     */
    private int targetId;
    /**
     * 标题文字资源ID
     */
    private int titleRes = R.string.xwm_service_blank;

    /**
     * Only the transfer/siting handle action is registered, and both result callbacks below filter
     * on that same action code.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(RecommendController.getInstance(), ActionCode.Recommendation_HandleTransferSiting);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction sender, ActionType actionType, ResponseData responseData, Bundle exInfo) {
        // Other action types reaching this callback are ignored.
        boolean isHandle = ActionCode.Recommendation_HandleTransferSiting.matches(actionType);
        if (isHandle) {
            hideLoadingDialog();
            // For Dealed, the service activity for targetId opens with the plugin type matching
            // sitingType (FindShop or TransferShop); any other siting type leaves
            // PluginType.Blank.
            if (RecommendHandleType.Dealed.equals(status)) {
                PluginType type = PluginType.Blank;
                switch (sitingType) {
                    case FindShop:
                        type = PluginType.FindShop;
                        break;
                    case TransferShop:
                        type = PluginType.TransferShop;
                        break;
                }
                ServiceController.getInstance().startServiceActivity(this, targetId, type, RequestCode.DEALED_SERVICE);
            }
            // The handle type goes back to the caller in the result, so it can tell which handling
            // was completed.
            Intent data = new Intent();
            data.putExtra(BundleKeys.RECOMMEND_HANDLE_TYPE, status);
            getActivity().setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
    }

    /**
     * On failure the loading dialog is hidden and the error is shown, but the screen stays open so
     * the user can submit again.
     */
    @Override
    public void updateViewWithFailData(ControllerAction sender, ActionType actionType, ErrorInfo errorInfo, Bundle exInfo) {
        boolean isHandle = ActionCode.Recommendation_HandleTransferSiting.matches(actionType);
        if (isHandle) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        showNormalView();
    }

    /**
     * titleRes starts as the blank string and is replaced in bindViews, which runs before
     * onCreateContentView rebuilds the title bar.
     */
    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(titleRes);
        return titleBar;
    }

    /**
     * The keys match those read back in onCreate, so recommendId, targetId, status and sitingType
     * survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("RECOMMEND_ID", recommendId);
        outState.putInt(BundleKeys.TARGET_ID, targetId);
        outState.putSerializable(BundleKeys.RECOMMEND_HANDLE_TYPE, status);
        outState.putSerializable(BundleKeys.SITING_TYPE, sitingType);
    }

    /**
     * The bundle is read first and saved state second, so after a recreation the saved values win;
     * missing ints fall back to 0 and missing enums to null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parambundle = getActivityParamBundle();
        if (parambundle != null) {
            recommendId = parambundle.getInt("RECOMMEND_ID", 0);
            targetId = parambundle.getInt(BundleKeys.TARGET_ID, 0);
            sitingType = (SitingType) parambundle.getSerializable(BundleKeys.SITING_TYPE);
            status = (RecommendHandleType) parambundle.getSerializable(BundleKeys.RECOMMEND_HANDLE_TYPE);
        }
        if (savedInstanceState != null) {
            recommendId = savedInstanceState.getInt("RECOMMEND_ID", 0);
            targetId = savedInstanceState.getInt(BundleKeys.TARGET_ID, 0);
            sitingType = (SitingType) savedInstanceState.getSerializable(BundleKeys.SITING_TYPE);
            status = (RecommendHandleType) savedInstanceState.getSerializable(BundleKeys.RECOMMEND_HANDLE_TYPE);
        }
    }

    /**
     * bindViews must run first because it assigns the views, sets the status-dependent title and
     * tips, and builds the options. initSubmitState then reads the checked option. Listeners are
     * attached last, so the check() calls made while the options are built do not reach
     * onCheckedChanged; initSubmitState sets the initial state instead.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_baseremark_transfersiting, null);
        bindViews(rootView);
        initSubmitState();
        bindListeners();
        // The title bar is rebuilt here because titleRes was only set inside bindViews.
        super.refreshTitleBar(onCreateTitleBar());
        return rootView;
    }

    /**
     * 控件数据绑定
     *
     * @param view
     */
    private void bindViews(View view) {
        remarkTips = (TextView) view.findViewById(R.id.xwm_remark_tips);
        remarkItems = (RadioGroup) view.findViewById(R.id.xwm_remark_items);
        interpretationList = (CustomListView) view.findViewById(R.id.xwm_interpretation_list);
        reasonInput = (EditTextClear) view.findViewById(R.id.xwm_input_reason);
        inputLine = view.findViewById(R.id.xwm_input_line);
        submitButton = (TextView) view.findViewById(R.id.xwm_submit);
        // The four contacted/inspected types share the treatment title and the grey 14dp remark
        // tip. Dealed gets its own title and tip text at 16dp in the primary color. IncorrectInfo
        // gets the info-error title. Any other value gets the blank title.
        switch (status) {
            case ContactedKeeping:
            case ContactedInappropriate:
            case InspectedKeeping:
            case InspectedInappropriate: {
                titleRes = R.string.xwm_service_add_recommend_treatment;
                tipsTextRes = R.string.xwm_tips_transfer_siting_recommend_handle_remark;
                tipsColorRes = R.color.xw_textcolorGray8;
                tipsTextSize = 14;
                break;
            }
            case Dealed: {
                titleRes = R.string.xwm_transfer_siting_recommend_handle_dealed;
                tipsTextRes = R.string.xwm_tips_transfer_siting_recommend_dealed;
                tipsColorRes = R.color.xwm_textcolor_Primary_second;
                tipsTextSize = 16;
                break;
            }
            case IncorrectInfo: {
                titleRes = R.string.xwm_service_add_info_error;
                tipsTextRes = R.string.xwm_tips_transfer_siting_recommend_handle_remark;
                tipsColorRes = R.color.xw_textcolorGray8;
                tipsTextSize = 14;
                break;
            }
            default: {
                titleRes = R.string.xwm_service_blank;
                tipsTextRes = R.string.xwm_tips_transfer_siting_recommend_handle_remark;
                tipsColorRes = R.color.xw_textcolorGray8;
                tipsTextSize = 14;
            }
        }
        // Runs after the switch because it reads the four style fields that the switch just set.
        applyTextStyle();
        showContent();
    }

    /**
     * 文字样式
     */
    private void applyTextStyle() {
        setTitle(titleRes);
        remarkTips.setText(tipsTextRes);
        remarkTips.setTextColor(getResources().getColor(tipsColorRes));
        // The size is given in dip, so 14 and 16 scale with screen density.
        remarkTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsTextSize);
    }

    /**
     * 显示不同的界面
     */
    private void showContent() {
        // Dealed shows only the explanation list; every other status shows only the option group.
        if (RecommendHandleType.Dealed.equals(status)) {//显示列表
            remarkItems.setVisibility(View.GONE);
            interpretationList.setVisibility(View.VISIBLE);
            setupListContent();
        } else {//显示选项
            remarkItems.setVisibility(View.VISIBLE);
            interpretationList.setVisibility(View.GONE);
            populateRemarkItems();
        }
    }

    /**
     * 加载列表
     */
    protected void setupListContent() {
    }

    /**
     * 备注选项
     */
    private void populateRemarkItems() {
        // The group is cleared first, so a repeated call does not duplicate options.
        remarkItems.removeAllViews();
        // A null list leaves the group empty; the base implementation returns null.
        List<RemarkItem> source = buildRemarkItems(sitingType, status);
        if (source != null) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < source.size(); i++) {

                RemarkItem remarkItem = source.get(i);

                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.xwm_view_remark_item, null);
                radioButton.setText(remarkItem.text);
                // The RemarkItem is stored under the xw_data_item tag so getCheckedItem can map
                // the checked button back to its item.
                radioButton.setTag(R.id.xw_data_item, remarkItem);
                remarkItems.addView(radioButton);

                // check() comes after addView because the group can only check a button that is
                // its child. If several items are marked selected, the last one stays checked,
                // since a RadioGroup keeps a single check.
                if (remarkItem.selected) {
                    remarkItems.check(radioButton.getId());
                }
            }
        }
    }

    /**
     * 返回选项
     *
     * @param sitingType
     * @param status
     * @return
     */
    protected List<RemarkItem> buildRemarkItems(SitingType sitingType, RecommendHandleType status) {
        // Returning null here means no options are shown unless a subclass overrides this.
        return null;
    }

    /**
     * 初始化提交按钮状态
     */
    private void initSubmitState() {
        // Dealed has no options, so submit is enabled from the start and the divider under the
        // input is hidden.
        if (RecommendHandleType.Dealed.equals(status)) {
            submitButton.setEnabled(true);
            inputLine.setVisibility(View.GONE);
        } else {
            updateSubmitState();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        remarkItems.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
        // Only the afterTextChanged callback acts, and only while the reason box is visible; when
        // the box is hidden, the button state is left to updateSubmitState.
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (reasonInput.getVisibility() == View.VISIBLE) {
                    if (s.length() > 0) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * @Title: updateSubmitState
     * @Description: Update the submit button state and reason-edittext visibility according to select radio button status.
     */
    private void updateSubmitState() {
        // No checked item disables submit and hides the box and divider. An item that needs input
        // shows both, and submit is enabled only when text is present. Any other item enables
        // submit. For example, choosing a needsInput option with an empty box disables submit
        // until a character is typed, and then the text watcher enables it.
        RemarkItem item = getCheckedItem();
        if (item == null) {
            submitButton.setEnabled(false);
            reasonInput.setVisibility(View.GONE);
            inputLine.setVisibility(View.GONE);
        } else {
            reasonInput.setVisibility(item.needsInput ? View.VISIBLE : View.GONE);
            if (reasonInput.getVisibility() == View.VISIBLE) {
                inputLine.setVisibility(View.VISIBLE);
                if (reasonInput.getEditableText().length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                inputLine.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * 选项备注
     *
     * @return item
     */
    protected RemarkItem getCheckedItem() {
        // A RadioGroup reports -1 when no button is checked.
        int checkedItemID = remarkItems.getCheckedRadioButtonId();
        if (checkedItemID == -1) {
            return null;
        }

        // If the id is not found, view is null and getTag throws; that, like a tag of another
        // type, is treated as no selection.
        try {
            View view = remarkItems.findViewById(checkedItemID);
            Object tag = view.getTag(R.id.xw_data_item);
            if (tag instanceof RemarkItem) {
                return (RemarkItem) tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateSubmitState();
    }

    /**
     * The loading dialog opened here is hidden by whichever result callback runs.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            showLoadingDialog();
            RecommendController.getInstance().handleTransferSiting(recommendId, status, getRemarkText());
        }
    }

    /**
     * 获取备注
     *
     * @return remarkText
     */
    private String getRemarkText() {
        // With nothing checked (always the case for Dealed) the remark is an empty string.
        RemarkItem item = getCheckedItem();
        if (item == null) {
            return "";
        }

        // A needsInput item contributes no text of its own, and reason text counts only while the
        // box is visible.
        String itemText = item.needsInput ? "" : item.text;
        String reasonText = reasonInput.getVisibility() == View.VISIBLE ? reasonInput.getEditableText().toString() : null;
        if (itemText == null) {
            itemText = "";
        }
        if (reasonText == null) {
            reasonText = "";
        }
        // Typed text takes priority over item text. An item "A" without input gives "A"; a
        // needsInput item with "B" typed gives "B"; a needsInput item with an empty box gives "".
        String remarkText = (reasonText.length() <= 0) ? itemText : reasonText;
        return remarkText;
    }

    /**
     * Returns RequestCode.BACK as the result code and returns true, so the back press is fully
     * handled here.
     */
    @Override
    public boolean onBackPressed() {
        Activity activity = getActivity();
        activity.setResult(RequestCode.BACK);
        finishActivity();
        return true;
    }

    /**
     * 选中项
     */
    public static class RemarkItem {
        /**
         * 备注内容
         */
        public String text;
        /**
         * 选中
         */
        public boolean selected = false;
        /**
         * 需要输入
         */
        public boolean needsInput = false;
    }

}
