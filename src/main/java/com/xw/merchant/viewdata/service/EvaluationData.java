/*
 * Holds a service's status, pause flag, ids, and its rating, comment and reply. When filled from
 * another instance, every field is copied as is. When filled from a service info bean, the star
 * count is turned into a level through setOpinion and no reply is set.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;

/**
 * 服务的状态与评价：服务状态（0 试用中，1 服务中，2 已结束；消息中 2 及以上为已过期）、是否暂停、
 * 服务id / 店铺id / 信息id，以及评价等级、评价内容与回复。
 * 由 ServiceInfoBean 填充（opinion 为评价的星数，0 为未评价；opinionReason 为评价内容），应答也可直接解析为本类。
 */
public class EvaluationData implements IProtocolBean, ResponseData {
    private int id;
    private int shopId;
    private int opportunityId;
    private int status;
    private boolean isPause;
    /** 评价等级：0 最好（5 星），-1 未评价 */
    private int level = -1;
    private String comment;
    private String feedback;

    public int getServiceId() {
        return id;
    }

    public int getShopId() {
        return shopId;
    }

    /** 服务的来源（信息）id */
    public int getSourceId() {
        return opportunityId;
    }

    /**
     * Both this and getSourceId return opportunityId.
     */
    public int getTargetId() {
        return opportunityId;
    }

    public int getServiceState() {
        return status;
    }

    public boolean isPaused() {
        return isPause;
    }

    /** 评价等级：0 为 5 星，4 为 1 星；-1 未评价 */
    public int getLevel() {
        return level;
    }

    /** 评价内容 */
    public String getComment() {
        return comment;
    }

    /** 对评价的回复 */
    public String getFeedback() {
        return feedback;
    }

    /** 应答中的评价星数（1-5，0 为未评价） */
    public void setOpinion(int opinion) {
        // Stars map to 5 minus stars, capped at 5. For example, 5 gives 0, 3 gives 2, 1 gives 4, 7
        // is capped and gives 0, and 0 or any negative gives -1.
        level = opinion > 0 ? 5 - Math.min(opinion, 5) : -1;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof EvaluationData) {
            EvaluationData b = (EvaluationData) bean;
            id = b.id;
            shopId = b.shopId;
            opportunityId = b.opportunityId;
            status = b.status;
            isPause = b.isPause;
            level = b.level;
            comment = b.comment;
            feedback = b.feedback;
            return true;
        }
        if (bean instanceof ServiceInfoBean) {
            ServiceInfoBean b = (ServiceInfoBean) bean;
            id = b.id;
            shopId = b.shopId;
            opportunityId = b.opportunityId;
            status = b.status;
            isPause = b.isPause;
            // feedback is not touched in this branch and keeps its previous value.
            setOpinion(b.opinion);
            comment = b.opinionReason;
            return true;
        }
        // Other types return false with fields unchanged.
        return false;
    }
}
