/*
 * Base contact holding a name and a mobile, returned when a single contact is picked.
 */
package com.xw.merchant.viewdata.customer;

import java.io.Serializable;

/**
 * 一个联系人：姓名与手机（选择单个联系人时作为结果返回）
 */
public class CustomerContact implements Serializable {
    protected String name;
    public String mobile;

    public String getName() {
        return name;
    }
}
