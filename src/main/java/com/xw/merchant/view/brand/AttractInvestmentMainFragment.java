/*
 * Builds the merchant investment home screen: a banner carousel, a brand list, a news list, a
 * hotline, and entry icons that lead to league, brand, loan, search and menu screens. Data loads
 * through a fixed chain of controller requests. The brand list request sent once the view exists
 * is answered in updateViewWithSuccessData, which shows the brands and requests news; the news
 * handler requests the hotline, and the hotline handler requests the banner ads. Each next request
 * is sent only from the previous success branch, so a failure stops the rest of the chain, and
 * updateViewWithFailData only hides the loading dialog and shows a toast. The bannerLoaded flag
 * decides whether scrolling fades the title bar.
 */
package com.xw.merchant.view.brand;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.JsonUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.ImagePagerAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ActivityStyler;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.OnPagerItemClickListener;
import com.xw.common.widget.RollViewPager;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import in.srain.cube.views.pager.PageIndicator;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.protocolbean.brand.BrandAdListItemBean;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.league.LeagueListRequest;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.publish.PublishBrandFragment;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.viewdata.brand.BrandAdListData;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.brand.BrandListData;
import com.xw.merchant.viewdata.brand.MerchantBrandListData;
import com.xw.merchant.viewdata.brand.NewsListData;
import com.xw.merchant.viewdata.league.IntentionViewData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 招商服务
 */
