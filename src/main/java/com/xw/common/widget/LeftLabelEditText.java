/*
 * Builds a form row from an inflated layout: a label on the left, a clearable text field, an
 * optional clickable unit text and a separator line. All of these are set up from XML attributes
 * and can be adjusted later through setters. Focus changes and unit clicks from the inner views
 * are forwarded to listeners the caller registers later. The inner views come from a fixed layout
 * with fixed ids, so saved state is kept per instance. The children's state goes into this view's
 * own SavedState instead of the window-wide container, so several rows on one screen don't
 * overwrite each other's text.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 左侧带标签的输入框
 */
public class LeftLabelEditText extends FrameLayout {

    private RelativeLayout rootLayout;
    private TextView labelText;
    private EditTextClear contentEditText;

    private TextView unitText;
    private View separateLine;// 分隔线
    /**
     * Set by setRequired, which also shows or hides the star icon on the label.
     */
    private boolean required;

    private UnitClickListener unitClickListener;

    @SuppressLint("NewApi")
    public LeftLabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing string attributes fall back to empty text, and the separator defaults to shown.
        // The TypedArray is recycled once every value is read, so it must not be used afterwards.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LeftLabelEditText, defStyleAttr, 0);
        String labelValue = ta.hasValue(R.styleable.LeftLabelEditText_label) ? ta
                .getString(R.styleable.LeftLabelEditText_label) : "";
        String contentValue = ta.hasValue(R.styleable.LeftLabelEditText_content) ? ta.getString(R.styleable.LeftLabelEditText_content)
                : "";
        String unitValue = ta.hasValue(R.styleable.LeftLabelEditText_unit) ? ta.getString(R.styleable.LeftLabelEditText_unit) : "";
        String hintValue = ta.hasValue(R.styleable.LeftLabelEditText_hint) ? ta.getString(R.styleable.LeftLabelEditText_hint) : "";
        boolean isShowLine = ta.getBoolean(R.styleable.LeftLabelEditText_separateLineVisibility, true);
        ta.recycle();

        // The layout is inflated without a parent, so its root gets WRAP_CONTENT params on both
        // sides before being added as the single child.
        rootLayout = (RelativeLayout) inflate(context,
                R.layout.xwc_view_left_label_edittext, null);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        labelText = (TextView) rootLayout.findViewById(R.id.xwc_mTVLabel);
        contentEditText = (EditTextClear) rootLayout.findViewById(R.id.xwc_mET);
        // The inner field reports focus through its own callback, which is forwarded to
        // focusListener only once one has been set.
        contentEditText.setOnFocusChangeListener(focusChangeListener);
        unitText = (TextView) rootLayout.findViewById(R.id.xwc_mTVUnit);
        unitText.setVisibility(View.GONE);
        separateLine = rootLayout.findViewById(R.id.xwc_line);

        labelText.setText(labelValue);
        contentEditText.setText(contentValue);
        contentEditText.setHint(hintValue);

