package com.xw.merchant.controller;

import com.xw.common.fragment.WebFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.viewdata.resource.RecommendationViewData;
import com.xw.merchant.viewdata.resource.ResourceItem;

/**
 * Controller -- Resource：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ResourceController extends ControllerBase {

    private static final ResourceController INSTANCE = new ResourceController();

    public static ResourceController getInstance() {
        return INSTANCE;
    }

    public void accuseResource(int p0, int resourceId, String text, String detailInput) {
        request(ActionCode.Resource_Accuse, "resource/get", null, "p0", p0, "id", resourceId, "text", text, "detailInput", detailInput);
    }

    public void addMessage(Object p0, Object resourceId, Object content, Object p3) {
        request(ActionCode.Resource_AddMessage, "resource/add", null, "p0", p0, "resourceId", resourceId, "content", content, "p3", p3);
    }

    public void getRecommendationDetail(int opportunityId, int shopId) {
        request(ActionCode.Resource_getRecommendationDetail, "resource/get", RecommendationViewData.class, "id", opportunityId, "shopId", shopId);
    }

    public void gotoReport(Object p0, Object resourceId) {
        open(p0, WebFragment.class, "resourceId", resourceId);
    }

    public boolean isRead(String key, Object item) {
        return isMarked(key, item);
    }

    public boolean isViewed(String key, Object item) {
        return isMarked(key, item);
    }

    public void loadLatestList(int opportunityId, int orderBy, String fragmentTag) {
        list(ActionCode.Resource_LatestList, "resource", false, ResourceItem.class, "opportunityId", opportunityId, "orderBy", orderBy, "fragmentTag", fragmentTag);
    }

    public void loadMoreLatestList(int opportunityId, int orderBy, String fragmentTag) {
        list(ActionCode.Resource_LatestList, "resource", true, ResourceItem.class, "opportunityId", opportunityId, "orderBy", orderBy, "fragmentTag", fragmentTag);
    }

    public void loadMoreReferenceList(int opportunityId, int orderBy, String fragmentTag) {
        list(ActionCode.Resource_ReferenceList, "resource", true, ResourceItem.class, "opportunityId", opportunityId, "orderBy", orderBy, "fragmentTag", fragmentTag);
    }

    public void loadReferenceList(int opportunityId, int orderBy, String fragmentTag) {
        list(ActionCode.Resource_ReferenceList, "resource", false, ResourceItem.class, "opportunityId", opportunityId, "orderBy", orderBy, "fragmentTag", fragmentTag);
    }

    public void markAsRead(String key, Object item) {
        mark(key, item);
    }

    public void markViewed(String key, Object item) {
        mark(key, item);
    }

    public void report(Object p0, Object opportunityId) {
        request(ActionCode.Resource_AddMessage, "resource/add", null, "p0", p0, "opportunityId", opportunityId);
    }

    public void requestRecommendationDetail(int opportunityId, int sourceId) {
        request(ActionCode.Resource_getRecommendationDetail, "resource/get", RecommendationViewData.class, "id", opportunityId, "sourceId", sourceId);
    }

    public void sendMessage(Object p0, Object opportunityId, Object p2, Object p3) {
        request(ActionCode.Resource_AddMessage, "resource/add", null, "p0", p0, "opportunityId", opportunityId, "p2", p2, "p3", p3);
    }
}
