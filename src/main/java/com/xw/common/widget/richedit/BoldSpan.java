/*
 * A bold StyleSpan that, as a RichSpan, always reports Boolean.TRUE as its span value.
 */
package com.xw.common.widget.richedit;

import android.graphics.Typeface;

public class BoldSpan extends android.text.style.StyleSpan implements RichSpan {

	public BoldSpan() {
		super(Typeface.BOLD);
	}
	
	@Override
	public Object getSpanValue() {
		return isBold();
	}
	
	public Boolean isBold() {
		return Boolean.TRUE;
	}

}
