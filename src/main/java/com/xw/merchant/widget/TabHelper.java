/*
 * Manages one tab of a recommendation area: the tab label plus a content container that it refills
 * with a vertical column. The column holds a list, an empty-state message, an action button and a
 * "view all" link. setSelected switches the label's state and shows or hides the container.
 * showList and showEmpty switch between the list and the empty-state views. setMoreVisible
 * controls the link independently. A click on the "view all" link reports this helper's tab and
 * the clicked view to the registered listener.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.constant.PluginType;
import com.xw.common.constant.RecommendTab;
import com.xw.common.widget.CustomListView;
import com.xw.merchant.R;

/**
 * 服务首页推荐区的一个标签页：标签文字与对应的列表区域（列表、空提示、查看全部），
 * 选中时显示自己的列表区域
 */
public class TabHelper {

    /** 点击“查看全部” */
    public interface OnTabSelectListener {
        void onTabSelect(RecommendTab tab, View view);
    }

    private final View container;
    private final TextView tabView;
    private final RecommendTab tab;
    private final CustomListView listView;
    private final TextView emptyView;
    private final TextView moreView;
    private final TextView actionView;
    private OnTabSelectListener listener;

    public TabHelper(View container, TextView tabView, RecommendTab tab, PluginType sourceType) {
        this.container = container;
        this.tabView = tabView;
        this.tab = tab;
        Context context = container.getContext();
        listView = new CustomListView(context);
        emptyView = new TextView(context);
        // The empty message depends on the source: PluginType.FindShop gets the transfer wording,
        // and every other value, including null, gets the site-selection wording.
        emptyView.setText(PluginType.FindShop.equals(sourceType) ? "暂无匹配的转让信息" : "暂无匹配的选址信息");
        emptyView.setTextColor(0xff999999);
        int padding = WidgetUtil.dp(context, 12);
        emptyView.setPadding(padding, padding, padding, padding);
        actionView = new TextView(context);
        actionView.setText("开通会员查看");
        actionView.setTextColor(0xfffe4049);
        actionView.setPadding(padding, 0, padding, padding);
        // 与服务首页的开通会员按钮同一id，点击由页面处理
        actionView.setId(R.id.rtv_open_membership);
        moreView = new TextView(context);
        moreView.setText("查看全部");
        moreView.setTextColor(0xff666666);
        moreView.setPadding(padding, padding, padding, padding);
        // The click reads the listener field at click time, so a listener set after construction
        // still receives it. With no listener the click does nothing.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabSelect(TabHelper.this.tab, v);
                }
            }
        });
        // Views are placed only when the container is a ViewGroup. removeAllViews first discards
        // whatever the container held, so its previous children are replaced by the single column.
        // A non-group container keeps its content, and the created views are never shown.
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            group.removeAllViews();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(listView);
            column.addView(emptyView);
            column.addView(actionView);
            column.addView(moreView);
            group.addView(column);
        }
        // Starts in the empty state with "view all" hidden. The caller must call showList and
        // setMoreVisible(true) once data arrives.
        showEmpty();
        setMoreVisible(false);
    }

    public RecommendTab getTab() {
        return tab;
    }

    public CustomListView getListView() {
        return listView;
    }

    /** 空状态下的操作按钮（精准推荐为开通会员） */
    public View getActionView() {
        return actionView;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        tabView.setSelected(selected);
        tabView.setTextColor(selected ? 0xfffe4049 : 0xff666666);
        // Unselected tabs use GONE, so a hidden container takes no layout space.
        container.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The action button appears only for the Exclusive tab. For every other tab the empty
        // state shows just the message.
        actionView.setVisibility(RecommendTab.Exclusive.equals(tab) ? View.VISIBLE : View.GONE);
    }

    public void setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
