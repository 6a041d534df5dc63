/*
 * Drives a screen that lists nearby recruitment posts and business news, with shortcuts to publish
 * or manage posts. Once the view is created, a recruitment search runs by city and location. Its
 * result fills the first list, and a news query is then started, so news loads after the search
 * settles either way. Controller results come back through the two updateView callbacks, which
 * pick a branch by action code plus a bundle marker. Actions that need an account first open
 * login, and onActivityResult resumes the same action when login or shop creation succeeds.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.ActivityStyler;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandNewsListViewData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;
import com.xw.merchant.viewdata.search.RecruitmentSearchItemViewData;
import com.xw.merchant.viewdata.search.RecruitmentSearchListViewData;
import com.xw.merchant.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘管理
 */
public class RecruitmentMainFragment extends BaseViewFragment implements View.OnClickListener {


    @ViewInject(R.id.tv_learn_business)
    private TextView tvLearnBusiness;

    @ViewInject(R.id.ll_business_news)
    private LinearLayout llBusinessNews;

    @ViewInject(R.id.ll_merchants_content)
    private LinearLayout llMerchantsContent;

    @ViewInject(R.id.xwm_business_news)
    private CustomListView xwmBusinessNews;
    /**
     * Created in initAdapters with an empty list and filled by showNews.
     */
    private NewsListAdapter newsAdapter;
    @ViewInject(R.id.lv_merchants_info)
    private CustomListView lvMerchantsInfo;
    /**
     * Created in initAdapters with an empty list and filled by showRecruitList.
     */
    private RecruitmentListAdapter recruitListAdapter;
    /**
     * Cached in initViews. initAdapters passes it to both adapters, and the news rows and the
     * shared item listener use it later, so initViews must run first.
     */
    private FragmentActivity activity;


    /**
     * 招聘信息发布
     */
    @ViewInject(R.id.rrl_recruitment_release)
    private RoundRelativeLayout rrlRecruitmentRelease;
    /**
     * 招聘管理
     */
    @ViewInject(R.id.rrl_recruitment_manager)
    private RoundRelativeLayout rrlRecruitmentManager;
    @ViewInject(R.id.iv_advertising_position)
    private ImageView ivAdvertisingPosition;
    /**
     * Empty until onCreateTitleBar sets it to the simple class name, e.g.
     * "RecruitmentMainFragment". It tags this fragment's search so only its own results are shown.
     */
    private String pageTag = "";


