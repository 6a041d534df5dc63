/*
 * Settings row that adds a 50dp circular avatar to the layout inherited from SettingItemView,
 * aligned to the hidden end part. It also moves the divider line below the avatar.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xw.base.util.DisplayUtil;
import com.xw.common.R;

/**
 * 介绍：带头像的设置列表项
 */
public class AvatarItemView extends SettingItemView {

    private ImageView avatarView;

    public AvatarItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public AvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AvatarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public AvatarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    // 界面-初始化
    private void initView(Context context, AttributeSet attrs) {
        // 结尾部分不显示
        endPart.setVisibility(INVISIBLE);

        // The id is set so that the divider line can refer to it in its BELOW rule.
        avatarView = new CircleImageView(context);
        avatarView.setId(R.id.xw_CircleImageView);
        /**
         * 默认头像大小及边距
         */
        int widthANDheight = DisplayUtil.dpToPx(50.0F);
        int margin = DisplayUtil.dpToPx(10.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthANDheight, widthANDheight);
        // -1 is RelativeLayout.TRUE. The avatar's right edge is aligned with endPart's, with 10dp
        // margins on every side except the right.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, endPart.getId());
        layoutParams.setMargins(margin, margin, 0, margin);
        avatarView.setLayoutParams(layoutParams);
        container.addView(avatarView);

        View lineView = getLineView();
        // The divider's existing RelativeLayout params are reused and only gain the BELOW rule.
        RelativeLayout.LayoutParams lpLineView = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lpLineView.addRule(RelativeLayout.BELOW, avatarView.getId());
        lineView.setLayoutParams(lpLineView);
    }

    /**
     * 获取头像视图
     */
    public ImageView getImageView() {
        return avatarView;
    }
}
