/*
 * A RelativeLayout holding a content TextView and a toggle button from an inflated layout. It cuts
 * long text to a set number of lines ending in "..." and lets the button switch between that cut
 * text and the full text. updateText measures the text with the content view's paint, rebuilds it
 * into explicit lines and stores collapsedText and expandedText. It runs from setContentText and
 * from a global layout listener that stays registered until the content view has a width.
 * collapseState (0 none, 1 collapsed, 2 expanded) is shared by updateText, onClick and
 * getIsCollapse, and after each toggle a self-removing layout listener reports the new state.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 可展开折叠的TextView
 */
public class ExpandableTextView extends RelativeLayout implements View.OnClickListener {
	
	private TextView contentView; // 内容
	private TextView changeButton; // 展开收起按钮
	
	private int collapseMaxLine = 2; // 折叠状态显示的行数，默认为2
	private String collapsedText; // 折叠状态显示的内容
	private String expandedText; // 展开状态显示的内容
	private int collapseState = 0; // 折叠展开状态，0为未知状态，包括数据为空啊、内容不超过收起行数之类的，1为收起状态，2为展开状态
	private ChangeListener changeListener;
	
	private int collapseString = R.string.xw_collapse; // 收起时显示的文字
	private int expandString = R.string.xw_expand; // 展开时显示的文字
	
	private boolean shouldCollapse = true; // 是否允许收起
	
	/**
	 * 内容大小变化监听器
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			// While the width is still 0 the listener stays registered, and updateText returns
			// early on each layout pass.
			if (contentView.getWidth() > 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			Logger.error("leon", "onGlobalLayout:" + contentView);
			updateText();
		}
	};
	
	public ExpandableTextView(Context context) {
		this(context, null);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		View rootView = View.inflate(getContext(), R.layout.xw_layout_expandable_textview, this);
		contentView = (TextView) rootView.findViewById(R.id.xwm_expandable_tv_content);
		changeButton = (TextView) rootView.findViewById(R.id.xwm_tv_change);
		// Measuring needs a laid-out width, so the first updateText waits for a layout pass.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		changeButton.setOnClickListener(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * 获取折叠展开的内容控件
	 */
	public TextView getContentTextView() {
		return contentView;
	}
	
	/**
	 * 获取折叠展开的按钮控件
	 */
	public TextView getChangeButton() {
		return changeButton;
	}
	
	/**
	 * 获取折叠收起状态显示的最大行数
	 */
	public int getCollapseMaxLine() {
		return this.collapseMaxLine;
	}
	
	/**
	 * 设置折叠收起状态显示的最大行数
	 */
	public void setCollapseMaxLine(int maxLine) {
		this.collapseMaxLine = maxLine;
	}
	
	/**
	 * 获取收起按钮文字
	 */
	public int getCollapseString() {
		return this.collapseString;
	}
	
	/**
	 * 设置收起按钮文字
	 */
	public void setCollapseString(int resId) {
		this.collapseString = resId;
		// The button text is replaced at once, whatever the current state.
		changeButton.setText(collapseString);
	}
	
	/**
	 * 获取展开按钮文字
	 */
	public int getExpandString() {
		return this.expandString;
	}
	
	/**
	 * 设置展开按钮文字
	 */
	public void setExpandString(int resId) {
		this.expandString = resId;
		changeButton.setText(expandString);
	}
	
