/*
 * Shows one pull-to-refresh list of short-message templates loaded through
 * CustomerMessageController. The pageType argument, 0 or 1, sets smsType to pageType + 1. Every
 * list request is tagged smsType * 100 + searchType, and a success response is applied only when
 * its bundle carries the same tag, so two instances sharing one controller action each keep their
 * own data. Confirming the type filter rebuilds the category list and reloads. Tapping a row opens
 * a reused dialog, and its negative button returns the template text to the host activity,
 * finishes it and reports the use.
 */
package com.xw.merchant.view.shortmessage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.protocolbean.sms.SmsTemplateResponseItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.filter.TypeFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷短信-短信模版
 */
public class ShortMessageTemplateListFragment extends BaseViewFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The host activity, used as the context for the adapter, filter and dialog, and as the
     * receiver of the chosen template.
     */
    private FragmentActivity mAdvantageActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ShortMessageTemplateListAdapter mAdapter;
    private TypeFilterView mShortMessageTypeFilterViewHolder;
    private AlertDialog2 commonDialog;
    protected TextView xwm_tv_type_filter;
    /**
     * Starts empty and is sent as the keyword with every refresh and load-more request.
     */
    protected String mKeyword = "";
    /**
     * 按类型筛选时选中的类型ID
     */
    private List<Integer> category = new ArrayList<>();
    /**
     * Sent unchanged as the sort order with every request.
     */
    private int orderBy = 2;
    /**
     * The row last tapped, kept so the dialog listener can read it once the user answers.
     */
    private SmsTemplateResponseItem item;
    /**
     * Page 0 gives 1 and page 1 gives 2. It is used both as the request type and as the hundreds
     * digit of the request tag.
     */
    private int smsType;
    protected int pageType;


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_short_message_templete, null);
        Bundle bundle = getArguments();
        // Relies on the arguments set by newInstance. If the key is missing, getInt returns 0,
        // which gives the page-0 behaviour.
        int pageType = bundle.getInt("pageType");
        this.pageType = pageType;
        this.smsType = pageType + 1;
        getActivityIntent();
        initView(view);
        initListener();
        initData();
        return view;
    }

    protected void initView(View view) {
        mAdvantageActivity = getActivity();
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.xwm_prl);
        xwm_tv_type_filter = (TextView) view.findViewById(R.id.xwm_tv_type_filter);
        // Layout shown in place of the list when there are no rows.
        mPullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        mAdapter = new ShortMessageTemplateListAdapter(mAdvantageActivity);
        mPullToRefreshLayout.setAdapter(mAdapter, true);
        mShortMessageTypeFilterViewHolder = new TypeFilterView(mAdvantageActivity, xwm_tv_type_filter);
        mShortMessageTypeFilterViewHolder.setOnConfirmListener(onConfirmListener);
        // Created once here and reused for every row tap, with the confirm text and button
        // listener set a single time.
        commonDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(mAdvantageActivity);
        commonDialog.setMessage(getString(R.string.xwm_short_message_template_use_hint));
        commonDialog.setButtonListener(listener);
    }

    protected void initListener() {
        mPullToRefreshLayout.setOnItemClickListener(this);
    }

    protected void initData() {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object param) {
        // Starts the first load as soon as the view is ready.
        pullToRefresh();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to the template-list action so both update callbacks below receive its
        // results.
        registerControllerAction(CustomerMessageController.getInstance(), ActionCode.SMS_Template_list);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.SMS_Template_list.equals(actionType)) {
            // Example: page 1 has smsType 2 and searchType 0, so it accepts only responses tagged
            // 200, while page 0 accepts 100. A missing bundle or a different tag leaves the list
            // unchanged.
            if (bundle != null && bundle.getInt("search_type") == smsType * 100 + searchType) {
                ListResponse listResponse = (ListResponse) responseData;
                if (listResponse != null) {
                    mAdapter.setData(listResponse);
                    hideLoadingDialog();
                    showNormalView();
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        // Unlike the success path, this checks only the action and not the search_type tag.
        if (ActionCode.SMS_Template_list.equals(actionType)) {
            hideLoadingDialog();
            mAdapter.setError(errorInfo);
        }
    }

    public void pullToRefresh() {
        // Guards calls that arrive before initView has built the layout.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the filter popup if it is showing and consumes the press. Otherwise
        // the base handling applies.
        if (mShortMessageTypeFilterViewHolder.dismissIfShowing()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private TypeFilterView.TypeFilterConfirmListener onConfirmListener = new TypeFilterView.TypeFilterConfirmListener() {

        @Override
        public void onConfirm(List<TypeFilterView.TypeFilterItem> selectedItems) {
            // Cleared first, so confirming with nothing selected sends an empty category list. The
            // reload then uses the new filter.
            category.clear();
            if (selectedItems != null && selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    TypeFilterView.TypeFilterItem item = selectedItems.get(i);
                    category.add(item.id);
                }
            }
            pullToRefresh();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the adapter index. The item is stored before the dialog opens so
        // the dialog listener can read it.
        item = null;
        item = mAdapter.getItem((int) id);
        commonDialog.show();
    }

    /**
     * Starts at 0 and is never changed here. It goes into the request tag, and the value 1 selects
     * the type-label branch in bindView.
     */
    protected int searchType = 0;

    private class ShortMessageTemplateListAdapter extends BaseListAdapter<SmsTemplateResponseItem> {
        public ShortMessageTemplateListAdapter(Context context) {
            super(context, R.layout.xwm_layout_short_message_template_item);
        }

        @Override
        public void onRefresh() {
            // Uses the same tag formula that updateViewWithSuccessData checks, so only this
            // instance's responses are applied.
            CustomerMessageController.getInstance().refreshSmsTemplateList(mKeyword, category, smsType,
                    orderBy, smsType * 100 + searchType);
        }

        @Override
        public void onLoadMore() {
            // Same tag as onRefresh, so later pages pass the same filter.
            CustomerMessageController.getInstance().loadMoreSmsTemplateList(mKeyword, category, smsType,
                    orderBy, smsType * 100 + searchType);
        }

        @Override
        public void bindView(ViewHolder view, SmsTemplateResponseItem data) {
            ExpandableTextView contentExpandTextView = (ExpandableTextView) view.getView(R.id.xwm_etv_content);
            contentExpandTextView.setContentText(data.getContent());

            // The use-count row shows only on page 1. A count above 100000 is replaced by a hint
            // string, while 250 is shown as "250".
            view.getView(R.id.xwm_ll_use_times).setVisibility(pageType == 1 ? View.VISIBLE : View.GONE);
            view.setText(R.id.xwm_tv_times, data.getUseTime() > 100000L ?
                    getString(R.string.xwm_short_message_template_use_time_hint) : data.getUseTime() + "");
            TextView tv_sms_type = (TextView) view.getView(R.id.xwm_tv_short_message_type);
            View ver_line = view.getView(R.id.xwm_ver_line);
            // With searchType 1, each row is labelled by list. Type 1 gets a full-width label with
            // the count hidden, and type 2 gets a label followed by the use count.
            if (1 == searchType) {
                view.getView(R.id.xwm_ll_use_times).setVisibility(View.VISIBLE);
                tv_sms_type.setVisibility(View.VISIBLE);
                if (ShortMessageTemplateListFragment.this.smsType == 1) {
                    tv_sms_type.setText(R.string.xwm_manage_favorite_short_message_title);
                    tv_sms_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_short_message_add_favorites, 0, 0, 0);
                    //"当前短信类型"占满一行
                    ver_line.setVisibility(View.GONE);
                    view.getView(R.id.xwm_tv_times_start).setVisibility(View.GONE);
                    view.getView(R.id.xwm_tv_times).setVisibility(View.GONE);
                    view.getView(R.id.xwm_tv_times_end).setVisibility(View.GONE);
                } else if (ShortMessageTemplateListFragment.this.smsType == 2) {
                    tv_sms_type.setText(R.string.xwm_short_message_templeate);
                    tv_sms_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_short_message_cheats, 0, 0, 0);
                    ver_line.setVisibility(View.VISIBLE);
                    view.getView(R.id.xwm_tv_times_start).setVisibility(View.VISIBLE);
                    view.getView(R.id.xwm_tv_times).setVisibility(View.VISIBLE);
                    view.getView(R.id.xwm_tv_times_end).setVisibility(View.VISIBLE);
                }
            } else {
                // Any other searchType, including the current 0, hides the type label and its
                // divider.
                tv_sms_type.setVisibility(View.GONE);
                ver_line.setVisibility(View.GONE);
            }
        }
    }

    private DialogButtonListener listener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int whichButton) {
            // Negative is the "use" action: the intent carries the template content and pageType
            // back as RESULT_OK, the activity finishes, and the template id is then reported as
            // used. Positive does nothing here.
            switch (whichButton) {
                case DialogInterface.BUTTON_NEGATIVE:
                    if (item != null) {
                        String content = item.getContent();
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        intent.putExtra("pageType", pageType);
                        mAdvantageActivity.setResult(Activity.RESULT_OK, intent);
                        finishActivity();
                        CustomerMessageController.getInstance().useSmsTemplate(item.getId());
                    }
                    Logger.error("dev", "templateDelete :" + item);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    break;
            }
        }
    };

    /**
     * Keeps pageType in the fragment arguments, where onCreateContentView reads it back, including
     * after the fragment is recreated.
     */
    public static ShortMessageTemplateListFragment newInstance(int pageType) {
        ShortMessageTemplateListFragment fragment = new ShortMessageTemplateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
