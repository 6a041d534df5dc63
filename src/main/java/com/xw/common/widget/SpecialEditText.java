/*
 * Composite input row inflated from a layout: a label, an XWEditText, an optional unit text and a
 * separator line, with setters that pass straight through to those children. The constructor
 * attaches a FocusChangeForwarder to the edit field, so focus events reach whatever
 * OnFocusChangeCallback is set later. The instance state of all children is bundled into this
 * view's own SavedState rather than the window-wide container. Several rows inflated from the same
 * layout have children that share IDs, so this keeps them from overwriting each other's saved
 * text.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;

public class SpecialEditText extends FrameLayout {

	private TextView label;
	private XWEditText contentEditText;

	private TextView unitView;
	private View separateLine;
	
	private OnUnitClickListener unitClickListener;
	
	private boolean required;

	public interface OnUnitClickListener {
		
	}

	public interface OnFocusChangeCallback extends OnFocusChangeListener {

	}
	
	/**
	 * Package-private so FocusChangeForwarder can read it on every focus event. While it is null,
	 * events are dropped. Replacing it takes effect at once, because the forwarder holds this view
	 * and not the callback.
	 */
	OnFocusChangeCallback focusChangeListener;

	public void setMyOnFocusChangeListener(OnFocusChangeCallback listener) {
		this.focusChangeListener = listener;
	}

	public void setLabel(String labelText) {
		labelText = labelText == null ? "" : labelText;
		label.setText(labelText);
	}

	public void setContentText(String content) {
		content = content == null ? "" : content;
		contentEditText.setText(content);
	}

	public String getContent() {
		return contentEditText.getText().toString();
	}

	public void setUnit(String unit) {
		// Null or empty text hides the unit and clears it, so a later setUnitVisibility(true)
		// shows an empty view.
		if (TextUtils.isEmpty(unit)) {
			unitView.setVisibility(View.GONE);
			unitView.setText("");
		} else {
			unitView.setVisibility(View.VISIBLE);
			unitView.setText(unit);
		}
	}

	public void setUnitVisibility(boolean uni) {
		if (uni) {
			unitView.setVisibility(View.VISIBLE);
		} else {
			unitView.setVisibility(View.GONE);
		}
	}

	public void setUnitDrawable(int res) {
		unitView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	public void setUnitOnClickCallBack(OnUnitClickListener unitClickListener) {
		this.unitClickListener = unitClickListener;
	}

	public void setSeparateLineVisibility(boolean visibility) {
		separateLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public XWEditText getContentEditText() {
		return contentEditText;
	}

	public void setInputType(int inputType) {
		contentEditText.setInputType(inputType);
	}
	
	public void setMaxLength(int maxLength){
		// Replaces every filter already on the field, including any set from XML, with this single
		// length filter.
		contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}
	
	public void setContentSelection(int pos){
		// pos must lie within the current text; EditText throws IndexOutOfBoundsException
		// otherwise.
		contentEditText.setSelection(pos);
	}
	
	public void setRequired(boolean required) {
		this.required = required;
		// The star goes in the label's right-hand drawable slot; 0 removes it.
		int dr = required ? R.drawable.xw_ic_star_required_field : 0;  
		label.setCompoundDrawablesWithIntrinsicBounds(0,0, dr, 0);
	};
	
	public void setKeyListener(NumberKeyListener numberKeyListener) {
		contentEditText.setKeyListener(numberKeyListener);
	}
	
	public void setHint(String hint) {
		contentEditText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Logger.debug((Object) "onSaveInstanceState");
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		// Each child writes its hierarchy state, keyed by view ID, into this per-instance array
		// instead of the container the window passes down.
		ss.childrenStates = new SparseArray();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).saveHierarchyState(ss.childrenStates);
			Logger.debug("child:" + i + " " + getChildAt(i).getClass().getName());
		}

		Logger.debug("onSaveInstanceState ss.childrenStates:" + ss.childrenStates);
		return ss;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		Logger.debug((Object) "onRestoreInstanceState");
		// The cast assumes the state was produced by onSaveInstanceState above.
		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).restoreHierarchyState(ss.childrenStates);
		}

		Logger.debug("onRestoreInstanceState ss.childrenStates:" + ss.childrenStates);
	}
	
	/**
	 * Without this override, the default dispatch would also save the children into the shared
	 * container, keyed by IDs that repeat across instances.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// 只保存自身状态，子view的状态在onSaveInstanceState中统一保存
		dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// 只恢复自身状态，子view的状态在onRestoreInstanceState中统一恢复
		dispatchThawSelfOnly(container);
	}
	
	public SpecialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout's views as children of this FrameLayout. The lookups below need
		// these IDs in that layout, and the edit field must be an XWEditText for the cast to
		// succeed.
		inflate(context, R.layout.xwc_view_special_edittext, this);
		label = (TextView) findViewById(R.id.xwc_mTVLabel);
		contentEditText = (XWEditText) findViewById(R.id.xwc_mET);
		unitView = (TextView) findViewById(R.id.xwc_mTVUnit);
		separateLine = findViewById(R.id.xwc_line);
		FocusChangeForwarder forwarder = new FocusChangeForwarder();
		forwarder.owner = this;
		contentEditText.setOnFocusChangeListener(forwarder);
	}
	
	/**
	 * Carries the base view state plus the children's state array through a Parcel.
	 */
	static class SavedState extends BaseSavedState {

		SparseArray childrenStates;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Reading with the supplied loader lets parcelable states of app classes inside the
			// array be unmarshalled.
			childrenStates = in.readSparseArray(loader);
			Logger.debug((Object) "SavedState");
		}

		public SavedState(Parcel in) {
			super(in);
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			Logger.debug((Object) "writeToParcel");
			// Written after the base state, matching the read order in the loader constructor.
			out.writeSparseArray(childrenStates);
		}

		/**
		 * As a ClassLoaderCreator, it lets the framework pass its loader to
		 * createFromParcel(Parcel, ClassLoader), which is the path that fills childrenStates.
		 */
		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = createCreator();

		@TargetApi(13)
		private static Parcelable.ClassLoaderCreator<SavedState> createCreator() {
			return new Parcelable.ClassLoaderCreator<SpecialEditText.SavedState>() {

				@Override
				public SavedState createFromParcel(Parcel in) {
					return createFromParcelSimple(in);
				}
				
				@Override
				public SavedState createFromParcel(Parcel source, ClassLoader loader) {
					return createFromParcelWithLoader(source, loader);
				}
				
				@Override
				public SavedState[] newArray(int size) {
					return newSavedStateArray(size);
				}
				
				public SavedState createFromParcelWithLoader(Parcel source, ClassLoader loader) {
					Logger.debug("createFromParcel:" + source + " loader:" + loader);
					return new SavedState(source, loader);
				}

				public SavedState createFromParcelSimple(Parcel in) {
					Logger.debug("createFromParcel:" + in);
					return new SavedState(in);	
				}

				public SavedState[] newSavedStateArray(int size) {
					return new SavedState[size];
				}

			};
		}

	}

}
