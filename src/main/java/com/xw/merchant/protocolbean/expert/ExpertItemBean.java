/*
 * Lists one expert as six public fields, the same names and types as ExpertInfoBean, with
 * satisfaction as BigDecimal.
 */
package com.xw.merchant.protocolbean.expert;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ExpertItemBean implements IProtocolBean {
    public int id;//专家ID
    public String mobile;//专家手机号
    public String nickName;//专家昵称
    public String userAvatarUrl;//专家头像，用矢量图
    public BigDecimal satisfaction;//满意度
    public String position;//职业描述（招商专家、法律顾问等）
}
