/*
 * Shows the management tab: a shop name header, shortcut entries and, under a ScrollableLayout, a
 * pager of news lists, one per channel. xUtils injects the views, which are then filled from the
 * current account held by AccountController. On creation and on every resume, a logged-in user's
 * display info and home shop data are requested from ManageController and ShopController. The
 * registered action callbacks update the shop name, its selector arrow and the news dot. Most
 * entries require login; a click made while logged out is stored and replayed when the login
 * activity returns success.
 */
package com.xw.merchant.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.view.SimpleViewPager;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.ManageController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.news.ChannelItem;
import com.xw.merchant.view.news.BusinessNewsListFragment;
import com.xw.merchant.widget.dialog.CreateShopDialog;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.ScrollableLayout;
import com.xw.merchant.widget.scrollable.TabTitleView;

import java.util.ArrayList;
import java.util.List;

public class ManagementFragment extends BaseMainTabFragment implements View.OnClickListener {
	
	/**
	 * Filled by ViewUtils.inject in injectViews; the annotated fields are null before
	 * onCreateContentView runs.
	 */
	@ViewInject(R.id.tv_shop_name)
	private TextView shopNameText;
	@ViewInject(R.id.tv_top)
	private TextView topText;
	@ViewInject(R.id.iv_title_search)
	private ImageView searchIcon;
	@ViewInject(R.id.iv_title_scan)
	private ImageView scanIcon;
	@ViewInject(R.id.scrollView)
	private ScrollableLayout scrollableLayout;
	@ViewInject(R.id.ll_business_info)
	private LinearLayout businessInfoLayout;
	@ViewInject(R.id.pagerStrip)
	private CustomPagerSlidingTabStrip pagerStrip;
	@ViewInject(R.id.pager)
	private SimpleViewPager viewPager;
	@ViewInject(R.id.tv_website)
	private TextView websiteText;
	@ViewInject(R.id.tv_customer)
	private TextView customerText;
	@ViewInject(R.id.tv_staff)
	private TextView staffText;
	@ViewInject(R.id.rl_shop_dynamic)
	private RelativeLayout dynamicLayout;
	@ViewInject(R.id.dynamic_point)
	private View dynamicPoint;
	
	/**
	 * Created in setupViews; its current page is handed to scrollableLayout as the scroll
	 * container.
	 */
	private BusinessNewsPagerAdapter pagerAdapter;
	/**
	 * Last non-empty news list received, kept so opening the shop dynamic page can mark those
	 * items read.
	 */
	private List newsList;
	private FragmentActivity activity;
	/**
	 * Created on the first click that needs a shop and reused afterwards.
	 */
	private CreateShopDialog shopDialog;
	/**
	 * View clicked while logged out; onActivityResult replays its click after a successful login
	 * and then clears it.
	 */
	private View pendingClickView;
	
