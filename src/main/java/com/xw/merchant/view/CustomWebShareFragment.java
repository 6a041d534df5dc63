/*
 * A web page with a share button. onCreate reads the title and flags from the activity's
 * PARAM_BUNDLE and sets a listener on the ShareManager singleton. For SMS shares, that listener
 * replaces the content with the title, an app label string and the page URL. The title bar carries
 * the menu items, including share, only when isPaid is true, which is the default. Clicks on
 * reload, copy, close and share are handled here; all other clicks go to the parent.
 */
package com.xw.merchant.view;

import android.os.Bundle;
import android.view.View;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.WebFragment;
import com.xw.common.util.ShareHelper;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.R;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

/**
 * 通用分享页面
 */
public class CustomWebShareFragment extends WebFragment {

	private String shareTitle;
	private boolean isNew = false;
	private boolean isPaid = true;
	/**
	 * Id of the share menu button, matched in onTitleBarNavigationButtonClick.
	 */
	private int shareAction = 2003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity intent must carry PARAM_BUNDLE; otherwise the reads below fail.
		Bundle bundle = getActivity().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		shareTitle = bundle.getString(ExtraKeys.TITLE, "");
		isNew = bundle.getBoolean("isNew");
		// Set on the ShareManager singleton rather than on this fragment.
		ShareManager.getInstance().setShareListener(new ShareListener() {

			@Override
			public void onShare(SharePlatform platform, ShareParameter parameter) {
				// Platforms are compared by enum name. Only SMS content is rewritten; other
				// platforms keep their parameters.
				if (platform.name().equals(SharePlatform.Sms.name())) {
					StringBuffer sb = new StringBuffer();
					// The SMS text becomes the title, then "-来自", then the label string, then a
					// full-width comma, then the URL.
					sb.append(shareTitle)
					.append("-来自")
					.append(getResources().getString(R.string.xw_account_list_type_ppw))
					.append("，")
					.append(getUrl());

					parameter.content = sb.toString();
				}
			}
		});
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		Bundle bundle = getActivity().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		TitleBar2 titlebarModel = null;
		// Built before the title bar so that menuItems already contains the share button.
		initMenuItems();
		// A missing key counts as paid.
		isPaid = bundle.getBoolean("isPaid", true);
		if (isPaid) {
			titlebarModel = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), menuItems);
		} else {
			titlebarModel = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		}
		titlebarModel.setTitle(getTitle());
		return titlebarModel;
	}	


	@Override
	protected boolean onTitleBarNavigationButtonClick(View relatedView, int itemId) {
		boolean ret = true;
		// Each handled id returns true. Only unmatched ids reach the parent handler.
		if (itemId == 2001) {
			reload();
		} else if (itemId == 2002) {
			copyUrl();
			showMessage(R.string.xw_link_copied);
		} else if (itemId == TitleBarButton.ID_CLOSE) {
			finishActivity();
		} else if (itemId == shareAction) {
			String  icoUrl = AppConfig.getDefaultShareImageUrl();
			ShareHelper.share(getActivity(),icoUrl,shareTitle , "分享来自橙果",url);
		} else {
			ret = super.onTitleBarNavigationButtonClick(relatedView, itemId);
		}
		return ret;
	}
	
	@Override
	protected void initMenuItems() {
		super.initMenuItems();
		TitleBarButton shareItem = new TitleBarButton(shareAction);
		shareItem.text = getString(R.string.xw_share);
		shareItem.backgroundResId = R.drawable.xwbase_sl_titlebar_text_btn_black;
		// Appended after the items the parent added.
		menuItems.add(shareItem);
	}
}
