/*
 * Image view for a camera focus indicator that keeps three drawable resource ids, for focusing,
 * focus success and focus failure, plus a show animation and a handler. The XML constructor reads
 * the ids from styled attributes and refuses to build if any is missing. The code-only constructor
 * starts the view hidden and leaves every id unset.
 */
package com.xw.common.widget.dialog.photoselect.versionone.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.xw.common.R;

/**
 * 自定义的FocusView
 *
 */
public class FocusImageView extends ImageView {
    /**
     * -1 marks an unset resource id; the XML constructor throws if any of the three ids is still
     * -1 after reading the attributes.
     */
    private int focusingImgRes = -1;
    private int focusSucceedImgRes = -1;
    private int focusFailImgRes = -1;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xw_camera_focusview_show);
    private Handler handler;


    public FocusImageView(Context context) {
        super(context);
        setVisibility(View.GONE);
        handler = new Handler();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusImageView);
        focusingImgRes = typedArray.getResourceId(R.styleable.FocusImageView_focus_focusing_id, -1);
        focusSucceedImgRes = typedArray.getResourceId(R.styleable.FocusImageView_focus_success_id, -1);
        focusFailImgRes = typedArray.getResourceId(R.styleable.FocusImageView_focus_fail_id, -1);
        typedArray.recycle();
        if (focusingImgRes == -1 || focusSucceedImgRes == -1 || focusFailImgRes == -1) {
            throw new RuntimeException("Animation is null");
        }
    }

    public void setFocusImg(int imgRes) {
        focusingImgRes = imgRes;
    }

    public void setFocusSucceedImg(int imgRes) {
        focusSucceedImgRes = imgRes;
    }
}
