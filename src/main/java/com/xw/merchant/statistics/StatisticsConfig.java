/*
 * Maps the main merchant and staff pages to fixed display names for page statistics. Every other
 * page is passed on to the parent config's getPageName.
 */
package com.xw.merchant.statistics;

import com.xw.merchant.view.main.ManagementFragment;
import com.xw.merchant.view.main.MineFragment;
import com.xw.merchant.view.main.MineStaffFragment;
import com.xw.merchant.view.main.NewMainFragment;
import com.xw.merchant.view.main.NewMessageFragment;
import com.xw.merchant.view.main.StaffMainFragment;
import com.xw.merchant.view.splash.SplashFragment;
import com.xw.merchant.view.user.StaffLoginFragment;
import com.xw.merchant.view.user.UserLoginFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户端的页面统计名：主要页面用中文名，其余页面用类名
 */
public class StatisticsConfig extends com.xw.common.config.StatisticsConfig {

    /**
     * Filled once per instance in the constructor and only read afterwards.
     */
    private final Map<Class<?>, String> pageNames = new HashMap<Class<?>, String>();

    public StatisticsConfig() {
        pageNames.put(SplashFragment.class, "启动页");
        pageNames.put(UserLoginFragment.class, "商户登录");
        pageNames.put(StaffLoginFragment.class, "员工登录");
        pageNames.put(NewMainFragment.class, "首页");
        pageNames.put(ManagementFragment.class, "管理");
        pageNames.put(NewMessageFragment.class, "消息");
        pageNames.put(MineFragment.class, "我的");
        pageNames.put(StaffMainFragment.class, "员工首页");
        pageNames.put(MineStaffFragment.class, "员工我的");
    }

    @Override
    public String getPageName(Class<?> pageClass) {
        // Lookup is by exact class, so a subclass of a listed fragment does not match and falls
        // back to super.getPageName.
        String name = pageNames.get(pageClass);
        return name != null ? name : super.getPageName(pageClass);
    }
}
