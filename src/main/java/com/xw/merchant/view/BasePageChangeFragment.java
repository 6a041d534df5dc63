/*
 * One page of a BasePageChangeActivity. It puts subclass content under its own title bar and
 * listens for the activity's page changes between onCreate and onDestroy. When its own index
 * becomes current, it re-enters and rebuilds the title. The Next button leaves the page and moves
 * the activity to the next index, or calls onFinalPage from the last page. An unhandled Back
 * button goes to the activity's onBackPressed, which steps back one page. onAttach stores the
 * activity, onCreate subscribes, and onDestroy unsubscribes and drops the reference.
 */
package com.xw.merchant.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TitleBar;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.merchant.R;

import java.util.List;

public abstract class BasePageChangeFragment extends AbsXwViewFragment implements BasePageChangeActivity.PageChangeListener{

	private TitleBar2 titleBarModel;
	private TitleBarButton titleBarItem;
	private String title;
	private TitleBar titleBar;
	
	protected BasePageChangeActivity pageActivity;
	protected abstract int getPageIndex();
	
	protected BaseTitleBar.TitleBarListener titleBarListener = new BaseTitleBar.TitleBarListener() {

		@Override
		public boolean onMenuButtonClick(View view, int buttonId, Object obj,
				List<TitleBarButton> items) {
			return false;
		}

		@Override
		public void onButtonClick(View v, int buttonId, Object obj) {
			// Back reaches the activity only when neither hook handled the click. Other unhandled
			// buttons do nothing.
			if (!postOnNavigationButtonClick(v, buttonId)
					&& !onTitleBarNavigationButtonClick(v, buttonId)
					&& TitleBarButton.ID_BACK == buttonId) {
				pageActivity.onBackPressed();
			}
	
		}

	};
	/**
	 * Filled while this class's fields are set up, before any subclass field or constructor code
	 * runs. So getPageIndex must not depend on those.
	 */
	protected int pageIndex = getPageIndex();
	
	protected abstract String getPageTitle();
	
	@Override
	public TitleBar getActivityTitleBar() {
		return titleBar;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only the first BasePageChangeActivity is kept. With any other activity, pageActivity
		// stays null and onCreate does not subscribe.
		if(pageActivity == null && activity instanceof BasePageChangeActivity) {
			pageActivity = (BasePageChangeActivity) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(pageActivity != null) {
			pageActivity.addPageChangeListener(this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(pageActivity != null) {
			pageActivity.removePageChangeListener(this);
			pageActivity = null;
		}
	}
	
	@Override
	public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page layout is inflated without a parent. The subclass content goes into its
		// xw_container frame.
		View rootView = inflater.inflate(R.layout.xwm_frag_reg_shop_base, null);
		titleBar = (TitleBar) rootView.findViewById(R.id.xw_titlebar);
		titleBar.setTitleBarListener(titleBarListener);
		// Cleared before onCreateTitleBar sets it from getPageTitle.
		title = "";
		refreshTitleBar(onCreateTitleBar());
		
		FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.xw_container);
		View view = onCreatePageContent(inflater, container, savedInstanceState);
		if(view != null) {
			layout.addView(view);
		}
		return rootView;
	}

	public abstract View onCreatePageContent(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		// A fresh title bar model is built on every call. onEnterPage calls this again, so the
		// title follows getPageTitle each time the page is entered.
		titleBarModel = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());

		title = getPageTitle();
		titleBarModel.setTitle(title);

		titleBarItem = titleBarModel.titleItem;

		titleBarModel.titleItem.text = title;

		return titleBarModel;
	}
	
	@Override
	public void onEnterPage() {
		super.onEnterPage();
		refreshTitleBar(onCreateTitleBar());
	}

	@Override
	public void onPageChanged(int position) {
		// When the activity moves to page 2, only the fragment whose pageIndex is 2 runs
		// onEnterPage. The other subscribed pages ignore the change.
		if(position == pageIndex) {
			onEnterPage();
			Logger.error("Alder", getClass().getSimpleName());
		}
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View relatedView,
			int itemId) {
		if (itemId == TitleBarButton.ID_NEXT) {
			// With 3 pages, Next on index 2 gives 2 + 1 == 3 and calls onFinalPage. Next on index
			// 0 goes to page 1.
			if (pageIndex + 1 == pageActivity.getPageCount()) {
				onLeavePage();
				pageActivity.onFinalPage();
			} else {
				onLeavePage();
				pageActivity.goToPage(pageIndex + 1);
			}
			// Next is consumed here. Other ids go to the parent handler.
			return true;
		}
		return super.onTitleBarNavigationButtonClick(relatedView, itemId);
	}
}
