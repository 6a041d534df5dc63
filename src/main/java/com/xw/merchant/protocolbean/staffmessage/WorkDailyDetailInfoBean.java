/*
 * Holds one staff member's work daily report: name, year, month, date and content.
 */
package com.xw.merchant.protocolbean.staffmessage;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 工作日报详情
 * 
 *
 */
public class WorkDailyDetailInfoBean implements IProtocolBean {
    public String name;
    public int workYear;
    public int workMonth;
    public int onTime;
    public String content;
}
