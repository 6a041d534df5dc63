/*
 * A foreground color span whose RichSpan value is its color as an Integer.
 */
package com.xw.common.widget.richedit;

public class ColorSpan extends android.text.style.ForegroundColorSpan implements RichSpan {

	public ColorSpan(int color) {
		super(color);
	}

	public Integer getColor() {
		return getForegroundColor();
	}

	@Override
	public Object getSpanValue() {
		return getColor();
	}
}
