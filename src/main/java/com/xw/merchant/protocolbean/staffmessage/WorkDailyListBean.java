/*
 * Holds one row of a staff work-daily list: who wrote it, for which day, and whether and when the
 * report was written.
 */
package com.xw.merchant.protocolbean.staffmessage;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * onTime packs year, month and day into one int, e.g. 2016, 11 and 1 give 20161101; isWrite is
 * read from the JSON key "write", and writeTime is a boxed Long that can be null.
 */
public class WorkDailyListBean implements IProtocolBean{

    /**
     * id
     */
    @JsonProperty("id")
    public int id;
    
    /**
     * 员工id
     */
    @JsonProperty("staffId")
    public int staffId;
    
    /**
     * 用户名
     */
    @JsonProperty("name")
    public String name;

    /**
     *年
     */
    @JsonProperty("workYear")
    public int workYear;

    /**
     * 月
     */
    @JsonProperty("workMonth")
    public int workMonth;

    /**
     * 日(日报天)
     */
    @JsonProperty("workDay")
    public int workDay;

    /**
     * 日期（如：20161101）
     */
    @JsonProperty("onTime")
    public int onTime;
    
    /**
     * 日报内容
     */
    @JsonProperty("content")
    public String content;
    
    /**
     * 日报写时间 时间戳
     */
    @JsonProperty("writeTime")
    public Long writeTime;

    /**
     * true - 已写 false - 未写
     */
    @JsonProperty("write")
    public boolean isWrite;

}