public class AttractInvestmentMainFragment extends BaseViewFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Shown when banner ads exist (showBannerAds) and hidden when the ad response is empty; it
     * always toggles opposite to nullGapLayout.
     */
    @ViewInject(R.id.rl_top_roll_page)
    private RelativeLayout topRollLayout;// banner广告区域
    @ViewInject(R.id.ll_null_gap)
    private LinearLayout nullGapLayout;//无广告图时显示的占位区域
    /**
     * 轮播
     */
    @ViewInject(R.id.xwm_vp_banner)
    private RollViewPager bannerPager;
    @ViewInject(R.id.xwm_vpi_banner)
    private PageIndicator bannerIndicator;
    /**
     * Rebuilt on each showBannerAds call, so the banner shown from the cache in initData is
     * replaced when network ads arrive.
     */
    private ImagePagerAdapter bannerAdapter;

    /**
     * 标题栏区域
     */
    @ViewInject(R.id.xwbase_TitleBarView_wholeArea)
    private LinearLayout titleBarLayout;
    @ViewInject(R.id.xwbase_TitleBarView_left_btn)
    private ImageView titleBarLeftButton;// 标题栏左侧返回按钮
    @ViewInject(R.id.tv_bar_title)
    private TextView titleBarTitle;// 标题
    @ViewInject(R.id.xwbase_TitleBarView_right_btn)
    private ImageView titleBarRightButton;// 标题栏右侧更多按钮
    @ViewInject(R.id.xwbase_TitleBarView_right_second_btn)
    private ImageView titleBarRightSecondButton;// 标题栏右侧搜索按钮
    @ViewInject(R.id.line)
    private View dividerLine;// 标题栏分隔线

    //多功能列表的弹出对话框
    private ActionSheetDialog actionDialog;

    /**
     * Reports its scroll offset to onScrollChanged3, which uses it to fade the title bar over the
     * banner.
     */
    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;

    /**
     * 招商入口
     */
    @ViewInject(R.id.iv_franchise)
    private ImageView franchiseIcon;

    /**
     * 品牌入口
     */
    @ViewInject(R.id.iv_brand)
    private ImageView brandIcon;

    /**
     * 贷款入口
     */
    @ViewInject(R.id.iv_loan)
    private ImageView loanIcon;

    /**
     * 招商信息更多链接
     */
    @ViewInject(R.id.tv_merchants_info_more)
    private TextView merchantsInfoMoreText;

    /**
     * 了解创业链接
     */
    @ViewInject(R.id.tv_learn_business)
    private TextView learnBusinessText;

    /**
     * 创业资讯区域
     */
    @ViewInject(R.id.ll_business_news)
    private LinearLayout businessNewsLayout;

    /**
     * 招商信息区域
     */
    @ViewInject(R.id.ll_merchants_content)
    private LinearLayout merchantsContentLayout;


    /**
     * 创业资讯list
     */
    @ViewInject(R.id.xwm_business_news)
    private CustomListView businessNewsList;

    private NewsListAdapter newsAdapter;

    /**
     * 招商信息list
     */
    @ViewInject(R.id.lv_merchants_info)
    private CustomListView merchantsInfoList;

    private BrandListAdapter brandAdapter;
    /**
     * Set in initViews from getActivity() and used later for adapters, dialogs and navigation; it
     * is null until initViews has run.
     */
    private FragmentActivity activity;
    /**
     * Pixel height of 100dp, computed in initData; scroll offsets from 0 up to this value map
     * linearly to title bar alpha 0 to 255.
     */
    private int scrollThreshold;
    //用来调用加盟列表
    private String fragmentTag = "AttractInvestmentMainFragment";
    /**
     * 热线号码
     */
    @ViewInject(R.id.tv_hotline)
    private TextView hotlineText;

    @ViewInject(R.id.iv_hotline)
    private ImageView hotlineIcon;

    /**
     * Filled only from a non-empty hotline response; while it is empty, showHotlineDialog does
     * nothing, so the hotline icon and consultation buttons have no effect until the hotline
     * request succeeds.
     */
    private String hotlineDisplay = "";
    /**
     * The part of the hotline value that is dialed and shown in the dialog message; it comes from
     * the same response as hotlineDisplay but uses part 0 instead of part 1.
     */
    private String hotlineNumber = "";
    /**
     * Marker searched for in banner click tags; the text after its last occurrence is parsed as a
     * brand id.
     */
    private String brandInfoPrefix = "brandInfo/";
    /**
     * True only after showBannerAds has run, and false after an empty ad response;
     * onScrollChanged3 does nothing while it is false, which leaves the opaque title bar set for
     * the no-banner case.
     */
    private boolean bannerLoaded = false;//当前是否有广告轮播图
    private boolean brandListHasData = false;//标记是否存在品牌信息
    /**
     * Holds the last merchant brand response; both Brand_List_For_Merchants branches overwrite it.
     */
    private MerchantBrandListData brandListData;

    /**
     * Hides the base class title bar so the layout's own title bar views are the visible ones;
     * updateViewWithSuccessData hides it again on every response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();
    }

    /**
     * Inflates without a parent, then injects views, wires listeners, and sets up the adapters and
     * cached banner, in that order; bindListeners and initData both use the injected fields, so
     * initViews must run first.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_attract_investment_main, null);
        initViews(rootView);
        bindListeners();
        initData();
        return rootView;
    }


    /**
     * 初始化view
     */
    public void initViews(View rootView) {
        com.lidroid.xutils.ViewUtils.inject(this, rootView);
        activity = this.getActivity();
        ActivityStyler.setStatusBarColor(getActivity(), R.color.xw_transparent);
    }


    /**
     * 将控件与相关的点击响应事件绑定
     */
    public void bindListeners() {
        // Every click goes to onClick, which dispatches on the view id; the scroll view instead
        // reports to onScrollChanged3.
        titleBarLeftButton.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        titleBarRightButton.setOnClickListener(this);
        franchiseIcon.setOnClickListener(this);
        brandIcon.setOnClickListener(this);
        loanIcon.setOnClickListener(this);
        merchantsInfoMoreText.setOnClickListener(this);
        learnBusinessText.setOnClickListener(this);
        titleBarRightSecondButton.setOnClickListener(this);
        hotlineIcon.setOnClickListener(this);
    }

    public void initData() {
        // With a screen density of 3, dpToPx(100) gives 300 pixels.
        scrollThreshold = dpToPx(100);
        brandAdapter = new BrandListAdapter(activity);
        merchantsInfoList.setAdapter(brandAdapter);
        newsAdapter = new NewsListAdapter(activity);
        businessNewsList.setAdapter(newsAdapter);
        // 先显示缓存的轮播图
        String data = PreferenceUtil.getString(getActivity(), ExtraKeys.BRAND_AD_PREF_NAME, ExtraKeys.BRAND_AD_PREF_KEY);
        // Shows the banner saved by the last successful Brand_Ad_List response at once, before the
        // network chain reaches the ads; with no cached string or an empty list, the banner area
        // stays as laid out.
        if (!TextUtils.isEmpty(data)) {
            BrandAdListData bean = (BrandAdListData) JsonUtil.fromJson(data);
            if (bean != null && bean.list != null && bean.list.size() > 0) {
                showBannerAds(bean.list);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has saved state and clears the list returned by getFragments()
        // on the child manager, the same manager given to the banner adapter; the null checks skip
        // the clear when the manager or its list is null.
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            getChildFragmentManager().getFragments().clear();
        }
    }


    /**
     * dp转换px
     */
    private int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: density 1.5 and 100dp
        // give 150.5, truncated to 150.
        return (int) (getActivity().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Starts the load chain; the argument 2 is the status that the Brand_Query success and fail
     * branches check for.
     */
    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewData) {
        BrandController.getInstance().requestBrandList(2);
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to five brand actions and the league list; their responses reach the two
        // updateViewWith methods, which filter further by the status or tag in the bundle.
        super.registerControllerAction(BrandController.getInstance(),
                ActionCode.Brand_Query,
                ActionCode.Brand_News_Query,
                ActionCode.Brand_List_For_Merchants,
                ActionCode.Brand_Get_Hotline,
                ActionCode.Brand_Ad_List);

        super.registerControllerAction(LeagueController.getInstance(),
                ActionCode.League_List);
    }


    @Override
    public void updateViewWithSuccessData(com.xw.fwcore.interfaces.ControllerAction controllerAction, com.xw.fwcore.interfaces.ActionType actionType, ResponseData responseData, Bundle bundle) {
        super.hideTitleBar();
        // The status values checked in these branches match the arguments passed to the requests
        // in this class: 2 for requestBrandList, 1 for requestNewsList, requestAdList and the
        // second requestMerchantBrands, and 0 for the first requestMerchantBrands.
        if (actionType.matches(ActionCode.Brand_Query) && bundle.getInt("status") == 2) {//品牌信息
            BrandListData brandData = (BrandListData) responseData;
            showBrandList(brandData);
            // Next link in the load chain; it is sent only after the brands have been shown.
            BrandController.getInstance().requestNewsList(1);
        } else if (actionType.matches(ActionCode.Brand_News_Query) && bundle.getInt("status") == 1) {//新闻资讯
            showNews((NewsListData) responseData);
            BrandController.getInstance().requestHotline();
        } else if (actionType.matches(ActionCode.Brand_List_For_Merchants) && bundle.getInt("status") == 0) {//判断当前用户是否已有品牌信息
            brandListData = (MerchantBrandListData) responseData;
            if (brandListData != null && brandListData.getTotal() > 0) {
                brandListHasData = true;
                BrandController.getInstance().gotoMyBrandList(this, -1, RequestCode.MY_BRAND_LIST);
            } else {
                brandListHasData = false;
                BrandController.getInstance().requestMerchantBrands(1);
            }
        } else if (actionType.matches(ActionCode.Brand_List_For_Merchants) && bundle.getInt("status") == 1) {//判断当前用户是否已有品牌信息
            brandListData = (MerchantBrandListData) responseData;
            if (brandListData != null && brandListData.getTotal() > 0) {
                BrandController.getInstance().gotoMyBrandList(this, -1, RequestCode.MY_BRAND_LIST);
                brandListHasData = true;
            } else {
                brandListHasData = false;
                ApplyController.getInstance().startPublishFragment(this, PublishBrandFragment.class);
            }
        } else if (actionType.matches(ActionCode.Brand_Get_Hotline)) {
            // The ad request is sent before the hotline value is read, so the chain continues even
            // when the value is empty.
            BrandController.getInstance().requestAdList(1);
            StringData hotline = (StringData) responseData;
            // An empty value keeps the previous hotline strings, and the text view is set to them
            // anyway.
            if (!TextUtils.isEmpty(hotline.getValue())) {
                hotlineNumber = MoneyFormatter.formatPart(hotline.getValue(), 0);
                hotlineDisplay = MoneyFormatter.formatPart(hotline.getValue(), 1);
            }
            hotlineText.setText(hotlineDisplay);
        } else if (actionType.matches(ActionCode.Brand_Ad_List) && bundle.getInt("status") == 1) {//轮播图
            BrandAdListData bean = (BrandAdListData) responseData;
            // A non-empty ad list is saved as JSON under the same preference name and key that
            // initData reads, and then shown.
            if (bean != null && bean.list.size() > 0) {
                String jsonStr = JsonUtil.toJson(bean);
                PreferenceUtil.putString(getActivity(), ExtraKeys.BRAND_AD_PREF_NAME, ExtraKeys.BRAND_AD_PREF_KEY, jsonStr);
                showBannerAds(bean.list);
            } else {
                // No ads: the title bar switches to its fully opaque look with dark icons and
                // title, the banner is hidden in favour of the gap view, and bannerLoaded is
                // cleared so scrolling no longer changes the bar.
                titleBarLeftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
                titleBarRightButton.setImageResource(R.drawable.xwm_menu_more);
                titleBarTitle.setTextColor(Color.argb(255, 66, 66, 66));
                titleBarTitle.setText("招商服务");
                titleBarLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
                dividerLine.setBackgroundColor(Color.argb(255, 217, 217, 217));
                topRollLayout.setVisibility(View.GONE);
                nullGapLayout.setVisibility(View.VISIBLE);
                bannerLoaded = false;
            }
            // End of the load chain, where the loading dialog is hidden and the normal view is
            // shown.
            hideLoadingDialog();
            showNormalView();
        } else if (actionType.matches(ActionCode.League_List) && fragmentTag.equals(bundle.getString("tag"))) {//请求加盟信息列表
            ListResponse response = (ListResponse) responseData;
            List datas = response.getList();
            // The first league entry's id opens its detail screen; with an empty list, the detail
            // screen opens with id 0.
            if (datas.size() > 0) {
                IntentionViewData data = (IntentionViewData) datas.get(0);
                LeagueController.getInstance().gotoLeagueDetail(this, data.getId());
            } else {
                LeagueController.getInstance().gotoLeagueDetail(this, 0);
            }
        }
    }

    /**
     * Builds two parallel lists in ad order, one image URL and one click tag per ad, so index i in
     * both lists refers to the same ad.
     */
    private void showBannerAds(List<BrandAdListItemBean> ads) {
        List images = new ArrayList<>();
        List tags = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            BrandAdListItemBean bean = ads.get(i);
            // A URL made only of whitespace is replaced by an empty string.
            if (!TextUtils.isEmpty(bean.url) && bean.url.trim().equals("")) {
                bean.url = "";
            }
            tags.add(bean.url);
            images.add(bean.photo.getUrl());
        }
        bannerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        bannerAdapter.setData(images, tags);
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);
        bannerAdapter.setListener(bannerClickListener);
        // Swaps the gap view for the banner and sets bannerLoaded, which enables the title bar
        // fade in onScrollChanged3.
        topRollLayout.setVisibility(View.VISIBLE);
        nullGapLayout.setVisibility(View.GONE);
        bannerLoaded = true;
    }

    //设置banner点击事件
    private OnPagerItemClickListener bannerClickListener = new OnPagerItemClickListener() {

        @Override
        public void onItemClick(View pagerView, int position, String url, int index, Object size) {
            // The click tag arrives as the last argument and is turned into a string. A tag with
            // the brand marker after its first character opens brand detail: a tag ending in
            // "brandInfo/42" yields id 42, while a non-numeric or non-positive id does nothing. A
            // tag without the marker opens as a web page. A tag that starts with the marker
            // matches neither branch, because lastIndexOf returns 0.
            String tag = String.valueOf(size);
            if (!TextUtils.isEmpty(tag)) {
                if (!TextUtils.isEmpty(tag) && tag.lastIndexOf(brandInfoPrefix) > 0) {//品牌信息
                    String idStr = tag.substring(tag.lastIndexOf(brandInfoPrefix) + brandInfoPrefix.length()).trim();
                    int brandId;
                    try {
                        brandId = Integer.parseInt(idStr);
                    } catch (NumberFormatException e) {
                        brandId = 0;
                    }
                    if (brandId > 0) {
                        BrandController.getInstance().gotoBrandDetail(AttractInvestmentMainFragment.this, brandId, RequestCode.BRAND_DETAIL);
                    }
                } else if (!TextUtils.isEmpty(tag) && tag.lastIndexOf(brandInfoPrefix) < 0) {//资讯
                    BrandController.getInstance().gotoWebPage(getActivity(), "易店通", String.valueOf(size));
                }
            }
        }
    };


    private void showNews(NewsListData bean) {
        // Converts each bean to NewsInfoData for the adapter and shows the news section; a null
        // bean or an empty list clears the adapter and hides the section.
        if (bean != null && bean.list.size() > 0) {
            List<NewsInfoBean> newsInfos = bean.list;
            List<NewsInfoData> newsInfoList = new ArrayList<>();
            for (int i = 0; i < newsInfos.size(); i++) {
                NewsInfoData newsInfo = new NewsInfoData();
                newsInfo.fillDataWithBean(newsInfos.get(i));
                newsInfoList.add(newsInfo);
            }
            newsAdapter.setData(newsInfoList);
            businessNewsLayout.setVisibility(View.VISIBLE);
        } else {
            newsAdapter.clearItems();
            businessNewsLayout.setVisibility(View.GONE);
        }
    }

    private void showBrandList(BrandListData bean) {
        // Same pattern as showNews, applied to the merchant brand section.
        if (bean != null && bean.list.size() > 0) {
            List<BrandListItemBean> brandInfos = bean.list;
            List<BrandItemData> brandInfoList = new ArrayList<BrandItemData>();
            for (int i = 0; i < brandInfos.size(); i++) {
                BrandItemData brandInfo = new BrandItemData();
                brandInfo.fillDataWithBean(brandInfos.get(i));
                brandInfoList.add(brandInfo);
            }
            brandAdapter.setData(brandInfoList);
            merchantsContentLayout.setVisibility(View.VISIBLE);
        } else {
            brandAdapter.clearItems();
            merchantsContentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateViewWithFailData(com.xw.fwcore.interfaces.ControllerAction controllerAction, com.xw.fwcore.interfaces.ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        // Every matched branch hides the loading dialog and toasts the error message; none sends
        // the next request or calls showNormalView. The ad branch matches any status, unlike its
        // success counterpart, which needs status 1.
        if (actionType.matches(ActionCode.Brand_Query) && bundle.getInt("status") == 2) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.Brand_News_Query) && bundle.getInt("status") == 1) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.Brand_List_For_Merchants) && bundle.getInt("status") == 0) {//判断当前用户是否已有品牌信息
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.Brand_List_For_Merchants) && bundle.getInt("status") == 1) {//判断当前用户是否已有品牌信息
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.Brand_Get_Hotline)) {//热线电话
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.Brand_Ad_List)) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.League_List) && fragmentTag.equals(bundle.getString("tag"))) {//请求加盟信息列表
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the view id; ids not listed are ignored.
        int id = view.getId();
        if (id == R.id.iv_franchise) {//加盟列表
            openLeagueEntry();
        } else if (id == R.id.iv_brand) {//品牌入口
            openBrandEntry();
        } else if (id == R.id.iv_loan) {//网贷首页
            LoanController.getInstance().gotoLoanHome(activity);
        } else if (id == R.id.iv_hotline) {//招商热线
            callHotline();
        } else if (id == R.id.tv_merchants_info_more) {//招商信息更多信息
            openMoreInfo();
        } else if (id == R.id.tv_learn_business) {//了解创业
            openLearnBusiness();
        } else if (id == R.id.xwbase_TitleBarView_left_btn) {//标题栏返回按钮
            super.goBack();
        } else if (id == R.id.xwbase_TitleBarView_right_second_btn) {//搜索
            openSearch();
        } else if (id == R.id.xwbase_TitleBarView_right_btn) {// 弹出多功能列表
            showActionDialog();
        }
    }


    /**
     * 跳转至搜索界面
     */
    private void openSearch() {
        BrandController.getInstance().gotoSearch(this, NationwideListSearchFragment.class.getName(), "");
    }

    /**
     * 弹出多功能列表
     */
    private void showActionDialog() {
        // The sheet is built once, with items tagged 0 and 1, and reused on later taps.
        if (null == actionDialog) {

            List<DialogItem> itemDatas = new ArrayList<DialogItem>();
            itemDatas.add(new DialogItem("我的招商", 0));
            itemDatas.add(new DialogItem("我的留言", 1));

            actionDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(activity, itemDatas, -1);
            actionDialog.setOnItemSelectedListener(actionItemListener);
        }
        actionDialog.show();
    }

    // 多功能列表的响应事件
    private ActionSheetListener actionItemListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int which, long id, DialogItem itemInfo) {

            // A logged-out user is sent to login with a request code chosen by the tag: 0 gives
            // LOGIN_MY_BRAND, and any other tag gives LOGIN_MY_MESSAGE.
            int tag = (Integer) itemInfo.tag;
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                if (tag == 0) {//我的招商
                    BrandController.getInstance().gotoMyBrandList(AttractInvestmentMainFragment.this, -1, RequestCode.MY_BRAND_LIST);
                } else if (tag == 1) {//我的留言
                    BrandController.getInstance().gotoMyMessages(AttractInvestmentMainFragment.this, RequestCode.MY_MESSAGE_LIST);
                }
            } else {
                LoginController.getInstance().gotoLoginActivity(AttractInvestmentMainFragment.this, (tag == 0) ? RequestCode.LOGIN_MY_BRAND : RequestCode.LOGIN_MY_MESSAGE);
            }
        }
    };

    private void openLeagueEntry() {
        // Logged in: the controller's league list is cleared and refetched for the current user
        // under fragmentTag, and the response is handled in the League_List branch. Logged out:
        // the league publishing screen opens directly, without a login step.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {//判断是否登录
            //请求加盟数据
            LeagueController.getInstance().clearLeagueList();
            LeagueListRequest request = new LeagueListRequest();
            request.setUserId(AccountController.getInstance().getCurrentAccount().getUserId());
            LeagueController.getInstance().getLeagueList(request.toParams(), fragmentTag);
        } else {
            ApplyController.getInstance().startFragmentFromActivity(activity, PublishLeagueFragment.class);
        }
    }


    private void openBrandEntry() {
        // Logged in: starts the two-step brand check with status 0, handled in
        // updateViewWithSuccessData. Logged out: opens login with LOGIN_BRAND_ENTRY.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {//判断是否登录
            BrandController.getInstance().requestMerchantBrands(0);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_BRAND_ENTRY);
        }
    }


    /**
     * 拨打电话请求
     */
    private void callHotline() {
        // Shows nothing until a hotline response has filled hotlineDisplay.
        showHotlineDialog();
    }

    private void openMoreInfo() {
        BrandController.getInstance().gotoMerchantsInfoList(this, RequestCode.MERCHANTS_INFO_LIST);
    }

    private void openLearnBusiness() {
        BrandController.getInstance().gotoNewsList(this, "资讯列表", 1, RequestCode.NEWS_LIST);
    }

    /**
     * Each row stores its item under R.id.xw_data_item and sends clicks to newsItemClickListener,
     * which reads the item back from that tag.
     */
    private class NewsListAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

        public NewsListAdapter(Context context) {
            super(context, new ArrayList<NewsInfoData>(), R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData itemData) {
            holder.getConvertView().setTag(R.id.xw_data_item, itemData);
            holder.getConvertView().setOnClickListener(this);

            ((TextView) holder.getView(R.id.tv_title)).setText(itemData.getTitle());
            // Rows without an image hide the image and its source row and show the text-only
            // source row; both source rows are filled on every bind, so whichever is visible is
            // current.
            if (TextUtils.isEmpty(itemData.getImageUrl())) {
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }

            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), itemData.getImageUrl(), R.drawable.xw_ic_error);
            holder.setText(R.id.tv_source, itemData.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(activity, itemData.getPublishTime()));
            holder.setText(R.id.tv_source_no_pic, itemData.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(activity, itemData.getPublishTime()));
            // Hides the divider under the last row and shows it on all other rows, since a reused
            // row view may still have it hidden.
            if (holder.getPosition() == (super.getCount() - 1)) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            newsItemClickListener.onItemClick(null, v, 0, 0L);
        }
    }

    /**
     * Uses the same tag and click routing as NewsListAdapter, so one listener serves both lists.
     */
    private class BrandListAdapter extends CustomListView.ListAdapter2<BrandItemData> implements View.OnClickListener {

        public BrandListAdapter(Context context) {
            super(context, new ArrayList<BrandItemData>(), R.layout.xwm_layout_home_merchants_list_item);
        }

        @Override
        public void onClick(View v) {
            newsItemClickListener.onItemClick(null, v, 0, 0L);
        }

        @Override
        public void bindView(ViewHolder holder, BrandItemData itemData) {
            holder.getConvertView().setTag(R.id.xw_data_item, itemData);
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_brandname, itemData.getBrandName());//名称
            holder.setText(R.id.tv_investment_amount, itemData.getInvestmentAmount());//投资额
            holder.setText(R.id.tv_sub_industry, itemData.getSubIndustry());//子类别
            holder.getView(R.id.tv_point).setVisibility(itemData.getStoreCount() > 0 ? View.VISIBLE : View.GONE);//门店圆点
            // A store count of 12 gives "门店12家"; a count of zero hides the dot and empties the
            // text.
            holder.setText(R.id.tv_area_range, itemData.getStoreCount() > 0 ? "门店" + itemData.getStoreCount() + "家" : "");//门店
            // The free consultation area of every row opens the hotline dialog.
            holder.getView(R.id.rr_free_consultation).setOnClickListener(consultClickListener);
            holder.getView(R.id.rr_cooperation).setVisibility(itemData.getCooperationCount() > 0 ? View.VISIBLE : View.GONE);//合作品牌
            holder.getView(R.id.iv_investment_certification).setVisibility(itemData.getCertifiedFlag() > 0 ? View.VISIBLE : View.GONE);
            // A missing logo passes an empty URL to the image loader, together with the error
            // drawable.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_ser_op_icon), itemData.getLogo() != null ? itemData.getLogo().getUrl() : "", R.drawable.xw_ic_item_error);
            if (holder.getPosition() == (super.getCount() - 1)) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 列表item点击事件
     */
    private AdapterView.OnItemClickListener newsItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches on the type of the stored item: brands open brand detail, and news opens
            // its detail URL with its title, while news without a URL does nothing.
            Object itemData = view.getTag(R.id.xw_data_item);
            if (itemData instanceof BrandItemData) {//品牌信息
                BrandItemData brandInfo = (BrandItemData) itemData;
                BrandController.getInstance().gotoBrandDetail(AttractInvestmentMainFragment.this, brandInfo.getId(), RequestCode.BRAND_DETAIL);
            } else if (itemData instanceof NewsInfoData) {//资讯
                NewsInfoData newsInfo = (NewsInfoData) itemData;
                if (!TextUtils.isEmpty(newsInfo.getDetailUrl())) {
                    NewsController.getInstance().openNewsDetail(activity, newsInfo.getDetailUrl(), newsInfo.getTitle());
                }
            }
        }
    };


    /**
     * ScrollView拖动的监听事件
     */

    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Acts only while a banner is shown. At the top, the bar is transparent with white icons.
        // Within scrollThreshold, only the alpha of the title, background and divider grows: y 150
        // of 300 gives scale 0.5 and alpha 127. Past the threshold, the bar is opaque with red
        // icons, so icons change only at the two ends.
        if (bannerLoaded) {
            if (y <= 0) {
                titleBarLeftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
                titleBarRightButton.setImageResource(R.drawable.xwm_ic_title_bar_more_wihte);
                titleBarRightSecondButton.setImageResource(R.drawable.xwm_title_search);
                titleBarTitle.setTextColor(Color.argb(0, 66, 66, 66));
                titleBarLayout.setBackgroundColor(Color.argb(0, 251, 251, 251));
                dividerLine.setBackgroundColor(Color.argb(0, 217, 217, 217));
            } else if (y > 0 && y <= scrollThreshold) {
                float scale = (float) y / scrollThreshold;
                float alpha = (255 * scale);
                titleBarTitle.setTextColor(Color.argb((int) alpha, 66, 66, 66));
                titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
                dividerLine.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
            } else {
                //滑动到banner外
                titleBarLeftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
                titleBarRightButton.setImageResource(R.drawable.xwm_menu_more);
                titleBarRightSecondButton.setImageResource(R.drawable.xwm_title_search_red_middle);
                titleBarTitle.setTextColor(Color.argb(255, 66, 66, 66));
                titleBarLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
                dividerLine.setBackgroundColor(Color.argb(255, 217, 217, 217));
            }
        }
    }


    /**************************************
     * 创建dialog
     **************************************/

    private void showHotlineDialog() {
        // The check uses hotlineDisplay, but the message shows hotlineNumber, the value that is
        // dialed.
        if (!TextUtils.isEmpty(hotlineDisplay)) {
            AlertDialog2 dialog2 = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            dialog2.setMessage("招商热线  \n" + hotlineNumber);
            dialog2.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_consumptioncan_call));
            dialog2.setButtonListener(callConfirmListener);
            dialog2.show();
        }
    }

    private DialogButtonListener callConfirmListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int tag) {
            // -2 为拨打按钮
            if (tag == -2) {
                // Dials hotlineNumber only for button tag -2, which the existing comment names as
                // the call button.
                PhoneUtil.call(activity, hotlineNumber);
            }
        }

    };

    /**
     * Shared by the free consultation area of every brand row; it opens the same dialog as the
     * hotline icon.
     */
    private View.OnClickListener consultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showHotlineDialog();
        }
    };


}
