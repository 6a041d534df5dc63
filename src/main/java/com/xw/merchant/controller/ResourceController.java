/*
 * Builds server requests for the resources matched to an opportunity, and hands page launches and
 * local read marks to the ControllerBase helpers. Each list query comes as a pair of methods with
 * the same action code, path and arguments. The pair differs only in the boolean given to list:
 * false for a first load and true for loading more. Messages and accusations pass null where the
 * detail queries pass a view-data class. Where a method takes a tag, it is added under the TAG
 * key.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.recommendation.RecommendationResourceInfo;
import com.xw.merchant.protocolbean.resource.LatestResourceItemBean;
import com.xw.merchant.protocolbean.resource.ResourceMatchExactBySystemListItem;
import com.xw.merchant.protocolbean.resource.ResourceRecommendationDetailBean;
import com.xw.merchant.view.resource.ResourceAccusationFragment;
import com.xw.merchant.viewdata.recommendation.RecommendationData;
import com.xw.merchant.viewdata.resource.RecommendationViewData;
import com.xw.merchant.viewdata.resource.ResourceItem;

/**
 * Controller -- 服务的资源：为某服务（商机）匹配的资源（resource 记录），资源的推荐详情（recommendation 记录），
 * 对资源的留言与举报（resourcemessage、accusation 记录），资源的已读（本机）。tag 随结果带回
 */
public class ResourceController extends ControllerBase {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this one object.
     */
    private static final ResourceController INSTANCE = new ResourceController();

    public static ResourceController getInstance() {
        return INSTANCE;
    }

    /** 最新的资源：orderBy 为排序 */
    public void loadLatestList(int opportunityId, int orderBy, String tag) {
        // Passes false to list for the first page. loadMoreLatestList repeats every argument with
        // true.
        list(ActionCode.Resource_LatestList, "resource", false, ResourceItem.class, LatestResourceItemBean.class,
                "opportunityId", opportunityId, "orderBy", orderBy, TAG, tag);
    }

    public void loadMoreLatestList(int opportunityId, int orderBy, String tag) {
        // Send the same opportunityId and orderBy as loadLatestList; only the boolean given to
        // list changes.
        list(ActionCode.Resource_LatestList, "resource", true, ResourceItem.class, LatestResourceItemBean.class,
                "opportunityId", opportunityId, "orderBy", orderBy, TAG, tag);
    }

    /** 系统精确匹配的资源 */
    public void loadReferenceList(int opportunityId, int orderBy, String tag) {
        // Uses the same "resource" path as the latest list, told apart by its own action code, the
        // ResourceMatchExactBySystemListItem bean and the extra "exact" = true argument.
        list(ActionCode.Resource_ReferenceList, "resource", false, ResourceItem.class, ResourceMatchExactBySystemListItem.class,
                "opportunityId", opportunityId, "orderBy", orderBy, "exact", true, TAG, tag);
    }

    public void loadMoreReferenceList(int opportunityId, int orderBy, String tag) {
        list(ActionCode.Resource_ReferenceList, "resource", true, ResourceItem.class, ResourceMatchExactBySystemListItem.class,
                "opportunityId", opportunityId, "orderBy", orderBy, "exact", true, TAG, tag);
    }

    /** 转店资源的推荐详情 */
    public void getRecommendationDetail(int opportunityId, int shopId) {
        request(ActionCode.Resource_getRecommendationDetail, "recommendation/get", RecommendationViewData.class,
                ResourceRecommendationDetailBean.class, "opportunityId", opportunityId, "sourceId", shopId);
    }

    /** 找店资源的推荐详情 */
    public void requestRecommendationDetail(int opportunityId, int sourceId) {
        // Uses the same action code and path as getRecommendationDetail, and differs only in
        // asking for RecommendationData built from RecommendationResourceInfo.
        request(ActionCode.Resource_getRecommendationDetail, "recommendation/get", RecommendationData.class,
                RecommendationResourceInfo.class, "opportunityId", opportunityId, "sourceId", sourceId);
    }

    /** 对资源的留言：type 为留言的类别（1 要电话、2 约看、3 留言）；tag 随结果带回 */
    public void addMessage(int type, int resourceId, String content, String tag) {
        request(ActionCode.Resource_AddMessage, "resourcemessage/add", null, "type", type, "resourceId", resourceId,
                "content", content, TAG, tag);
    }

    /** 举报资源：type 为举报的对象，reason、detail 为原因与说明 */
    public void accuseResource(int type, int resourceId, String reason, String detail) {
        // Sends resourceId twice: once as the "resourceId" field and once under "id", wrapped by
        // echo.
        request(ActionCode.Resource_Accuse, "accusation/add", null, "type", type, "resourceId", resourceId,
                "reason", reason, "detail", detail, "id", echo(resourceId));
    }

    /** 举报页 */
    public void gotoReport(Fragment fragment, int resourceId) {
        open(fragment, ResourceAccusationFragment.class, "resourceId", resourceId);
    }

    // ------------------------------ 已读（本机） ------------------------------ //

    public boolean isRead(String group, ResourceItem item) {
        // Looks up the mark that markAsRead sets, by the same group and item.
        return isMarked(group, item);
    }

    public void markAsRead(String group, ResourceItem item) {
        mark(group, item);
    }
}
