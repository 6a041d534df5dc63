/*
 * Shows the detail page of one shop opportunity, for both transfer and rental listings, and lets
 * the user edit, delete, share, leave messages on or send invitations for it. onCreate reads the
 * opportunity and contract ids from the launching intent, and saved state overrides them.
 * onCreateContentView injects and wires the views. onViewCreatedComplete requests the detail, and
 * the success callback stores it in detailData and fills every section through bindData. Clicks
 * hand work to the controller singletons. Results that change the data, such as a sent message or
 * a refresh result from the publish screen, request the detail again and rebind. The edit flow
 * first loads the contract detail when a contract id is present, then opens the publish screen
 * with request code 1001, which onActivityResult handles.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.ShopPosition;
import com.xw.common.constant.PropertyType;
import com.xw.common.constant.RentUnit;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.NumberIndicatorPhotoPager;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.InputDialog.InputListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.MapController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailData;
import com.xw.merchant.widget.ArrowImageSpan;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:转让类型商机详情
 */
public class InformationDetailsTransferManagerFragment extends BaseViewFragment implements OnClickListener, ObservableScrollView.ScrollViewListener {
	/**
	 * Filled in onCreate from the intent bundle and then from saved state, and written back in
	 * onSaveInstanceState under the same keys. Bundle.getInt gives 0 for a missing key, so
	 * contractId 0 sends the edit click straight to the publish screen.
	 */
	private int opportunityId;
	private int contractId;
	private int hiddenPhone;
	/**
	 * Latest successfully loaded detail; it stays null until the first detail success arrives,
	 * which is why several click handlers test it before use.
	 */
	private OpportunityDetailData detailData;

	@ViewInject(R.id.tv_describe)
	private TextView describeView;
	/**
	 * 房源描述
	 */
	@ViewInject(R.id.ex_tv_describe)
	private ExpandableTextView expandDescribeView;
	/**
	 * 邀约查看
	 */
	@ViewInject(R.id.tv_see_call)
	private TextView seeCallView;
	/**
	 * 商机动态列表
	 */
	@ViewInject(R.id.dynamic_lv)
	private NoScrollListView dynamicListView;
	@ViewInject(R.id.llayout_dynamic)
	private LinearLayout dynamicLayout;
	/**
	 * 商机动态更多
	 */
	@ViewInject(R.id.tv_dynamic_num)
	private TextView dynamicNumView;
	/**
	 * 值得举报
	 */
	@ViewInject(R.id.tv_report)
	private TextView reportView;

	/**
	 * 客户资料
	 */
	@ViewInject(R.id.llayout_customer)
	private LinearLayout customerLayout;
	@ViewInject(R.id.tv_customer)
	private CallPhoneButton customerCallButton;
	@ViewInject(R.id.iv_icon_customer)
	private CircleImageView customerIcon;
	@ViewInject(R.id.tv_name_customer)
	private TextView customerNameView;

	@ViewInject(R.id.tv_message)
	private TextView messageView;

	/**
	 * 电话按钮
	 */
	@ViewInject(R.id.iv_callphone)
	private CallPhoneButton callPhoneButton;
	@ViewInject(R.id.tv_name)
	private TextView nameView;
	@ViewInject(R.id.tv_phone)
	private TextView phoneView;

	@ViewInject(R.id.layout_refresh)
	private RelativeLayout refreshLayout;
	@ViewInject(R.id.layout_edit)
	private RelativeLayout editLayout;
	/**
	 * Created on the first message click and then reused, so its text input type and 50-character
	 * limit are set only once.
	 */
	private InputDialog messageDialog;
	/**
	 * Set when the publish screen returns the refresh result code; onBackPressed uses it to report
	 * a change to the calling activity.
	 */
	private boolean hasContractChanged;
	/**
	 * title
	 **/
	@ViewInject(R.id.line)
	private View lineView;
	@ViewInject(R.id.llayout_bottom)
	private LinearLayout bottomLayout;
	/**
	 * title
	 **/
	@ViewInject(R.id.llayout)
	private RelativeLayout titleLayout;
	/**
	 * title
	 **/
	@ViewInject(R.id.iv_back)
	private ImageView backView;
	/**
	 * title_Name
	 **/
	@ViewInject(R.id.tv_bar_title)
	private TextView titleView;
	/**
	 * 分享
	 **/
	@ViewInject(R.id.iv_share)
	private ImageView shareView;
	/**
	 * 删除
	 **/
	@ViewInject(R.id.iv_delete)
	private ImageView deleteView;
	@ViewInject(R.id.scrollView)
	private ObservableScrollView scrollView;
	/**
	 * 页面滚动时banner高度
	 **/
	private int bannerHeight;

