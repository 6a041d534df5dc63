/*
 * A settings row built from an inflated layout holding a start icon, a main text, a secondary end
 * text, an end text and a divider line. initView inflates the layout, applies the XML attributes
 * to each part, and adds the layout to this horizontal LinearLayout. Getters expose the parts so
 * callers can change them later. Text parts that get hidden are collapsed and have their text
 * cleared.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.R;

public class SettingItemView extends LinearLayout {

	/**
	 * The root of the inflated layout, kept as a RelativeLayout.
	 */
	protected RelativeLayout container = null;
	protected TextView endPart;
	private ImageView startIcon;
	private TextView textView;
	private TextView secondaryEndPart;
	private View lineView;

	public SettingItemView(Context context) {
		super(context);
		initView(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		//设置方式为水平
		super.setOrientation(LinearLayout.HORIZONTAL);
		// Inflated without a parent and added at the end of initView, so the root's layout_
		// attributes from the XML are not applied. addView gives it default parameters instead.
		View rootView = LayoutInflater.from(context).inflate(R.layout.xw_view_setting_item, null);
		container = (RelativeLayout) rootView;
		startIcon = (ImageView) rootView.findViewById(R.id.xw_startIcon);
		textView = (TextView) rootView.findViewById(R.id.xw_text);
		secondaryEndPart = (TextView) rootView.findViewById(R.id.xw_secondaryEndPart);
		endPart = (TextView) rootView.findViewById(R.id.xw_endPart);
		lineView = rootView.findViewById(R.id.xw_line);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
			int startIconId = a.getResourceId(R.styleable.SettingItemView_startIcon, 0);
			if (startIconId != 0) {
				startIcon.setImageResource(startIconId);
			}
			// The start icon stays hidden unless showStartIcon is true, even when startIcon names
			// a drawable.
			boolean showStartIcon = a.getBoolean(R.styleable.SettingItemView_showStartIcon, false);
			startIcon.setVisibility(showStartIcon ? View.VISIBLE : View.GONE);

			// An absent text attribute gives null, which replaces any text from the layout with
			// empty text. Colour and icon are applied only when their attributes are present.
			bindTextAttrs(this.textView, a, R.styleable.SettingItemView_text,
					R.styleable.SettingItemView_textColor,
					R.styleable.SettingItemView_textIcon);

			bindTextAttrs(secondaryEndPart, a,
					R.styleable.SettingItemView_secondaryEndText,
					R.styleable.SettingItemView_secondaryEndTextColor,
					R.styleable.SettingItemView_secondaryEndIcon);

			// Visibility is set after binding, so hiding a part that was visible also clears the
			// text just read for it. The secondary end part is hidden by default and the end part
			// shown.
			setPartVisible(secondaryEndPart, a.getBoolean(
					R.styleable.SettingItemView_showSecondaryEndPart, false));

			bindTextAttrs(endPart, a,
					R.styleable.SettingItemView_endText, R.styleable.SettingItemView_endTextColor,
					R.styleable.SettingItemView_endIcon);

			setPartVisible(endPart, a.getBoolean(
					R.styleable.SettingItemView_showEndPart, true));

			// The line uses INVISIBLE rather than GONE, so it keeps its space when hidden.
			lineView.setVisibility(a.getBoolean(R.styleable.SettingItemView_showLine, true) ? View.VISIBLE : View.INVISIBLE);

			a.recycle();
		} else {
			// Without attributes only the start icon and the secondary end part are hidden. The
			// main text, end part and line keep the layout's settings.
			setPartVisible(startIcon, false);
			setPartVisible(secondaryEndPart, false);
		}

		super.addView(rootView);
	}

	private void setPartVisible(View view, boolean isVisible) {
		// Acts only when the visibility has to change, so hiding a view that is already GONE does
		// nothing and leaves its text. Hiding uses GONE and clears a TextView's text.
		if ((view.getVisibility() == View.VISIBLE) != isVisible) {
			if (isVisible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
				if (view instanceof TextView) {
					((TextView) view).setText(null);
				}
			}
		}
	}

	private static void bindTextAttrs(TextView textView, TypedArray a,
									  int textAttrId, int textColorAttrId, int textIconAttrId) {
		// An index of -1 skips that part.
		if (textAttrId != -1) {
			textView.setText(a.getString(textAttrId));
		}

		if (textColorAttrId != -1) {
			ColorStateList colorStateList = a.getColorStateList(textColorAttrId);
			if (colorStateList != null) {
				textView.setTextColor(colorStateList);
			}
		}

		if (textIconAttrId != -1) {
			int textIconId = a.getResourceId(textIconAttrId, 0);

			if (textIconId != 0) {
				// The icon goes into the right-hand drawable slot for every part, the main text
				// included.
				setEndIcon(textView, textIconId);
			}
		}
	}

	public static void setPartDrawable(TextView item, int drawableId) {
		setEndIcon(item, drawableId);
	}

	/**
	 * Sets only the right drawable at its intrinsic size and clears the other three slots.
	 * setPartDrawable does the same.
	 */
	public static void setEndIcon(TextView item, int drawableId) {
		item.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
	}

	public ImageView getStartIcon() {
		return startIcon;
	}

	public TextView getSecondaryEndPart() {
		return secondaryEndPart;
	}

	public TextView getEndPart() {
		return endPart;
	}

	public TextView getText() {
		return textView;
	}

	public void setLineVisible(boolean visible) {
		// Uses the same INVISIBLE rule as the showLine attribute, so the line's space is kept.
		lineView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}

	public View getLineView() { return  lineView; }

	public void setTextViewColor(int color){
		textView.setTextColor(color);
	}
}
