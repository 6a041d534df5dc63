package com.xw.common.widget.dialog;

import android.content.DialogInterface;

/**
 * {@link SelectDialog} 的监听：确定时得到选中项（单选为 DialogItem 或 null，多选为 List&lt;DialogItem&gt;），取消时 onCancel
 */
public interface ItemSelectListener {

    void onItemSelected(DialogInterface dialog, Object selected);

    void onCancel(DialogInterface dialog);
}
