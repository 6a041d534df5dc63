/*
 * Holds business hours as text fields for editing and converts them to and from minute-of-day
 * text. getStartTime and getEndTime join hour and minute, and the matching setters split minutes
 * back into two-digit fields. isValid and isComplete check the fields, and getDisplayText formats
 * them.
 */
package com.xw.merchant.viewdata.shop;

import java.io.Serializable;

/**
 * 店铺的营业时间：每天的开始、结束时刻（时、分为数字文本）与每周的开始、结束星期（1 周一 … 7 周日）。
 * 与服务器交换时，时刻为当天的分钟数（如 9:30 为 570），星期为数字，均以文本存取。
 * 新建时为每周一至周日 09:00-21:00。
 */
public class BusinessHours implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private String startHour = "09";
    private String startMinute = "00";
    private String endHour = "21";
    private String endMinute = "00";
    private String startWeek = "1";
    private String endWeek = "7";

    /**
     * Trims and parses the text, returning def for null or non-numeric input. Callers choose the
     * fallback: 0 for conversions and display, -1 in isValid so that unparsable text fails the
     * check.
     */
    private static int toInt(String s, int def) {
        try {
            return s != null ? Integer.parseInt(s.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Pads only values below 10, so 9 gives "09" and 30 gives "30".
     */
    private static String twoDigits(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    /** 开始时刻：当天的分钟数 */
    public String getStartTime() {
        return String.valueOf(toInt(startHour, 0) * 60 + toInt(startMinute, 0));
    }

    public void setStartTime(String minutes) {
        // Splits by 60 without bounds: 570 gives "09" and "30", 1500 gives hour "25", and
        // unparsable text gives 00:00.
        int m = toInt(minutes, 0);
        startHour = twoDigits(m / 60);
        startMinute = twoDigits(m % 60);
    }

    /** 结束时刻：当天的分钟数 */
    public String getEndTime() {
        return String.valueOf(toInt(endHour, 0) * 60 + toInt(endMinute, 0));
    }

    public void setEndTime(String minutes) {
        int m = toInt(minutes, 0);
        endHour = twoDigits(m / 60);
        endMinute = twoDigits(m % 60);
    }

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(String endWeek) {
        this.endWeek = endWeek;
    }

    /** 时刻都是数字，且结束晚于开始 */
    public boolean isValid() {
        // The sums take -1 for bad fields, so the separate non-negative checks are what reject
        // them. For 09:00-21:00 the sums are 540 and 1260 and the check passes, while equal times
        // fail because end must be strictly greater.
        int start = toInt(startHour, -1) * 60 + toInt(startMinute, -1);
        int end = toInt(endHour, -1) * 60 + toInt(endMinute, -1);
        return toInt(startHour, -1) >= 0 && toInt(startMinute, -1) >= 0
                && toInt(endHour, -1) >= 0 && toInt(endMinute, -1) >= 0 && end > start;
    }

    /** 时刻有效且星期在 1-7 */
    public boolean isComplete() {
        int sw = toInt(startWeek, 0);
        int ew = toInt(endWeek, 0);
        return isValid() && sw >= 1 && sw <= 7 && ew >= 1 && ew <= 7;
    }

    /** 如 "周一至周日 09:00-21:00" */
    public String getDisplayText() {
        StringBuilder sb = new StringBuilder();
        int sw = toInt(startWeek, 0);
        int ew = toInt(endWeek, 0);
        if (sw >= 1 && sw <= 7 && ew >= 1 && ew <= 7) {
            sb.append(WEEK_NAMES[sw - 1]);
            // Equal days print one name, so 3 and 3 give "周三 ". Days outside 1-7 drop the day part
            // and only the times are shown.
            if (ew != sw) {
                sb.append("至").append(WEEK_NAMES[ew - 1]);
            }
            sb.append(" ");
        }
        sb.append(twoDigits(toInt(startHour, 0))).append(":").append(twoDigits(toInt(startMinute, 0)))
                .append("-").append(twoDigits(toInt(endHour, 0))).append(":").append(twoDigits(toInt(endMinute, 0)));
        return sb.toString();
    }
}
