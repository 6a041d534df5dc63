/*
 * Offers content for sharing. Each public overload turns its arguments into a title, content,
 * image URL and link, and ends in the five-argument share. That method fills one ShareParameter
 * and shows a list dialog of platforms. Picking a row hands the parameter and the platform at the
 * same index to ShareManager; dismissing the dialog shares nothing. Links for listings, cases and
 * positions come from AppConfig.
 */
package com.xw.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xw.common.config.AppConfig;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

/**
 * 分享：弹出平台选择（微信、朋友圈、QQ、短信），选中后交给 ShareManager
 */
public class ShareHelper {

    /**
     * PLATFORM_NAMES and PLATFORMS are parallel: the dialog's row index picks the platform, so
     * both arrays must keep the same order and length.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "短信"};
    private static final SharePlatform[] PLATFORMS = {SharePlatform.Wechat, SharePlatform.WechatMoments,
            SharePlatform.QQ, SharePlatform.Sms};

    /** 分享网页：标题与链接 */
    public static void share(Activity activity, String title, String url) {
        // No image is sent, and the title is used as the content too.
        share(activity, null, title, title, url);
    }

    /** 分享：图片、标题、正文与链接 */
    public static void share(final Activity activity, String imageUrl, String title, String content, String url) {
        final ShareParameter parameter = new ShareParameter();
        parameter.imageUrl = imageUrl;
        parameter.title = title;
        parameter.content = content;
        parameter.url = url;
        new AlertDialog.Builder(activity)
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareManager.getInstance().share(activity, PLATFORMS[which], parameter);
                    }
                })
                .show();
    }

    /** 分享信息（转店/选址）：链接为信息 opportunityId 的分享页 */
    public static void share(Activity activity, String imageUrl, String title, String content, int opportunityId) {
        share(activity, imageUrl, title, content, AppConfig.getOpportunityShareUrl(opportunityId));
    }

    /** 分享信息（转店/选址），发起人为用户 userId */
    public static void share(Activity activity, int userId, String title, String content, int opportunityId) {
        // The sharer id is appended as a query string, so userId 7 gives the listing link followed
        // by "?from=7". No image is sent.
        share(activity, null, title, content, AppConfig.getOpportunityShareUrl(opportunityId) + "?from=" + userId);
    }

    /** 分享：给出了链接时用链接，否则用信息 opportunityId 的分享页 */
    public static void share(Activity activity, String imageUrl, String title, String content, String url,
            int opportunityId) {
        // An empty string counts as no link, the same as null.
        share(activity, imageUrl, title, content,
                url != null && url.length() > 0 ? url : AppConfig.getOpportunityShareUrl(opportunityId));
    }

    /** 分享：图片、分享人、标题、正文与链接（分享人不显示） */
    public static void share(Activity activity, String imageUrl, String sharer, String title, String content,
            String url) {
        share(activity, imageUrl, title, content, url);
    }

    /** 分享活动规则等网页 */
    public static void showShareMenu(Activity activity, int imageRes, String title, String content, String url) {
        share(activity, null, title, content, url);
    }

    /** 分享案例 */
    public static void shareExample(Activity activity, String imageUrl, String brandName, String title,
            String content, int exampleId) {
        // Brand and title are joined with one space, so "A" and "B" give "A B".
        share(activity, imageUrl, brandName + " " + title, content, AppConfig.getExampleUrl(exampleId));
    }

    /** 分享招聘职位：标题为职位与人数，正文为门店与地址 */
    public static void shareRecruitment(Activity activity, int positionId, String positionName, int recruitNumber,
            int workExperience, int gender, int age, int[] welfareIds, String shopName, String address,
            String coverUrl) {
        // positionName "店长" with recruitNumber 3 gives "招聘店长（3人）".
        String title = "招聘" + positionName + "（" + recruitNumber + "人）";
        String content = MoneyFormatter.join(new String[]{shopName, address});
        share(activity, coverUrl, title, content, AppConfig.getPositionShareUrl(positionId));
    }
}
