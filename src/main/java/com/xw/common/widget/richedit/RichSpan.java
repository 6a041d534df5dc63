package com.xw.common.widget.richedit;

/**
 * 富文本的样式 span，getSpanValue() 为样式的值（如是否粗体、颜色）
 */
public interface RichSpan {

    Object getSpanValue();
}
