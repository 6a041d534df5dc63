/*
 * Lets the user pick how a promotion is received (no need to take, need to take, or gift with a
 * minimum consumption) and returns that choice to the calling activity. initState links the three
 * option layouts to their check icons and PromotionMode values through two maps, then replays a
 * click on the layout that matches the mode passed in under preferential_get_way. onClick keeps
 * exactly one icon checked, shows the amount input only for the gift option and records the mode.
 * The title bar's RIGHT button checks the amount and returns the result.
 */
package com.xw.merchant.view.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.PromotionMode;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.MessageToast;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择领取方式
 */
public class PreferentialGetWayFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_no_need_take)
    LinearLayout noNeedTakeLayout;

    @ViewInject(R.id.ll_need_take)
    LinearLayout needTakeLayout;

    @ViewInject(R.id.ll_gift)
    LinearLayout giftLayout;

    @ViewInject(R.id.ll_input)
    LinearLayout inputLayout;

    @ViewInject(R.id.et_minmum_consumption)
    EditTextClear minimumConsumptionInput;

    @ViewInject(R.id.iv_no_need_take)
    ImageView noNeedTakeIcon;

    @ViewInject(R.id.iv_need_take)
    ImageView needTakeIcon;

    @ViewInject(R.id.iv_gift)
    ImageView giftIcon;

    @ViewInject(R.id.tv_unit)
    TextView unitText;

    /**
     * Order of the three option layouts that onClick walks when updating check icons.
     */
    private List<LinearLayout> layouts = new ArrayList<LinearLayout>();

    /**
     * Both maps are keyed by the option layout, so a clicked view looks up its icon and mode
     * directly.
     */
    private Map<LinearLayout, ImageView> iconsByLayout = new HashMap<LinearLayout, ImageView>();

    private Map<LinearLayout, PromotionMode> getWaysByLayout = new HashMap<LinearLayout, PromotionMode>();

    /**
     * Current mode. It starts from the activity parameter and changes on each option click.
     */
    private PromotionMode getWay;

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
    public final TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_confirm);
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle("领取方式");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_publish_get_way, null);

        // setListeners must come before initState, because initState selects through performClick,
        // which only reaches onClick once listeners are attached.
        initViews(contentView);
        setListeners();
        initState();

        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    private void initState() {
        layouts.add(noNeedTakeLayout);
        layouts.add(needTakeLayout);
        layouts.add(giftLayout);

        iconsByLayout.put(noNeedTakeLayout, noNeedTakeIcon);
        iconsByLayout.put(needTakeLayout, needTakeIcon);
        iconsByLayout.put(giftLayout, giftIcon);

        getWaysByLayout.put(noNeedTakeLayout, PromotionMode.NoNeedTake);
        getWaysByLayout.put(needTakeLayout, PromotionMode.NeedTake);
        getWaysByLayout.put(giftLayout, PromotionMode.Gift);

        Bundle bundle = getActivityParamBundle();

        // The parameter bundle is expected to hold a PromotionMode under this key.
        getWay = (PromotionMode) bundle.getSerializable("preferential_get_way");
        switch (getWay) {
            case NoNeedTake:
                noNeedTakeLayout.performClick();
                break;
            case NeedTake:
                needTakeLayout.performClick();
                break;
            case Gift:
                // In the Gift case the stored amount is filled in before the click, so the input
                // row that the click reveals already shows it.
                minimumConsumptionInput.setText(bundle.getString("preferential_minmum_comsuption"));
                giftLayout.performClick();
                break;
        }
    }

    private void setListeners() {
        needTakeLayout.setOnClickListener(this);
        noNeedTakeLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        // Accepts at most 9 characters of digits with a decimal point. Each edit is then passed to
        // formatInput with the upper bound below.
        minimumConsumptionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        minimumConsumptionInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        minimumConsumptionInput.addTextChangedListener(new TextWatcher() {
            // Built from a double, so the value is the nearest binary number to 999999.99 rather
            // than exactly that; formatInput compares typed text against it.
            BigDecimal maxValue = new BigDecimal(999999.99);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoneyFormatter.formatInput(s, maxValue);

                // The unit label appears only while the amount field has text.
                if (s.length() > 0) {
                    unitText.setVisibility(View.VISIBLE);
                } else {
                    unitText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setChecked(ImageView imageView, boolean checked) {
        imageView.setImageResource(checked ? R.drawable.xwm_check_pressed_red_small : R.drawable.xwm_checked_normal_red_small);
    }

    @Override
    public void onClick(View view) {
        // For each layout, the icon is checked only if that layout is the clicked view, and the
        // input row is visible only when the gift layout was clicked.
        for (LinearLayout layout : layouts) {
            setChecked(iconsByLayout.get(layout), layout == view);
            if (view == giftLayout) {
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                inputLayout.setVisibility(View.GONE);
            }
        }
        // The map holds only the three layouts, which are the only views wired to this listener.
        getWay = getWaysByLayout.get(view);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        // RIGHT returns true even when validation fails, so the screen stays open behind the
        // toast; other ids return false.
        boolean handled = true;
        if (id == TitleBarButton.RIGHT) {
            Intent intent = new Intent();
            intent.putExtra("preferential_get_way", getWay);

            // Gift requires a non-blank amount: "  " trims to empty and is rejected. The trimmed
            // text is returned under preferential_minmum_comsuption, and other modes return no
            // amount.
            if (PromotionMode.Gift.equals(getWay)) {
                if (TextUtils.isEmpty(minimumConsumptionInput.getText().toString().trim())) {
                    MessageToast.getInstance().show("请填最低消费");
                    return handled;
                }
                intent.putExtra("preferential_minmum_comsuption", minimumConsumptionInput.getText().toString().trim());
            }
            // Sets the result code, hides the keyboard, then closes the activity.
            getActivity().setResult(RequestCode.PREFERENTIAL_GET_WAY_RESULT, intent);
            KeyboardUtils.hideSoftInput(getActivity(), noNeedTakeLayout);
            finishActivity();
        } else {
            handled = false;
        }
        return handled;
    }
}
