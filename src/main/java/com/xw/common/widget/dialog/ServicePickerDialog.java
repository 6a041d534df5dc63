/*
 * Multi-choice dialog listing every ShopFeature in enum declaration order, each labelled from its
 * title resource and tagged with the feature. On confirm, the checked items arrive as a list, are
 * mapped back to their features in list order and are handed to the ServiceSelectListener.
 * setSelectedServices presets the checks by matching tags.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.xw.common.constant.ShopFeature;
import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺服务多选框：列出全部 {@link ShopFeature}，确定后把勾选的服务（按列出顺序）交给监听者
 */
public class ServicePickerDialog extends SelectDialog {

    public interface ServiceSelectListener {
        void onSelected(List<ShopFeature> services);
    }

    private ServiceSelectListener serviceListener;

    public ServicePickerDialog(Context context) {
        super(context, true);
        setSingleChoice(false);
        setButtonsVisible(true, true);
        List<DialogItem> list = new ArrayList<DialogItem>();
        // Item order follows the enum order, and so does the result order.
        for (ShopFeature feature : ShopFeature.values()) {
            list.add(new DialogItem(getContext().getString(feature.getTitleRes()), feature));
        }
        setItems(list);
        // This bridge must stay installed; replacing it through setItemSelectListener would cut
        // off the ServiceSelectListener.
        setItemSelectListener(new ItemSelectListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemSelected(DialogInterface dialog, Object selected) {
                List<ShopFeature> services = new ArrayList<ShopFeature>();
                // The cast holds because setSingleChoice(false) makes confirm deliver a List.
                for (DialogItem item : (List<DialogItem>) selected) {
                    services.add((ShopFeature) item.tag);
                }
                // The conversion runs even without a listener; only the callback is skipped.
                if (serviceListener != null) {
                    serviceListener.onSelected(services);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    public void setSelectListener(ServiceSelectListener listener) {
        this.serviceListener = listener;
    }

    /** 勾选这些服务 */
    public void setSelectedServices(List<ShopFeature> services) {
        for (DialogItem item : items) {
            // Every item is set, not just the matched ones, so a null or empty list unchecks all
            // of them.
            item.selected = services != null && services.contains(item.tag);
        }
        adapter.notifyDataSetChanged();
    }
}