	@Override
	public void onClick(View v) {
		if (v != changeButton)
			return;
		// With shouldCollapse false the button is hidden after expanding, and collapseState stays
		// 1.
		if (1 == collapseState) { // 点击展开
			changeButton.setText(collapseString);
			contentView.setText(expandedText);
			if (shouldCollapse) {
				collapseState = 2;
				// The listener is added after setText, so the callback fires after the expanded
				// text has been laid out.
				contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onGlobalLayout() {
						Logger.error("leon", "onGlobalLayout:" + collapseState);
						contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						if (changeListener != null) {
							changeListener.onStateChanged(collapseState);
						}
					}
				});
			} else {
				changeButton.setVisibility(View.GONE);
			}
		} else if (2 == collapseState) { // 点击收起
			changeButton.setText(expandString);
			contentView.setText(collapsedText);
			collapseState = 1;
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onGlobalLayout() {
					Logger.error("leon", "onGlobalLayout:" + collapseState);
					contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (changeListener != null) {
						changeListener.onStateChanged(collapseState);
					}
				}
			});
		}
	}
	
	public void setOnChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	public interface ChangeListener {
		public void onStateChanged(int collapseState);//1为收起状态，2为展开状态
	}
	
	/**
	 * 设置内容
	 */
	public void setContentText(String text) {
		Logger.error("leon", "setContentText()");
		contentView.setText(text);
		changeButton.setText(expandString);
		// State 1 is set before measuring. updateText changes it to 0 when the text fits, and
		// leaves it alone when there is no width yet.
		collapseState = 1;
		updateText();
	}
	
	/**
	 * 更新显示内容，根据当前View可用宽度计算
	 */
	private void updateText() {
		contentView.getVisibility();
		// 更新保存的独立显示的内容
		String srcText = contentView.getText().toString();
		Paint paint = contentView.getPaint();
		float tvWidth = contentView.getWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
		Logger.error("leon", " tvWidth:" + tvWidth);
		// On this early return the stored collapsed and expanded texts keep their earlier values.
		if (tvWidth <= 0 || srcText == null || srcText.length() == 0) { // 控件宽度无效或者现实文本为空就不处理了
			return;
		}
		int buttonWidth = changeButton.getWidth();
		int len = changeButton.getText().length();
		// Room in dp kept for "..." plus the button text: 36 plus 13.5 per button character, so a
		// two-character label gives 63 dp. buttonWidth is only logged.
		float yuShua = (float) (36 + (13.5 * len));
		Logger.error("leon", "buttonWidth:" + buttonWidth + " buttonLength:" + len + " placeWidth:" + yuShua);
		
		// 计算显示在一行显示下的宽度和行数
		String[] lines = srcText.replaceAll("\r", "").split("\n");
		StringBuilder showBuilder = new StringBuilder(); // 一行一行连续的文字
		List<StringBuilder> list = new ArrayList<StringBuilder>(); // 保存经过处理后的文字
		for (String l : lines) {
			StringBuilder line = new StringBuilder();
			// Lines that fit are kept whole. Empty lines still add a newline to showBuilder but
			// are not put into list, so list counts only non-empty visual lines.
			if (paint.measureText(l) <= tvWidth) { // 该行可以完整显示
				showBuilder.append(l);
				line.append(l);
				if (line.length() > 0) {
					list.add(line);
				}
			} else { // 该行需要分行显示
				float widthSum = 0;
				// Wraps one character at a time. When a character pushes the width past tvWidth, a
				// newline is written and i-- retries that character on the next line. With a width
				// of 100 and characters 30 wide, three fit (90) and the fourth (120) wraps. The
				// empty-line guard places a single character wider than tvWidth, so the loop still
				// advances.
				for (int i = 0; i != l.length(); i++) {
					char ccc = l.charAt(i);
					float width = paint.measureText(String.valueOf(ccc));
					widthSum += width;
					if (widthSum <= tvWidth || line.length() == 0) {
						showBuilder.append(ccc);
						line.append(ccc);
					} else {
						showBuilder.append("\n");
						widthSum = 0;
						i--;
						if (line.length() > 0) {
							list.add(line);
						}
						line = new StringBuilder();
					}
				}
				if (line.length() > 0) {
					list.add(line);
				}
			}
			showBuilder.append("\n");
		}
		// Each source line got a trailing newline. The last one is removed unless the source text
		// itself ended with a newline.
		if (srcText.endsWith("\n")) {
		} else {
			showBuilder.deleteCharAt(showBuilder.length() - 1);
		}
		
		// 计算折叠状态显示的内容
		if (list.size() > collapseMaxLine) { // 超过最大折叠行数
			collapseState = 1;
			changeButton.setVisibility(View.VISIBLE);
			// collapseMaxLine is expected to be at least 1 here, because the index is
			// collapseMaxLine - 1.
			StringBuilder line = list.get(collapseMaxLine - 1);
			float endSunWidth = paint.measureText(String.valueOf(line));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < collapseMaxLine - 1; i++) {
				StringBuilder tempStr = list.get(i);
				builder.append(tempStr).append("\n");
			}
			if (endSunWidth + DisplayUtil.dpToPx(yuShua) <= tvWidth) {
				builder.append(line).append("...");
				collapsedText = builder.toString();
				contentView.setText(collapsedText);
			} else {
				StringBuilder endStr = new StringBuilder();
				float widthSum = 0;
				// Keeps the leading characters of the end line while they still fit next to the
				// reserved room.
				for (int i = 0; i < line.length(); i++) {
					char ccc = line.charAt(i);
					float width = paint.measureText(String.valueOf(ccc));
					widthSum += width;
					if (widthSum + DisplayUtil.dpToPx(yuShua) <= tvWidth) {
						endStr.append(ccc);
					} else {
						break;
					}
				}
				builder.append(endStr).append("...");
				collapsedText = builder.toString();
				contentView.setText(collapsedText);
			}
		} else {
			// The text fits, so the full wrapped text is shown, the button is hidden and the state
			// is 0.
			collapsedText = "";
			contentView.setText(showBuilder.toString());
			collapseState = 0;
			changeButton.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < list.size(); i++) {
			StringBuilder tempStr = list.get(i);
			Logger.error("leon", "line:" + i + "|" + tempStr + "|");
		}
		
		// 展开状态显示的内容
		if (collapseState == 1 && shouldCollapse) { // 默认一定是收起状态
			// Only the button label is allowed for here, 10 plus 13.5 dp per character, so a
			// two-character label needs 37 dp. If the last line leaves less room, an extra newline
			// is added.
			StringBuilder line = list.get(list.size() - 1);
			float endSum = paint.measureText(String.valueOf(line));
			if (endSum + DisplayUtil.dpToPx((float) (10 + (13.5 * len))) <= tvWidth) { // 最后一行可以直接追加“收起”
				expandedText = showBuilder.toString();
			} else { // 最后一行需要换行追加“收起”
				expandedText = showBuilder.append("\n").toString();
			}
		} else {
			expandedText = showBuilder.toString();
		}
	}
	
	/**
	 * 获取展开收起的状态
	 * 
	 * @return 1为收起状态，2为展开状态，0为无效状态
	 */
	public int getIsCollapse(){
		return collapseState;
	}
	
	/**
	 * 是否允许展开收起
	 */
	public void setShouldCollapse(boolean ishrink){
		// Takes effect on the next click and the next updateText; the current texts and button are
		// left as they are.
		this.shouldCollapse = ishrink;
	}
}
