/*
 * Holds the whole logged-in account in one serializable object: credentials, session token,
 * merchant profile or staff record, current shop and city, shop list, permission maps and news
 * channels. Login state rests only on sessionId being non-null. staffLogin decides whether the
 * login account, name, phone and gender come from the staff record or from the merchant profile.
 * Setting a profile clears the shop, shop id, city and nickname overrides, while setting staff
 * info makes the staff member's shop the current shop. Shop id and city id fall back through
 * override, shop, staff record and profile, each in its own fixed order.
 */
package com.xw.merchant.data;

import android.text.TextUtils;

import com.xw.common.bean.account.UserCertifiCationBean;
import com.xw.common.bean.account.UserProfileBean;
import com.xw.common.util.AccountCache;
import com.xw.common.util.AccountStore;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.protocolbean.news.ChannelItem;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.protocolbean.shop.ShopItemBean;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前账号：登录的账号与密码、会话，商户资料（商户登录）或员工资料（员工登录），当前店铺、城市，
 * 店铺列表与权限。登录成功后存入账号缓存，下次启动时用于自动登录。
 */
public class AccountData implements AccountCache.Entry, AccountStore.Account, Serializable {

    private static final long serialVersionUID = 3029384756102938475L;

    /** 商户账号、员工账号与密码 */
    private String userAccount;
    private String staffAccount;
    /**
     * A null or empty value reads as not saved in isSavePassword.
     */
    private String password;
    /** 是否员工登录 */
    private boolean staffLogin;
    /** 会话（即令牌），为 null 表示未登录或已退出 */
    private String sessionId;
    /** 用户id（驻留的字符串，可以用 == 比较） */
    private String userId;

    /** 商户登录的资料、认证状态 */
    private UserProfileBean userProfile;
    private UserCertifiCationBean certification;
    /** 员工登录的资料 */
    private EmployeeInfoBean employeeInfo;

    /** 当前店铺、店铺id、城市id、昵称（未设置时取资料中的值） */
    private ShopBean shop;
    /**
     * Override values: a positive shopId or cityId wins over what the shop and the profiles say,
     * and zero means unset.
     */
    private int shopId;
    private int cityId;
    private String nickname;
    /** 是否代理商账号 */
    private boolean agent;

    /** 店铺列表 */
    private List<ShopItemBean> shops = new ArrayList<ShopItemBean>();
    /** 功能权限、服务权限（权限key → 权限）与额外的权限 */
    private Map<String, PermitDataBean> permitMap = new HashMap<String, PermitDataBean>();
    /**
     * setPermits replaces both maps rather than clearing them, so a map reference taken earlier
     * still holds the old permissions.
     */
    private Map<String, PermitDataBean> servicePermitMap = new HashMap<String, PermitDataBean>();
    private List<PermitDataBean> extraPermits = new ArrayList<PermitDataBean>();
    /** 资讯频道 */
    private List<ChannelItem> newsChannels = new ArrayList<ChannelItem>();
    /** 服务概况（不保存） */
    private transient IProtocolBean serviceOverview;

    // ------------------------------ 账号与会话 ------------------------------ //

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getStaffAccount() {
        return staffAccount;
    }

    public void setStaffAccount(String staffAccount) {
        this.staffAccount = staffAccount;
    }

    /** 登录用的账号（员工登录为员工账号）；账号缓存按它区分记录 */
    @Override
    public String getAccount() {
        // With staffLogin false this returns userAccount, even when staffAccount is set.
        return staffLogin ? staffAccount : userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 密码是否已保存 */
    public boolean isSavePassword() {
        // Null and empty both read as not saved.
        return !TextUtils.isEmpty(password);
    }

    public void setStaffLogin(boolean staffLogin) {
        this.staffLogin = staffLogin;
    }

    /** 会话（令牌） */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** 有会话即已登录 */
    public boolean isLogin() {
        // An empty session string still counts as logged in. Only null means logged out.
        return sessionId != null;
    }

    public boolean isLoggedOut() {
        return !isLogin();
    }

    /** 未登录的访客 */
    public boolean isAnonymous() {
        return !isLogin();
    }

    /** 商户登录 */
    public boolean isUserLogin() {
        // A staff login returns false here even with a session, and so does a merchant login
        // without one.
        return isLogin() && !staffLogin;
    }

    /** 员工（子账号）登录 */
    public boolean isSubAccount() {
        // isSubAccount, isShopOwner and isAllShopsVisible read only staffLogin and not the
        // session, so they can be true while logged out.
        return staffLogin;
    }

    /** 店主（商户本人）可以看到并管理全部店铺 */
    public boolean isShopOwner() {
        return !staffLogin;
    }

    public boolean isAllShopsVisible() {
        return !staffLogin;
    }

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    // ------------------------------ 资料 ------------------------------ //

    /** 商户资料；同时得到用户id。资料带着账号的店铺、城市与昵称，此前本机记下的（可能是另一账号的）不再用 */
    public void setUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
        // For example, a profile with user id 1024 sets userId to "1024", and a null profile
        // clears it.
        this.userId = userProfile == null ? null : String.valueOf(userProfile.getUserId());
        // Clearing these overrides makes the getters fall back to the new profile instead of
        // keeping values left from an earlier account.
        this.shop = null;
        this.shopId = 0;
        this.cityId = 0;
        this.nickname = null;
    }

