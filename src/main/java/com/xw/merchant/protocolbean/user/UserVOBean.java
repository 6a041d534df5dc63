/*
 * Holds a user profile: nickname, gender, certification and employee flags, avatar, city, mobile,
 * promo code and department.
 */
package com.xw.merchant.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

public class UserVOBean implements IProtocolBean {


    /**
     * 员工id
     */
    public int id;

    public String nickname;

    public boolean isEmployee;

    public byte gender;

    public boolean isCerti;

    public String avatar;

    public String cityName;

    public int cityId;

    public String mobile;

    public String promoCode;

    public String departmentName;

}
