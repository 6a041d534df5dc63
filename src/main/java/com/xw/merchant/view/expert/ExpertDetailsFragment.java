/*
 * Shows one expert's profile page. It takes an expert id or an employee id from the launching
 * intent or from saved state, asks ExpertController for that expert's info, and on success fills
 * the header views and builds a two-tab pager of service cases and recommended shops. The title
 * bar starts transparent and fades in as the content scrolls, with scrollThreshold as the distance
 * needed to reach full opacity. sourceFragment is saved with the state and passed into both child
 * lists, so tab clicks, calls and item clicks are logged under an event id picked by the page the
 * user came from.
 */
package com.xw.merchant.view.expert;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.expert.ExpertViewData;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the ScrollableLayout listener set in setupListeners, the ObservableScrollView callback
 * onScrollChanged3 applies the same title bar fade.
 */
public class ExpertDetailsFragment extends BaseViewFragment implements ObservableScrollView.ScrollViewListener {

    /**
     * A non-zero value selects lookup by expert id; zero makes onViewCreatedComplete look up by
     * employeeId instead.
     */
    private int expertId;
    private int employeeId;
    private ExpertViewData expertInfo;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque. It stays
     * 0 until setupViewPager sets it, so until then any positive scroll falls into the fully
     * opaque branch.
     */
    private int scrollThreshold;
    /**
     * 跳入此页面的源页面
     */
    private String sourceFragment;

