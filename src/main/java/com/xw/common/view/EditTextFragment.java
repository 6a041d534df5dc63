/*
 * Abstract base fragment for editing one short text value, with a save button in the title bar. A
 * subclass may set request and maxLength, and implements submitText and
 * onRegisterControllerActions. On save, the trimmed text is validated and stored as pendingText.
 * It then goes to submitText when request is set, or is returned straight away when it is not.
 * Controller responses are filtered by request: success hands pendingText back to the calling
 * activity under "EXTRA_RESULT_STRING" with RESULT_OK, and failure toasts the error and keeps the
 * screen open.
 */
package com.xw.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xw.base.util.KeyboardUtils;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TitleBar;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.view.AbsXwViewFragment;

public abstract class EditTextFragment extends AbsXwViewFragment {

    protected EditText inputView;
    /**
     * When null, save returns the text immediately and both update callbacks ignore every
     * response; otherwise only responses of exactly this type are handled.
     */
    protected ActionType request;
    /**
     * Upper bound on the trimmed length; subclasses may change it.
     */
    protected int maxLength = 12;
    /**
     * Assigned only after validation passes; finishWithResult does nothing while it is null.
     */
    private String pendingText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a default title, which a subclass can replace after calling super.onCreate.
        super.setTitle(R.string.xw_modify_nickname);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity(), R.string.xw_save);
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int idxOfNavigation) {
        if (TitleBarButton.RIGHT == idxOfNavigation) {
            submit();
            return true;
        }

        return false;
    }

    private void submit() {
        // For example, "  Tom  " trims to "Tom", which has length 3 and passes both checks when
        // maxLength is 12.
        String newVal = inputView.getText().toString().trim();

        // Rejects empty or whitespace-only input with the hint toast.
        if (TextUtils.isEmpty(newVal)) {
            ViewConfig.getInstance().showToast(R.string.xw_input_nickname);
            return;
        }

        if (!TextUtils.isEmpty(newVal) && newVal.length() > maxLength) {
            ViewConfig.getInstance().showToast("昵称最多只能输入12个字符~");
            return;
        }

        pendingText = newVal;
        //子类未定义request或未指定输出onActivityResult
        if (request != null) {
            // The subclass should start the request here; its completion comes back through
            // updateViewWithSuccessData or updateViewWithFailData.
            submitText(pendingText);
        } else {
            finishWithResult();
        }
    }

    /**
     * Called only when request is non-null, always with already validated and trimmed text.
     */
    protected abstract void submitText(String text);

    private void setSaveButtonEnabled(boolean enabled) {
        TitleBar titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.getRightButton().setEnabled(enabled);
        }
    }

    private void resetInput() {
        // Save stays disabled until the watcher sees at least one character.
        setSaveButtonEnabled(false);
        inputView.setHint(R.string.xw_input_nickname);
    }

    private void bindTextWatcher() {
        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length >= 1) {
                    setSaveButtonEnabled(true);
                } else {
                    setSaveButtonEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void findViews(View view) {
        inputView = (EditText) view.findViewById(R.id.xw_profile_input);
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xw_frag_my_profile_setting, null);
        findViews(view);
        bindTextWatcher();
        resetInput();
        return view;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData data, Bundle args) {
        // Ignores responses when no request is set, or when the response belongs to a different
        // action type.
        if (request == null || !type.equals(request)) return;

        // Dismisses the loading dialog before giving feedback.
        super.hideLoadingDialog();

        ViewConfig.getInstance().showToast(R.string.xw_modify_success);

        finishWithResult();
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle args) {
        if (request == null || !type.equals(request)) return;

        // On failure the fragment stays open and keeps pendingText, so the user can edit and save
        // again.
        super.hideLoadingDialog();

        String msg = error.getMessage();
        ViewConfig.getInstance().showToast(msg);
    }

    private final void finishWithResult() {
        // Does nothing if save has not yet passed validation.
        if (pendingText != null) {
            KeyboardUtils.hideSoftInput(getActivity(), inputView);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_RESULT_STRING", pendingText);
            // The caller reads the text from the result intent under "EXTRA_RESULT_STRING".
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        }
    }

    @Override
    protected abstract void onRegisterControllerActions();
}
