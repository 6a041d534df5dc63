/*
 * Default factory methods, each returning a new TitleBarFactory or DialogFactory on every call;
 * subclasses override them.
 */
package com.xw.common.component;

import com.xw.common.manager.DialogFactory;

/**
 * 应用提供的界面工厂：标题栏与对话框的样式。应用可继承以替换默认的工厂。
 */
public class UiFactory {

    public TitleBarFactory createTitleBarFactory() {
        return new TitleBarFactory();
    }

    public DialogFactory createDialogFactory() {
        return new DialogFactory();
    }
}
