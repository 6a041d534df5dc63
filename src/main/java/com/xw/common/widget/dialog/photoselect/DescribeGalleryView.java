/*
 * An upload gallery view with a caption box added below the gallery's own content. The caption
 * reaches the upload item in two ways: the text watcher copies each edit into the current item,
 * and upload copies the text already typed into the item it has just created. Without the second
 * step, a caption typed before upload would be lost.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.xw.base.component.image.LocalImage;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.ImgUploadRunnable;

/**
 * 带文字说明的上传图片：图片下方有说明输入框，输入的说明写入上传项（describe）
 */
public class DescribeGalleryView extends GalleryView {

    private final EditText describeEdit;

    public DescribeGalleryView(Context context, UploadCallback callback) {
        super(context, callback);
        // Vertical, so the caption box added here stacks under the views the parent constructor
        // already placed.
        setOrientation(VERTICAL);
        describeEdit = new EditText(context);
        describeEdit.setHint("添加图片说明");
        addView(describeEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before any upload there is no item, so early edits are kept only in the box
                // until upload copies them.
                ImgUploadItemImpl item = getUploaditem();
                if (item != null) {
                    item.setDescribe(s.toString());
                }
            }
        });
    }

    /** 以私有或公开方式上传图片，已输入的说明写入上传项 */
    public ImgUploadItemImpl upload(LocalImage image, ImgUploadRunnable component, boolean isPrivate) {
        // The privacy flag is set before the two-argument upload runs, so the flag is in place
        // when that upload starts.
        setPrivate(isPrivate);
        ImgUploadItemImpl item = upload(image, component);
        // A null item means the parent created no upload, and null is returned as is.
        if (item != null) {
            item.setDescribe(describeEdit.getText().toString());
        }
        return item;
    }
}