	public static ManagementFragment newInstance(){
		return new ManagementFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ManageController.getInstance(),
				ActionCode.Manage_GetDisplayInfo,
				ActionCode.Manage_GetListData);
		super.registerControllerAction(ShopController.getInstance(),
				ActionCode.ShopNews_GetList,
				ActionCode.Shop_GetList,
				ActionCode.Shop_GetList_For_Home,
				ActionCode.Shop_SetCurrentShop);
		super.registerControllerAction(MessageController2.getInstance(),
				ActionCode.Message_List);
		super.registerControllerAction(
				OpportunityController.getInstance(),
				ActionCode.Opportunity_TransferDetail,
				ActionCode.Opportunity_SitingDetail);
	}
	
	@Override
	public void onResume() {
		// Reissues both requests on every resume, including the direct onResume calls
		// MerchantMainActivity makes when this tab is selected.
		super.onResume();
		refreshData();
		loadHomeData();
		
	}
	
	@Override
	public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
			Object viewCreationTag) {
		// Switches to the normal view and starts loading as soon as the view is ready.
		showNormalView();
		refreshData();
		loadHomeData();
	}
	
	/**
	 * 获取数据
	 */
	public void refreshData() {
		// 未登录时没有会话，不取店铺资料
		if (AccountController.getInstance().getCurrentAccount().isLogin()) {
			ManageController.getInstance().getDisplayInfo();
		}
	}
	
	/**
	 * 获取首页数据
	 */
	private void loadHomeData() {
		// 判断是否登录
		if (AccountController.getInstance().getCurrentAccount().isLogin()) {
			// Two home shop-list requests; in the success handler only a response whose bundle
			// carries shop_select_type 1 updates the selector arrow.
			ShopController.getInstance().getShopListForHome(1, "from_type_home");
			ShopController.getInstance().getShopListForHome(2, "from_type_home");
			//重新加载店铺首页信息
			if(AccountController.getInstance().getCurrentAccount().getShopId() != 0){
				ShopController.getInstance().getShopHomeInfo(AccountController.getInstance().getCurrentAccount().getShopId());		
			}
		}
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action,
			ActionType actionType, ResponseData responseData, Bundle bundle) {
		// Display info refreshes the selector state and the shop name, falling back to a fixed
		// label when there is no current shop or its name is empty.
		if(ActionCode.Manage_GetDisplayInfo.matches(actionType)) {
			updateShopNameView();
			if (AccountController.getInstance().getCurrentAccount().getCurrentShop() != null
					&& !TextUtils.isEmpty(AccountController.getInstance().getCurrentAccount().getCurrentShop().name)) {
				shopNameText.setText(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);
			} else {
				shopNameText.setText("店宝宝");
			}
		} else if(ActionCode.ShopNews_GetList.matches(actionType)) {
			// The news dot shows only for a non-empty list that ManageController reports as
			// holding new items; a null or empty response hides it and leaves newsList unchanged.
			if(responseData != null 
					&& ((ListResponse)responseData).getList() != null
					&& ((ListResponse)responseData).getList().size() > 0) {
				newsList = ((ListResponse)responseData).getList();
				if(ManageController.getInstance().hasNewNews(newsList)) {
					dynamicPoint.setVisibility(View.VISIBLE);
				} else {
					dynamicPoint.setVisibility(View.GONE);
				}
			} else {
				dynamicPoint.setVisibility(View.GONE);
			}
		} else if(ActionCode.Shop_GetList_For_Home.matches(actionType)) {
			// Shop lists returned with any other select type are ignored here.
			if(bundle != null && bundle.getInt("shop_select_type") == 1) {
				updateShopNameView();	
			}
		} else if(ActionCode.Shop_SetCurrentShop.matches(actionType)) {
			// After the current shop changes, the whole view is refreshed.
			refreshView();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action,
			ActionType actionType, ErrorInfo error, Bundle bundle) {
		// Only display-info failures are shown; errors from the other registered actions produce
		// no message.
		if(ActionCode.Manage_GetDisplayInfo.matches(actionType)){
			showToast(error);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_management, null);
		// Injection must come first, since setupViews and bindClickListeners use the injected
		// fields.
		injectViews(view);
		setupViews();
		bindClickListeners();
		return view;
	}
	
	private void injectViews(View root) {
		// The layout carries its own title row with search and scan icons, so the base title bar
		// is hidden.
		hideTitleBar();
		ViewUtils.inject(this, root);
	}
	
	private void bindClickListeners() {
		shopNameText.setOnClickListener(this);
		scanIcon.setOnClickListener(this);
		businessInfoLayout.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		topText.setOnClickListener(this);
		websiteText.setOnClickListener(this);
		customerText.setOnClickListener(this);
		staffText.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		// Tapping a strip tab moves the pager; the page change then updates the scroll container.
		pagerStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
			@Override
			public void onClickTab(View v, int position) {
				viewPager.setCurrentItem(position);
			}
		});
		pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
			
			@Override
			public void onPageSelected(int position) {
				// Keeps scrollableLayout scrolling the list that is on screen, using the instance
				// the pager actually attached.
				scrollableLayout.getHelper().setScrollableContainer(pagerAdapter.getFragment(position));
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	private void setupViews() {
		updateShopNameView();
		if (AccountController.getInstance().getCurrentAccount().getCurrentShop() != null
				&& !TextUtils.isEmpty(AccountController.getInstance().getCurrentAccount().getCurrentShop().name)) {
			shopNameText.setText(AccountController.getInstance().getCurrentAccount().getCurrentShop().name);
		} else {
			shopNameText.setText("店宝宝");
		}
		// One news list fragment per channel of the current account; with no channels the pager is
		// empty.
		List<BusinessNewsListFragment> fs = new ArrayList<BusinessNewsListFragment>();
		List<ChannelItem> channelItems = AccountController.getInstance().getCurrentAccount().getChannelItems();
		if(channelItems != null){
			for(ChannelItem item: channelItems) {
				fs.add(BusinessNewsListFragment.newInstance(item.getId()));
			}
		}
		
		pagerAdapter = new BusinessNewsPagerAdapter(getChildFragmentManager(), fs);
		viewPager.setAdapter(pagerAdapter);
		// Tab views are built from the same channel list, so their titles line up with the
		// fragments created above.
		pagerStrip.setTabViewFactory(new CustomPagerSlidingTabStrip.TabViewFactory() {
			@Override
			public void createTabView(ViewGroup container, int position) {
				List<ChannelItem> channelItems = AccountController.getInstance().getCurrentAccount().getChannelItems();
				if(channelItems != null){
					for(ChannelItem item: channelItems) {
						TabTitleView view = new TabTitleView(activity);
						view.setTextPadding(19, 0, 19, 0);
						view.setText(item.getName());
						container.addView(view);
					}
				}
			}
		});
		pagerStrip.setViewPager(viewPager);
		
		// The first list is set as the scroll container here because no page change has fired yet;
		// it is null when there are no channels.
		scrollableLayout.getHelper().setScrollableContainer(pagerAdapter.getFragment(0));
	}
	
	private void updateShopNameView() {
		// With at least one shop, the name shows a change arrow and accepts taps that open the
		// shop selector; with none, it is disabled and takes no taps.
		if (AccountController.getInstance().getCurrentAccount().getShopList().size() > 0) {
			shopNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_main_change_arrow, 0);
			shopNameText.setEnabled(true);
		} else {
			shopNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			shopNameText.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Business info, search and scroll-to-top work without login and are checked first; every
		// other view falls through to the login check.
		if(v == businessInfoLayout) {
			NavigationController.getInstance().gotoBusinessInfo(activity);
		} else if(v == searchIcon) {
			BrandSearchController.getInstance().gotoSearch(this);
		} else if(v == topText) {
			scrollableLayout.scrollToTop();
		} else if(AccountController.getInstance().getCurrentAccount().isLogin()) {
			if(v == shopNameText) {
				ShopController.getInstance().gotoSelectShop(activity, 1);
			} else if(v == scanIcon) {
				ShopController.getInstance().openScanner(this);
			} else {
				//未创建店铺	
				if(AccountController.getInstance().getCurrentAccount().getShopId() == 0) {
					// Without a shop, the website, customer, staff and dynamic entries show the
					// create-shop prompt instead of their pages.
					if(shopDialog == null) {
						shopDialog = new CreateShopDialog(activity);
						shopDialog.setOnDialogClickListener(dialogListener);
					}
					shopDialog.show();
				} else {
					if(v == websiteText) {
						ShopController.getInstance().gotoWebsite(getActivity(), AccountController.getInstance().getCurrentAccount().getShopId());
					} else if(v == customerText) {
						CustomerController.getInstance().gotoCustomerList(activity);
					} else if(v == staffText) {
						MerchantController.getInstance().gotoStaffList(activity);
					} else if(v == dynamicLayout) {
						ShopController.getInstance().gotoShopDynamic(activity, AccountController.getInstance().getCurrentAccount().getShopId());
						if(newsList != null) {
							// Marks the last fetched news read; the dot is recomputed on the next
							// ShopNews_GetList response.
							ManageController.getInstance().markNewsRead(newsList);
						}
					}
				}
			}
		}else {
			// Remembered so the same entry opens once login succeeds.
			this.pendingClickView = v;
			LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN);
		}
	}
	
	/**
	 * Confirm starts shop creation for a result under REQUEST_CREATE_SHOP and closes the prompt;
	 * cancel adds no action of its own.
	 */
	CreateShopDialog.OnDialogClickListener dialogListener = new CreateShopDialog.OnDialogClickListener() {
		
		@Override
		public void onConfirm() {
			ShopController.getInstance().openCreateShop(ManagementFragment.this, RequestCode.REQUEST_CREATE_SHOP, true);
			shopDialog.dismiss();
		}
		
		@Override
		public void onCancel() {	
		}
	};
	
	/**
	 * Serves pages from a SparseArray keyed by position.
	 */
	private class BusinessNewsPagerAdapter extends FragmentPagerAdapter {
		
		private SparseArray<BusinessNewsListFragment> fragments = new SparseArray<BusinessNewsListFragment>();
		
		public BusinessNewsPagerAdapter(FragmentManager fm, List<BusinessNewsListFragment> fs) {
			super(fm);
			for(int i = 0; i < fs.size(); i++) {
				fragments.put(i, fs.get(i));
			}
		}
		
		public BusinessNewsListFragment getFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may return an instance it already holds, such as one restored
			// by the fragment manager, instead of the one from getItem; storing it keeps
			// getFragment pointing at the attached fragment.
			BusinessNewsListFragment fragment = (BusinessNewsListFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
	}

	/**
	 * This tab ignores scroll offsets dispatched by the activity.
	 */
	@Override
	public void onScrolled(int dx, int dy) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login success replays the stored click, which now passes the login check in onClick, and
		// cancel shows a prompt to log in. Other results keep pendingClickView, and other request
		// codes are not handled.
		if (RequestCode.REQUEST_LOGIN == requestCode) {
			if (RequestCode.RESULT_LOGIN_SUCCESS == resultCode) {
				if (pendingClickView != null) {
					pendingClickView.performClick();
					pendingClickView = null;
				}
			} else if (resultCode == RequestCode.RESULT_CANCEL) {
				showToast("请先登录");
			}
		}
	}
}
