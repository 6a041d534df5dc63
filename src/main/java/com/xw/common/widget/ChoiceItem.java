/*
 * Adds only a name-and-tag constructor, so message stays null and selected stays false.
 */
package com.xw.common.widget;

/**
 * 单选对话框的选项：名称和调用方携带的数据
 */
public class ChoiceItem extends DialogItem {

    public ChoiceItem(String name, Object tag) {
        super(name, tag);
    }
}
