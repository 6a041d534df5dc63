/*
 * Hosts the global search screen: a search box above a content area that swaps between the
 * search-history child and the search-result child. Text changes and touches on the box bring back
 * the history child. The search stub, the keyboard's search action and setKeyword all end in
 * submitSearch, which hands the keyword to the result child and then switches to it. Both children
 * are built once with this fragment and reused on every switch through the fragments array,
 * indexed by historyIndex and resultIndex.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 全局搜索容器页面
 */
public class GlobalSearchManagerFragment extends BaseViewFragment implements
		OnClickListener {

	/**
	 * Acts as the search button; initViews hides and disables it, and the text watcher enables it
	 * only while the box holds text.
	 */
	@ViewInject(R.id.tv_search_stub)
	private TextView stubView;
	@ViewInject(R.id.xwbase_TitleBarView_leftArea)
	private RelativeLayout titleLeftArea;
	@ViewInject(R.id.edt_search)
	private EditText searchInput;
	@ViewInject(R.id.ll_search_content)
	private LinearLayout contentContainer;

	/**
	 * Indexes into the fragments array: historyIndex 0 is the history child and resultIndex 1 is
	 * the result child, in the order the array lists them.
	 */
	private int historyIndex = 0;
	private int resultIndex = 1;
	/**
	 * Records the index last passed to showFragment.
	 */
	private int currentIndex;

	/**
	 * Created along with this fragment and kept for its whole life, so submitSearch can call
	 * search on the result child before that child has ever been shown.
	 */
	private GlobalSearchHistoryFragment historyFragment = new GlobalSearchHistoryFragment();
	private GlobalSearchResultManagerFragment resultFragment = new GlobalSearchResultManagerFragment();

	private Fragment[] fragments = new Fragment[] { historyFragment,
			resultFragment };

	@Override
	protected void onRegisterControllerActions() {

	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData data, Bundle bundleData) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle bundleData) {

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object param) {
		showNormalView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.xwm_frag_search_opportunity_main, null);
		// Injection must run before initViews and bindListeners, because both use the @ViewInject
		// fields, which stay null until then.
		com.lidroid.xutils.ViewUtils.inject(this, view);
		initViews();
		bindListeners();
		// Puts the history child in the content area as soon as the view exists.
		showDefaultFragment();
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		stubView.setVisibility(View.GONE);
		stubView.setEnabled(false);
		searchInput.setHint(R.string.xwm_search_global_hint);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		stubView.setOnClickListener(this);
		titleLeftArea.setOnClickListener(this);

		searchInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the box holds text, touching it returns to the history child. Returning
				// false lets the EditText still handle the touch, so cursor placement and the
				// keyboard behave as usual.
				if (searchInput.getText().length() != 0) {
					showFragment(historyIndex);
				}
				return false;
			}
		});
		searchInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap reveals the stub; whether it is enabled is left to the text watcher.
				stubView.setVisibility(View.VISIBLE);
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box, for example deleting the last character, goes back to history
				// and greys out and disables the stub. Any non-empty text turns the stub red,
				// enables it and shows it.
				if (searchInput.getText().length() == 0) {
					showFragment(historyIndex);
					stubView.setTextColor(getResources().getColor(
							R.color.xwm_transparent_50_gray));
					stubView.setEnabled(false);
				} else {
					stubView.setTextColor(getResources().getColor(
							R.color.color_ff3a55));
					stubView.setEnabled(true);
					stubView.setVisibility(View.VISIBLE);
				}
			}
		});

		searchInput.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handledFlag = false;
				// Only the keyboard's search key is consumed, and it takes the same path as
				// tapping the stub: onClick, then submitSearch. Other actions return false, so
				// their default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					stubView.performClick();
					handledFlag = true;
				}
				return handledFlag;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xwbase_TitleBarView_leftArea:
				// The title bar's left area acts as back for the host activity.
				getActivity().onBackPressed();
				break;
			case R.id.tv_search_stub:
				submitSearch();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交搜索
	 */
	private void submitSearch() {
		// 隐藏键盘
		KeyboardUtils.hideSoftInput(getActivity(), searchInput);
		// The raw text is passed on untrimmed; the result child decides what to do with an empty
		// keyword.
		String keyword = searchInput.getText().toString();
		// search runs before the switch, so the result child already holds the keyword when its
		// view and pages are built or refreshed.
		resultFragment.search(keyword);
		showFragment(resultIndex);
	}

	/**
	 * 切换显示的子页面
	 */
	private void showFragment(int index) {
		currentIndex = index;
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// replace swaps out whichever child is currently shown. Both children go under the same
		// tag, which getResultFragment looks up.
		ft.replace(R.id.ll_search_content, fragments[index],
				"com.xw.merchant.view.service.searchOpportunity.TAG_RESULT_FRAGMENT");
		// Every switch adds a back stack entry, so repeated switches accumulate entries.
		ft.addToBackStack(null);
		// Allowing state loss lets the switch go through even after the host's state has been
		// saved, at the cost of that switch not being restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 设置默认显示
	 */
	private void showDefaultFragment() {
		showFragment(historyIndex);
	}

	/**
	 * 获取搜索结果子页面
	 */
	public GlobalSearchResultManagerFragment getResultFragment() {
		// Looks up the fragment by the tag showFragment uses for both children, rather than
		// returning the resultFragment field.
		return (GlobalSearchResultManagerFragment) getChildFragmentManager()
				.findFragmentByTag("com.xw.merchant.view.service.searchOpportunity.TAG_RESULT_FRAGMENT");
	}

	public void setKeyword(String keyword) {
		// setText fires afterTextChanged first, so a non-empty keyword enables the stub before
		// submitSearch runs.
		searchInput.setText(keyword);
		submitSearch();
	}

	@Override
	public boolean onBackPressed() {
		// Hides the keyboard through the content container's window, then lets the base class
		// handle back.
		KeyboardUtils.hideSoftInput(getActivity(), contentContainer);
		return super.onBackPressed();
	}
}
