package com.xw.common.upgrade.core;

/**
 * 升级检查的结果
 */
public interface UpgradeListener {

    /**
     * 升级对话框的按钮被点击
     *
     * @param msg      对话框："DIALOG_ASK_UPGRADE"（是否下载新版本）或 "DIALOG_ASK_INSTALL"（是否安装）
     * @param positive 是否点了确定
     */
    void onUpgradeDialogClick(UpgradeInfo upgradeInfo, String msg, boolean positive);

    /** 检查或下载出错 */
    void onUpgradeError(UpgradeInfo upgradeInfo);

    /** 没有新版本（或用户不在此时处理） */
    void onUpgradeIgnore(UpgradeInfo upgradeInfo);
}
