/*
 * Bottom-tab screen built in code. It places a tab host at the bottom, a divider line above it and
 * a view pager filling the rest, and binds them so tabs and pages stay in step. Pager page changes
 * select the matching tab and notify an optional OnTabSelectedListener. setAdapterAt fills both
 * the tab host and the pager from one TabDataSource. The pager is created with
 * setPagingEnable(false).
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xw.base.view.SimpleViewPager;
import com.xw.common.R;
import com.xw.common.adapter.TabDataSource;
import com.xw.common.adapter.TabViewPagerAdapter;
import com.xw.common.widget.listener.OnTabSelectedListener;

/**
 * 底部tab切换的容器view
 */
public class TabContainerView extends RelativeLayout {

	private SimpleViewPager viewPager;
	private BottomTabHost tabHost;
	private TabViewPagerAdapter viewPagerAdapter;
	private OnTabSelectedListener onTabSelectedListener;
	
	private int dividerColor;
	private int dividerHeight;

	public TabContainerView(Context context) {
		this(context, null);
	}

	public TabContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	/**
	 * Order matters: the attributes must be read before the divider uses its color and height, and
	 * the pager must exist before bindViewPager is called.
	 */
	private void init(Context context, AttributeSet attrs){
		readAttributes(context, attrs);
		addTabHost(context);
		addDivider(context);
		addViewPager(context);
		// 绑定
		tabHost.bindViewPager(viewPager);
	}
	
	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabContainerView);
		dividerColor = a.getColor(R.styleable.TabContainerView_divideLineColor, Color.BLACK);
		// When the XML omits them, the divider defaults to black and 1 pixel.
		dividerHeight = a.getDimensionPixelSize(R.styleable.TabContainerView_divideLineHeight, 1);
		a.recycle();
	}
	
	private void addTabHost(Context context){
		tabHost = new BottomTabHost(context);
		addView(tabHost.getView());
	}
	
	private void addDivider(Context context){
		View divide = new View(context);
		divide.setId(R.id.xw_tabContainer_divider);
		divide.setBackgroundColor(dividerColor);
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
		// Anchored above the view with id xw_tabContainer_tabhost, so the tab host's view must
		// carry that id for this layout to hold.
		lp.addRule(RelativeLayout.ABOVE, R.id.xw_tabContainer_tabhost);
		divide.setLayoutParams(lp);
		addView(divide);
	}
	
	private void addViewPager(final Context context){
		viewPager = new SimpleViewPager(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This rule limits the MATCH_PARENT height to the space above the divider.
		lp.addRule(RelativeLayout.ABOVE, R.id.xw_tabContainer_divider);
		viewPager.setLayoutParams(lp);
		// Keeps up to five pages on each side of the current one alive, so their fragments are not
		// destroyed when tabs switch.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setId(R.id.xw_tabContainer_viewpager);
		viewPager.setPagingEnable(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab host in step when the page changes; if getTab returns null, the
				// listener is skipped.
				tabHost.selectTab(arg0);
				TabItem tab = tabHost.getTab(arg0);
				if(onTabSelectedListener != null && tab != null){
					onTabSelectedListener.onTabSelected(tab);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		addView(viewPager);
	}
	
	public void setAdapter(TabDataSource adapter) {
		setAdapterAt(adapter, 0);
	}
	
	public void setAdapterAt(TabDataSource adapter, int pos){
		if(adapter != null){
			tabHost.bindAdapter(adapter);
			// Each call builds a new pager adapter from the data source's fragment manager and
			// fragment list.
			viewPagerAdapter = new TabViewPagerAdapter(adapter.getFragmentManager(), adapter.getFragments());
			viewPager.setAdapter(viewPagerAdapter);
			setCurrentItem(pos);
		}
	}
	
	public TabViewPagerAdapter getViewPagerAdapter() {
		return viewPagerAdapter;
	}
	
	public void setCurrentItem(int index){
		// The tab is selected first, then the pager jumps without animation. When index differs
		// from the current page, onPageSelected selects the tab again and notifies the listener.
		tabHost.selectTab(index);
		viewPager.setCurrentItem(index, false);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
	
	public void setTabSelected(int index, boolean selected) {
		// Changes only the tab's selected flag; the pager page and the listener are left alone.
		tabHost.getTab(index).setSelected(selected);
	}
	
	public void setBottomTabHostBgColor(int color) {
		tabHost.setBackgroundColor(color);
	}
	
	public void setOffscreenPageLimit(int size) {
		viewPager.setOffscreenPageLimit(size);
	}
	
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		onTabSelectedListener = listener;
	}
	
}
