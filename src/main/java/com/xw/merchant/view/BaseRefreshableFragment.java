/*
 * Base for pull-to-refresh list screens. onCreateViewIfNull inflates a fixed layout and fills the
 * optional top and bottom containers and the list header and footer from subclass hooks. It then
 * installs the subclass adapter and the click and load callbacks, and sets the pull mode from
 * pullFromStart and pullFromEnd. refreshView uses isRefreshing to block overlapping loads; the
 * list's DataCallback clears that flag. The actual load runs through onRefreshView to the
 * subclass's loadData. When autoRefresh is on, onViewStateRestored starts a refresh, so each time
 * the view is created a load begins.
 */
package com.xw.merchant.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.xw.base.util.Logger;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.widget.DataCallback;
import com.xw.common.widget.PtrListView;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.merchant.R;
import com.yunfan.base.widget.ptr.PullToRefreshBase;

import java.util.List;

public abstract class BaseRefreshableFragment<ITEM extends ResponseData> extends AbsXwViewFragment {

	private BaseListAdapter<ITEM> adapter;
	private RelativeLayout topContainer;
	private PtrListView listView;
	private int layoutId = R.layout.xw_frag_refreshable;
	private boolean autoRefresh = true;
	/**
	 * This private flag is only ever false. So onRefreshView calls loadData(true), and refreshView
	 * takes its showLoading branch.
	 */
	private boolean isLoadingMore = false; 
	/**
	 * Set when a load starts and cleared when the list reports the load's success or failure.
	 */
	private boolean isRefreshing = false; // 刷新标志，防止重复刷新
	private static boolean strictConstructorCheck = false; // 严格检查构造函数，默认false。
	private RelativeLayout bottomContainer;
	/**
	 * Package-visible so subclasses can change these in onCreate. setPullMode reads them later,
	 * when the view is built.
	 */
	boolean pullFromEnd = true;
	boolean pullFromStart = true;
	boolean loadingFlag = false;
    
	@Override
	protected abstract void onRegisterControllerActions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When enabled, a fragment class with more than one public constructor throws here, before
		// super.onCreate.
		if (strictConstructorCheck) {
			if(this.getClass().getConstructors().length > 1) {
				String string = "发现 " + this + " 有多个构造函数，不允许fragment存在有参构造函数。";
				throw new IllegalArgumentException(string);
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(layoutId, null);
		
		topContainer = (RelativeLayout) rootView.findViewById(R.id.xw_refreshable_topview_container);
		bottomContainer = (RelativeLayout) rootView.findViewById(R.id.xw_refreshable_bottomview_container);
		
		// Top and bottom views get full-width, wrap-height parameters from createLayoutParams.
		View topV = createTopView(inflater, savedInstanceState);
		if (topV != null) {
			topV.setLayoutParams(createLayoutParams());
			topContainer.addView(topV);
		}
		View bottomV = createBottomView(inflater,savedInstanceState);
		if (bottomV != null) {
			bottomV.setLayoutParams(createLayoutParams());
			bottomContainer.addView(bottomV);
		}
		listView= (PtrListView) rootView.findViewById(R.id.xw_refreshable_listview);

		// The hook runs before the header, footer and adapter are attached.
		setupListView(listView);
		View headerView = createHeaderView(inflater, savedInstanceState);
		if (headerView != null) {
			listView.addHeaderView2(headerView);
		}

		View footerView = createFooterView(inflater, savedInstanceState);
		if (footerView != null) {
			listView.addFooterView2(footerView);
			
		}

		// A new adapter is made each time the view is built.
		adapter = createAdapter();
		listView.setPullToRefreshDataCallBack(pullCallback);
		listView.setAdapter2(adapter, true);
		listView.setOnItemClickListener(itemClickListener);
		// Tapping the list's cover views retries through refreshView, which still respects the
		// isRefreshing guard.
		listView.setOnClickListenerOnCovers(coverClickListener);
		// Pull mode is applied last, from the flags as they stand after onCreate.
		setPullMode(pullFromStart,pullFromEnd);
		
		return rootView;
	}
	
	/**
	 * setting ListView
	 * @param listView
	 */
	protected void setupListView(PtrListView listView) {
		
	}

	protected View createTopView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}
	
