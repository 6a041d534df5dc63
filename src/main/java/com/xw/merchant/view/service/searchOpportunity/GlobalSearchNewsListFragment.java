/*
 * Shows the news results of a global search as a pull-to-refresh list. It reads its first keyword
 * from the "name" argument set by newInstance and asks BrandSearchController for news. The answer
 * arrives in updateViewWithSuccessData or updateViewWithFailData because
 * onRegisterControllerActions registered the Global_Search_News action. Later keywords arrive
 * through setKeyword, and the adapter's refresh and load-more callbacks re-query with whatever
 * keyword is stored at that moment. Tapping a row opens its detail page through NewsController,
 * but only when the row has a detail URL.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.news.NewsInfoData;

/**
 * 全局搜索，资讯
 */
public class GlobalSearchNewsListFragment extends BaseViewFragment implements OnItemClickListener, SearchKeywordListener {

	/**
	 * mActivity and hostActivity both hold the host activity. hostActivity is set in onCreate and
	 * used for time formatting in bindView; mActivity is set in initEmptyView and used to build
	 * the adapter.
	 */
	private FragmentActivity mActivity;
	private String tag = "";
	private PullToRefreshLayout listLayout;
	/**
	 * The keyword every query uses. It comes from the argument when the view is ready and from
	 * setKeyword afterwards.
	 */
	private String keyword;
	/**
	 * Sits inside the empty-state layout, so the keyword is echoed back when a search finds
	 * nothing.
	 */
	private TextView empty_textview;
	private NewsListAdapter adapter;
	private FragmentActivity hostActivity;

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_News);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		tag = getClass().getSimpleName();
		hideTitleBar();
	}

	/**
	 * Storing the keyword as the "name" argument keeps it across recreation of the fragment;
	 * onViewCreatedComplete reads it back.
	 */
	public static GlobalSearchNewsListFragment newInstance(String keyword) {
		GlobalSearchNewsListFragment fragment = new GlobalSearchNewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object param) {
		keyword = getArguments().getString("name");
		empty_textview.setText(keyword);
		// The first query for this page runs only once the view exists, because results are shown
		// through the adapter created in onCreateContentView.
		BrandSearchController.getInstance().searchNews(keyword);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_merchants_my_message_list, null);
		// The order matters: initEmptyView assigns listLayout, which bindListeners and
		// setupAdapter then use.
		initEmptyView(view);
		bindListeners();
		setupAdapter();
		return view;
	}

	private void initEmptyView( View view ) {
		View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_datanull, null);
		empty_textview = (TextView) empty_view.findViewById(R.id.tv_keyword);
		mActivity = getActivity();
		listLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh_list_my_message);
		listLayout.setViewEmpty(empty_view);
	}

	private void bindListeners() {
		listLayout.setOnItemClickListener(this);
	}

	private void setupAdapter() {
		adapter = new NewsListAdapter(mActivity, R.layout.xwm_layout_main_news_info_item);
		listLayout.setAdapter(adapter, true);
		listLayout.setViewError(R.layout.xwm_layout_error);
		View line_header = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
		// Adds a header row above the data, which shifts list positions; onItemClick allows for
		// this shift.
		listLayout.getListView().addHeaderView(line_header);
	}

	@Override
	public void updateViewWithSuccessData( ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle bundleData ) {
		if (ActionCode.Global_Search_News.matches(actionType)) {
			// Unchecked cast: data for this action is expected to be a list of NewsInfoData.
			adapter.setData((ListResponse<NewsInfoData>) data);
			showNormalView();
		}

	}

	@Override
	public void updateViewWithFailData( ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundleData ) {
		if (ActionCode.Global_Search_News.matches(actionType)) {
			adapter.setError(errorInfo);
			showErrorView(errorInfo);
		}

	}

	private class NewsListAdapter extends BaseListAdapter<NewsInfoData> {

		public NewsListAdapter( Context context, int layoutId ) {
			super(context, layoutId);
		}

		@Override
		public void onRefresh() {
			// Both reload callbacks read the keyword field, so they follow the latest setKeyword.
			BrandSearchController.getInstance().searchNews(keyword);
		}

		@Override
		public void onLoadMore() {
			BrandSearchController.getInstance().searchMoreNews(keyword);
		}

		@Override
		public void bindView( ViewHolder holder, NewsInfoData item ) {
			if (item != null) {
				TextView tv_title = (TextView) holder.getView(R.id.tv_title);
				tv_title.setText(item.getTitle());
				// Rows without an image switch to the no-picture layout. Source and time are
				// filled into both layouts below, so whichever one is visible is ready.
				if (TextUtils.isEmpty(item.getImageUrl())) {
					holder.getView(R.id.iv_image).setVisibility(View.GONE);
					holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
					holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
				} else {
					holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
					holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
					holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
				}
				ImageView image = (ImageView) holder.getView(R.id.iv_image);
				ComponentFactory.getInstance().getImageLoader().displayImage(image, item.getImageUrl(), R.drawable.xw_ic_error);
				holder.setText(R.id.tv_source, item.getSource());
				holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(hostActivity, item.getPublishTime()));

				holder.setText(R.id.tv_source_no_pic, item.getSource());
				holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(hostActivity, item.getPublishTime()));
				// The last row hides its divider; with 10 items, position 9 hides it and positions
				// 0 to 8 show it. Both branches set visibility because row views may be reused for
				// other positions.
				if (holder.getPosition() == getCount() - 1) {
					holder.getView(R.id.item_line).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// Position 1 is ignored, and data rows are read at position minus 2. So position 2 maps to
		// the first item, and position 5 maps to item 3.
		if (position != 1) {
			NewsInfoData item = adapter.getItem(position - 2);
			// Tapping a row without a detail URL does nothing.
			if (!TextUtils.isEmpty(item.getDetailUrl())) {
				NewsController.getInstance().openNewsDetail(getActivity(), item.getDetailUrl(), item.getTitle());
			}
		}

	}

	@Override
	public void setKeyword( String keyword ) {
		// The keyword is stored before refresh, so a reload triggered by the refresh queries the
		// new word.
		this.keyword = keyword;
		listLayout.refresh();
		empty_textview.setText(keyword);
	}

}
