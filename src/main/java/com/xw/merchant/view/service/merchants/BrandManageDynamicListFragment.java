package com.xw.merchant.view.service.merchants;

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
import com.xw.base.ui.titlebar.TitleBarConfig;
import com.xw.common.adapter.PullListAdapter;
import com.xw.common.constant.CommonConstants;
import com.xw.common.util.CommonUtils;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.OnDialogButtonClickListener;
import com.xw.common.widget.dialog.TitleDialog;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MerchantsController;
import com.xw.merchant.controller.PublishController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.protocolbean.league.LeagueListParam;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.dynamic.DynamicItem;
import com.xw.merchant.viewdata.intention.ContactInfo;
import com.xw.merchant.viewdata.intention.IntentionItem;
import com.xw.merchant.widget.popup.ContactPopup;

import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 品牌动态列表
 */
public class BrandManageDynamicListFragment extends BaseViewFragment implements
        OnDialogButtonClickListener {

    private FragmentActivity activity;
    private PullToRefreshLayout listLayout;
    private PullListAdapter adapter;
    private ConfirmDialog callDialog;
    private IntentionItem selectedIntention;
    private ContactPopup contactPopup;
    private int brandInfoId;
    private String listType;
    private TitleDialog openServiceDialog;
    private ConfirmDialog publishDialog;

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(
                MerchantsController.getInstance(),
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
            // Each response is applied only when its action matches the list type this screen was
            // opened with.
            if ("list_type_dynamic".equals(listType)) {
                DynamicItem itemMore_dynamic =
                        new DynamicItem();
                itemMore_dynamic.setMoreItem(true);
                appendItem(responseData, itemMore_dynamic);
            }
        } else if (ActionCode.League_List
                .matches(actionType)) {
            if ("list_type_intention".equals(listType)) {
                // The league list result is also tagged, so only responses requested with the
                // intention tag fill this list.
                if (reserve != null && "list_type_intention".equals(reserve.getString("tag"))) {
                    IntentionItem itemMore_interested =
                            new IntentionItem();
                    itemMore_interested.setMoreItem(true);
                    appendItem(responseData, itemMore_interested);
                }
            }
        } else if (ActionCode.Merchants_Delete.matches(actionType)) {
            loadData();
        } else if (ActionCode.Merchants_Receive
                .matches(actionType)) {
            loadData();
        } else if (ActionCode.League_Contact
                .equals(actionType) && "IntentionDynamicListFragment".equals(reserve.getString("tag"))) {
            if ("list_type_intention".equals(listType)) {
                showNormalView();
                ContactInfo contact = (ContactInfo) responseData;
                // A check has three outcomes. With a service, the phone is shown directly. With
                // views left, a popup shows the remaining count. With none left, the user is
                // offered the service.
                if (contact.isPublished()) {
                    if (contact.hasService()) {
                        // The dial dialog is built lazily and shared with the popup path; the
                        // message is refreshed on every show.
                        if (callDialog == null) {
                            callDialog =
                                    ComponentFactory.getInstance().getDialogFactory()
                                            .createConfirmDialog(getActivity());
                            callDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                            callDialog.setOnButtonClickListener(BrandManageDynamicListFragment.this);
                        }
                        String message = selectedIntention.getName().concat(" ")
                                .concat(selectedIntention.getPhone());
                        callDialog.setMessage(message);
                        callDialog.show();

                        // The contact is marked as soon as the dial dialog opens, not when the
                        // call is actually placed.
                        LeagueController.getInstance().markContacted(brandInfoId,
                                selectedIntention.getId());
                    } else if (contact.getRemainingCount() > 0) {
                        if (contactPopup == null) {
                            contactPopup = new ContactPopup(getActivity());
                            contactPopup.setOnPopupClickListener(new ContactPopup.OnPopupClickListener() {
                                @Override
                                public void onOpenService() {
                                    ServiceController.getInstance().openServicePurchase(
                                            BrandManageDynamicListFragment.this,
                                            brandInfoId, CommonConstants.REQUEST_CODE_OPEN_SERVICE);
                                }

                                @Override
                                public void onViewPhone() {
                                    if (callDialog == null) {
                                        callDialog = ComponentFactory.getInstance().getDialogFactory()
                                                .createConfirmDialog(getActivity());
                                        callDialog
                                                .setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                                        callDialog
                                                .setOnButtonClickListener(BrandManageDynamicListFragment.this);
                                    }
                                    String message = selectedIntention.getName().concat(" ")
                                            .concat(selectedIntention.getPhone());
                                    callDialog.setMessage(message);
                                    callDialog.show();

                                    LeagueController.getInstance().markContacted(brandInfoId,
                                            selectedIntention.getId());
                                }
                            });
                        }
                        // The popup is reused, so the remaining count is reset before every show.
                        contactPopup.setRemainingCount(contact.getRemainingCount());
                        contactPopup.show();
                    } else {
                        if (openServiceDialog == null) {
                            openServiceDialog = ComponentFactory.getInstance().getDialogFactory()
                                    .createTitleDialog(getActivity());
                            openServiceDialog.setTitle("您的查看号码次数已用完");
                            openServiceDialog.setMessage("开通服务无限次查看");
                            openServiceDialog.setButtons(getString(R.string.xwm_cancel), "立即开通");
                            openServiceDialog.setOnButtonClickListener(BrandManageDynamicListFragment.this);
                        }
                        openServiceDialog.show();
                    }
                } else {
                    // An unpublished account is asked to publish first, and the contact details
                    // are not revealed.
                    if (publishDialog == null) {
                        publishDialog =
                                ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
                        publishDialog.setMessage("请先发布您的招商信息");
                        publishDialog.setButtons(
                                getResources().getString(R.string.xw_cancel),
                                "发布招商");
                        publishDialog.setOnButtonClickListener(BrandManageDynamicListFragment.this);
                    }
                    publishDialog.show();
                }
            }


        }
    }

    @Override
    public TitleBarConfig onCreateTitleBar() {
        TitleBarConfig titleBar =
                ComponentFactory.getInstance().getTitleBarFactory().createDefault(getActivity());
        titleBar.setTitle(getResources().getString(R.string.xwm_consumption_dynamics));
        return titleBar;
    }

    // 最多显示5条，超出时在末尾追加“更多”项
    private void appendItem(ResponseData responseData,
                            ResponseData itemMore) {
        showNormalView();
        ListResponse limitLinkedList = (ListResponse) responseData;
        // Paging is turned off because this screen shows only a short preview.
        limitLinkedList.setHasMore(false);
        List list = limitLinkedList.getList();
        // Example: with 8 items the list becomes the first 5 plus the "more" item.
        if (list != null && list.size() > 5) {
            // This is a view backed by the original list, so adding to it also inserts into that
            // list.
            List<ResponseData> subList = list.subList(0, 5);
            subList.add(itemMore);
            limitLinkedList.setList(subList);
            adapter.setData(limitLinkedList);
        } else {
            // With 5 items or fewer returned, "more" is still appended if the server total is
            // above 5. For example, 3 items out of a total of 12 show as 4 rows.
            if (limitLinkedList.getTotalCount() > 5) {
                list.add(itemMore);
                limitLinkedList.setList(list);
            }
            adapter.setData(limitLinkedList);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle reserve) {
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
        loadData();
    }

    private void loadData() {
        // listType comes from the launch bundle; a switch on a null string throws, so the bundle
        // must supply it.
        switch (listType) {
            case "list_type_dynamic":
                MerchantsController.getInstance().loadLatestDynamics(brandInfoId);
                break;
            case "list_type_intention":
                LeagueListParam param = new LeagueListParam();
                LeagueController.getInstance().loadLeagueList(param.getParams(), "list_type_intention");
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
        // Only pull-to-refresh is enabled; onLoadMore is empty in both adapters.
        listLayout.setPullEnabled(true, false);
        listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        listLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
    }

    private void setupAdapter() {
        switch (listType) {
            case "list_type_dynamic":

                // The adapter choice follows listType, and an unrecognised type leaves the adapter
                // null.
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

    class DynamicListAdapter extends PullListAdapter<DynamicItem> {

        public DynamicListAdapter(Context context) {
            super(context, R.layout.xwm_layout_merchants_dynamic_item);
        }

        /**
         * There are two row types: 0 is the trailing "more" item and 1 is a normal entry.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public void onRefresh() {
            MerchantsController.getInstance().loadLatestDynamics(brandInfoId);
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public int getItemViewType(int position) {
            DynamicItem item =
                    (DynamicItem) getItems().get(position);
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
                // The row type is stored on the view so a recycled view can be checked against the
                // type it will now show.
                holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
            } else {
                // When the recycled view's type differs, a fresh view is inflated so the wrong
                // layout is not bound.
                if (((Integer) convertView.getTag(R.string.xwm_tag)) != getItemViewType(position)) {
                    holder = getViewHolder(position, null, parent);
                    holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
                } else {
                    holder = getViewHolder(position, convertView, parent);
                }
            }

            bindView(holder,
                    (DynamicItem) getItem(position));

            return holder.getConvertView();
        }

        @Override
        public void bindView(ViewHolder holder, DynamicItem item) {
            // Every row is tagged, including "more" rows, so the item click listener can tell them
            // apart.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            if (!item.isMoreItem()) {
                holder.getConvertView().setTag(R.id.xw_data_item, item);

                ImageView iv_header = (ImageView) holder.getView(R.id.iv_avatar);
                ComponentFactory.getInstance().getImageLoader()
                        .displayImage(iv_header,
                                item.getAvatarUrl(),
                                R.drawable.xw_ic_avatar_default);

                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_time, CommonUtils
                        .formatTime(activity, item.getTime()));
            }
        }


        /**
         * The layout is chosen per row, and the "more" item uses its own layout.
         */
        @Override
        protected int getLayoutId(int position) {
            super.getLayoutId(position);
            if (((DynamicItem) getItem(position)).isMoreItem()) {
                return R.layout.xwm_frag_merchants_intention_dynamic_more;
            } else {
                return R.layout.xwm_layout_merchants_dynamic_item;
            }
        }
    }

    class IntentionListAdapter extends PullListAdapter<IntentionItem> {


        public IntentionListAdapter(Context context) {
            super(context, R.layout.xwm_frag_brand_intention_list_item);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public void onRefresh() {
            LeagueController.getInstance().loadLeagueList(new LeagueListParam().getParams(), "list_type_intention");
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public int getItemViewType(int position) {
            IntentionItem item =
                    (IntentionItem) getItems().get(position);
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
                if (((Integer) convertView.getTag(R.string.xwm_tag)) != getItemViewType(position)) {
                    holder = getViewHolder(position, null, parent);
                    holder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
                } else {
                    holder = getViewHolder(position, convertView, parent);
                }
            }

            bindView(holder,
                    (IntentionItem) getItem(position));

            return holder.getConvertView();
        }

        @Override
        public void bindView(ViewHolder holder, IntentionItem item) {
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

                ComponentFactory.getInstance().getImageLoader().displayImage(iv_header,
                        item.getAvatar().getUrl(), R.drawable.xw_ic_avatar_default);

                tv_name.setText(item.getName());
                tv_geo.setText("(" + item.getArea() + ")");
                tv_describe.setText(item.getDescription());
                tv_date.setText(com.xw.base.util.DateUtils
                        .format(item.getDate()));

                // The item is stored on the button so the click handler reads the row's current
                // item and not a stale capture.
                tv_contact.setTag(R.id.xw_data_item, item);
                tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag(R.id.xw_data_item);
                        if (tag instanceof IntentionItem) {
                            selectedIntention =
                                    (IntentionItem) tag;
                            // The item is remembered before the check, because the success
                            // callback reads it to build the dial message.
                            LeagueController.getInstance().checkContact(brandInfoId, "IntentionDynamicListFragment");
                        }
                    }
                });

            }
        }


        @Override
        protected int getLayoutId(int position) {
            super.getLayoutId(position);
            if (((IntentionItem) getItem(position)).isMoreItem()) {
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
                    Object tag = view.getTag(R.id.xw_data_item);
                    // A tag that is not a dynamic item is treated as an intention item. Normal
                    // intention rows do nothing on click, and only "more" opens the full list.
                    if (tag instanceof DynamicItem) {
                        DynamicItem item =
                                (DynamicItem) tag;
                        if (!item.isMoreItem()) {
                            MerchantsController.getInstance().openDynamicDetail(activity, brandInfoId,
                                    item.getDynamicId(), item.getDynamicType());
                        } else {
                            MerchantsController.getInstance().openDynamicList(activity, brandInfoId);
                        }
                    } else {
                        IntentionItem item =
                                (IntentionItem) tag;
                        if (item.isMoreItem()) {
                            LeagueController.getInstance().openIntentionList(BrandManageDynamicListFragment.this,
                                    brandInfoId,CommonConstants.REQUEST_CODE_INTENTION_LIST);
                        }
                    }
                }
            };

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        switch (which) {
            // In these dialogs the negative button is the action button (dial, publish, open
            // service), so it is matched to the dialog that sent it.
            case DialogInterface.BUTTON_NEGATIVE:
                if (dialog == callDialog) {
                    com.xw.base.util.PhoneUtils.dial(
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
