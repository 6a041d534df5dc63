/*
 * Runs the information search screen: a search box, a back area, and a content area that swaps
 * between the history fragment and the news result fragment. An empty box, or a touch on a
 * non-empty box, shows history. A search passes the typed text to newsFragment.search and then
 * shows the results. A search can start from the button, the IME search key or a history pick
 * through setKeyword. Both child fragments are created once with this fragment and reused on every
 * swap.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 「资讯」搜索界面
 */
public class InformationSearchManagerFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_search_stub)
    private TextView searchButton;
    @ViewInject(R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout backArea;
    @ViewInject(R.id.edt_search)
    private EditText searchInput;
    @ViewInject(R.id.ll_search_content)
    private LinearLayout contentLayout;

    /**
     * Indexes into fragments: 0 is the history fragment and 1 is the news result fragment.
     */
    private int historyIndex = 0;
    private int newsIndex = 1;
    private int currentIndex;

    /**
     * Created once per manager and reused by every replace, so the news fragment keeps its keyword
     * across swaps.
     */
    private InformationSearchHistoryFragment historyFragment = new InformationSearchHistoryFragment();
    private InformationSearchNewsListFragment newsFragment = new InformationSearchNewsListFragment();

    private Fragment[] fragments = {historyFragment, newsFragment};

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object bundle) {
        showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_search_opportunity_main, null);
        ViewUtils.inject(this, rootView);
        setupSearchViews();
        bindListeners();
        showDefaultFragment();
        return rootView;
    }

    private void setupSearchViews() {
        // The search button starts hidden and disabled; clicking the input or typing text reveals
        // it.
        searchButton.setVisibility(View.GONE);
        searchButton.setEnabled(false);
        searchInput.setHint(R.string.xwm_search_information_hint);
    }


    private void bindListeners() {

        searchButton.setOnClickListener(this);
        backArea.setOnClickListener(this);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击情况
                if (searchInput.getText().length() != 0)
                    showFragment(historyIndex);
                // Returning false leaves the touch to the EditText's own handling, so focus, the
                // cursor and the click listener below still work.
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
                // 作用：文本改变之前调用该函数
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 作用：文本改变之后调用该函数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text switches back to history and greys out and disables the button but
                // leaves it visible. Any text turns the button red, enables it and shows it.
                if (searchInput.getText().length() == 0) {
                    showFragment(historyIndex);
                    searchButton.setTextColor(getResources().getColor(R.color.xwm_transparent_50_gray));
                    searchButton.setEnabled(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(R.color.color_ff3a55));
                    searchButton.setEnabled(true);
                    searchButton.setVisibility(View.VISIBLE);
                }

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The IME search key goes through performClick, so it follows the same onClick
                // path as tapping the button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    // Returning true marks the search action as handled; other editor actions are
                    // left to default handling.
                    result = true;
                }
                return result;
            }
        });
    }


    private void showFragment(int index) {
        currentIndex = index;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //设置动画效果
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // Each swap replaces the content under one fixed tag and is pushed on the back stack, so
        // Back steps through earlier views. commitAllowingStateLoss lets a commit go through even
        // after state has been saved, at the cost of losing that transaction on restore.
        ft.replace(R.id.ll_search_content, fragments[index],
                "com.xw.merchant.view.service.searchOpportunity.TAG_RESULT_FRAGMENT");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void showDefaultFragment() {
        showFragment(historyIndex);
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
            case R.id.xwbase_TitleBarView_leftArea:
                getActivity().onBackPressed();
                break;
            case R.id.tv_search_stub:
                performSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, hands the text to the news fragment, then swaps it in. The keyword is
     * set first so the result view's first request, sent when its view is built, already has it.
     */
    private void performSearch() {
        KeyboardUtils.hideSoftInput(getActivity(), searchInput);
        String searchContent = searchInput.getText().toString();
        // Empty text still reaches search, which sets the keyword but records no history.
        newsFragment.search(searchContent);
        showFragment(newsIndex);
    }

    /**
     * Entry point for the history fragment. setText fires afterTextChanged, which enables the
     * button, before the search runs.
     */
    public void setKeyword(String keyword) {
        searchInput.setText(keyword);
        performSearch();
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before default back handling pops the child back stack or leaves the
        // screen.
        KeyboardUtils.hideSoftInput(getActivity(), contentLayout);
        return super.onBackPressed();
    }
}
