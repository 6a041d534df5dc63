/*
 * Shows past search keys from the app cache in a list, lets the user tap one to rerun it through
 * the parent search fragment, and clears them on request. onCreateContentView injects the views,
 * wires the item and clear listeners, then loads the cached list into the shared static
 * historyList that backs the adapter. The clear button is shown only while historyList has
 * entries. That check is repeated after loading and on every onStart.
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
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.util.Logger;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class OpportunitySearchHistoryFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Static, so every instance and the adapter share one list that outlives a single fragment;
     * the adapter holds this list itself, so changes to it show up after notifyDataSetChanged.
     */
    public static List<String> historyList = new ArrayList<>();
    /**
     * Cache key: the class name with SEARCH appended, used both to read and to remove the stored
     * history.
     */
    public static final String historyKey = OpportunitySearchHistoryFragment.class.getName() + "SEARCH";

    @ViewInject(R.id.ll_search_clear)
    private LinearLayout clearButton;

    @ViewInject(R.id.ls_search_history)
    private ListView historyListView;

    private CommonAdapter<String> historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_title_evaluation);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_search_history_of_opp, null);
        injectViews(view);
        bindEvents();
        loadHistory();
        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void bindEvents() {
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires the parent to be OpportunitySearchCommonManagerFragment; position
                // indexes historyList directly because the adapter is built on that same list.
                OpportunitySearchCommonManagerFragment cmFragment = (OpportunitySearchCommonManagerFragment) getParentFragment();
                cmFragment.searchFor(historyList.get(position));
            }
        });
        clearButton.setOnClickListener(this);
    }

    private void loadHistory() {
        try {
            // The cached list is copied into historyList rather than replacing the reference,
            // which keeps the adapter's list object the same. When nothing is cached the current
            // contents stay, and a cache failure is logged while the list is still shown.
            List<String> historyTmp = (List<String>) ComponentFactory.getInstance().getCache().get(historyKey);
            if (historyTmp != null) {
                historyList.clear();
                historyList.addAll(historyTmp);
            }
        } catch (ComponentException e) {
            Logger.error("OpportunitySearchHistoryFragment", "///////////////initData/Exception:" + e.getMessage());
            e.printStackTrace();
        }
        historyAdapter = new CommonAdapter<String>(getActivity(), historyList, R.layout.xwm_layout_opp_history_search_list_item) {
            @Override
            public void convert(ViewHolder holder, String item) {
                TextView textView = (TextView) holder.getView(R.id.tv_search_history);
                textView.setText(item);
            }
        };
        historyListView.setAdapter(historyAdapter);
        updateClearVisibility();
    }

    @Override
    public void onStart() {
        // Rechecked on each start so the button matches historyList when this fragment is shown
        // again.
        super.onStart();
        updateClearVisibility();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(super.getTitle());
        titleBar.actionButton.iconResId = R.drawable.xwm_ic_search;
        return titleBar;
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType responseAction, ResponseData responseData, Bundle ext) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType responseAction, ErrorInfo errorinfo, Bundle ext) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.xw.merchant.R.id.ll_search_clear:
                Logger.error("OpportunitySearchHistoryFragment", "handle>>>to clear history !  ll_search_clear ");
                // Clears both the in-memory list and the cached copy, so a later loadHistory has
                // nothing to restore.
                historyList.clear();
                ComponentFactory.getInstance().getCache().remove(historyKey);
                historyAdapter.notifyDataSetChanged();
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    private void updateClearVisibility() {
        // The null check guards the static field; an empty list hides the button, as happens right
        // after clearing.
        if (historyList == null || historyList.isEmpty()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
