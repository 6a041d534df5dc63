/*
 * Lists recent information-search keywords and lets the user rerun one or clear them all. The
 * keywords live in the static searchHistory list, which is filled from the app cache under
 * HISTORY_KEY when the view is built. InformationSearchNewsListFragment.search inserts keywords
 * into the same list object and writes it back to the cache. The adapter is built over that same
 * list, so any change needs notifyDataSetChanged to show. The clear row is visible only while the
 * list has entries.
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
 * @desc 资讯搜索历史页
 */
public class InformationSearchHistoryFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Fields with ViewInject are filled by ViewUtils.inject in initView and stay null until
     * it runs.
     */
    @ViewInject(R.id.ls_search_history)
    private ListView historyList;

    @ViewInject(R.id.ll_search_clear)
    private LinearLayout clearLayout;
    private CommonAdapter<String> historyAdapter;
    /**
     * Static and shared across instances and with the news list fragment, newest keyword first.
     * The adapter holds this exact object, so it is emptied and refilled, never reassigned.
     */
    public static List<String> searchHistory = new ArrayList<String>();
    /**
     * Cache key is this class's full name plus "SEARCH"; the news list fragment writes to the same
     * key.
     */
    public static final String HISTORY_KEY = InformationSearchHistoryFragment.class.getName() + "SEARCH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object bundle) {
        showNormalView();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_search_history_of_opp, null);
        // ViewUtils.inject runs inside initView, so it must come before bindListeners and
        // loadHistory, which use the injected views.
        initView(rootView);

        bindListeners();
        loadHistory();
        return rootView;
    }

    private void initView(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    private void bindListeners() {
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes this fragment is a child of InformationSearchManagerFragment; any other
                // parent throws ClassCastException. The row position indexes searchHistory
                // directly because this list has no header rows.
                InformationSearchManagerFragment parentFragment = (InformationSearchManagerFragment) getParentFragment();
                parentFragment.setKeyword(searchHistory.get(position));
            }
        });
        clearLayout.setOnClickListener(this);
    }


    private void loadHistory() {
        try {
            // The cast is unchecked. If the cache has no entry, the in-memory history is kept as
            // it is.
            List<String> list = (List<String>) ComponentFactory.getInstance().getCache().get(HISTORY_KEY);
            if (list != null) {
                // Clears and refills rather than replacing the list, so the adapter and the news
                // fragment keep seeing the same object.
                searchHistory.clear();
                searchHistory.addAll(list);
            }
        } catch (ComponentException e) {
            Logger.error("InformationSearchHistoryFragment", "///////////////initData/Exception:" + e.getMessage());
            e.printStackTrace();
        }
        historyAdapter = new CommonAdapter<String>(getActivity(), searchHistory, R.layout.xwm_layout_opp_history_search_list_item) {

            @Override
            public void convert(ViewHolder holder, String itemData) {
                ((TextView) holder.getView(R.id.tv_search_history)).setText(itemData);
            }
        };
        historyList.setAdapter(historyAdapter);
        updateClearVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecks on every start, so the clear row reflects keywords that searches added while
        // this fragment was off screen.
        updateClearVisibility();
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_clear:
                // 清空全部历史记录
                Logger.error("InformationSearchHistoryFragment", "handle>>>to clear history !  ll_search_clear ");
                searchHistory.clear();
                // Clears both the in-memory list and the cached copy; clearing only one would let
                // the other bring the history back on a later load or search.
                ComponentFactory.getInstance().getCache().remove(HISTORY_KEY);
                historyAdapter.notifyDataSetChanged();
                clearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateClearVisibility() {
        // Hides the clear row when there is nothing to clear and shows it otherwise.
        if (searchHistory == null || searchHistory.isEmpty()) {
            clearLayout.setVisibility(View.GONE);
        } else {
            clearLayout.setVisibility(View.VISIBLE);
        }
    }
}
