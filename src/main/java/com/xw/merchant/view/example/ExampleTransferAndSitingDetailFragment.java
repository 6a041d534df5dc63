/*
 * Displays one case's detail page for the shop-transfer and shop-finding services. When the view
 * is created it shows a loading view and asks CaseController for the detail of exampleId. The
 * matching success callback stores the result in detailData and then fills three areas in order:
 * the case body, a plugin card for the linked listing, and a list of deal fields. The scroll
 * listener fades the custom title bar in as the page scrolls, except while the video is shown.
 * Clicks, sharing and the login result all read detailData, and the lifecycle methods pause,
 * resume and release the video and clear the shared share listener.
 */
package com.xw.merchant.view.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.config.AppConfig;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShapeDrawables;
import com.xw.common.util.ShareHelper;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.common.widget.round.RoundTextView;
import com.xw.common.widget.video.CustomerVideoView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.protocolbean.example.ExampleDetailInfoBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.Example.ExampleDetailViewData;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 案例详情
 */
public class ExampleTransferAndSitingDetailFragment extends BaseViewFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

	/**
	 * Set in initViews so the renderers and the share listener can inflate views and read strings;
	 * it is null until onCreateContentView has run.
	 */
	protected Activity activity = null;

	@ViewInject(R.id.xwc_hsv_example_photos)
	private HorizontalScrollView photosScroll;

	@ViewInject(R.id.iv_head)
	private ImageView customerHead;
	@ViewInject(R.id.xwc_tv_custom_service_name)
	private TextView customerName;
	@ViewInject(R.id.xwc_tv_custom_phone)
	private TextView customerPhone;
	@ViewInject(R.id.iv_callphone)
	private CallPhoneButton callButton;

	@ViewInject(R.id.xwc_tv_custom_service_privilege)
	private TextView titleText;

	@ViewInject(R.id.xwc_example_plugin)
	private LinearLayout pluginContainer;

	@ViewInject(R.id.xwc_tv_deal_detail_header)
	private TextView dealDetailHeader;

	@ViewInject(R.id.xwc_ll_deal_detail)
	private LinearLayout dealDetailContainer;

	// 完成标记
	@ViewInject(R.id.xwc_iv_example_complete)
	private ImageView completeIcon;

	/**
	 * Read from the activity bundle key "example_Id" in initArgs. It stays 0 when there is no
	 * bundle, and the detail request is sent with that value either way.
	 */
	private int exampleId;
	@ViewInject(R.id.xwm_osv)
	private ObservableScrollView scrollView;
	/**
	 * The only page ever requested; a success response whose bundle carries a different page
	 * number is ignored.
	 */
	private int pageNo = 1;
	/**
	 * Scroll distance in pixels, set to 70dp in initArgs, over which the title bar goes from fully
	 * transparent to fully opaque.
	 */
	private int titleScrollThreshold; // 滚动距离阀值

	@ViewInject(R.id.xwbase_TitleBarView_wholeArea)
	private LinearLayout titleBarArea;
	@ViewInject(R.id.xwbase_TitleBarView_leftButton)
	private ImageView leftButton;
	@ViewInject(R.id.xwbase_TitleBarView_rightButton)
	private ImageView rightButton;
	@ViewInject(R.id.xwm_tv_title)
	private TextView titleView;
	@ViewInject(R.id.xwbase_TitleBarView_leftArea)
	private RelativeLayout leftArea;
	@ViewInject(R.id.xwbase_TitleBarView_rightArea)
	private RelativeLayout rightArea;

	@ViewInject(R.id.xwc_video_view)
	private CustomerVideoView videoView;

	@ViewInject(R.id.xwc_tv_example_title)
	private TextView exampleTitleView;
	@ViewInject(R.id.xwc_tv_service_time)
	private TextView serviceTimeView;
	@ViewInject(R.id.xwc_tv_end_time)
	private TextView endTimeView;
	@ViewInject(R.id.xwc_tv_service_mode)
	private TextView serviceModeView;
	@ViewInject(R.id.ratingbar)
	private RatingBar ratingBar;
	@ViewInject(R.id.xwc_tv_comment)
	private TextView commentView;
	@ViewInject(R.id.xwc_tv_comment_content)
	private TextView commentContentView;
	@ViewInject(R.id.xwc_tv_article_header)
	private TextView articleHeaderView;
	@ViewInject(R.id.xwc_tv_article_title)
	private TextView articleTitleView;
	@ViewInject(R.id.xwc_ll_article)
	private LinearLayout articleArea;
	@ViewInject(R.id.xwc_iv_article_photo)
	private ImageView articlePhoto;
	@ViewInject(R.id.xwc_tv_service_remark_label)
	private TextView serviceRemarkLabel;
	@ViewInject(R.id.xwc_tv_goto_service_remark)
	private TextView gotoServiceRemarkView;
	@ViewInject(R.id.xwc_tv_example_procedure)
	private TextView procedureView;

	@ViewInject(R.id.xwc_clv_example_photos)
	private CustomListView examplePhotoList;
	private PhotoAdapter photoAdapter;
	private FullScreenSlideNetworkPopupWindow photoPopup;

	/**
	 * Holds the last successful response. Click handlers, sharing, opportunity navigation and the
	 * login result read it after loading, which is why most of them check it for null first.
	 */
	private ExampleDetailViewData detailData;

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. initViews must run before initArgs and bindListeners, because
		// both use the injected view fields and the cached activity.
		View mContentView = inflater.inflate(R.layout.xwm_frag_transfer_and_siting_example_detail, null);
		initViews(mContentView);
		initArgs();
		bindListeners();
		return mContentView;
	}

	@Override
	public void onViewCreatedComplete(View mContentView, Bundle savedInstanceState, Object obj) {
		showLoadingView();
		// Starts the single data load; the result returns through the controller action registered
		// in onRegisterControllerActions.
		CaseController.getInstance().getExampleDetail(exampleId, pageNo);
	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(CaseController.getInstance(), ActionCode.Example_getExampleDetail);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData data, Bundle bundle) {
		if (ActionCode.Example_getExampleDetail.matches(actionType)) {
			// Bundle.getInt returns 0 when the key is missing, and 0 never equals pageNo 1, so
			// such a response is dropped.
			int pageNo = bundle.getInt(ExtraKeys.PAGE_NO);
			if (pageNo == this.pageNo) {
				if (data instanceof ExampleDetailViewData) {
					ExampleDetailViewData mData = (ExampleDetailViewData) data;
					// detailData is stored before any rendering, so the card click listeners
					// created by the plugin renderers can read it.
					detailData = mData;
					showNormalView();
					renderExample(mData);
					renderPluginInfo(mData);
					renderDealDetails(mData);
				}
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo error, Bundle bundle) {
		if (ActionCode.Example_getExampleDetail.matches(actionType)) {
			// Failures of this action hide the loading dialog and replace the page with the error
			// view; failures of other actions are ignored.
			hideLoadingDialog();
			showErrorView(error);
		}
	}

	@Override
	public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// While the video is visible, the title bar keeps the look that renderExample gave it
		// (light icons over a transparent bar), so scroll offsets are ignored.
		if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
			return;
		}
		// At the top, or above it, the title and the bar are fully transparent. Past the threshold
		// both are fully opaque, and in between the alpha grows linearly.
		if (y <= 0) {
			leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
			rightButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
			titleView.setTextColor(Color.argb(0, 66, 66, 66));
			titleBarArea.setBackgroundColor(Color.argb(0, 251, 251, 251));
		} else if ((y > 0) && (y < titleScrollThreshold)) {
			// Example: with a threshold of 210 pixels and y = 105, scale is 0.5 and alpha is
			// 127.5, which the int cast truncates to 127, giving a half-opaque bar and title.
			float scale = (float) y / titleScrollThreshold;
			float alpha = (255 * scale);
			titleView.setTextColor(Color.argb((int) alpha, 66, 66, 66));
			titleBarArea.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
			leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
			rightButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
		} else {
			leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
			rightButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
			titleView.setTextColor(Color.argb(255, 66, 66, 66));
			titleBarArea.setBackgroundColor(Color.argb(255, 251, 251, 251));
		}
	}

	private void initViews(View v) {
		// Fills every @ViewInject field from the inflated view; all of those fields are null until
		// this call.
		com.lidroid.xutils.ViewUtils.inject(this, v);
		activity = getActivity();
		// The fragment's own title bar widgets take the place of the base title bar. The title
		// starts fully transparent so that onScrollChanged3 can fade it in.
		hideTitleBar();
		titleView.setTextColor(Color.argb(0, 66, 66, 66));
		// Gives the privilege label a rounded border: 2dp corners, a light fill and a 1-pixel red
		// stroke.
		titleText.setBackgroundDrawable(ShapeDrawables.createRoundRect(DisplayUtil.dpToPx(2.0F), getResources().getColor(R.color.color_fbfbfb),
				1, getResources().getColor(R.color.xw_color_red)));
	}

	private void initArgs() {
		Bundle mBundle = getActivityParamBundle();
		if (mBundle != null) {
			exampleId = mBundle.getInt("example_Id");
		}
		titleScrollThreshold = DisplayUtil.dpToPx(70.0F);
	}

	private void bindListeners() {
		leftArea.setOnClickListener(this);
		rightArea.setOnClickListener(this);
		articleArea.setOnClickListener(this);
		gotoServiceRemarkView.setOnClickListener(this);

		// ShareManager is a single shared instance, so this listener replaces any earlier one and
		// onDestroy clears it. For SMS only, it rewrites the content to the hint string followed
		// by the case URL built from exampleId; other platforms keep their parameters unchanged.
		ShareManager.getInstance().setShareListener(new ShareListener() {

			@Override
			public void onShare(SharePlatform sharePlatform, ShareParameter parameter) {
				if (sharePlatform.name().equals(SharePlatform.Sms.name())) {
					StringBuffer buffer = new StringBuffer();
					String exampleUrl = AppConfig.getExampleUrl(exampleId);
					buffer.append(activity.getString(R.string.xwm_example_sms_share_hint)).append(exampleUrl);
					parameter.content = buffer.toString();
				}
			}
		});

		// Registers this fragment so onScrollChanged3 receives scroll offsets for the title-bar
		// fade.
		scrollView.setScrollViewListener(this);
	}

	/**
	 * Adapter for the horizontal strip of case photos. It starts with an empty list and receives
	 * its items through setData in renderExample.
	 */
	private class PhotoAdapter extends CustomListView.ListAdapter2<PhotoInfo> {

		public PhotoAdapter(Context context) {
			super(context, new ArrayList<PhotoInfo>(), R.layout.xwm_example_photos_item);
		}

		@Override
		public void bindView(final ViewHolder viewHolder, PhotoInfo photoInfo) {
			ImageView mImageView = (ImageView) viewHolder.getView(R.id.xwc_iv_photo);
			ComponentFactory.getInstance().getImageLoader().displayImage(mImageView, photoInfo.getUrl());

			// Tapping a photo opens the full-screen slider at that photo's position. photoPopup is
			// built from the same array as the adapter's data, so the positions line up. Nothing
			// happens if no popup exists yet.
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (photoPopup != null) {
						photoPopup.showAtPosition(viewHolder.getPosition());
					}
				}
			});
		}
	}

	private void renderDealDetails(ExampleDetailViewData mData) {
		// Builds label/value pairs from the deal fields, choosing which fields to use by plugin
		// id, then inflates one row for each pair.
		ExampleDetailInfoBean.ContentMap mContent = mData.getContent();
		if (mData == null || mContent == null) {
			return;
		}

		List<DetailItem> mList = new ArrayList<DetailItem>();
		// Transfer cases list the taker and the new shop name when they are non-empty, and the
		// industry only when its id is positive.
		if (PluginType.TransferShop.getValue().equals(mData.getPluginId())) {
			if (!TextUtils.isEmpty(mContent.getDealCatcher())) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_example_take_over_name), mContent.getDealCatcher()));
			}
			if (!TextUtils.isEmpty(mContent.getDealNewShopName())) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_example_new_shop_name), mContent.getDealNewShopName()));
			}
			if (mContent.getDealIndustryId() > 0) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_service_add_business_industry), mContent
						.getDealIndustryString()));
			}
		} else if (PluginType.FindShop.getValue().equals(mData.getPluginId())) {
			if (!TextUtils.isEmpty(mContent.getDealShopName())) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_example_shop_name), mContent.getDealShopName()));
			}
			if (!TextUtils.isEmpty(mContent.getDealAddress())) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_address), mContent.getDealAddress()));
			}
			// The area is shown with a square-metre suffix; for example, 120 becomes "120平米".
			if (mContent.getDealArea() > 0) {
				mList.add(new DetailItem(activity.getString(R.string.xwm_service_add_expect_area), mContent.getDealArea() + "平米"));
			}
			// Rent is shown only when the amount is positive and the measure is non-negative. The
			// unit's name from RentUnit.fromValue is appended directly, so 8000 becomes "8000"
			// followed by the unit name.
			if (mContent.getDealRent() > 0 && mContent.getDealRentMeasure() >= 0) {
				RentUnit mUnit = RentUnit.fromValue(mContent.getDealRentMeasure());
				mList.add(new DetailItem(activity.getString(R.string.xwm_rent), mContent.getDealRent() + activity.getResources().getString(mUnit.getNameRes())));
			}
		}

		// Existing rows are cleared first so a repeated load does not stack duplicate rows.
		dealDetailContainer.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			View mView = View.inflate(activity, R.layout.xwm_layout_deal_detail_item, null);
			TextView mLabel = (TextView) mView.findViewById(R.id.xwc_tv_label);
			TextView mContentView = (TextView) mView.findViewById(R.id.xwc_tv_content);

			mLabel.setText(mList.get(i).label);
			mContentView.setText(mList.get(i).value);

			dealDetailContainer.addView(mView);
		}

		// When nothing qualifies, including every plugin id other than the two handled above, both
		// the header and the container are hidden.
		dealDetailHeader.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
		dealDetailContainer.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Plain label/value pair that carries one deal row from list building to inflation.
	 */
	private static class DetailItem {
		String label;
		String value;

		public DetailItem(String label, String value) {
			super();
			this.label = label;
			this.value = value;
		}
	}

	/**
	 * Chooses a card renderer by plugin id. With missing content or an unknown plugin id, the
	 * container keeps whatever card it already had.
	 */
	private void renderPluginInfo(ExampleDetailViewData mData) {
		if (mData != null) {
			ExampleDetailInfoBean.ContentMap content = mData.getContent();
			int type = mData.getType();
			if (content != null) {
				if (PluginType.TransferShop.getValue().equals(mData.getPluginId())) {
					renderTransferInfo(content, type);
				} else if (PluginType.FindShop.getValue().equals(mData.getPluginId())) {
					renderFindShopInfo(content);
				}
			}
		}
	}

	/**
	 * 渲染找门店的插件信息
	 */
	private void renderFindShopInfo(ExampleDetailInfoBean.ContentMap content) {
		// Card for a find-shop listing. Its bottom line joins the area range and the business
		// name, so minArea 50 and maxArea 100 become "50-100平米 • name".
		View mView = View.inflate(activity, R.layout.xwm_layout_example_find_shop_info, null);

		TextView title = (TextView) mView.findViewById(R.id.xwc_tv_title);
		TextView bottom = (TextView) mView.findViewById(R.id.xwc_tv_bottom);

		LinearLayout detail = (LinearLayout) mView.findViewById(R.id.xwc_ll_plugin_detail);

		title.setText((TextUtils.isEmpty(content.getTitle()) ? "" : content.getTitle()));
		bottom.setText(content.getMinArea() + "-" + content.getMaxArea() + "平米" + " • "
				+ content.getBizCollection().getBiz().getName());

		// Clears the container before adding, so the card replaces any previous card instead of
		// stacking.
		pluginContainer.removeAllViews();
		pluginContainer.addView(mView);

		// Tapping the detail block opens the linked opportunity through openOpportunityDetail.
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOpportunityDetail();
			}
		});

	}

	/**
	 * 渲染转店的插件信息
	 */
	private void renderTransferInfo(ExampleDetailInfoBean.ContentMap content, int type) {
		// Card for a transfer listing. It shows the first photo, a count badge, the shop name,
		// district and area lines, and opens the opportunity when tapped.
		View mView = View.inflate(activity, R.layout.xwm_layout_example_transfer_info, null);
		TextView header = (TextView) mView.findViewById(R.id.xwc_plugin_detail_header);
		ImageView photo = (ImageView) mView.findViewById(R.id.xwc_iv_photo);
		TextView photoCount = (TextView) mView.findViewById(R.id.xwc_tv_photo_count);
		TextView title = (TextView) mView.findViewById(R.id.xwc_tv_title);
		TextView info_1 = (TextView) mView.findViewById(R.id.xwc_tv_info_middle);
		TextView info_2 = (TextView) mView.findViewById(R.id.xwc_tv_info_bottom);
		RoundTextView mType = (RoundTextView) mView.findViewById(R.id.rtv_type);

		// Type 1 uses the transfer labels and one background color resource. Type 2 uses the
		// property and rent labels and another. Any other type keeps the layout's defaults.
		if (type == 1) {
			header.setText(R.string.xwm_service_shop_detail);
			mType.setText(R.string.xwm_example_transfer);
			mType.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.color_0091de));

		} else if (type == 2) {
			header.setText(R.string.xwm_example_property_detail);
			mType.setText(R.string.xwm_opportunity_rent);
			mType.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.color_1ccda6));
		}

		String filePath = "";
		// The badge shows content.getNum(), not the length of the array. With no photos, the
		// loader gets an empty path and the badge is hidden.
		if (content.getPhotos() != null && content.getPhotos().length > 0) {
			filePath = content.getPhotos()[0].getUrl();
			photoCount.setText("" + content.getNum());
			photoCount.setVisibility(View.VISIBLE);
		} else {
			photoCount.setVisibility(View.GONE);
		}

		ComponentFactory.getInstance().getImageLoader().displayImage(photo, filePath);

		title.setText(TextUtils.isEmpty(content.getShopName()) ? "" : content.getShopName());

		DistrictCollections mCollection = content.getCollectionsByDistrictId();

		// Joins the area name and the district name with no separator between them.
		info_1.setText(mCollection.getArea().getName() + mCollection.getDistrict().getName());

		StringBuilder builder = new StringBuilder();
		// For example, an area of 80 gives "80平 " and then, only when a business name exists, "•
		// name" is appended.
		builder.append(content.getArea()).append("平").append(" ");

		if (!TextUtils.isEmpty(content.getBizCollection().getBiz().getName())) {
			builder.append("•").append(" ").append(content.getBizCollection().getBiz().getName());
		}
		info_2.setText(builder.toString());

		pluginContainer.removeAllViews();
		pluginContainer.addView(mView);

		RelativeLayout rl_content = (RelativeLayout) mView.findViewById(R.id.xwc_rl_plugin_detail);

		rl_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOpportunityDetail();
			}
		});

	}

	private void openOpportunityDetail() {
		// Navigation needs a loaded detailData and a positive opportunity id. The plugin id then
		// chooses between the transfer detail and the siting detail, and both are called with
		// three zero arguments.
		Logger.debug("ivan 跳转到信息详情");
		if (detailData != null && detailData.getOppId() > 0) {
			if (PluginType.TransferShop.getValue().equals(detailData.getPluginId())) {
				BrandSearchController.getInstance().gotoTransferDetail(this, detailData.getOppId(), 0, 0, 0);
			} else if (PluginType.FindShop.getValue().equals(detailData.getPluginId())) {
				BrandSearchController.getInstance().gotoSitingDetail(this, detailData.getOppId(), 0, 0, 0);
			}
		}
	}

	/**
	 * 渲染案例
	 */
	private void renderExample(ExampleDetailViewData mExampleViewData) {

		// The video is hidden when it has no URL or when limit is 1, and the bar then uses red
		// icons. Otherwise the normal icons sit over the visible video, and the cover photo falls
		// back to an empty URL.
		if (TextUtils.isEmpty(mExampleViewData.getUrl())
				|| mExampleViewData.getLimit() == 1) {
			videoView.setVisibility(View.GONE);
			leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
			rightButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
			titleBarArea.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		} else {
			leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
			rightButton.setImageResource(R.drawable.xwm_titlebarbtn_share_normal);
			titleBarArea.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
			videoView.setVisibility(View.VISIBLE);
			String photoUrl = ("");

			if (mExampleViewData.getVideoPhoto() != null) {
				if (mExampleViewData.getVideoPhoto().getUrl() != null) {
					photoUrl = mExampleViewData.getVideoPhoto().getUrl();
				}
			}
			videoView.setVideo(mExampleViewData.getUrl(), photoUrl);
		}

		// The same case title fills both the fading title bar and the title in the body.
		titleView.setText(TextUtils.isEmpty(mExampleViewData.getExampleTitle()) ? "" : mExampleViewData.getExampleTitle());
		exampleTitleView.setText(TextUtils.isEmpty(mExampleViewData.getExampleTitle()) ? "" : mExampleViewData.getExampleTitle());

		StringBuffer mTextBuffer = new StringBuffer();
		// The cycle is in days, and a month counts as 30 days. For example, 20 becomes "20天", 60
		// becomes "2个月", and 75 becomes "2个月15天".
		if (mExampleViewData.getCycle() < 30) {
			mTextBuffer.append(mExampleViewData.getCycle() + "天");
		} else {
			if (mExampleViewData.getCycle() % 30 == 0) {
				mTextBuffer.append((mExampleViewData.getCycle() / 30) + "个月");
			} else {
				mTextBuffer.append((mExampleViewData.getCycle() / 30) + "个月" + (mExampleViewData.getCycle() % 30) + "天");
			}
		}
		serviceTimeView.setText(mTextBuffer.toString());
		endTimeView.setText(MoneyFormatter.formatDate(mExampleViewData.getEndTime()));
		String mode = "";
		// Mode 1 uses the result-based label; every other value uses the time-based label.
		if (mExampleViewData.getMode() == 1) {
			mode = activity.getString(R.string.xwm_example_for_result);
		} else {
			mode = activity.getString(R.string.xwm_resource_filter_order_by_time);
		}
		serviceModeView.setText(mode);

		// Maps the opinion index to stars: 0 gives 5, 1 gives 4, 2 gives 3, and 3 or 4 give 0.
		// Opinions outside 0 to 4 leave the rating as it was, and the last entry is never read.
		int[] scores = { 5, 4, 3, 0, 0, 0 };
		if (mExampleViewData.getOpinion() >= 0 && mExampleViewData.getOpinion() < 5) {

			ratingBar.setRating(scores[mExampleViewData.getOpinion()]);
		}

		// The share area in the title bar is hidden when the opinion is 4 or higher.
		rightArea.setVisibility(mExampleViewData.getOpinion() >= 4 ? View.GONE : View.VISIBLE);
		commentView.setText(mExampleViewData.getOpinionStr());
		commentContentView.setText(TextUtils.isEmpty(mExampleViewData.getOpinionReason()) ? "" : mExampleViewData.getOpinionReason());

		// The completion mark is shown only when isSuccess is 0.
		completeIcon.setVisibility((mExampleViewData.getIsSuccess() == 0 ? View.VISIBLE : View.GONE));

		// 文章
		articleTitleView.setText(TextUtils.isEmpty(mExampleViewData.getArticleTitle()) ? "" : mExampleViewData.getArticleTitle());
		// The article header and the article area appear only when hasArticle is 1. The photo
		// inside is shown only when it has a non-empty URL.
		if (mExampleViewData.getHasArticle() == 1) {
			articleArea.setVisibility(View.VISIBLE);
			articleHeaderView.setVisibility(View.VISIBLE);

			if (mExampleViewData.getArticlePhoto() != null) {
				if (mExampleViewData.getArticlePhoto() != null && !TextUtils.isEmpty(mExampleViewData.getArticlePhoto().getUrl())) {
					articlePhoto.setVisibility(View.VISIBLE);
					ComponentFactory.getInstance().getImageLoader().displayImage(articlePhoto, mExampleViewData.getArticlePhoto().getUrl());
				} else {
					articlePhoto.setVisibility(View.GONE);
				}
			} else {
				articlePhoto.setVisibility(View.GONE);
			}

		} else {
			articleHeaderView.setVisibility(View.GONE);
			articleArea.setVisibility(View.GONE);
		}

		procedureView.setText(TextUtils.isEmpty(mExampleViewData.getProcedure()) ? "" : mExampleViewData.getProcedure());
		// The procedure text is hidden when it is empty, so no blank block is left.
		if (TextUtils.isEmpty(mExampleViewData.getProcedure())) {
			procedureView.setVisibility(View.GONE);
		} else {
			procedureView.setVisibility(View.VISIBLE);
		}

		ComponentFactory.getInstance().getImageLoader().displayImage(customerHead, (mExampleViewData.getCustomerPhoto() != null ? mExampleViewData.getCustomerPhoto().getUrl() : ""));
		// When the nickname is empty, a fixed fallback name is used. The same name and phone are
		// passed to the call button so its dialog matches the labels.
		customerName.setText((TextUtils.isEmpty(mExampleViewData.getCustomerNickName()) ? "Acme" : mExampleViewData.getCustomerNickName()));
		customerPhone.setText((TextUtils.isEmpty(mExampleViewData.getCustomerPhone()) ? "" : mExampleViewData.getCustomerPhone()));

		callButton.setContactPhone((TextUtils.isEmpty(mExampleViewData.getCustomerNickName()) ? "Acme" : mExampleViewData.getCustomerNickName()),
				(TextUtils.isEmpty(mExampleViewData.getCustomerPhone()) ? "" : mExampleViewData.getCustomerPhone()));
		callButton.setMerchantDialogSingleLine(true);

		// 服务详情

		if (PluginType.TransferShop.getValue().equals(mExampleViewData.getPluginId())) {
			// Sets the service-detail label by plugin id and, for transfers, by type. Find-shop
			// cases hide the photo strip here, but the photo block below shows it again if photos
			// exist.
			if (mExampleViewData.getType() == 1) {
				serviceRemarkLabel.setText(R.string.xwm_example_details_transfer_shop);
			} else if (mExampleViewData.getType() == 2) {
				serviceRemarkLabel.setText(R.string.xwm_example_rent_procedure);
			}
		} else if (PluginType.FindShop.getValue().equals(mExampleViewData.getPluginId())) {
			serviceRemarkLabel.setText(R.string.xwm_example_details_find_shop);
			examplePhotoList.setVisibility(View.GONE);
			photosScroll.setVisibility(View.GONE);
		}

		/**
		 * 渲染照片
		 */
		PhotoInfo[] photos = mExampleViewData.getPhotos();
		// The adapter is set again and given the new data, and the strip and its scroll container
		// are made visible.
		if (photos != null && photos.length > 0) {
			// The adapter is created once and reused; setData swaps in the new list on later
			// loads.
			if (photoAdapter == null) {
				photoAdapter = new PhotoAdapter(activity);
			}

			examplePhotoList.setOrientation(LinearLayout.HORIZONTAL);
			examplePhotoList.setAdapter(photoAdapter);

			examplePhotoList.setVisibility(View.VISIBLE);
			photosScroll.setVisibility(View.VISIBLE);
			photoAdapter.setData(Arrays.asList(photos));

			// The popup is rebuilt on every load so its slides match the adapter's current photos.
			photoPopup = new FullScreenSlideNetworkPopupWindow(activity, Arrays.asList(photos));

		} else {
			// With no photos, both the list and its scroll container are hidden.
			examplePhotoList.setVisibility(View.GONE);
			photosScroll.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The back area delegates to the activity, so it goes through the same back handling as
		// the hardware key.
		if (v == leftArea) {
			getActivity().onBackPressed();
		} else if (v == rightArea) {
			Logger.info("分享");
			if (detailData != null) {
				// Sharing uses the first photo's URL or an empty string, the brand of the current
				// account, and the case title with a prefix string. exampleId identifies the case.
				String exampleImg = "";

				if (detailData.getPhotos() != null && detailData.getPhotos().length > 0) {
					if (detailData.getPhotos()[0].getUrl() != null) {
						exampleImg = detailData.getPhotos()[0].getUrl();
					}
				}

				String brandName = AccountController.getInstance().getCurrentAccount().getBrandName();

				String titleText = activity.getString(R.string.xwm_ppw_name) + detailData.getExampleTitle();

				String descText = activity.getString(R.string.xwm_example_share_desc);

				ShareHelper.shareExample(activity, exampleImg, brandName, titleText, descText, exampleId);

			}
		} else if (v == articleArea) {
			Logger.info("跳转到文章");
			// The article opens in a web view only when a non-empty article URL was loaded.
			if (detailData != null && !TextUtils.isEmpty(detailData.getArticleUrl())) {
				CaseController.getInstance().gotoWebView(getActivity(), "媒体报道", detailData.getArticleUrl()); // 新闻标题
			}
		} else if (v == gotoServiceRemarkView) {
			Logger.info("跳转到服务记录");
			// The service record needs a positive service id and a logged-in account. Otherwise
			// the login screen starts with LOGIN_SERVICE_RECORD, and onActivityResult handles its
			// result.
			if (detailData != null && detailData.getServiceId() > 0) {

				if (AccountController.getInstance().getCurrentAccount().isLogin()) {
					ServiceController.getInstance().gotoServiceRecord(this, detailData.getServiceId());
				} else {
					LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_SERVICE_RECORD);
				}
			}
		}

	}

	@Override
	public boolean onBackPressed() {
		// The video gets the first chance at back presses; only when it does not consume one does
		// the base handling run.
		if (videoView != null) {
			if (videoView.handleBackPressed()) {
				return true;
			}
		}
		return super.onBackPressed();
	}

	@Override
	public void onPause() {
		// The video is paused before super.onPause so playback stops as the page leaves the
		// foreground.
		if (videoView != null) {
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (videoView != null) {
			// The video resumes together with the fragment, mirroring onPause.
			videoView.resume();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (videoView != null) {
			// The video is released when the fragment is destroyed. Clearing the listener
			// afterwards stops the shared ShareManager from keeping this fragment's activity.
			videoView.release();
		}
		super.onDestroy();
		ShareManager.getInstance().setShareListener((ShareListener) null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login opens the service record for detailData's service id, and a cancelled
		// login shows a toast. Other request codes and results are ignored.
		if (requestCode == RequestCode.LOGIN_SERVICE_RECORD) {
			if (resultCode == RequestCode.RESULT_LOGIN_SUCCESS) {
				// 已登录
				ServiceController.getInstance().gotoServiceRecord(this, detailData.getServiceId());
			} else if (resultCode == RequestCode.RESULT_LOGIN_CANCEL) {
				// 未登录
				showToast("请先登录");
			}
		}
	}
}
