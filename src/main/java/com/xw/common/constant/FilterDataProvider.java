/*
 * Builds the option lists shown by the filter menus: sort orders, area and investment ranges,
 * payment methods, and status or type filters. Most lists come from items(), which pairs a code
 * array with a name array. The order, type, time-range and preferential lists instead read enum
 * constants and resolve their names through the given Context. The Context-taking overloads built
 * from plain string arrays never read the Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;
import com.xw.common.bean.filtermenubean.AreaRangeBean;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.bean.pay.PayItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 各筛选菜单的选项。每次返回新的列表，调用方可以增删。值 0 表示不作筛选。
 */
public class FilterDataProvider {

    /** 规格数的文字，下标为规格数 */
    private static final String[] NUMBER_TEXTS = {"零", "一", "两", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Pairs codes[i] with names[i] in array order, so the list order is the menu order. names must
     * be at least as long as codes, otherwise the loop throws ArrayIndexOutOfBoundsException;
     * extra names are dropped, and an empty codes array gives an empty list.
     */
    static List<SortConstans> items(int[] codes, String[] names) {
        List<SortConstans> list = new ArrayList<SortConstans>();
        for (int i = 0; i < codes.length; i++) {
            list.add(new SortConstans(codes[i], names[i]));
        }
        return list;
    }

    /** 支付方式：支付宝、微信、钱包余额 */
    public static List<PayItemBean> getPayItems() {
        List<PayItemBean> list = new ArrayList<PayItemBean>();
        list.add(new PayItemBean(PayItemBean.TYPE_ALIPAY, "支付宝", "推荐支付宝用户使用", R.drawable.xwm_ic_pay_alipay));
        list.add(new PayItemBean(PayItemBean.TYPE_WECHAT, "微信支付", "推荐微信用户使用", R.drawable.xwm_ic_pay_wechat));
        list.add(new PayItemBean(PayItemBean.TYPE_WALLET, "余额支付", "使用钱包余额支付", R.drawable.xw_ic_pay_wallet));
        return list;
    }

    /** 信息列表的排序 */
    public static List<SortConstans> getSortList() {
        return items(new int[]{0, 1, 2, 3, 4}, new String[]{"默认排序", "最新发布", "距离最近", "租金从低到高", "租金从高到低"});
    }

    /**
     * The Context is not read; the result is the same list as getSortList().
     */
    public static List<SortConstans> getSortList(Context context) {
        return getSortList();
    }

    /** 品牌列表的排序 */
    public static List<SortConstans> getSortTypes() {
        return items(new int[]{0, 1, 2, 3}, new String[]{"默认排序", "投资额从低到高", "投资额从高到低", "门店数从多到少"});
    }

    /** 面积范围（㎡）：位置 1 为自定义（页面打开范围输入），其余为固定的范围 */
    public static List<AreaRangeBean> getAreaRanges() {
        List<AreaRangeBean> list = new ArrayList<AreaRangeBean>();
        // Entries 0 and 1 both pass 0 and 0 as bounds, so they are told apart by their position,
        // not by their numbers.
        list.add(new AreaRangeBean(0, "不限", 0, 0));
        list.add(new AreaRangeBean(1, "自定义", 0, 0));
        list.add(new AreaRangeBean(2, "20平米以下", 0, 20));
        list.add(new AreaRangeBean(3, "20-50平米", 20, 50));
        list.add(new AreaRangeBean(4, "50-100平米", 50, 100));
        list.add(new AreaRangeBean(5, "100-200平米", 100, 200));
        list.add(new AreaRangeBean(6, "200-300平米", 200, 300));
        list.add(new AreaRangeBean(7, "300-500平米", 300, 500));
        list.add(new AreaRangeBean(8, "500-1000平米", 500, 1000));
        // The open-ended top range passes 0 as its second number, the same value the unbounded
        // entries use.
        list.add(new AreaRangeBean(9, "1000平米以上", 1000, 0));
        return list;
    }

    /** 投资额范围（万元）：位置 1 为自定义（页面打开范围输入），其余为固定的范围 */
    public static List<AreaRangeBean> getInvestmentRanges() {
        List<AreaRangeBean> list = new ArrayList<AreaRangeBean>();
        list.add(new AreaRangeBean(0, "不限", 0, 0));
        list.add(new AreaRangeBean(1, "自定义", 0, 0));
        list.add(new AreaRangeBean(2, "5万以下", 0, 5));
        list.add(new AreaRangeBean(3, "5-10万", 5, 10));
        list.add(new AreaRangeBean(4, "10-20万", 10, 20));
        list.add(new AreaRangeBean(5, "20-50万", 20, 50));
        // As in getAreaRanges, the last range passes 0 as its second number.
        list.add(new AreaRangeBean(6, "50万以上", 50, 0));
        return list;
    }

    /** 订单类型：全部及 OrderKind，值为所指的订单状态（OrderStatus：消费即已消费，预约即预约中） */
    public static List<SortConstans> getOrderTypes(Context context) {
        // Starts with code 0 for no filter, then adds one entry per OrderKind in declaration
        // order.
        List<SortConstans> list = items(new int[]{0}, new String[]{"全部"});
        for (OrderKind kind : OrderKind.values()) {
            // Codes here are OrderStatus values, not OrderKind values: CONSUMPTION gives CONSUMED
            // (2) and RESERVATION gives RESERVATION (1), so the list reads [0 全部, 2, 1], with
            // names from the OrderKind resources. Any OrderKind other than CONSUMPTION takes the
            // RESERVATION branch.
            list.add(new SortConstans(kind == OrderKind.CONSUMPTION ? OrderStatus.CONSUMED.getValue()
                    : OrderStatus.RESERVATION.getValue(), context.getString(kind.getNameRes())));
        }
        return list;
    }

    /** 时间范围：TimeRange */
    public static List<SortConstans> getTimeRanges(Context context) {
        List<SortConstans> list = new ArrayList<SortConstans>();
        // One entry per TimeRange constant in declaration order; no separate 0 entry is added
        // here.
        for (TimeRange range : TimeRange.values()) {
            list.add(new SortConstans(range.getValue(), context.getString(range.getNameRes())));
        }
        return list;
    }

    /** 账目来源 */
    public static List<SortConstans> getSourceTypes(Context context) {
        return items(new int[]{0, 1, 2, 3}, new String[]{"全部", "充值", "消费", "退款"});
    }

    /** 员工在职状态 */
    public static List<SortConstans> getWorkStatusFilters(Context context) {
        return items(new int[]{0, 1, 2}, new String[]{"全部", "在职", "离职"});
    }

    /** 优惠类型：全部及 PreferentialType */
    public static List<SortConstans> getPreferentialTypes(Context context) {
        List<SortConstans> list = items(new int[]{0}, new String[]{"全部类型"});
        // Codes are the PreferentialType values 1 to 3, placed after the 0 entry.
        for (PreferentialType type : PreferentialType.values()) {
            list.add(new SortConstans(type.getValue(), context.getString(type.getNameRes())));
        }
        return list;
    }

    /** 优惠状态（与 DiscountStatusText 的值一致） */
    public static List<SortConstans> getPreferentialStatuses(Context context) {
        // Display order differs from code order: 未开始 carries 2 and 进行中 carries 1.
        return items(new int[]{0, 2, 1, 3}, new String[]{"全部状态", "未开始", "进行中", "已结束"});
    }

    /** 优惠排序 */
    public static List<SortConstans> getPreferentialSorts(Context context) {
        return items(new int[]{0, 1, 2}, new String[]{"默认排序", "最新发布", "即将结束"});
    }

    /** 职位状态：全部及 PublishStatus */
    public static List<SortConstans> getRecruitmentStatusList() {
        // Codes come from PublishStatus, giving 0, 1, 2.
        return items(new int[]{0, PublishStatus.Published.getValue(), PublishStatus.Offline.getValue()},
                new String[]{"全部", "已发布", "已下线"});
    }

    /** 规格数的文字，下标为规格数 */
    public static String[] getSpecificationNumbers() {
        // Returns a copy, so a caller changing the array does not alter the shared table; index n
        // holds the text for n, from 0 to 10.
        return NUMBER_TEXTS.clone();
    }
}
