/*
 * Identifies a browsed item by its int id alone. Equal ids compare equal and hash alike, so
 * hash-based collections treat two entries for the same id as one.
 */
package com.xw.merchant.viewdata.history;

import java.io.Serializable;

/**
 * 浏览记录的一项（按信息id区分）
 */
public class HistoryItem implements Serializable {
    private final int id;

    public HistoryItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryItem && ((HistoryItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
