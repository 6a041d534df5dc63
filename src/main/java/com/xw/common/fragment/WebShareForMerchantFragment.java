/*
 * Adds a share button to the web page screen that opens a share menu using a title, text and URL
 * read from the intent bundle, and sends separate text when the user shares by SMS. onCreate reads
 * those values and sets a listener on the ShareManager singleton that swaps in the SMS text when
 * the Sms platform is picked. initMenuItems appends the share button to the parent's list, and
 * onTitleBarNavigationButtonClick opens the menu when that button's ID arrives.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.View;

import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.R;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.ShareHelper;
import com.xw.share.ShareListener;
import com.xw.share.ShareParameter;
import com.xw.share.ShareManager;
import com.xw.share.platform.SharePlatform;

/**
 * <p>Title:WebShareForMerchantFragment</p>
 * <p>Description:商户端增加分享至短信功能</p>
 */
public class WebShareForMerchantFragment extends WebFragment{

	/**
	 * The four share values come from bundle keys and are null when a key is missing.
	 */
	private String shareRuleTitle;
	private String shareRuleText;
	private String shareSmsContent;
	private String shareRuleUrl;

	/**
	 * Not one of 2001 or 2002, which the parent's refresh and copy buttons already use.
	 */
	private int shareItemId = 2003;//右上角分享按钮


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//获取分享所用到的数据
		Bundle bundle = getActivity().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		shareRuleTitle = bundle.getString("share_rule_title");
		shareRuleText = bundle.getString("share_rule_text");
		shareSmsContent = bundle.getString("share_sms_content");
		shareRuleUrl = bundle.getString("share_rule_url");

		//重新设置了短信分享时的分享短信内容
		ShareManager.getInstance().setShareListener(new ShareListener() {
			@Override
			public void onShare(SharePlatform platform, ShareParameter shareParameter) {
				// Only SMS shares are changed; for other platforms shareParameter keeps the text
				// given to showShareMenu.
				if (platform.name().equals(SharePlatform.Sms.name())) {
					shareParameter.content = shareSmsContent;
				}
			}
		});
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int eventId) {
		boolean flag= true;
		// Refresh, copy and back are handled here before the share ID is checked; any other ID
		// goes to WebFragment's handler.
		if (eventId == 2001) {
			reload();
		} else if (eventId == 2002) {
			copyUrl();
			showToast(R.string.xw_link_copied);
		} else if (eventId == TitleBarButton.ID_BACK) {
			finishActivity();
		} else if (eventId == shareItemId) {
			ShareHelper.showShareMenu(getActivity(),
					0,
					shareRuleTitle,
					shareRuleText,
					shareRuleUrl);
		} else {
			flag = super.onTitleBarNavigationButtonClick(v, eventId);
		}
		return flag;
	}

	@Override
	protected void initMenuItems() {
		// The parent creates the list and its two buttons only when it is null, and the share
		// button is added after them.
		super.initMenuItems();
		//增加分享按钮
		TitleBarButton share = new TitleBarButton(shareItemId);
		share.text = getString(R.string.xw_share);
		share.textColorRes = R.color.xwbase_sl_titlebar_text_btn_black;
		menuItems.add(share);
	}
}
