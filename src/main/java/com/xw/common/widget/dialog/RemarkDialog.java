/*
 * InputDialog with no title that can show a local image above the input. The image is decoded
 * downsampled and capped in height, so a large photo fits the dialog.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 备注输入框：可显示一张图片（本地路径），输入备注，确定后交给 {@link InputListener}
 */
public class RemarkDialog extends InputDialog {

    public RemarkDialog(Context context, String imagePath, String hint, InputListener listener) {
        super(context, null, hint, listener);
        // A null or empty path leaves out the image view entirely.
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 4 decodes at a quarter of the width and height (one sixteenth of the
            // pixels); for example, 4000x3000 becomes 1000x750.
            options.inSampleSize = 4;
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
            imageView.setAdjustViewBounds(true);
            // With adjustViewBounds on, the height cap of 200 dp keeps the aspect ratio instead of
            // stretching.
            imageView.setMaxHeight(dp(200));
            // Index 0 places the image above the EditText that InputDialog already added.
            contentContainer.addView(imageView, 0);
        }
    }
}
