/*
 * Describes one SMS package that can be bought, copied from another SmsPackageData or from a
 * SmsPurchaseResponseItemBean. The price and the message count are formatted as display text.
 */
package com.xw.merchant.viewdata.sms;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.sms.SmsPurchaseResponseItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 可购买的一个短信套餐：价格（元）、条数与说明。应答直接解析为本类（字段同 SmsPurchaseResponseItemBean），
 * 也可由 SmsPurchaseResponseItemBean 填充。
 */
public class SmsPackageData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String description;
    private BigDecimal price;
    private int quantity;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /** 价格（元） */
    public String getPrice() {
        // Uses the same formatting as the order price: 9.90 gives "9.9", 50.00 gives "50", and
        // null gives "0".
        return price != null ? price.stripTrailingZeros().toPlainString() : "0";
    }

    /** 条数，如 "1000条短信" */
    public String getDetails() {
        // The count is joined into the text without a check, so a quantity of 0 reads "0条短信".
        return quantity + "条短信";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false, and the fields stay as they were.
        if (bean instanceof SmsPackageData) {
            SmsPackageData b = (SmsPackageData) bean;
            id = b.id;
            description = b.description;
            price = b.price;
            quantity = b.quantity;
            return true;
        }
        if (bean instanceof SmsPurchaseResponseItemBean) {
            SmsPurchaseResponseItemBean b = (SmsPurchaseResponseItemBean) bean;
            id = b.id;
            description = b.description;
            price = b.price;
            quantity = b.quantity;
            return true;
        }
        return false;
    }
}
