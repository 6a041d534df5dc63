/*
 * Builds a menu row from an inflated layout: a start icon, a main text, an optional secondary text
 * at the end, a divider line, and a slot for one extra custom view. init inflates the row and
 * reads the SettingItemView styleable by index to set the icon, texts, colors, end drawables and
 * visibilities. It then adds the row to this horizontal LinearLayout. Getters hand out the inner
 * views so callers can change them after construction.
 */
package com.xw.merchant.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.merchant.R;

/**
 * 描述:
 * 带分割线的自定义菜单条目,有左侧icon,中间text和右侧可选的查看更多text,以及扩展布局
 */
public class MenuItemView extends LinearLayout {

    private ImageView startIcon;
    private TextView text;
    private TextView secondaryEndPart;
    private View lineView;

    /**
     * Root of the inflated row. Every inner view is looked up from it, and addCustomView and
     * removeCustomView reach the llayout slot through it.
     */
    protected LinearLayout container = null;

    public MenuItemView(Context context) {
        super(context);
        init(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        super.setOrientation(LinearLayout.HORIZONTAL);

        // Inflated with no parent, so the layout root's own layout_ attributes are not applied;
        // the row is attached separately by addView at the end of init.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xwm_view_menu_item, null);

        startIcon = (ImageView) container.findViewById(R.id.xwm_startIcon);
        text = (TextView) container.findViewById(R.id.xwm_text);
        secondaryEndPart = (TextView) container.findViewById(R.id.xwm_secondaryEndPart);
        lineView = container.findViewById(R.id.xwm_line);

        if (attrs != null) {
            // 以下数字均为SettingItemView属性数组中的下标
            TypedArray a = context.obtainStyledAttributes(attrs, com.xw.common.R.styleable.SettingItemView);

            // Index 1 is the icon drawable. A value of 0 means none was given, and the layout's
            // own image stays.
            int startIconSrcDrawableId = a.getResourceId(1, 0);
            if (startIconSrcDrawableId != 0) {
                startIcon.setImageResource(startIconSrcDrawableId);
            }
            // Index 0 sets icon visibility and defaults to shown. Hiding uses GONE, so the icon
            // takes no space.
            startIcon.setVisibility(a.getBoolean(0, true) ? VISIBLE : GONE);

            // Indices 2 to 4 style the main text and indices 10 to 12 the secondary text, each as
            // text, color and end drawable.
            applyTextAttributes(text, a, 2, 3, 4);
            applyTextAttributes(secondaryEndPart, a, 10, 11, 12);

            // Index 9 defaults to false, so without it the secondary text is hidden. Because the
            // texts were applied just above, hiding it here also clears the text read from index
            // 10 if the view was visible.
            boolean isSecondaryEndPartVisibilitySet = a.getBoolean(9,false);
            setViewVisibility(secondaryEndPart, isSecondaryEndPartVisibilitySet);

            // Index 13 defaults to showing the divider. Hiding uses INVISIBLE, so the row keeps
            // its height.
            lineView.setVisibility(a.getBoolean(13, true) ? VISIBLE : INVISIBLE);

            // The TypedArray must be recycled after use so the framework can reuse it.
            a.recycle();
        }else{
            // When the row is created from code with no attributes, the icon and secondary text
            // are hidden.
            setViewVisibility(startIcon, false);
            setViewVisibility(secondaryEndPart, false);
        }
        super.addView(container);
    }

    private void setViewVisibility(View view, boolean isVisible){
        // Acts only when the current state differs from the wanted one. A GONE view counts as not
        // visible, so asking to hide it leaves it GONE.
        if((view.getVisibility() == View.VISIBLE) != isVisible){
            if(isVisible){
                view.setVisibility(View.VISIBLE);
            }else{
                // Hiding uses INVISIBLE, which keeps the space, and empties a TextView's text.
                // Showing it again later shows a blank view until new text is set.
                view.setVisibility(View.INVISIBLE);
                if(view instanceof TextView){
                    ((TextView)view).setText(null);
                }
            }
        }
    }

    private static void applyTextAttributes(TextView tv, TypedArray a, int idxText, int idxTextColor, int idxEndDrawable){
        // Passing -1 skips that attribute; every call in init passes real indices.
        if(idxText != -1){
            tv.setText(a.getString(idxText));
        }
        if(idxTextColor != -1) {
            ColorStateList csl = a.getColorStateList(idxTextColor);
            // A missing color attribute gives null, which leaves the layout's color in place.
            if (csl != null) {
                tv.setTextColor(csl);
            }
        }
        if(idxEndDrawable != -1){
            int endDrawableId = a.getResourceId(idxEndDrawable, 0);
            if (endDrawableId != 0) {
                setEndDrawable(tv, endDrawableId);
            }
        }
    }

    public static void setEndDrawable(TextView target, int drawableId) {
        // The zeros clear the start, top and bottom drawables, leaving only the end drawable.
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public ImageView getStartIcon() {
        return startIcon;
    }

    public TextView getSecondaryEndPart() {
        return secondaryEndPart;
    }

    public TextView getText() {
        return text;
    }
    public void setLineVisible(boolean isVisible) {
        lineView.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
    }
    public View getLineView(){
        return lineView;
    }


    public void addCustomView(View customView){
        //设置元素参数，（转换为viewGroup时）;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 把布局加到容器里
        LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.llayout);
        // With exactly four children, the one at index 3 is removed before the new view is
        // appended, so repeated calls replace that view instead of piling up. With any other
        // count, the view is simply appended.
        if(linearLayout.getChildCount() == 4) {
            linearLayout.removeViewAt(3);
            linearLayout.addView(customView, lp );
        }else{
            linearLayout.addView(customView, lp );
        }


    }

	public void removeCustomView(){
		LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.llayout);
		// Removes index 3 only when there are exactly four children; otherwise nothing changes.
		if(linearLayout.getChildCount() == 4) {
			linearLayout.removeViewAt(3);
		}
	}

}
