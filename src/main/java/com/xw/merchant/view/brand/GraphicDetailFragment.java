/*
 * Displays rich text content in a RichEditText, under a title taken from the caller.
 * onCreateTitleBar reads the title and content from the activity parameter bundle. loadArguments
 * reads the same keys from the fragment arguments and overwrites both fields when arguments exist.
 * onViewCreatedComplete hands the content to the editor, and editListener reacts to the editor's
 * load success or failure.
 */
package com.xw.merchant.view.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.richedit.RichEditTextListener;
import com.xw.common.widget.richedit.RichEditText;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.BaseViewFragment;

import org.json.JSONArray;

/**
 * 图文详情界面
 */
public class GraphicDetailFragment extends BaseViewFragment{
    /**
     * tag is set to the class's simple name in onCreate; activity is captured both in onCreate and
     * again after view injection.
     */
    private String tag = "";
    private Activity activity = null;

    @ViewInject(R.id.edit_text_input)
    private RichEditText richEditText;
    private String title = "";
    private String content = "";
    private JSONArray items = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.tag = this.getClass().getSimpleName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        Bundle pramBundle = getActivityParamBundle();
        if (null != pramBundle) {
            // The "name" key holds the rich-text content, not a name; callers put the body under
            // it.
            title = pramBundle.getString(BundleKeys.KEY_TITLE);
            content = pramBundle.getString("name");
        }

        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(title);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_graphic_detail, null);
        injectViews(contentView);
        // The listener is bound while the view is created, so it is already in place when
        // setRichText runs in onViewCreatedComplete.
        bindEditListener();
        loadArguments();
        return contentView;
    }

    private void injectViews(View contentView) {
        com.lidroid.xutils.ViewUtils.inject(this, contentView);
        activity = getActivity();
    }

    private void bindEditListener() {
        richEditText.setRichEditTextListener(editListener);
    }

    private void loadArguments() {
        // When fragment arguments exist, they replace the values from the activity bundle, and a
        // missing key sets the field to null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(BundleKeys.KEY_TITLE);
            content = args.getString("name");
        }
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(com.xw.fwcore.interfaces.ControllerAction action, com.xw.fwcore.interfaces.ActionType actionType, com.xw.fwcore.interfaces.ResponseData responseData, Bundle reserved) {

    }

    @Override
    public void updateViewWithFailData(com.xw.fwcore.interfaces.ControllerAction action, com.xw.fwcore.interfaces.ActionType actionType, ErrorInfo error, Bundle reserved) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object statusData) {
        super.onViewCreatedComplete(view, savedInstanceState, statusData);
        // content is whichever value was read last from the bundle or the arguments; it is the
        // initial "" only if neither source was present.
        richEditText.setRichText(content);
        showNormalView();
    }

    /**
     * 响应富文本加载事件监听器
     */
    private RichEditTextListener editListener = new RichEditTextListener() {
        @Override
        public void onLoadSuccess() {
            // A successful load switches back to the normal view, the same call made directly
            // after setRichText.
            showNormalView();
        }

        @Override
        public void onLoadFailed() {
            // A failed load only shows a toast with a fixed message; the view state is not
            // changed.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMessage("加载失败");
            MessageToast.getInstance().show(errorInfo.getMessage());
        }

        @Override
        public void onLoadProgress(int total, int progress) {
        }
    };
}
