/*
 * Runs a search screen made of a text field, a search button (tv_search_stub), and a child
 * container. The container switches between a keyword history fragment and a result fragment built
 * by reflection from a class name in the activity parameters. Submitting a non-empty keyword shows
 * the result fragment and records the keyword in the history. It also passes the keyword to the
 * result fragment when that fragment implements ISearchList. Clearing the field, touching it while
 * it holds text, or pressing back on the results all return to the history. currentIndex tracks
 * which child is showing.
 */
package com.xw.merchant.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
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
import com.xw.base.util.Logger;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.fwcore.interfaces.ResponseData;

public class BaseSearchMainFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout leftArea;
    @ViewInject(R.id.ll_search_content)
    private LinearLayout searchContent;
    @ViewInject(R.id.edt_search)
    private EditText searchEdit;
    @ViewInject(R.id.tv_search_stub)
    private TextView searchStub;

    /**
     * Positions in the fragments array. currentIndex holds the one last shown and decides what
     * back does.
     */
    private int historyIndex = 0, resultIndex = 1;
    private int currentIndex;
    /**
     * Replaced in initFragments by an instance that carries its cache key and item count.
     */
    private BaseSearchHistoryFragment historyFragment = new BaseSearchHistoryFragment();
    private BaseViewFragment resultFragment = null;
    private Fragment[] fragments = null;
    private String fragmentClassName;
    private String hint = "";
    /**
     * The default -1, and any value that is not positive, leaves the layout's input type
     * unchanged.
     */
    private int inputType = -1;
    private int itemCount;
    private Bundle searchBundle;
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_search_my_service_main, null);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            fragmentClassName = bundle.getString(ExtraKeys.KEY_SEARCH_FRAGMENT);
            hint = bundle.getString("key_hint");
            inputType = bundle.getInt("KEY_INPUT_TYPE");
            // A missing count reads as 0, which newInstance turns into 10.
            itemCount= bundle.getInt("key_item_count");
            searchBundle = bundle.getBundle("search_bundle");
        }
        injectViews(view);
        bindListeners();
        initFragments();
        hideTitleBar();
        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
        // Stays disabled until the field has text; afterTextChanged toggles it.
        searchStub.setEnabled(false);
    }

    private void bindListeners() {
        searchStub.setOnClickListener(this);
        leftArea.setOnClickListener(this);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a field that already holds text switches back to the history list.
                // Returning false lets the EditText still handle the touch for focus and cursor.
                if (searchEdit.getText().length() != 0) {
                    showFragment(historyIndex);
                }
                return false;

            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field shows the history again and disables the search button.
                if (searchEdit.getText().length() == 0) {
                    showFragment(historyIndex);
                    searchStub.setEnabled(false);
                } else {
                    searchStub.setEnabled(true);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key goes through the same path as tapping the search
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStub.performClick();
                    return true;
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(hint))
            searchEdit.setHint(hint);
        if(inputType>0)
            searchEdit.setInputType(inputType);
    }

    private void showFragment(int index) {
        // Set before the transaction so onBackPressed sees the new state right away.
        currentIndex = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // replace keeps a single child in the container. Each switch is also added to the child
        // back stack.
        transaction.replace(R.id.ll_search_content, fragments[index]);
        transaction.addToBackStack(null);
        // Does not throw when called after the state was saved, for example from a late text
        // change.
        transaction.commitAllowingStateLoss();

    }

    private void initFragments() {
        // The history cache key is the result class name plus "SEARCH", so each result type keeps
        // its own history. A null class name gives "nullSEARCH".
        historyFragment = BaseSearchHistoryFragment.newInstance(fragmentClassName + "SEARCH", itemCount);
        if (!TextUtils.isEmpty(fragmentClassName)) {
            try {
                // the result fragment is created from the class name passed by the caller
                resultFragment = (BaseViewFragment) Class.forName(fragmentClassName).newInstance();
                resultFragment.setArguments(searchBundle);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        if (resultFragment == null) {
            // Without a result fragment the screen closes, and fragments is never built.
            finishActivity();
        } else {
            fragments = new Fragment[] {
                historyFragment, resultFragment
            };
            showFragment(historyIndex);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.onViewCreatedComplete(view, savedInstanceState, data);
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData response,
        Bundle requestParams) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
        Bundle requestParams) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                getActivity().onBackPressed();
                break;
            case R.id.tv_search_stub:
                KeyboardUtils.hideSoftInput(getActivity(), searchEdit);
                String keyword = searchEdit.getText().toString();
                do {
                    // An empty keyword does nothing beyond hiding the keyboard.
                    if (!TextUtils.isEmpty(keyword)) {
                        showFragment(resultIndex);
                        // The keyword is added to the history only after the result fragment has
                        // been shown.
                        historyFragment.addRecord(keyword);
                        if (resultFragment instanceof ISearchList) {
                            ((ISearchList) resultFragment).setKey(keyword);
                        }
                    }
                    break;
                } while(false);
                break;
        }
    }

    public void performSearch(String keyword) {
        // Setting the text fires afterTextChanged, which enables the search button before the
        // simulated click.
        searchEdit.setText(keyword);
        searchStub.performClick();
    }

    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideSoftInput(getActivity(), searchContent);
        boolean ret = false;
        // On the results, back returns to the history and is consumed. Otherwise the base class
        // decides.
        if (currentIndex == resultIndex) {
            showFragment(historyIndex);
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

}
