/*
 * Stateless static helpers for display text and input checks: dates and relative times from
 * millisecond timestamps, BigDecimal money with HALF_UP rounding, distances, joined strings and
 * number patterns. Most overloads convert their argument and delegate to one core method per
 * group, and Context arguments are accepted but not read.
 */
package com.xw.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 金额、时间、距离等的显示格式与输入校验
 */
public class MoneyFormatter {

    /**
     * Eleven digits, starting with 1 and with a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 手机号或座机号（区号可带 "-"） */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4})$");
    /** 订单码：8 到 32 位数字 */
    private static final Pattern ORDER_CODE = Pattern.compile("^\\d{8,32}$");
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    // ------------------------------ 时间 ------------------------------ //

    /** 按格式显示时间（毫秒） */
    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, since that class is not synchronized and
        // holds mutable state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 日期：yyyy-MM-dd */
    public static String format(long time) {
        return formatDate(time);
    }

    /** 相对时间（各插件相同） */
    public static String formatTime(com.xw.common.constant.PluginType pluginType, long time) {
        // pluginType is not read, and the delegate ignores its context too, so every plugin gets
        // the same text.
        return formatTime((Context) null, time);
    }

    /** 招聘的月薪：发布时所选的 SalaryType 的名称，如 "面议"、"3000元以上" */
    public static String formatSalary(int wages) {
        return com.xw.common.manager.ComponentFactory.getInstance().getContext()
                .getString(com.xw.common.constant.SalaryType.fromValue(wages).getNameResId());
    }

    /** 周期（天数），如 "30天" */
    public static String formatPeriod(int days) {
        return days + "天";
    }

    /** 相对时间：刚刚、x分钟前、x小时前、昨天、更早显示日期；没有时间（0）时为空 */
    public static String formatTime(Context context, long time) {
        // Zero means no time was set, so nothing is shown.
        if (time == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Example: a diff of 5 minutes 40 seconds prints 5分钟前, because integer division drops
            // the remainder.
            return diff / MINUTE + "分钟前";
        }
        // After the first hour, a time earlier today prints whole hours, e.g. 3 hours 50 minutes
        // gives 3小时前; a time on the previous calendar day prints 昨天 even if it was under 24 hours
        // ago.
        if (isSameDay(time, now)) {
            return diff / HOUR + "小时前";
        }
        if (isSameDay(time, now - DAY)) {
            return "昨天";
        }
        return formatDate(time);
    }

    public static String formatDate(Context context, long time) {
        return formatDate(time);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 年月日（月从 1 起）：yyyy-MM-dd，今天为 "今天"（日报列表据此给今天的日报"写日报"） */
    public static String formatDate(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // month is 1-based here and is compared against Calendar.MONTH, which counts from 0.
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) == day) {
            return "今天";
        }
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /** 时间：yyyy-MM-dd HH:mm */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(Context context, long time) {
        return formatDateTime(time);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares year and day-of-year in the default time zone, so two instants one minute apart
        // across midnight fall on different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 日期 "yyyy-M-d" 与今天比较：早于今天返回 1，是今天返回 0，晚于今天返回 -1
     */
    public static int compareWithToday(String date) {
        String[] parts = date.split("-");
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so both calendars sit at midnight and only the date
        // decides the comparison.
        day.clear();
        day.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
        Calendar today = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        int cmp = day.compareTo(start);
        // The sign is inverted: a past date gives 1 and a future date gives -1.
        return cmp < 0 ? 1 : (cmp == 0 ? 0 : -1);
    }

    /**
     * 上次刷新时间之后今天还能刷新的次数：每天一次，今天已刷新过为 0
     */
    public static int getRefreshCount(long refreshTime) {
        // Example: a last refresh earlier today gives 0, and any earlier day gives 1.
        return isSameDay(refreshTime, System.currentTimeMillis()) ? 0 : 1;
    }

    // ------------------------------ 金额 ------------------------------ //

    /** 整数金额（如月薪） */
    public static String format(int amount) {
        return format(new BigDecimal(amount));
    }

    /** 金额：最多两位小数，去掉末尾的 0，如 12.5、100 */
    public static String format(BigDecimal amount) {
        if (amount == null) {
            return "0";
        }
        // Rounds to two places, then drops trailing zeros: 12.345 gives 12.35 and 12.50 gives
        // 12.5, and toPlainString prints 100 as "100" rather than in exponent form.
        BigDecimal value = amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, such as 0.004, prints as "0".
        return value.compareTo(BigDecimal.ZERO) == 0 ? "0" : value.toPlainString();
    }

    /** 带单位的金额：x元 */
    public static String formatAmount(Context context, BigDecimal amount) {
        return format(amount) + "元";
    }

    public static String formatAmount(Context context, int amount) {
        return formatAmount(context, new BigDecimal(amount));
    }

    /** 价格：固定两位小数，如 12.50 */
    public static String formatPrice(BigDecimal price) {
        if (price == null) {
            return "0.00";
        }
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 以万为单位：元数除以 10000，最多两位小数 */
    public static String formatMillion(BigDecimal amount) {
        if (amount == null) {
            return "0";
        }
        // Example: 125000 divided by 10000 is 12.50, which format prints as 12.5.
        return format(amount.divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP));
    }

    /**
     * 输入的金额：最多两位小数且不超过 max；不符合时就地改为合规的值（合规的输入不改动）
     */
    public static void formatInput(Editable s, BigDecimal max) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // More than two decimals are cut off, not rounded: 12.345 becomes 12.34.
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, s.length());
            text = s.toString();
        }
        // A leading dot gets a zero in front, e.g. .5 becomes 0.5.
        if (dot == 0) {
            s.insert(0, "0");
            text = s.toString();
        }
        // Empty text and a bare "0." are left as typed, and so is any text when no max is given.
        if (text.length() == 0 || text.equals("0.") || max == null) {
            return;
        }
        try {
            if (new BigDecimal(text).compareTo(max) > 0) {
                // Above max, the whole text is replaced by max in format style, e.g. max 100 and
                // input 150 give 100.
                s.replace(0, s.length(), format(max));
            }
        } catch (NumberFormatException e) {
            s.clear();
        }
    }

    public static void formatInput(Editable s, double max) {
        // String.valueOf keeps the decimal as written, e.g. 0.1, where new BigDecimal(double)
        // would carry the full binary expansion.
        formatInput(s, new BigDecimal(String.valueOf(max)));
    }

    // ------------------------------ 距离 ------------------------------ //

    /** 距离（公里）：不足 1 公里显示米，如 350m、2.5km */
    public static String formatDistance(double km) {
        if (km < 1) {
            // Below 1 km the value is rounded to whole metres, e.g. 0.35 gives 350m; otherwise 2.5
            // gives 2.5km through formatDecimal.
            return Math.round(km * 1000) + "m";
        }
        return formatDecimal(km) + "km";
    }

    public static String formatDistance(BigDecimal km) {
        return formatDistance(km == null ? 0 : km.doubleValue());
    }

    /** 一位小数，去掉末尾的 0 */
    public static String formatDecimal(double value) {
        // Rounds the exact binary value of the double to one decimal with HALF_UP, then drops
        // trailing zeros: 3.0 gives "3" and 2.25 gives "2.3".
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatDecimal(BigDecimal value) {
        return formatDecimal(value == null ? 0 : value.doubleValue());
    }

    /** 租期（月数），如 "12个月" */
    public static String formatContractLimit(int months) {
        return months + "个月";
    }

    // ------------------------------ 文字 ------------------------------ //

    /**
     * 由 "号码,显示文字" 组成的值取第 index 段（如客服热线：0 为拨打的号码，1 为显示的文字）；
     * 没有该段时返回整个值
     */
    public static String formatPart(String value, int index) {
        if (value == null) {
            return "";
        }
        String[] parts = value.split(",");
        // Example: for "a,b", index 1 gives "b", while index 2 is out of range and gives the whole
        // trimmed value.
        return index < parts.length ? parts[index].trim() : value.trim();
    }

    /** 非空的各段以空格连接 */
    public static String join(String[] parts) {
        return joinWith(parts, " ");
    }

    /** 非空的各段以 "-" 连接 */
    public static String joinNames(String[] parts) {
        return joinWith(parts, "-");
    }

    private static String joinWith(String[] parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are skipped, and the separator goes only between kept parts:
            // {"a", "", "b"} gives "a b".
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** 长度在 [min, max] 内（null 视为空串） */
    public static boolean isLengthInRange(String text, int min, int max) {
        // Null counts as length 0, so it passes whenever min is 0.
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** 手机号或座机号 */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isOrderCode(String text) {
        return text != null && ORDER_CODE.matcher(text).matches();
    }
}
