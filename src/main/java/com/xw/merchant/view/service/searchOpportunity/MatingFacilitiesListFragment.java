/*
 * Shows a read-only list of items, each drawn as its name with an icon on its right. The list
 * arrives as a serializable List of MatingItem under the key "matinglistitem", either in the
 * launching intent's parameter bundle or in saved instance state. It is written back under the
 * same key when state is saved. onCreate fills matingItems, then onCreateContentView injects the
 * views and hands that list to a MatingListAdapter set on the injected ListView.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.view.BaseViewFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatingFacilitiesListFragment extends BaseViewFragment {

    @ViewInject(R.id.mlistView)
    private ListView listView;

    /**
     * Starts as an empty list, so the adapter still has something to show when neither a launch
     * bundle nor saved state is present.
     */
    private List<MatingItem> matingItems = new ArrayList<>();

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast is needed because putSerializable takes a Serializable while the field is
        // declared as a plain List; onCreate reads it back under the same key.
        outState.putSerializable("matinglistitem", (Serializable) matingItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                matingItems = (List<MatingItem>) bundle.getSerializable("matinglistitem");
            }
        }
        // saved state takes precedence over the launch parameters
        if (savedInstanceState != null) {
            matingItems = (List<MatingItem>) savedInstanceState.getSerializable("matinglistitem");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's XML layout parameters are not resolved
        // against a container here.
        View view = inflater.inflate(R.layout.xwm_frag_oppirtunityinfo_mating_list, null);
        injectViews(view);
        setupViews();
        // Must run after injectViews, because listView is only assigned by the injection.
        bindAdapter();
        return view;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());

        // Gives a close icon on a white title bar with an empty title.
        titleBar.actionButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.useDefaultBackground = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        titleBar.setTitle("");
        return titleBar;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setupViews() {
    }

    private void bindAdapter() {
        MatingListAdapter adapter = new MatingListAdapter(getActivity());
        adapter.setData(matingItems);
        listView.setAdapter(adapter);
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

    public class MatingListAdapter extends BaseListAdapter<MatingItem> {

        public MatingListAdapter(Context context) {
            // No data is given at construction; bindAdapter supplies the list through setData, and
            // each row is built from the list-item layout.
            super(context, null, R.layout.xwm_layout_mating_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, MatingItem item) {
            TextView textView = (TextView) holder.getView(R.id.tv);
            textView.setText(item.getName());
            // Only the right-hand slot gets a drawable; the zeros leave the left, top and bottom
            // slots empty.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIconRes(), 0);
        }
    }

}
