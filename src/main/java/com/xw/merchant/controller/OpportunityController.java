/*
 * Handles transfer and siting opportunities. This covers detail, update and refresh requests, the
 * account's own lists, authorizations, complaints and searches. It also opens the pages for
 * detail, publishing and editing. Several flows chain two requests through a Then callback.
 * Refresh updates the record and then reloads the detail. A complaint is recorded and then the
 * bought record is updated. Entering one's own opportunity first looks it up. Opening a detail
 * first checks whether the opportunity is the account's own, then asks again without mine. Page
 * choice is made from plugin id, type and flags in openDetailOf and openPublishPage, and the
 * singleton keeps no state.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.ShopCategory;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.opportunity.AccreditInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoContentBean;
import com.xw.merchant.protocolbean.opportunity.PreSalePhone;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.service.SearchSitingItemBean;
import com.xw.merchant.view.mypublish.MyPublishCommonManageFragment;
import com.xw.merchant.view.opportunity.InformationBean;
import com.xw.merchant.view.opportunity.InformationDetailsSitingManagerFragment;
import com.xw.merchant.view.opportunity.InformationDetailsTransferManagerFragment;
import com.xw.merchant.view.opportunity.InformationLeaseEditFragment;
import com.xw.merchant.view.opportunity.InformationPropertyEditFragment;
import com.xw.merchant.view.opportunity.InformationRentEditFragment;
import com.xw.merchant.view.opportunity.InformationRentPublishFragment;
import com.xw.merchant.view.opportunity.InformationSitingEditFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferEditFragment;
import com.xw.merchant.view.opportunity.InformationTransferPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferbaseEditFragment;
import com.xw.merchant.view.opportunity.OpportunitySitingEditHalfFragment;
import com.xw.merchant.view.service.authorization.AccreditListFragment;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsSitingFragment;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsTransferFragment;
import com.xw.merchant.view.service.siting.SitingManageFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.viewdata.accredit.AccreditViewData;
import com.xw.merchant.viewdata.history.HistoryItem;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailData;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailViewData;
import com.xw.merchant.viewdata.opportunity.PreSalePhoneViewData;
import com.xw.merchant.viewdata.transfer.TransferInfoViewData;
import com.xw.merchant.viewdata.search.TransferItemData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller -- 商机：转店（TransferShop，type 1 转让、2 出租）与找店（FindShop）商机（opportunity 记录，
 * 内容既展开在记录上，也整体在 "content" 中）的详情、修改、刷新，我的转店/找店列表，授权（accredit 记录：
 * opportunityId、mobile），申诉（complaint 记录，并改买过的商机 buy 记录的 appealStatus：1 可申诉、3 申诉中），
 * 及发布、修改、详情各页面。tag 只随结果带回，界面据此认领。
 */
public class OpportunityController extends ControllerBase {

    /**
     * Plugin id strings, used both as request filters and to tell siting from transfer in returned
     * records.
     */
    private static final String TRANSFER = PluginType.TransferShop.getValue();
    private static final String SITING = PluginType.FindShop.getValue();

    /** 买过的商机的申诉状态 */
    private static final int APPEALABLE = 1;
    /**
     * Written into appealStatus through appeal(): cancelling a complaint sets 1, and a new
     * complaint sets 3.
     */
    private static final int APPEALING = 3;

    private static final OpportunityController INSTANCE = new OpportunityController();

    public static OpportunityController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 商机信息 ------------------------------ //

