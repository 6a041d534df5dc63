/*
 * Gathers a recruitment post's detail from several separate responses into one object.
 * fillDataWithBean is called once for each response and chooses a branch by the bean's runtime
 * type. The detail bean fills the position fields, a list fills either the other positions or the
 * contact, the shop bean is kept whole, and the position info bean adds the refresh time and
 * counts. Each branch touches only its own fields, so responses can arrive in any order. A later
 * response of the same kind overwrites the earlier one.
 */
package com.xw.merchant.viewdata.recruitment;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.PositionInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecrPositionDetailBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPositionInfoBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopBean;
import com.xw.merchant.protocolbean.user.UserVOBean;

import java.util.List;

/**
 * <p>Title:RecrPositionDetailViewData </p>
 * <p>Description: 招聘详情数据封装类</p>
 */
public class RecrPositionDetailViewData implements IProtocolBean, ResponseData {

    /**
     * Comes from the detail bean and is kept apart from positionId.
     */
    public int id;
    /**
     * 职位id
     */
    public int positionId;
    /**
     * 职位名称
     */
    public String positionName;
    /**
     * 招聘人数
     */
    public int recrNum;
    /**
     * 月工资
     */
    public int wages;
    /**
     * 工作经验
     */
    public int workExperience;

    /**
     * 假期制度
     */
    public int holidayMode;
    /**
     * 性别要求
     */
    public int gender;
    /**
     * 年龄要求
     */
    public int age;
    /**
     * 岗位描述
     */
    public String description;

    /**
     * 支付方式
     */
    public int payFlag;

    /**
     * 结束招聘标志
     */
    public byte end;

    /**
     * 联系人
     */
    public String contact;
    /**
     * 联系方式
     */
    public String telephone;

    /**
     * 公司名称
     */
    public String shopName;
    /**
     * 经营地址
     */
    public String address;
    /**
     * 职位列表
     */
    public List<PositionInfoItemBean> positions;
    /**
     * 福利ids 集合
     */
    public int[] welfareIds;
    /**
     * 职位类型
     */
    public int serviceId;
    /**
     * 公司封面路径
     */
    public String coverUrl;
    /**
     * 公司福利 附件福利路径
     */
    public String contactUrl;
    /**
     * 是否支持配送
     */
    public boolean hasDelivery;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 店铺id
     */
    public int shopId;

    /**
     * RecruitmentShopBean
     */
    public RecruitmentShopBean shopBean;
    /**
     * 所有者id
     */
    public int ownerId;
    /**
     * RecruitmentPositionInfoBean
     */
    public long refreshTime;
    /**
     * This count and interviewCount come only from a RecruitmentPositionInfoBean; the detail bean
     * does not touch them.
     */
    public int resumeCount;
    public int interviewCount;


    @Override
    public boolean fillDataWithBean(IProtocolBean iProtocolBean) {
        // Copies the detail fields but leaves contact, telephone, positions, shopBean, refreshTime
        // and both counts alone, because only the other branches set those.
        if (iProtocolBean instanceof RecrPositionDetailBean) {
            RecrPositionDetailBean tempBean = (RecrPositionDetailBean) iProtocolBean;
            this.id = tempBean.id;
            this.positionId = tempBean.positionId;
            this.positionName = tempBean.positionName;
            this.recrNum = tempBean.recrNum;
            this.wages = tempBean.wages;
            this.workExperience = tempBean.workExperience;
            this.holidayMode = tempBean.holidayMode;
            this.gender = tempBean.gender;
            this.age = tempBean.age;
            this.description = tempBean.description;
            this.payFlag = tempBean.payFlag;
            this.welfareIds = tempBean.welfareIds;
            this.coverUrl = tempBean.coverUrl;
            this.contactUrl = tempBean.contactUrl;
            this.shopName = tempBean.shopName;
            this.address = tempBean.address;
            this.shopId = tempBean.shopId;
            this.serviceId = tempBean.serviceId;
            this.hasDelivery = tempBean.hasDelivery;
            this.longitude = tempBean.longitude;
            this.latitude = tempBean.latitude;
            this.end = tempBean.end;
            this.ownerId = tempBean.ownerId;
            return true;
        } else if (iProtocolBean instanceof BaseListBean) {
            // Decides by the first element alone. An empty list, or one whose first element is
            // anything other than a UserVOBean, becomes the position list. For example, a list of
            // two PositionInfoItemBean items goes into positions, while a list that starts with a
            // UserVOBean supplies the contact and leaves positions unchanged.
            if (((BaseListBean) iProtocolBean).objects.size() == 0 || !(((BaseListBean) iProtocolBean).objects.get(0) instanceof UserVOBean)) {
                // 职位列表
                this.positions = ((BaseListBean) iProtocolBean).objects;
                return true;
            } else {
                // 联系人信息
                UserVOBean tempBean = (UserVOBean) ((BaseListBean) iProtocolBean).objects.get(0);
                // Only the first user is read: nickname becomes the contact name and mobile the
                // telephone.
                contact = tempBean.nickname;
                telephone = tempBean.mobile;
                return true;
            }
        } else if (iProtocolBean instanceof RecruitmentShopBean) {
            // 店铺信息 数据
            shopBean = (RecruitmentShopBean) iProtocolBean;
            return true;
        } else if (iProtocolBean instanceof RecruitmentPositionInfoBean) {
            // 职位刷新时间及简历、邀约数量
            RecruitmentPositionInfoBean tempBean = (RecruitmentPositionInfoBean) iProtocolBean;
            this.refreshTime = tempBean.refreshTime;
            this.resumeCount = tempBean.resumeCount;
            this.interviewCount = tempBean.interviewCount;
            return true;
        } else {
            // Unrecognised bean types leave every field unchanged.
            return false;
        }
    }
}
