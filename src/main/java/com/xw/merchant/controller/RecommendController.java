/*
 * Sends recommendation requests and opens the service evaluation page through one shared instance.
 * Each call hands the base class an action code, a server path and alternating key and value
 * arguments. Two calls write to recommendation/update under different action codes and field
 * names. The exclusive list is paged by a refresh and load-more pair, and read state is kept
 * through the base class per group.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.protocolbean.recommendation.RecommendationCompositeItemBean;
import com.xw.merchant.view.service.recommendhandle.RemarkEvaluationFragment;
import com.xw.merchant.viewdata.recommend.RecommendItem;

/**
 * Controller -- 推荐：平台推荐给商户的商机与简历（recommendation 记录），处理推荐，专属推荐列表，
 * 推荐的已读（本机），服务评价页
 */
public class RecommendController extends ControllerBase {

    private static final RecommendController INSTANCE = new RecommendController();

    public static RecommendController getInstance() {
        return INSTANCE;
    }

    /** 把简历推荐到某职位 */
    public void addRecommendation(int recruitmentId, int positionId, String description) {
        request(ActionCode.Recommendation_AddRecruitment, "recommendation/add", null, "recruitmentId", recruitmentId,
                "positionId", positionId, "description", description);
    }

    /** 处理推荐：action 为 RecommendAction 的值，reason 为说明 */
    public void handleRecommendation(int recommendId, int action, String reason) {
        // Writes handleAction and reason to the record; handleTransferSiting writes the same path
        // under status and remark instead, with a separate action code.
        request(ActionCode.Recommendation_Handle, "recommendation/update", null, "id", recommendId, "handleAction", action,
                "reason", reason);
    }

    /** 处理转店、选址的推荐 */
    public void handleTransferSiting(int recommendId, RecommendHandleType status, String remark) {
        // The enum's code is the stored value; the enum itself is passed through echo under its
        // own key next to the stored fields.
        request(ActionCode.Recommendation_HandleTransferSiting, "recommendation/update", null, "id", recommendId,
                "status", status.getCode(), "remark", remark, "Transfer_iting_RecommendHandleType", echo(status));
    }

    /** 为某商机的专属推荐；tag 随结果带回 */
    public void refreshExclusiveList(int opportunityId, String tag) {
        list(ActionCode.Recommendation_ExclusiveList, "recommendation", false, RecommendItem.class,
                RecommendationCompositeItemBean.class, "opportunityId", opportunityId, TAG, tag);
    }

    public void loadMoreExclusiveList(int opportunityId, String tag) {
        // Same arguments as refreshExclusiveList except the third is true.
        list(ActionCode.Recommendation_ExclusiveList, "recommendation", true, RecommendItem.class,
                RecommendationCompositeItemBean.class, "opportunityId", opportunityId, TAG, tag);
    }

    // ------------------------------ 已读（本机） ------------------------------ //

    public boolean isRead(String group, RecommendItem item) {
        // Delegates with the group as given; markAsRead uses the same group and item pair, so both
        // calls must pass the same group string to agree.
        return isMarked(group, item);
    }

    public void markAsRead(String group, RecommendItem item) {
        mark(group, item);
    }

    /** 评价服务：handleType 为 null 时为默认的评价（202，评价页按它提交评分） */
    public void openServiceEvaluation(Fragment fragment, int serviceId, Integer handleType, PluginType pluginType,
            int requestCode) {
        // A null handleType becomes 202 before the page opens, so the page always gets an int
        // under HANDLE_TYPE; any other value passes through unchanged.
        openForResult(fragment, RemarkEvaluationFragment.class, requestCode, "SERVICE_ID", serviceId,
                "HANDLE_TYPE", handleType == null ? 202 : handleType, "PLUGIN_ID", pluginType);
    }
}
