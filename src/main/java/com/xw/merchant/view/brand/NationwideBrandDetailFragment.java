/*
 * Shows one brand project's details from a BrandViewData carried in the fragment arguments.
 * onCreateContentView injects the views, styles the collapsible text blocks, wires the click and
 * touch listeners, then binds the data, hiding each section whose source value is empty. Claim,
 * delete, dynamics, image-list and company-detail actions are handed to singleton controllers.
 * Their outcomes come back later through updateViewWithSuccessData and updateViewWithFailData,
 * which dismiss the loading dialog and show a toast. brandId is shared by the claim, delete and
 * collect requests, and the embedded video view follows the fragment's pause, resume, destroy and
 * back-press events.
 */
package com.xw.merchant.view.brand;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.common.activity.CommonActivity;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.indicator.ImageUtils;
import com.xw.common.widget.video.CustomerVideoView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandViewData;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.widget.ReboundScrollView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.xw.base.image.listener.ImageLoadListener;

/**
 * 描述项目详情界面
 */
public class NationwideBrandDetailFragment extends BaseViewFragment implements View.OnClickListener {

    /* ************************************* view ******************************** */

    @ViewInject(R.id.scrollView)
    private ReboundScrollView reboundScrollView;
    @ViewInject(R.id.iv_logo)
    private CircleImageView logoView;
    /* 背景图 */
    @ViewInject(R.id.iv_old)
    private ImageView oldImageView;
    /* 背景模糊图 */
    @ViewInject(R.id.iv_blur)
    private ImageView blurImageView;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_title1)
    private TextView subtitleText;

    @ViewInject(R.id.rl_img_list)
    private RelativeLayout imgListLayout;
    @ViewInject(R.id.tv_img_num)
    private TextView imgNumText;
    @ViewInject(R.id.iv_authentication)
    private ImageView authenticationImage;
    @ViewInject(R.id.ll_cooperate)
    private LinearLayout cooperateLayout;

    @ViewInject(R.id.tv_investment_amount)
    private TextView investmentAmountText;
    @ViewInject(R.id.tv_league_amount)
    private TextView leagueAmountText;
    @ViewInject(R.id.ll_shop_amount)
    private LinearLayout shopAmountLayout;
    @ViewInject(R.id.tv_shop_amount)
    private TextView shopAmountText;

    @ViewInject(R.id.ll_video_view)
    private LinearLayout videoViewLayout;
    @ViewInject(R.id.xwc_video_view)
    private CustomerVideoView videoView;
    @ViewInject(R.id.tv_industry)
    private TextView industryText;
    @ViewInject(R.id.tv_area)
    private TextView areaText;
    @ViewInject(R.id.ll_district)
    private LinearLayout districtLayout;
    @ViewInject(R.id.tv_district)
    private TextView districtText;
    @ViewInject(R.id.tv_mode)
    private TextView modeText;
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeText;

    @ViewInject(R.id.llayout_brand_positioning)
    private LinearLayout brandPositioningLayout;
    @ViewInject(R.id.ex_tv_brand_positioning)
    private ExpandableTextView brandPositioningText;
    @ViewInject(R.id.llayout_service_content)
    private LinearLayout serviceContentLayout;
    @ViewInject(R.id.ex_tv_service_content)
    private ExpandableTextView serviceContentText;
    @ViewInject(R.id.llayout_siting_requirement)
    private LinearLayout sitingRequirementLayout;
    @ViewInject(R.id.ex_tv_siting_requirement)
    private ExpandableTextView sitingRequirementText;


    // 品牌公司相关
    @ViewInject(R.id.ll_company)
    private LinearLayout companyLayout;
    @ViewInject(R.id.tv_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.tv_shop_introduce)
    private TextView shopIntroduceText;
    @ViewInject(R.id.tv_company_detail)
    private TextView companyDetailText;

    @ViewInject(R.id.tv_loading_img)
    private TextView loadingImgText;//加载图片文本

    /**
     * Set only by a successful League_List response: true when the reported total count is above
     * zero. It stays false until such a response arrives.
     */
    private boolean hasLeagueMembers = false;

    /* ************************************* data ******************************** */
    private BrandViewData detailData;  //项目数据
    /**
     * Filled from the activity intent's bundle, then from saved state, then from the arguments'
     * data object. It is the target of the claim, delete and collect requests.
     */
    private int brandId; //品牌Id
    private int activityType;//Activity类型
    /**
     * These empty strings are passed to openDynamic as they are; nothing in this class assigns
     * them other values.
     */
    private String contentKey = "";
    private String contentTag = "";
    /**
     * Non-null only when the hosting CommonActivity's current fragment is a
     * NationwideBrandMainFragment. The bottom-drag gesture needs it to switch to the image tab,
     * and it does nothing while this is null.
     */
    private NationwideBrandMainFragment mainFragment;
    private FragmentActivity activity;
    /**
     * Created lazily on the first delete click and reused afterwards, so its button listener is
     * attached only once.
     */
    private AlertDialog2 deleteDialog;
    /**
     * Read only in onActivityResult, to choose between loading collect data and loading collect
     * status after a login.
     */
    private CollectData brandData;// 品牌收藏状态


    /**
     * 创建{@link NationwideBrandDetailFragment}
     *
     * @param data 品牌展示页面的适配数据
     * @return NationwideBrandDetailFragment
     */
    public static NationwideBrandDetailFragment newInstance(BrandViewData data, int activityType) {
        // The keys "key_data" and "activity_type" must match the keys initArguments reads back.
        NationwideBrandDetailFragment frag = new NationwideBrandDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("key_data", data);
        arguments.putInt("activity_type", activityType);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    protected void onRegisterControllerActions() {
        // The two updateView methods branch on the action codes registered here.
        registerControllerAction(BrandController.getInstance(), ActionCode.Nationwide_Brand_Detail, ActionCode.Brand_News_Dial, ActionCode.Brand_News_Send_Message, ActionCode.Brand_Get_Hotline);
        registerControllerAction(MerchantsDynamicController.getInstance(), ActionCode.Merchants_Delete, ActionCode.Merchants_Refresh, ActionCode.Merchants_Receive);
        registerControllerAction(LeagueController.getInstance(), ActionCode.League_List);
        registerControllerAction(CollectController.getInstance(), ActionCode.Collect_Get);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object userData) {
        showNormalView();
    }


    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Intent values are read first, and saved state, when present, overrides them. Both
        // sources use the keys "id" and "activity_type".
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle data = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (data != null) {
                brandId = data.getInt("id");
                activityType = data.getInt("activity_type");
            }
        }
        if (inState != null) {
            brandId = inState.getInt("id");
            activityType = inState.getInt("activity_type");
        }
        hideTitleBar();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData object, Bundle extraData) {
        // setResult must come before finishActivity, or the caller would not receive
        // RESULT_DELETED.
        if (ActionCode.Merchants_Delete.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(getString(R.string.xwm_delete_success));
            getActivity().setResult(RequestCode.RESULT_DELETED);
            finishActivity();
        } else if (ActionCode.Merchants_Refresh.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(getString(R.string.xwm_nationwide_brand_refresh_success));
            refreshView();
        } else if (ActionCode.Merchants_Receive.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show("认领成功");
            refreshView();
        } else if (ActionCode.League_List.matches(actionType)) { // 判断是否加入联盟
            hideLoadingDialog();
            // The response is cast to ListResponse, and only its total count is kept.
            hasLeagueMembers = ((ListResponse) object).getTotalCount() > 0;
        } else if (ActionCode.Brand_Get_Hotline.matches(actionType)) {
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            hideLoadingDialog();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle extraData) {
        // Delete, refresh and claim failures show the server message and return to the normal
        // view. League and collect failures do not call showNormalView.
        if (ActionCode.Merchants_Delete.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(error.getMessage());
            showNormalView();
        } else if (ActionCode.Merchants_Refresh.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(error.getMessage());
            showNormalView();
        } else if (ActionCode.Merchants_Receive.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(error.getMessage());
            showNormalView();
        } else if (ActionCode.League_List.matches(actionType)) { // 判断是否加入联盟
            hideLoadingDialog();
            MessageToast.getInstance().show(error.getMessage());
        } else if (ActionCode.Brand_Get_Hotline.matches(actionType)) {// 获取热线电话
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            hideLoadingDialog();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.xwm_frag_nationwide_brand_project_detail, null);
        // initViews must run first because it injects the fields that bindListeners and bindData
        // then use. Reordering these calls would dereference null views.
        initViews(rootView);
        bindListeners();
        initArguments();
        return rootView;
    }

    private void initViews(View rootView) {
        // ViewUtils.inject fills every @ViewInject field from rootView; until this call those
        // fields are null.
        ViewUtils.inject(this, rootView);
        activity = getActivity();
        // The collapsed heights differ per block: description 8 lines, positioning 2, service
        // content 5 and siting requirements 100.
        styleExpandableText(describeText);
        describeText.setCollapseMaxLine(8);
        styleExpandableText(brandPositioningText);
        brandPositioningText.setCollapseMaxLine(2);
        styleExpandableText(serviceContentText);
        serviceContentText.setCollapseMaxLine(5);
        styleExpandableText(sitingRequirementText);
        sitingRequirementText.setCollapseMaxLine(100);
        reboundScrollView.setCanPullDown(false);
        // 添加容器的滑动监听
        FragmentActivity activity = getActivity();
        // The main fragment is looked up through the host activity. It is found only when this
        // fragment runs in a CommonActivity whose current fragment is the main one.
        if (activity instanceof CommonActivity) {
            BaseFragment f = ((CommonActivity) activity).getCurrentFragment();
            if (f instanceof NationwideBrandMainFragment) {
                Logger.error("parent is updateContainerUIListener");
                mainFragment = (NationwideBrandMainFragment) f;
            }
        }
    }

    private void styleExpandableText(ExpandableTextView view) {
        view.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        // setTextSize with a single argument uses TextView's default unit, scaled pixels.
        view.getContentTextView().setTextSize(16);
        view.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        view.getChangeButton().setTextSize(16);
        view.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        view.setExpandString(R.string.xw_expand_all);
        view.setShouldCollapse(true);
    }

    private void bindListeners() {
        imgListLayout.setOnClickListener(this);
        companyDetailText.setOnClickListener(this);
        reboundScrollView.setOnTouchListener(new View.OnTouchListener() {
            // delta and downY are fields of the anonymous listener, so they persist across the
            // events of one gesture. downY is taken at ACTION_DOWN and delta is measured at
            // ACTION_UP.
            float delta = 0, downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        delta = event.getY() - downY;
                        // 滑到底部后继续上下拖动则切换到父页面的图片页
                        if (reboundScrollView.getChildAt(0).getMeasuredHeight() <= reboundScrollView.getScrollY() + reboundScrollView.getHeight()) {

                            // A vertical movement of more than 50 pixels in either direction
                            // counts as a drag, and shorter movements are ignored.
                            if (Math.abs(delta) > 50 && mainFragment != null) {
                                mainFragment.showImageTab();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to ReboundScrollView's own scrolling.
                return false;
            }
        });
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // brandId here is taken from the data object, not from an "id" key.
            detailData = (BrandViewData) bundle.getSerializable("key_data");
            brandId = detailData.getId();
            activityType = bundle.getInt("activity_type");
        }
        // bindData is still called when the arguments are missing, and it does nothing for null
        // data.
        bindData(detailData);
    }

    private void bindData(BrandViewData data) {
        if (data != null) {
            // The logo URL feeds two views. The background copy gets "" in place of null plus
            // imageListener, which builds the blurred backdrop, while the round logo gets its own
            // default drawable.
            ComponentFactory.getInstance().getImageLoader().displayImage(oldImageView, data.getLogoUrl() != null ? data.getLogoUrl() : "", R.drawable.xw_ic_item_error, imageListener);
            ComponentFactory.getInstance().getImageLoader().displayImage(logoView, data.getLogoUrl(), R.drawable.xwm_ic_main_transfer_info_default);
            titleText.setText(data.getBrandName());
            subtitleText.setText(data.getBrandName());

            // Image and video counts are summed for the badge, and a null or empty list counts as
            // 0. Example: 3 images and 1 video show "4张", while 0 of both hides the entry.
            int imgListSize = 0, videoListSize = 0;
            if (data.getImageList() != null && data.getImageList().size() != 0) {
                imgListSize = data.getImageList().size();
            }
            if (data.getVideoList() != null && data.getVideoList().size() != 0) {
                videoListSize = data.getVideoList().size();
            }
            if ((imgListSize + videoListSize) < 1) {//无图片和视频则隐藏查看图片和视频
                imgListLayout.setVisibility(View.GONE);
            } else {
                imgListLayout.setVisibility(View.VISIBLE);
                imgNumText.setText((imgListSize + videoListSize) + "张");
            }
            // Only the value 1 shows the badge or the cooperation row; any other value hides it.
            if (data.getAuthentication() == 1) {
                authenticationImage.setVisibility(View.VISIBLE);
            } else {
                authenticationImage.setVisibility(View.GONE);
            }
            if (data.getCooperate() == 1) {
                cooperateLayout.setVisibility(View.VISIBLE);
            } else {
                cooperateLayout.setVisibility(View.GONE);
            }
            investmentAmountText.setText(data.getInvestmentMin() + "-" + data.getInvestmentMax());
            leagueAmountText.setText(data.getLeagueAmount());

            // The store-count row is hidden when both counts are empty or both parse to 0, and a
            // zero count is left out of the text. Example: direct "5" and agency "12" give "直营店5家
            // 加盟代理店12家"; the two trailing spaces on the direct part separate the two counts.
            if (!TextUtils.isEmpty(data.getAgencyStoreCount()) || !TextUtils.isEmpty(data.getDirectStoreCount())) {
                if (parseStoreCount(data.getAgencyStoreCount()) == 0 && parseStoreCount(data.getDirectStoreCount()) == 0) {
                    shopAmountLayout.setVisibility(View.GONE);
                } else {
                    shopAmountLayout.setVisibility(View.VISIBLE);
                    String agencyStore = parseStoreCount(data.getAgencyStoreCount()) == 0 ? "" : "加盟代理店" + data.getAgencyStoreCount() + "家";
                    String directStore = parseStoreCount(data.getDirectStoreCount()) == 0 ? "" : "直营店" + data.getDirectStoreCount() + "家  ";
                    shopAmountText.setText(directStore + agencyStore);
                }
            } else {
                shopAmountLayout.setVisibility(View.GONE);
            }
            // The video block appears only with a non-empty video URL, and its cover image comes
            // from getVideoImage.
            if (TextUtils.isEmpty(data.getVideoUrl())) {
                videoViewLayout.setVisibility(View.GONE);
            } else {
                videoViewLayout.setVisibility(View.VISIBLE);
                videoView.setVideo(data.getVideoUrl(), data.getVideoImage(), false);
            }

            industryText.setText(data.getIndustry());
            areaText.setText(data.getArea());
            // The district row is hidden here when the district is empty but is never made visible
            // here, so otherwise it keeps the layout's visibility. Its text is set even when
            // empty.
            if (TextUtils.isEmpty(data.getDistrict())) {
                districtLayout.setVisibility(View.GONE);
            }
            districtText.setText(data.getDistrict());
            modeText.setText(data.getMode());

            // The description block is always shown, even with empty text.
            describeText.setVisibility(View.VISIBLE);
            describeText.setContentText(data.getDescription());
            //品牌定位
            if (!TextUtils.isEmpty(data.getBrandPositioning())) {
                brandPositioningLayout.setVisibility(View.VISIBLE);
                brandPositioningText.setContentText(data.getBrandPositioning());
            } else {
                brandPositioningLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getServiceContent())) {
                serviceContentLayout.setVisibility(View.VISIBLE);
                serviceContentText.setContentText(data.getServiceContent());
            } else {
                serviceContentLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getSitingRequirement())) {
                sitingRequirementLayout.setVisibility(View.VISIBLE);
                sitingRequirementText.setContentText(data.getSitingRequirement());
            } else {
                sitingRequirementLayout.setVisibility(View.GONE);
            }
            // The company name decides whether the whole company block is shown. The introduction
            // line is then hidden on its own when empty.
            if (TextUtils.isEmpty(data.getCompanyName())) {
                companyLayout.setVisibility(View.GONE);
            } else {
                companyLayout.setVisibility(View.VISIBLE);
                shopNameText.setText(data.getCompanyName());
                if (TextUtils.isEmpty(data.getCompanyIntroduce())) {
                    shopIntroduceText.setVisibility(View.GONE);
                } else {
                    shopIntroduceText.setVisibility(View.VISIBLE);
                    shopIntroduceText.setText(data.getCompanyIntroduce());
                }
            }
            // This reads detailData rather than the data parameter; they are the same object
            // because initArguments passes detailData. INVISIBLE keeps the text's space in the
            // layout.
            if (TextUtils.isEmpty(detailData.getPictureUrl())) {
                loadingImgText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null or empty text counts as 0. Any other text must be a plain integer, or Integer.parseInt
     * throws NumberFormatException. Example: "" gives 0 and "12" gives 12.
     */
    private int parseStoreCount(String count) {
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    @Override
    public boolean onBackPressed() {
        // The video view gets the back press first, and if it reports handling it, the fragment
        // stays open.
        if (videoView != null && videoView.handleBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The null checks cover calls that arrive before the content view is created, when the
        // injected field is still null.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        //查看图片和视频
        if (v == imgListLayout) {
            // This entry is visible only when bindData counted at least one image or video.
            BrandController.getInstance().showImageList(getActivity(), detailData.getImageList(), detailData.getVideoList());

            //品牌详情
        } else if (v == companyDetailText) {
            BrandController.getInstance().showCompanyDetail(this, detailData.getBrandName(), detailData.getCompanyName(), detailData.getCompanyIntroduce(), detailData.getCompanyScale(), detailData.getCompanyIntroduce(),
                    detailData.getCompanyAddress(), detailData.getCompanyPhone());
        }
        // The image-list and company views are matched by identity above. Their ids match no case
        // in this switch, so they fall through to default.
        switch (v.getId()) {
            case R.id.llayout_dynamic:
                BrandController.getInstance().openDynamic(this, contentKey, contentTag, RequestCode.REQUEST_DYNAMIC);
                break;
            case R.id.ll_claim://认领
                // The claim outcome is handled under Merchants_Receive: success refreshes the
                // page, and failure shows the message. No loading dialog is shown here, although
                // both handlers call hideLoadingDialog.
                MerchantsDynamicController.getInstance().receiveMerchants(brandId);
                break;
            case R.id.tv_delete://删除
                // showDeleteDialog only builds the dialog and never displays it, so show() must
                // follow it here.
                showDeleteDialog();
                deleteDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, brandData decides the request: null loads the collect data,
        // otherwise the collect status is loaded. A not-logged-in result only shows a toast, and
        // other result codes are ignored.
        if (RequestCode.REQUEST_REFRESH == requestCode) {
            refreshView();
        } else if (RequestCode.REQUEST_LOGIN == requestCode) {
            if (RequestCode.RESULT_LOGIN_SUCCESS == resultCode) {
                if (brandData == null) {
                    loadBrandData(brandId);
                } else {
                    loadDataWithStatus(brandId);
                }
            } else if (resultCode == RequestCode.RESULT_NOT_LOGGED_IN) {
                showToast("请先登录");
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed by the Collect_Get branch of both update methods.
     */
    protected void loadBrandData(int brandId) {
        showLoadingDialog();
        CollectController.getInstance().loadCollectData(brandId);
    }

    protected void loadDataWithStatus(int brandId) {
        showLoadingDialog();
        // The status request passes TYPE_BRAND together with the brand id.
        CollectController.getInstance().loadCollectStatus(CollectController.TYPE_BRAND, brandId);
    }

    /**
     * 删除弹框
     */
    private void showDeleteDialog() {
        // The dialog is built only once; later calls leave the existing dialog and listener
        // unchanged.
        if (null == deleteDialog) {
            deleteDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
            deleteDialog.setMessage("结束后信息将会删除,是否继续");
            deleteDialog.setButtons(getResources().getString(R.string.xwm_confirm), getResources()
                    .getString(R.string.xwm_cancel));
            deleteDialog.setButtonListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Confirm shows the loading dialog and deletes by brandId. The
                            // Merchants_Delete handlers then dismiss the dialog and either finish
                            // with RESULT_DELETED or show the error.
                            showLoadingDialog();
                            MerchantsDynamicController.getInstance().deleteMerchants(brandId);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Cancel only writes a log line.
                            Logger.error("取消");
                            break;
                    }
                }
            });
        }
    }

    // 获取品牌图片背景高斯模糊的回调
    private ImageLoadListener imageListener = new ImageLoadListener() {
        // Start and error callbacks are ignored, so a failed logo load leaves the blurred backdrop
        // empty.
        @Override
        public void onStart() {

        }

        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
            oldImageView.buildDrawingCache();
            Bitmap bitmap = response.getBitmap();
            // A null bitmap in the response is skipped, leaving the backdrop unchanged.
            if (null != bitmap) {
                //压缩bitmap
                Bitmap bitmap2 = Bitmap.createBitmap((int) (bitmap.getWidth() / 4F), (int) (bitmap.getHeight() / 4F), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap2);
                // Scaling the canvas by 1/4 makes the full bitmap drawn at 0,0 fill the small
                // bitmap exactly, and FILTER_BITMAP_FLAG smooths the reduction.
                canvas.scale(1 / 4F, 1 / 4F);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                Bitmap bitmap1 = ImageUtils.blur(bitmap2, 4, true);
                // The blurred copy goes into blurImageView, while oldImageView keeps the unblurred
                // logo loaded by displayImage.
                blurImageView.setImageBitmap(bitmap1);
            }
        }
    };
}
