/*
 * Centers a left or right compound drawable together with its text by shifting the canvas before
 * TextView draws. The setGravity override stores the first gravity applied, normally the one set
 * during TextView construction, and onDraw restores it before each draw.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Centers the left or right drawable together with the text.
 *
 */
public class DrawableCenterTextView extends TextView {

	private int gravity;

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		// Restoring the saved gravity undoes the right alignment that a right-drawable draw
		// applied.
		this.setGravity(gravity);
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			Drawable drawableRight = drawables[2];

			if (drawableLeft != null) {
				// The text is measured as one line, and the shift is half the space left over
				// after text, drawable and padding. Example: width 300, text 100, drawable 40 and
				// padding 10 give a body of 150 and a shift of 75.
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			} else if (drawableRight != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableRight.getIntrinsicWidth();
				float bodyWidth = drawableWidth + textWidth + drawablePadding;

				// Content is right-aligned and then shifted left by the same half of the free
				// space.
				this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		// Only a call made while the field is still 0 stores a value, so later calls, including
		// the one in onDraw, change the view but not the saved gravity.
		if (this.gravity == 0) {
			this.gravity = getGravity();
		}
	}
}
