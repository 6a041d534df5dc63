/*
 * Builds small pop-ups shown under an anchor view: a text tip, and a two-option menu whose options
 * carry a PluginType tag. The invitation and requirement menus both go through createTypePopup and
 * differ only in labels. The first option is always TransferShop and the second FindShop, so the
 * click listener tells them apart with getTag. Every pop-up comes from createPopup, which makes it
 * close on a touch outside.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xw.common.constant.PluginType;

/**
 * 联系电话相关的小弹窗：查询提示，以及按信息类型（转让/找店）选择的下拉菜单
 */
public final class PhoneQueryHelper {

    private PhoneQueryHelper() {
    }

    /**
     * 在控件下方显示查看号码的提示
     */
    public static void showTip(View anchor, String tip) {
        // A null or empty tip shows nothing.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        Context context = anchor.getContext();
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xcc333333);
        int padding = WidgetUtil.dp(context, 8);
        text.setPadding(padding, padding, padding, padding);
        // The tip's pop-up is not returned, so callers cannot dismiss it; it closes on a touch
        // outside it.
        PopupWindow popup = createPopup(text);
        popup.showAsDropDown(anchor);
    }

    /**
     * 邀请洽谈：选择以转让信息还是找店需求发起邀请，选项的tag为PluginType
     */
    public static PopupWindow createInvitationPopup(View anchor, View.OnClickListener listener) {
        // Returned so the caller can dismiss it, for instance after an option is chosen.
        return createTypePopup(anchor, listener, "转让信息", "找店需求");
    }

    /**
     * 发送信息：选择发送物业信息还是选址需求，选项的tag为PluginType
     */
    public static PopupWindow createRequirementPopup(View anchor, View.OnClickListener listener) {
        return createTypePopup(anchor, listener, "物业信息", "选址需求");
    }

    private static PopupWindow createTypePopup(View anchor, View.OnClickListener listener,
                                               String transferLabel, String findShopLabel) {
        Context context = anchor.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(createOption(context, transferLabel, PluginType.TransferShop, listener));
        layout.addView(createOption(context, findShopLabel, PluginType.FindShop, listener));
        PopupWindow popup = createPopup(layout);
        // Shown 5dp below the anchor's bottom edge, aligned with its left edge.
        popup.showAsDropDown(anchor, 0, WidgetUtil.dp(context, 5));
        return popup;
    }

    private static TextView createOption(Context context, String label, PluginType type,
                                         View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setText(label);
        option.setTextSize(15);
        option.setTextColor(0xff333333);
        int padding = WidgetUtil.dp(context, 12);
        option.setPadding(padding, padding, padding, padding);
        option.setTag(type);
        option.setOnClickListener(listener);
        return option;
    }

    private static PopupWindow createPopup(View content) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popup;
    }
}
