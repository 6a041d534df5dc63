/*
 * Reuses the open-service payment selection for message purchases and single-opportunity
 * purchases, and changes only how returning activity results are routed.
 */
package com.xw.merchant.view.sign.payselect;

import android.content.Intent;
import android.view.View;

import com.xw.common.bean.pay.PayItemBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.sign.payresult.PayMessageResultFragment;

/**
 * 短信购买、买一条商机（PayController.gotoPay）的支付方式选择：与开通服务的支付选择同一页面
 */
public class PayMessageSelectFragment extends PaySelectOpenServiceFragment {

    /** 选中一种支付方式 */
    public interface OnPayItemClickListener {
        void onItemClick(View view, PayItemBean data);
    }

    /** 买一条商机（带 opportunity_Id、PLUGIN_ID）：付完为其购买结果页，其结果（完成、开通服务）交给详情 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a finished payment whose launch parameters carry opportunity_Id, the purchase
        // result page opens with the same parameters under REQUEST_PAY. When that page returns,
        // the next branch passes its result code on and closes this page. Every other result goes
        // to the parent.
        if (requestCode == ExtraKeys.REQUEST_CODE_PAY && ExtraKeys.RESULT_CODE_FINISH == resultCode
                && getActivityParamBundle().containsKey("opportunity_Id")) {
            PayController.getInstance().startNormalActivityForResult(this, PayMessageResultFragment.class,
                    getActivityParamBundle(), ExtraKeys.REQUEST_PAY);
        } else if (requestCode == ExtraKeys.REQUEST_PAY) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
