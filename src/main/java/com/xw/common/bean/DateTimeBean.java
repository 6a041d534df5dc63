/*
 * Unchanging date and time held as text fields and passed between components as a Parcelable.
 * writeToParcel and CREATOR read and write the fields in the same order (year, month, day, hour,
 * minute), and that order must stay in step. getTime turns the texts into milliseconds using a
 * Calendar in the device's default time zone.
 */
package com.xw.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 日期时间（年、月（从 1 起）、日、时、分，均为文字）
 */
public class DateTimeBean implements Parcelable {
    private final String year;
    private final String month;
    private final String day;
    private final String hour;
    private final String minute;

    public DateTimeBean(String year, String month, String day) {
        // A date-only value gets hour and minute "0", so getTime gives midnight.
        this(year, month, day, "0", "0");
    }

    public DateTimeBean(String year, String month, String day, String hour, String minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    /** 对应的时间（毫秒） */
    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which set() leaves alone, so equal fields
        // always give equal times.
        calendar.clear();
        // Each field is trimmed and parsed. The month is reduced by one because Calendar months
        // start at 0: for example, "1" becomes 0, which is January. A non-numeric field throws
        // NumberFormatException.
        calendar.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()),
                Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()));
        return calendar.getTimeInMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
        dest.writeString(hour);
        dest.writeString(minute);
    }

    public static final Creator<DateTimeBean> CREATOR = new Creator<DateTimeBean>() {
        @Override
        public DateTimeBean createFromParcel(Parcel source) {
            return new DateTimeBean(source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString());
        }

        @Override
        public DateTimeBean[] newArray(int size) {
            return new DateTimeBean[size];
        }
    };
}