    /** 商机详情（他人的转店，结果为 OpportunityDetailViewData）；shopId 只随结果带回 */
    public void getDetail(int opportunityId, int shopId) {
        // shopId goes through echo under SHOP_ID. requestDetail uses the same action and path, but
        // with a different result class and CONTRACT_ID.
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailViewData.class,
                OpportunityInfoBean.class, "id", opportunityId, BundleKeys.SHOP_ID, echo(shopId));
    }

    /** 商机详情（结果为 OpportunityDetailData）；第二个值（合同或来源 id）只随结果带回 */
    public void requestDetail(int opportunityId, int contractOrSourceId) {
        request(ActionCode.Opportunity_Frag_Detail, "opportunity/get", OpportunityDetailData.class,
                OpportunityInfoBean.class, "id", opportunityId, BundleKeys.CONTRACT_ID, echo(contractOrSourceId));
    }

    /** 刷新自己的商机（更新刷新时间）后重新取详情 */
    public void refresh(final int opportunityId) {
        // The update and the follow-up detail both report under Opportunity_Frag_Detail. The
        // detail fetch starts only inside the callback and echoes 0 as its second id.
        requestThen(ActionCode.Opportunity_Frag_Detail, "opportunity/update", null, null, new Then() {
            @Override
            public void done(Object data) {
                requestDetail(opportunityId, 0);
            }
        }, "id", opportunityId, "refreshTime", System.currentTimeMillis(), "mine", true);
    }

    /** 刷新自己的商机（更新刷新时间） */
    public void refreshOpportunity(int opportunityId) {
        request(ActionCode.Opportunity_Refresh, "opportunity/update", null, "id", opportunityId,
                "refreshTime", System.currentTimeMillis(), "mine", true);
    }

    /** 商机信息（结果为 DynamicOpportunityData） */
    public void requestOpportunityInfo(int opportunityId) {
        request(ActionCode.Opportunity_Info, "opportunity/get", DynamicOpportunityData.class, OpportunityInfoBean.class,
                "id", opportunityId);
    }

    /** 修改商机：json 为修改页填好的内容 */
    public void updateOpportunity(int opportunityId, JSONObject content) {
        // The content object is passed twice: its fields go under FIELDS and the whole object
        // under content, giving the record both forms.
        request(ActionCode.Opportunity_Update, "opportunity/update", null, FIELDS, content, "content", content,
                "id", opportunityId, "mine", true);
    }

    /** 售前顾问的电话（配置 preSalePhone：nickname、phone）；opportunityId 只随结果带回 */
    public void requestPreSalePhone(int opportunityId) {
        // config/get is looked up by name. getCustomerCenter reads another entry the same way but
        // keeps only its value field.
        request(ActionCode.Opportunity_getPreSalePhone, "config/get", PreSalePhoneViewData.class, PreSalePhone.class,
                "name", "preSalePhone", "opportunityId", echo(opportunityId));
    }

    /** 在线客服的网址（配置 customerCenter 的 value） */
    public void getCustomerCenter() {
        requestValue(ActionCode.Opportunity_CustomerCenter, "config/get", "value", StringData.class,
                "name", "customerCenter");
    }

    public void gotoCustomerCenter(Activity activity, String url) {
        // A null url is passed on as is, and one starting with http is used directly. Anything
        // else is treated as a name and expanded with AppConfig.buildShareUrl.
        openWeb(activity, "在线客服", url == null || url.startsWith("http") ? url : AppConfig.buildShareUrl(url));
    }

    // ------------------------------ 我的转店、找店 ------------------------------ //

    /** 我的转店（含出租）商机 */
    public void loadTransferList(String tag) {
        // The caller's tag is added under TAG. Each load method and its more partner differ only
        // in the boolean passed to list.
        list(ActionCode.Opportunity_TransferInfoList, "opportunity", false, TransferInfoViewData.class,
                TransferInfoBean.class, "mine", true, "pluginId", TRANSFER, TAG, tag);
    }

    public void loadMoreTransferList(String tag) {
        list(ActionCode.Opportunity_TransferInfoList, "opportunity", true, TransferInfoViewData.class,
                TransferInfoBean.class, "mine", true, "pluginId", TRANSFER, TAG, tag);
    }

    /** 我的找店商机 */
    public void refreshSitingList(String tag) {
        list(ActionCode.Opportunity_SitingInfoList, "opportunity", false, DynamicShopItemData.class,
                SitingInfoBean.class, "mine", true, "pluginId", SITING, TAG, tag);
    }

    public void loadMoreSitingList(String tag) {
        list(ActionCode.Opportunity_SitingInfoList, "opportunity", true, DynamicShopItemData.class,
                SitingInfoBean.class, "mine", true, "pluginId", SITING, TAG, tag);
    }

    /** 进入自己的转店商机：有则打开其管理详情，没有则去发布；source 为来源页（统计用） */
    public void getMyTransferInfo(String source) {
        enterMine(ActionCode.Opportunity_TransferInfoList, TRANSFER, source);
    }

    /** 进入自己的找店商机：有则打开其管理详情，没有则去发布 */
    public void getMySitingInfo(String source) {
        enterMine(ActionCode.Opportunity_SitingInfoList, SITING, source);
    }

    private void enterMine(com.xw.fwcore.interfaces.ActionType failAction, final String pluginId, final String source) {
        // Asks for one record (pageIndex 1, pageSize 1) of the account's opportunities in the
        // given plugin and keeps only the list field. failAction is passed as the action code for
        // this lookup.
        requestThen(failAction, "opportunity/list", "list", java.util.List.class, new Then() {
            @Override
            public void done(Object data) {
                // No screen is passed in, so the page opens from the application context.
                Context context = com.xw.merchant.base.MerchantApplication.getInstance();
                java.util.List<?> mine = (java.util.List<?>) data;
                if (mine != null && !mine.isEmpty()) {
                    // The first row's id is read through intOf, so a missing or non-number id
                    // becomes 0.
                    int id = intOf(((Map<?, ?>) mine.get(0)).get("id"));
                    open(context, SITING.equals(pluginId) ? InformationDetailsSitingManagerFragment.class
                            : InformationDetailsTransferManagerFragment.class, "opportunity_Id", id);
                } else if (SITING.equals(pluginId)) {
                    // The siting and transfer publish pages take the source under different bundle
                    // keys, KEY_FROM and FRAGMENT_SOURCE.
                    open(context, InformationSitingPublishFragment.class, BundleKeys.KEY_FROM, source);
                } else {
                    open(context, InformationTransferPublishFragment.class, BundleKeys.FRAGMENT_SOURCE, source);
                }
            }
        }, "mine", true, "pluginId", pluginId, "pageIndex", 1, "pageSize", 1);
    }

    /** 我的转店管理页：fromType 为来源 */
    public void gotoMyTransfer(Fragment fragment, int fromType, int requestCode) {
        openForResult(fragment, TransferManageFragment.class, requestCode, "from_type", fromType);
    }

    /** 我的找店管理页 */
    public void gotoMySiting(Fragment fragment, int fromType, int requestCode) {
        openForResult(fragment, SitingManageFragment.class, requestCode, "from_type", fromType);
    }

    /** 我的发布（各类发布的列表页）；extras 为附加参数 */
    public static void getMyInformations(Fragment fragment, Bundle extras, int requestCode) {
        // Uses startNormalActivityForResult with a ready Bundle instead of key/value extras.
        INSTANCE.startNormalActivityForResult(fragment, MyPublishCommonManageFragment.class, extras, requestCode);
    }

    public boolean isInHistory(String key, HistoryItem item) {
        // History membership uses the same mark store as the read marks, grouped by key.
        return isMarked(key, item);
    }

    // ------------------------------ 授权 ------------------------------ //

    /** 授权某手机号的账号管理该商机 */
    public void accredit(String mobile, int opportunityId) {
        // Authorizations are identified by the pair of opportunityId and mobile; cancelAccredit
        // deletes using the same pair.
        request(ActionCode.Opportunity_accredit, "accredit/add", null, "opportunityId", opportunityId, "mobile", mobile);
    }

    public void cancelAccredit(String mobile, int opportunityId) {
        request(ActionCode.Opportunity_cancelAccredit, "accredit/delete", null, "opportunityId", opportunityId,
                "mobile", mobile);
    }

    /** 商机的授权列表 */
    public void loadAccreditList(int opportunityId, String tag) {
        list(ActionCode.Opportunity_Accredit_List, "accredit", false, AccreditViewData.class, AccreditInfoBean.class,
                "opportunityId", opportunityId, TAG, tag);
    }

    public void loadMoreAccreditList(int opportunityId, String tag) {
        list(ActionCode.Opportunity_Accredit_List, "accredit", true, AccreditViewData.class, AccreditInfoBean.class,
                "opportunityId", opportunityId, TAG, tag);
    }

    public static void gotoAccreditList(Fragment fragment, int opportunityId, int requestCode) {
        INSTANCE.openForResult(fragment, AccreditListFragment.class, requestCode, "opportunity_Id", opportunityId);
    }

    // ------------------------------ 申诉 ------------------------------ //

    /** 对买过的（或推荐的）商机申诉：记下申诉，买过的记录改为申诉中 */
    public void addComplaint(final int opportunityId, final int reason, final String description) {
        // Runs in two steps: complaint/add first, and only inside its callback the buy record
        // update. That update sets status 3 and the new complaint id, taken from the
        // TryServiceResult value. Both steps use Opportunity_Add_Complaint.
        requestThen(ActionCode.Opportunity_Add_Complaint, "complaint/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object complaintId) {
                request(ActionCode.Opportunity_Add_Complaint, "buy/update", null, "opportunityId", opportunityId,
                        "mine", true, "set", appeal(APPEALING, ((TryServiceResult) complaintId).getValue()));
            }
        }, "opportunityId", opportunityId, "reason", reason, "description", description);
    }

    /** 撤销申诉 */
    public void cancelComplaint(final int opportunityId) {
        // The complaint is deleted by opportunityId with mine. The buy record then goes back to
        // status 1 with appealId 0.
        requestThen(ActionCode.Opportunity_Add_Cancel_Complaint, "complaint/delete", null, null, new Then() {
            @Override
            public void done(Object data) {
                request(ActionCode.Opportunity_Add_Cancel_Complaint, "buy/update", null, "opportunityId", opportunityId,
                        "mine", true, "set", appeal(APPEALABLE, 0));
            }
        }, "opportunityId", opportunityId, "mine", true);
    }

    private static Map<String, Object> appeal(int status, Object appealId) {
        // Builds the set map for buy/update. Both keys are always written, so cancelling also
        // overwrites appealId.
        Map<String, Object> set = new HashMap<String, Object>();
        set.put("appealStatus", status);
        set.put("appealId", appealId);
        return set;
    }

    // ------------------------------ 客户的商机 ------------------------------ //

    /** 按条件搜索转店（SearchQueryObject 的 JSON） */
    public void searchTransfer(JSONObject query) {
        // The query's fields are spread into the request through FIELDS, and pluginId is passed as
        // its own pair beside them.
        list(ActionCode.Search_Transfer, "opportunity", false, TransferItemData.class, HomeTransferInfoItemBean.class,
                FIELDS, query, "pluginId", TRANSFER);
    }

    public void searchTransferMore(JSONObject query) {
        list(ActionCode.Search_Transfer, "opportunity", true, TransferItemData.class, HomeTransferInfoItemBean.class,
                FIELDS, query, "pluginId", TRANSFER);
    }

    public void searchSiting(JSONObject query) {
        // Passes a single row class, SearchSitingItemBean, where the transfer search passes a view
        // data class and a bean class.
        list(ActionCode.Search_Siting, "opportunity", false, SearchSitingItemBean.class, FIELDS, query, "pluginId", SITING);
    }

    public void searchSitingMore(JSONObject query) {
        list(ActionCode.Search_Siting, "opportunity", true, SearchSitingItemBean.class, FIELDS, query, "pluginId", SITING);
    }

    // ------------------------------ 详情页 ------------------------------ //

    /**
     * 打开商机详情：自己的商机打开管理详情，他人的按其类别打开转店或找店详情（selectedOppId 为自己的对应商机，
     * secondaryId 为店铺或来源 id）。requestCode 小于 0 时不等结果。
     */
    private void openDetailOf(final Object from, final int opportunityId, final int selectedOppId, final int secondaryId,
            final int requestCode) {
        // The first request asks for the opportunity with mine set. A non-null record means it is
        // the account's own, and the manager detail opens.
        requestEither("opportunity/get", Map.class, new Then() {
            @Override
            public void done(Object mine) {
                if (mine != null) {
                    // An own record picks the siting manager only when its pluginId equals
                    // FindShop; any other plugin id gets the transfer manager.
                    boolean siting = SITING.equals(((Map<?, ?>) mine).get("pluginId"));
                    show(from, siting ? InformationDetailsSitingManagerFragment.class
                            : InformationDetailsTransferManagerFragment.class, requestCode, "opportunity_Id", opportunityId);
                    return;
                }
                // Otherwise a second request, without mine, fetches the record only to read its
                // plugin id.
                requestEither("opportunity/get", Map.class, new Then() {
                    @Override
                    public void done(Object other) {
                        // A null record, or any plugin other than FindShop, falls through to the
                        // transfer detail page.
                        boolean siting = other != null && SITING.equals(((Map<?, ?>) other).get("pluginId"));
                        if (siting) {
                            // secondaryId goes under SOURCE_ID for siting and under SHOP_ID for
                            // transfer.
                            show(from, InformationDetailsSitingFragment.class, requestCode, "opportunity_Id", opportunityId,
                                    "selectedOppId", selectedOppId, BundleKeys.SOURCE_ID, secondaryId);
                        } else {
                            show(from, InformationDetailsTransferFragment.class, requestCode, "opportunity_Id",
                                    opportunityId, "selectedOppId", selectedOppId, BundleKeys.SHOP_ID, secondaryId);
                        }
                    }
                }, "id", opportunityId);
            }
        }, "id", opportunityId, "mine", true);
    }

    /** 应答到来时页面仍在才打开 */
    private void show(Object from, Class<?> page, int requestCode, Object... extras) {
        // Responses arrive later, so nothing opens once the fragment is detached or the activity
        // is finishing.
        if (from instanceof Fragment && !((Fragment) from).isAdded()
                || from instanceof Activity && ((Activity) from).isFinishing()) {
            return;
        }
        // Example: requestCode 5 from a fragment opens for result, and any negative code opens
        // plainly. A Context that is not an Activity, such as the application, also opens plainly,
        // because it cannot receive a result.
        if (requestCode >= 0 && !(from instanceof Context && !(from instanceof Activity))) {
            openForResult(from, page, requestCode, extras);
        } else {
            open(from, page, extras);
        }
    }

    /** 我发布的转店 / 客户的转店 */
    public void openTransferDetail(Fragment fragment, int opportunityId, int selectedOppId, int shopId, int requestCode) {
        // All three Fragment entry points share openDetailOf, so the record decides between
        // transfer and siting, not the method called.
        openDetailOf(fragment, opportunityId, selectedOppId, shopId, requestCode);
    }

    /** 客户的找店 */
    public void openSitingDetail(Fragment fragment, int opportunityId, int selectedOppId, int sourceId, int requestCode) {
        openDetailOf(fragment, opportunityId, selectedOppId, sourceId, requestCode);
    }

    /** 我发布的商机（转店以外） */
    public void openDetail(Fragment fragment, int opportunityId, int selectedOppId, int sourceId, int requestCode) {
        openDetailOf(fragment, opportunityId, selectedOppId, sourceId, requestCode);
    }

    /** 服务记录中的商机：serviceId 为自己的服务 */
    public void gotoDetail(Activity activity, int opportunityId, int serviceId) {
        // The Activity entry points pass -1, so these pages never open for result; serviceId fills
        // the secondary slot.
        openDetailOf(activity, opportunityId, 0, serviceId, -1);
    }

    /** 推荐给自己商机（opportunityId）的资源；secondaryId 为店铺或来源 id */
    public void openResourceDetail(Activity activity, int resourceId, int secondaryId, int opportunityId) {
        // The resource is what opens; the caller's own opportunity fills the selectedOppId slot.
        openDetailOf(activity, resourceId, opportunityId, secondaryId, -1);
    }

    /** 动态中联系人的商机 */
    public void gotoOpportunityDetail(Activity activity, int opportunityId, int selectedOppId) {
        openDetailOf(activity, opportunityId, selectedOppId, 0, -1);
    }

    // ------------------------------ 发布、修改页 ------------------------------ //

    /**
     * 发布或修改转店 / 找店商机的页面。
     *
     * @param opportunityId   修改的商机（新发布为 0）
     * @param type            转店的类别：1 转让、2 出租（找店不用）；修改出租时打开招租信息的编辑
     * @param isNew           新发布
     * @param signed          已签约：转店的地址等不可改，找店只改投放商圈
     * @param goServiceDetail 完成后是否去服务详情
     * @param plugin          PluginType（FindShop 为找店）或 ShopCategory（转店）
     */
    private void openPublishPage(Object from, int opportunityId, int type, boolean isNew, boolean signed,
            boolean goServiceDetail, Object plugin, int requestCode) {
        // The caller's simple class name is sent as the source, under a key that differs from one
        // target page to another.
        String source = from.getClass().getSimpleName();
        boolean siting = plugin == PluginType.FindShop;
        // An id of 0 or less is treated as new even when isNew is false.
        boolean create = isNew || opportunityId <= 0;
        if (siting && create) {
            openForResult(from, InformationSitingPublishFragment.class, requestCode, "goServiceDetail", goServiceDetail,
                    BundleKeys.KEY_FROM, source);
        } else if (siting && signed) {
            openForResult(from, OpportunitySitingEditHalfFragment.class, requestCode, "opportunity_Id", opportunityId);
        } else if (siting) {
            openForResult(from, InformationSitingEditFragment.class, requestCode, "opportunity_Id", opportunityId,
                    BundleKeys.SOURCE_PAGE, source);
        } else if (create && (type == 2 || plugin == ShopCategory.RentShop)) {
            openForResult(from, InformationRentPublishFragment.class, requestCode, "isEdit", false,
                    "goServiceDetail", goServiceDetail, BundleKeys.FROM_PAGE, source);
        } else if (create) {
            openForResult(from, InformationTransferPublishFragment.class, requestCode, "isEdit", false,
                    "goServiceDetail", goServiceDetail, BundleKeys.FRAGMENT_SOURCE, source);
        } else if (type == 2) {
            openForResult(from, InformationRentEditFragment.class, requestCode, "opportunity_Id", opportunityId,
                    "isEdit", signed, "goServiceDetail", goServiceDetail, BundleKeys.FROM_PAGE, source);
        } else {
            openForResult(from, InformationTransferEditFragment.class, requestCode, "opportunity_Id", opportunityId,
                    "isEdit", signed, "goServiceDetail", goServiceDetail, BundleKeys.FROM_FRAGMENT, source);
        }
    }

    /** 发布或修改商机（见 openPublishPage） */
    public void gotoPublishOpportunity(Fragment fragment, int opportunityId, int type, boolean isNew, boolean signed,
            boolean goServiceDetail, PluginType plugin, int requestCode) {
        openPublishPage(fragment, opportunityId, type, isNew, signed, goServiceDetail, plugin, requestCode);
    }

    /** 发布或修改转店商机（category 为转店的类别） */
    public void gotoPublishOpportunity(Fragment fragment, int opportunityId, int type, boolean isNew, boolean signed,
            boolean goServiceDetail, ShopCategory category, int requestCode) {
        openPublishPage(fragment, opportunityId, type, isNew, signed, goServiceDetail, category, requestCode);
    }

    /** 修改找店商机（修改页自己取商机内容） */
    public void gotoPublishOpportunity(Fragment fragment, int opportunityId, OpportunityInfoContentBean content,
            boolean isNew, boolean signed, boolean goServiceDetail, PluginType plugin, int requestCode) {
        openPublishPage(fragment, opportunityId, 0, isNew, signed, goServiceDetail, plugin, requestCode);
    }

    public void gotoEditProperty(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationPropertyEditFragment.class, requestCode, "key_data", information);
    }

    public void gotoEditRent(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationLeaseEditFragment.class, requestCode, "key_data", information);
    }

    public void gotoEditTransfer(Fragment fragment, InformationBean information, int requestCode) {
        openForResult(fragment, InformationTransferbaseEditFragment.class, requestCode, "key_data", information);
    }

    private static int intOf(Object value) {
        // Anything that is not a Number, null included, gives 0, and a fractional number is
        // truncated.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
