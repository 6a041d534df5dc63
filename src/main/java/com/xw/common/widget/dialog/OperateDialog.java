/*
 * Action sheet of operations on one object. Each SortConstans becomes a DialogItem labelled with
 * its name and tagged with the operation itself. On item choice, the tag is cast back and handed
 * to the OnOperateListener, after the base handling runs.
 */
package com.xw.common.widget.dialog;

import android.content.Context;

import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对某一对象（如员工）的操作列表：标题为对象的名称，点选一项操作后通知 {@link OnOperateListener}
 */
public class OperateDialog extends ActionSheetDialog {

    public interface OnOperateListener {
        void onOperate(SortConstans operate);
    }

    private OnOperateListener operateListener;

    public OperateDialog(Context context, List<SortConstans> operates) {
        super(context);
        setOperates(operates);
    }

    /** 标题：名称和说明（如职位） */
    public void setHeader(String name, String description) {
        // With description null the title is the name alone. Otherwise it is the name, two spaces,
        // then the description; for example, "name" and "Manager" give "name  Manager".
        setTitle(description == null ? name : name + "  " + description);
    }

    public void setOperates(List<SortConstans> operates) {
        List<DialogItem> list = new ArrayList<DialogItem>();
        // A null list yields an empty item list instead of failing.
        if (operates != null) {
            for (SortConstans operate : operates) {
                // The operation is stored as the tag so onItemChosen can recover it without an
                // index lookup.
                list.add(new DialogItem(operate.getName(), operate));
            }
        }
        setItems(list);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.operateListener = listener;
    }

    @Override
    protected void onItemChosen(int position, DialogItem item) {
        super.onItemChosen(position, item);
        if (operateListener != null) {
            // The cast holds for items built by setOperates, whose tag is always a SortConstans.
            operateListener.onOperate((SortConstans) item.tag);
        }
    }
}
