/*
 * An EditText that shows a clear icon at its right end while it holds text and is editable, and
 * empties the text when a touch is released near that icon. A text watcher passes each change to
 * an optional callback and refreshes the icon after every edit. The view is its own focus
 * listener: it shows the icon on gaining focus, drops it on losing focus, then passes the event
 * on. The editable flag is shared by the icon update, the touch test and setEditable, which also
 * switches focusability.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xw.common.R;

/**
 * @desc 带清除按钮和焦点改变监听的EditText
 */
public class EditTextClear extends XWEditText implements View.OnFocusChangeListener {
	private Context context;
	private Drawable imgInable;
	private TextChangedCallback textChangedCallBack;
	private FocusChangeCallback onFocusChangeCallback;
	private boolean editable = true;
	
	public EditTextClear(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public EditTextClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	// 初始化
	private void initView() {
		imgInable = context.getResources().getDrawable(R.drawable.xw_ic_edit_x);
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (textChangedCallBack != null) {
					textChangedCallBack.onChanged(s, start, before, count);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		
		// The right padding is forced to 10 pixels, replacing any right padding from attributes;
		// updateClearIcon then pulls the icon inward with a drawable padding of -10.
		setPadding(getPaddingLeft(), getPaddingTop(), 10, getPaddingBottom());
		// The overload further down takes a FocusChangeCallback, so calling it stores the callback
		// and leaves this view as the real focus listener.
		setOnFocusChangeListener(this);
	}
	

	private void updateClearIcon() {
		// 得到EditText的内容
		if (length() == 0) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}
		if (editable) { // 判断是否是可编辑状态
			setCompoundDrawablesWithIntrinsicBounds(null, null, imgInable, null);
			setCompoundDrawablePadding(-10);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			setCompoundDrawablePadding(0);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP && editable) {
			// 让点击区域大一点
			int eventX = (int) event.getX();
			// The total right padding includes the icon's width once it is set. With a width of
			// 300 and a total right padding of 60, any x above 200 counts.
			boolean isInnerWidth = eventX > (getWidth() - getTotalPaddingRight() - 40) && (eventX - 20) < (getWidth());
			// These are the bounds set by setCompoundDrawablesWithIntrinsicBounds, so this is the
			// icon's intrinsic height.
			int ivWidth = imgInable.getBounds().height();
			int height = (int) event.getY();
			int distance = (getHeight() - ivWidth) / 2;
			// For a 30-pixel icon in a 100-pixel-tall view, distance is 35 and y is accepted
			// between -5 and 105.
			boolean isInnerheight = height > distance - 40 && height < (distance + ivWidth) + 40;
			if (isInnerWidth && isInnerheight) {
				setText("");
			}
		}
		// The touch still reaches the base class, so focus and cursor placement work as usual.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			updateClearIcon();
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if (onFocusChangeCallback != null) {
			onFocusChangeCallback.onFocusChanged(view, hasFocus);
		}
	}
	
	public void setEditable(boolean b) {
		editable = b;
		super.setFocusable(editable);
		updateClearIcon();
	}
	
	public interface TextChangedCallback {
		public void onChanged(CharSequence s, int start, int before, int count);
	}
	
	public void setTextChangedCallBack(TextChangedCallback callback) {
		this.textChangedCallBack = callback;
	}
	
	public interface FocusChangeCallback {
		public void onFocusChanged(View view, boolean hasFocus);
	}
	
	public void setOnFocusChangeListener(FocusChangeCallback callBack) {
		this.onFocusChangeCallback = callBack;
	}
	
}
