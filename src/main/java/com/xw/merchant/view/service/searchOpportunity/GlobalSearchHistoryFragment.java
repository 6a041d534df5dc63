/*
 * Shows past search keywords from a static list that is filled from the component cache under
 * HISTORY_KEY. Tapping an entry passes its text to the parent fragment's setKeyword, so this
 * fragment must be a child of GlobalSearchManagerFragment. The clear button empties the list and
 * removes the cache entry. The adapter wraps the same static list, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.xw.merchant.view.service.searchOpportunity;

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
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索历史页
 *
 */
public class GlobalSearchHistoryFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one history, and it outlives the fragment.
     */
    public static List<String> searchHistory = new ArrayList<>();
    /**
     * Cache key built from the class name plus a suffix; it is used both to load and to clear the
     * history.
     */
    public static final String HISTORY_KEY = GlobalSearchHistoryFragment.class.getName() + "SEARCH";

    @ViewInject(R.id.ls_search_history)
    private ListView historyListView;
    @ViewInject(R.id.ll_search_clear)
    private LinearLayout clearLayout;

    private CommonAdapter<String> historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View root, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xwm_frag_search_history_of_opp, null);
        bindViews(root);
        setListeners();
        loadHistory();
        return root;
    }

    private void bindViews(View root) {
        // Fills the @ViewInject fields from root; it must run before setListeners uses them.
        ViewUtils.inject(this, root);
    }

    private void setListeners() {
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((GlobalSearchManagerFragment) getParentFragment()).setKeyword(searchHistory.get(position));
            }
        });
        clearLayout.setOnClickListener(GlobalSearchHistoryFragment.this);
    }

    private void loadHistory() {
        try {
            // A cached list replaces the contents in place, keeping the adapter's reference valid;
            // with no cached value the static list keeps what it already held.
            List<String> temp = (List<String>) ComponentFactory.getInstance().getCache().get(HISTORY_KEY);
            if (temp != null) {
                searchHistory.clear();
                searchHistory.addAll(temp);
            }
        } catch (ComponentException e) {
            // On a cache error the adapter is still built from whatever the static list holds.
            Logger.error("GlobalSearchHistoryFragment", "///////////////initData/Exception:" + e.getMessage());
            e.printStackTrace();
        }
        historyAdapter = new CommonAdapter<String>(getActivity(), searchHistory, R.layout.xwm_layout_opp_history_search_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, String item) {
                ((TextView) viewHolder.getView(R.id.tv_search_history)).setText(item);
            }
        };
        historyListView.setAdapter(historyAdapter);
        updateClearVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Visibility is recomputed on every start so it matches the static list's current
        // contents.
        updateClearVisibility();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data, Bundle extraData) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo errorInfo, Bundle extraData) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_clear:
                Logger.error("GlobalSearchHistoryFragment", "handle>>>to clear history !  ll_search_clear ");
                // Clears both the in-memory list and the cached copy, so the history stays empty
                // on the next load.
                searchHistory.clear();
                ComponentFactory.getInstance().getCache().remove(HISTORY_KEY);
                historyAdapter.notifyDataSetChanged();
                clearLayout.setVisibility(View.GONE);
                break;

        }
    }

    private void updateClearVisibility() {
        // The clear row is shown only when there is at least one entry.
        if (searchHistory == null || searchHistory.isEmpty()) {
            clearLayout.setVisibility(View.GONE);
        } else {
            clearLayout.setVisibility(View.VISIBLE);
        }
    }
}