    /**
     * 顶部间隙view
     */
    @ViewInject(R.id.v_top_gap)
    private View vTopGap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_private_resume_list_title);
        titleBar.setTitle(R.string.xwm_recruitment_treasure_title);
        // The search in onViewCreatedComplete sends this value, and updateViewWithSuccessData
        // compares the returned bundle's "status" string with it.
        pageTag = this.getClass().getSimpleName();
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int btnIndex) {
        // The right title button reloads the main data and returns true to mark the click handled.
        // Any other button returns false.
        if (TitleBarButton.RIGHT == btnIndex) {
            showLoadingDialog();
            loadMainData();
            return true;
        }
        return false;
    }

    private void loadMainData() {
        showLoadingDialog();
        // With no login, the login screen opens with TITLE_ACTION_LOGIN, and onActivityResult
        // repeats requestMainData when that login succeeds.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            BrandController.getInstance().requestMainData(this);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.TITLE_ACTION_LOGIN);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_recruitment_main, null);
        initViews(view);
        bindListeners();
        initAdapters();
        return view;
    }

    public void initViews(View rootView) {
        // Fields marked with @ViewInject are bound to their views here. This must run before bindListeners
        // and initAdapters, which use those fields.
        com.lidroid.xutils.ViewUtils.inject(this, rootView);
        activity = getActivity();
        ActivityStyler.setStatusBarColor(getActivity(), R.color.xw_transparent);
    }

    public void bindListeners() {
        tvMerchantsInfoMore.setOnClickListener(this);
        tvLearnBusiness.setOnClickListener(this);
        rrlRecruitmentRelease.setOnClickListener(this);
        rrlRecruitmentManager.setOnClickListener(this);
        ivAdvertisingPosition.setOnClickListener(this);
        tvMerchantsInfoMore2.setOnClickListener(this);
    }

    public void initAdapters() {
        recruitListAdapter = new RecruitmentListAdapter(activity);
        lvMerchantsInfo.setAdapter(recruitListAdapter);

        newsAdapter = new NewsListAdapter(activity);
        xwmBusinessNews.setAdapter(newsAdapter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 清除临时视图对象
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            getChildFragmentManager().getFragments().clear();
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreatedAction) {
        // Search by the account's city and the current latitude and longitude, tagged with
        // pageTag. The success and failure callbacks below both lead on to the news query.
        RecruitmentController.getInstance().searchRecruitments(pageTag,
                AccountController.getInstance().getCurrentAccount().getCityId(),
                ComponentFactory.getInstance().getLocationManager().getLatitude(),
                ComponentFactory.getInstance().getLocationManager().getLongitude());
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only these three action codes reach updateViewWithSuccessData and
        // updateViewWithFailData.
        registerControllerAction(BrandController.getInstance(), ActionCode.Brand_News_Query);
        registerControllerAction(RecruitmentController.getInstance(), ActionCode.New_Recrutiment_Search_List);
        registerControllerAction(ShopController.getInstance(), ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
        // A search result is shown only when its bundle status equals pageTag, so results tagged
        // for another screen are ignored.
        if (actionType.matches(ActionCode.New_Recrutiment_Search_List)
                && bundle.getString("status").equals(pageTag)) {
            showRecruitList((RecruitmentSearchListViewData) responseData);
            // News is queried only after the recruitment list is drawn, with 5 as the second
            // argument. The news branch below accepts only bundles whose status is 5.
            BrandController.getInstance().queryNews(10, 5);
        } else if (actionType.matches(ActionCode.Brand_News_Query)
                && bundle.getInt("status") == 5) {
            showNews((BrandNewsListViewData) responseData);
        } else if (actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)
                && bundle.getInt("from_type") == RequestCode.RECRUITMENT_RELEASE) {
            hideLoadingDialog();
            // The total count picks the next screen. With 2 shops, the publish screen opens with
            // no position data and PUBLISH_RECRUITMENT. With 0, the add-shop screen opens, and its
            // CREATE_SHOP_SUCCESS result later opens the publish screen in onActivityResult.
            ListResponse data = (ListResponse) responseData;
            if (data.getTotalCount() > 0) {//已经有店铺，打开发布招聘界面
                RecruitmentController.getInstance().openPublishRecruitment((Fragment) this, 0, (RecruitmentPosInfoViewData) null, RequestCode.PUBLISH_RECRUITMENT);
            } else {//没有店铺
                RecruitmentController.getInstance().openAddShop(this, 0, RequestCode.CREATE_SHOP);
            }
        }
    }

    /**
     * 展示新闻
     */
    private void showNews(BrandNewsListViewData data) {
        // A null response and an empty list take the same path: adapter cleared and the news
        // section hidden.
        if (data == null || data.items.size() <= 0) {
            newsAdapter.clearItems();
            llBusinessNews.setVisibility(View.GONE);
        } else {
            List<NewsInfoBean> itemBeens = data.items;
            List<NewsInfoData> itemDatas = new ArrayList<>();
            // Each bean is converted to view data in list order, e.g. 3 beans give 3 NewsInfoData
            // rows.
            for (int i = 0; i < itemBeens.size(); i++) {
                NewsInfoData itemData = new NewsInfoData();
                itemData.fillDataWithBean(itemBeens.get(i));
                itemDatas.add(itemData);
            }
            newsAdapter.setData(itemDatas);
            llBusinessNews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示招聘列表数据
     */
    private void showRecruitList(RecruitmentSearchListViewData data) {
        // A null response, which the failure callback passes on purpose, or 0 items hides the top
        // gap and the whole recruitment section and clears old rows.
        if (data == null || data.items.size() <= 0) {
            vTopGap.setVisibility(View.GONE);
            recruitListAdapter.clearItems();
            llMerchantsContent.setVisibility(View.GONE);
        } else {
            List<RecruitmentSearchItemBean> itemBeens = data.items;
            List<RecruitmentSearchItemViewData> itemDatas = new ArrayList<>();
            for (int i = 0; i < itemBeens.size(); i++) {
                RecruitmentSearchItemViewData itemData = new RecruitmentSearchItemViewData();
                itemData.fillDataWithBean(itemBeens.get(i));
                itemDatas.add(itemData);
            }
            vTopGap.setVisibility(View.VISIBLE);
            recruitListAdapter.setData(itemDatas);
            llMerchantsContent.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so the screen leaves its loading state and the dialog closes even
        // when the search failed.
        showNormalView();
        hideLoadingDialog();
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (actionType.matches(ActionCode.New_Recrutiment_Search_List)) {
            // A failed search reuses the empty-list path, then still starts the news query so the
            // news section can load.
            showRecruitList(null);
            BrandController.getInstance().queryNews(10, 5);
        } else if (actionType.matches(ActionCode.Brand_News_Query)
                && bundle.getInt("status") == 1) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)
                && bundle.getInt("from_type") == RequestCode.RECRUITMENT_RELEASE) {
            hideLoadingDialog();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }


    @ViewInject(R.id.tv_merchants_info_more)
    private TextView tvMerchantsInfoMore;
    @ViewInject(R.id.tv_merchants_info_more2)
    private TextView tvMerchantsInfoMore2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both "more" links lead to the same full recruitment list.
            case R.id.tv_merchants_info_more://更多招聘信息
                openMerchantsInfo();
                break;
            case R.id.tv_learn_business://学学经营之道
                openLearnBusiness();
                break;
            case R.id.rrl_recruitment_release://招聘信息发布
                openRelease();
                break;
            case R.id.rrl_recruitment_manager://招聘信息管理
                openManager();
                break;
            case R.id.tv_merchants_info_more2://更多招聘信息
                openMerchantsInfo();
                break;
            case R.id.iv_advertising_position://广告位
                openAdvertising();
                break;
            default:
                break;
        }
    }

    /**
     * 广告位
     */
    private void openAdvertising() {
        BrandController.getInstance();
        BrandController.openAdvertising(getActivity());
    }

    /**
     * 发招聘
     */
    private void openRelease() {
        // The dialog is shown before branching. It is closed by the shop-list callback or, after a
        // login round trip, at the start of onActivityResult.
        showLoadingDialog();
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            // Page 0 and RECRUITMENT_RELEASE as the marker, which the shop-list branch of
            // updateViewWithSuccessData checks.
            ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECRUITMENT_RELEASE);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.RECRUITMENT_RELEASE);
        }
    }

    /**
     * 招聘管理
     */
    private void openManager() {
        // Unlike openRelease, this shows no loading dialog and queries no shops. A logged-in user
        // goes straight to the manager screen.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            BrandController.getInstance();
            BrandController.openRecruitmentManager(getActivity(), ExtraKeys.RECRUITMENT_MANAGER);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.RECRUITMENT_MANAGER);
        }
    }

    /**
     * 招聘信息
     */
    private void openMerchantsInfo() {
        RecruitmentController.getInstance();
        RecruitmentController.openRecruitmentList(getActivity());
    }

    /**
     * 学学经营之道
     */
    private void openLearnBusiness() {
        BrandController.getInstance();
        // The list opens with a fixed title, 5 and NEWS_LIST. onActivityResult has no branch for
        // NEWS_LIST, so returning from it only hides the dialog.
        BrandController.gotoNewsList(this, "管理秘籍", 5, RequestCode.NEWS_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is hidden for every result first, including request codes with no branch
        // below.
        hideLoadingDialog();
        if (requestCode == RequestCode.RECRUITMENT_RELEASE) {
            if (resultCode == RequestCode.RECRUITMENT_RELEASE_LOGIN_SUCCESS) {//登陆成功
                // After login succeeds, the shop query is issued again, and its result goes
                // through the RECRUITMENT_RELEASE branch of updateViewWithSuccessData.
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECRUITMENT_RELEASE);
            } else if (resultCode == 0) {
                hideLoadingDialog();
            }
        } else if (requestCode == RequestCode.RECRUITMENT_MANAGER) {
            if (resultCode == RequestCode.RECRUITMENT_MANAGER_LOGIN_SUCCESS) {//登陆成功
                BrandController.getInstance();
                BrandController.openRecruitmentManager(getActivity(), ExtraKeys.RECRUITMENT_MANAGER);
            } else if (resultCode == 0) {
                hideLoadingDialog();
            }
        } else if (requestCode == RequestCode.CREATE_SHOP) {
            // A newly created shop leads straight to the publish screen without querying shops
            // again.
            if (resultCode == RequestCode.CREATE_SHOP_SUCCESS) {//成功创建商户及门店
                // 跳转到发布招聘界面
                RecruitmentController.getInstance().openPublishRecruitment((Fragment) this, 0, (RecruitmentPosInfoViewData) null, RequestCode.PUBLISH_RECRUITMENT);
            } else {//加载失败/取消创建商户及门店
                hideLoadingDialog();
            }
        } else if (requestCode == RequestCode.TITLE_ACTION_LOGIN) {
            if (resultCode == RequestCode.TITLE_ACTION_LOGIN_SUCCESS) {//登录成功
                // Resumes the title-bar refresh that loadMainData deferred until login.
                BrandController.getInstance().requestMainData(this);
            } else {
                hideLoadingDialog();
            }
        }
    }

    /**
     * 招聘
     */
    private class RecruitmentListAdapter extends CustomListView.ListAdapter2<RecruitmentSearchItemViewData> implements View.OnClickListener {

        public RecruitmentListAdapter(Context context) {
            // Starts with an empty backing list. Rows appear only after showRecruitList calls
            // setData.
            super(context, new ArrayList<RecruitmentSearchItemViewData>(), R.layout.xwm_layout_recruit_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, RecruitmentSearchItemViewData item) {
            // 记录数据
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            // The whole row is clickable. The adapter's onClick forwards to itemClickListener,
            // which reads the item back from the tag set above.
            holder.getConvertView().setOnClickListener(this);
            holder.setText(R.id.tv_recruit_title, item.getTitle());
            holder.setText(R.id.tv_salary, MoneyFormatter.formatSalary(item.getSalary()));
            holder.setText(R.id.tv_shopName, item.getShopName());
            holder.setText(R.id.tv_distance, item.getDistance());
            holder.setText(R.id.tv_area, item.getArea());
            holder.setText(R.id.tv_workExperience, item.getWorkExperience());
            holder.setText(R.id.tv_gender, item.getGender());
            // An age of 0 means no age limit. Any other value is formatted by AgeType.
            holder.setText(R.id.tv_age, item.getAge() == 0 ? "不限年龄" : AgeType.getName(getActivity(), item.getAge()));
            FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.flowLayout_welfare);
            // Rows are recycled, so the previous item's tags are removed first. With null or empty
            // welfares the layout stays empty.
            flowLayout.removeAllViews();
            if (item.getWelfares() != null && item.getWelfares().length > 0) {
                addWelfareTags(flowLayout, item.getWelfares());
            }
        }

        private void addWelfareTags(FlowLayout flowLayout, String[] flagTips) {
            for (String tag : flagTips) {
                // One bordered label per welfare string, in array order, e.g. 3 strings give 3
                // tags that FlowLayout wraps onto new lines as needed.
                TextView label = new TextView(getActivity());
                label.setBackgroundDrawable(getResources().getDrawable(R.drawable.xw_tag_stroke_bg_1px));
                label.setText(tag);
                // setPadding takes raw pixels, while the height is 20dp converted by DisplayUtil
                // and the text size is 12 in dip units.
                label.setPadding(12, 0, 12, 0);
                label.setTextColor(getResources().getColor(R.color.xw_color_a8a8a8));
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                label.setGravity(Gravity.CENTER);
                flowLayout.addView(label, new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(20f)));
            }
        }

        @Override
        public void onClick(View view) {
            // parent, position and id are passed as null and 0 because the listener uses only the
            // view's tag.
            itemClickListener.onItemClick(null, view, 0, 0);
        }
    }

    /**
     * 新闻
     */
    private class NewsListAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

        public NewsListAdapter(Context context) {
            // Starts empty. showNews supplies the rows through setData.
            super(context, new ArrayList<NewsInfoData>(), R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData item) {
            // 记录数据
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);
            ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
            // The image URL picks the layout variant. An empty URL hides the image and the
            // picture-side source block and shows the no-picture block. A non-empty URL does the
            // reverse.
            holder.getView(R.id.iv_image).setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
            holder.getView(R.id.ll_source_info).setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
            holder.getView(R.id.ll_source_info_no_pic).setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.VISIBLE : View.GONE);
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(), R.drawable.xw_ic_error);
            // Source and time are written into both variants, so whichever block is visible is
            // filled.
            holder.setText(R.id.tv_source, item.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(activity, item.getPublishTime()));
            holder.setText(R.id.tv_source_no_pic, item.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(activity, item.getPublishTime()));
            // The divider is hidden only under the last row, e.g. with getCount() 4, the row at
            // position 3 gets GONE and rows 0 to 2 stay VISIBLE.
            holder.getView(R.id.item_line).setVisibility((holder.getPosition() == getCount() - 1) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // As in the recruitment adapter, only the view's tag is used, so the other arguments
            // are dummies.
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * One listener serves both adapters and chooses the action from the runtime type of the row's
     * tag. Tags of any other type or null are ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = view.getTag(R.id.xw_data_item);
            if (o instanceof RecruitmentSearchItemViewData) {
                RecruitmentSearchItemViewData recruitItem = (RecruitmentSearchItemViewData) o;
                RecruitmentController.getInstance();
                // Opens the detail screen by the item's id.
                RecruitmentController.openRecruitmentDetail(activity, recruitItem.getId());
            } else if (o instanceof NewsInfoData) {//新闻详情
                final NewsInfoData newsItem = (NewsInfoData) o;
                // A news item with an empty detail URL does nothing when clicked.
                if (!TextUtils.isEmpty(newsItem.getDetailUrl())) {
                    NewsController.getInstance().openNewsDetail(activity, newsItem.getDetailUrl(), newsItem.getTitle());
                }
            }
        }
    };
}
