/*
 * Address page at position 3 of the registration pager. On entry it fills the input with the
 * address from the location stored by the map step; on leaving it writes the trimmed text back
 * into that stored location. A text watcher keeps the right button in step with the input, showing
 * the default next text for 1 to 50 characters and removing it otherwise.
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
import com.xw.merchant.ui.common.MapFragment;

public class RegisterShopAddresFragment extends BaseRegisterOrIntentionShopFragment {
    /**
     * Filled by ViewUtils.inject in createContentView; null before that.
     */
    @ViewInject(R.id.ed_addres)
    private EditTextClear addressInput;

    public RegisterShopAddresFragment() {
        super();
        pageIndex = 3;
        hintResId = R.string.xwm_shop_addres_edit_hint;
    }

    /**
     * Only afterTextChanged does work, so the button is checked once per edit, after the text has
     * changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    private void updateNextButton() {

        String address = addressInput.getText().toString();
        // Without a host the button is left as it is.
        if (null != host) {
            // 地址长度须在1到50之间
            if (!TextUtils.isEmpty(address) && (address.length() >= 1 && address.length() <= 50)) {
                resetNextButtonText();
            } else {
                clearNextButton();
            }
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.xwm_frag_reg_shop_addres, null);


        ViewUtils.inject(this, contentView);

        // The watcher is attached after injection because addressInput is null until then.
        addTextWatcher();

        return contentView;
    }

    private void addTextWatcher() {
        addressInput.addTextChangedListener(textWatcher);
    }


    @Override
    public void onEnterPage() {
        super.onEnterPage();
        // The address is loaded before updateNextButton so the button reflects the prefilled text.
        loadAddress();
        updateNextButton();
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        saveAddress();
    }

    private void loadAddress() {
        try {
            MapFragment.LocationInfo locationInfo = (MapFragment.LocationInfo) ShopController.getInstance().getValue("SHOP_LOCATION");
            if (null != locationInfo) {
                addressInput.setText("" + locationInfo.poiInfo.address);
                // Moves the cursor to the end of the prefilled text.
                addressInput.setSelection(addressInput.getText().length());
            }
        } catch (Exception e) {
            // A failure, such as a stored value of another type, is logged and the input is left
            // as it was.
            Logger.logException(e);
        }
    }

    private void saveAddress() {
        MapFragment.LocationInfo locationInfo = (MapFragment.LocationInfo) ShopController.getInstance().getValue("SHOP_LOCATION");
        if (null != locationInfo) {
            // Changes the shared LocationInfo and stores it again, so submit sees the edited
            // address through buildShopLocation.
            locationInfo.poiInfo.address = addressInput.getText().toString().trim();
            ShopController.getInstance().putValue("SHOP_LOCATION", locationInfo);
        }
    }
}
