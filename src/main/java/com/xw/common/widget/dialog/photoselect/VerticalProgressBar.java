/*
 * Draws a standard ProgressBar turned a quarter turn so it runs vertically, with setCurrMode
 * choosing the direction. onSizeChanged passes the parent swapped width and height so the bar is
 * laid out along the view's length. onDraw rotates and shifts the canvas before the normal
 * drawing.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	/**
	 * Mode 2, the default, rotates by -90 degrees; mode 1 rotates by 90 around the top-right
	 * corner; any other value skips drawing entirely.
	 */
	private int mode = 2;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		switch (mode) {
		case 1:
			canvas.rotate(90, canvas.getWidth(), 0);
			canvas.translate(10, 0);

			super.onDraw(canvas);
			break;
		case 2:
			canvas.rotate(-90);
			// After the -90 rotation, shifting by minus the height brings the drawing back inside
			// the view.
			canvas.translate(-canvas.getHeight(), 0);
			super.onDraw(canvas);
		}
	}

	public void setCurrMode(int id) {
		mode = id;
		this.invalidate();
	}
}