	protected View createBottomView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}
	
	protected View createHeaderView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}
	
	protected View createFooterView(LayoutInflater inflater, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public final void onViewCreatedComplete(View v, Bundle savedInstanceState, Object object) {
	}
	
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		Logger.debug("BaseRefreshableFragment", "onViewStateRestored>>>");
		// This also runs after the first view creation, so with autoRefresh on, the first load
		// starts here. EditInfoFragment turns it off.
		if(autoRefresh) {
			refreshView();
		}
		super.onViewStateRestored(savedInstanceState);
	}
	
	/**
	 * 数据载入时的回调
	 * @param totalCount 适配器中当前的数据数量
	 */
	protected void onDataLoaded(int totalCount) {
		
	}
	
	/**
	 * autoRefresh 在onViewStateRestored时判断是否要自动刷新
	 * @param autoRefresh
	 */
	protected final void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
	
	@Override
	protected final void onRefreshView() {
		loadData(!isLoadingMore);
	}
	
	/**
	 * 刷新数据
	 */
	@Override
	public final void refreshView(){
		// A second call while a load is in flight is dropped until onLoadSuccess or onLoadFailure
		// clears the flag. If neither fires, later refreshes stay blocked.
		if (isRefreshing) {
			Logger.debug("BaseRefreshableFragment", "refreshView>>>flag indicates it's refreshing, return.");	
			return;
		}
		// When the fragment is not added, nothing loads and only a log line is written.
		if (super.isAdded()) {
			if (isLoadingMore) {
				if (!listView.isPullDownEnabled()) {
					isRefreshing = true;
					onRefreshView();
				} else {
					isRefreshing = true;
					listView.refreshIfIdle();
				}
			} else {
				listView.showLoading();
				// The flag is set before onRefreshView, so a refreshView call made during the load
				// is ignored.
				isRefreshing = true;
				onRefreshView();
			}
		} else {
			Logger.debug("BaseRefreshableFragment", "refreshView>>>super.isAdded()=" + super.isAdded());	
		}
	}
	
	/**
	 * 加载数据，建议自定义
	 * @param pullDown
	 */
	protected abstract void loadData(boolean pullDown);
	
	/**
	 * 创建adapter的方法
	 * 建议自定义
	 * @return
	 */
	protected abstract BaseListAdapter<ITEM> createAdapter();
	
	/**
	 * 点击listview条目时的回调
	 * view为点击的条目
	 * position 为view在数组里面的位置
	 * id 为view的id
	 */
	protected abstract void onItemClick2(View view, int position, long id);
	
	private View.OnClickListener coverClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			refreshView();
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BaseRefreshableFragment.this.onItemClick2(view, position, id);
			
		}
	};
	
	private static final RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return params;
	}
	
	private DataCallback pullCallback = new DataCallback() {

		@Override
		public void onLoadSuccess(int type, int page, List list) {
			// The flag is cleared on both success and failure, which lets refreshView run again.
			isRefreshing = false;
			// Only type 0 results report the adapter count.
			if(type == 0){
				// A null adapter (before the view exists) reports 0.
				int size = adapter != null?adapter.getDataCount():0;
				onDataLoaded(size);
			}
		}

		@Override
		public void onLoadFailure(int type, int page, List list) {
			isRefreshing = false;
		}

	};

	private void setPullMode( boolean pulldown,boolean pullup){
		// Both flags true (the defaults) give BOTH. Both false, as EditInfoFragment sets them,
		// give MANUAL_REFRESH_ONLY.
		PullToRefreshBase.Mode m = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
		if(pulldown&&pullup)
			m = PullToRefreshBase.Mode.BOTH;
		else{
			if(pulldown)
				m = PullToRefreshBase.Mode.PULL_FROM_START;
			else if(pullup)
				m = PullToRefreshBase.Mode.PULL_FROM_END;
			else 
				m = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
		}

		listView.setMode(m);
	}
}
