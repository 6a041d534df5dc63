/*
 * Shows the customer detail for one merchant dynamic: the customer's profile, one of their
 * transfer listings, one of their siting requests, and the remark. Loading is a strict chain of
 * controller calls, each started from the previous success in updateViewWithSuccessData: user
 * member, then transfer search, then siting search, then remark. The normal view appears only at
 * the end of that chain. Any failure in the chain shows the error view instead. The title bar's
 * custom button opens a reason sheet and then a confirmation dialog before the dynamic is
 * shielded. Tapping any remark row opens the remark editor, and a matching activity result reloads
 * the remark.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.parameter.opportunity.SearchQueryObject;
import com.xw.merchant.protocolbean.service.SearchSitingItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.remark.RemarkData;
import com.xw.merchant.viewdata.search.TransferItemData;
import com.xw.merchant.viewdata.user.UserMemberData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.xw.base.ui.titlebar.TitleBar2;

/**
 * 商户动态-客户详情
 */
public class DynamicCustomerDetailFragment extends BaseViewFragment implements View.OnClickListener {

    /** 上下文 */
    private Activity activity = null;

    /** 头像 */
    @ViewInject(R.id.iv_head)     private CircleImageView avatarImage;
    /** 名字 */
    @ViewInject(R.id.tv_name)     private TextView nameText;
    /** 会员 */
    @ViewInject(R.id.iv_member)   private ImageView memberBadge;
    /** 求转 */
    @ViewInject(R.id.ll_publish_transfer)      private LinearLayout publishTransferLayout;
    /**
     * Holds at most one inflated card, because addTransferItem clears it first. transferMore is
     * shown only when the search returned more than one item.
     */
    @ViewInject(R.id.ll_publish_transfer_list) private LinearLayout publishTransferList;
    @ViewInject(R.id.tv_transfer_more) private TextView transferMore;
    /** 求铺 */
    @ViewInject(R.id.ll_publish_siting)        private LinearLayout publishSitingLayout;
    /**
     * Same single-card rule as the transfer list. sitingMore is shown only when more than one
     * siting item came back.
     */
    @ViewInject(R.id.ll_publish_siting_list)   private LinearLayout publishSitingList;
    @ViewInject(R.id.tv_siting_more) private TextView sitingMore;
    /** 备注 */
    @ViewInject(R.id.ll_remark)                  private LinearLayout remarkLayout;
    /**
     * The name and content rows show an existing remark. The setting row replaces them when there
     * is none. All three rows open the same remark editor in onClick.
     */
    @ViewInject(R.id.tv_remark_name)             private LeftLabelTextView remarkNameView;
    @ViewInject(R.id.tv_remark_content)          private LeftLabelTextView remarkContentView;
    @ViewInject(R.id.tv_remark_setting)          private LeftLabelTextView remarkSettingView;

    /** 手机号 */
    @ViewInject(R.id.tv_phone)  private TextView phoneText;
    /** 呼叫按钮 */
    @ViewInject(R.id.btn_callphone) private CallPhoneButton callPhoneButton;

    /** parentTag */
    private String parentTag = "NewMainFragment";
    /** 城市id */
    private int cityId = 0;
    /** 动态id */
    private String dynamicId;
    /** 动态状态 */
    private int status;
    /** 求租/求转 -- 行业筛选条件 */
    private SearchQueryObject queryObject;
    /** 备注名 */
    private String remarkName;
    /** 备注内容 */
    private String remarkContent;

