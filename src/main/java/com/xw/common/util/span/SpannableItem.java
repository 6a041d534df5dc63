/*
 * Immutable pair of text and spans. Null text becomes an empty string, while the span array is
 * kept as passed and may be null.
 */
package com.xw.common.util.span;

/**
 * 一段带样式的文字：文字及作用于整段的样式（AbsoluteSizeSpan、ForegroundColorSpan...）
 */
public class SpannableItem {
    private final String text;
    private final Object[] spans;

    public SpannableItem(String text, Object... spans) {
        this.text = text == null ? "" : text;
        this.spans = spans;
    }

    public String getText() {
        return text;
    }

    public Object[] getSpans() {
        return spans;
    }
}
