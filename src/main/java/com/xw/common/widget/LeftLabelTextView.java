/*
 * A form row that shows a label on the left and a content text on the right, with an optional
 * selection triangle, an optional arrow icon, a required-field star and a separator line. The
 * constructor reads the XML attributes, inflates the row layout into a container, applies the
 * values to the child views and adds the container as this view's child. The public setters and
 * getters then work directly on those child views. Instance state is handled per instance: the
 * children's states are kept inside this view's own SavedState and are not written to the
 * window-wide state array.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 左文本框控件
 */
public class LeftLabelTextView extends RelativeLayout {

	//标签
	private TextView labelView;
	//内容
	private TextView contentView;
	//选择项小三角
	private ImageView triangleView;
	//跳转到下一页的箭头
	private ImageView gotoArrowView;
	//container的表现就是一个小Item的背景
	private RelativeLayout container;
	//item分隔线
	private View lineView;
	//是否显示必填标志*
	private boolean required;

	public LeftLabelTextView(Context context) {
		this(context, null);
	}

	public LeftLabelTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public LeftLabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each string attribute falls back to an empty string when it is not set, so the label,
		// content and hint always receive a value.
		TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, 
				R.styleable.LeftLabelTextView, defStyle, 0);

		String label = mTypedArray.hasValue(R.styleable.LeftLabelTextView_label) ? mTypedArray
				.getString(R.styleable.LeftLabelTextView_label) : "";
		String content = mTypedArray.hasValue(R.styleable.LeftLabelTextView_content) ? mTypedArray
				.getString(R.styleable.LeftLabelTextView_content) : "";
		String hint = mTypedArray.hasValue(R.styleable.LeftLabelTextView_hint) ? mTypedArray
				.getString(R.styleable.LeftLabelTextView_hint) : "";

		// These are the defaults when the attributes are absent: the arrow drawable as the right
		// icon, the icon hidden, the triangle hidden and the separator shown.
		int rightIcon = mTypedArray.getResourceId(R.styleable.LeftLabelTextView_rightIcon, R.drawable.xw_ic_goto_arrow);
		boolean showRightIcon = mTypedArray.getBoolean(R.styleable.LeftLabelTextView_showRightIcon, false);
		boolean showTriangle = mTypedArray.getBoolean(R.styleable.LeftLabelTextView_showTriangle, false);
		boolean separateLineVisibility = mTypedArray.getBoolean(R.styleable.LeftLabelTextView_separateLineVisibility, true);
		
		// Every attribute is read before this recycle, because the TypedArray must not be used
		// once it is returned.
		mTypedArray.recycle();

		// The layout is inflated without a parent, which leaves its root without layout params, so
		// WRAP_CONTENT params are set here before addView attaches it.
		container = (RelativeLayout) View.inflate(context, R.layout.xwc_view_left_label_textview, null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		
		labelView = (TextView) container.findViewById(R.id.xwc_mTVLabel);
		contentView = (TextView) container.findViewById(R.id.xwc_mTVContent);
		
		triangleView = (ImageView) container.findViewById(R.id.xwc_mIVTriangle);
		triangleView.setVisibility(View.GONE);
		
		gotoArrowView = (ImageView) container.findViewById(R.id.xwc_mIVTriangle_holder);//goto arrow（跳转箭头）
		// A hidden arrow is INVISIBLE rather than GONE, so it still takes its space in the row,
		// while a hidden triangle is GONE.
		gotoArrowView.setVisibility(showRightIcon ? View.VISIBLE : View.INVISIBLE);
		gotoArrowView.setImageResource(rightIcon);
		
		labelView.setText(label);
		contentView.setText(content);
		contentView.setHint(hint);
		
		lineView = container.findViewById(R.id.xwc_mLine);
		
		setTriangleVisibility(showTriangle);
		setSeparateLineVisibility(separateLineVisibility);
		
		addView(container);	
		// Saving stays enabled on the content view so it is included when onSaveInstanceState
		// walks the children.
		contentView.setSaveEnabled(true);
	}
	
	public void setSeparateLineVisibility(boolean visible){
		lineView.setVisibility(visible?VISIBLE:GONE);
	}
	
	public View getLine(){
		return lineView;
	}
	
	/**
	 * A null label is shown as an empty string.
	 */
	public void setLabel(String label) {
		if (label == null) {
			label = "";
		}
		labelView.setText(label);
	}

	public void setContentText(String content) {
		if (content == null) {
			content = "";
		}
		contentView.setText(content);
	}


	public void setMaxLines(int maxLines) {
		contentView.setMaxLines(maxLines);
	}

	public void setContentTextColor(int textColor) {
		contentView.setTextColor(textColor);
	}

	/**
	 * Returns the displayed text only, and never the hint, so an unfilled row gives an empty
	 * string.
	 */
	public String getContent() {
		return contentView.getText().toString();
	}

	public void setTriangleVisibility(boolean visibility) {
		if(visibility){
			triangleView.setVisibility(View.VISIBLE);
		}else{
			triangleView.setVisibility(View.GONE);
		}
	}

	/**
	 * False makes the arrow INVISIBLE, the same as the constructor, so the row keeps its width.
	 */
	public void setGotoArrowVisivility(boolean visibility) {
		if(visibility){
			gotoArrowView.setVisibility(View.VISIBLE);
		}else{
			gotoArrowView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setGotoArrowIcon(int resourceId) {
	    gotoArrowView.setImageResource(resourceId);

    }

	/**
	 * The star drawable goes to the right of the label text, and 0 removes any drawable there.
	 */
	public void setRequired(boolean required) {
		this.required = required;
		labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				required ? R.drawable.xw_ic_star_required_field : 0, 0);
	}

	/**
	 * A null or empty hint is replaced by an empty string, which clears the hint.
	 */
	public void setHint(String text) {
		contentView.setHint(TextUtils.isEmpty(text) ? "" : text);
	}
	
	public TextView getContentTextView(){
		return contentView;
	}
	
	public TextView getLabelTextView(){
        return labelView;
    }
	
	/**
	 * Each child saves its hierarchy into a fresh SparseArray held by SavedState. This works
	 * together with dispatchSaveInstanceState, which stops the framework from saving the children
	 * into the shared array.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superSt = super.onSaveInstanceState();
		@SuppressWarnings("rawtypes")
        SavedState ss = new SavedState(superSt);
		ss.childStates = new SparseArray();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).saveHierarchyState(ss.childStates);
		}
		return ss;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
	public void onRestoreInstanceState(Parcelable state) {
		// Precondition: the state must be the SavedState built by onSaveInstanceState, otherwise
		// this cast throws.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).restoreHierarchyState(ss.childStates);
		}
	}

	/**
	 * Every instance inflates the same layout, so the child ids repeat from row to row. Freezing
	 * only this view keeps one row's child state from overwriting another's in the shared array,
	 * and the children are saved through SavedState instead.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}

	@SuppressWarnings("rawtypes")
    static class SavedState extends BaseSavedState {
		SparseArray childStates;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in, ClassLoader loader) {
			super(in);
			childStates = in.readSparseArray(loader);
		}
		
		public SavedState(Parcel in) {
            super(in);
        }

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The base state is written first and the array after it, and the loader constructor
			// reads them back in that same order.
			super.writeToParcel(dest, flags);
			dest.writeSparseArray(childStates);
		}

		@TargetApi(13)
		private static Parcelable.ClassLoaderCreator<SavedState> createCreator() {
			// The two-argument createFromParcel passes the class loader on to readSparseArray so
			// it can rebuild the children's Parcelable states.
			return new ClassLoaderCreator<SavedState>() {
				@Override
				public SavedState createFromParcel(Parcel source) {
					return new SavedState(source);
				}

				@Override
				public SavedState createFromParcel(Parcel source, ClassLoader loader) {
					return new SavedState(source, loader);
				}

				@Override
				public SavedState[] newArray(int size) {
					return new SavedState[size];
				}
			};
		}

		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = createCreator();
	}
}
