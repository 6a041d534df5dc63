/*
 * Takes the shop's name and keeps the next button enabled, labelled with the submit string, only
 * while the text is 1 to 20 characters long. ViewUtils injects the input, a watcher checks it
 * after each edit, and the input is filled from SHOP_NAME when the page is entered; its trimmed
 * text is saved back under SHOP_NAME when the page is left.
 */
package com.xw.merchant.view.shop.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.common.widget.EditTextClear;
import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;

/**
 * 注册门店-门店名称
 */
public class RegisterShopNameFragment extends BaseRegisterOrIntentionShopFragment {

    /**
     * Bound by the ViewUtils.inject call in createContentView; it stays null until that runs.
     */
    @ViewInject(R.id.ed_name)
    private EditTextClear nameInput;

    /**
     * Validation runs after every edit, including the setText done by restoreName.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validateName();
        }
    };

    public RegisterShopNameFragment() {
        super();
        pageIndex = 4;
        hintResId = R.string.xwm_shop_register_shop_name;
    }

    /**
     * Length is measured on the untrimmed text, so three spaces pass here even though saveName
     * stores nothing for them; with no host yet the button is left as it is.
     */
    private void validateName() {
        String name = nameInput.getText().toString();
        if(host == null) return;
        if(TextUtils.isEmpty(name)
                || name.length() < 1 || name.length() > 20) {
            clearNextButton();
        } else {
            setNextButtonText(getActivity().getResources().getString(R.string.xw_feedback_submit));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reg_shop_name, null);
        // This must run before bindWatcher, which uses the injected nameInput.
        ViewUtils.inject(this, view);

        bindWatcher();
        return view;
    }

    private void bindWatcher() {
        nameInput.addTextChangedListener(nameWatcher);
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        restoreName();
        validateName();
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        saveName();
    }

    private void restoreName() {
        try {
            // A stored value that is not a String throws on the cast and is only logged, so the
            // input stays as it was.
            String name = (String) ShopController.getInstance().getValue("SHOP_NAME");
            if(!TextUtils.isEmpty(name)) {
                nameInput.setText(name);
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    public void saveName() {
        // Blank input stores nothing, so an earlier saved name stays under SHOP_NAME.
        if(!TextUtils.isEmpty(nameInput.getText().toString().trim())){
            ShopController.getInstance().putValue("SHOP_NAME", nameInput.getText().toString().trim());
        }
    }
}
