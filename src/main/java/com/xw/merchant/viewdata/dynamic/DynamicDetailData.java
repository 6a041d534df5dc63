/*
 * Turns a MerchantDynamicDetailInfoBean into view data: the other party's opportunity, plus lists
 * of the user's own transfer items and siting items. fillDataWithBean builds all three fields anew
 * on each accepted call, so nothing from an earlier fill survives. Each element is handed to its
 * own view class's fillDataWithBean. The getters return the live lists rather than copies.
 */
package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicDetailInfoBean;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情：对方的信息，以及我的转店与选址信息；由 MerchantDynamicDetailInfoBean 填充
 */
public class DynamicDetailData implements IProtocolBean, ResponseData {
    /**
     * Starts non-null, so getters called before any fill return an empty object and empty lists
     * rather than null.
     */
    private DynamicOpportunityData opportunity = new DynamicOpportunityData();
    private List<DynamicRequirementItemData> requirementItems = new ArrayList<DynamicRequirementItemData>();
    private List<DynamicShopItemData> shopItems = new ArrayList<DynamicShopItemData>();

    public DynamicOpportunityData getOpportunity() {
        return opportunity;
    }

    /** 我的转店信息 */
    public List<DynamicRequirementItemData> getRequirementItems() {
        return requirementItems;
    }

    /** 我的选址信息 */
    public List<DynamicShopItemData> getShopItems() {
        return shopItems;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // instanceof is false for null, so a null or foreign bean returns false and leaves every
        // field as it was.
        if (!(bean instanceof MerchantDynamicDetailInfoBean)) {
            return false;
        }
        MerchantDynamicDetailInfoBean b = (MerchantDynamicDetailInfoBean) bean;
        // A fresh object replaces the old one even when the bean has no opportunity info, so a
        // missing part reads as empty rather than as the previous detail.
        opportunity = new DynamicOpportunityData();
        if (b.mOpportunityInfoBean != null) {
            opportunity.fillDataWithBean(b.mOpportunityInfoBean);
        }
        // A null source list gives an empty list, never null.
        requirementItems = new ArrayList<DynamicRequirementItemData>();
        if (b.myTransferList != null) {
            for (TransferInfoBean item : b.myTransferList) {
                DynamicRequirementItemData data = new DynamicRequirementItemData();
                // The element's fill result is not checked; every transfer bean is added.
                data.fillDataWithBean(item);
                requirementItems.add(data);
            }
        }
        // The same rebuild as the transfer list: null gives an empty list, and each siting bean
        // becomes one item.
        shopItems = new ArrayList<DynamicShopItemData>();
        if (b.mySitingList != null) {
            for (SitingInfoBean item : b.mySitingList) {
                DynamicShopItemData data = new DynamicShopItemData();
                data.fillDataWithBean(item);
                shopItems.add(data);
            }
        }
        return true;
    }
}
