/*
 * Lists the user's services of one type in a pull-to-refresh list and routes taps to detail,
 * feedback or evaluation screens. The type comes from the launch bundle (a saved state overrides
 * it) and is passed to every loadServiceList and loadMoreServiceList call. Service_List results go
 * to the adapter through setData. Each row's view carries its ServiceItemData as a tag, so the
 * item click listener can read it back; closed or expired services show an "ended" dialog instead
 * of navigating. When the feedback screen returns RESULT_OK with a service id, matching rows are
 * updated in place; otherwise the whole list reloads.
 */
package com.xw.merchant.view.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.ServiceStatus;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceItemData;

/**
 * 我的服务
 */
public class MyServiceFragment extends BaseViewFragment {
    private PullToRefreshLayout listView;
    private ServiceAdapter adapter;
    /**
     * Filter passed to every list request; getInt yields 0 when neither bundle has "type".
     */
    private int type;
    private MessageDialog endedDialog;

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle data) {
        if (ActionCode.Service_List.matches(type)) {
            // The normal view first appears once data arrives; a failure shows the error view
            // instead.
            showNormalView();
            hideLoadingDialog();
            adapter.setData((ListResponse) responseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorInfo, Bundle data) {
        if (ActionCode.Service_List.matches(type)) {
            hideLoadingDialog();
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object extra) {
        // Initial load; the result arrives through the Service_List callbacks registered above.
        ServiceController.getInstance().loadServiceList(type);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        bar.setTitle(R.string.xwm_my_service);
        return bar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_my_service, null);
        bindViews(contentView);
        setupAdapter();
        bindListeners();
        return contentView;
    }

    private void bindViews(View v) {
        listView = (PullToRefreshLayout)v.findViewById(R.id.xwm_ptr_layout);
    }

    private void setupAdapter() {
        adapter = new ServiceAdapter(getActivity(), R.layout.xwm_li_service);
        // Shown by the list when the adapter has no rows.
        listView.setViewEmpty(R.layout.xwm_layout_datanull);
        listView.setAdapter(adapter, true);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only feedback results with RESULT_OK are handled here; any other request code or result
        // leaves the list as it is.
        if (requestCode == RequestCode.SERVICE_FEEDBACK && resultCode == Activity.RESULT_OK) {
            showLoadingDialog();
            if (data != null) {
                // An id of 0 (missing extra) is treated as unknown and leads to a full reload
                // instead of a local update.
                int id = data.getIntExtra("SERVICE_ID", 0);
                PluginType pluginType = (PluginType) data.getSerializableExtra("PLUGIN_ID");
                if (id != 0) {
                    // Every row with a matching id is updated, since the loop does not stop at the
                    // first match. Example: id 42 returned with TransferShop sets that row's
                    // feedback to 1, and bindView then hides its feedback button and shows the
                    // status label.
                    for (ServiceItemData item : adapter.getData()) {
                        if(item.getServiceId() == id) {
                            // Shop-transfer and shop-finding services record feedback (1 = done);
                            // other types mark evaluation as 0, which bindView treats as "already
                            // evaluated" because only -1 shows the button.
                            if (PluginType.TransferShop.equals(pluginType) ||
                                    PluginType.FindShop.equals(pluginType)) {
                                item.setFeedback(1);
                            } else {
                                item.setEvaluation(0);
                            }
                        }
                    }
                    // The local update makes no request, so the loading dialog is hidden here
                    // directly; the reload branches leave that to the list callbacks.
                    adapter.notifyDataSetChanged();
                    hideLoadingDialog();
                } else {
                    ServiceController.getInstance().loadServiceList(type);
                }
            } else {
                ServiceController.getInstance().loadServiceList(type);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Set in bindView; rows without an item tag are ignored.
            Object obj = view.getTag(R.id.xw_data_item);
            if (obj instanceof ServiceItemData) {
                ServiceItemData item = (ServiceItemData)obj;
                int id = item.getServiceId();
                ServiceStatus status = ServiceStatus.fromCode(item.getStatus());
                if (ServiceStatus.Closed.equals(status) ||
                        ServiceStatus.Expired.equals(status)) {
                    // Created once and reused for every ended service.
                    if (endedDialog == null) {
                        endedDialog = ComponentFactory.getInstance().getDialogFactory().createMessageDialog(getActivity());
                        endedDialog.setTitle("服务已结束");
                        endedDialog.setMessage("该服务已经结束，欢迎你再次使用");
                    }
                    endedDialog.show();
                } else {
                    // Other statuses open the detail screen with the service number, id, plugin
                    // type and status code.
                    ServiceController.getInstance().gotoServiceDetail(MyServiceFragment.this, item.getServiceNo(), id,
                            PluginType.fromValue(item.getPluginId()), status.getCode());
                }
            }
        }
    };

    private class ServiceAdapter extends BaseListAdapter<ServiceItemData> {

        public ServiceAdapter(Context ctx, int itemResource) {
            super(ctx, itemResource);
        }

        @Override
        public void onRefresh() {
            // Both paging hooks reuse the fragment's type, so refreshes stay within the same
            // filter.
            ServiceController.getInstance().loadServiceList(type);
        }

        @Override
        public void onLoadMore() {
            ServiceController.getInstance().loadMoreServiceList(type);
        }

        @Override
        public void bindView(ViewHolder holder, final ServiceItemData item) {
            // Lets the item click listener recover this row's data from the clicked view.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            final PluginType pluginType = PluginType.fromValue(item.getPluginId());
            // An unknown plugin id leaves the icon and name as they were on the recycled row.
            if (pluginType != null) {
                holder.setImageResource(R.id.xwm_startIcon, pluginType.getIconRes());
                holder.setText(R.id.xwm_name, pluginType.getName());
            }
            holder.setText(R.id.xwm_time, formatPeriod(item.getStartTime(), item.getEndTime(), item.getStatus()));
            ServiceStatus serviceStatus = ServiceStatus.fromCode(item.getStatus());
            // An unknown status code leaves the three action views as the previous binding left
            // them.
            if (serviceStatus != null) {
                if (ServiceStatus.Closed.equals(serviceStatus) ||
                        ServiceStatus.Expired.equals(serviceStatus)) {
                    // Ended shop-transfer and shop-finding rows show the feedback button until
                    // feedback equals 1, then the status label.
                    if (PluginType.TransferShop.equals(pluginType) ||
                            PluginType.FindShop.equals(pluginType)) {
                        if (item.getFeedback() == 1) {
                            holder.getView(R.id.xwm_evaluate).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_feedback).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_endPart).setVisibility(View.VISIBLE);
                            holder.setText(R.id.xwm_endPart, serviceStatus.getLabel());
                        } else {
                            holder.getView(R.id.xwm_evaluate).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_feedback).setVisibility(View.VISIBLE);
                            holder.getView(R.id.xwm_endPart).setVisibility(View.GONE);
                            // The listener is set again on every bind so a recycled row opens
                            // feedback for its current item.
                            holder.getView(R.id.xwm_feedback).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ServiceController.getInstance().openServiceFeedback(MyServiceFragment.this, item.getServiceId(), PluginType.fromValue(item.getPluginId()), RequestCode.SERVICE_FEEDBACK);
                                }
                            });
                        }
                    } else {
                        // Other ended rows show the evaluate button only while evaluation is -1.
                        if (item.getEvaluation() == -1) {
                            holder.getView(R.id.xwm_evaluate).setVisibility(View.VISIBLE);
                            holder.getView(R.id.xwm_feedback).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_endPart).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_evaluate).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RecommendController.getInstance().openServiceEvaluation(MyServiceFragment.this, item.getServiceId(), null, PluginType.fromValue(item.getPluginId()), RequestCode.SERVICE_EVALUATION);
                                }
                            });
                        } else {
                            holder.getView(R.id.xwm_evaluate).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_feedback).setVisibility(View.GONE);
                            holder.getView(R.id.xwm_endPart).setVisibility(View.VISIBLE);
                            holder.setText(R.id.xwm_endPart, serviceStatus.getLabel());
                        }
                    }

                } else {
                    // Services that are still active show only their status label.
                    holder.getView(R.id.xwm_evaluate).setVisibility(View.GONE);
                    holder.getView(R.id.xwm_feedback).setVisibility(View.GONE);
                    holder.getView(R.id.xwm_endPart).setVisibility(View.VISIBLE);
                    holder.setText(R.id.xwm_endPart, serviceStatus.getLabel());
                }
            }
        }

        private final String formatPeriod(long start, long end, int status) {
            // The end date is replaced by the "to now" text when the service is trialing and its
            // end is still in the future, or whenever end is earlier than start. Example: start
            // 1000, end 0 gives the start date followed by "~" and the "to now" text.
            boolean isUseNow = ServiceStatus.Trialing.getCode() == status && end > System.currentTimeMillis();
            isUseNow = isUseNow ? true : end < start;
            String from = MoneyFormatter.formatDate(start);
            String to = isUseNow ? getString(R.string.xwm_service_to_now) : MoneyFormatter.formatDate(end);
            String text = from.concat("~").concat(to);
            return text;
        }
    }
}
