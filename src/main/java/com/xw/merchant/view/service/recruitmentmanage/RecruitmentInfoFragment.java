/*
 * Shows the detail page for one recruitment position, identified by the position ID in the
 * activity's parameter bundle. Once the view exists, a detail load is requested from
 * RecruitmentController, and the registered action's success or failure comes back through
 * updateViewWithSuccessData or updateViewWithFailData. fillData then populates the header, tags,
 * contact, shop address, distance, banner and a list of the shop's other positions, and stores the
 * data in positionData. The share title button and the SMS share listener both read positionData,
 * so sharing does nothing until a load has succeeded. Tapping a row in the list opens that
 * position's detail through the same controller.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.Gender;
import com.xw.common.constant.HolidayType;
import com.xw.common.constant.Welfare;
import com.xw.common.constant.WorkExperience;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.ExpandableTextView;
import com.xw.merchant.widget.flowlayout.FlowLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.common.SalaryFormatter;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.MapController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.protocolbean.recruitment.PositionInfoItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recruitment.RecrPositionDetailViewData;
import com.xw.share.ShareParameter;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘详情的主页面view
 */
public class RecruitmentInfoFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Cached in initViews and used for name lookups, formatting and navigation calls throughout.
     */
    private Activity activity;
    /**
     * Stays 0 when the activity bundle is missing.
     */
    private int positionId;
    /**
     * Null until the first successful load, which keeps the share button inactive until then.
     */
    private RecrPositionDetailViewData positionData;
    /**
     * Set only when the shop bean has non-zero coordinates; while it is null, the address and
     * distance taps do nothing.
     */
    private GeoPoint location;

    /* 招聘头信息 */
    @ViewInject(R.id.tv_recruitment_title)
    private TextView titleText;
    @ViewInject(R.id.tv_recruitment_end)
    private RoundTextView endTag;
    @ViewInject(R.id.tv_recruitment_salary)
    private TextView salaryText;
    @ViewInject(R.id.tv_recruitment_workExperience)
    private TextView workExperienceText;
    @ViewInject(R.id.tv_recruitment_gender)
    private TextView genderText;
    @ViewInject(R.id.tv_recruitment_age)
    private TextView ageText;
    @ViewInject(R.id.tv_recruitment_holidayMode)
    private TextView holidayModeText;

    /* 招聘描述 */
    @ViewInject(R.id.tv_recruitment_describe)
    private TextView describeText;
    @ViewInject(R.id.ll_recruitment_describe)
    private LinearLayout describeLayout;

    /* 招聘地址 */
    @ViewInject(R.id.tv_recruitment_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.tv_recruitment_address)
    private TextView addressText;
    @ViewInject(R.id.iv_recruitment_address)
    private ImageView addressIcon;
    @ViewInject(R.id.tv_recruitment_distance)
    private TextView distanceText;

    /* 招聘头图 */
    @ViewInject(R.id.xwm_vpi_banner)
    private ImageView bannerImage;

    /* 招聘展开描述 */
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView expandableDescribe;

    /* 招聘联系人电话 */
    @ViewInject(R.id.tv_name)
    private TextView contactNameText;
    @ViewInject(R.id.tv_phone)
    private TextView contactPhoneText;
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;

    /* 底部按钮 */
    @ViewInject(R.id.tv_contact)
    private TextView contactText;
    @ViewInject(R.id.tv_delivery)
    private TextView deliveryText;

    /* 福利标签 */
    @ViewInject(R.id.flowLayout_welfareIds)
    private FlowLayout welfareLayout;

    /* 其他招聘职位列表与底部栏 */
    @ViewInject(R.id.listview)
    private ListView positionListView;
    @ViewInject(R.id.llayout_bottom)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.ll_merchant_other_recruit)
    private LinearLayout otherRecruitLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // If the key is absent, getInt returns 0.
            positionId = bundle.getInt(BundleKeys.POSITION_ID);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_recruitment_info, null);
        initViews(contentView);
        setupDescribe();
        bindListeners();
        return contentView;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    /**
     * Only styles the inner content text and expand button; the collapse limit is set by
     * setupDescribe.
     */
    private void styleDescribeText(ExpandableTextView expandableTextView) {
        expandableTextView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        expandableTextView.getContentTextView().setTextSize(16.0F);
        expandableTextView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        expandableTextView.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        expandableTextView.getChangeButton().setTextSize(16.0F);
        expandableTextView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        expandableTextView.setExpandString(R.string.xw_expand_all);
        expandableTextView.setShouldCollapse(true);
    }

    private void setupDescribe() {
        // Descriptions longer than 8 lines collapse behind the expand button.
        int maxLine = 8;
        expandableDescribe.setCollapseMaxLine(maxLine);

        styleDescribeText(expandableDescribe);
    }

    private void bindListeners() {
        addressIcon.setOnClickListener(this);
        distanceText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        deliveryText.setOnClickListener(this);
        // This is installed on the ShareManager singleton, and bindListeners runs again before
        // each share so this page's listener is the one in place.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform platform, ShareParameter parameter) {
                // Only the SMS platform gets custom text; other platforms keep the parameter as it
                // was given.
                if (platform.name().equals(SharePlatform.Sms.name())) {
                    String url = AppConfig.getPositionShareUrl(positionId);
                    // A value of 0 means "no requirement" and maps to a fixed phrase instead of a
                    // name lookup.
                    String workExperience = positionData.workExperience == 0 ? "经验不限" : WorkExperience.getName(activity, positionData.workExperience) + "经验";
                    String gender = positionData.gender == 0 ? "男女不限" : Gender.getName(activity, positionData.gender);
                    String age = positionData.age == 0 ? "年龄不限" : AgeType.getName(activity, positionData.age);
                    // Example: name "Cook", 2 openings, experience 1-3年 gives "招聘Cook2名,1-3年经验/…"
                    // followed by gender and age.
                    String smsContent = "招聘" + positionData.positionName + positionData.recrNum + "名," + workExperience + "/" + gender + "/" + age;
                    // Welfare names are joined with "/" and no trailing separator, so two tags
                    // give "X/Y"; a null array leaves the string empty.
                    String welfare = "";
                    if (positionData.welfareIds != null) {
                        for (int i = 0; i < positionData.welfareIds.length; i++) {
                            welfare += Welfare.getName(activity, positionData.welfareIds[i]);
                            if (i != positionData.welfareIds.length - 1) {
                                welfare += "/";
                            }
                        }
                    }
                    // The message ends as ",<welfare>,<shop>(<address>)详情<url>", so an empty
                    // welfare list leaves two adjacent commas.
                    String info = welfare + "," + positionData.shopName + "(" + positionData.address + ")";
                    smsContent += "," + info + "详情" + url;
                    parameter.content = smsContent;
                }

            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // The title is blank; the only added element is the share button on the right.
        titleBar.setTitle("");
        // 1001: 分享按钮
        titleBar.rightButton = new TitleBarButton(1001);
        titleBar.rightButton.iconResId = R.drawable.xwm_titlebarbtn_share_red;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonType) {
        boolean result = true;
        // Sharing needs loaded data; before a successful load, a 1001 tap falls through to the
        // base class handling.
        if (buttonType == 1001 && positionData != null) {
            RecruitmentShopBean shopBean = positionData.shopBean;
            // Re-registers this page's share listener so SMS content is built from the current
            // positionData.
            bindListeners();
            // The shop cover URL is sent as the image only when a shop bean exists; otherwise null
            // is passed.
            ShareHelper.shareRecruitment(activity, positionData.id, positionData.positionName,
                    positionData.recrNum, positionData.workExperience, positionData.gender, positionData.age, positionData.welfareIds,
                    positionData.shopName, positionData.address, shopBean != null ? shopBean.coverUrl : null);
            result = false;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, buttonType);
        }
        return result;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registration lets responses for this action reach the two updateView callbacks below.
        super.registerControllerAction(RecruitmentController.getInstance(), ActionCode.Recruitment_GetRecrPositionDetail);
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object extra) {
        // The load starts only after the content view exists, so fillData always writes to
        // injected views.
        RecruitmentController.getInstance().loadPositionDetail(positionId);
    }

    private void fillData(RecrPositionDetailViewData viewData) {
        positionData = viewData;

        /* 招聘头信息 */
        titleText.setText(viewData.positionName + " " + viewData.recrNum + "名");
        // end == 1 marks a closed position: the end tag shows and the bottom bar with the contact
        // and delivery buttons is hidden.
        if (viewData.end == 1) {
            endTag.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            endTag.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        salaryText.setText(SalaryFormatter.format(activity, viewData.wages));
        // Experience, gender and age each use 0 as "no requirement" and show a fixed phrase
        // instead of a looked-up name.
        workExperienceText.setText(viewData.workExperience == 0 ? "经验不限" : WorkExperience.getName(activity, viewData.workExperience) + "经验");
        genderText.setText(viewData.gender == 0 ? "男女不限" : Gender.getName(activity, viewData.gender));
        ageText.setText(viewData.age == 0 ? "年龄不限" :  AgeType.getName(activity, viewData.age));
        holidayModeText.setText(HolidayType.getName(activity, viewData.holidayMode));

        /* 招聘描述 */
        describeLayout.setVisibility(TextUtils.isEmpty(viewData.description) ? View.GONE : View.VISIBLE);
        describeText.setText(viewData.description);
        // 设置联系人联系电话
        contactNameText.setText(viewData.contact);
        contactPhoneText.setText(viewData.telephone);
        // The call button gets the contact here; the bottom contact button later triggers it
        // through performClick.
        callPhoneButton.setContactPhone(viewData.contact,viewData.telephone);
        // 福利标签
        if (viewData.welfareIds != null) {
            // Old tags are removed first so that a repeated load does not duplicate them.
            welfareLayout.removeAllViews();
            for (int i = 0; i < viewData.welfareIds.length; i++) {
                TextView textView = new TextView(getActivity());
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xw_tag_stroke_bg_2px));
                textView.setText(Welfare.getName(activity, viewData.welfareIds[i]));
                textView.setPadding(20, 0, 20, 0);
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the tag text is 12dp, while the
                // padding above is 20 raw pixels.
                textView.setTextSize(1, 12.0F);
                textView.setGravity(Gravity.CENTER);
                // Each tag wraps its width and has a fixed height of 20dp converted to pixels.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(20.0F));
                welfareLayout.addView(textView, params);
            }
        } else {
            welfareLayout.setVisibility(View.GONE);
        }

        /* 招聘地址 */
        RecruitmentShopBean shopBean = viewData.shopBean;
        if (shopBean != null) {
            // 店铺标题
            shopNameText.setText(shopBean.shopName);
            // 店铺地址
            addressText.setText(shopBean.address);
            // 店铺距离
            String distanceStr = "";
            // A zero longitude or latitude is treated as missing, so no map location is stored and
            // the distance stays blank.
            if (shopBean.longitude != 0 && shopBean.latitude != 0) {
                location = new GeoPoint(shopBean.longitude, shopBean.latitude);
                double distance = ComponentFactory.getInstance().getLocationManager().getDistance(new GeoPoint(ComponentFactory.getInstance().getLocationManager().getLongitude(), ComponentFactory.getInstance().getLocationManager().getLatitude()), location);
                if (distance > 0) {
                    // The distance is divided by 1000 before formatting, so a value of 2500 is
                    // passed as 2.5; values of 0 or below leave the label blank.
                    distanceStr = MoneyFormatter.formatDistance(distance / 1000);
                }
            }
            distanceText.setText(distanceStr);
            // 店铺头图
            if (!TextUtils.isEmpty(shopBean.coverUrl)) {
                ComponentFactory.getInstance().getImageLoader().displayImage(bannerImage, shopBean.coverUrl);
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
            // 店铺描述
            expandableDescribe.setVisibility(View.GONE);
        }

        /* 其他招聘职位 */
        List<PositionInfoItemBean> positionList = viewData.positions;
        List<PositionInfoItemBean> newPositionList = new ArrayList<PositionInfoItemBean>();
        if (positionList != null) {
            for (PositionInfoItemBean positionItem : positionList) {
                // The current position is left out. For example, IDs [5, 7, 9] with positionId 7
                // leave [5, 9].
                if (positionItem.id != positionId) {
                    newPositionList.add(positionItem);
                }
            }
        }

        // The header and list are hidden together when no other positions remain.
        if (newPositionList.size() == 0) {
            otherRecruitLayout.setVisibility(View.GONE);
            positionListView.setVisibility(View.GONE);
        } else {
            otherRecruitLayout.setVisibility(View.VISIBLE);
            positionListView.setVisibility(View.VISIBLE);
        }

        // A new adapter is set on every load, including with an empty list.
        PositionAdapter adapter = new PositionAdapter(activity);
        adapter.setData(newPositionList);
        positionListView.setAdapter(adapter);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle extra) {
        if (ActionCode.Recruitment_GetRecrPositionDetail.matches(actionType)) {
            // The normal view is shown before filling, so the views are visible when the data is
            // written.
            showNormalView();
            fillData((RecrPositionDetailViewData) responseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if (ActionCode.Recruitment_GetRecrPositionDetail.matches(actionType)) {
            showErrorView(errorInfo);
        }
    }

    public class PositionAdapter extends BaseListAdapter<PositionInfoItemBean> {

        public PositionAdapter(Context context) {
            // Starts with null data; the rows come from setData in fillData.
            super(context, null, R.layout.xwm_layout_recruit_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, PositionInfoItemBean item) {
            // The row's item is stored as a tag so that the shared itemClickListener can read it
            // back.
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.getConvertView().setOnClickListener(itemClickListener);
            // 隐藏底部按钮
            holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
            // 隐藏区域
            holder.getView(R.id.tv_area).setVisibility(View.GONE);
            holder.getView(R.id.tv_area_point).setVisibility(View.GONE);
            // 隐藏距离
            holder.getView(R.id.tv_distance).setVisibility(View.GONE);
            // 职位名称
            String positionInfo = item.positionName + item.quantity + "名";
            holder.setText(R.id.tv_recruit_title, positionInfo);
            // 薪资
            String salary = SalaryFormatter.format(activity, item.wages);
            holder.setText(R.id.tv_salary, salary);
            // 工作经验
            String workExperience = item.workExperience == 0 ? "经验不限": WorkExperience.getName(activity, item.workExperience) + "经验";
            holder.setText(R.id.tv_workExperience, workExperience);
            // 性别
            String gender = item.gender == 0 ? "男女不限" : Gender.getName(activity, item.gender);
            holder.setText(R.id.tv_gender, gender);
            // 年龄
            String age = item.age == 0 ? "年龄不限" : AgeType.getName(activity, item.age);
            holder.setText(R.id.tv_age, age);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item that bindView tagged on the row and opens that position's detail.
            PositionInfoItemBean item = (PositionInfoItemBean) v.getTag(R.id.xw_data_item);
            RecruitmentController.getInstance().openRecruitmentDetail(activity, item.id);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == addressIcon || v == distanceText) {
            // The map opens only when fillData found shop coordinates.
            if (location != null) {
                MapController.getInstance().openMap(activity, location, addressText.getText().toString());
            }
        } else if (v == deliveryText) {
            BrandController.getInstance().gotoDeliverResume(this, positionId);
        } else if (v == contactText) {
            // Delegates to the call button, which received the contact name and phone in fillData.
            callPhoneButton.performClick();
        }
    }



}
