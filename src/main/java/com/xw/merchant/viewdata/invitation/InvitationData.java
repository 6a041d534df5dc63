/*
 * Builds the view data for an invitation from an InvitationInfoBean. The selected and target
 * opportunity beans each become a DynamicOpportunityData, and three source lists become item view
 * data. My siting entries become DynamicShopItemData, while my transfer entries and the contacts'
 * transfer entries both become DynamicRequirementItemData. The contacts' SearchTransferItemBean
 * entries are first wrapped in a TransferInfoBean so that one fill path handles both kinds. A fill
 * replaces every field, so values from an earlier fill do not carry into the next.
 */
package com.xw.merchant.viewdata.invitation;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.merchantDynamic.InvitationInfoBean;
import com.xw.merchant.protocolbean.service.SearchTransferItemBean;
import com.xw.merchant.viewdata.dynamic.DynamicRequirementItemData;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀约的数据：来源信息与目标信息，以及可选的我的选址、我的转店、联系人的转店；由 InvitationInfoBean 填充
 */
public class InvitationData implements IProtocolBean, ResponseData {
    /** 来源信息（选中的机会点） */
    private DynamicOpportunityData infoOpportunity;
    /** 目标信息 */
    private DynamicOpportunityData resOpportunity;
    private List<DynamicShopItemData> shopItems = new ArrayList<DynamicShopItemData>();
    private List<DynamicRequirementItemData> targetItems = new ArrayList<DynamicRequirementItemData>();
    private List<DynamicRequirementItemData> transferItems = new ArrayList<DynamicRequirementItemData>();

    public DynamicOpportunityData getInfoOpportunity() {
        return infoOpportunity;
    }

    public DynamicOpportunityData getResOpportunity() {
        return resOpportunity;
    }

    /** 我的选址信息 */
    public List<DynamicShopItemData> getShopItems() {
        return shopItems;
    }

    /** 我的转店信息 */
    public List<DynamicRequirementItemData> getTargetItems() {
        return targetItems;
    }

    /** 联系人的转店信息 */
    public List<DynamicRequirementItemData> getTransferItems() {
        return transferItems;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false and leave all fields untouched.
        if (!(bean instanceof InvitationInfoBean)) {
            return false;
        }
        InvitationInfoBean b = (InvitationInfoBean) bean;
        // The field is reset first so that an opportunity missing from this response gives null
        // rather than the previous value. Callers must null-check both opportunity getters.
        infoOpportunity = null;
        if (b.selectedOppInfoBean != null) {
            infoOpportunity = new DynamicOpportunityData();
            infoOpportunity.fillDataWithBean(b.selectedOppInfoBean);
        }
        resOpportunity = null;
        if (b.targetOppInfoBean != null) {
            resOpportunity = new DynamicOpportunityData();
            resOpportunity.fillDataWithBean(b.targetOppInfoBean);
        }
        // Null source lists give empty lists rather than null.
        shopItems = new ArrayList<DynamicShopItemData>();
        if (b.mySitingList != null) {
            for (SitingInfoBean item : b.mySitingList) {
                DynamicShopItemData data = new DynamicShopItemData();
                data.fillDataWithBean(item);
                shopItems.add(data);
            }
        }
        targetItems = new ArrayList<DynamicRequirementItemData>();
        if (b.myTransferList != null) {
            for (TransferInfoBean item : b.myTransferList) {
                DynamicRequirementItemData data = new DynamicRequirementItemData();
                data.fillDataWithBean(item);
                targetItems.add(data);
            }
        }
        transferItems = new ArrayList<DynamicRequirementItemData>();
        if (b.contactsTransferList != null) {
            for (SearchTransferItemBean item : b.contactsTransferList) {
                DynamicRequirementItemData data = new DynamicRequirementItemData();
                // Passing the item through the TransferInfoBean constructor lets
                // DynamicRequirementItemData take the search item type through the same path as
                // myTransferList.
                data.fillDataWithBean(new TransferInfoBean(item));
                transferItems.add(data);
            }
        }
        return true;
    }
}
