/*
 * Runs the recruitment service screen. It holds a two-tab pager of open positions and received
 * resumes, four action rows, and a back button that offers a customer-service call. The publish,
 * position and resume rows each show a loading dialog. If the user is logged in, the row asks
 * ShopController for the shop list and tags the request with a request code carried back as
 * from_type; otherwise it opens login with that same code, and onActivityResult re-runs the shop
 * lookup on the matching result. The shop-list reply then opens the target screen or routes to
 * adding a shop, and pendingFromType remembers which flow resumes after the no-shop dialog.
 */
package com.xw.merchant.view.service.recruitment;

import android.content.DialogInterface;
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
import android.widget.RelativeLayout;

import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.SimpleViewPager;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.data.CityPhoneData;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchKeywordListener;
import com.xw.merchant.viewdata.recruitment.RecruitmentPosInfoViewData;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘管理
 */
public class RecruitmentManagementFragment extends BaseViewFragment implements View.OnClickListener{
    /**
     * Captured in initViews and used by callPhoneListener as the context for dialing, so it is
     * null until the content view has been built.
     */
    private FragmentActivity hostActivity;
    private CustomPagerSlidingTabStrip tabStrip;
    private SimpleViewPager viewPager;
    private RelativeLayout modifyShopInfoLayout;
    private RelativeLayout modifyRecPositionLayout;
    private RelativeLayout publishLayout;
    private RelativeLayout resumeManageLayout;

    /**
     * Set to the class simple name in onCreateTitleBar. City-phone replies whose "tag" argument
     * differs are ignored, which ties each reply to the request this fragment sent from the back
     * button.
     */
    private String tag = "";
    /**
     * Number shown by the most recent showCallDialog, read later by callPhoneListener when the
     * call button is pressed.
     */
    private String phone = "";

