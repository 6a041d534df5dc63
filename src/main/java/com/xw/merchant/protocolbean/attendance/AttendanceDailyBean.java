/*
 * Holds one day's attendance record as sent by the server, with getters for the date parts and the
 * two times.
 */
package com.xw.merchant.protocolbean.attendance;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 某一天的考勤记录
 */
public class AttendanceDailyBean implements IProtocolBean, Serializable {
    /**
     * id has no getter and is read directly from the field.
     */
    public int id;
    public int year;
    public int month;
    public int day;
    /** 签到时间（毫秒，0 为未签到） */
    public long work_on_time;
    /** 签退时间（毫秒，0 为未签退） */
    public long work_off_time;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public long getWork_on_time() {
        return work_on_time;
    }

    public long getWork_off_time() {
        return work_off_time;
    }
}
