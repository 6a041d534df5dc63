/*
 * Shows the reservation-service trial introduction: a fixed list of hint strings from resources
 * with alternating row backgrounds, plus an optional bottom bar holding the try button. A mode
 * string decides whether that bar is visible. The mode comes from the activity's parameter bundle
 * or, after recreation, from saved state. Tapping the button asks ServiceController to start a
 * trial for the current account's shop. A TRY_SERVICE_SUCCESS result then closes the activity. No
 * controller actions are registered, so the response callbacks have nothing to handle.
 */
package com.xw.merchant.view.service.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 预定试用介绍页
 */
public class ReservationServiceTryFragment extends BaseViewFragment implements View.OnClickListener {
    
    /**
     * 列表控件
     */
    private NoScrollListView listView;
    
    /**
     * 试用按钮
     */
    private TextView tryButton;
    
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    
    /**
     * 预定类型
     */
    private String type;

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
            ActionType actionType, ResponseData successData,
            Bundle loadingMoreData) {
        
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
            ActionType actionType, ErrorInfo errorInfo,
            Bundle loadingMoreDataFailed) {
        
       
    }
    
    @Override
    public void onViewCreatedComplete(View contentView,
            Bundle savedInstanceState, Object titleBar) {
        // The content is fixed, so the normal view is shown at once with no loading state.
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xw_reservation_Introduction));
        return titleBar;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the mode so a recreated fragment shows the same bottom bar.
        outState.putString(BundleKeys.RESERVATION_TRY_TYPE, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getActivityParamBundle();
        if (null != bundle) {
            type = bundle.getString(BundleKeys.RESERVATION_TRY_TYPE);
        }
        
        // Saved state is read after the activity bundle, so a restored value overrides the launch
        // value.
        if (null != savedInstanceState) {
            type = savedInstanceState.getString(BundleKeys.RESERVATION_TRY_TYPE);
        }
    }
    
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reservation_service_try, null);
        initViews(view);
        initList();
        bindListeners();
        
        return view;
    }
    
    /**
     * 初始化视图控件
     */
    private void initViews(View contentView) {
        listView = (NoScrollListView) contentView.findViewById(R.id.listview);
        tryButton = (TextView) contentView.findViewById(R.id.tv_try);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.llayout_bottom);

        // A null, empty or unrecognised mode leaves the bottom bar as the layout declares it.
        if (!TextUtils.isEmpty(type)) {
            if (BundleKeys.TRY_TYPE_WITH_BUTTON.equals(type)) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (BundleKeys.TRY_TYPE_INTRO_ONLY.equals(type)) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 初始化提示列表
     */
    private void initList() {
        // Row text comes only from this string-array resource, one row per entry.
        String[] serviceNames = getResources().getStringArray(R.array.xwm_service_try_hint_reservation);
        HintListAdapter listAdapter = new HintListAdapter(getActivity(), Arrays.asList(serviceNames));
        listView.setAdapter(listAdapter);
    }
    
    /**
     * 绑定控件的点击事件监听器
     */
    private void bindListeners() {
        tryButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v == tryButton) {
            // The trial result comes back in onActivityResult under RequestCode.TRY_SERVICE.
            ServiceController.getInstance().startTryService(this, AccountController.getInstance().getCurrentAccount().getShopId(),
                    BundleKeys.SERVICE_RESERVATION, RequestCode.TRY_SERVICE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled trial, leaves this page open.
        if (requestCode == RequestCode.TRY_SERVICE && resultCode == RequestCode.TRY_SERVICE_SUCCESS) {
            // 试用预定成功
            finishActivity();
        }
    }
    
    private class HintListAdapter extends CustomListView.ListAdapter2<String> {

        public HintListAdapter(Context context, List<String> listContent) {
            super(context, listContent, R.layout.xwm_layout_service_try_list_item);
        }

        @Override
        public void bindView(ViewHolder vh, String content) {
            LinearLayout llayout = (LinearLayout) vh.getView(R.id.llayout);
            TextView contentText = (TextView) vh.getView(R.id.tv_content);
            contentText.setText(content);
            
            // Even positions get the white rounded background and odd ones are transparent. As a
            // result, rows 0, 2 and 4 appear as cards, with plain gaps between them.
            if (vh.getPosition() % 2 == 0) {
                llayout.setBackgroundDrawable(ReservationServiceTryFragment.this.getResources()
                        .getDrawable(R.drawable.xwm_white_rounded));
            } else {
                llayout.setBackgroundColor(ReservationServiceTryFragment.this.getResources()
                        .getColor(R.color.xwm_transparent));
            }
        }
    }
}
