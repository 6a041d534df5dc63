/*
 * One staff member's work report for a single day, copied from a WorkDailyListBean. Besides
 * copying fields, fillDataWithBean works out whether a written report was handed in late, by
 * comparing the day it was written with the report's own day. getSubmitState and getSubmitType
 * both return that result.
 */
package com.xw.merchant.viewdata.daily;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.staffmessage.WorkDailyListBean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 员工某一天的工作日报；由 WorkDailyListBean 填充
 */
public class DailyReportItem implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int staffId;
    private String name;
    private int year;
    private int month;
    private int day;
    private String content;
    /** 是否已提交 */
    private boolean submitted;
    /** 提交方式：0 当天提交，1 补交（写日报的日期晚于日报那一天） */
    private int submitType;

    public int getId() {
        return id;
    }

    public int getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return name;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getContent() {
        return content;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /** 已提交的日报的提交状态：0 按时提交，1 补交（同 submitType） */
    public int getSubmitState() {
        return submitType;
    }

    public int getSubmitType() {
        return submitType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof WorkDailyListBean)) {
            return false;
        }
        WorkDailyListBean b = (WorkDailyListBean) bean;
        id = b.id;
        staffId = b.staffId;
        name = b.name;
        year = b.workYear;
        month = b.workMonth;
        day = b.workDay;
        content = b.content;
        submitted = b.isWrite;
        // Reset first, so unwritten reports, and written ones without a write time, count as on
        // time.
        submitType = 0;
        if (b.isWrite && b.writeTime != null) {
            // The write time is read in the device's default time zone, so the written day depends
            // on that zone.
            Calendar written = Calendar.getInstance();
            written.setTimeInMillis(b.writeTime);
            // Both days become yyyymmdd integers, so a single comparison covers year, month and
            // day. Calendar.MONTH is zero-based, hence the +1; the report month is used as stored.
            int writtenDay = written.get(Calendar.YEAR) * 10000 + (written.get(Calendar.MONTH) + 1) * 100
                    + written.get(Calendar.DAY_OF_MONTH);
            int reportDay = year * 10000 + month * 100 + day;
            // Only a strictly later day counts as late. A report for month 3 day 5 written on
            // month 3 day 6 of the same year compares 0306 above 0305 and gives 1; written on day
            // 5 it gives 0.
            submitType = writtenDay > reportDay ? 1 : 0;
        }
        return true;
    }
}