    /** 商户资料 */
    public UserProfileBean getUserProfileBean() {
        return userProfile;
    }

    public UserCertifiCationBean getCertification() {
        return certification;
    }

    public void setCertification(UserCertifiCationBean certification) {
        this.certification = certification;
    }

    /** 员工信息（id、所在店铺...） */
    public EmployeeInfoBean getEmployeeInfo() {
        return employeeInfo;
    }

    /** 员工资料；同时得到用户id，以员工所在的店铺为当前店铺；城市同商户资料 */
    public void setEmployeeInfo(EmployeeInfoBean employeeInfo) {
        this.employeeInfo = employeeInfo;
        // The city override is cleared on every call, even when employeeInfo is null.
        this.cityId = 0;
        if (employeeInfo != null) {
            // For staff, the staff accountId becomes userId, not the merchant's user id.
            this.userId = String.valueOf(employeeInfo.accountId);
            // When shopId is 0 or less, no shop is built and the current shop stays as it was.
            if (employeeInfo.shopId > 0) {
                ShopBean staffShop = new ShopBean();
                staffShop.id = employeeInfo.shopId;
                staffShop.name = employeeInfo.shopName;
                staffShop.cityId = employeeInfo.cityId;
                // Going through setShop also copies the shop id into the shopId override.
                setShop(staffShop);
            }
        }
    }

