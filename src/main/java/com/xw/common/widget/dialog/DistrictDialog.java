/*
 * A multi-choice list dialog of districts from the district manager: the districts under cityId
 * when it is positive, otherwise all cities. A click that would select more than maxSelectCount
 * items is refused with a toast. Confirming turns the selected DialogItems back into District
 * objects through their tag and sends them to both optional listeners.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区多选对话框：设了城市时列出该城市的区县，否则列出全部城市；最多选 maxSelectCount 个，
 * 点确定后把选中的地区交给监听者。
 */
public class DistrictDialog extends SelectDialog {

    public interface OnDistrictSelectListener {
        void onSelected(List<District> districts);

        void onCancel();
    }

    public interface OnDistrictsPickListener {
        void onPicked(List<District> districts);

        void onCancel();
    }

    private OnDistrictSelectListener selectListener;
    private OnDistrictsPickListener pickListener;
    /**
     * Integer.MAX_VALUE leaves selection effectively unlimited until setMaxSelectCount is called.
     */
    private int maxSelectCount = Integer.MAX_VALUE;
    /**
     * Zero until setCityId is called, so the constructor lists all cities.
     */
    private int cityId;

    public DistrictDialog(Context context) {
        super(context, true);
        setSingleChoice(false);
        setButtonsVisible(true, true);
        setItemSelectListener(new ItemSelectListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemSelected(DialogInterface dialog, Object selected) {
                List<District> districts = new ArrayList<District>();
                // The selection arrives as a list of DialogItem, whose tag holds the District set
                // in loadDistricts.
                for (DialogItem item : (List<DialogItem>) selected) {
                    districts.add((District) item.tag);
                }
                // Both listener styles receive the same list.
                if (selectListener != null) {
                    selectListener.onSelected(districts);
                }
                if (pickListener != null) {
                    pickListener.onPicked(districts);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (selectListener != null) {
                    selectListener.onCancel();
                }
                if (pickListener != null) {
                    pickListener.onCancel();
                }
            }
        });
        loadDistricts();
    }

    /** 列出该城市的区县 */
    public void setCityId(int cityId) {
        this.cityId = cityId;
        loadDistricts();
    }

    private void loadDistricts() {
        // Only a positive id selects sub-districts; zero or a negative id falls back to the city
        // list.
        List<District> districts = cityId > 0
                ? ComponentFactory.getInstance().getDistrictManager().getSubDistricts(cityId)
                : ComponentFactory.getInstance().getDistrictManager().getCities();
        List<DialogItem> list = new ArrayList<DialogItem>();
        // A null result from the manager leaves the dialog with an empty list.
        if (districts != null) {
            for (District district : districts) {
                list.add(new DialogItem(district.getName(), district));
            }
        }
        setItems(list);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    /** 勾选这些地区（按 id） */
    public void setSelectedDistricts(List<District> selected) {
        for (DialogItem item : items) {
            // Matching uses contains on the District tag, so it depends on District equality. A
            // null list clears every mark.
            item.selected = selected != null && selected.contains(item.tag);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClicked(int position) {
        DialogItem item = items.get(position);
        // Only new selections count against the limit; a deselect is always passed to the base
        // handling.
        if (!item.selected && selectedCount() >= maxSelectCount) {
            Toast.makeText(getContext(), "最多选择" + maxSelectCount + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onItemClicked(position);
    }

    private int selectedCount() {
        // Recounted from the selected flags on each click.
        int count = 0;
        for (DialogItem item : items) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    public void setOnDistrictSelectListener(OnDistrictSelectListener listener) {
        this.selectListener = listener;
    }

    public void setListener(OnDistrictsPickListener listener) {
        this.pickListener = listener;
    }
}