    /**
     * The injected fields are filled by ViewUtils.inject in injectViews, so they are null until
     * onCreateContentView has run.
     */
    @ViewInject(R.id.llayout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_bar_title)
    private TextView titleBarTitle;
    @ViewInject(R.id.line)
    private View titleDivider;
    @ViewInject(R.id.iv_avatar)
    private CircleImageView avatarImage;
    @ViewInject(R.id.rlayout_mid)
    private RelativeLayout midLayout;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_Position)
    private TextView positionText;
    @ViewInject(R.id.tv_bname)
    private TextView businessNameText;
    @ViewInject(R.id.tv_bPosition)
    private TextView businessPositionText;
    @ViewInject(R.id.llayout_positioning)
    private LinearLayout positioningLayout;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    /**
     * The scroll callbacks of this layout drive the header parallax and the title bar fade.
     */
    @ViewInject(R.id.scrollView)
    private ScrollableLayout scrollLayout;
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;
    @ViewInject(R.id.ratingbar)
    private RatingBar ratingBar;
    @ViewInject(R.id.pagerStrip)
    private CustomPagerSlidingTabStrip pagerTabStrip;
    @ViewInject(R.id.pager)
    private SimpleViewPager viewPager;


    /**
     * Subscribes to Expert_GetInfo results, which both updateViewWith methods filter on.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(ExpertController.getInstance(),
                ActionCode.Expert_GetInfo);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
                                      Object extBundleData) {
        // The loading view stays until the success or failure callback calls showNormalView. The
        // base title bar is hidden because the layout carries its own fading bar.
        super.showLoadingView();
        super.hideTitleBar();
        // Both ids were set in onCreate; Bundle.getInt returns 0 for a missing key, so 0 means no
        // expert id was given.
        if (expertId != 0) {
            ExpertController.getInstance().getExpertInfo(expertId);
        } else {
            ExpertController.getInstance().getExpertInfoByEmployeeId(employeeId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", expertId);
        outState.putInt("employeeId", employeeId);
        outState.putString(BundleKeys.SOURCE_FRAGMENT, sourceFragment);
    }

    /**
     * Intent values are read first and saved state is applied after, so after recreation the saved
     * values win. The keys match those written in onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                expertId = bundle.getInt("id");
                employeeId = bundle.getInt("employeeId");
                sourceFragment = bundle.getString(BundleKeys.SOURCE_FRAGMENT);
            }
        }

        if (savedInstanceState != null) {
            expertId = savedInstanceState.getInt("id");
            employeeId = savedInstanceState.getInt("employeeId");
            sourceFragment = savedInstanceState.getString(BundleKeys.SOURCE_FRAGMENT);
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData, Bundle extBundleData) {
        // Results for any other action type are ignored here.
        if (ActionCode.Expert_GetInfo.equals(actionType)) {
            showNormalView();
            // The response may be null; the info and the pager are shown only when it is not.
            expertInfo = (ExpertViewData) responseData;
            if (null != expertInfo) {
                showExpertInfo(expertInfo);
                // Runs on every successful response, and each call builds new child fragments and
                // a new adapter.
                setupViewPager();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle extBundleData) {
        if (ActionCode.Expert_GetInfo.equals(actionType)) {
            showNormalView();
            // The loading view is replaced by the normal view, with the header left unfilled, and
            // the error message is shown as a toast.
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_expert_detail, null);
        injectViews(rootView);
        // The listeners use the injected views, so injectViews must run first.
        setupListeners();
        return rootView;
    }

    private void injectViews(View rootView) {
        com.lidroid.xutils.ViewUtils.inject(this, rootView);
    }

    /**
     * 添加事件监听
     */
    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertDetailsFragment.super.goBack();
            }
        });

        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxY) {
                // Parallax: the header block moves down by half the scroll, e.g. scrollY 100 gives
                // a translation of 50.
                com.nineoldandroids.view.ViewHelper.setTranslationY(midLayout, (float) (scrollY * 0.5));
                // There are three bands. At or above the top the bar is transparent with the
                // normal back icon. Past the threshold it is opaque with the red icon. In between,
                // the alpha is linear, e.g. with a threshold of 260 px, scrollY 130 gives scale
                // 0.5 and alpha (int)127.5 = 127. The back icon is only switched in the outer
                // bands.
                if (scrollY <= 0) {
                    backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
                    titleBarTitle.setTextColor(Color.argb(0, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb(0, 217, 217, 217));
                    titleBarLayout.setBackgroundColor(Color.argb(0, 251, 251, 251));
                } else if (scrollY > 0 && scrollY <= scrollThreshold) {
                    float scale = (float) scrollY / scrollThreshold;
                    float alpha = 255 * scale;
                    titleBarTitle.setTextColor(Color.argb((int) alpha, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
                    titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
                } else {
                    backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
                    titleBarTitle.setTextColor(Color.argb(255, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb(255, 217, 217, 217));
                    titleBarLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
                }
            }
        });
    }

    private void setupViewPager() {
        // 130dp converted to pixels, e.g. at density 3 this gives (int)(390 + 0.5) = 390.
        scrollThreshold = dpToPx(130);

        // Their order in this list sets the tab positions 0 and 1, which must match the titles
        // array in the adapter and the cases in the tab click switch.
        List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();

        // 服务案例
        fragments.add(ExpertExampleListFragment.newInstance(expertInfo.getId(), sourceFragment));

        // 推荐铺源
        fragments.add(ExpertOpportunityListFragment.newInstance(expertInfo.getId(), sourceFragment));

        // The pager uses the child manager of this fragment.
        FragmentManager fm = getChildFragmentManager();
        ExpertDetailsPagerAdapter adapter = new ExpertDetailsPagerAdapter(fm, fragments);
        // A limit of 3 is more than the two pages, so both child fragments are kept alive once
        // created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        pagerTabStrip.setViewPager(viewPager);
        // Logs the tab click only for the three known source page names; an empty or other source
        // logs nothing. The page is then switched without animation.
        pagerTabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View tab, int position) {
                switch (position) {
                    case 0:
                        if (!TextUtils.isEmpty(sourceFragment)) {
                            if (sourceFragment.equals("NewMainFragment")) {
                                // 首页到专家详情服务案例
                                trackEvent("expertFromHomeActions", "首页到专家详情点服务案例");
                            } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                                // 转店快频道到专家详情服务案例
                                trackEvent("expertFromTransferActions", "转店快频道到专家详情点服务案例");
                            } else if (sourceFragment.equals("SitingChannelFragment")) {
                                // 选址通频道到专家详情服务案例
                                trackEvent("expertFromSitingActions", "选址通频道到专家详情点服务案例");
                            }
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(sourceFragment)) {
                            if (sourceFragment.equals("NewMainFragment")) {
                                // 首页到专家详情推荐铺源
                                trackEvent("expertFromHomeActions", "首页到专家详情点推荐铺源");
                            } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                                // 转店快频道到专家详情推荐铺源
                                trackEvent("expertFromTransferActions", "转店快频道到专家详情点推荐铺源");
                            } else if (sourceFragment.equals("SitingChannelFragment")) {
                                // 选址通频道到专家详情推荐铺源
                                trackEvent("expertFromSitingActions", "选址通频道到专家详情点推荐铺源");
                            }
                        }
                        break;
                }
                viewPager.setCurrentItem(position, false);
            }
        });
        // Opens on the service case tab.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Fills the header from the response. The name goes into three views, and an empty position
     * hides the positioning row although its text is still set.
     */
    public void showExpertInfo(ExpertViewData bean) {
        // 头像
        ImageConfig.getInstance().displayImage(avatarImage, bean.getAvatarUrl(), R.drawable.xwm_ic_mine_avatar_default_src);
        businessNameText.setText(bean.getName());
        nameText.setText(bean.getName());
        titleBarTitle.setText(bean.getName());

        if (!TextUtils.isEmpty((bean.getPosition()))) {
            positioningLayout.setVisibility(View.VISIBLE);
        } else {
            positioningLayout.setVisibility(View.GONE);
        }
        businessPositionText.setText(bean.getPosition());
        positionText.setText(bean.getPosition());
        phoneText.setText(bean.getPhone());


        callPhoneButton.setContactPhone(bean.getName(), bean.getPhone());
        callPhoneButton.setMerchantDialogSingleLine(true);

        // getRating returns a boxed number that is converted to a float for the bar.
        ratingBar.setRating(bean.getRating().floatValue());

        // onCall logs the call under an event picked by the source page; onConfirm does nothing.
        callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton view, String name, String phoneNumber) {
                if (!TextUtils.isEmpty(sourceFragment)) {
                    if (sourceFragment.equals("NewMainFragment")) {
                        // 首页到专家详情拨打专家电话
                        trackEvent("expertFromHomeActions", "首页到专家详情拨打专家电话");
                    } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                        // 转店快频道到专家详情拨打专家电话
                        trackEvent("expertFromTransferActions", "转店快频道到专家详情拨打专家电话");
                    } else if (sourceFragment.equals("SitingChannelFragment")) {
                        // 选址通频道到专家详情拨打专家电话
                        trackEvent("expertFromSitingActions", "选址通频道到专家详情拨打专家电话");
                    }
                }
            }

            @Override
            public void onConfirm(CallPhoneButton view, String name, String phoneNumber) {

            }
        });
    }

    /**
     * Same three-band fade as the ScrollableLayout listener, but without the parallax. It also
     * depends on scrollThreshold having been set.
     */
    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
            titleBarTitle.setTextColor(Color.argb(0, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb(0, 251, 251, 251));
            titleDivider.setBackgroundColor(Color.argb(0, 217, 217, 217));
        } else if (y > 0 && y <= scrollThreshold) {
            float scale = (float) y / scrollThreshold;
            float alpha = 255 * scale;
            titleBarTitle.setTextColor(Color.argb((int) alpha, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
            titleDivider.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));

        } else {
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
            titleBarTitle.setTextColor(Color.argb(255, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
            titleDivider.setBackgroundColor(Color.argb(255, 217, 217, 217));
        }
    }


    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. It needs an attached
     * activity.
     */
    private int dpToPx(float dp) {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int px = (int) (dm.density * dp + 0.5f);
        return px;
    }

    /**
     * ViewPager适配器
     *
     */
    private class ExpertDetailsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages keyed by position. Filled from the constructor list and then overwritten in
         * instantiateItem.
         */
        private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();
        /**
         * Titles are indexed by position while getCount comes from fragments, so this array needs
         * at least as many entries as there are pages.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_tab_expert_example),
                getString(R.string.xwm_tab_expert_opportunity)};

        public ExpertDetailsPagerAdapter(FragmentManager manager, List<BaseViewFragment> dataList) {
            super(manager);
            for (int i = 0; i < dataList.size(); i++) {
                fragments.put(i, dataList.get(i));
            }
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
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter may return a fragment already held by the FragmentManager, for
         * example after recreation, instead of calling getItem. Storing the returned one keeps the
         * map pointing at the fragment that is really shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container,
                    position);
            fragments.put(position, fragment);
            return fragment;
        }

    }

    /**
     * Sends the event to the statistics component that ComponentFactory returns for 2, with the
     * host activity as context.
     */
    private void trackEvent(String eventId, String eventLabel) {
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventId, eventLabel);
    }
}
