/*
 * Shows a fixed layout that holds a pull-to-refresh container and gives that container an
 * empty-data layout to use. It registers no controller actions, and its success and failure
 * callbacks do nothing, so no data ever reaches the view. Because onCreateViewIfNull is final,
 * subclasses cannot swap the layout.
 */
package com.xw.merchant.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.merchant.R;

public class RefreshableFragment extends AbsXwViewFragment {

    private PullToRefreshLayout refreshLayout;

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public final View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the inflated root are not applied; the
        // base class decides how the view is attached.
        View rootView = inflater.inflate(R.layout.xwm_frag_refreshable, null);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.xw_ptr_layout);
        // Only the layout id is handed over here; when the container shows it is up to
        // PullToRefreshLayout.
        refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);

        return rootView;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
    }
}