    /** 用户id（驻留的字符串：同一id的两次取值是同一对象），未登录为 null */
    public String getUserId() {
        // setUserId and the profile setters store ordinary strings, so interning happens here on
        // every read.
        return userId == null ? null : userId.intern();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 商户id：当前店铺的所属商户，没有店铺时为商户本人 */
    public int getMerchantId() {
        // An ownerId of 0 or less means the shop carries no owner, so the merchant's own profile
        // id is used. Without a profile the result is 0.
        if (shop != null && shop.ownerId > 0) {
            return shop.ownerId;
        }
        return userProfile != null ? userProfile.getUserId() : 0;
    }

    public String getNickname() {
        // A set nickname wins over the profile's, even when it is empty.
        if (nickname != null) {
            return nickname;
        }
        return userProfile != null ? userProfile.getNickname() : null;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        // The nickname is also written into the profile so the two stay equal.
        if (userProfile != null) {
            userProfile.setNickname(nickname);
        }
    }

    /** 名称：员工为姓名，商户为昵称 */
    public String getUserName() {
        // A staff login without employeeInfo falls back to the merchant nickname.
        if (staffLogin && employeeInfo != null) {
            return employeeInfo.name;
        }
        return getNickname();
    }

    /** 手机：员工为员工电话，商户为注册手机 */
    public String getPhone() {
        if (staffLogin && employeeInfo != null) {
            return employeeInfo.phone;
        }
        return userProfile != null ? userProfile.getMobile() : null;
    }

    /** 电话：账号没有单独记录电话，取手机 */
    public String getTelephone() {
        return getPhone();
    }

    public boolean hasPhone() {
        return !TextUtils.isEmpty(getPhone());
    }

    /** 注册手机即已验证的手机 */
    public boolean isPhoneVerified() {
        return hasPhone();
    }

    public int getGender() {
        // Returns 0 when neither record is present.
        if (staffLogin && employeeInfo != null) {
            return employeeInfo.gender;
        }
        return userProfile != null ? userProfile.getGender() : 0;
    }

    public String getAvatarUrl() {
        return userProfile != null ? userProfile.getAvatar() : null;
    }

    /** 对外显示的名称：当前店铺名，没有店铺时为名称 */
    public String getBrandName() {
        // An empty shop name counts as missing, so the result falls back to getUserName.
        if (shop != null && !TextUtils.isEmpty(shop.name)) {
            return shop.name;
        }
        return getUserName();
    }

    /** 分享的标题 */
    public String getShareTitle() {
        return getBrandName();
    }

    /** 是否开通了团队（部门） */
    public boolean isDepartmentOpen() {
        return userProfile != null && userProfile.isHasTeam();
    }

    // ------------------------------ 店铺与城市 ------------------------------ //

    /** 当前店铺 */
    public ShopBean getCurrentShop() {
        return shop;
    }

    /** 当前店铺；同时作为当前店铺id */
    public void setShop(ShopBean shop) {
        this.shop = shop;
        // A null shop clears the shop but leaves the shopId override as it was.
        if (shop != null) {
            this.shopId = shop.id;
        }
    }

    public boolean hasShop() {
        return shop != null;
    }

    /** 位置：当前店铺（城市、经纬度） */
    public ShopBean getLocation() {
        return shop;
    }

    public boolean hasLocation() {
        // A shop with cityId 0 counts as having no location.
        return shop != null && shop.cityId > 0;
    }

    public int getShopId() {
        // Example: with override 0, no shop, and a staff login whose employeeInfo.shopId is 12,
        // this returns 12. A merchant login in the same state would read the profile's shop id.
        if (shopId > 0) {
            return shopId;
        }
        if (shop != null) {
            return shop.id;
        }
        if (staffLogin && employeeInfo != null) {
            return employeeInfo.shopId;
        }
        return userProfile != null ? userProfile.getShopId() : 0;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getCityId() {
        // Unlike getShopId, the staff record and the profile come before the current shop here.
        // With no override, a profile city of 5 wins over a shop city of 7.
        if (cityId > 0) {
            return cityId;
        }
        if (staffLogin && employeeInfo != null && employeeInfo.cityId > 0) {
            return employeeInfo.cityId;
        }
        if (userProfile != null && userProfile.getCityId() > 0) {
            return userProfile.getCityId();
        }
        return shop != null ? shop.cityId : 0;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean hasCityId() {
        return getCityId() > 0;
    }

    /** 账号的店铺列表 */
    public List<ShopItemBean> getShopList() {
        return shops;
    }

    public List<ShopItemBean> getAllShops() {
        return shops;
    }

    public List<ShopItemBean> getOwnShops() {
        return shops;
    }

    public void setShops(List<ShopItemBean> shops) {
        // Null is replaced with an empty list, so the three shop getters never return null.
        this.shops = shops != null ? shops : new ArrayList<ShopItemBean>();
    }

    // ------------------------------ 权限 ------------------------------ //

    /**
     * 账号的权限：有权限（type 为 0）的项按 key 存放，key 以 "Service" 结尾的是服务权限（如 ReserveService），
     * 其余是功能权限（如 CustomerManage）
     */
    public void setPermits(List<PermitDataBean> permits) {
        // New maps are built on each call, so earlier permissions are dropped even when permits is
        // null.
        permitMap = new HashMap<String, PermitDataBean>();
        servicePermitMap = new HashMap<String, PermitDataBean>();
        if (permits == null) {
            return;
        }
        for (PermitDataBean permit : permits) {
            // Null entries, null keys and any type other than 0 are skipped.
            if (permit == null || permit.key == null || permit.type != 0) {
                continue;
            }
            // Example: ReserveService with type 0 goes to servicePermitMap and CustomerManage with
            // type 0 goes to permitMap; either with type 1 is dropped. A repeated key keeps its
            // last entry.
            if (permit.key.endsWith("Service")) {
                servicePermitMap.put(permit.key, permit);
            } else {
                permitMap.put(permit.key, permit);
            }
        }
    }

    public Map<String, PermitDataBean> getPermissions() {
        return permitMap;
    }

    public Map<String, PermitDataBean> getServicePermitMap() {
        return servicePermitMap;
    }

    public List<PermitDataBean> getExtraPermits() {
        return extraPermits;
    }

    public void setExtraPermits(List<PermitDataBean> extraPermits) {
        this.extraPermits = extraPermits != null ? extraPermits : new ArrayList<PermitDataBean>();
    }

    /** 可以使用客户管理：商户本人，或有 CustomerManage 权限的员工 */
    public boolean hasCustomerModule() {
        // Merchant logins always pass. For staff, the check is only whether the key is present in
        // the function permit map.
        return !staffLogin || permitMap.containsKey("CustomerManage");
    }

    // ------------------------------ 其他 ------------------------------ //

    public List<ChannelItem> getChannelItems() {
        return newsChannels;
    }

    public void setNewsChannels(List<ChannelItem> channels) {
        this.newsChannels = channels != null ? channels : new ArrayList<ChannelItem>();
    }

    public IProtocolBean getServiceOverview() {
        return serviceOverview;
    }

    public void setServiceOverview(IProtocolBean serviceOverview) {
        this.serviceOverview = serviceOverview;
    }

    @Override
    public String toString() {
        // The password and session are left out of this text.
        return "AccountData{account=" + getAccount() + ",staff=" + staffLogin + ",login=" + isLogin() + ",userId=" + userId + "}";
    }
}