    /**
     * Value given to setupPages and sent, as a string, as the keyword to the tab pages. setupPages
     * is only called with -1 here, so pages receive the keyword "-1".
     */
    private int activityType = 0;
    /** 没有店铺时，添加店铺后要继续的操作（请求码）*/
    private int pendingFromType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(),
                R.string.xwm_recruitment_service_title_bar_customer);
        titleBar.setTitle(R.string.xwm_recruitment_service_detail_title);
        tag = getClass().getSimpleName();
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int index) {
        // Only the back button is consumed. It shows a loading dialog and requests the city phone
        // for the current user; the dialog is hidden when the success or failure reply with this
        // fragment's tag arrives. Other buttons return false and are not handled here.
        boolean isHandled = false;
        if (TitleBarButton.ID_BACK == index) {
            isHandled = true;
            showLoadingDialog();
            RecruitmentController.getInstance().requestCityPhone(AccountController.getInstance().getCurrentAccount().getUserId(), tag);
        }
        return isHandled;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.xwm_frag_recruit_service_manage, null);
        // initViews must run before bindClickListeners, which dereferences the four layout fields
        // initViews fills.
        initViews(mView);
        bindClickListeners();
        setStatusBarColor();
        return mView;
    }

    public void initViews(View mView) {
        viewPager = (SimpleViewPager) mView.findViewById(R.id.simpleVp);
        tabStrip = (CustomPagerSlidingTabStrip) mView.findViewById(R.id.pagerStrip);
        modifyShopInfoLayout = (RelativeLayout)mView.findViewById(R.id.rl_modifyShopInfo);
        modifyRecPositionLayout = (RelativeLayout)mView.findViewById(R.id.rl_modifyRecPostion);
        publishLayout = (RelativeLayout)mView.findViewById(R.id.rl_publish);
        resumeManageLayout = (RelativeLayout)mView.findViewById(R.id.rl_resume_manage);
        hostActivity = this.getActivity();
    }

    public void bindClickListeners(){
        modifyShopInfoLayout.setOnClickListener(this);
        modifyRecPositionLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        resumeManageLayout.setOnClickListener(this);
    }

    public void setStatusBarColor() {
        ActivityStyler.setStatusBarColor(getActivity(), R.color.xw_transparent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The super call runs first, so state is written before the child manager's fragment list
        // is emptied; a null list means there is nothing to clear.
        super.onSaveInstanceState(outState);
        if (getChildFragmentManager() != null) {
            if (null == getChildFragmentManager().getFragments()) {
                return;
            }
            getChildFragmentManager().getFragments().clear();
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object userData) {
        // Builds the tab pages with type -1 only after the view exists, because viewPager and
        // tabStrip are assigned in onCreateContentView.
        setupPages(-1);
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only these two actions are delivered to updateViewWithSuccessData and
        // updateViewWithFailData below.
        super.registerControllerAction(RecruitmentController.getInstance(), ActionCode.New_Recruitment_Get_City_Phone);
        super.registerControllerAction(ShopController.getInstance(), ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment);
    }

    @Override
    public void updateViewWithSuccessData(final ControllerAction controllerAction, final ActionType actionType,
                                          final ResponseData responseData, final Bundle arguments) {
        // City-phone replies come from the back button. Shop-list replies come from the three row
        // flows and onActivityResult, and are told apart by their from_type request code.
        if (actionType.matches(ActionCode.New_Recruitment_Get_City_Phone)) {
            if (arguments.getString("tag").equals(tag)) {
                hideLoadingDialog();
                CityPhoneData response = ((CityPhoneData) responseData);
                // A null or empty city phone falls back to the same fixed number used on failure,
                // so a successful reply always ends in the call dialog.
                if (!TextUtils.isEmpty(response.getCityPhone())) {
                    showCallDialog("深圳客服", response.getCityPhone());
                } else {
                    showCallDialog("深圳客服", "075500000000");
                }
            }
        } else{
            if(actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)){
                // from_type carries the request code passed to getShopListForRecruitment, telling which button
                // started the shop lookup.
                if(arguments.getInt("from_type") == RequestCode.PUBLISH_RECRUITMENT_REQUEST) { // 发布信息
                    hideLoadingDialog();
                    // A positive totalCount means the account has at least one shop, so publishing
                    // opens directly with no preset position. With zero shops the add-shop screen
                    // opens at once, without the confirm dialog the other two flows use, and its
                    // result returns as ADD_SHOP_FOR_PUBLISH_REQUEST.
                    if (((ListResponse) responseData).getTotalCount() > 0) {
                        RecruitmentController.getInstance().openPublishRecruitment(RecruitmentManagementFragment.this, 0, (RecruitmentPosInfoViewData)null, RequestCode.PUBLISH_POSITION_REQUEST);
                    } else {
                        RecruitmentController.getInstance().openAddShop(RecruitmentManagementFragment.this, 0, RequestCode.ADD_SHOP_FOR_PUBLISH_REQUEST);
                    }
                }else if(arguments.getInt("from_type") == RequestCode.RECRUITMENT_POSITION_REQUEST) { // 修改招聘位置
                    hideLoadingDialog();
                    // With shops, the position list opens. With none, the flow is stored in
                    // pendingFromType before the no-shop dialog, so addShopDialogListener can
                    // choose the matching add-shop request code.
                    if (((ListResponse) responseData).getTotalCount() > 0) {
                        RecruitmentController.getInstance().openRecruitmentPositionList(RecruitmentManagementFragment.this, 0);
                    } else {
                        pendingFromType = RequestCode.RECRUITMENT_POSITION_REQUEST;
                        showNoShopDialog();
                    }
                }else if(arguments.getInt("from_type") == RequestCode.RECEIVED_RESUME_REQUEST) { // 收到的简历
                    hideLoadingDialog();
                    if (((ListResponse) responseData).getTotalCount() > 0) {
                        // With shops, resume management opens with every filter argument zero;
                        // with none, it follows the same deferred path as the position flow.
                        RecruitmentController.getInstance().openResumeManagement(getActivity(), 0, 0, 0, 0);
                    } else {
                        pendingFromType = RequestCode.RECEIVED_RESUME_REQUEST;
                        showNoShopDialog();
                    }
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle arguments) {
        // A failed city-phone request still offers the fallback number. A failed shop lookup hides
        // the loading dialog and toasts the error message for each of the three from_type codes.
        if (actionType.matches(ActionCode.New_Recruitment_Get_City_Phone)) {
            if (arguments.getString("tag").equals(tag)) {
                hideLoadingDialog();
                showCallDialog("深圳客服","075500000000");
            }
        } else{
            if(actionType.matches(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment)){
                if(arguments.getInt("from_type")== RequestCode.PUBLISH_RECRUITMENT_REQUEST){ // 发布信息
                    hideLoadingDialog();
                    ViewConfig.getInstance().showToast(error.getMessage());
                }else if(arguments.getInt("from_type")== RequestCode.RECRUITMENT_POSITION_REQUEST){ // 修改招聘位置
                    hideLoadingDialog();
                    ViewConfig.getInstance().showToast(error.getMessage());
                }else if(arguments.getInt("from_type")== RequestCode.RECEIVED_RESUME_REQUEST){ // 收到的简历
                    hideLoadingDialog();
                    ViewConfig.getInstance().showToast(error.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the modify-shop row skips the login check and loading dialog; the other three rows
        // go through the shop lookup.
        switch (v.getId()) {
            case R.id.rl_publish://发布
                goToPublish();
                break;
            case R.id.rl_modifyRecPostion://修改招聘位置
                goToModifyRecPosition();
                break;
            case R.id.rl_resume_manage://简历管理
                goToResumeManage();
                break;
            case R.id.rl_modifyShopInfo://修改商铺信息
                goToModifyShopInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 收到的简历
     */
    private void goToResumeManage() {
        // The loading dialog is shown before the login check. On the login path it stays up until
        // onActivityResult either restarts the lookup or hides it on result code 0.
        showLoadingDialog();
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECEIVED_RESUME_REQUEST);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.RECEIVED_RESUME_REQUEST);
        }
    }

    /**
     * 发布招聘
     */
    private void goToPublish() {
        showLoadingDialog();
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            // Requests page 0 of the shop list; the reply is routed by from_type
            // PUBLISH_RECRUITMENT_REQUEST in updateViewWithSuccessData.
            ShopController.getInstance().getShopListForRecruitment(0, RequestCode.PUBLISH_RECRUITMENT_REQUEST);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.PUBLISH_RECRUITMENT_REQUEST);
        }
    }

    /**
     * 修改店铺信息
     */
    private void goToModifyShopInfo() {
        // No loading dialog, login check or reply routing is involved here; the argument 1 is
        // passed unchanged to gotoSelectShop.
        ShopController.getInstance().gotoSelectShop(getActivity(), 1);//去编辑店铺页面
    }

    /**
     * 修改招聘位置
     */
    private void goToModifyRecPosition() {
        showLoadingDialog();
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            // The reply is routed by from_type RECRUITMENT_POSITION_REQUEST; the not-logged-in
            // path resumes through onActivityResult with the same code.
            ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECRUITMENT_POSITION_REQUEST);
        } else {
            LoginController.getInstance().gotoLoginActivity(this, RequestCode.RECRUITMENT_POSITION_REQUEST);
        }
    }

    /**
     * Tab面板里FragmentPagerAdapter适配器
     *
     */
    private class RecruitmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Position-indexed map of pages. It starts with the fragments handed to the constructor
         * and is overwritten by instantiateItem with the instance the pager actually attaches.
         */
        private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();
        /**
         * Tab titles indexed by page position; getPageTitle reads them directly, so there must be
         * no more pages than titles.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_text_rtv_being_recruit),
                getString(R.string.xwm_tab_received_resume)};

        public RecruitmentPagerAdapter(FragmentManager fragmentManager, List<BaseViewFragment> fragments) {
            super(fragmentManager);
            for (int index = 0; index < fragments.size(); index++) {
                this.fragments.put(index, fragments.get(index));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Count comes from the map, which setupPages fills with two entries.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem reuses a fragment already held by the child manager, for
            // example after a restore, instead of calling getItem. Recording it here keeps getItem
            // pointing at the live page that tab clicks and page selection address.
            BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    /**
     * Example: type -1 stores activityType = -1, creates each page with newInstance(-1), and later
     * tab events send setKeyword("-1").
     */
    private void setupPages(int type) {
        activityType = type;
        final ArrayList<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
        fragments.add(RecruitmentBeingRecruitmentListFragment.newInstance(type));
        fragments.add(RecruitmentReceivedResumeListFragment.newInstance(type));

        // Pages are built with getChildFragmentManager, so they live and are restored with this
        // fragment.
        final RecruitmentPagerAdapter adapter = new RecruitmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Limit 2 keeps both tabs alive, so switching tabs does not rebuild them; freshness comes
        // from setKeyword on tab click and page select.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, int position) {
                // The page is switched first, then the keyword is pushed; pages that do not
                // implement SearchKeywordListener are left alone.
                viewPager.setCurrentItem(position);
                // This reads the adapter's map, which holds the fragment actually shown, even
                // after a restore.
                final BaseViewFragment fragment = (BaseViewFragment) adapter.getItem(position);
                if (fragment instanceof SearchKeywordListener) {
                    ((SearchKeywordListener) fragment).setKeyword(String
                            .valueOf(activityType));
                }
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page pushes the same keyword as a tab click, so each selection
                // makes the page reload.
                final BaseViewFragment fragment = (BaseViewFragment) adapter.getItem(position);
                if (fragment instanceof SearchKeywordListener) {
                    ((SearchKeywordListener) fragment).setKeyword(String.valueOf(activityType));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the content and hides any loading dialog once the pager and tab strip are wired.
        showNormalView();
        hideLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the three row flows, the matching *_RESULT code re-runs the shop lookup with the
        // same from_type, continuing the flow. A result of 0 only hides the loading dialog, and
        // other results leave it as it is.
        if( requestCode == RequestCode.PUBLISH_RECRUITMENT_REQUEST) { // 发布招聘
            if (resultCode == RequestCode.PUBLISH_RECRUITMENT_RESULT) {
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.PUBLISH_RECRUITMENT_REQUEST);
            }else if(resultCode == 0){
                hideLoadingDialog();
            }
        }else if( requestCode == RequestCode.RECRUITMENT_POSITION_REQUEST) { // 修改招聘位置
            if (resultCode == RequestCode.RECRUITMENT_POSITION_RESULT) {
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECRUITMENT_POSITION_REQUEST);
            }else if(resultCode == 0){
                hideLoadingDialog();
            }
        }else if( requestCode == RequestCode.RECEIVED_RESUME_REQUEST) { // 收到的简历
            if (resultCode == RequestCode.RECEIVED_RESUME_RESULT) {
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECEIVED_RESUME_REQUEST);
            }else if(resultCode == 0){
                hideLoadingDialog();
            }
        }else if( requestCode == RequestCode.ADD_SHOP_FOR_PUBLISH_REQUEST) { // 没店铺 点击立即添加
            if (resultCode == RequestCode.ADD_SHOP_FOR_PUBLISH_RESULT) {
                // After a shop is added for publishing, the publish screen opens directly without
                // a new shop lookup.
                RecruitmentController.getInstance().openPublishRecruitment(RecruitmentManagementFragment.this, 0,(RecruitmentPosInfoViewData)null, RequestCode.PUBLISH_POSITION_REQUEST);
            }else {// 取消添加，或添加店铺失败
                hideLoadingDialog();
            }
        }else if( requestCode == RequestCode.ADD_SHOP_FOR_POSITION_REQUEST) { // 没店铺 点击立即添加
            if (resultCode == RequestCode.ADD_SHOP_FOR_POSITION_RESULT) {
                // Example: ADD_SHOP_FOR_POSITION_REQUEST returning ADD_SHOP_FOR_POSITION_RESULT
                // re-runs the lookup with RECRUITMENT_POSITION_REQUEST. The new shop makes
                // totalCount positive, so the position list opens.
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECRUITMENT_POSITION_REQUEST);
            }else {// 取消添加，或添加店铺失败
                hideLoadingDialog();
            }
        }else if( requestCode == RequestCode.ADD_SHOP_FOR_RESUME_REQUEST) { // 没店铺 点击立即添加
            if (resultCode == RequestCode.ADD_SHOP_FOR_RESUME_RESULT) {
                ShopController.getInstance().getShopListForRecruitment(0, RequestCode.RECEIVED_RESUME_REQUEST);
            }else {// 取消添加，或添加店铺失败
                hideLoadingDialog();
            }
        }else{
            // Any other request code, including PUBLISH_POSITION_REQUEST from the publish screen,
            // refreshes the whole view.
            refreshView();
        }
    }

    /**
     * Shown only by the position and resume flows. pendingFromType must be set before this call,
     * because addShopDialogListener reads it when the add button is pressed.
     */
    private void showNoShopDialog() {
        AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
        dialog.setMessage("您还没有店铺哦 \n请先添加店铺");
        dialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_service_title_shop_add));
        dialog.setButtonListener(addShopDialogListener);
        dialog.show();
    }

    private void showCallDialog(String title,String phone) {
        // An empty phone shows nothing. Otherwise the number is stored in the phone field first,
        // so callPhoneListener dials exactly what the dialog displays.
        if(!TextUtils.isEmpty(phone)) {
            AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            this.phone = phone;
            dialog.setMessage(title + "\n" + phone);
            dialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_consumptioncan_call));
            dialog.setButtonListener(callPhoneListener);
            dialog.show();
        }
    }

    //去商户拨打电话
    private DialogButtonListener callPhoneListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only BUTTON_NEGATIVE dials; other button values do nothing here.
            if(which == DialogInterface.BUTTON_NEGATIVE){
                PhoneUtil.call(hostActivity, phone);
            }
        }
    };
    // 没店铺提示框
    private DialogButtonListener addShopDialogListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Any pendingFromType other than RECRUITMENT_POSITION_REQUEST maps to
            // ADD_SHOP_FOR_RESUME_REQUEST. For example, RECEIVED_RESUME_REQUEST leads to a resume
            // add-shop result that re-runs the lookup with RECEIVED_RESUME_REQUEST.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 添加店铺
                RecruitmentController.getInstance().openAddShop(RecruitmentManagementFragment.this, 0, pendingFromType == RequestCode.RECRUITMENT_POSITION_REQUEST ? RequestCode.ADD_SHOP_FOR_POSITION_REQUEST : RequestCode.ADD_SHOP_FOR_RESUME_REQUEST);
            }
        }
    };
}