	/**
	 * Banner
	 **/
	@ViewInject(R.id.xwm_vpi_banner)
	private NumberIndicatorPhotoPager bannerPager;
	/**
	 * 房源标题
	 **/
	@ViewInject(R.id.tv_title)
	private TextView itemTitleView;
	/**
	 * 刷新时间
	 **/
	@ViewInject(R.id.tv_num_time)
	private TextView numTimeView;
	/**
	 * 面积
	 **/
	@ViewInject(R.id.tv_area)
	private TextView areaView;
	/**
	 * 租金
	 **/
	@ViewInject(R.id.tv_rent)
	private TextView rentView;
	/**
	 * 租金单位
	 **/
	@ViewInject(R.id.tv_rentMeasure)
	private TextView rentUnitView;
	/**
	 * 转让费
	 **/
	@ViewInject(R.id.tv_transfer_fee)
	private TextView transferFeeView;
	/***
	 * 转让费布局
	 ***/
	@ViewInject(R.id.llayout_transfer)
	private LinearLayout transferLayout;
	/***
	 * 租金箭头
	 ***/
	@ViewInject(R.id.iv_rent)
	private ImageView rentArrowView;
	/***
	 * 适宜配套
	 ***/
	@ViewInject(R.id.llayout_mating_facility)
	private LinearLayout matingLayout;
	/***
	 * 生活配套列表
	 ***/
	@ViewInject(R.id.gridView)
	private NoScrollGridView matingGridView;
	/***
	 * 商铺位置
	 ***/
	@ViewInject(R.id.location_listView)
	private NoScrollListView locationListView;
	/***
	 * 商铺详细地址
	 ***/
	@ViewInject(R.id.tv_addres_location)
	private TextView addressView;

	/***
	 * 房源属性
	 ***/
	@ViewInject(R.id.llayoutProperty)
	private LinearLayout propertyLayout;
	/***
	 * 适归行业
	 ***/
	@ViewInject(R.id.tv_business)
	private TextView businessView;
	/***
	 * 租赁状况列表
	 ***/
	@ViewInject(R.id.lease_listView)
	private NoScrollListView leaseListView;
	/**
	 * 转让状况列表
	 */
	@ViewInject(R.id.llayouTransfer)
	private LinearLayout transferListLayout;
	@ViewInject(R.id.transfer_listView)
	private NoScrollListView transferListView;

