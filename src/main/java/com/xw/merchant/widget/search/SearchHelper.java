/*
 * Drives a search field with an optional placeholder view. The placeholder shows only while the
 * field is empty and unfocused; tapping it focuses the field and asks for the keyboard. The
 * listener receives the trimmed text on the keyboard search or done action or on an enter key. It
 * is also called whenever the text becomes empty, so clearing the field searches for an empty key.
 * The constructor, text changes and focus changes all re-check the placeholder.
 */
package com.xw.merchant.widget.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索框：未输入时显示占位文字，点击占位文字开始输入；
 * 按键盘的搜索键或清空输入时回调搜索
 */
public class SearchHelper {

    public interface SearchListener {
        void onSearch(String key);
    }

    private final EditText searchEdit;
    private final TextView stubView;
    private SearchListener searchListener;

    public SearchHelper(EditText searchEdit, TextView stubView) {
        this.searchEdit = searchEdit;
        this.stubView = stubView;
        // The search IME action together with single-line mode makes the keyboard offer a search
        // key instead of inserting new lines.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is non-null only when the action comes from a key, so the enter check is
                // guarded against null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    notifySearch();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateStub();
                // Deleting the last character, or setting the text to empty in code, calls
                // onSearch(""), which lets the listener reset its results.
                if (s.length() == 0) {
                    notifySearch();
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateStub();
            }
        });
        // Without a placeholder view the field works the same, but updateStub does nothing.
        if (stubView != null) {
            stubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startInput();
                }
            });
        }
        updateStub();
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    private void startInput() {
        searchEdit.requestFocus();
        updateStub();
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, so the system may decide not to show the keyboard.
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void updateStub() {
        if (stubView != null) {
            // Example: empty but focused text hides the placeholder so the cursor stays visible.
            // Any text hides it whether or not the field is focused.
            boolean idle = searchEdit.getText().length() == 0 && !searchEdit.hasFocus();
            stubView.setVisibility(idle ? View.VISIBLE : View.GONE);
        }
    }

    private void notifySearch() {
        if (searchListener != null) {
            // Surrounding spaces are trimmed, so input of only spaces is reported as "".
            searchListener.onSearch(searchEdit.getText().toString().trim());
        }
    }
}
