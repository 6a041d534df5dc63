/*
 * Abstract base for searchable employee lists. A subclass calls findViews first and then
 * initSearch and initAdapter, both of which use the listView that findViews looks up, and supplies
 * the row adapter through createAdapter. Text entered via SearchHelper reaches searchListener,
 * then search, then refreshList, which reloads the list through listView.refresh().
 */
package com.xw.merchant.view.employee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeViewData;
import com.xw.merchant.widget.search.SearchHelper;

public abstract class EmployeeListBaseFragment extends BaseViewFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	protected EditText searchEdit;
	protected TextView searchStubText;
	protected PullToRefreshLayout listView;
	protected FragmentActivity activity;
	protected BaseListAdapter<EmployeeViewData> adapter;
	protected SearchHelper searchHelper;
    protected String keyWord = "";
    protected int pageIndex = 0;
    protected int   pageSize = 0;
    protected int startPage = 1;
    
    protected void findViews(View v){
		searchEdit = (EditText)v.findViewById(R.id.edt_search);
		searchStubText = (TextView)v.findViewById(R.id.tv_search_stub);
		listView = (PullToRefreshLayout)v.findViewById(R.id.mlistView);
	}
	
	protected void initSearch(){
		searchHelper = new SearchHelper(searchEdit, searchStubText);
		searchHelper.setSearchListener(searchListener);
		listView.setOnItemClickListener(this);
	}
	
	protected void initAdapter(){
		activity = getActivity();
		adapter = createAdapter(activity);
		listView.setViewEmpty(R.layout.xwm_layout_no_data_search);
		listView.setAdapter(adapter, true);
	}

	@Override
	public void onViewCreatedComplete(View viewRoot,
			Bundle savedInstanceState, Object createViewResult) {
		// Loads the list once when the view is first created.
		refreshList();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	protected void search(String key) {
        // refreshList immediately overwrites this with the trimmed text of searchEdit, so the
        // keyword actually used comes from the field; a field holding "  Li " gives "Li".
        keyWord = key;

        refreshList();
    }

    public void refreshList() {
        // Does nothing before findViews has run; once listView is set, searchEdit is expected to
        // be set too, since findViews assigns both.
        if (listView != null) {
            keyWord = searchEdit.getText().toString().trim();
            listView.refresh();
        }
    }

    protected abstract BaseListAdapter<EmployeeViewData> createAdapter(Context context);

    protected SearchHelper.SearchListener searchListener = new SearchHelper.SearchListener() {
        @Override
        public void onSearch(String key) {
        	EmployeeListBaseFragment.this.search(key);
        }
    };
	
}