	/**
	 * The three action codes registered here are the ones the success and fail callbacks branch
	 * on.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Frag_Detail);
		super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_AddMessage);
		super.registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
	}

	/**
	 * The loading view stays up until a detail callback calls showNormalView, in either the
	 * success or the fail branch.
	 */
	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object extra) {
		super.showLoadingView();
		OpportunityController.getInstance().requestDetail(opportunityId, contractId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate, or the ids are lost when the fragment
		// is recreated.
		outState.putInt("opportunity_Id", opportunityId);
		outState.putInt(BundleKeys.CONTRACT_ID, contractId);
		outState.putInt("isHiddenPhone", hiddenPhone);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Intent values are read first, and saved state is read after them, so after recreation
		// the saved ids take the place of the intent ids.
		Intent intent = getActivityIntent();
		if (null != intent) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (null != bundle) {
				opportunityId = bundle.getInt("opportunity_Id");
				contractId = bundle.getInt(BundleKeys.CONTRACT_ID);
				hiddenPhone = bundle.getInt("isHiddenPhone");
			}
		}
		if (null != savedInstanceState) {
			opportunityId = savedInstanceState.getInt("opportunity_Id");
			contractId = savedInstanceState.getInt(BundleKeys.CONTRACT_ID);
			hiddenPhone = savedInstanceState.getInt("isHiddenPhone");
		}

		// The fragment draws its own title layout, which fades with scrolling, so the shared title
		// bar is hidden here and again in onResume.
		hideTitleBar();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData,
	                                      Bundle loadingExtraData) {
		if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
			showNormalView();
			// bindData runs on every reload, including the ones after a message or a refresh
			// result, so each section is rebuilt from the new data.
			detailData = (OpportunityDetailData) responseData;
			bindData();
		} else if (ActionCode.Resource_AddMessage.matches(actionType)) {
			hideLoadingDialog();
			// The tag comes from the extra data of the addMessage call: "tag_see" for an
			// invitation and "tag_mesagee" for a message. Either way the detail is reloaded so the
			// shown data reflects the new entry.
			String tag = loadingExtraData.getString("tag");
			OpportunityController.getInstance().requestDetail(opportunityId, contractId);
			if (tag.equals("tag_see")) {
				showToast("邀约成功");
			} else if (tag.equals("tag_mesagee")) {
				showToast("留言成功");
			}
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			String tag = loadingExtraData.getString("tag");
			// The contract detail response is handled only when it carries this fragment's own
			// tag, which is the one passed to requestContractDetails from the edit click. Responses with other
			// tags are ignored.
			if ("InformationDetailsTransferManagerFragment".equals(tag)) {
				showNormalView();
				ContractDetail data = (ContractDetail) responseData;
				if (data != null) {
					// A non-zero contract status changes only the fifth argument of gotoPublishOpportunity, from
					// false to true. Both calls use request code 1001, which onActivityResult
					// handles.
					if (data.getStatus() != 0) {
						OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId, detailData.getOpportunityType(), false, true, true, PluginType.fromValue(detailData.getPluginId()), 1001);
					} else {
						OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId, detailData.getOpportunityType(), false, false, true, PluginType.fromValue(detailData.getPluginId()), 1001);
					}
				}
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo,
	                                   Bundle loadingExtraData) {
		// A failure of any of the three registered actions shows the error and puts the normal
		// view back; detailData keeps its earlier value.
		if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
			showToast(errorInfo);
			super.showNormalView();
		} else if (ActionCode.Resource_AddMessage.matches(actionType)) {
			showToast(errorInfo);
			super.showNormalView();
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			showToast(errorInfo);
			super.showNormalView();
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: initView injects the fields that setListeners and initIndicator then use.
		View rootView = inflater.inflate(R.layout.xwm_frag_information_details_transfer_manager, null);
		initView(rootView);
		setListeners();
		initIndicator();

		return rootView;
	}

	private void initView(View rootView) {
		// Fills every @ViewInject field from rootView; none of those fields can be used before
		// this call.
		ViewUtils.inject(this, rootView);
		// The description view is styled here once, before bindData gives it any content; it shows
		// at most 5 lines while collapsed.
		expandDescribeView.setCollapseMaxLine(5);
		expandDescribeView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
		expandDescribeView.getContentTextView().setTextSize(16);
		expandDescribeView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		expandDescribeView.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
		expandDescribeView.getChangeButton().setTextSize(16);
		expandDescribeView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
		expandDescribeView.setExpandString(R.string.xw_expand_all);
		expandDescribeView.setShouldCollapse(false);
	}

	private void setListeners() {
		scrollView.setScrollViewListener(this);
		backView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		seeCallView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		dynamicNumView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		// Only the grid cell at position 4, the fifth one, reacts: it opens brand search with the
		// detail's search condition and request code 1.
		matingGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 4) {
					BrandSearchController.getInstance().gotoBrandSearch(
							InformationDetailsTransferManagerFragment.this, detailData.getBrandSearchCondition(), 1);
				}
			}
		});
		// The listener is set on the ShareManager singleton and runs when a platform is picked.
		// For SMS it replaces the share text with one built from detailData, for example title,
		// then "80平米," for area 80, then rent and slogan, then the share URL. Every platform, SMS
		// included, records the share with recordShare(1, id).
		ShareManager.getInstance().setShareListener(new ShareListener() {
			@Override
			public void onShare(SharePlatform platform, ShareParameter shareParameter) {
				if (platform.name().equals(SharePlatform.Sms.name())) {
					StringBuffer content = new StringBuffer();
					StringBuffer buff = new StringBuffer();
					if (detailData.getRent().equals(BigDecimal.ZERO)) {
						buff.append(getResources().getString(R.string.xwm_search_opportunity_rent_negotiable));
					} else {
						buff.append(getResources().getString(R.string.xwm_rent) + detailData.getRent() + getResources().getString(RentUnit.fromValue(detailData.getRentUnit()).getNameRes()));
					}
					String photoUrl = AppConfig
							.getOpportunityShareUrl(detailData.getOpportunityId());
					content.append(getResources().getString(R.string.xwm_ppw_name)).append("免费给您推荐店铺:")
							.append(detailData.getTitle().trim() + "，")
							.append(detailData.getShopInfo().area + "平米,")
							.append(buff.toString() + ",")
							.append(TextUtils.isEmpty(detailData.getShopInfo().slogan) ? "" : detailData.getShopInfo().slogan.trim() + "。")
							.append("查看详情:")
							.append(photoUrl + ",")
							.append("感兴趣赶紧联系店主吧。");
					shareParameter.content = content.toString();
				}
				ShareController.getInstance().recordShare(1, detailData.getOpportunityId());
			}
		});
	}

	/**
	 * Puts the photo icon on the pager's page counter and converts the banner height from dp to
	 * pixels, for example 250dp at density 2.75 gives 688.
	 */
	private void initIndicator() {
		bannerPager.getIndicatorView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.xw_ic_indicator_photo, 0, 0, 0);
		bannerHeight = dpToPx(250f);
	}

	@SuppressWarnings("unchecked")
	private void bindData() {
		// Returns with nothing bound when no detail has been loaded.
		if (null == detailData)
			return;
		// New photo URLs are set only when photos exist, but the pager is made visible in every
		// case.
		if (detailData.getShopInfo() != null && detailData.getShopInfo().photos != null
				&& detailData.getShopInfo().photos.size() > 0) {
			List<String> urls = new ArrayList<>();
			for (int i = 0, size = detailData.getShopInfo().photos.size(); i < size; i++) {
				urls.add(detailData.getShopInfo().photos.get(i).getUrl());
			}
			bannerPager.setUrls(urls);
		}
		bannerPager.setVisibility(View.VISIBLE);

		// 房源名称
		SpannableString title = new SpannableString(detailData.getTitle());
		// For sign status 2 the image span covers the last title character, from length-1 to
		// length; the title must not be empty here, since an empty title gives a span start of -1.
		if (detailData.getSignStatus() == 2) {
			title.setSpan(new ArrowImageSpan(getActivity(), R.drawable.xwm_ic_signing_middle),
					detailData.getTitle().length() - 1, detailData.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		itemTitleView.setText(title);
		// 顶部标题
		titleView.setText(detailData.getTitle());
		// 发布时间
		numTimeView.setText(
				MoneyFormatter.formatDate(getActivity(), detailData.getRefreshTime()) + getString(R.string.xwm_recruitment_do_refresh) + "   编号:"
						+ detailData.getOpportunityId());
		// An area of 0 shows the unknown text. Otherwise the text is, for example, "120㎡" (length
		// 4), and the 15dip size span covers only index 3 to 4, the unit sign.
		if (detailData.getShopInfo().area == 0) { // 面积
			String unknow = getResources().getString(R.string.xwm_unknow);
			areaView.setText(unknow);
		} else {
			String areaString = detailData.getShopInfo().area + "㎡";
			SpannableString area = new SpannableString(areaString);
			area.setSpan(new AbsoluteSizeSpan(15, true), areaString.length() - 1, areaString.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			areaView.setText(area);
		}
		StringBuffer buff = new StringBuffer();
		// BigDecimal.equals also compares scale, so only a rent equal to ZERO in both value and
		// scale takes the negotiable text; this test is repeated for the lease list and the SMS
		// text.
		if (detailData.getRent().equals(BigDecimal.ZERO)) { // 租金
			buff.append(getResources().getString(R.string.xwm_service_requirement_negotiable));
		} else {
			buff.append(detailData.getRent());
		}
		// Type 1 shows the transfer fee block, hides the rent arrow and puts the unit in the
		// label, as rent label plus "(" unit ")". Every other type hides the fee block and appends
		// the unit to the rent value instead.
		if (detailData.getOpportunityType() == 1) {
			transferLayout.setVisibility(View.VISIBLE);
			rentArrowView.setVisibility(View.GONE);
			rentUnitView.setText(getResources().getString(R.string.xwm_rent) + "("
					+ RentUnit.getUnitText(getActivity(), detailData.getRentUnit()) + ")");
		} else {
			transferLayout.setVisibility(View.GONE);
			rentArrowView.setVisibility(View.VISIBLE);
			rentUnitView.setText(getResources().getString(R.string.xwm_rent));
			buff.append(RentUnit.getUnitText(getActivity(), detailData.getRentUnit()));
		}
		rentView.setText(buff.toString());
		// The fee shows the negotiable text when the negotiable flag is set or the fee is empty.
		// Otherwise the text is fee plus the unit string, with the 15dip span on the last two
		// characters; for example, fee "3" with a two-character unit gives a span from 1 to 3.
		if (detailData.getOpportunityType() == 1) {
			if (detailData.isTransferFeeNegotiable()) { // 转让费
				transferFeeView.setText(getResources().getString(R.string.xwm_service_requirement_negotiable));
			} else {
				if (TextUtils.isEmpty(detailData.getTransferFee())) {
					transferFeeView
							.setText(getResources().getString(R.string.xwm_service_requirement_negotiable));
				} else {
					String fee = detailData.getTransferFee() + getResources().getString(R.string.xw_unit_million_yuan);
					SpannableString feeText = new SpannableString(fee);
					feeText.setSpan(new AbsoluteSizeSpan(15, true), fee.length() - 2, fee.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					transferFeeView.setText(feeText);
				}
			}
		}

		// The grid section is hidden when the mating list is empty; otherwise a new adapter is
		// built on each bind.
		if (detailData.getMatingList().size() > 0) {
			matingLayout.setVisibility(View.VISIBLE);
			MatingGridAdapter gridAdapter = new MatingGridAdapter(getActivity());
			gridAdapter.setData(detailData.getMatingList());
			matingGridView.setAdapter(gridAdapter);
		} else {
			matingLayout.setVisibility(View.GONE);
		}

		// Rows for the location list: property type when non-zero, current business for every type
		// except 2, and position when non-zero. The business row is still added with empty content
		// when there is no business, and the operating status is appended in parentheses when its
		// value is non-zero.
		List<PropertyItem> mylist = new ArrayList<>();
		/*属性*/
		if (detailData.getShopInfo().propertyType != 0) {
			mylist.add(new PropertyItem("物业类型", getString(PropertyType.of(detailData.getShopInfo().propertyType).getNameRes())));
		}
		String str = "";
		if (detailData.getOperatingStatus().getValue() != 0) {
			str = "(" + getResources().getString(detailData.getOperatingStatus().getNameRes()) + ")";
		}
		if (detailData.getOpportunityType() != 2) {
			if (!TextUtils.isEmpty(detailData.getCurrentBusiness())) {
				mylist.add(new PropertyItem("目前经营", detailData.getCurrentBusiness() + str));
			} else {
				mylist.add(new PropertyItem("目前经营", ""));
			}
		}

		if (detailData.getShopInfo().position != 0) {
			mylist.add(new PropertyItem("位置", getString(ShopPosition.fromCode(detailData.getShopInfo().position).getNameRes())));
		}
		InfoListAdapter locationAdapter = new InfoListAdapter(getActivity());
		locationAdapter.setData(mylist);
		locationListView.setAdapter(locationAdapter);
		// An address ending in "**" gets only the location icon and no right arrow; the map click
		// itself is gated on the contact phone instead.
		if (detailData.getShopInfo() != null && detailData.getShopInfo().address != null && detailData.getShopInfo().address.endsWith("**")) {
			addressView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_mating_geo, 0, 0, 0);
		} else {
			addressView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_mating_geo, 0, R.drawable.xwm_ic_staff_mainitem_arrow, 0);
		}

		// The district is put before the address, and the map click reuses this full text as its
		// label.
		addressView.setText(detailData.getDistrict() + detailData.getShopInfo().address);

		// Each grid row pairs two fields and is added unless both of its halves are empty.
		List<PropertyItem> propertyMygrid = new ArrayList<PropertyItem>();

		if (!(TextUtils.isEmpty(detailData.getArea()) && detailData.getDoorWidth() == 0)) {
			propertyMygrid.add(new PropertyItem(getString(R.string.xwm_area), detailData.getAreaText(), "门宽", detailData.getDoorWidth() > 0 ? detailData.getDoorWidth() + getString(R.string.xw_unit_mi) : ""));
		}

		if (!(detailData.getShopInfo().maxWidth == 0 && detailData.getShopInfo().maxDeep == 0)) {
			propertyMygrid.add(new PropertyItem("开间", detailData.getMaxWidth(), "进深", detailData.getMaxDeep()));
		}

		if (!(TextUtils.isEmpty(detailData.getFloorHeight()) && TextUtils.isEmpty(detailData.getFloor()))) {
			propertyMygrid.add(new PropertyItem("层高", detailData.getFloorHeight(), "楼层", detailData.getFloor()));
		}
		// Old rows are removed first so that a rebind does not stack a second copy of the grid.
		propertyLayout.removeAllViews();
		for (int i = 0; i < propertyMygrid.size(); i++) {
			View rootView = View.inflate(getActivity(), R.layout.xwm_layout_property_grid_item, null);
			TextView tvLeftLabelView = (TextView) rootView.findViewById(R.id.tv_left_label);
			TextView tvLeftValueView = (TextView) rootView.findViewById(R.id.tv_left_value);
			TextView tvRightLabelView = (TextView) rootView.findViewById(R.id.tv_right_label);
			TextView tvRightValueView = (TextView) rootView.findViewById(R.id.tv_right_value);
			// When the first value is empty, the second pair moves into the left slot and the
			// right slot keeps its inflated text. For example, an empty area with door width 5
			// shows the door-width label and "5" plus the unit on the left. When the second value
			// is empty, the right slot is cleared.
			if (TextUtils.isEmpty(propertyMygrid.get(i).content)) {
				tvLeftLabelView.setText(propertyMygrid.get(i).secondLabel);
				tvLeftValueView.setText(propertyMygrid.get(i).secondContent);
			} else {
				tvLeftLabelView.setText(propertyMygrid.get(i).label);
				tvLeftValueView.setText(propertyMygrid.get(i).content);
				if (TextUtils.isEmpty(propertyMygrid.get(i).secondContent)) {
					tvRightLabelView.setText("");
					tvRightValueView.setText("");
				} else {
					tvRightLabelView.setText(propertyMygrid.get(i).secondLabel);
					tvRightValueView.setText(propertyMygrid.get(i).secondContent);
				}
			}
			propertyLayout.addView(rootView);
		}
		// 适归行业
		businessView.setText(detailData.getSuitableBusiness());

		/** 客户信息 */
		if (detailData.getCustomerService() != null) {
			// The avatar is read through avator.getUrl(), so this branch needs a non-null avatar
			// object whenever customer service is present.
			customerNameView.setText(detailData.getCustomerService().nickname);
			ImageConfig.getInstance().displayImage(customerIcon, detailData.getCustomerService().avator.getUrl(), R.drawable.xwm_ic_avatar_default120);
			if (!TextUtils.isEmpty(detailData.getCustomerService().phone)) {
				customerCallButton.setContactPhone("好店宝", detailData.getCustomerService().phone);
				customerLayout.setVisibility(View.VISIBLE);

			} else {
				customerLayout.setVisibility(View.GONE);
			}
		} else {
			customerLayout.setVisibility(View.GONE);
		}
		customerLayout.setVisibility(View.GONE);
		/** 租赁情况 */
		List<PropertyItem> leasedList = new ArrayList<>();
		String rent = "";
		if (detailData.getRent().equals(BigDecimal.ZERO)) {
			rent = "面议";
		} else {
			rent = detailData.getRent() + RentUnit.getUnitText(getActivity(), detailData.getRentUnit());
		}
		leasedList.add(new PropertyItem(getResources().getString(R.string.xwm_rent), rent));

		if (!TextUtils.isEmpty(detailData.getShopInfo().payMode)) {
			leasedList.add(new PropertyItem(getResources().getString(R.string.xwm_sign_pay_way), detailData.getShopInfo()
					.payMode));
		}

		if (!TextUtils.isEmpty(detailData.getShopInfo().increasingStep)) {
			leasedList.add(new PropertyItem("租金递增", detailData.getShopInfo().increasingStep));
		}

		if (!TextUtils.isEmpty(detailData.getShopInfo().deposit)) {
			leasedList.add(new PropertyItem("押金", detailData.getShopInfo().deposit));
		}

		String remainingContract = "";
		if (detailData.getOpportunityType() == 2) {
			remainingContract = "最长租期";
		} else {
			remainingContract = getResources().getString(R.string.xwm_service_add_remaining_contract_limit);
		}
		leasedList.add(new PropertyItem(remainingContract, MoneyFormatter.format(detailData.getRemainingContract())));
		if (!TextUtils.isEmpty(detailData.getShopInfo().renewMode) && detailData.getOpportunityType() != 2) {
			leasedList.add(new PropertyItem("续约方式", detailData.getShopInfo().renewMode));
		}
		InfoListAdapter leaseAdapter = new InfoListAdapter(getActivity());
		leaseAdapter.setData(leasedList);
		leaseListView.setAdapter(leaseAdapter);
		// The fee follows the same negotiable rule as the fee view above, but without the size
		// span. The empty-transfer row is always added, and the content row only when its text is
		// non-empty.
		List<PropertyItem> transferList = new ArrayList<PropertyItem>();
		String transferFee = "";
		if (detailData.isTransferFeeNegotiable()) { // 转让费
			transferFee = getResources().getString(R.string.xwm_service_requirement_negotiable);
		} else {
			if (TextUtils.isEmpty(detailData.getTransferFee())) {
				transferFee = getResources().getString(R.string.xwm_service_requirement_negotiable);
			} else {
				transferFee = detailData.getTransferFee() + getResources().getString(R.string.xw_unit_million_yuan);
			}
		}
		transferList.add(new PropertyItem(getResources().getString(R.string.xwm_transfer_fee), transferFee));

		if (!TextUtils.isEmpty(detailData.getShopInfo().transferContent)) {
			transferList.add(new PropertyItem("转让内容", detailData.getShopInfo().transferContent));
		}
		transferList.add(new PropertyItem(getResources().getString(R.string.xwm_service_could_empty_transfer), detailData
				.getEmptyTransferText(getActivity())));
		InfoListAdapter transferringAdapter = new InfoListAdapter(getActivity());
		transferringAdapter.setData(transferList);
		transferListView.setAdapter(transferringAdapter);

		/** 房源描述 */
		if (!TextUtils.isEmpty(detailData.getDescription())) {
			describeView.setVisibility(View.VISIBLE);
			expandDescribeView.setVisibility(View.VISIBLE);
			expandDescribeView.setContentText(detailData.getDescription());
		} else {
			describeView.setVisibility(View.GONE);
			expandDescribeView.setVisibility(View.GONE);
		}

		/** 商机动态 */
		DynamicInfoAdapter dynamicinfoadapter = new DynamicInfoAdapter(getActivity());
		dynamicinfoadapter.setData(detailData.getDynamicList());
		dynamicListView.setAdapter(dynamicinfoadapter);

		// The link text uses the total from getDynamicCount, while the visibility test below
		// counts only the loaded list; the link shows when at least 5 entries are loaded.
		dynamicNumView.setText("全部" + detailData.getDynamicCount() + "条");
		if (detailData.getDynamicList().size() < 5) {
			dynamicNumView.setVisibility(View.GONE);
			if (detailData.getDynamicList().size() == 0) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
			}
		} else {
			dynamicNumView.setVisibility(View.VISIBLE);
		}
		dynamicLayout.setVisibility(View.GONE);

		/** 服务信息 */
		String name = "";
		// Agents get a "(中介)" suffix. The bold span runs from 0 to the plain name's length, so the
		// suffix stays at normal weight; for example, a two-character name gives bold from 0 to 2.
		if (detailData.isAgent()) {
			name = detailData.getContactName() + "(中介)";
		} else {
			name = detailData.getContactName();
		}
		SpannableString nameString = new SpannableString(name);

		nameString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, detailData.getContactName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		nameView.setText(nameString);
		phoneView.setText(detailData.getContactPhone());

		// A contact phone containing "**" makes the call button unclickable and gives it the other
		// icon; the phones are still passed to the button in both cases.
		callPhoneButton.setContactPhones(detailData.getContactName(), detailData.getContactPhone(), detailData.getOtherPhones());
		if (detailData.getContactPhone().contains("**")) {
			callPhoneButton.setClickable(false);
			callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
		} else {
			callPhoneButton.setClickable(true);
			callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.xwm_ic_phone_info, 0, 0, 0);
		}

		// Type 2 hides the whole transfer list; every other type shows it.
		if (detailData.getOpportunityType() == 2) {// 出租类型
			transferListLayout.setVisibility(View.GONE);
		} else {// 转让类型
			transferListLayout.setVisibility(View.VISIBLE);
		}

		// A non-editable detail removes the bottom bar with GONE. It uses INVISIBLE for share and
		// delete, so their space in the title layout is kept.
		if (!detailData.isEditable()) {
			bottomLayout.setVisibility(View.GONE);
			shareView.setVisibility(View.INVISIBLE);
			deleteView.setVisibility(View.INVISIBLE);
		} else {
			shareView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * There are three zones. At y <= 0 the first icon set is used and the title, background and
	 * line are fully transparent. Above bannerHeight the second icon set is used and all three are
	 * opaque. In between, alpha = 255*y/bannerHeight; for example, y 250 with bannerHeight 500
	 * gives 127. Icons are not changed in the middle zone, so they keep the set from the last
	 * outer zone.
	 */
	@Override
	public void onScrollChanged3(ObservableScrollView view, int x, int y, int oldx, int oldy) {
		if (y <= 0) {
			backView.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
			shareView.setImageResource(R.drawable.xwm_titlebarbtn_share_normal);
			deleteView.setImageResource(R.drawable.xwm_ic_delete_white);
			titleView.setTextColor(Color.argb(0, 66, 66, 66));
			titleLayout.setBackgroundColor(Color.argb((0), 251, 251, 251));
			lineView.setBackgroundColor(Color.argb(0, 217, 217, 217));
		} else if (y > 0 && y <= bannerHeight) {
			float scale = (float) y / bannerHeight;
			float alpha = (255 * scale);
			titleView.setTextColor(Color.argb((int) alpha, 66, 66, 66));
			titleLayout.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
			lineView.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
		} else {
			backView.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
			shareView.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
			deleteView.setImageResource(R.drawable.xwm_ic_delete);
			titleView.setTextColor(Color.argb(255, 66, 66, 66));
			titleLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
			lineView.setBackgroundColor(Color.argb(255, 217, 217, 217));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The share image is the first photo when photos exist and the default share image
			// otherwise. The text joins title, area, rent text and current business, and the
			// summary is the description cut to its first 25 characters.
			case R.id.iv_share:// 分享
				if (null != detailData) {
					String url = null;
					if (detailData.getShopInfo() != null && detailData.getShopInfo().photos != null
							&& detailData.getShopInfo().photos.size() > 0) {
						url = detailData.getShopInfo().photos.get(0).getUrl();
					} else {
						url = AppConfig.getDefaultShareImageUrl();
					}

					StringBuffer buff = new StringBuffer();
					buff.append(detailData.getTitle() + ",")
							.append(detailData.getShopInfo().area + "平米,")
							.append(detailData.getRentText(getActivity()) + ",")
							.append(detailData.getCurrentBusiness());
					ShareHelper.share(
							getActivity(),
							url,
							AccountController.getInstance().getCurrentAccount().getUserName(),
							buff.toString(),
							(detailData.getDescription().length() >= 25 ? detailData.getDescription().substring(0, 25) : detailData.getDescription()),
							detailData.getOpportunityId());
				}
				break;
			case R.id.iv_delete:// 删除
				// Sign status 2 goes through contract deletion with the service id and
				// REQUEST_CODE_DELETE; any other status opens opportunity deletion from the
				// activity with no request code.
				if (detailData.getSignStatus() == 2) {
					ServiceController.getInstance().gotoDeleteContract(this, detailData.getServiceId(),
							PluginType.fromValue(detailData.getPluginId()), ExtraKeys.REQUEST_CODE_DELETE);
				} else {
					ServiceController.getInstance().gotoDeleteOpportunity(getActivity(), opportunityId,
							PluginType.fromValue(detailData.getPluginId()));
				}
				break;

			case R.id.tv_message:// 留言
				if (messageDialog == null) {
					messageDialog = ComponentFactory.getInstance().getDialogFactory()
							.createInputDialog(getActivity(), null,
									getResources().getString(R.string.xwm_message_hint), inputListener);
					messageDialog.setInputType(InputType.TYPE_CLASS_TEXT);
					messageDialog.setMaxLength(50);
				}
				messageDialog.show();
				break;
			case R.id.iv_back:// 返回
				super.goBack();
				break;
			case R.id.tv_see_call:// 邀约
				if (detailData != null) {
					// The invite result comes back in the success branch under "tag_see", which
					// reloads the detail; no loading dialog is shown for it.
					ResourceController.getInstance().addMessage(2, detailData.getOpportunityId(), "", "tag_see");
				}
				break;
			case R.id.tv_dynamic_num:
				if (detailData != null) {
					ServiceController.getInstance().gotoDynamicList(getActivity(), detailData.getOpportunityId());
				}
				break;
			case R.id.tv_report:
				if (detailData != null) {
					ResourceController.getInstance().gotoReport(this, detailData.getOpportunityId());
				}
				break;
			case R.id.layout_refresh:
				// Uses only opportunityId, so it works even before the detail has loaded.
				OpportunityController.getInstance().refresh(opportunityId);
				break;
			case R.id.layout_edit:
				// When there is a contract, its detail is loaded first, and the edit call is made
				// on the response in updateViewWithSuccessData. Without a contract, gotoPublishOpportunity opens
				// directly.
				if (contractId > 0 && detailData != null) {
					ContractController.getInstance().requestContractDetails(contractId,
							"InformationDetailsTransferManagerFragment");
				} else if (detailData != null) {
					OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId, detailData.getOpportunityType(), false, false, true,
							PluginType.fromValue(detailData.getPluginId()), 1001);
				}
				break;
			case R.id.tv_addres_location: // 地图
				if (detailData != null) {
					// The map opens only when the contact phone has no "**", and its label is the
					// address view's current text.
					if (!detailData.getContactPhone().contains("**")) {
						MapController.getInstance().openMap(getActivity(),
								detailData.getLocation(), addressView.getText().toString());
					}
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden again on every resume, so the shared title bar stays hidden when returning from
		// other screens.
		super.hideTitleBar();
	}

	/**
	 * Description:输入留言的确定点击事件
	 */
	private InputDialog.InputListener inputListener = new InputListener() {

		@Override
		public void onInput(String cotent) {
			// The message is sent, with the loading dialog, only once the detail is loaded. The
			// dialog is hidden in the message branches of updateViewWithSuccessData and
			// updateViewWithFailData.
			if (detailData != null) {
				showLoadingDialog();
				ResourceController.getInstance().addMessage(3, detailData.getOpportunityId(), cotent, "tag_mesagee");
			}
		}
	};

	/**
	 * Each cell shows the icon and name of one MatingItem; the data is supplied later through
	 * setData in bindData.
	 */
	public class MatingGridAdapter extends BaseListAdapter<MatingItem> {

		public MatingGridAdapter(Context cxt) {
			super(cxt, null, R.layout.xwm_layout_mating_grid_item);
		}

		@Override
		public void bindView(ViewHolder holder, MatingItem item) {
			ImageView iv = (ImageView) holder.getView(R.id.iv);
			TextView tv = (TextView) holder.getView(R.id.tv);
			iv.setImageResource(item.getIconRes());
			tv.setText(item.getName());
		}
	}

	/**
	 * Holds one label/value pair, or two pairs for a property grid row; with the two-argument
	 * constructor the second pair stays null.
	 */
	private class PropertyItem {
		String label;
		String content;
		String secondLabel;
		String secondContent;

		public PropertyItem(String label, String content) {
			this.label = label;
			this.content = content;
		}

		public PropertyItem(String label, String content, String secondLabel, String secondContent) {
			this.label = label;
			this.content = content;
			this.secondLabel = secondLabel;
			this.secondContent = secondContent;
		}
	}

	/**
	 * Used for the location, lease and transfer lists. An empty label hides the label view with
	 * GONE, so the content takes its place.
	 */
	public class InfoListAdapter extends BaseListAdapter<PropertyItem> {

		public InfoListAdapter(Context cxt) {
			super(cxt, null, R.layout.xwm_layout_opportunity_list_item);
		}

		@Override
		public void bindView(ViewHolder holder, PropertyItem item) {
			TextView tv = (TextView) holder.getView(R.id.tv_label);
			TextView tv2 = (TextView) holder.getView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
			}
			tv.setText(item.label);
			tv2.setText(item.content);
		}
	}

	/**
	 * The divider is hidden only on the last row, where position+1 equals getCount; for example,
	 * with 3 items, row 2 has no line.
	 */
	public class DynamicInfoAdapter extends BaseListAdapter<ServiceDynamicInfoItemBean> {

		public DynamicInfoAdapter(Context cxt) {
			super(cxt, null, R.layout.xwm_layout_opportunity_dynamic_info_item);
		}

		@Override
		public void bindView(ViewHolder holder, ServiceDynamicInfoItemBean item) {
			holder.setText(R.id.tv_content, item.content);
			holder.setText(R.id.tv_name, item.nickname);
			holder.setText(R.id.tv_time, MoneyFormatter.formatDate(context, item.createTime));
			View line = holder.getView(R.id.item_line);
			if (holder.getPosition() + 1 == getCount()) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel instead of down; for example,
	 * 250dp at density 2.75 gives 687.5 + 0.5, which becomes 688.
	 */
	private int dpToPx(float dp) {
		float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1001 from the publish screen is handled here. RESULT_OK passes the
		// edited result to the caller and closes the screen. The refresh code reloads the detail
		// and marks the change for onBackPressed.
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(ExtraKeys.RESULT_CODE_EDITED);
				getActivity().finish();
			} else if (resultCode == RequestCode.RESULT_CODE_REFRESH) {
				OpportunityController.getInstance().requestDetail(opportunityId, contractId);
				hasContractChanged = true;
			}
		}
	}

	/**
	 * Always closes the activity and returns true, so the back press counts as handled. The
	 * changed result is set only after a refresh came back from the publish screen.
	 */
	@Override
	public boolean onBackPressed() {
		if (hasContractChanged) {
			getActivity().setResult(RequestCode.RESULT_CODE_CHANGED);
		}
		getActivity().finish();
		return true;
	}

}
