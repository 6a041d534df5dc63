/*
 * A TextView that turns on full justification when it is constructed.
 */
package com.xw.common.widget.text;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的多行文字
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // API 35 and up justify between characters, API 26 to 34 between words, and older versions
        // keep the default alignment, since the call does not exist there.
        if (Build.VERSION.SDK_INT >= 35) {
            setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_CHARACTER);
        } else if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
