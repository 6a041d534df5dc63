/*
 * Unchanging, Serializable service-period option: a code, a name, a length in days and a price in
 * fen held as a BigDecimal. getPriceFixed converts the price to yuan.
 */
package com.xw.common.bean.pay;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 服务周期选项：编号（-1 表示自定义）、名称、天数与价格（单位分）
 */
public class ServiceCycleConstans implements Serializable {
    private final int code;
    private final String name;
    private final int cycle;
    private final BigDecimal price;

    public ServiceCycleConstans(int code, String name, int cycle, BigDecimal price) {
        this.code = code;
        this.name = name;
        this.cycle = cycle;
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** 天数 */
    public int getCycle() {
        return cycle;
    }

    /** 价格（单位分） */
    public BigDecimal getPrice() {
        return price;
    }

    /** 价格（单位元），如 12345 分为 123.45 */
    public BigDecimal getPriceFixed() {
        // Dividing by 100 always gives an exact result, so no rounding mode is needed. For
        // example, 500 becomes 5 and 1999 becomes 19.99. A missing price reads as zero.
        return price == null ? BigDecimal.ZERO : price.divide(new BigDecimal(100));
    }
}
