/*
 * Hosts an opportunity search screen: a text field and a search button above a container that
 * shows either the search history or a result list. The launch bundle's search type chooses
 * between the siting and transfer result fragments. Its resource id, name and city id are passed
 * to that fragment with each search. Empty input brings back the history, and non-empty input
 * enables the search button. A search, started by the button, the keyboard's search action or a
 * history pick through searchFor, sends the key to the result fragment and swaps it in as a child
 * fragment transaction pushed on the back stack.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;

public class OpportunitySearchCommonManagerFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_search)
    private EditText searchInput;

    @ViewInject(R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout titleLeftArea;

    @ViewInject(R.id.tv_search_stub)
    private TextView searchButton;

    @ViewInject(R.id.ll_search_content)
    private LinearLayout searchContainer;

    /**
     * search type :SEARCH_SITING ,SEARCH_TRANSFER
     */
    private String sourceType;

    /**
     * Indexes into transferTabs and sitingTabs: slot 0 is the history and slot 1 is the result
     * list.
     */
    private int historyIndex = 0;
    private int resultIndex = 1;

    private int resourceId = 0;
    /**
     * Default taken from the current account when the fragment is constructed; readArguments
     * replaces it whenever a launch bundle exists, and Bundle.getInt yields 0 if that bundle lacks
     * city_id.
     */
    private int cityId = AccountController.getInstance().getCurrentAccount().getCityId();
    private String searchName = "";

    private int currentIndex;

    /**
     * One history instance sits in both tab arrays, while each array has its own result fragment;
     * search calls in onClick reach the same result object that switchFragment then displays.
     */
    private OpportunitySearchHistoryFragment historyFragment = new OpportunitySearchHistoryFragment();
    private SearchTransferListFragment transferFragment = new SearchTransferListFragment();
    private SearchSitingListFragment sitingFragment = new SearchSitingListFragment();

    private Fragment[] transferTabs = {
            historyFragment, transferFragment
    };
    private Fragment[] sitingTabs = {
            historyFragment, sitingFragment
    };

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_search_opportunity_main, null);
        ViewUtils.inject(this, view);
        // Order matters: views must be injected before readArguments touches searchButton, and
        // sourceType must be read before applyInitialFragment and switchFragment choose a tab
        // array.
        readArguments();
        bindListeners();
        applyInitialFragment();
        return view;
    }

    private void readArguments() {

        // The button stays hidden and disabled until the field is clicked or gains text.
        searchButton.setVisibility(View.GONE);
        searchButton.setEnabled(false);

        Bundle bundle = getActivityParamBundle();
        if (null != bundle) {
            sourceType = bundle.getString(ExtraKeys.SEARCH_TYPE);
            resourceId = bundle.getInt("resourceId");
            searchName = bundle.getString("name");
            cityId = bundle.getInt("city_id");
        }
        //隐藏标题栏
        hideTitleBar();
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        titleLeftArea.setOnClickListener(this);
        // Touching a field that already holds text shows the history again; returning false lets
        // the touch carry on to the field's normal focus and cursor handling.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchInput.getText().length() != 0) {
                    switchFragment(historyIndex);
                }
                return false;
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.setVisibility(View.VISIBLE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field returns to the history and greys out the button, while any
                // text turns it red, enables it and makes it visible. For example, typing one
                // letter enables the button, and deleting it shows the history again.
                if (searchInput.getText().length() == 0) {
                    switchFragment(historyIndex);
                    searchButton.setTextColor(getResources().getColor(R.color.xwm_transparent_50_gray));//字体变成灰色
                    searchButton.setEnabled(false);//不可点击
                } else {
                    searchButton.setTextColor(getResources().getColor(R.color.color_ff3a55));//字体变成红色
                    searchButton.setEnabled(true);//可点击
                    searchButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search action goes through the same click handler as the
                // on-screen button, so both paths run the same search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Replaces the container's content with the tab at index from the array that matches
     * sourceType, and records that index in currentIndex. If sourceType matches neither constant,
     * nothing is replaced, yet the transaction is still pushed and committed.
     * commitAllowingStateLoss lets the commit happen even after state has been saved, but then
     * this transaction is not restored.
     */
    private void switchFragment(int index) {
        currentIndex = index;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (ExtraKeys.SEARCH_SITING.equals(sourceType)) {
            ft.replace(R.id.ll_search_content, sitingTabs[index]);
        } else if (ExtraKeys.SEARCH_TRANSFER.equals(sourceType)) {
            ft.replace(R.id.ll_search_content, transferTabs[index]);
        }
        // Pushing each swap lets the back key return to the previous content, for example from the
        // results back to the history.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void applyInitialFragment() {
        if (ExtraKeys.SEARCH_SITING.equals(sourceType)) {
            // Prepares the chosen result fragment before the first display, which is always the
            // history tab.
            sitingFragment.setPendingRefresh(true);
        } else if (ExtraKeys.SEARCH_TRANSFER.equals(sourceType)) {
            transferFragment.setFilterShown(true);
        }
        switchFragment(historyIndex);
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
            case R.id.xwbase_TitleBarView_leftArea:
                //返回上一页
                getActivity().onBackPressed();
                break;
            case R.id.tv_search_stub:
                // The typed key and the launch parameters go to the result fragment for the
                // current type before it is swapped in at resultIndex.
                KeyboardUtils.hideSoftInput(getActivity(), searchInput);
                String key = searchInput.getText().toString();
                if (ExtraKeys.SEARCH_SITING.equals(sourceType)) {
                    sitingFragment.search(key);
                    sitingFragment.setSearchParams(resourceId, searchName, cityId);
                } else if (ExtraKeys.SEARCH_TRANSFER.equals(sourceType)) {
                    transferFragment.doSearch(key);
                    transferFragment.setPresetFilter(resourceId, searchName, cityId);
                }
                switchFragment(resultIndex);
                break;
            default:
                break;
        }
    }

    public void searchFor(String key) {
        // Setting the text fires afterTextChanged, which enables the button, before the click runs
        // the search; the history list calls this for a tapped entry.
        searchInput.setText(key);
        searchButton.performClick();
    }

    @Override
    public boolean onBackPressed() {
        // Hides the soft keyboard before the default back handling runs.
        KeyboardUtils.hideSoftInput(getActivity(), searchContainer);
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