    /** 屏蔽原因选中的item */
    private DialogItem selectedShieldItem;
    /** 屏蔽对话框 */
    private ActionSheetDialog shieldDialog;
    /** 屏蔽提示对话框 */
    private AlertDialog2 shieldHintDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view is built, so dynamicId is already set when initDialogs copies
        // it into the search query. With no bundle, dynamicId stays null and status stays 0.
        Bundle bundle = getActivityParamBundle();
        if(bundle != null) {
            dynamicId = bundle.getString(BundleKeys.DYNAMIC_ID);
            status = bundle.getInt("status");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_dynamic_customer_detail, null);
        // bindViews must run first, because it assigns activity, which the dialog factory calls
        // need. initDialogs must precede bindListeners, because listeners are attached to the
        // dialogs it creates.
        bindViews(view);
        initDialogs();
        bindListeners();
        return view;
    }

    private void bindViews(View view) {
        ViewUtils.inject(this,view);
        activity = getActivity();
        remarkNameView.getContentTextView().setSingleLine();
        // TruncateAt.valueOf("END") resolves to TruncateAt.END, so a long remark name stays on one
        // line with a trailing ellipsis.
        remarkNameView.getContentTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // Remark content may wrap to five lines before it is ellipsized.
        remarkContentView.getContentTextView().setMaxLines(5);
        remarkContentView.getContentTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    private void initDialogs() {
        // One query object serves both the transfer and the siting search. Its keyword is the
        // dynamic id, and cityId is the field's initial 0 since nothing here reassigns it.
        queryObject = new SearchQueryObject();

        queryObject.setKeyword(dynamicId);
        queryObject.setCityId(cityId);
        queryObject.setOrderBy(1);
        queryObject.setOnlyMobile(true);

        styleLeftLabel(remarkNameView);
        styleLeftLabel(remarkContentView);
        styleLeftLabel(remarkSettingView);

        // styleLeftLabel hides every separator, so the line is turned back on afterwards for the
        // name row only.
        remarkNameView.setSeparateLineVisibility(true);

        // 屏蔽原因
        shieldDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(activity,true);
        shieldDialog.setChoiceMode(true, false);
        shieldDialog.setCancelVisible(false);
        shieldDialog.setOutsideCancelable(false);
        shieldDialog.setTitle("请选择屏蔽原因");
        // The reason names in buildShieldReasons are the strings later sent to the shield call, so
        // renaming an item changes what is submitted.
        shieldDialog.setItems(buildShieldReasons());

        // 屏蔽提示
        shieldHintDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
        shieldHintDialog.setMessage(getString(R.string.xwm_customer_shiled_hint));
    }

    private List<DialogItem> buildShieldReasons() {
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem("不合适/无意向", 0));
        items.add(new DialogItem("虚假信息", 1));
        items.add(new DialogItem("已成交（转出/找到）", 2));
        return items;
    }

    /**
     * Applies the same gray label, white background and right arrow to each remark row. It also
     * hides the separator and triangle, which callers may re-enable.
     */
    private void styleLeftLabel(LeftLabelTextView labelTextView) {
        labelTextView.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        labelTextView.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        labelTextView.setBackgroundColor(getResources().getColor(R.color.xw_white));
        labelTextView.setSeparateLineVisibility(false);
        labelTextView.setTriangleVisibility(false);
        labelTextView.setGotoArrowVisivility(true);
        labelTextView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    private void bindListeners() {
        sitingMore.setOnClickListener(this);
        transferMore.setOnClickListener(this);

        remarkNameView.setOnClickListener(this);
        remarkContentView.setOnClickListener(this);
        remarkSettingView.setOnClickListener(this);

        // Picking a reason only records it and asks for confirmation. The recorded item is also
        // passed to showWithSelected, so reopening the sheet preselects the last choice.
        shieldDialog.setOnItemSelectedListener(new ActionSheetListener() {
            @Override
            public void onItemSelected(DialogInterface dialog, int whichButton,
                          long itemId, DialogItem item) {
                selectedShieldItem = item;

                shieldHintDialog.show();
            }
        });

        shieldHintDialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int button) {
                // BUTTON_NEGATIVE is treated as confirm. Any other button just closes the hint without
                // shielding.
                if(DialogInterface.BUTTON_NEGATIVE == button) {
                    showLoadingDialog();
                    // selectedShieldItem is always set here, because this dialog is shown only
                    // from the item-selected callback above. The outcome arrives as
                    // MerchantDynamic_Shield in the update callbacks.
                    DynamicController.getInstance().shield(dynamicId, selectedShieldItem.name);
                }
            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_details));
        // A custom right button. Its clicks reach onTitleBarNavigationButtonClick with position
        // BUTTON_CUSTOM.
        titleBar.rightButton = new TitleBarButton(TitleBarButton.BUTTON_CUSTOM);
        titleBar.rightButton.iconResId = R.drawable.xwm_ic_shield;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        boolean result = true;
        // The custom button is consumed here by returning true. Every other position keeps the
        // base class behaviour.
        if(position == TitleBarButton.BUTTON_CUSTOM) {
            shieldDialog.showWithSelected(selectedShieldItem);
        } else {
            result  = super.onTitleBarNavigationButtonClick(v, position);
        }
        return result;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object obj) {
        // First link of the load chain. The remaining requests are issued from
        // updateViewWithSuccessData.
        AccountController.getInstance().getUserMember(dynamicId);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Without these registrations, the success and failure callbacks below would never receive
        // these action codes.
        super.registerControllerAction(AccountController.getInstance(), ActionCode.User_Get_UserMember);
        super.registerControllerAction(DynamicController.getInstance(),
                ActionCode.MerchantDynamic_GetRemark,
                ActionCode.MerchantDynamic_Shield);
        super.registerControllerAction(BrandSearchController.getInstance(),
                ActionCode.Search_Transfer,
                ActionCode.Search_Siting);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction ctrAction, ActionType action, ResponseData result, Bundle inputData) {
        // Each success fires the next request: member, then transfer search, then siting search,
        // then remark. Because of this, the screen never shows partial data as normal.
        if(ActionCode.User_Get_UserMember.matches(action)) {
            bindUserMember((UserMemberData) result);
            /** 查询用户正在发布的求租/求转 */
            BrandSearchController.getInstance().searchTransfer(queryObject.toJSONObject());
        } else if(ActionCode.Search_Transfer.matches(action)) {
            /** 获取求租/转列表 */
            List list = ((ListResponse) result).getList();
            // Only the first result is drawn. For example, three transfers show the first card
            // plus the "more" link, one transfer shows the card alone, and none hides the whole
            // section.
            if (list != null && list.size() > 0) {
                addTransferItem((TransferItemData) list.get(0));
                transferMore.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
                publishTransferLayout.setVisibility(View.VISIBLE);
            } else {
                publishTransferLayout.setVisibility(View.GONE);
            }
            /** 查询用户正在发布的找铺 */
            BrandSearchController.getInstance().searchSiting(queryObject.toJSONObject());
        } else if(ActionCode.Search_Siting.matches(action)) {
            /** 获取找铺列表 */
            List list = ((ListResponse) result).getList();
            // Same rule as the transfer branch. Either way, the chain continues to the remark
            // request.
            if (list != null && list.size() > 0) {
                addSitingItem((SearchSitingItemBean) list.get(0));
                sitingMore.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
                publishSitingLayout.setVisibility(View.VISIBLE);
            } else {
                publishSitingLayout.setVisibility(View.GONE);
            }
            /** 获取备注 */
            DynamicController.getInstance().getRemark(dynamicId);
        } else if(ActionCode.MerchantDynamic_GetRemark.matches(action)) {
            /** 获取备注 */
            bindRemark((RemarkData) result);
            // Reached at the end of the initial chain, and again when the remark is reloaded after
            // editing.
            showNormalView();
        } else if(ActionCode.MerchantDynamic_Shield.matches(action)) {
            /** 屏蔽 */
            hideLoadingDialog();
            // The loading dialog opened before the shield request is closed on both success and
            // failure.
            showToast("屏蔽成功");
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction ctrAction, ActionType action, ErrorInfo errInfo, Bundle inputData) {
        // A failure anywhere in the load chain stops it and replaces the page with the error view.
        // A shield failure only shows a toast.
        if(ActionCode.User_Get_UserMember.matches(action)) {
            showErrorView(errInfo);
        } else if(ActionCode.MerchantDynamic_GetRemark.matches(action)) {
            showErrorView(errInfo);
        } else if(ActionCode.Search_Transfer.matches(action)) {
            showErrorView(errInfo);
        } else if(ActionCode.Search_Siting.matches(action)) {
            showErrorView(errInfo);
        } else if(ActionCode.MerchantDynamic_Shield.matches(action)) {
            // The loading dialog opened before the shield request is closed here as well.
            hideLoadingDialog();
            showToast(errInfo);
        }
    }

    private void bindUserMember(UserMemberData data) {
        // 头像
        ComponentFactory.getInstance().getImageLoader().displayImage(avatarImage,data.avatar,R.drawable.xwm_ic_avatar_default120);
        // 名字
        nameText.setText(data.name);
        // 电话
        phoneText.setText(data.mobile);
        // The call button gets the name and number even when it is hidden by the visibility rule
        // below.
        callPhoneButton.setContactPhone(data.name, data.mobile);
        // 会员标志
        memberBadge.setVisibility(data.memberStatus == 1 ? View.VISIBLE : View.GONE);
        // 手机的可见性
        if(data.memberStatus == 1 || status == 2) {
            // The phone is visible if the customer is a member or the passed status is 2. For
            // example, memberStatus 0 with status 2 shows it, while memberStatus 0 with status 1
            // hides it.
            phoneText.setVisibility(View.VISIBLE);
            callPhoneButton.setVisibility(View.VISIBLE);
        } else {
            phoneText.setVisibility(View.GONE);
            callPhoneButton.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定备注
     */
    private void bindRemark(RemarkData data) {
        // A remark counts as present if either field is non-empty. For example, name "" with
        // content "x" shows the remark rows and hides the setting entry.
        if(data != null &&
                (!TextUtils.isEmpty(data.name) || !TextUtils.isEmpty(data.content))) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkSettingView.setVisibility(View.GONE);
            // 名字
            remarkNameView.setContentText(data.name);
            // 备注
            remarkContentView.setContentText(data.content);

            remarkName = data.name;
            remarkContent = data.content;

        } else {
            remarkLayout.setVisibility(View.GONE);
            remarkSettingView.setVisibility(View.VISIBLE);
            // Reset to empty strings so that editRemark receives "" rather than the values of an
            // earlier remark.
            remarkName = "";
            remarkContent = "";
        }
    }

    /**求租/转item点击事件**/
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The plain tag tells the two card types apart. The keyed tag R.id.xw_data_item
            // carries the bean that addTransferItem or addSitingItem stored.
            String action = (String) v.getTag();
            if(PluginType.TransferShop.getValue().equals(action)) {
                TransferItemData itemData = (TransferItemData) v.getTag(R.id.xw_data_item);
                BrandSearchController.getInstance().gotoTransferDetail(DynamicCustomerDetailFragment.this, itemData.getId(), 0, 0, RequestCode.ITEM_DETAIL);
            } else if(PluginType.FindShop.getValue().equals(action)) {
                SearchSitingItemBean itemData = (SearchSitingItemBean) v.getTag(R.id.xw_data_item);
                BrandSearchController.getInstance().gotoSitingDetail(DynamicCustomerDetailFragment.this, itemData.getId(), 0, 0, RequestCode.ITEM_DETAIL);
            }
        }
    };

    /**
     * 添加转铺item
     **/
    private void addTransferItem(TransferItemData data) {
        // Clearing first keeps a single card when results arrive again.
        publishTransferList.removeAllViews();
        View item_view = View.inflate(activity, R.layout.xwm_layout_search_transfer_list_item, null);
        ImageView mIVTransferShop = (ImageView) item_view
                .findViewById(R.id.iv_transfershop);
        ImageView mIvRetalMerchant = (ImageView) item_view
                .findViewById(R.id.iv_retal_merchant_label);
        // The merchant label shows only when publisher type equals 2.
        mIvRetalMerchant
                .setVisibility(data.getPublisherType() == 2 ? View.VISIBLE : View.GONE);
        // 是否是新房源
        item_view.findViewById(R.id.mIVIsNew).setVisibility(
                data.isNew() ? View.VISIBLE : View.GONE);
        // A null image URL is passed as "", so the loader falls back to the default drawable.
        ComponentFactory.getInstance().getImageLoader().displayImage(mIVTransferShop,
                data.getImageUrl() != null ? data.getImageUrl() : "",
                R.drawable.xwm_ic_main_transfer_info_default);
        TextView mTVtitle = (TextView) item_view.findViewById(R.id.tv_title);
        mTVtitle.setText(data.getTitle());
        // 行业
        TextView mTVindustry = (TextView) item_view
                .findViewById(R.id.tv_industry);
        mTVindustry.setText(data.getIndustryName());
        // 商圈
        TextView mTVtradeAreaName = (TextView) item_view
                .findViewById(R.id.tv_tradeAreaName);
        /** 商圈不存在，取地址 */
        mTVtradeAreaName
                .setText(TextUtils.isEmpty(data.getTradeAreaName()) ? data.getAddress() : data.getTradeAreaName()
                        + data.getAddress());
        // In the trade-area text above, concatenation binds tighter than the ternary. Trade area
        // "A" with address "B" reads "AB", and an empty trade area gives just "B". The dot is
        // hidden when either industry or address is empty.
        item_view.findViewById(R.id.tv_dot).setVisibility(
                TextUtils.isEmpty(data.getIndustryName())
                        || TextUtils.isEmpty(data.getAddress()) ? View.GONE
                        : View.VISIBLE);
        // 面积
        TextView mTVArea = (TextView) item_view.findViewById(R.id.tv_area);
        // For example, area 50 shows as "50平米".
        mTVArea.setText(data.getArea() + "平米");
        // 租金
        TextView mTVRent = (TextView) item_view.findViewById(R.id.tv_rent);
        // A rent whose string form is "0" shows the negotiable text. Otherwise the formatted
        // amount is followed by the unit text for getRentUnit.
        mTVRent.setText(data.getRent().toString().equals("0") ? getString(R.string.xwm_search_opportunity_rent_negotiable)
                                : MoneyFormatter.format(data.getRent()) + RentUnit.getUnitText(activity, data.getRentUnit()));
        // 时间
        TextView mTVTime = (TextView) item_view.findViewById(R.id.tv_time);
        mTVTime.setText(MoneyFormatter.formatTime(getActivity(), data.getUpdateTime()));

        // The activated state marks a card that the read record, keyed by parentTag and item id,
        // already lists as viewed.
        if (BrandSearchController.getInstance().hasReadRecord(parentTag, new TransferInfoData(data.getId()))) {
            item_view.findViewById(R.id.rl_content).setActivated(true);
        } else {
            item_view.findViewById(R.id.rl_content).setActivated(false);
        }

        // These tags are what itemClickListener reads to choose the detail screen and its id.
        item_view.setTag(PluginType.TransferShop.getValue());
        item_view.setTag(R.id.xw_data_item, data);
        item_view.setOnClickListener(itemClickListener);
        publishTransferList.addView(item_view);
    }

    /**
     * 添加找铺item
     **/
    private void addSitingItem(SearchSitingItemBean data) {
        // Clearing first keeps one siting card, as in addTransferItem.
        publishSitingList.removeAllViews();
        View item_view = View.inflate(activity, R.layout.xwm_layout_search_transfer_list_item, null);
        ImageView mIVTransferShop = (ImageView) item_view
                .findViewById(R.id.iv_transfershop);
        ImageView mIvRetalMerchant = (ImageView) item_view
                .findViewById(R.id.iv_retal_merchant_label);
        // Siting cards reuse the transfer layout with its image and label hidden. The "new" badge
        // is driven by isHasCharged instead of isNew.
        mIvRetalMerchant.setVisibility(View.GONE);
        mIVTransferShop.setVisibility(View.GONE);
        // 是否是新房源
        item_view.findViewById(R.id.mIVIsNew).setVisibility(
                data.isHasCharged() ? View.VISIBLE : View.GONE);
        TextView mTVtitle = (TextView) item_view.findViewById(R.id.tv_title);
        mTVtitle.setText(data.getTitle());
        // 行业
        TextView mTVindustry = (TextView) item_view
                .findViewById(R.id.tv_industry);
        // On siting cards, the view named industry shows the first district name. An empty or null
        // list falls back to the unknown text.
        if (data.getDistrictName() != null && data.getDistrictName().size() > 0) {
            mTVindustry.setText(data.getDistrictName().get(0));
        } else {
            mTVindustry.setText(getString(R.string.xwm_unknow));
        }
        // 商圈
        TextView mTVtradeAreaName = (TextView) item_view
                .findViewById(R.id.tv_tradeAreaName);
        // On siting cards, the view named trade area shows the industry name, or the unknown text
        // when it is null.
        if (data.getIndustryName() != null) {
            mTVtradeAreaName.setText(data.getIndustryName());
        } else {
            mTVtradeAreaName.setText(getString(R.string.xwm_unknow));
        }

        // 面积
        TextView mTVArea = (TextView) item_view.findViewById(R.id.tv_area);
        // For example, min 20 and max 80 give "20-80平米".
        mTVArea.setText(data.getMinArea() + "-" + data.getMaxArea() + "平米");
        // 租金
        TextView mTVRent = (TextView) item_view.findViewById(R.id.tv_rent);
        // Only a zero max rent counts as negotiable. Otherwise the text is a range, so min 1000
        // and max 2000 give "1000-2000" plus the unit text for getRentMeasure.
        mTVRent.setText(
                data.getMaxRentFixed().compareTo(new BigDecimal(0)) == 0 ?
                        getString(R.string.xwm_search_opportunity_rent_negotiable):
                        data.getMinRentFixed() + "-"
                                + data.getMaxRentFixed()
                                + RentUnit.getUnitText(getActivity(),
                                data.getRentMeasure()));
        // 时间
        TextView mTVTime = (TextView) item_view.findViewById(R.id.tv_time);
        mTVTime.setText(MoneyFormatter.formatTime(getActivity(), data.getUpdateTime()));

        // Read state is looked up the same way as for transfer cards, by parentTag and item id.
        if (BrandSearchController.getInstance().hasReadRecord(parentTag, new TransferInfoData(data.getId()))) {
            item_view.findViewById(R.id.rl_content).setActivated(true);
        } else {
            item_view.findViewById(R.id.rl_content).setActivated(false);
        }
        item_view.setTag(PluginType.FindShop.getValue());
        item_view.setTag(R.id.xw_data_item, data);
        item_view.setOnClickListener(itemClickListener);
        publishSitingList.addView(item_view);
    }

    @Override
    public void onClick(View v) {
        // The "more" links open the full list for this dynamic, with the plugin value selecting
        // siting or transfer.
        if(v == sitingMore) {
            DynamicController.getInstance().openMoreList(activity, dynamicId, PluginType.FindShop.getValue());
        } else if(v == transferMore) {
            DynamicController.getInstance().openMoreList(activity, dynamicId, PluginType.TransferShop.getValue());
        } else if(v == remarkContentView || v == remarkNameView || v == remarkSettingView) {
            // Passes the last bound remark (or "" when none) so the editor opens prefilled. The
            // result returns through onActivityResult.
            DynamicController.getInstance().editRemark(this, dynamicId, remarkContent, remarkName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved remark (REMARK_RESULT for REMARK_REQUEST) triggers a reload. The reload
        // reuses the GetRemark branch, which rebinds the rows.
        if(requestCode == RequestCode.REMARK_REQUEST && resultCode == RequestCode.REMARK_RESULT) {
            showLoadingDialog();
            DynamicController.getInstance().getRemark(dynamicId);
        }
    }
}
