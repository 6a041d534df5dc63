/*
 * Unpacks a HomeInfoBean into the sections of the merchant home page. fillDataWithBean gives each
 * section a fresh list, turning videos, experts, transfers, sitings and brands into their view
 * classes one element at a time. Recruitment beans are kept as the bean's own list. A null section
 * becomes an empty list, so the list getters never return null. The totals come from the bean's
 * own counts, not from the list sizes.
 */
package com.xw.merchant.viewdata.home;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.example.CustomerVideoItemBean;
import com.xw.merchant.protocolbean.expert.ExpertItemBean;
import com.xw.merchant.protocolbean.home.HomeInfoBean;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.viewdata.Example.CustomerVideoData;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户首页：热线、匹配数、视频、专家、转店与求租信息、品牌、招聘；由 HomeInfoBean 填充
 */
public class HomeData implements IProtocolBean, ResponseData {

    /** 为我匹配的信息数 */
    public static class MatchedStat {
        private final int count;

        public MatchedStat(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    private String hotline;
    /**
     * Zero until a fill succeeds.
     */
    private MatchedStat matchedStat = new MatchedStat(0);
    private List<CustomerVideoData> videoList = new ArrayList<CustomerVideoData>();
    private List<ExpertData> expertList = new ArrayList<ExpertData>();
    private List<TransferInfoData> transferList = new ArrayList<TransferInfoData>();
    private int transferCount;
    private List<RentInfoData> sitingList = new ArrayList<RentInfoData>();
    private int sitingCount;
    private List<BrandItemData> merchantsList = new ArrayList<BrandItemData>();
    private List<RecruitmentSearchItemBean> recruitmentList = new ArrayList<RecruitmentSearchItemBean>();

    /** 品牌商务热线 */
    public String getHotline() {
        return hotline;
    }

    public MatchedStat getMatchedStat() {
        return matchedStat;
    }

    public List<CustomerVideoData> getVideoList() {
        return videoList;
    }

    public List<ExpertData> getExpertList() {
        return expertList;
    }

    public List<TransferInfoData> getTransferList() {
        return transferList;
    }

    /** 转店信息总数 */
    public int getTransferCount() {
        return transferCount;
    }

    public List<RentInfoData> getSitingList() {
        return sitingList;
    }

    /** 求租信息总数 */
    public int getSitingCount() {
        return sitingCount;
    }

    public List<BrandItemData> getMerchantsList() {
        return merchantsList;
    }

    public List<RecruitmentSearchItemBean> getRecruitmentList() {
        return recruitmentList;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Null or any other bean returns false and leaves every section as it was.
        if (!(bean instanceof HomeInfoBean)) {
            return false;
        }
        HomeInfoBean b = (HomeInfoBean) bean;
        // Copied as is, so the hotline may be null.
        hotline = b.brandHotLine;
        // Example: 3 sitings and 5 transfers give 8. A missing countInfo gives 0.
        matchedStat = new MatchedStat(b.countInfo != null ? b.countInfo.sitingCount + b.countInfo.transferCount : 0);
        videoList = new ArrayList<CustomerVideoData>();
        if (b.customerVideoDatas != null) {
            for (CustomerVideoItemBean item : b.customerVideoDatas) {
                CustomerVideoData data = new CustomerVideoData();
                // The fill result is not checked; each video bean is added.
                data.fillDataWithBean(item);
                videoList.add(data);
            }
        }
        expertList = new ArrayList<ExpertData>();
        if (b.expertList != null) {
            for (ExpertItemBean item : b.expertList) {
                ExpertData data = new ExpertData();
                data.fillDataWithBean(item);
                expertList.add(data);
            }
        }
        transferList = new ArrayList<TransferInfoData>();
        if (b.transferInfoDatas != null) {
            for (HomeTransferInfoItemBean item : b.transferInfoDatas) {
                TransferInfoData data = new TransferInfoData();
                data.fillDataWithBean(item);
                transferList.add(data);
            }
        }
        // The bean's separate total, not transferList.size(), so the count can differ from the
        // number of items held.
        transferCount = b.transferInfoTotalNum;
        sitingList = new ArrayList<RentInfoData>();
        if (b.sitingInfoDatas != null) {
            for (HomeSitingInfoItemBean item : b.sitingInfoDatas) {
                RentInfoData data = new RentInfoData();
                data.fillDataWithBean(item);
                sitingList.add(data);
            }
        }
        // As with transfers, the total is the bean's own count, independent of how many siting
        // items were converted.
        sitingCount = b.sitingInfoTotalNum;
        merchantsList = new ArrayList<BrandItemData>();
        if (b.merchantsInfoDatas != null) {
            for (BrandListItemBean item : b.merchantsInfoDatas) {
                BrandItemData data = new BrandItemData();
                data.fillDataWithBean(item);
                merchantsList.add(data);
            }
        }
        // The bean's list reference is kept as is, not converted, so these items stay protocol
        // beans.
        recruitmentList = b.recruitmentInfoDatas != null ? b.recruitmentInfoDatas : new ArrayList<RecruitmentSearchItemBean>();
        return true;
    }
}
