package com.xw.merchant.widget.scrollable;

import com.xw.merchant.view.BaseViewFragment;

/**
 * 放在ScrollableLayout分页中的页面：提供可与头部联动滚动的视图
 */
public abstract class ScrollAbleFragment extends BaseViewFragment implements ScrollableHelper.ScrollableContainer {
}
