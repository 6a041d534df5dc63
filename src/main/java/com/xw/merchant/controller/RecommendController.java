package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.viewdata.recommend.RecommendItem;

/**
 * Controller -- Recommend：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class RecommendController extends ControllerBase {

    private static final RecommendController INSTANCE = new RecommendController();

    public static RecommendController getInstance() {
        return INSTANCE;
    }

    public void addRecommendation(int recruitmentId, int positionId, String description) {
        request(ActionCode.Recommendation_AddRecruitment, "recommendation/add", null, "recruitmentId", recruitmentId,
                "positionId", positionId, "description", description);
    }

    public void handleRecommendation(Object recommendId, Object code, Object buildSubmitReason) {
        request(ActionCode.Recommendation_Handle, "recommendation/get", null, "id", recommendId, "code", code, "buildSubmitReason", buildSubmitReason);
    }

    public void handleTransferSiting(Object recommendId, Object status, Object remarkText) {
        request(ActionCode.Recommendation_HandleTransferSiting, "recommendation/get", RecommendHandleType.class, "id", recommendId, "status", status, "remarkText", remarkText);
    }

    public boolean isRead(String key, Object item) {
        return isMarked(key, item);
    }

    public boolean isViewed(String key, Object item) {
        return isMarked(key, item);
    }

    public void loadMoreExclusiveList(int opportunityId, String tag) {
        list(ActionCode.Recommendation_ExclusiveList, "recommendation", true, RecommendItem.class, "opportunityId", opportunityId, "tag", tag);
    }

    public void markAsRead(String key, Object item) {
        mark(key, item);
    }

    public void markViewed(String key, Object item) {
        mark(key, item);
    }

    public void openServiceEvaluation(Object myServiceFragment, Object serviceId, Object p2, Object pluginId, int sERVICE_EVALUATION) {
        openForResult(myServiceFragment, ServiceIntroduceFragment.class, sERVICE_EVALUATION, "PLUGIN_ID", serviceId, "p2", p2, "pluginId", pluginId);
    }

    public void refreshExclusiveList(int opportunityId, String tag) {
        list(ActionCode.Recommendation_ExclusiveList, "recommendation", false, RecommendItem.class, "opportunityId", opportunityId, "tag", tag);
    }
}
