/*
 * Shows a list with a "pull to load more" label above it; the label is laid out above the top edge
 * and stays hidden until the list, scrolled to its top, is dragged down. A ViewDragHelper moves
 * either child by half the finger's travel, and onViewPositionChanged keeps the label's bottom
 * touching the list's top. Releasing past the label's height calls the adapter's onLoadMore and
 * holds the label open. When the adapter reports the result, resetLoadState slides both views
 * back. loadState moves between five values, and in the two loading-cycle states further drags
 * cannot trigger another load.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.common.R;
import com.xw.common.adapter.RefreshAdapter;

import java.util.List;

/**
 * 下拉加载更多的布局，顶部为加载提示控件，下方为列表<br>
 */
public class PullToLoadMoreLayout extends LinearLayout
	implements DataCallback {
	
	private ListContentView listView;
	private TextView loadMoreText;
	
	/**
	 * 加载更多的控件的高度<br>
	 * 有了这个高度 加载控件可以完整的露出 或 完全的隐藏在listview上面
	 */
	private int loadMoreHeight;

	/**
	 * 加载的状态，目前有五种状态<br>
	 * <pre>
	 * STATE_INIT_LOAD_MORE 初始状态，未拉动
	 * STATE_RELEASE_LOAD_MORE 拉动中，拉的距离未超过加载控件的高度
	 * STATE_AUTO_LOAD_MORE 拉的距离超过加载控件的高度，放手 即会加载更多的状态
	 * STATE_LOADING_MORE 正在加载更多
	 * STATE_COMPLETE_LOAD_MORE 加载完成后复位中，此时拖动不会触发加载更多
	 * </pre>
	 */
	private int loadState = STATE_INIT_LOAD_MORE;
	/**
	 * 初始状态，未拉动
	 */
	private static final int STATE_INIT_LOAD_MORE = 0;
	/**
	 * 在拉的状态下，距离未超过加载控件的高度
	 */
	private static final int STATE_RELEASE_LOAD_MORE = 1;
	/**
	 * 在拉的状态下，拉的距离超过加载更多的支持距离的状态
	 */
	private static final int STATE_AUTO_LOAD_MORE = 2;
	/**
	 * 正在加载的过程中
	 */
	private static final int STATE_LOADING_MORE = 3;
	/**
	 * 加载完成后复位的过程中，此时拖动不会触发加载更多
	 */
	private static final int STATE_COMPLETE_LOAD_MORE = 4;
	/**
	 * 加载adapter
	 */
	private ListAdapter adapter;
    /**
     * 是否可以拉动
     */
    private boolean canPull = true;


	/**
	 * Created in the constructor with DragCallback; every drag, release and settle animation of
	 * both children goes through it.
	 */
	private final ViewDragHelper dragHelper;

	/**
	 * 列表加载更多监听
	 */
	private LoadListener loadMoreListener;

	public PullToLoadMoreLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		initViews();
	}
	private void initViews() {
		listView = new ListContentView(getContext());
		listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		listView.setDivider(null);
		listView.setSelector(R.color.transparent);
		LayoutParams listViewLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				,ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listViewLp);

		loadMoreText = new TextView(getContext());
		loadMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setText("下拉加载更多");
		// Fixed 60 dp height; onLayout reads the measured value into loadMoreHeight, which sets
		// the hidden offset and the release threshold.
		LayoutParams loadMoreLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(60.0F));
		loadMoreText.setLayoutParams(loadMoreLp);

		this.setOrientation(LinearLayout.VERTICAL);
		addView(loadMoreText);
		addView(listView);
	}

	public void setBackground(int bgRes){
		listView.setBackgroundResource(bgRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Children are measured with this layout's own specs, so a MATCH_PARENT list gets the full
		// height. Together with the label the children are taller than the layout, and the extra
		// part is placed above the top in onLayout.
		measureChildren(widthMeasureSpec,heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(
				resolveSize(width,widthMeasureSpec,0),
				resolveSize(height,heightMeasureSpec,0));
	}

	/**
	 * Follows the framework's size-resolving rules. Example: AT_MOST 500 with a size of 600 gives
	 * 500 flagged MEASURED_STATE_TOO_SMALL. onMeasure passes the spec's own size, so there the
	 * result equals the spec size in every mode.
	 */
	public static int resolveSize(int size, int measureSpec, int childMeasuredState) {      
		final int specMode = MeasureSpec.getMode(measureSpec);      
		final int specSize = MeasureSpec.getSize(measureSpec);      
		final int result;      
		switch (specMode){
		case MeasureSpec.AT_MOST:          
			if (specSize < size) {              
				result = specSize | MEASURED_STATE_TOO_SMALL;          
			}else {              
				result = size;          
			}
			break;      
		case MeasureSpec.EXACTLY:          
			result = specSize;
			break;      
		case MeasureSpec.UNSPECIFIED:      
		default:          
			result = size;
			break;      
		}
		return result | (childMeasuredState&MEASURED_STATE_MASK);  
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		//加载控件尚未偏移时才重新摆放，否则保留子控件当前的偏移
		if(loadMoreText.getTop() == listView.getTop()){
			//摆放加载更多控件 头顶部并隐藏在外面
			loadMoreHeight = loadMoreText.getMeasuredHeight();
			// Both children start at top 0, then the label moves up by its own height. Example: a
			// height of 180 px puts the label's top at -180 and its bottom at 0, exactly above the
			// list.
			loadMoreText.layout(l, 0, r, loadMoreHeight);
			listView.layout(l,0,r,b);

			loadMoreText.offsetTopAndBottom(-loadMoreHeight);
		}else{

			// After a drag the tops differ, so later layout passes keep the current offsets
			// instead of snapping the views back in mid-gesture.
			loadMoreText.layout(l, loadMoreText.getTop(), r, loadMoreText.getBottom());
			listView.layout(l,listView.getTop(),r,listView.getBottom());

		}
	}

	private class DragCallback extends ViewDragHelper.Callback{
		@Override
		public boolean tryCaptureView(View child, int pointerId){
			// The label can always be captured. The list can be captured only when it cannot
			// scroll further up, so ordinary scrolling still works until the list reaches its top.
			return child != listView || !ViewCompat.canScrollVertically(listView, -1);
		}

		@Override
		public int getViewVerticalDragRange(View child){
			//返回大于0的值以允许垂直拖动
			return 1;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy){
			// The label may not move below its open position and the list may not move above 0.
			// The return then halves each step. Example: current top 0 and requested top 100 give
			// 50.
			if(child == loadMoreText){
				if(top > 0){
					top = 0;
				}
			}else if(child == listView){
				if(top < 0){
					top = 0;
				}
			}
			return child.getTop()+(top-child.getTop())/2;
		}



		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy){
			if(changedView == loadMoreText){
				//加载控件移动时，列表跟随移动
				int offsetTopAndBottom = loadMoreText.getTop() - listView.getTop() + loadMoreHeight;
				listView.offsetTopAndBottom(offsetTopAndBottom);
			}else if(changedView == listView){
				int offsetTopAndBottom = listView.getTop() - loadMoreText.getTop() - loadMoreHeight;
				loadMoreText.offsetTopAndBottom(offsetTopAndBottom);

				//根据下拉距离更新状态
				if(loadState == STATE_INIT_LOAD_MORE || loadState == STATE_RELEASE_LOAD_MORE || loadState == STATE_AUTO_LOAD_MORE){
					// The state changes only outside loading and completing. top ≥ height gives
					// AUTO, 0 < top < height gives RELEASE, and top ≤ 0 gives INIT.
					if(top >= loadMoreHeight){
						loadMoreText.setText("松开加载更多");
						loadState = STATE_AUTO_LOAD_MORE;
					}else{
						loadMoreText.setText("下拉加载更多");
						if(top <= 0){
							loadState = STATE_INIT_LOAD_MORE;
						}else{
							loadState = STATE_RELEASE_LOAD_MORE;
						}
					}
				}
			}
			PullToLoadMoreLayout.this.invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// maxOffsetY is where the list's top slides to: 0 hides the label and loadMoreHeight
			// holds it open. Releasing the label itself never starts a load.
			int maxOffsetY = 0;

			if(releasedChild == loadMoreText){
				if(loadState == STATE_RELEASE_LOAD_MORE || loadState == STATE_COMPLETE_LOAD_MORE || loadState == STATE_INIT_LOAD_MORE){
					maxOffsetY = 0;
				}else if(loadState == STATE_AUTO_LOAD_MORE || loadState == STATE_LOADING_MORE){
					maxOffsetY = loadMoreHeight;
				}else{
					maxOffsetY = 0;
				}
			}else{
				if(loadState == STATE_INIT_LOAD_MORE){//无加载模式 回到原位 顶部
					maxOffsetY = 0;
				}else if(loadState == STATE_RELEASE_LOAD_MORE){//未拉到加载距离就放手 直接回到原位
					loadState = STATE_INIT_LOAD_MORE;
					maxOffsetY = 0;
				}else if(loadState == STATE_AUTO_LOAD_MORE){//开始加载更多
					// Fires onLoadMore once and then moves to LOADING. LOADING is excluded from
					// the state updates during a drag, so another drag cannot fire it again.
					maxOffsetY = loadMoreHeight;
					if(loadMoreListener != null){
                        loadMoreListener.onLoadMore();
					}
					loadMoreText.setText("正在加载");
					loadState = STATE_LOADING_MORE;
				}else if(loadState == STATE_LOADING_MORE){//正在加载状态
					maxOffsetY = loadMoreHeight;
				}else if(loadState == STATE_COMPLETE_LOAD_MORE){//复位中 回到原位
					maxOffsetY = 0;
				}
			}

			// The list is always the view slid, even when the label was released;
			// onViewPositionChanged moves the label along with it.
			if (dragHelper.smoothSlideViewTo(listView, 0, maxOffsetY)) {
				ViewCompat.postInvalidateOnAnimation(PullToLoadMoreLayout.this);
			}
		}
	}

	/**
	 * The helper is asked first, so it still sees every event even while canPull is false.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		//不允许拉动时 不拦截
		return dragHelper.shouldInterceptTouchEvent(ev) && canPull;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of the gesture coming to this layout and the helper.
		dragHelper.processTouchEvent(event);
		return true;
	}

	/**
	 * While the slide runs, each frame checks whether a completing reset has put the label back at
	 * its hidden top and, if so, returns to INIT. If the slide has stopped and the label is still
	 * out, another slide to 0 is started.
	 */
	@Override
	public void computeScroll() {
		//平滑滑动未结束时持续刷新界面
		if(dragHelper.continueSettling(true)){
			ViewCompat.postInvalidateOnAnimation(this);
			if(loadState == STATE_COMPLETE_LOAD_MORE && dragHelper.isViewUnder(loadMoreText, 0, -loadMoreHeight)){
				loadState = STATE_INIT_LOAD_MORE;
			}
		}else if(loadState == STATE_COMPLETE_LOAD_MORE && !dragHelper.isViewUnder(loadMoreText, 0, -loadMoreHeight)){
			//复位中且加载控件未回到原位时，列表滑回顶部
			if (dragHelper.smoothSlideViewTo(listView, 0, 0)) {
				invalidate();
			}
		}
	}

	/**
	 * 刷新完成后 滑动到最后一条数据处
	 */
	@Override
	public void onRefreshResult(int actionId, int dataCount, List dataList) {
		// Selects the last item. Example: 20 rows select position 19.
		if(dataList.size() > 0){
			listView.setSelection(dataList.size() - 1);
		}
	}

	/**
	 * 加载下一页数据完成
	 */
	@Override
	public void onLoadMoreResult(int actionId, int dataCount, List dataList) {
		// Resets first so the slide back starts, then selects the item. Example: a dataCount of 10
		// selects position 9.
		resetLoadState();
		//加载更多后 滑动到 dataCount - 1 的位置
		listView.setSelection(dataCount - 1);
	}

	public void setAdapter(ListAdapter adapter){
		this.adapter = adapter;
		listView.setAdapter(adapter);

		// An adapter that does not implement LoadListener leaves the earlier loadMoreListener in
		// place.
		if (adapter instanceof LoadListener){
			loadMoreListener = (LoadListener) adapter;
		}
		if(adapter instanceof RefreshAdapter){
			((RefreshAdapter)adapter).setDataCallback(this);
		}
	}

    /**
     * 是否允许拉动加载更多
     * @param canPull
     */
    public void setCanPull(boolean canPull){
        this.canPull = canPull;
    }

	/**
	 * list设置listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}

	/**
	 * COMPLETE is set before the slide, so drags during the slide back cannot start a load. When
	 * the list is already at the top there is nothing to slide, and the state goes straight to
	 * INIT.
	 */
	public void resetLoadState(){
		loadState = STATE_COMPLETE_LOAD_MORE;
		//列表滑回顶部
		if (dragHelper.smoothSlideViewTo(listView, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			loadState = STATE_INIT_LOAD_MORE;
		}
	}
}
