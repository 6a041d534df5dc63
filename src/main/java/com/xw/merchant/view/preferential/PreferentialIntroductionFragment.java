/*
 * Displays a promotion's usage notes, passed in the activity parameters under "introduction". The
 * text is read in onCreate, the TextView is found when the content view is inflated, and the text
 * is applied in onViewCreatedComplete, so the code relies on that call order. A missing bundle or
 * key leaves the text null.
 */
package com.xw.merchant.view.preferential;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 使用须知
 */
public class PreferentialIntroductionFragment extends BaseViewFragment {

    private String introduction;

    private TextView introductionText;

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(
            ControllerAction controller,
            ActionType action,
            ResponseData responseData,
            Bundle requestData) {

    }

    @Override
    public void updateViewWithFailData(
            ControllerAction controller,
            ActionType action,
            ErrorInfo error,
            Bundle requestData) {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object createViewResult) {
        showNormalView();
        // Applied here rather than at inflation, once the view is built and the normal view is
        // shown.
        introductionText.setText(introduction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // Stored in a field until the view exists.
            introduction = bundle.getString("introduction");
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("使用须知");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_preferential_introduction, null);
        // Looked up by id rather than by injection, because this is the only view the screen
        // needs.
        introductionText = (TextView) contentView.findViewById(R.id.tv_introduction);
        return contentView;
    }
}
