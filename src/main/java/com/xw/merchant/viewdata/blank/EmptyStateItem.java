/*
 * Marker for a list placeholder row; the two public flags are set directly and read back through
 * isEmpty and isHidden.
 */
package com.xw.merchant.viewdata.blank;

import java.io.Serializable;

/**
 * 列表中的占位项：empty 表示“暂无数据”的提示项，hidden 表示不显示的项
 */
public class EmptyStateItem implements Serializable {
    public boolean empty;
    public boolean hidden;

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHidden() {
        return hidden;
    }
}
