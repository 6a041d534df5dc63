/*
 * Builds one service entry in code: an icon, a title, a remark, a count badge and a progress
 * spinner stacked in a centred column. The constructor clears the given container and adds this
 * column, so the container should hold nothing else. If the container is not a ViewGroup, the
 * views are created but never attached, and the setters change nothing visible. The status bean is
 * only stored for callers and does not affect the display.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xw.common.constant.PluginType;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;

/**
 * 首页的一个服务入口：图标、名称、说明、数量角标和加载状态，
 * 界面建在传入的容器中，并记录该服务的开通状态
 */
public class ServiceItem {

    private final PluginType pluginType;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView remarkView;
    private final TextView countView;
    private final ProgressBar loadingView;
    private ServiceStatusBean status;

    public ServiceItem(View container, PluginType pluginType) {
        this.pluginType = pluginType;
        Context context = container.getContext();
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(0xff333333);
        remarkView = new TextView(context);
        remarkView.setTextSize(12);
        remarkView.setTextColor(0xff999999);
        countView = new TextView(context);
        countView.setTextSize(11);
        countView.setTextColor(0xffffffff);
        countView.setBackgroundColor(0xfffe4049);
        // The badge and the spinner start hidden until setCount or setLoading shows them.
        countView.setVisibility(View.GONE);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            group.removeAllViews();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.addView(iconView);
            column.addView(titleView);
            column.addView(remarkView);
            column.addView(countView);
            column.addView(loadingView);
            group.addView(column);
        }
    }

    public PluginType getPluginType() {
        return pluginType;
    }

    public ServiceStatusBean getStatus() {
        return status;
    }

    public void setStatus(ServiceStatusBean status) {
        this.status = status;
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRemark(int resId) {
        remarkView.setText(resId);
    }

    /** 数量大于0时显示角标 */
    public void setCount(int count) {
        countView.setText(String.valueOf(count));
        // A zero or negative count hides the badge, but the text is updated either way.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
