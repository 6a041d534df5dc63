/*
 * Supplies the radio options for the transfer/siting remark screen. A static map per siting type
 * ties each of five handle types to a string array resource, and buildRemarkItems turns the chosen
 * array into RemarkItems whose last entry needs typed input. The base class calls this only for
 * statuses other than Dealed. A null siting type or status, or a siting type other than FindShop
 * or TransferShop, yields an empty list.
 */
package com.xw.merchant.view.service.recommendhandle;

import com.xw.merchant.R;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.constant.SitingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转让开店-选址异议推荐处理-备注编辑页面
 */
public class HandleRemarkTransferOrSitingFragment extends BaseRemarkTransferOrSitingFragment {

    /**
     * Both maps are filled once in the static block; in each map the two inappropriate types share
     * one array.
     */
    private static Map<RecommendHandleType, Integer> transferArrayIds = new HashMap<RecommendHandleType, Integer>();
    private static Map<RecommendHandleType, Integer> findShopArrayIds = new HashMap<RecommendHandleType, Integer>();

    static {
        // 选址
        findShopArrayIds.put(RecommendHandleType.ContactedKeeping, R.array.xwm_remark_siting_contactedkeeping);
        findShopArrayIds.put(RecommendHandleType.ContactedInappropriate, R.array.xwm_remark_siting_inappropriate);
        findShopArrayIds.put(RecommendHandleType.InspectedKeeping, R.array.xwm_remark_siting_inspectedkeeping);
        findShopArrayIds.put(RecommendHandleType.InspectedInappropriate, R.array.xwm_remark_siting_inappropriate);
        findShopArrayIds.put(RecommendHandleType.IncorrectInfo, R.array.xwm_fail_incorrect_list_findshop);
        // 转让
        transferArrayIds.put(RecommendHandleType.ContactedKeeping, R.array.xwm_remark_transfer_contactedkeeping);
        transferArrayIds.put(RecommendHandleType.ContactedInappropriate, R.array.xwm_remark_transfer_inappropriate);
        transferArrayIds.put(RecommendHandleType.InspectedKeeping, R.array.xwm_remark_transfer_inspectedkeeping);
        transferArrayIds.put(RecommendHandleType.InspectedInappropriate, R.array.xwm_remark_transfer_inappropriate);
        transferArrayIds.put(RecommendHandleType.IncorrectInfo, R.array.xwm_remark_transfer_incorrect);
    }

    @Override
    protected List<RemarkItem> buildRemarkItems(SitingType sitingType, RecommendHandleType status) {
        // 0 stands for no array and leads to an empty list.
        int arrayRes = 0;
        if (sitingType != null && status != null) {
            if (SitingType.FindShop.equals(sitingType)) {
                // status must be one of the five mapped types, because the Integer returned by get
                // is unboxed into arrayRes.
                arrayRes = findShopArrayIds.get(status);
            } else if (SitingType.TransferShop.equals(sitingType)) {
                arrayRes = transferArrayIds.get(status);
            }
        }
        List<RemarkItem> lists = new ArrayList<BaseRemarkTransferOrSitingFragment.RemarkItem>();
        if (arrayRes != 0) {
            String[] reasons = getResources().getStringArray(arrayRes);
            for (int i = 0; i < reasons.length; i++) {
                RemarkItem remarkitem = new RemarkItem();
                remarkitem.text = reasons[i];
                lists.add(remarkitem);
            }
            // For an array of three strings, the third item gets needsInput, so picking it shows
            // the reason box and the typed text becomes the remark.
            if (lists.size() > 0) {
                lists.get(lists.size() - 1).needsInput = true;
            }
        }

        return lists;
    }

}
