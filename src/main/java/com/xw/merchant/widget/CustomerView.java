/*
 * Inflates a layout holding a customer text and a CallPhoneButton into this LinearLayout. A tap
 * anywhere on the view acts as a tap on that button. Callers fill the view through setCustomer,
 * setPhone and setPhoneTextColor after construction.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.widget.CallPhoneButton;
import com.xw.merchant.R;

/**
 * 描述:
 * 自定义控件,显示客服(和支持):个人信息界面
 */
public class CustomerView extends LinearLayout {

    private TextView customerText;
    private CallPhoneButton phoneButton;
    public CustomerView(Context context) {
        super(context);
        init(context);
    }

    public CustomerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xwm_view_customer, this);
        customerText = (TextView) findViewById(R.id.mTv_customer);
        phoneButton = (CallPhoneButton) findViewById(R.id.customer_phone);

        /*点击整个区域进行拨打电话操作*/
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneButton.callOnClick();
            }
        });
    }

    public void setPhone(String phone, String name) {
        // The button shows only the name in parentheses; for example, name "Support" displays
        // "(Support)". The number itself goes to setContactPhone.
        phoneButton.setText("(" + name + ")");
        phoneButton.setContactPhone(phone, name);
    }

    public void setCustomer(String customer) {
        customerText.setText(customer);
    }

    public void setPhoneTextColor(int color) {
        // Expects a color resource id, which is resolved here; a raw ARGB value is not a resource
        // id.
        phoneButton.setTextColor(getResources().getColor(color));
    }
}
