/*
 * Hosts the city change screen around a CityChangeItemFragment that is declared in the layout. It
 * forwards search box text changes to that fragment's text listener and hides the keyboard
 * whenever the fragment reports a touch. When a city is picked, it finishes the activity with
 * RESULT_CITY_CHANGED. Both the title bar and back handling depend on whether CitySelection
 * already holds a city name: without one, the left button is removed and back is consumed.
 */
package com.xw.merchant.view.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.CityChangeItemFragment;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 切换城市
 */
public class CityChangeFragment extends BaseViewFragment {
    /**
     * Filled by xUtils injection in bindViews; it is null before that.
     */
    @ViewInject(R.id.et_search)
    private EditTextClear searchEdit;
    private Activity activity;
    private CityChangeItemFragment itemFragment;
    private CityChangeItemFragment.TextChangeListener searchCallback;

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle model) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle model) {

    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {

        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // An empty stored city name means no city has been chosen yet, which decides the left
        // button below.
        String cityName = ComponentFactory.getInstance().getCitySelection().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
            titleBar.leftButton.text = "";
        } else {
            // With no current city the left button is dropped, so together with onBackPressed the
            // user cannot leave without picking a city.
            titleBar.leftButton = null;
        }
        titleBar.setTitle(R.string.xwm_city_change_text);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.xwm_frag_city_change, null);
        bindViews(rootView);
        setupPlaceholder();
        setupListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        // Injection must happen before searchEdit is used in setupListeners; the item fragment is
        // looked up in the child manager, so it has to be nested in this fragment's layout or
        // setupListeners throws.
        com.lidroid.xutils.ViewUtils.inject(this,rootView);
        activity = getActivity();
        itemFragment = (CityChangeItemFragment) getChildFragmentManager().findFragmentById(R.id.cityChangeItem);
    }

    private void setupPlaceholder() {

    }

    private void setupListeners() {
        itemFragment.setTouchListener(touchListener);
        itemFragment.setCitySelectListener(new CityChangeItemFragment.CitySelectListener() {
            @Override
            public void onCitySelected() {
                // The intent carries no extras; the caller learns about the change only from the
                // result code.
                Intent data = new Intent();
                activity.setResult(ExtraKeys.RESULT_CITY_CHANGED,data);
                activity.finish();
            }
        });
        searchEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                // searchCallback is assigned only after this callback is registered, so the null
                // check drops any change that fires before then.
                if (searchCallback != null) {
                    searchCallback.onTextChanged(s,start,before,count);
                }
            }
        });
        searchCallback=itemFragment.getTextChangeListener();
    }

    //隐藏搜索框的软键盘
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the touch still reaches the item fragment's views after the
            // keyboard is hidden.
            InputMethodManager imm=(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            return false;
        }
    };

    @Override
    public boolean onBackPressed() {
        // Text is trimmed first, so a box holding only spaces counts as empty and falls through to
        // the city check.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // Clearing a non-blank search consumes the back press instead of leaving the screen.
            searchEdit.setText("");
        }else{
            String cityName = ComponentFactory.getInstance().getCitySelection().getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                // Default back handling runs only when a city is already stored; otherwise the
                // method falls through and returns true, so back does nothing.
                return super.onBackPressed();
            }
        }
        return true;
    }
}
