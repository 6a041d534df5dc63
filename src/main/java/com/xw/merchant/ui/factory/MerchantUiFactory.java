package com.xw.merchant.ui.factory;

import com.xw.common.component.UiFactory;

/**
 * 商户端的界面工厂：标题栏与对话框沿用公共模块的样式
 */
public class MerchantUiFactory extends UiFactory {
}
