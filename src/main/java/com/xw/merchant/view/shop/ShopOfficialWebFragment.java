/*
 * Shows a merchant's own shop page. On creation it reads the shop id, shows a loading view and
 * asks ShopController for the shop detail. The success callback stores that detail in shopDetail
 * and fills the page through renderShop. Several click handlers read shopDetail and do nothing
 * until that first load succeeds. A scroll listener fades the custom title bar in over the first
 * 250 dp of scrolling. Three inner adapters bind discounts, commodities and ratings, and
 * onActivityResult reloads the detail when a child screen reports a change.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.base.util.DisplayUtil;
import com.xw.common.constant.DiscountStatusText;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.ShopFeature;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.NumberIndicatorPhotoPager;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.MapController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.discount.DiscountListItem;
import com.xw.merchant.protocolbean.rating.RatingListItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceOverviewViewData;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;
import com.xw.merchant.viewdata.shop.ShopDetailViewData;
import com.xw.merchant.widget.ArrowImageSpan;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.dialog.ShopQrCodeDialog;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the listener for all of its own clickable views, so onClick dispatches on view
 * id, and it is also the scroll listener that drives the title-bar fade in onScrollChanged3.
 */
public class ShopOfficialWebFragment extends BaseViewFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    @ViewInject(R.id.scrollView)
    private ObservableScrollView observableScrollView;// 滚动控件

    @ViewInject(R.id.iv_back)
    private ImageView backButton;// 返回键,图片

    @ViewInject(R.id.tv_bar_title)
    private TextView titleTextView;// 标题,文字

    @ViewInject(R.id.iv_share)
    private ImageView shareButton;// 分享,图片

    @ViewInject(R.id.iv_scan)
    private ImageView scanButton;// 扫码,图片

    @ViewInject(R.id.line)
    private View lineView;// 线

    @ViewInject(R.id.llayout)
    private LinearLayout titleLayout;// 标题栏

    // 照片墙
    @ViewInject(R.id.xwm_vpi_banner)
    private NumberIndicatorPhotoPager photoBanner;

    @ViewInject(R.id.flayout_reserve)
    private FrameLayout reserveLayout;// 预约

    // 集市名称
    @ViewInject(R.id.tv_title)
    private TextView shopNameView;

    @ViewInject(R.id.llayout_features)
    private LinearLayout featureIconsLayout;

    // 集市属性（类型）
    @ViewInject(R.id.tv_industry)
    private TextView industryTextView;

    // 人均消费
    @ViewInject(R.id.tv_avg)
    private TextView avgPriceTextView;

    // 地址
    @ViewInject(R.id.tv_addres)
    private TextView addressTextView;

    @ViewInject(R.id.iv_geo)
    private ImageView geoButton;

    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;

    // 活动：查看所有
    @ViewInject(R.id.tv_activity_all)
    private TextView activityAllTextView;

    // 活动：列表
    @ViewInject(R.id.activity_listView)
    private NoScrollListView activityListView;

    // 活动：+号
    @ViewInject(R.id.llayout_activity_add)
    private LinearLayout activityAddLayout;

    // 商品：查看所有
    @ViewInject(R.id.tv_goods_all)
    private TextView goodsAllTextView;

    // 商品：列表
    @ViewInject(R.id.goods_gridView)
    private CustomListView goodsGridView;

    // 评价：整体部分
    @ViewInject(R.id.llayout_evaluate)
    private LinearLayout evaluateLayout;

    // 评价：查看所有
    @ViewInject(R.id.tv_evaluate_all)
    private TextView evaluateAllTextView;

    // 评价：总个数
    @ViewInject(R.id.evaluate_total)
    private TextView evaluateTotalTextView;

    // 评价：列表
    @ViewInject(R.id.evaluate_listView)
    private NoScrollListView evaluateListView;

    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeTextView;  // 描述

    @ViewInject(R.id.llayout_describe)
    private LinearLayout describeLayout;  // 描述控件

    // 营业时间
    @ViewInject(R.id.business_time)
    private TextView businessTimeTextView;

    private int shopId;// 集市id
    /**
     * Set once in setupViews from 250 dp, so its pixel value depends on screen density;
     * onScrollChanged3 divides by it to get the fade fraction.
     */
    private int fadeDistance;// 可渐变的最大距离，单位：像素
    /**
     * Created lazily on the first scan click and reused for every later one.
     */
    private ShopQrCodeDialog shareDialog;// 二维码弹出框
    /**
     * Stays null until the first successful detail load; the share, map, reserve and scan handlers
     * check it, and the share listener reads it when a share happens.
     */
    private ShopDetailViewData shopDetail;// 集市详情实体
    /**
     * Cleared and rebuilt on every renderShop call, so a reload does not add duplicate icons.
     */
    private List<ShopFeature> featureTags = new ArrayList<>();// 额外服务标签

    @Override
    protected void onRegisterControllerActions() {
        // Only responses for these two action codes reach updateViewWithSuccessData and
        // updateViewWithFailData.
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetShopOfficialWeb);
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GetOverview);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object contentViewData) {
        // The loading view stays up until one of the callbacks below calls showNormalView.
        super.showLoadingView();
        // Uses the shopId that onCreate has already read from the intent or the saved state.
        ShopController.getInstance().loadShopDetail(shopId);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle bundle) {
        // Each response is cast to the view-data type of its action code, so the code checks must
        // stay paired with these casts.
        if (ActionCode.Shop_GetShopOfficialWeb.equals(actionType)) {
            super.showNormalView();
            shopDetail = (ShopDetailViewData) data;
            renderShop(shopDetail);
        } else if (ActionCode.Service_GetOverview.equals(actionType) && "ShopOfficialWebFragment".equals(bundle.getString("tag"))) {
            super.showNormalView();
            ServiceOverviewViewData serviceDetail = (ServiceOverviewViewData) data;
            // The reservation service id and status come from the response, and queryServiceStatus
            // receives this fragment as its host.
            ServiceController.getInstance().queryServiceStatus(this, serviceDetail.getReserveService().id, serviceDetail.getReserveService().status);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType action_type, ErrorInfo err, Bundle bundle) {
        // On failure the normal view is restored before the toast so the loading view does not
        // stay on screen.
        if (ActionCode.Shop_GetShopOfficialWeb.equals(action_type)) {
            super.showNormalView();
            // 显示失败信息
            showToast(err.getMessage());
        } else if (ActionCode.Service_GetOverview.equals(action_type) && "ShopOfficialWebFragment".equals(bundle.getString("tag"))) {
            super.showNormalView();
            // 显示失败信息
            showToast(err.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back, so the shop survives recreation of
        // the fragment.
        outState.putInt("shop_id", shopId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_shop_detail);
        // 获取集市ID
        Intent activityIntent = getActivityIntent();
        // The intent extra gives the first value; with no intent or no extra bundle, shopId keeps
        // its default of 0.
        if (activityIntent != null) {
            Bundle extraBundle = activityIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (extraBundle != null) {
                shopId = extraBundle.getInt("shop_id");
            }
        }
        // The saved state is read after the intent, so on recreation it overrides the intent's
        // value.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getInt("shop_id");
        }
        // The standard title bar is hidden because the layout has its own title bar, which
        // onScrollChanged3 fades in.
        super.hideTitleBar();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is handed back to the base class to
        // attach.
        View view = inflater.inflate(R.layout.xwm_frag_shop_official_web, null);
        // Fills every @ViewInject field from the inflated view; bindClickListeners and setupViews
        // dereference those fields, so they must run after this call.
        ViewUtils.inject(this, view);
        bindClickListeners();
        setupViews();
        return view;
    }

    // 绑定所有点击事件
    private void bindClickListeners() {
        observableScrollView.setScrollViewListener(this);// 滑动事件
        backButton.setOnClickListener(this);// 返回
        shareButton.setOnClickListener(this);// 分享
        scanButton.setOnClickListener(this);// 扫码
        geoButton.setOnClickListener(this);// 导航
        reserveLayout.setOnClickListener(this);// 预约
        activityAllTextView.setOnClickListener(this);
        goodsAllTextView.setOnClickListener(this);
        evaluateAllTextView.setOnClickListener(this);
        shopNameView.setOnClickListener(this);
        activityAddLayout.setOnClickListener(this);

        // The listener is set on the ShareManager singleton and fires for every platform; it only
        // rewrites the content for SMS but records the share in all cases.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform platfrom, ShareParameter shareParm) {
                if (platfrom.name().equals(SharePlatform.Sms.name())) {
                    // Builds the SMS text from a fixed label plus the shop's name, address,
                    // telephone and shop URL, separated by full-width commas, and replaces the
                    // share content with it.
                    StringBuffer description = new StringBuffer();
                    String url = AppConfig.getShopUrl(shopDetail.getShopInfo().id);
                    description.append(getResources().getString(R.string.xwm_ppw_name))
                            .append("，" + shopDetail.getShopInfo().name + "，")
                            .append(shopDetail.getShopInfo().address + "，")
                            .append("电话" + shopDetail.getShopInfo().telephone + "，")
                            .append("访问" + url);
                    shareParm.content = description.toString();
                }

                // 记录集市分享
                ShareController.getInstance().recordShare(shopDetail.getShopInfo().id);
            }
        });

        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item comes from the tag that PreferentialAdapter.bindView sets
                // on each row, not from the position. Rows whose tag is not a DiscountListItem are
                // ignored.
                Object item = view.getTag(R.id.xw_data_item);
                if (item instanceof DiscountListItem) {
                    DiscountListItem discount = (DiscountListItem) item;
                    PreferentialController.getInstance().openPreferentialDetail(getActivity(), discount.id);
                }
            }
        });
    }

    // 配置内部View
    private void setupViews() {
        describeTextView.setCollapseMaxLine(5);// 设置折叠时显示5行
        describeTextView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeTextView.getContentTextView().setTextSize(16);
        describeTextView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeTextView.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        describeTextView.getChangeButton().setTextSize(16);
        describeTextView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeTextView.setExpandString(R.string.xw_expand_all);
        describeTextView.setShouldCollapse(false);// 关闭可折叠属性

        // For example, at density 2.0 this is 250 × 2 + 0.5 = 500.5, truncated to 500 pixels.
        fadeDistance = dpToPx(250);// 标题渐变距离

        // 配置照片墙指示器
        photoBanner.getIndicatorView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_ic_indicator_photo, 0, 0, 0);
        // 设置布局对齐方式为居左
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) photoBanner.getIndicatorView().getLayoutParams();
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        // The reserve entry is hidden only for a sub account whose service permits have no
        // "ReserveService" key; main accounts and permitted sub accounts see it. onClick applies
        // the same rule before reserving.
        if (AccountController.getInstance().getCurrentAccount().isSubAccount() && !(AccountController.getInstance().getCurrentAccount().isSubAccount() && AccountController
                .getInstance().getCurrentAccount().getServicePermitMap().containsKey("ReserveService"))) {
            reserveLayout.setVisibility(View.GONE);
        } else {
            reserveLayout.setVisibility(View.VISIBLE);
        }

        callPhoneButton.setMerchantDialogSingleLine(true);
    }

    // 渲染集市详情
    private void renderShop(ShopDetailViewData data) {
        // With no data or no shop info the method returns at once and every view keeps its
        // previous content.
        if (data == null || data.getShopInfo() == null) {
            return;
        }

        // 照片
        if (data.getShopInfo().photos != null && data.getShopInfo().photos.size() > 0) {
            String mWebUrl;
            List<String> list = new ArrayList<>();
            for (int i = 0, m = data.getShopInfo().photos.size(); i < m; i++) {
                mWebUrl = data.getShopInfo().photos.get(i).getUrl();
                list.add(mWebUrl);
            }
            photoBanner.setUrls(list);
        }
        photoBanner.setVisibility(View.VISIBLE);

        // 处理集市名称
        String name = data.getShopInfo().name + "   ";
        SpannableString nameString = new SpannableString(name);
        // Only main accounts get the arrow, which matches onClick, where only main accounts can
        // open the shop info from the name.
        if (!AccountController.getInstance().getCurrentAccount().isSubAccount()) {
            nameString.setSpan(new ArrowImageSpan(getActivity(), R.drawable.xwm_ic_title_arrow), name.length() - 1, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 名称
        titleTextView.setText(data.getShopInfo().name);
        shopNameView.setText(nameString);

        // 额外服务特性
        featureTags.clear();
        if (data.getShopInfo().canBook) {
            featureTags.add(ShopFeature.reservation);
        }

        if (data.getShopInfo().hasWifi) {
            featureTags.add(ShopFeature.wifi);
        }

        if (data.getShopInfo().hasParking) {
            featureTags.add(ShopFeature.parking);
        }

        if (data.getShopInfo().canCardPay) {
            featureTags.add(ShopFeature.card);
        }

        if (featureTags.size() > 0) {
            featureIconsLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(6);
            // Old icons are removed before adding, so repeated renders do not stack icons.
            featureIconsLayout.removeAllViews();
            for (int i = 0, m = featureTags.size(); i < m; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(featureTags.get(i).getIconRes());
                featureIconsLayout.addView(imageView, params);
            }
        } else {
            featureIconsLayout.setVisibility(View.GONE);
        }

        // 行业
        industryTextView.setText(data.getIndustryName());

        // 人均消费
        if (data.getShopInfo().perConsumption.equals(BigDecimal.ZERO)) {
            avgPriceTextView.setVisibility(View.GONE);
        } else {
            avgPriceTextView.setVisibility(View.VISIBLE);
            avgPriceTextView.setText("人均\uffe5" + data.getAveragePrice());
        }

        // 地址
        addressTextView.setText(data.getShopInfo().address);

        // 联系电话
        callPhoneButton.setContactPhone(data.getShopInfo().name, data.getShopInfo().telephone);

        // 活动：列表
        if (data.getDiscounts().size() > 0) {
            PreferentialAdapter preferentialAdapter = new PreferentialAdapter(getActivity());
            preferentialAdapter.setData(data.getDiscounts());
            activityListView.setAdapter(preferentialAdapter);
            activityAddLayout.setVisibility(View.GONE);
            activityAllTextView.setVisibility(View.VISIBLE);
        } else {
            activityListView.setAdapter(null);
            activityAddLayout.setVisibility(View.VISIBLE);
            activityAllTextView.setVisibility(View.GONE);
        }

        // 商品：列表
        if (data.getCommodities().size() > 0) {
            GoodsAdapter goodsAdapter = new GoodsAdapter(getActivity());
            goodsGridView.setAdapter(goodsAdapter);
            goodsGridView.setOrientation(LinearLayout.HORIZONTAL);
            goodsAdapter.setData(data.getCommodities());
            goodsAllTextView.setText(getResources().getString(R.string.xwm_manage));
        } else {
            goodsGridView.setAdapter(null);
            goodsAllTextView.setText(getResources().getString(R.string.xwm_commodity_add_title));
        }

        // 评价：总个数
        evaluateTotalTextView.setText("评论(" + data.getRatingCount() + ")");

        // 评价：查看所有
        if (data.getRatingCount() > 3) {
            evaluateAllTextView.setVisibility(View.VISIBLE);
        } else {
            evaluateAllTextView.setVisibility(View.GONE);
        }

        // 评价：列表
        if (data.getRatings().size() > 0) {
            evaluateLayout.setVisibility(View.VISIBLE);
            RatingAdapter ratingAdapter = new RatingAdapter(getActivity());
            ratingAdapter.setRatings(data.getRatings());
            evaluateListView.setAdapter(ratingAdapter);
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }

        // An empty or null introduction hides the whole description block.
        if (!TextUtils.isEmpty(data.getShopInfo().introduction)) {
            describeLayout.setVisibility(View.VISIBLE);
            describeTextView.setContentText(data.getShopInfo().introduction);
        } else {
            describeLayout.setVisibility(View.GONE);
        }

        // 营业时间
        if (data.getBusinessHours().isValid()) {
            businessTimeTextView.setVisibility(View.VISIBLE);
            businessTimeTextView.setText(getResources().getString(R.string.xwm_business_hours) + ":" + data.getBusinessHoursText());
        } else {
            businessTimeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                super.goBack();
                break;
            }
            case R.id.tv_title: {
                // Sub accounts get no action here. Main accounts open the shop info screen with
                // SERVICE_OVERVIEW as the request code, which onActivityResult checks to decide
                // whether to reload.
                if (!AccountController.getInstance().getCurrentAccount().isSubAccount()) {
                    ServiceController.getInstance().openShopInfo(this, shopId, BundleKeys.SHOP_OFFICIAL_WEB, RequestCode.SERVICE_OVERVIEW);
                }
                break;
            }

            case R.id.iv_share: {
                // The share title is the shop name plus a fixed suffix, and the content joins
                // address and telephone; the first photo is the share image, or an empty URL when
                // there are no photos.
                if (shopDetail != null) {
                    String title;
                    String imageUrl;

                    StringBuffer title_sb = new StringBuffer();
                    title_sb.append(shopDetail.getShopInfo().name + "-").append("集优店");
                    title = title_sb.toString();
                    StringBuffer content = new StringBuffer();
                    content.append("在线预定，地址：").append(shopDetail.getShopInfo().address).append("电话").append(shopDetail.getShopInfo().telephone);

                    if (shopDetail.getShopInfo().photos != null && shopDetail.getShopInfo().photos.size() > 0) {
                        imageUrl = shopDetail.getShopInfo().photos.get(0).getUrl();
                    } else {
                        imageUrl = "";
                    }
                    ShareHelper.share(getActivity(), imageUrl, title, content.toString(), shopDetail.getShopInfo().id);
                }
                break;
            }

            case R.id.iv_geo: {
                // 打开地图，进行导航
                if (shopDetail == null) break;
                MapController.getInstance().openMap(getActivity(), shopDetail.getLocation(), shopDetail.getShopInfo().address);
                break;
            }

            case R.id.flayout_reserve: {
                // 预约
                if (shopDetail == null) break;
                // Same permission rule as setupViews: main accounts, or sub accounts holding a
                // "ReserveService" permit. A loading dialog is shown before the request goes out
                // with this fragment's tag.
                if (!AccountController.getInstance().getCurrentAccount().isSubAccount() || (AccountController.getInstance().getCurrentAccount().isSubAccount() && AccountController
                        .getInstance().getCurrentAccount().getServicePermitMap().containsKey("ReserveService"))) {
                    super.showLoadingDialog();
                    // 执行预约
                    ServiceController.getInstance().reserveService(shopDetail.getShopInfo().id, "ShopOfficialWebFragment");
                }
                break;
            }
            case R.id.tv_activity_all: {
                // 查看：所有活动(优惠)
                PreferentialController.getInstance().openPreferentialList(this);
                break;
            }
            case R.id.llayout_activity_add: {
                PreferentialController.getInstance().openPreferentialList(this);
                break;
            }
            case R.id.tv_goods_all: {
                // 查看：所有商品
                ShopController.getInstance().openGoodsList(this);
                break;
            }
            case R.id.tv_evaluate_all: {
                // 查看：所有评价
                ShopController.getInstance().openEvaluateList(this);
                break;
            }

            case R.id.iv_scan: {
                // 显示推广二维码
                if (shopDetail == null) break;
                // The dialog is built once and reused; each show passes the current name and the
                // shop URL built from shopId.
                if (shareDialog == null) {
                    shareDialog = new ShopQrCodeDialog(getActivity());
                }
                shareDialog.show(shopDetail.getShopInfo().name, "", AppConfig.getShopUrl(shopId));
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int l, int y, int oldL, int oldY) {
        // y 为滚动距离，单位是像素
        if (y <= 0) {
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_normal);
            scanButton.setImageResource(R.drawable.xwm_ic_qrcode);
            titleTextView.setTextColor(Color.argb(0x00, 0x42, 0x42, 0x42));
            titleLayout.setBackgroundColor(Color.argb(0x00, 0xfb, 0xfb, 0xfb));
            lineView.setBackgroundColor(Color.argb(0x00, 0xd9, 0xd9, 0xd9));
        } else if (y > 0 && y <= fadeDistance) {
            // Between the ends the alpha is linear; for example, with fadeDistance 500 and y 125,
            // scale is 0.25 and alpha 63.75, cast to 63. This branch leaves the icons in whichever
            // set was last applied.
            float scale = (float) y / fadeDistance;// 计算渐变百分比，
            float alpha = 255 * scale;
            titleTextView.setTextColor(Color.argb((int) alpha, 0x42, 0x42, 0x42));// 标题文字颜色变化，
            titleLayout.setBackgroundColor(Color.argb((int) alpha, 0xfb, 0xfb, 0xfb));// 背景变化
            lineView.setBackgroundColor(Color.argb((int) alpha, 0xd9, 0xd9, 0xd9));// 线条背景变化
        } else {
            // Past fadeDistance the bar is fully opaque and the red icon set replaces the light
            // one.
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
            scanButton.setImageResource(R.drawable.xwm_ic_qrcode_red);
            titleTextView.setTextColor(Color.argb(255, 0x42, 0x42, 0x42));
            titleLayout.setBackgroundColor(Color.argb(255, 0xfb, 0xfb, 0xfb));
            lineView.setBackgroundColor(Color.argb(255, 0xd9, 0xd9, 0xd9));
        }
    }

    // 将密度转换
    private int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; for example, 6 dp
        // at density 1.5 gives 9 + 0.5 = 9.5, which becomes 9.
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A shop-info result reloads only when the child reports RESULT_SERVICE_CHANGED, while a
        // REQUEST_CODE_REFRESH result reloads whatever the result code.
        if (requestCode == RequestCode.SERVICE_OVERVIEW) {
            if (RequestCode.RESULT_SERVICE_CHANGED == resultCode) {
                ShopController.getInstance().loadShopDetail(shopId);
            }
        } else if (requestCode == ExtraKeys.REQUEST_CODE_REFRESH) {
            ShopController.getInstance().loadShopDetail(shopId);
        }
    }

    /**
     * Binds discount rows for the activity list; renderShop passes the data through setData.
     */
    public class PreferentialAdapter extends BaseListAdapter<DiscountListItem> {

        public PreferentialAdapter(Context ctx) {
            // Starts with no data; renderShop supplies the discounts through setData.
            super(ctx, null, R.layout.xwm_layout_shop_official_preferential_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, final DiscountListItem item) {

            // The item is stored on the row under xw_data_item so the list's item-click listener
            // can read it back.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            // ----标题
            holder.setText(R.id.tv_title, item.title);

            // ----描述
            if (TextUtils.isEmpty(item.useLimit.trim())) {
                holder.getView(R.id.tv_introduction).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_introduction).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_introduction, item.useLimit);
            }

            // ----图标
            switch (item.type) {
                case 1:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_discount);
                    break;
                case 2:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_up_to_price);
                    break;
                case 3:
                    holder.setImageResource(R.id.iv_icon, R.drawable.xwm_ic_preferential_coupon);
                    break;
            }

            // ----状态
            switch (item.status) {
                case 0:
                    holder.getConvertView().setActivated(false);
                    holder.setText(R.id.tv_status, DiscountStatusText.getText(getActivity(), 2));
                    break;
                case 1:
                    holder.getConvertView().setActivated(false);
                    holder.setText(R.id.tv_status, "");
                    break;
                case 2:
                    holder.getConvertView().setActivated(true);
                    holder.setText(R.id.tv_status, DiscountStatusText.getText(getActivity(), 3));

                    break;
            }
        }
    }

    /**
     * Binds commodity cells in the horizontal goods list; a tap on any cell opens the full goods
     * list instead of one item.
     */
    public class GoodsAdapter extends CustomListView.ListAdapter2<ShopCommodityItemViewData> implements View.OnClickListener {

        public GoodsAdapter(Context ctx) {
            super(ctx, new ArrayList<ShopCommodityItemViewData>(), R.layout.xwm_layout_shop_official_goods_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, ShopCommodityItemViewData item) {
            // The click listener is the adapter itself, so every cell opens the same goods list.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(this);
            ImageView feature = (ImageView) holder.getView(R.id.iv_feature);
            ImageView photo = (ImageView) holder.getView(R.id.iv);
            TextView name = (TextView) holder.getView(R.id.tv_name);
            TextView price = (TextView) holder.getView(R.id.tv_price);
            TextView discountPrice = (TextView) holder.getView(R.id.tv_discount_price);
            // The strike-through is set at the start of each bind; the multi-spec branch clears it
            // when it reuses this view for the specification count.
            discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A null image URL becomes an empty string, so the loader shows the error placeholder.
            ComponentFactory.getInstance().getImageLoader().displayImage(photo, item.getImageUrl() != null ? item.getImageUrl() : "", R.drawable.xw_ic_error_pager_default);
            if (item.getFeatureType() == 1) {
                feature.setVisibility(View.VISIBLE);
            } else {
                feature.setVisibility(View.GONE);
            }

            name.setText(item.getName());
            BigDecimal priceBgd = new BigDecimal(item.getPrice());
            BigDecimal minPriceBgd = new BigDecimal(item.getMinPrice());
            BigDecimal eventPriceBgd = new BigDecimal(item.getEventPrice());

            int specificationNum = item.getSpecificationCount();
            // 多规格
            if (specificationNum > 1) {
                String[] mSpecificationNames = FilterDataProvider.getSpecificationNumbers();
                if (specificationNum < mSpecificationNames.length) {
                    String cnNum = mSpecificationNames[specificationNum];
                    String specificationNumStr = context.getString(R.string.xwm_commodity_specification_count, cnNum);
                    discountPrice.getPaint().setFlags(0);
                    discountPrice.setVisibility(View.VISIBLE);
                    discountPrice.setText(specificationNumStr);
                }
                // Multi-spec items show the lowest specification price as the main price, with no
                // strikethrough line.
                price.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.format(minPriceBgd));
            } else {

                // Unless the item is a hot sale or has an open group, only the regular price
                // shows. Otherwise the event price appears struck through next to the regular
                // price.
                if (!item.isHotSale() && !item.isGroupOpen()) {// 非热销未开团
                    discountPrice.setVisibility(View.GONE);
                    price.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.format(priceBgd));
                } else {
                    discountPrice.setVisibility(View.VISIBLE);
                    discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置centerline
                    discountPrice.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.format(eventPriceBgd));
                    price.setText(getResources().getString(R.string.xwm_price_unit_cn) + MoneyFormatter.format(priceBgd));
                }
            }
        }

        @Override
        public void onClick(View v) {
            /** 打开商品列表 */
            ShopController.getInstance().openGoodsList(ShopOfficialWebFragment.this);
        }

    }

    /**
     * Builds rating rows by hand rather than through BaseListAdapter, because each row needs a
     * variable number of photo views with click handlers.
     */
    public class RatingAdapter extends BaseAdapter {

        private List<RatingListItemBean> ratings = new ArrayList<>();
        private Context context;
        /**
         * One full-screen photo popup is shared by all rows of this adapter.
         */
        private FullScreenSlideNetworkPopupWindow photoPopup = new FullScreenSlideNetworkPopupWindow(getActivity());

        public RatingAdapter(Context context) {
            this.context = context;
        }

        public void setRatings(List<RatingListItemBean> ratings) {
            // Replaces the list reference rather than copying it and refreshes the list; getCount
            // treats a null list as empty.
            this.ratings = ratings;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ratings == null ? 0 : ratings.size();
        }

        @Override
        public Object getItem(int position) {
            return ratings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the photo strip and divider are always built
            // on a fresh view.
            convertView = View.inflate(context, R.layout.xwm_layout_rating_list_item, null);
            CircleImageView iv_header = (CircleImageView) convertView.findViewById(R.id.iv_header);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            RatingBar ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            LinearLayout ll_photos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
            View item_line = convertView.findViewById(R.id.item_line);
            ComponentFactory.getInstance().getImageLoader().displayImage(iv_header, ratings.get(position).avatar.getUrl(), R.drawable.xwm_ic_avatar_default96);
            tv_name.setText(ratings.get(position).userName);
            tv_date.setText(DateUtil.format(ratings.get(position).createTime));
            ratingbar.setRating(ratings.get(position).scope);
            tv_content.setText(ratings.get(position).content);

            // The photo strip is emptied and then gets one 75 dp square per photo, with a 5 dp gap
            // before every photo except the first.
            ll_photos.removeAllViews();
            if (ratings.get(position).photos != null) {
                int size = ratings.get(position).photos.size();
                for (int i = 0; i < size; i++) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(75), DisplayUtil.dpToPx(75));
                    if (i != 0) {
                        params.leftMargin = DisplayUtil.dpToPx(5);
                    }
                    iv.setLayoutParams(params);
                    // The photo's index is stored on the view so the click opens the popup at that
                    // photo within this rating's full list.
                    iv.setTag(R.id.xw_data_item, i);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer index = (Integer) v.getTag(R.id.xw_data_item);
                            photoPopup.showWithPhotos(index, ratings.get(position).photos);
                        }
                    });
                    // A null photo entry loads an empty URL, so the placeholder is shown in its
                    // place.
                    ComponentFactory.getInstance().getImageLoader().displayImage(iv, ratings.get(position).photos.get(i) != null ? ratings.get(position).photos.get(i).getUrl() : ""
                            , R.drawable.xw_ic_error_pager_default);
                    ll_photos.addView(iv, params);
                }
            }

            // The divider is hidden only on the last row; for example, with three ratings the row
            // at position 2 has none.
            if(position + 1  == getCount()){
                item_line.setVisibility(View.GONE);
            }else {
                item_line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
