package com.xw.merchant.view.sign.payselect;

import android.view.View;

import com.xw.common.bean.pay.PayItemBean;

/**
 * 短信购买的支付方式选择：与开通服务的支付选择同一页面
 */
public class PayMessageSelectFragment extends PaySelectOpenServiceFragment {

    /** 选中一种支付方式 */
    public interface OnPayItemClickListener {
        void onItemClick(View view, PayItemBean data);
    }
}
