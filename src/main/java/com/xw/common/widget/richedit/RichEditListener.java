package com.xw.common.widget.richedit;

/**
 * 富文本加载的监听，同 {@link RichEditTextListener}
 */
public interface RichEditListener extends RichEditTextListener {
}
