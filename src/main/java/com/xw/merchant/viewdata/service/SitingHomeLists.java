/*
 * Turns a ServiceHomePageListBean into six view lists: two resource lists, one recommendation list
 * and three tip lists. Each item is built by creating a view object and calling its own
 * fillDataWithBean. Every list is replaced on each fill, and a null source gives an empty list, so
 * the getters never return null. getNoServiceReferences and getLatestReferences return the same
 * list objects as getLatestList and getReferenceList, so a change made through one shows in the
 * other.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.protocolbean.recommendation.RecommendationCompositeItemBean;
import com.xw.merchant.protocolbean.resource.LatestResourceItemBean;
import com.xw.merchant.protocolbean.service.ServiceHomePageListBean;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.recommend.RecommendItem;
import com.xw.merchant.viewdata.resource.ResourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 找店 / 转店服务首页的列表：最新资源、专属推荐、参考资源，以及邀约、联系、留言的提示；
 * 由 ServiceHomePageListBean 填充。
 */
public class SitingHomeLists implements IProtocolBean, ResponseData {
    private List<ResourceItem> latestList = new ArrayList<ResourceItem>();
    private List<RecommendItem> recommendList = new ArrayList<RecommendItem>();
    private List<ResourceItem> referenceList = new ArrayList<ResourceItem>();
    private List<DynamicTipItem> invitations = new ArrayList<DynamicTipItem>();
    private List<DynamicTipItem> contacts = new ArrayList<DynamicTipItem>();
    private List<DynamicTipItem> messages = new ArrayList<DynamicTipItem>();

    /** 最新资源 */
    public List<ResourceItem> getLatestList() {
        return latestList;
    }

    public List<ResourceItem> getNoServiceReferences() {
        return latestList;
    }

    /** 专属推荐 */
    public List<RecommendItem> getRecommendList() {
        return recommendList;
    }

    /** 参考资源 */
    public List<ResourceItem> getReferenceList() {
        return referenceList;
    }

    public List<ResourceItem> getLatestReferences() {
        return referenceList;
    }

    public List<DynamicTipItem> getInvitationTips() {
        return invitations;
    }

    public List<DynamicTipItem> getContactTips() {
        return contacts;
    }

    public List<DynamicTipItem> getMessageTips() {
        return messages;
    }

    /**
     * Builds a fresh list in the bean list's order, and a null bean list gives an empty one. The
     * result of each item's fill is not checked, so every bean yields an item.
     */
    private static List<ResourceItem> resources(List<LatestResourceItemBean> beans) {
        List<ResourceItem> list = new ArrayList<ResourceItem>();
        if (beans != null) {
            for (LatestResourceItemBean bean : beans) {
                ResourceItem item = new ResourceItem();
                item.fillDataWithBean(bean);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same pattern as resources, for tip items made from dynamic beans.
     */
    private static List<DynamicTipItem> tips(List<MerchantDynamicItemBean> beans) {
        List<DynamicTipItem> list = new ArrayList<DynamicTipItem>();
        if (beans != null) {
            for (MerchantDynamicItemBean bean : beans) {
                DynamicTipItem item = new DynamicTipItem();
                item.fillDataWithBean(bean);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A wrong bean type keeps all six lists as they were and returns false.
        if (!(bean instanceof ServiceHomePageListBean)) {
            return false;
        }
        ServiceHomePageListBean b = (ServiceHomePageListBean) bean;
        latestList = resources(b.latestList);
        referenceList = resources(b.referenceList);
        // Recommendations are built inline from composite beans; a null exclusiveList leaves this
        // list empty.
        recommendList = new ArrayList<RecommendItem>();
        if (b.exclusiveList != null) {
            for (RecommendationCompositeItemBean item : b.exclusiveList) {
                RecommendItem data = new RecommendItem();
                data.fillDataWithBean(item);
                recommendList.add(data);
            }
        }
        invitations = tips(b.invitationList);
        contacts = tips(b.contactList);
        messages = tips(b.messageList);
        return true;
    }
}
