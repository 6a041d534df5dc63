/*
 * Public mutable fields for one dialog row. Every constructor funnels through the four-argument
 * one, and only the id constructor sets id; otherwise it stays 0.
 */
package com.xw.common.widget;

/**
 * 对话框选项：显示名称、附加信息、是否选中和调用方携带的数据
 */
public class DialogItem {

    /** 显示的名称 */
    public String name;
    /** 第二行的附加信息，可为空 */
    public String message;
    /** 是否选中 */
    public boolean selected;
    /** 调用方携带的数据 */
    public Object tag;
    /** 调用方给的编号（没有为0） */
    public int id;

    public DialogItem(String name, Object tag) {
        // Shorter constructors leave message null and selected false unless these are given.
        this(name, null, false, tag);
    }

    public DialogItem(String name, boolean selected, Object tag) {
        this(name, null, selected, tag);
    }

    public DialogItem(String name, String message, boolean selected, Object tag) {
        this.name = name;
        this.message = message;
        this.selected = selected;
        this.tag = tag;
    }

    public DialogItem(int id, String name, boolean selected, Object tag) {
        this(name, null, selected, tag);
        this.id = id;
    }
}
