/*
 * Builds the shared "邀约看店" (invitation) screen that concrete invitation fragments extend.
 * onCreateContentView inflates the layout, then runs bindViews, bindClickListeners and initData in
 * that order. bindViews fills the protected view fields. The listener step and the subclass
 * initData hook then rely on those fields being set. Clicks on the transfer row, the siting row,
 * the update-info text and the invite button all land in onClick, which hands each one to a
 * matching abstract hook. setTransferEnabled and setSitingEnabled let a subclass lock a row after
 * the views exist.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.base.ui.titlebar.TitleBar2;

public abstract class BaseInvitationFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Bound in bindViews like the other fields, but no click listener is attached to it here, so
     * subclasses only fill its text.
     */
    protected TextView invitationAction;
    /** 转铺的standardTitle */
    protected TextView transferTitle;
    protected TextView transferInfo;
    /** 找铺的standardTitle */
    protected TextView sitingTitle;
    protected TextView sitingInfo;
    /** 更新信息 */
    protected TextView updateInfo;
    /** 转铺的选中箭头 */
    protected ImageView transferArrow;
    /** 找铺的选中箭头 */
    protected ImageView sitingArrow;
    /** 备注 */
    protected EditTextClear remarkEdit;
    /** 邀约按钮 */
    protected TextView inviteButton;
    /** 转铺选中 */
    protected LinearLayout transferLayout;
    /** 找铺选中 */
    protected LinearLayout sitingLayout;
    protected int mode;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("邀约看店");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. bindClickListeners dereferences the fields that bindViews
        // assigns, and initData runs last so subclass setup can already use every bound view.
        View v = inflater.inflate(R.layout.xwm_frag_base_invitation, null);
        bindViews(v);
        bindClickListeners();
        initData();
        return v;
    }

    /**
     * 绑定View
     */
    protected void bindViews(View v) {
        // Subclasses that override this must call super, or the fields stay null and
        // bindClickListeners fails with a NullPointerException.
        ViewUtils.inject(this, v);
        invitationAction = (TextView) v.findViewById(R.id.tv_invitation_action);
        transferTitle = (TextView) v.findViewById(R.id.tv_transfer_title);
        transferInfo = (TextView) v.findViewById(R.id.tv_tranfer_info);
        sitingTitle = (TextView) v.findViewById(R.id.tv_siting_title);
        sitingInfo = (TextView) v.findViewById(R.id.tv_siting_info);
        updateInfo = (TextView) v.findViewById(R.id.tv_update_info);
        transferArrow = (ImageView) v.findViewById(R.id.iv_transfer_arrow);
        sitingArrow = (ImageView) v.findViewById(R.id.iv_siting_arrow);
        remarkEdit = (EditTextClear) v.findViewById(R.id.etc_remark);
        inviteButton = (TextView) v.findViewById(R.id.tv_invite);
        transferLayout = (LinearLayout) v.findViewById(R.id.ll_transfer_layout);
        sitingLayout = (LinearLayout) v.findViewById(R.id.ll_siting_layout);
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        transferLayout.setOnClickListener(this);
        sitingLayout.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        updateInfo.setOnClickListener(this);
    }

    /**
     * 子类继承
     */
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view identity against the bound fields. A click on any other view that
        // reaches this listener is ignored.
        if(v == transferLayout) {
            onTransferClicked();
        } else if(v == sitingLayout) {
            onSitingClicked();
        } else if(v == updateInfo) {
            onUpdateInfoClicked();
        } else if(v == inviteButton) {
            onInviteClicked();
        }
    }

    /**
     * Call only after onCreateContentView, because both fields are null before that. Disabling
     * hides the arrow, and a disabled layout does not deliver clicks, so onTransferClicked stops
     * firing.
     */
    public void setTransferEnabled(boolean isEnabled) {
        if(isEnabled) {
            transferArrow.setVisibility(View.VISIBLE);
            transferLayout.setEnabled(true);
        } else {
            transferArrow.setVisibility(View.GONE);
            transferLayout.setEnabled(false);
        }
    }

    /**
     * Mirrors setTransferEnabled for the siting row. It is also safe only once the views are
     * bound.
     */
    public void setSitingEnabled(boolean isEnabled) {
        if(isEnabled) {
            sitingArrow.setVisibility(View.VISIBLE);
            sitingLayout.setEnabled(true);
        } else {
            sitingArrow.setVisibility(View.GONE);
            sitingLayout.setEnabled(false);
        }
    }

    /**
     * 点击转铺执行的操作
     */
    protected abstract void onTransferClicked();

    /**
     * 点击找铺执行的操作
     */
    protected abstract void onSitingClicked();

    /**
     * 点击更新信息执行的操作
     */
    protected abstract void onUpdateInfoClicked();

    /**
     * 点击邀约执行的操作
     */
    protected abstract void onInviteClicked();
}
