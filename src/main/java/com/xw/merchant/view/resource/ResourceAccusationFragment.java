/*
 * Shows a form where the user picks one accusation reason and types a detail text, then submits
 * both against a resource id through ResourceController. onCreate reads resourceId from the
 * activity's parameter bundle, and a saved state overrides it. onCreateContentView inflates the
 * layout, builds one RadioButton per reason from a string-array resource and hooks up the submit
 * click. onClick checks both inputs before showing a loading dialog and calling accuseResource.
 * The Resource_Accuse result comes back through the success or fail callback: both hide the
 * dialog, then success toasts and closes the activity while failure toasts the error.
 */
package com.xw.merchant.view.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ResourceAccusationFragment extends BaseViewFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private EditTextClear detailInput;
    private TextView submitView;
    /**
     * Stays 0 when neither the launch bundle nor the saved state carries "resourceId", and that 0
     * is then sent to accuseResource.
     */
    private int resourceId;

    @Override
    protected void onRegisterControllerActions() {
        // This registration routes the controller's Resource_Accuse results into the two
        // updateViewWith callbacks; without it the loading dialog shown on submit would never be
        // hidden.
        registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_Accuse);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreate reads, so the id survives the fragment being
        // recreated.
        outState.putInt("resourceId", resourceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            resourceId = bundle.getInt("resourceId", 0);
        }
        // Checked after the launch bundle so that a restored value wins over the original
        // argument.
        if (savedInstanceState != null) {
            resourceId = savedInstanceState.getInt("resourceId", 0);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_resource_accusation, null);
        bindViews(contentView);
        setupItems();
        bindSubmitListener();
        return contentView;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Resource_Accuse.matches(type)) {
            hideLoadingDialog();
            showToast("举报成功，感谢您的每一次努力");
            // The activity closes only on success; on failure the user stays on the form to retry.
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Resource_Accuse.matches(type)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object extra) {
        // Nothing is loaded before display, so the content view is shown at once.
        showNormalView();
    }

    @Override
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        bar.leftButton.iconResId = R.drawable.xwm_ic_close;
        bar.setTitle(R.string.xwm_resource_accusation);
        return bar;
    }

    private void bindViews(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.xwm_accusation_items);
        detailInput = (EditTextClear) view.findViewById(R.id.xwm_input_detail);
        submitView = (TextView) view.findViewById(R.id.xwm_submit);
    }

    private void setupItems() {
        fillRadioGroup();
    }

    private void fillRadioGroup() {
        // Clearing first keeps the group from holding duplicate buttons if the content view is
        // built again.
        radioGroup.removeAllViews();
        List<AccusationItem> accusationList = createAccusationItems();
        if (accusationList != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < accusationList.size(); i++) {
                AccusationItem item = accusationList.get(i);
                RadioButton child = (RadioButton) inflater.inflate(R.layout.xwm_view_remark_item, null);
                child.setText(item.text);
                // The item is tagged under xw_data_item so getCheckedItem can map the checked
                // button back to its AccusationItem and reason text.
                child.setTag(R.id.xw_data_item, item);
                radioGroup.addView(child);
                // createAccusationItems leaves checked false for every item, so no button starts
                // selected and the user must choose one.
                if (item.checked) {
                    radioGroup.check(child.getId());
                }
            }
        }
    }

    private List<AccusationItem> createAccusationItems() {
        List<AccusationItem> items = new ArrayList<AccusationItem>();
        // One item per array entry, kept in resource order; an empty array gives an empty list and
        // an empty radio group.
        String[] names = getResources().getStringArray(R.array.xwm_resource_accusation_items);
        for (int i = 0; i < names.length; i++) {
            AccusationItem item = new AccusationItem();
            item.text = names[i];
            items.add(item);
        }
        return items;
    }

    private void bindSubmitListener() {
        submitView.setOnClickListener(this);

    }

    /**
     * Returns null when nothing is checked (id -1) or when the checked view's tag is not an
     * AccusationItem; any exception during the lookup is printed and also gives null.
     */
    private AccusationItem getCheckedItem() {
        AccusationItem item = null;
        int id = radioGroup.getCheckedRadioButtonId();
        if (id != -1) {
            try {
                Object obj = radioGroup.findViewById(id).getTag(R.id.xw_data_item);
                if (obj instanceof AccusationItem) {
                    item = (AccusationItem) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * The selection is read on demand by getCheckedItem at submit time, so nothing is tracked
     * here.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onClick(View view) {
        if (view == submitView) {
            // The reason is checked first, then the detail; the detail is trimmed, so
            // whitespace-only input counts as empty.
            if (getCheckedItem() == null) {
                showToast("请选择举报原因");
            } else if (TextUtils.isEmpty(detailInput.getText().toString().trim())) {
                showToast("请输入您了解的详细情况");
            } else {
                showLoadingDialog();
                // The reason text and the trimmed detail are what get sent; getCheckedItem is read
                // again and returns the same item validated above.
                ResourceController.getInstance().accuseResource(1, resourceId, getCheckedItem().text, detailInput.getText().toString().trim());
            }
        }
    }

    /**
     * Pairs a reason's display text with an initial-selection flag; as a non-static inner class,
     * each instance holds a reference to the fragment.
     */
    public class AccusationItem {
        public String text;
        public boolean checked = false;
    }
}
