package com.xw.common.widget.indicator;

/**
 * 跟随 ViewPager 的页面指示器（cube-sdk 的 PageIndicator）
 */
public interface PageIndicator extends in.srain.cube.views.pager.PageIndicator {
}
