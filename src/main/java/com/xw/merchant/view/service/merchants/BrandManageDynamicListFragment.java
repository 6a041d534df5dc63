/*
 * Shows a short preview of one brand's list: either its latest dynamics or its intention entries,
 * chosen by the list_type string in the launch bundle. loadData asks the matching controller for
 * data, and the reply comes back through updateViewWithSuccessData. There appendItem cuts the list
 * to five rows and adds a marker row that opens the full list. Tapping an intention's contact
 * button stores that entry in selectedIntention and requests contact info. The reply decides
 * whether to show a dial dialog, a remaining-views popup, an open-service dialog or a publish
 * prompt. The fragment is the button listener for all three dialogs and tells them apart by
 * reference.
 */
package com.xw.merchant.view.service.merchants;

import com.xw.base.util.DateUtil;

import com.xw.base.util.PhoneUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.CommonConstants;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.controller.PublishController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.protocolbean.league.LeagueListParam;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.DynamicListViewData;
import com.xw.merchant.viewdata.league.IntentionContactViewData;
import com.xw.merchant.viewdata.league.IntentionViewData;
import com.xw.merchant.widget.dialog.ViewCountDialog;

import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 品牌动态列表
 */
public class BrandManageDynamicListFragment extends BaseViewFragment implements
        DialogButtonListener {

    /**
     * Cached in onCreate and passed to the adapters and the navigation calls in the item click
     * listener.
     */
    private FragmentActivity activity;
    private PullToRefreshLayout listLayout;
    /**
     * Chosen by listType in setupAdapter; appendItem writes results into it, so the view must be
     * built before any list reply arrives.
     */
    private BaseListAdapter adapter;
    private ConfirmDialog callDialog;
    /**
     * Set when an intention's contact button is tapped. The contact reply, the popup's view-number
     * action and the dial button read it later, so it always refers to the last row tapped.
     */
    private IntentionViewData selectedIntention;
    private ViewCountDialog contactPopup;
    /**
     * Stays 0 if the launch bundle lacks the key.
     */
    private int brandInfoId;
    /**
     * Either "list_type_dynamic" or "list_type_intention"; loadData and setupAdapter both switch
     * on it, so it must be set before the view is created.
     */
    private String listType;
    private AlertDialog2 openServiceDialog;
    private ConfirmDialog publishDialog;

    @Override
    protected void onRegisterControllerActions() {
        // Deletes and receives only trigger a reload; the latest-list reply fills the dynamic
        // adapter.
        registerControllerAction(
                MerchantsDynamicController.getInstance(),
                ActionCode.MerchantsDynamic_LatestList,
                ActionCode.Merchants_Delete, ActionCode.Merchants_Receive);
        registerControllerAction(LeagueController.getInstance(),
                ActionCode.League_List,
                ActionCode.League_Contact);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle reserve) {
        if (ActionCode.MerchantsDynamic_LatestList
                .matches(actionType)) {
            // Ignores dynamic results when this screen shows intentions, so one adapter never
            // receives the other type's items.
            if ("list_type_dynamic".equals(listType)) {
                DynamicListViewData itemMore_dynamic =
                        new DynamicListViewData();
                itemMore_dynamic.setMoreItem(true);
                appendItem(responseData, itemMore_dynamic);
            }
        } else if (ActionCode.League_List
                .matches(actionType)) {
            if ("list_type_intention".equals(listType)) {
                // Accepts only league lists requested with the "list_type_intention" tag, which
                // loadData and IntentionListAdapter.onRefresh both pass.
                if (reserve != null && "list_type_intention".equals(reserve.getString("tag"))) {
                    IntentionViewData itemMore_interested =
                            new IntentionViewData();
                    itemMore_interested.setMoreItem(true);
                    appendItem(responseData, itemMore_interested);
                }
            }
        } else if (ActionCode.Merchants_Delete.matches(actionType)) {
            // Reloads the whole preview, so after a delete the five-row cut and marker are worked
            // out again.
            loadData();
        } else if (ActionCode.Merchants_Receive
                .matches(actionType)) {
            loadData();
        } else if (ActionCode.League_Contact
                .equals(actionType) && "IntentionDynamicListFragment".equals(reserve.getString("tag"))) {
            if ("list_type_intention".equals(listType)) {
                showNormalView();
                IntentionContactViewData contact = (IntentionContactViewData) responseData;
                // Decision order: unpublished brands get the publish prompt; then an active
                // service reveals the number at once; then a remaining count above 0 shows the
                // count popup; a count of 0 or less shows the open-service dialog.
                if (contact.isPublished()) {
                    if (contact.hasService()) {
                        if (callDialog == null) {
                            callDialog =
                                    ComponentFactory.getInstance().getDialogFactory()
                                            .createConfirmDialog(getActivity());
                            callDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                            callDialog.setButtonListener(BrandManageDynamicListFragment.this);
                        }
                        // The dialog text is the name and phone joined by one space, such as "Li
                        // 13800000000".
                        String message = selectedIntention.getName().concat(" ")
                                .concat(selectedIntention.getPhone());
                        callDialog.setMessage(message);
                        callDialog.show();

                        // Logged right after the number is shown, each time it is revealed.
                        LeagueController.getInstance().recordContact(brandInfoId,
                                selectedIntention.getId());
                    } else if (contact.getRemainingCount() > 0) {
                        // Created once; its listener reads selectedIntention when clicked, so a
                        // reused popup acts on the latest row.
                        if (contactPopup == null) {
                            contactPopup = new ViewCountDialog(getActivity());
                            contactPopup.setListener(new ViewCountDialog.ViewCountListener() {
                                @Override
                                public void onOpenService() {
                                    ServiceController.getInstance().openServicePurchase(
                                            BrandManageDynamicListFragment.this,
                                            brandInfoId, CommonConstants.REQUEST_CODE_OPEN_SERVICE);
                                }

                                @Override
                                public void onViewNumber() {
                                    if (callDialog == null) {
                                        callDialog = ComponentFactory.getInstance().getDialogFactory()
                                                .createConfirmDialog(getActivity());
                                        callDialog
                                                .setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                                        callDialog
                                                .setButtonListener(BrandManageDynamicListFragment.this);
                                    }
                                    String message = selectedIntention.getName().concat(" ")
                                            .concat(selectedIntention.getPhone());
                                    callDialog.setMessage(message);
                                    callDialog.show();

                                    LeagueController.getInstance().recordContact(brandInfoId,
                                            selectedIntention.getId());
                                }
                            });
                        }
                        // The count is refreshed on every show, so a reused popup never shows a
                        // stale count.
                        contactPopup.setCount(contact.getRemainingCount());
                        contactPopup.show();
                    } else {
                        if (openServiceDialog == null) {
                            openServiceDialog = ComponentFactory.getInstance().getDialogFactory()
                                    .createAlertDialog(getActivity());
                            openServiceDialog.setTitle("您的查看号码次数已用完");
                            openServiceDialog.setMessage("开通服务无限次查看");
                            openServiceDialog.setButtons(getString(R.string.xwm_cancel), "立即开通");
                            // All three dialogs share this fragment as listener; onButtonClick
                            // compares the dialog reference to pick the action.
                            openServiceDialog.setButtonListener(BrandManageDynamicListFragment.this);
                        }
                        openServiceDialog.show();
                    }
                } else {
                    if (publishDialog == null) {
                        publishDialog =
                                ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
                        publishDialog.setMessage("请先发布您的招商信息");
                        publishDialog.setButtons(
                                getResources().getString(R.string.xw_cancel),
                                "发布招商");
                        publishDialog.setButtonListener(BrandManageDynamicListFragment.this);
                    }
                    publishDialog.show();
                }
            }


        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar =
                ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getResources().getString(R.string.xwm_consumption_dynamics));
        return titleBar;
    }

    // 最多显示5条，超出时在末尾追加“更多”项
    private void appendItem(ResponseData responseData,
                            ResponseData itemMore) {
        // The existing rule in practice: 8 items keep items 0 to 4 plus the marker, 6 rows. With 3
        // items and a total count of 12, the marker goes after the 3. With 5 items and a total of
        // 5, no marker is added.
        showNormalView();
        ListResponse limitLinkedList = (ListResponse) responseData;
        limitLinkedList.setHasMore(false);
        List list = limitLinkedList.getList();
        if (list != null && list.size() > 5) {
            // subList is a view of the backing list, so adding the marker through it also inserts
            // it into that list at index 5.
            List<ResponseData> subList = list.subList(0, 5);
            subList.add(itemMore);
            limitLinkedList.setList(subList);
            adapter.setData(limitLinkedList);
        } else {
            // The else branch covers a page of five or fewer; the total count, not the page size,
            // decides whether more exist on the server.
            if (limitLinkedList.getTotalCount() > 5) {
                list.add(itemMore);
                limitLinkedList.setList(list);
            }
            adapter.setData(limitLinkedList);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle reserve) {
        // Every handled failure replaces the list with the error view and also shows a toast.
        if (ActionCode.MerchantsDynamic_LatestList
                .matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        } else if (ActionCode.League_List
                .matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        } else if (ActionCode.League_Contact
                .equals(actionType) && "IntentionDynamicListFragment".equals(reserve.getString("tag"))) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Without the bundle, brandInfoId stays 0 and listType stays null.
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.KEY_BUNDLE);
            if (bundle != null) {
                brandInfoId = bundle.getInt("brandInfoId");
                listType = bundle.getString("list_type");
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedState) {
        // Loads only once the view exists, so the adapter is set before results arrive.
        loadData();
    }

    private void loadData() {
        switch (listType) {
            case "list_type_dynamic":
                MerchantsDynamicController.getInstance().loadLatestDynamics(brandInfoId);
                break;
            case "list_type_intention":
                LeagueListParam param = new LeagueListParam();
                // This tag is the one checked in the League_List branch; without it the reply
                // would be ignored.
                LeagueController.getInstance().getLeagueList(param.getParams(), "list_type_intention");
                break;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.xwm_frag_merchants_intention_dynamic_list, null);
        initListView(view);
        //初始化Adapter
        setupAdapter();
        setupItemClick();
        return view;
    }

    private void initListView(View view) {
        listLayout = (PullToRefreshLayout) view.findViewById(R.id.list);
        listLayout.setPullEnabled(true, false);
        listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        listLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    /**
     * Builds the adapter that matches listType; the list layout shows it and its onRefresh reloads
     * the same source.
     */
    private void setupAdapter() {
        switch (listType) {
            case "list_type_dynamic":

                adapter = new DynamicListAdapter(activity);
                break;
            case "list_type_intention":

                adapter = new IntentionListAdapter(activity);
                break;
        }
        listLayout.setAdapter(adapter, true);
    }

    private void setupItemClick() {
        listLayout.setOnItemClickListener(itemClickListener);
    }

    /**
     * Uses two row types, 0 for the marker and 1 for a real dynamic, so recycled views keep the
     * layout that getLayoutId picked.
     */
    class DynamicListAdapter extends BaseListAdapter<DynamicListViewData> {

        public DynamicListAdapter(Context context) {
            super(context, R.layout.xwm_layout_merchants_dynamic_item);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public void onRefresh() {
            MerchantsDynamicController.getInstance().loadLatestDynamics(brandInfoId);
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public int getItemViewType(int position) {
            DynamicListViewData item =
                    getData().get(position);
            if (item.isMoreItem()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Each row's type is stored under xwm_tag. When a recycled view has the other type,
            // passing null forces a fresh inflate, so a marker layout is never reused for a real
            // dynamic, or the reverse.
            if (convertView == null) {
                holder = getViewHolder(position, convertView, parent);
                holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
            } else {
                if (((Integer) convertView.getTag(R.string.xwm_tag)) != getItemViewType(position)) {
                    holder = getViewHolder(position, null, parent);
                    holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
                } else {
                    holder = getViewHolder(position, convertView, parent);
                }
            }

            bindView(holder,
                    getItem(position));

            return holder.getConvertView();
        }

        @Override
        public void bindView(ViewHolder holder, DynamicListViewData item) {
            // Tagged on every row, marker included, because itemClickListener reads this tag to
            // route the tap.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            if (!item.isMoreItem()) {
                holder.getConvertView().setTag(R.id.xw_data_item, item);

                ImageView iv_header = (ImageView) holder.getView(R.id.iv_avatar);
                ComponentFactory.getInstance().getImageLoader()
                        .displayImage(iv_header,
                                item.getAvatarUrl(),
                                R.drawable.xw_ic_avatar_default);

                holder.setText(R.id.tv_name, item.getUserName());
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_time, MoneyFormatter
                        .formatTime(activity, item.getTime()));
            }
        }


        @Override
        protected int getLayoutId(int position) {
            super.getLayoutId(position);
            if (getItem(position).isMoreItem()) {
                return R.layout.xwm_frag_merchants_intention_dynamic_more;
            } else {
                return R.layout.xwm_layout_merchants_dynamic_item;
            }
        }
    }

    /**
     * Mirrors DynamicListAdapter with the intention row layout. Real rows act only through their
     * contact button, and a marker row does nothing here.
     */
    class IntentionListAdapter extends BaseListAdapter<IntentionViewData> {


        public IntentionListAdapter(Context context) {
            super(context, R.layout.xwm_frag_brand_intention_list_item);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public void onRefresh() {
            LeagueController.getInstance().getLeagueList(new LeagueListParam().getParams(), "list_type_intention");
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public int getItemViewType(int position) {
            IntentionViewData item =
                    getData().get(position);
            if (item.isMoreItem()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = getViewHolder(position, convertView, parent);
                holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
            } else {
                // Same type check as the dynamic adapter: a view of the other type is not reused,
                // and the row is inflated fresh.
                if (((Integer) convertView.getTag(R.string.xwm_tag)) != getItemViewType(position)) {
                    holder = getViewHolder(position, null, parent);
                    holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
                } else {
                    holder = getViewHolder(position, convertView, parent);
                }
            }

            bindView(holder,
                    getItem(position));

            return holder.getConvertView();
        }

        @Override
        public void bindView(ViewHolder holder, IntentionViewData item) {
            // Tagged on every row, marker included, because itemClickListener reads this tag to
            // route the tap.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            if (!item.isMoreItem()) {
                holder.getConvertView().setTag(R.id.xw_data_item, item);

                CircleImageView iv_header =
                        (CircleImageView) holder.getView(R.id.iv_header);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_geo = (TextView) holder.getView(R.id.tv_geo);
                TextView tv_describe = (TextView) holder.getView(R.id.tv_describe);
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                RoundTextView tv_contact =
                        (RoundTextView) holder.getView(R.id.tv_contact);

                // Calls getAvatar().getUrl() directly, so each real intention row needs an avatar
                // object.
                ComponentFactory.getInstance().getImageLoader().displayImage(iv_header,
                        item.getAvatar().getUrl(), R.drawable.xw_ic_avatar_default);

                tv_name.setText(item.getName());
                tv_geo.setText("(" + item.getArea() + ")");
                tv_describe.setText(item.getDescription());
                tv_date.setText(com.xw.base.util.DateUtil
                        .format(item.getDate()));

                // The item sits on the button's tag, not in a captured variable, so a recycled
                // button always reports the row it is bound to now.
                tv_contact.setTag(R.id.xw_data_item, item);
                tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag(R.id.xw_data_item);
                        if (tag instanceof IntentionViewData) {
                            selectedIntention =
                                    (IntentionViewData) tag;
                            // This tag must match the one checked in the League_Contact branch, or
                            // the reply is ignored.
                            LeagueController.getInstance().getContactInfo(brandInfoId, "IntentionDynamicListFragment");
                        }
                    }
                });

            }
        }


        @Override
        protected int getLayoutId(int position) {
            super.getLayoutId(position);
            if (getItem(position).isMoreItem()) {
                return R.layout.xwm_frag_merchants_intention_dynamic_more;
            } else {
                return R.layout.xwm_frag_brand_intention_list_item;
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Dynamic rows open the detail screen, or the full dynamic list for the
                    // marker. Any other tag is treated as an intention, and only its marker opens
                    // the full intention list.
                    Object tag = view.getTag(R.id.xw_data_item);
                    if (tag instanceof DynamicListViewData) {
                        DynamicListViewData item =
                                (DynamicListViewData) tag;
                        if (!item.isMoreItem()) {
                            MerchantsDynamicController.getInstance().openDynamicDetail(activity, brandInfoId,
                                    item.getId(), item.getDynamicType());
                        } else {
                            MerchantsDynamicController.getInstance().toDynamicList(activity, brandInfoId);
                        }
                    } else {
                        IntentionViewData item =
                                (IntentionViewData) tag;
                        if (item.isMoreItem()) {
                            LeagueController.getInstance().openIntentionList(BrandManageDynamicListFragment.this,
                                    brandInfoId,CommonConstants.REQUEST_CODE_INTENTION_LIST);
                        }
                    }
                }
            };

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // Only BUTTON_NEGATIVE acts. Since all dialogs share this listener, the dialog reference
        // decides between dialling, publishing and opening the service purchase.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (dialog == callDialog) {
                    // Dials the entry that was selected when the contact reply arrived.
                    com.xw.base.util.PhoneUtil.call(
                            getActivity(),
                            selectedIntention.getPhone());
                } else if (dialog == publishDialog) {
                    PublishController.getInstance().startPublish(
                            BrandManageDynamicListFragment.this,
                            1,
                            null, 0);
                } else if (dialog == openServiceDialog) {
                    ServiceController.getInstance().openServicePurchase(
                            BrandManageDynamicListFragment.this,
                            brandInfoId, CommonConstants.REQUEST_CODE_OPEN_SERVICE);
                }
                break;
        }
    }


}
