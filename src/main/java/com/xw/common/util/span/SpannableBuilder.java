/*
 * Concatenates SpannableItem texts in list order into one SpannableStringBuilder, attaching each
 * item's spans to exactly the range its text occupies.
 */
package com.xw.common.util.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;

/**
 * 把多段带样式的文字依次拼成一段 Spannable 文字
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    private SpannableBuilder() {
    }

    public static SpannableBuilder build(Context context, List<SpannableItem> items) {
        SpannableBuilder builder = new SpannableBuilder();
        for (SpannableItem item : items) {
            builder.append(item);
        }
        return builder;
    }

    private void append(SpannableItem item) {
        // start and end bracket only this item's text, so spans never reach into earlier or later
        // items.
        int start = text.length();
        text.append(item.getText());
        int end = text.length();
        // A null span array still appends the text, with no styling.
        if (item.getSpans() == null) {
            return;
        }
        for (Object span : item.getSpans()) {
            // 同一个样式对象只能作用于一处，重复使用的共享样式复制一份
            Object applied = span instanceof CharacterStyle ? CharacterStyle.wrap((CharacterStyle) span) : span;
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at either
            // edge.
            text.setSpan(applied, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public CharSequence getText() {
        return text;
    }
}
