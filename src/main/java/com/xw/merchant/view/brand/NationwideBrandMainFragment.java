/*
 * Displays one brand's details in a mode picked by the "activity_type" launch value: 1 shows the
 * collect button, bottom bar and leave-message button, and 2 shows a title-bar action sheet to
 * refresh, edit or end the brand. Once the view is built, onViewCreatedComplete asks
 * BrandController for the detail. Its success stores brandInfo, runs refreshUI to place either a
 * lone detail fragment or a two-tab pager, and then asks CollectController for the collect state.
 * Every controller reply comes back through updateViewWithSuccessData or updateViewWithFailData,
 * matched by ActionCode, so brandInfo stays null until the detail has arrived. A non-null
 * collectData is what the code takes as "collected", and both the collect button and a returning
 * login use it to choose between collecting and cancelling.
 */
package com.xw.merchant.view.brand;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.protocolbean.league.LeagueListRequest;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandDetailData;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.share.ShareManager;
import com.xw.share.ShareListener;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.StringData;

public class NationwideBrandMainFragment extends BaseViewFragment implements View.OnClickListener{
	private SimpleViewPager pager;
	private ImageView titleLeftButton,collectButton,shareButton,titleRightButton;
	private TextView titleText;
	private CallPhoneButton leaveMessageButton,callPhoneButton;
	private LinearLayout pagerStripLayout,bottomLayout,infoManipulationLayout;
	private CustomPagerSlidingTabStrip pagerStrip;
	private TextView nameText,phoneText;
	/**
	 * Set only by a successful Nationwide_Brand_Detail reply, so the click handlers check it for
	 * null before using it.
	 */
	private BrandDetailData brandInfo;
	/**
	 * Non-null after a successful Collect_Get and null after a failed one; onClick and
	 * onActivityResult read it to choose between collecting and cancelling.
	 */
	private CollectData collectData;
	/**
	 * Holds the detail's image-text content and is handed to ImageAndTextFragment when the tab
	 * pager is built.
	 */
	private String brandTitle;
	private AlertDialog2 confirmDialog;
	/**
	 * resultChanged turns true after a return from the edit screen and makes onBackPressed report
	 * BRAND_CHANGED; hasLeague follows the League_List total count and picks which leave-message
	 * call is made.
	 */
	private boolean resultChanged=false, hasLeague=false;
	private ActionSheetDialog actionSheet;
	/**
	 * Both stay 0 when the launch bundle is missing or lacks the keys, and an activityType other
	 * than 1 or 2 leaves the layout's own visibilities in place.
	 */
	private int brandId,activityType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getActivityParamBundle();
		if(bundle!=null){
			brandId = bundle.getInt("id");
			activityType = bundle.getInt("activity_type");
		}
	}
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_nationwide_brand_main, null);
		
		initViews(view);
		setupListeners();

		return view;
	}

	/**
	 * Must run before setupListeners, which attaches listeners to the views found here.
	 */
	private void initViews(View view){
		pagerStripLayout = (LinearLayout) view.findViewById(R.id.ll_pagerStrip);
		pagerStrip = (CustomPagerSlidingTabStrip)view.findViewById(R.id.pagerStrip);
		pager = (SimpleViewPager)view.findViewById(R.id.pager);
		
		titleLeftButton = (ImageView) view.findViewById(R.id.xwbase_TitleBarView_left_btn);
		collectButton = (ImageView) view.findViewById(R.id.iv_collect);
		titleLeftButton = (ImageView) view.findViewById(R.id.xwbase_TitleBarView_left_btn);
		shareButton = (ImageView) view.findViewById(R.id.iv_share);
		titleRightButton = (ImageView) view.findViewById(R.id.xwbase_TitleBarView_right_btn);
		titleText = (TextView) view.findViewById(R.id.tv_bar_title);
		leaveMessageButton = (CallPhoneButton) view.findViewById(R.id.tv_leave_message);
		callPhoneButton = (CallPhoneButton) view.findViewById(R.id.iv_callphone);
		
		nameText = (TextView) view.findViewById(R.id.tv_name);
		phoneText = (TextView) view.findViewById(R.id.tv_phone);
		bottomLayout = (LinearLayout) view.findViewById(R.id.llayout_bottom);
		infoManipulationLayout = (LinearLayout) view.findViewById(R.id.ll_info_manipulation);
		
		// Mode 1 swaps the right title button for the collect button, and mode 2 does the reverse.
		if (activityType == 1) {
			titleRightButton.setVisibility(View.GONE);
			collectButton.setVisibility(View.VISIBLE);
		} else if (activityType == 2) {
			titleRightButton.setVisibility(View.VISIBLE);
			collectButton.setVisibility(View.GONE);
		}
		
		initBottomBar();
		
	}
	
	//底部操作栏，已登录时查询联盟列表
	private void initBottomBar(){
		// The info-manipulation row starts hidden in both modes.
		infoManipulationLayout.setVisibility(View.GONE);
		if (activityType == 1) {
			bottomLayout.setVisibility(View.VISIBLE);
			leaveMessageButton.setVisibility(View.VISIBLE);
			// The request is built even for a logged-out account, but the league list is fetched
			// only after login; its reply sets hasLeague.
			LeagueListRequest request = new LeagueListRequest();
			request.setUserId(AccountController.getInstance().getCurrentAccount().getUserId());
			if (AccountController.getInstance().getCurrentAccount().isLogin()) {
				LeagueController.getInstance().getLeagueList(request.getUserId());
			}
		} else if (activityType == 2) {
			bottomLayout.setVisibility(View.GONE);
			leaveMessageButton.setVisibility(View.GONE);
		}
	}
	
	private void setupListeners(){
		collectButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		leaveMessageButton.setOnClickListener(this);
		// Puts the message icon above the button's text.
		leaveMessageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xwm_ic_message_info, 0, 0);
		callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
			
			@Override
			public void onCall(CallPhoneButton callPhoneButton, String contactName,
					String phoneNumber) {
				// A dial is recorded only once the detail has loaded.
				if(brandInfo != null) 
					BrandController.getInstance().recordDial(brandId);
			}
			
			@Override
			public void onConfirm(CallPhoneButton callPhoneButton, String contactName,
					String phoneNumber) {
			
			}
		});
		
	
		// Sets the listener on the ShareManager singleton. For SMS shares it replaces the content
		// with a fixed text followed by the brand's built share URL. It reads brandInfo without a
		// null check, while the share button opens sharing only when brandInfo is set.
		ShareManager.getInstance().setShareListener(new ShareListener() {
			
			@Override
			public void onShare(SharePlatform platform, ShareParameter parameter) {
				if (platform.name().equals(SharePlatform.Sms.name())) {
					StringBuffer sb = new StringBuffer();
					String smsUrl = AppConfig.buildShareUrl(brandInfo.getShareLink());
					sb.append("【商汇通】百万开店老板的选择，招商加盟首选，给您分享一个招商信息，详见").append(smsUrl);
					parameter.content = sb.toString();
				}
			}
		});
	}
	

	
	
	/**
	 * Called only from the detail success branch, so brandInfo is non-null here; it may run again
	 * if the detail arrives again.
	 */
	private void refreshUI() {

		if(activityType == 2){
			// In mode 2 a status of 2 hides the share and action-sheet buttons. INVISIBLE keeps
			// their space in the title bar.
			if(brandInfo.getStatus() == 2){
				shareButton.setVisibility(View.INVISIBLE);
				titleRightButton.setVisibility(View.INVISIBLE);
			}else{
				shareButton.setVisibility(View.VISIBLE);
				titleRightButton.setVisibility(View.VISIBLE);
			}
		}
		// The title shows the brand name only when there is no image-text content.
		if(TextUtils.isEmpty(brandInfo.getImageTextContent()))
			titleText.setText(brandInfo.getName());
		nameText.setText(brandInfo.getContactName());
		// The hotline is preferred; if it is empty, the plain phone field is shown and dialled
		// instead.
		String phone = TextUtils.isEmpty(brandInfo.getHotline()) ? brandInfo.getPhone() : brandInfo.getHotline();
		phoneText.setText(phone);
		callPhoneButton.setContactPhone(TextUtils.isEmpty(brandInfo.getContactName()) ? "" : brandInfo.getContactName(),phone);
		
		
		// A number containing "**" is still shown, but the call button becomes unclickable with
		// the "not" icon. The hotline reply runs the same check on its own value.
		if(phone.contains("**")){//是否能拨打 联系电话
			callPhoneButton.setClickable(false);
			callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
		}else{
			callPhoneButton.setClickable(true);
			callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
		}

		// A hotline state of 0 triggers requestHotline, and its Brand_Get_Hotline reply overwrites
		// the shown number and the call button's number.
		if(brandInfo.getHotlineState() == 0)
			BrandController.getInstance().requestHotline();

		if(TextUtils.isEmpty(brandInfo.getImageTextContent())){
			//没有图文内容时不显示页签，只显示详情
			pager.setVisibility(View.GONE);
			pagerStrip.setVisibility(View.GONE);
			pagerStripLayout.setVisibility(View.GONE);
			// commitAllowingStateLoss lets this run from an async response even after state has
			// been saved. Each call replaces the detail fragment in the container.
			getChildFragmentManager().beginTransaction().replace(R.id.xwm_container, NationwideBrandDetailFragment.newInstance(brandInfo,activityType)).commitAllowingStateLoss();
			return;
		}
		
		// Position 0 is the detail and position 1 the image-text page; showImageTab relies on
		// index 1.
		List<BaseViewFragment> fragmentList = new ArrayList<>();
		fragmentList.add(NationwideBrandDetailFragment.newInstance(brandInfo,activityType));
		fragmentList.add(ImageAndTextFragment.newInstance(brandTitle));
		
		// The adapter uses getChildFragmentManager(), as the single detail view does.
		NationwideBrandPagerAdapter nationwideBrandPagerAdapter = new NationwideBrandPagerAdapter(getChildFragmentManager(), fragmentList);
		pager.setAdapter(nationwideBrandPagerAdapter);
		// A limit of 2 keeps both pages alive while switching tabs.
		pager.setOffscreenPageLimit(2);
		pagerStrip.setViewPager(pager);
		pagerStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
			
			@Override
			public void onClickTab(View view, int position) {
				// Tab clicks jump straight to the page without the scroll animation.
				pager.setCurrentItem(position, false);
			}
		});
	 	
	}


	
	/**
	 * Has an effect only after refreshUI took the tab path; otherwise the pager has no adapter and
	 * stays hidden.
	 */
	public void showImageTab(){
		pager.setCurrentItem(1, false);
	}
	
	/**
	 * Fragments are built up front and indexed by position. instantiateItem replaces an entry with
	 * whatever the adapter actually attached. A state adapter removes its pages when the next
	 * refresh sets a new adapter, so the new pages are shown rather than the old ones.
	 */
	private class NationwideBrandPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by position and filled in list order by the constructor.
         */
        private SparseArray<BaseViewFragment> fragmentArray = new SparseArray<BaseViewFragment>(); 
        /**
         * Titles exist for positions 0 and 1, matching the two fragments that refreshUI adds.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_details),
                getString(R.string.xwm_publish_image_text_details)};
        public NationwideBrandPagerAdapter(FragmentManager fm, List<BaseViewFragment> fragmentList) {
            super(fm);
            for (int i = 0; i < fragmentList.size(); i++) {
            	fragmentArray.put(i, fragmentList.get(i));
            	
            }
        }
        
        @Override
        public Fragment getItem(int position) {
            return fragmentArray.get(position);
        }
        public int getCount() {
            return fragmentArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        
        
        @Override
		public Object instantiateItem(ViewGroup container, int position) {
        	// super returns either a fragment the manager restored from saved state or the one
        	// from getItem; storing it keeps the array pointing at the attached instance.
        	BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
        	fragmentArray.put(position, fragment);
			return fragment;
		}
    }


	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewCreatedAction) {
		// The layout carries its own title bar views, so the base title bar is hidden.
		hideTitleBar();
		// The collect state is requested only after the detail succeeds (see requestCollectState),
		// so the chain is detail, then collect state.
		BrandController.getInstance().getBrandDetail(brandId);
	}

	@Override
	protected void onRegisterControllerActions() {
		// Only these registered action codes are routed to the two update methods below.
		super.registerControllerAction(BrandController.getInstance(), ActionCode.Nationwide_Brand_Detail,ActionCode.Brand_News_Dial,ActionCode.Brand_News_Send_Message,ActionCode.Brand_Get_Hotline);
		super.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_SetBrand,ActionCode.Collect_Cancel,ActionCode.Collect_Get);
		super.registerControllerAction(LeagueController.getInstance(), ActionCode.League_List);
		super.registerControllerAction(MerchantsDynamicController.getInstance(), ActionCode.Merchants_Delete);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction lastControllerAction, ActionType actionType, ResponseData responseData, Bundle extraData) {
		// 修改品牌页取的详情（BrandDetailViewData）不归本页
		if(ActionCode.Nationwide_Brand_Detail.matches(actionType) && responseData instanceof BrandDetailData){
			brandInfo = (BrandDetailData) responseData;
			brandTitle = brandInfo.getImageTextContent();
			refreshUI();
			// The collect state is asked for only after refreshUI; for a logged-out user,
			// requestCollectState shows the normal view instead.
			requestCollectState(brandId);
		}else if(ActionCode.Collect_Get.matches(actionType)){
			// Ends the loading state that has lasted since the detail request.
			showNormalView();
			collectData = (CollectData) responseData;
			// A successful lookup is treated as "collected" and shows the add icon.
			collectButton.setImageResource(R.drawable.xwm_ic_collect_add);
		}else if(ActionCode.Collect_SetBrand.matches(actionType) || ActionCode.Collect_Cancel.matches(actionType)){
			hideLoadingDialog();
			// After collecting or cancelling, the state is queried again so that collectData and
			// the icon follow the server.
			if(brandInfo != null) requestCollectState(brandId);
			if(ActionCode.Collect_SetBrand.matches(actionType))
				showToast("收藏成功");
			else
				showToast("取消收藏成功");
		}else if(ActionCode.League_List.matches(actionType)){
			hideLoadingDialog();
			// For example, a total count of 0 gives false and 3 gives true.
			hasLeague = ((ListResponse)responseData).getTotalCount() <= 0 ? false : true;
		}else if(ActionCode.Brand_Get_Hotline.matches(actionType)){
			hideLoadingDialog();
			StringData brandData = (StringData) responseData;
			
			// Replaces the number that refreshUI showed with the fetched hotline, and gives the
			// call button the same number.
			phoneText.setText(brandData.getValue());
			callPhoneButton.setContactPhone(TextUtils.isEmpty(brandInfo.getContactName()) ? "" : brandInfo.getContactName(),brandData.getValue());
			
			
			if(brandData.getValue().contains("**")){//是否能拨打 联系电话
				callPhoneButton.setClickable(false);
				callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
			}else{
				callPhoneButton.setClickable(true);
				callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
			}
			
		}else if(ActionCode.Merchants_Delete.matches(actionType)){
			// The detail fragment inside this page shows the end-brand toast and closes the page;
			// this page only hides the loading dialog that its confirm dialog showed.
			hideLoadingDialog();
		}
	}
	 
	@Override
	public void updateViewWithFailData(ControllerAction lastControllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extraData) {
		if(ActionCode.Nationwide_Brand_Detail.matches(actionType)){
			// On a failed detail the collect state is never requested, so the error view stays.
			showErrorView(errorInfo);
		}else if(ActionCode.Collect_Get.matches(actionType)){
			// A failed lookup is read as "not collected": collectData is cleared so the next tap
			// sends a collect request.
			showNormalView();
			collectData = null;
			collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel);
		}else if(ActionCode.Collect_SetBrand.matches(actionType) || ActionCode.Collect_Cancel.matches(actionType)){
			// A failed collect or cancel replaces the page with the error view rather than showing
			// a toast.
			showErrorView(errorInfo);
		}else if(ActionCode.League_List.matches(actionType)){
			showErrorView(errorInfo);
		}else if(ActionCode.Brand_Get_Hotline.matches(actionType)){
			// On failure only a toast appears, and the number from refreshUI stays in place.
			showToast(errorInfo);
		}else if(ActionCode.Merchants_Delete.matches(actionType)){
			hideLoadingDialog();
		}
	}
	
	/**
	 * A logged-out user gets no request here, so showNormalView ends the loading directly.
	 */
	private void requestCollectState(int id){
		if(AccountController.getInstance().getCurrentAccount().isLogin()) {
			// TYPE_BRAND is passed both here and in requestCancelCollect. Keep the two values the
			// same.
			CollectController.getInstance().getCollectState(CollectController.TYPE_BRAND, id);
		}else{
			showNormalView();
		}
	}
	
	protected void requestCollect(int iBrandId){
		// The loading dialog is hidden by the Collect_SetBrand or Collect_Cancel success handler.
		showLoadingDialog();
		CollectController.getInstance().collectBrand(iBrandId);
	}
	
	protected void requestCancelCollect(int iBrandId){
		showLoadingDialog();
		CollectController.getInstance().cancelCollect(CollectController.TYPE_BRAND,iBrandId);
	}
	
	@Override
	public void onClick(View v) {
		if (titleLeftButton == v) {
			// On this path the activity result is not set; only onBackPressed reports
			// BRAND_CHANGED.
			super.goBack();
		} else if (shareButton == v) {
			if(brandInfo != null){
				// Uses the cover photo URL when it is present and non-empty, and otherwise the
				// app's default share URL.
				final String shareUrl = brandInfo != null && brandInfo.getCoverPhoto() != null 
						&& !TextUtils.isEmpty(brandInfo.getCoverPhoto().getUrl()) ? brandInfo.getCoverPhoto().getUrl() : AppConfig.getDefaultShareUrl();
				final StringBuffer sbTitle = new StringBuffer().append("【商汇通】").append(brandInfo.getName());
				ShareHelper.share(getActivity(), 
						shareUrl, AccountController.getInstance().getCurrentAccount().getAccount(), sbTitle.toString(), 
						"商汇通11年专注店铺行业，正规经营，实力雄厚，招商加盟首选商汇通",brandInfo.getShareLink());
			}
		} else if (titleRightButton == v) {
			// The sheet is created on first use and reused after that.
			initActionSheet();
			actionSheet.show();
		} else if (collectButton == v) {
			if(brandInfo != null){
					// A logged-out user is sent to login with RequestCode.LOGIN, and
					// onActivityResult then carries out the collect or cancel.
					if(AccountController.getInstance().getCurrentAccount().isLogin())	{
					if(collectData == null){
						requestCollect(brandId);
					}else{
						requestCancelCollect(brandId);
					}
				}else{
					LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN);
				}
			}
		}else if(v == leaveMessageButton) {
			// With a league, the leave-message screen also receives the account's user name and
			// id.
			if(hasLeague){
				BrandController.getInstance().gotoLeaveMessage(this, brandId, AccountController.getInstance().getCurrentAccount().getUserName(), AccountController.getInstance().getCurrentAccount().getUserId(), RequestCode.LEAVE_MESSAGE);
			}else{
				BrandController.getInstance().gotoLeaveMessage(this, brandId, RequestCode.LEAVE_MESSAGE);
			}
		}
	}

	
	@Override
	public boolean onBackPressed() {
		// BRAND_CHANGED is set only after a return from the edit screen.
		if(resultChanged)
			getActivity().setResult(RequestCode.BRAND_CHANGED);
		return super.onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the edit screen counts as a change, whatever the result code.
		if(RequestCode.BRAND_EDIT == requestCode) {
			refreshView();
			resultChanged = true;
		}else if(RequestCode.LOGIN == requestCode){
			if(RequestCode.LOGIN_SUCCESS == resultCode){
				// Repeats the collect button's choice after login. No collect state is fetched
				// while logged out, so collectData is null in that case and a collect is sent.
				if(collectData == null){
					requestCollect(brandId);
				}else{
					requestCancelCollect(brandId);
				}
			}else if(resultCode==RequestCode.LOGIN_CANCELED){
				showToast("请先登录");
			}
		}
	}
	
	private void initConfirmDialog() {
		// The dialog is built once and reused on later end-brand selections.
		if (confirmDialog == null) {
			confirmDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
			confirmDialog.setMessage("结束后信息将会删除,是否继续");
			confirmDialog.setButtons(getResources().getString(R.string.xwm_confirm),
					getResources().getString(R.string.xwm_cancel));
			confirmDialog.setButtonListener(new DialogButtonListener() {

				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Shows loading and asks to end the brand; the Merchants_Delete reply
						// hides it whether it succeeds or fails.
						showLoadingDialog();
						MerchantsDynamicController.getInstance().endBrand(brandId);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						Logger.error("取消");
						break;

					default:
						break;
					}
				}
			});
		}
	}
	private void initActionSheet() {
		if (actionSheet == null) {
			List<DialogItem> dialogItems = new ArrayList<DialogItem>();
			// The tags 0, 1 and 2 are read back in actionListener. Any tag other than 0 or 1 leads
			// to the end-brand confirmation.
			dialogItems.add(new DialogItem("刷新信息", 0));
			dialogItems.add(new DialogItem("修改信息", 1));
			dialogItems.add(new DialogItem("结束招商", 2));

			actionSheet = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(),
					dialogItems,2);
			actionSheet.setOnItemSelectedListener(actionListener);
		}
	}
	
	
	private ActionSheetListener actionListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int which, long id,
				DialogItem item) {
			// The tag is cast to Integer and unboxed for the comparisons below.
			Integer tag = (Integer) item.tag;
			if (tag == 0) {//刷新
				//招商信息刷新
				MerchantsDynamicController.getInstance().refreshBrand(brandId);
			} else if (tag==1) { //修改
				// Opens the apply screen with "brand_update" and this brand's id.
				ApplyController.getInstance().gotoApply(NationwideBrandMainFragment.this, 0, "brand_update", brandId);
			} else {//结束
				initConfirmDialog();
				confirmDialog.show();
			}
		}
	};
	
	
	
	
	
}