        // The unit text shows only when the unit attribute is non-empty; otherwise it stays
        // hidden.
        if (!TextUtils.isEmpty(unitValue)) {
            unitText.setText(unitValue);
            unitText.setVisibility(View.VISIBLE);
        } else {
            unitText.setText(unitValue);
            unitText.setVisibility(View.GONE);
        }
        // Unit clicks are ignored until setUnitOnClickCallBack provides a listener. The field is
        // read at click time, so the listener can be set or replaced after construction.
        unitText.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (unitClickListener != null) {
                    unitClickListener.onUnitClick();
                }
            }
        });

        addView(rootLayout);

        // Enables saving so onSaveInstanceState runs; Android saves view state only for views with
        // an id, so each row needs its own id to be restored.
        setSaveEnabled(true);
        setSeparateLineVisibility(isShowLine);

    }

    private MyOnFocusChangeListener focusListener;

    public void setMyOnFocusChangeListener(MyOnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public LeftLabelEditText(Context context) {
        this(context, null, 0);
    }

    public LeftLabelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLabel(String label) {
        // A null label becomes empty text.
        label = label == null ? "" : label;
        labelText.setText(label);

    }

    public void setContentText(String contentText) {
        contentText = contentText == null ? "" : contentText;
        contentEditText.setText(contentText);
    }

    public String getContent() {
        return contentEditText.getText().toString();
    }

    public void setUnit(String value) {
        // An empty or null unit hides the unit text, and any other value shows it.
        if (TextUtils.isEmpty(value)) {
            unitText.setVisibility(View.GONE);
            unitText.setText("");
        } else {
            unitText.setVisibility(View.VISIBLE);
            unitText.setText(value);
        }
    }

    public void setUnitVisibility(boolean isVisibility) {
        if (isVisibility) {
            unitText.setVisibility(View.VISIBLE);
        } else {
            unitText.setVisibility(View.GONE);
        }
    }

    public void setUnitDrawable(int resId) {
        // The drawable goes on the left of the unit text, and 0 removes it.
        unitText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setUnitOnClickCallBack(UnitClickListener unitClickListener) {
        this.unitClickListener = unitClickListener;
    }

    public interface UnitClickListener {
        void onUnitClick();
    }

    public void setSeparateLineVisibility(boolean value) {
        separateLine.setVisibility(value ? VISIBLE : GONE);
    }

    public View getLine() {
        return separateLine;
    }

    public EditTextClear getContentEditText() {
        return contentEditText;
    }

    public TextView getTVLabel() {
        return labelText;
    }

    public void setInputType(int type) {
        contentEditText.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every input filter on the field with a single length limit.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                maxLength)});
    }

    public void setContentSelection(int index) {
        // The index must lie within the current text length, since EditText rejects a selection
        // past the end.
        contentEditText.setSelection(index);
    }

    public void setRequired(boolean isRequired) {
        required = isRequired;
        // The required star goes to the right of the label text, and false removes it.
        labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                required ? R.drawable.xw_ic_star_required_field : 0, 0);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        contentEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Same as addTextWatcher; each call adds one more watcher to the field.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        addTextWatcher(textWatcher);
    }

    public void addContentTextWatcher(TextWatcher textWatcher) {
        addTextWatcher(textWatcher);
    }

    public void setKeyListener(NumberKeyListener numberKeyListener) {
        contentEditText.setKeyListener(numberKeyListener);
    }

    public void setHint(String value) {
        // Null and empty hints both become an empty hint.
        contentEditText.setHint(TextUtils.isEmpty(value) ? "" : value);
    }

    public TextView getUnit() {
        return unitText;
    }

    public TextView getLabel() {
        return labelText;
    }

    public void setLabelWidth(int width) {
        ViewGroup.LayoutParams params = labelText.getLayoutParams();
        // When the label has no params yet, new RelativeLayout params are made with the given
        // width and wrapped height.
        if (null == params) {
            params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        labelText.setLayoutParams(params);
    }

    private final EditTextClear.FocusChangeCallback focusChangeListener = new EditTextClear.FocusChangeCallback() {

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusChange(v, hasFocus);
            }
        }
    };

    /**
     * Marker type over View.OnFocusChangeListener; its onFocusChange is called from the inner
     * field's focus callback.
     */
    public interface MyOnFocusChangeListener extends OnFocusChangeListener {

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Let's save only the children's state
        SavedState ss = new SavedState(superState);

        // Each child writes its hierarchy state, keyed by view id, into this instance's own array
        // rather than the shared container.
        ss.viewStates = new SparseArray<Parcelable>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.viewStates);
        }

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above. The base part is
        // restored first, then each child reads its state back from the saved array.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.viewStates);
        }
    }

    /*
     * Save only this view's own state; the children's state is kept in SavedState
     */

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Stops the normal pass down to the children, so their states never go into the shared
        // container, where rows with equal child ids would collide.
        dispatchFreezeSelfOnly(container);
    }

    /*
     * Restore only this view's own state; the children's state comes from SavedState
     */

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Matches the save side: children are restored in onRestoreInstanceState from SavedState
        // rather than from the shared container.
        dispatchThawSelfOnly(container);
    }

    static class SavedState extends BaseSavedState {

        /**
         * Holds the children's states keyed by view id, written to the parcel after the base
         * state.
         */
        SparseArray viewStates;

        /**
         * Constructor called from {@link LeftLabelEditText#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor used when reading from a parcel. Reads the state of the
         * children.
         */
        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Read after the base state to match the write order in writeToParcel; the loader is
            // needed to rebuild the children's state objects.
            viewStates = in.readSparseArray(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSparseArray(viewStates);
        }

        // Parcelable API

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = createCreator();

        @TargetApi(13)
        private static Parcelable.ClassLoaderCreator<SavedState> createCreator() {
            // The loader variant passes the given class loader on so the children's states can be
            // read back.
            return new Parcelable.ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new SavedState(source, loader);
                }

                @Override
                public SavedState createFromParcel(Parcel source) {
                    return new SavedState(source);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
        }
    }

}
