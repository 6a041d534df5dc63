/*
 * List-dialog option that adds nothing to DialogItem beyond its two-argument constructor.
 */
package com.xw.common.widget;

/**
 * 列表对话框的选项：名称和调用方携带的数据
 */
public class ListItem extends DialogItem {

    public ListItem(String name, Object tag) {
        super(name, tag);
    }
}
