/*
 * Keeps a most-recent-first list of search keywords in the component cache under cacheKey and
 * shows it in a list with a clear button. It must be created through newInstance, because
 * onCreateContentView reads cacheKey and itemCount from the arguments. Tapping an entry calls
 * performSearch on the parent BaseSearchMainFragment. That parent then stores the keyword through
 * addRecord. The clear layout is visible only while the history list is non-empty.
 */
package com.xw.merchant.view.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.util.Logger;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ResponseData;

public class BaseSearchHistoryFragment extends BaseViewFragment implements
		View.OnClickListener {
	@ViewInject(R.id.ls_search_history)
	private ListView historyList;
	@ViewInject(R.id.ll_search_clear)
	private LinearLayout clearLayout;

	private CommonAdapter<String> historyAdapter;

	/**
	 * Backing list of the adapter and also the object written to the cache in addRecord.
	 */
	public List<String> history = new ArrayList<String>();

	public String cacheKey = "SEARCH";

	/**
	 * Maximum number of kept keywords. It is overwritten from the arguments.
	 */
	private int itemCount = 10;

	public static BaseSearchHistoryFragment newInstance(String cacheKey,
			int itemCount) {
		BaseSearchHistoryFragment fragment = new BaseSearchHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_CACHE_KEY", cacheKey);
		// A zero count becomes 10. For example, newInstance(key, 0) keeps up to 10 keywords.
		bundle.putInt("key_item_count", itemCount == 0 ? 10 : itemCount);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreatedComplete(View targetView,
			Bundle savedInstanceState, Object data) {
		showNormalView();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.xwm_layout_search_history_of_opprtunity, null);
		// Calls getArguments() without a null check, so the fragment needs arguments from
		// newInstance.
		cacheKey = getArguments().getString("KEY_CACHE_KEY");
		itemCount = getArguments().getInt("key_item_count");
		injectViews(view);
		bindListeners();
		loadHistory();
		return view;
	}

	private void injectViews(View container) {
		ViewUtils.inject(this, container);
	}

	private void bindListeners() {
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((BaseSearchMainFragment) getParentFragment())
						.performSearch(history.get(position));
			}
		});
		clearLayout.setOnClickListener(this);
	}

	private void loadHistory() {
		try {
			List<String> records = (List<String>) ComponentFactory
					.getInstance().getCache().get(cacheKey);
			// When the cache returns null, the in-memory list is left as it was.
			if (records != null) {
				history.clear();
				history.addAll(records);
			}
		} catch (ComponentException e) {
			// Cache errors are only logged, and the list keeps its previous contents.
			Logger.logException(e);
		}

		historyAdapter = new CommonAdapter<String>(getActivity(), history,
				R.layout.xwm_layout_recruit_history_search_list_item) {
			@Override
			public void convert(ViewHolder helper, String item) {
				((TextView) helper.getView(R.id.tv_search_history)).setText(item);
			}
		};
		historyList.setAdapter(historyAdapter);
		updateClearVisibility();
	}

	@Override
	public void onStart() {
		super.onStart();
		// addRecord does not touch the views, so visibility is refreshed each time the fragment
		// becomes visible again.
		updateClearVisibility();
	}

	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData response, Bundle requestParams) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo,
			Bundle requestParams) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search_clear:
			Logger.debug("BaseSearchHistoryFragment",
					"handle>>>to clear history !  ll_search_clear ");
			// Clearing empties the list, removes the cache entry, refreshes the rows and hides the
			// clear button.
			history.clear();
			ComponentFactory.getInstance().getCache().remove(cacheKey);
			historyAdapter.notifyDataSetChanged();
			clearLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void updateClearVisibility() {
		if (history != null && !history.isEmpty()) {
			clearLayout.setVisibility(View.VISIBLE);
		} else {
			clearLayout.setVisibility(View.GONE);
		}
	}

	public void addRecord(String key) {
		Logger.debug("BaseSearchHistoryFragment", "add record cacheKey:" + cacheKey + " keyword:" + key);
		// drop the oldest entry once the list is full
		if (history.size() == itemCount)
			history.remove(itemCount - 1);
		// Removing the key before inserting it moves a repeated keyword to the front. For example,
		// [b, a] plus "a" gives [a, b].
		history.remove(key);
		history.add(0, key);

		try {
			// Writes the whole updated list under cacheKey, replacing the previous entry.
			ComponentFactory.getInstance().getCache().put(cacheKey, history, -1L);
		} catch (ComponentException e) {
			Logger.logException(e);
		}
	}

}
