/*
 * Lets the user choose a total quantity limit for a promotion, from four presets or a custom
 * number, and returns the choice as a string to the calling activity. All five options, including
 * the custom EditText, are kept in options, and selectOption marks the chosen one with a
 * right-side arrow. selectedView remembers the choice for the done button. Tapping a preset moves
 * focus to listLayout so the custom field loses focus, while focusing the custom field clears its
 * placeholder and selects it.
 */
package com.xw.merchant.view.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 限制数量
 */
public class PreferentialLimitOfTotalFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_no_limit)
    TextView noLimitText;

    @ViewInject(R.id.tv_one_hundred)
    TextView oneHundredText;

    @ViewInject(R.id.tv_thousand)
    TextView thousandText;

    @ViewInject(R.id.tv_ten_thousand)
    TextView tenThousandText;

    @ViewInject(R.id.tv_customer)
    EditText customInput;

    @ViewInject(R.id.ll_list)
    LinearLayout listLayout;

    private FragmentActivity activity;

    /**
     * The custom EditText is included because it is a TextView, so the arrow logic treats it like
     * the presets.
     */
    private List<TextView> options = new ArrayList<TextView>();

    /**
     * Set by initSelection and on every selection; the done button returns its text.
     */
    private TextView selectedView;

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(
            ControllerAction controller,
            ActionType action,
            ResponseData responseData,
            Bundle requestData) {

    }

    @Override
    public void updateViewWithFailData(
            ControllerAction controller,
            ActionType action,
            ErrorInfo error,
            Bundle requestData) {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object createViewResult) {
        showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle("选择数量");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_preferential_total_limit, null);

        initViews(contentView);
        // Listeners must be attached before initSelection, because it selects presets through
        // performClick.
        setListeners();
        initSelection();

        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        options.add(noLimitText);
        options.add(oneHundredText);
        options.add(thousandText);
        options.add(tenThousandText);
        options.add(customInput);
    }

    private void initSelection() {
        noLimitText.setText("不限制");
        oneHundredText.setText("100");
        thousandText.setText("1000");
        tenThousandText.setText("10000");
        // "自定义" is real text in the custom field, not a hint, so the focus handler, selectOption
        // and isPresetValue compare against it.
        customInput.setText("自定义");

        Bundle paramBundle = getActivityParamBundle();
        String limitOfTotal = paramBundle.getString("preferential_limit_of_total");

        // Empty input or a preset label picks the matching preset, and "不限制", "自定义" or empty fall
        // through to no limit. Any other value, such as "500", goes into the custom field, which
        // gets the arrow directly.
        if (TextUtils.isEmpty(limitOfTotal) || isPresetValue(limitOfTotal)) {
            if ("100".equals(limitOfTotal)) {
                oneHundredText.performClick();
            } else if ("1000".equals(limitOfTotal)) {
                thousandText.performClick();
            } else if ("10000".equals(limitOfTotal)) {
                tenThousandText.performClick();
            } else {
                noLimitText.performClick();
            }
        } else {
            customInput.setText(limitOfTotal);
            selectedView = customInput;
            setArrowVisible(customInput, true);
        }
    }

    private void setListeners() {
        noLimitText.setOnClickListener(this);
        oneHundredText.setOnClickListener(this);
        thousandText.setOnClickListener(this);
        tenThousandText.setOnClickListener(this);

        customInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.error("Kestrel", "hasFocus ===== " + hasFocus);
                if (hasFocus) {
                    EditText editText = (EditText) v;
                    // The placeholder is cleared only while it is still shown, so a number typed
                    // earlier is kept when the field is focused again.
                    if ("自定义".equals("" + editText.getText())) {
                        editText.setText("");
                    }
                    selectOption(editText);
                    selectedView = editText;
                }
            }
        });

        // Digits only, and formatInput caps the value at 9999999.
        customInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        customInput.addTextChangedListener(new TextWatcher() {

            BigDecimal maxValue = new BigDecimal(9999999);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoneyFormatter.formatInput(s, maxValue);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the four presets are wired here; the custom field is selected through its focus
        // listener instead.
        if (view == noLimitText | view == oneHundredText | view == thousandText |
                view == tenThousandText) {
            listLayout.requestFocus();
            selectOption((TextView) view);
            selectedView = (TextView) view;
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean handled = true;
        // Returns the selected option's text, for example "1000", "不限制" for no limit, or the typed
        // custom digits. initSelection recognises these on the next open.
        if (id == TitleBarButton.DONE_BUTTON) {
            Logger.error("Kestrel", selectedView.getText());
            Intent intent = new Intent();
            intent.putExtra("preferential_limit_of_total", "" + selectedView.getText());
            activity.setResult(RequestCode.PREFERENTIAL_LIMIT_OF_TOTAL_RESULT, intent);
            KeyboardUtils.hideSoftInput(getActivity(), listLayout);
            finishActivity();
        } else {
            handled = false;
        }
        return handled;
    }

    private void selectOption(TextView targetView) {
        for (TextView option : options) {
            setArrowVisible(option, option == targetView);

            // When a preset is chosen and the custom field was left empty, the placeholder is
            // restored.
            if (targetView != customInput) {
                if (TextUtils.isEmpty(customInput.getText())) {
                    customInput.setText("自定义");
                }
            }
        }
    }

    /**
     * Sets only the right-hand drawable; a resource id of 0 removes the arrow.
     */
    private void setArrowVisible(TextView option, boolean selected) {
        option.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                selected ? R.drawable.xwm_ic_arrow_tab_item_red_arrow : 0,
                0);
    }

    /**
     * The four preset labels plus the custom placeholder, all of which initSelection handles
     * without using the custom field.
     */
    private boolean isPresetValue(String limitOfTotal) {
        return "不限制".equals(limitOfTotal) || "100".equals(limitOfTotal) || "1000".equals(limitOfTotal)
                || "10000".equals(limitOfTotal) || "自定义".equals(limitOfTotal);
    }
}
