/*
 * Runs a form screen that publishes a new shop-transfer listing or edits an existing opportunity,
 * depending on the opportunity id and flags read in onCreate. Views are injected and configured in
 * onCreateContentView and then filled from account defaults; when an id above zero is present, the
 * Opportunity_Info reply overwrites them through fillData. Sub-editors for property, rent,
 * transfer, description and address report back through onActivityResult, which writes into the
 * shared InformationBean and redraws the form. On commit, validateInput copies screen values into
 * that bean and submit sends either an update or a general service trial. The registered
 * controller replies then decide whether to open a service page, record a statistics event and
 * finish.
 */
package com.xw.merchant.view.opportunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.PropertyMating;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.PhotoSelectView;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.opportunity.PublishAddResult;
import com.xw.merchant.viewdata.service.GeneralTryResult;
import com.xw.merchant.widget.picker.EmptyTransferPicker;
import com.xw.merchant.widget.picker.FacilitiesPicker;
import com.xw.merchant.widget.picker.IndustryPicker;
import com.xw.merchant.widget.selector.RentUnitSelector;
import com.xw.merchant.widget.picker.SuitableIndustryPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让发布
 */
public class InformationTransferEditFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.mLLETShopName)
    private LeftLabelEditText shopNameEdit;

    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryView;

    /**
     * Built in initViews. Outside edit mode it is bound to industryView; in edit mode a
     * no-argument instance is used. In both modes validateInput requires its sub-category id to be
     * above 0.
     */
    private IndustryPicker industryPicker;

    @ViewInject(R.id.tv_addres)
    private LeftLabelTextView addressView;

    @ViewInject(R.id.mLLETArea)
    private LeftLabelEditText areaEdit;

    @ViewInject(R.id.tv_property_mating)
    private LeftLabelTextView propertyMatingView;

    private FacilitiesPicker facilitiesPicker;

    @ViewInject(R.id.tv_fit_rent_business)
    private LeftLabelTextView suitIndustryView;

    private SuitableIndustryPicker suitableIndustryPicker;

    @ViewInject(R.id.ed_rent)
    private LeftLabelEditText rentEdit;

    /**
     * Shows the rent unit. RentUnitSelector drives it, and fillData and fillFromBean also write
     * its label directly.
     */
    @ViewInject(R.id.tv_rent_unit)
    private RoundTextView rentUnitView;

    /**
     * Defaults to yuan per month in initViews. validateInput rejects a unit whose value is
     * negative.
     */
    private RentUnitSelector rentMeasurePicker;

    @ViewInject(R.id.ed_contract_limit)
    private LeftLabelEditText contractLimitEdit;

    @ViewInject(R.id.ed_transfer_fee)
    private LeftLabelEditText transferFeeEdit;

    @ViewInject(R.id.tv_empty_transfer)
    private LeftLabelTextView emptyTransferView;

    private EmptyTransferPicker emptyTransferPicker;

    @ViewInject(R.id.ed_contact)
    private LeftLabelEditText contactEdit;

    @ViewInject(R.id.mLLEdPhone)
    private LeftLabelEditText phoneEdit;

    @ViewInject(R.id.mLLETTitle)
    private LeftLabelEditText titleEdit;

    @ViewInject(R.id.tv_commit)
    private TextView commitButton;

    @ViewInject(R.id.xwm_psv)
    private PhotoSelectView photoSelectView;

    @ViewInject(R.id.mLLTVDesc)
    private LeftLabelTextView descView;


    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;

    @ViewInject(R.id.rlayout_property)
    private RelativeLayout propertyLayout;

    @ViewInject(R.id.rlayout_rent)
    private RelativeLayout rentLayout;

    @ViewInject(R.id.rlayout_transfer)
    private RelativeLayout transferLayout;

    /**
     * Shown only when the loaded opportunity has another contact, and then it is read-only.
     * fillData writes its text only in edit mode.
     */
    @ViewInject(R.id.mLLETOtherPhone)
    private LeftLabelEditText otherPhoneEdit;

    /**
     * Read from the launch bundle or from saved state. Above 0 it triggers loading the existing
     * opportunity and makes submit send an update instead of a new service trial.
     */
    private int opportunityId;

    /**
     * When true, initViews locks area, industry, address and contact, and bindClickListeners
     * leaves the address picker unbound.
     */
    private boolean editMode;//是否编辑模式

    /**
     * Name of the launching screen. On success it selects the statistics label; an empty or
     * unknown name records nothing.
     */
    private String sourceFragment;

    /**
     * Defaults to true from the launch bundle. It only decides whether a successful general trial
     * opens the service detail page before the activity finishes.
     */
    private boolean goServiceDetail;

    /**
     * Set only by the Opportunity_Info reply. The Opportunity_Update branch reads its service
     * status, so it must be loaded before an update reply arrives.
     */
    private DynamicOpportunityData detailData;

    /**
     * Rebuilt by the photo upload callback. This same list instance is handed to informationBean,
     * and validateInput sends null instead when the list is empty.
     */
    private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    /**
     * Collects every form value that is sent. Sub-editors receive it and may return a replacement
     * through onActivityResult, which swaps this reference.
     */
    private InformationBean informationBean = new InformationBean();
    /**
     * Current account, read once in initDefaults to prefill the phone.
     */
    private AccountData accountData;

    /**
     * Dialog callback for leaving the page. Only the negative button records the exit event and
     * finishes the host activity; any other button leaves the form open.
     */
    private DialogButtonListener exitDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                recordEvent("transferFailReason", "退出发布转让页面");
                getActivity().finish();
            }
        }
    };

    /**
     * Subscribes this fragment to the update and info actions, the two service actions and
     * publish-add. The two update callbacks below dispatch on these actions.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(),
                ActionCode.Opportunity_Update,
                ActionCode.Opportunity_Info);
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Service_TryWithOpportunity,
                ActionCode.Service_GeneralTry);
        super.registerControllerAction(ApplyController.getInstance(),
                ActionCode.Publish_Add);
    }

    /**
     * Shows the form right away. With an existing id it also shows a loading dialog and requests
     * the opportunity; the reply fills the form through fillData.
     */
    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
                                      Object data) {
        super.showNormalView();
        if (opportunityId > 0) {
            super.showLoadingDialog();
            OpportunityController.getInstance().requestOpportunityInfo(opportunityId);
        }
    }

    /**
     * Dispatches controller successes by action type. The info reply fills the form, and the other
     * replies move on to another page or close the activity.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Opportunity_Update.equals(actionType)) {
            super.showNormalView();
            // A service status of 0 on the loaded detail starts a service trial for this
            // opportunity; that trial's success reply opens the service page and finishes. Any
            // other status returns OPPORTUNITY_UPDATED to the caller and finishes at once.
            if (detailData.getServiceStatus() == 0) {
                ServiceController.getInstance().tryWithOpportunity(opportunityId, 1001);
            } else {
                getActivity().setResult(RequestCode.OPPORTUNITY_UPDATED);
                getActivity().finish();
            }
        } else if (ActionCode.Opportunity_Info.equals(actionType)) {
            super.showNormalView();
            // Kept for the later update reply, which checks its service status.
            detailData = (DynamicOpportunityData) responseData;
            fillData(detailData);
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            // Opens the TransferShop service detail for this opportunity, using the plugin id from
            // the trial reply, then closes the edit page.
            int pluginId = ((TryServiceResult) responseData).getPluginId();
            ServiceController.getInstance().gotoServiceDetail(getActivity(), opportunityId, pluginId, PluginType.TransferShop);
            hideLoadingDialog();
            getActivity().finish();
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            // Reply to the new-listing path of submit. It carries the service product id, which is
            // used in place of the opportunity id when opening the detail page.
            GeneralTryResult tryResult = (GeneralTryResult) responseData;
            final int pluginId = tryResult.getPluginId();
            final int serviceProductId = tryResult.getServiceProductId();
            if (goServiceDetail) {
                ServiceController.getInstance().gotoServiceDetail(getActivity(), serviceProductId, pluginId, PluginType.TransferShop);
            }
            hideLoadingDialog();
            // Maps the launching screen name to a success label. For example,
            // TransferManageFragment records the property-list label, and any other name records
            // nothing.
            if (!TextUtils.isEmpty(sourceFragment)) {
                if (sourceFragment.equals("NewMainFragment")) {
                    recordEvent("releaseTransferSuccessActions", "首页我要转店发布转让");
                } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                    recordEvent("releaseTransferSuccessActions", "转店快频道发布转让");
                } else if (sourceFragment.equals("TransferManageFragment")) {
                    recordEvent("releaseTransferSuccessActions", "我的物业列表发布转让");
                } else if (sourceFragment.equals("PublishFragment")) {
                    recordEvent("releaseTransferSuccessActions", "发布首页发布店铺转让");
                }
            }
            getActivity().finish();
        } else if (ActionCode.Publish_Add.matches(actionType)) {
            super.hideLoadingDialog();

            // Same label mapping as the general-trial branch above.
            if (!TextUtils.isEmpty(sourceFragment)) {
                if (sourceFragment.equals("NewMainFragment")) {
                    recordEvent("releaseTransferSuccessActions", "首页我要转店发布转让");
                } else if (sourceFragment.equals("TransferShopChannelFragment")) {
                    recordEvent("releaseTransferSuccessActions", "转店快频道发布转让");
                } else if (sourceFragment.equals("TransferManageFragment")) {
                    recordEvent("releaseTransferSuccessActions", "我的物业列表发布转让");
                } else if (sourceFragment.equals("PublishFragment")) {
                    recordEvent("releaseTransferSuccessActions", "发布首页发布店铺转让");
                }
            }

            // The instanceof test also rules out null, so only a PublishAddResult opens the result
            // page for its type and finishes the activity.
            if (responseData != null && responseData instanceof PublishAddResult) {
                int type = ((PublishAddResult) responseData).getType();
                ApplyController.getInstance().gotoPublishResult(getActivity(), type);
                finishActivity();
            }
        }
    }

    /**
     * Dispatches controller failures by action type. Each branch shows the error, except the
     * publish branch's special code, which redirects instead.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Opportunity_Update.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Opportunity_Info.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Publish_Add.matches(actionType)) {
            super.showNormalView();
            // For this one error code, the detail text carries a JSON fragment holding an oppId.
            // The existing opportunity is opened with the entered phone and that id, and then the
            // page finishes.
            if (-31195 == errorInfo.getCode()) {
                int oppid = 0;
                try {
                    String msg = errorInfo.getDetail();
                    if (!TextUtils.isEmpty(msg) && msg.contains("{")) {
                        // Cuts from the first '{' to the first '}', inclusive. A detail of
                        // abc{"oppId":42}xyz yields {"oppId":42}, so oppid is 42. With no '}', the
                        // end index becomes 0 and either substring or the JSON parse throws; the
                        // catch logs it and oppid stays 0. A nested object would be cut at its
                        // first closing brace.
                        msg = msg.substring(msg.indexOf("{"), msg.indexOf("}") + 1);
                        Logger.error("message:" + msg);
                        JSONObject jsonObject = new JSONObject(msg);
                        // optInt yields 0 when oppId is absent or not numeric, the same value left
                        // after a parse failure.
                        oppid = jsonObject.optInt("oppId");
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // The phone comes from the read-only field, trimmed, and the plugin value is
                // TransferShop's.
                ApplyController.getInstance().openExistingOpportunity(getActivity(), phoneEdit.getContent().trim(), oppid, PluginType.TransferShop.getValue());
                finishActivity();
            } else {
                showToast(errorInfo);
            }
        }
    }

    /**
     * Reads launch arguments before any view exists, so initViews and bindClickListeners already
     * see the final editMode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused field visible by shifting the window rather than resizing the
        // form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                opportunityId = bundle.getInt("opportunity_Id");
                editMode = bundle.getBoolean("isEdit");
                // Defaults to true when the launcher omits it, so a new listing opens the service
                // page unless told otherwise.
                goServiceDetail = bundle.getBoolean("goServiceDetail", true);
                sourceFragment = bundle.getString(BundleKeys.FROM_FRAGMENT);
            }
        }

        // Saved state, written by onSaveInstanceState, overrides the intent values after
        // recreation. All four keys are always saved, so the false default for goServiceDetail is
        // not reached there.
        if (savedInstanceState != null) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            editMode = savedInstanceState.getBoolean("isEdit");
            goServiceDetail = savedInstanceState.getBoolean("goServiceDetail");
            sourceFragment = savedInstanceState.getString(BundleKeys.FROM_FRAGMENT);
        }
    }

    /**
     * Persists the four launch values so that onCreate restores the same mode after the fragment
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putBoolean("isEdit", editMode);
        outState.putBoolean("goServiceDetail", goServiceDetail);
        outState.putString(BundleKeys.FROM_FRAGMENT, sourceFragment);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle("转让信息");
        return titleBar2;
    }

    /**
     * initViews must run first, because it injects the fields and creates the pickers that
     * bindClickListeners and initDefaults then use.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(
                R.layout.xwm_frag_information_edit_transfer, null);
        initViews(mRootView);
        bindClickListeners();
        initDefaults();
        return mRootView;
    }

    /**
     * Injects the annotated fields, applies input types and length limits, locks fields according
     * to editMode, and creates the pickers bound to their views.
     */
    private void initViews(View mRootView) {

        com.lidroid.xutils.ViewUtils.inject(this, mRootView);

        areaEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER);//面积输入数字类型
        // Six digits cap the area at 999999, which keeps the later Integer.parseInt calls within
        // int range.
        areaEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(6)});//面积长度限制
        titleEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(30)});//标题长度限制
        contactEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(12)});//联系人长度限制
        phoneEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(11)});//手机号长度限制
        phoneEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER);//手机号码类型输入
        contractLimitEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER);//合同年限输入数字类型
        contractLimitEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(3)});//合同年限长度限制

        shopNameEdit.getContentEditText().setSingleLine();//店铺名称不换行显示
        shopNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        addressView.getLabelTextView().setSingleLine();
        addressView.getLabelTextView().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(50)});
        propertyMatingView.getLabelTextView().setSingleLine();//物业配套不换行显示
        propertyMatingView.setGotoArrowVisivility(true);//设置箭头可见
        suitIndustryView.setGotoArrowVisivility(true);//设置适合经营箭头可见
        industryView.setGotoArrowVisivility(true);//设置行业箭头可见
        rentEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 租金数字和小数点类型

        // Nine characters fit the largest allowed value: six integer digits, a point and two
        // decimals, such as 123456.78.
        rentEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(9),
                        new DecimalInputFilter(6, 2)});//租金输入限制 长度 整数最多6位   小数部分最多2位

        transferFeeEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 转让费数字和小数点类型
        // Seven characters likewise fit 1234.56: four integer digits, a point and two decimals.
        transferFeeEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(7),
                        new DecimalInputFilter(4, 2)});//转让费输入限制 长度 整数最多4位   小数部分最多2位

        otherPhoneEdit.getContentEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER);//其它联系电话类型输入
        otherPhoneEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(11)});//其它联系电话长度输入

        descView.getContentTextView().setSingleLine();//详细信息限制单行显示
        descView.setGotoArrowVisivility(true);//设置箭头可见

        emptyTransferView.setGotoArrowVisivility(true);//设置转空箭头可见
        titleEdit.getContentEditText().setSingleLine();//发布标题单行显示

        // In edit mode these fields stay visible but are greyed and read-only. Tapping them shows
        // a toast saying they can only be changed through customer service.
        if (editMode) {
            areaEdit.getContentEditText().setEditable(false);
            areaEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
            areaEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您不能修改面积，请联系客服修改");
                }
            });

            industryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您不能修改行业，请联系客服修改");
                }
            });
            industryView.setContentTextColor(Color.parseColor("#b4b4b4"));
            industryView.setGotoArrowVisivility(false);

            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您不能修改详细地址，请联系客服修改");
                }
            });
            addressView.setContentTextColor(Color.parseColor("#b4b4b4"));

            contactEdit.getContentEditText().setEditable(false);
            contactEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
            contactEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopToast("您不能修改联系人，请联系客服修改");
                }
            });
            // This picker is created without industryView, so tapping the view only shows the
            // toast above. fillData still sets its selection, so validateInput can find an
            // industry id.
            industryPicker = new IndustryPicker();
        } else {
            areaEdit.setEnabled(true);
            industryPicker = new IndustryPicker(getActivity(),
                    industryView);//行业控件
        }

        // The phone number is read-only in both modes. It comes from the account in initDefaults
        // or from the loaded opportunity.
        phoneEdit.getContentEditText().setEditable(false);
        phoneEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
        phoneEdit.getContentEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopToast("您不能修改手机号码，请联系客服修改");
            }
        });

        // Each picker is created with the view it belongs to. validateInput and the row handlers
        // in onClick read the selections back from these pickers.
        suitableIndustryPicker = new SuitableIndustryPicker(getActivity(), suitIndustryView);//适合经营
        rentMeasurePicker = new RentUnitSelector(getActivity(),
                rentUnitView);//租金单位
        rentMeasurePicker.setRentUnit(RentUnit.yuan_month);//默认按元/每月计算
        facilitiesPicker = new FacilitiesPicker(getActivity(), propertyMatingView);//物业配套
        emptyTransferPicker = new EmptyTransferPicker(getActivity(),emptyTransferView);//转空
    }

    /**
     * Routes taps to onClick. The address and location targets are bound only outside edit mode,
     * so they do not replace the read-only toast listener set on addressView in initViews.
     */
    private void bindClickListeners() {

        if (!editMode) {
            locationIcon.setOnClickListener(this);
            addressView.setOnClickListener(this);
        }

        propertyLayout.setOnClickListener(this);
        rentLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        descView.setOnClickListener(this);
        // Each upload report replaces photoInfos completely. Entries lacking a file id or URL are
        // dropped, so a report of three items with one unfinished leaves a two-item list.
        photoSelectView.setPhotoUploadCallback(new BasePhotoSelectView.PhotoUploadCallback() {

            @Override
            public void onPhotosUploaded(List<ImgUploadItemImpl> data) {
                for (ImgUploadItemImpl imgUploadItem : data) {
                    Logger.debug("impl.getUrl() =" + imgUploadItem.getUrl());
                    Logger.debug("impl.getFileId() =" + imgUploadItem.getFileId());
                }
                photoInfos.clear();
                if (data != null && data.size() > 0) {
                    for (ImgUploadItemImpl uploadItem : data) {
                        if (uploadItem != null
                                && !TextUtils.isEmpty(uploadItem.getFileId())
                                && !TextUtils.isEmpty(uploadItem.getUrl())) {
                            photoInfos.add(new PhotoInfo(uploadItem.getFileId(),
                                    uploadItem.getUrl(), uploadItem.getDescribe()));
                        }
                    }
                }
                // The bean receives the same list object, so it sees later rebuilds as long as
                // this bean instance is kept.
                informationBean.setPhotos(photoInfos);
            }
        });
    }

    /**
     * Sets the starting values for a new form: the account phone, the photo hint, bean type 1,
     * empty-transfer value 2 with its label, and the commit button text. fillData later overwrites
     * them for an existing opportunity.
     */
    private void initDefaults() {
        accountData = AccountController.getInstance().getCurrentAccount();
        // An anonymous account has no phone to show, so the read-only phone field stays empty and
        // validateInput refuses to submit.
        if (!accountData.isAnonymous()) {
            phoneEdit.setContentText(accountData.getPhone());
        }
        photoSelectView.setHintText(getString(R.string.xwm_publish_add_photo_desc));

        informationBean.setType(1);
        informationBean.setEmptyTransfer(2);
        emptyTransferView.setContentText(informationBean.getEmptyTransfer(getActivity()));

        // A nonzero id means editing, so the button reads save instead of publish.
        if (opportunityId != 0) {
            commitButton.setText(R.string.xw_save);
        } else {
            commitButton.setText(R.string.xwm_publish);
        }
    }

    /**
     * Copies a loaded opportunity into the bean with parse, then into every view and picker, so
     * later validation reads the same values the user sees.
     */
    private void fillData(DynamicOpportunityData dynamicOpportunityData) {

        informationBean.parse(dynamicOpportunityData);
        // Existing photos become upload items holding only a file id and URL, so the photo view
        // starts with them selected.
        if (dynamicOpportunityData.getPhotos() != null && dynamicOpportunityData.getPhotos().size() > 0) {
            List<ImgUploadItemImpl> itemImpls = new ArrayList<>();
            int size = dynamicOpportunityData.getPhotos().size();
            for (int i = 0; i < size; i++) {
                PhotoInfo photoInfo = dynamicOpportunityData.getPhotos().get(i);
                ImgUploadItemImpl itemImpl = new ImgUploadItemImpl(null);
                itemImpl.setFileId(photoInfo.getFileId());
                itemImpl.setUrl(photoInfo.getUrl());
                itemImpls.add(itemImpl);
            }
            photoSelectView.setSelectedItems(itemImpls);
        }

        shopNameEdit.setContentText(dynamicOpportunityData.getShopName());
        industryView.setContentText(dynamicOpportunityData.getIndustryName());
        // Restores the picker's selection by industry id; validateInput later reads it through
        // getSubCategory.
        industryPicker.setSelectedIndustry(dynamicOpportunityData.getIndustry().getIndustryId());

        // A full address takes priority. Otherwise the city, area and district names are joined
        // with no separator, so names A, B and C give ABC.
        if (!TextUtils.isEmpty(dynamicOpportunityData.getAddress())) {
            addressView.setContentText(dynamicOpportunityData.getAddress());
        } else if (dynamicOpportunityData.getDistrictCollections() != null) {
            DistrictCollections districtCollections = dynamicOpportunityData.getDistrictCollections();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(districtCollections.getCity().getName())
                    .append(districtCollections.getArea().getName())
                    .append(districtCollections.getDistrict().getName());
            addressView.setContentText(stringBuffer.toString());
        }

        // Zero is shown as an empty field rather than 0; rent and contract period below follow the
        // same rule.
        areaEdit.setContentText(dynamicOpportunityData.getArea() == 0 ? "" : dynamicOpportunityData.getArea() + "");

        propertyMatingView.setContentText(dynamicOpportunityData.getFacilitiesText(getActivity(), true));
        // Stored facility codes are mapped back to PropertyMating values, so the picker opens with
        // the same items checked.
        if (informationBean.getFacilities() != null && informationBean.getFacilities().length > 0) {
            int[] facilities = informationBean.getFacilities();
            if (facilities != null && facilities.length > 0) {
                List<PropertyMating> facilitiesList = new ArrayList<PropertyMating>();
                for (int i = 0; i < facilities.length; i++) {
                    facilitiesList.add(PropertyMating.fromValue(facilities[i]));
                }
                facilitiesPicker.setSelectedFacilities(facilitiesList);
            }
        }

        suitIndustryView.setContentText(dynamicOpportunityData.getSuitableIndustryNames());
        suitableIndustryPicker.setSelectedIndustries(dynamicOpportunityData.getSuitableIndustries());

        rentEdit.setContentText(dynamicOpportunityData.getRent().intValue() == 0 ? "" : dynamicOpportunityData.getRent() + "");
        // The selector and its label are both set from the stored unit code.
        RentUnit rentUnit = RentUnit.fromValue(dynamicOpportunityData.getRentUnit());
        rentMeasurePicker.setRentUnit(rentUnit);
        rentUnitView.setText(getResources().getString(rentUnit.getNameRes()));

        contractLimitEdit.setContentText(dynamicOpportunityData.getContractPeriod() == 0 ? "" : dynamicOpportunityData.getContractPeriod() + "");

        transferFeeEdit.setContentText(dynamicOpportunityData.getTransferFee());
        emptyTransferView.setContentText(dynamicOpportunityData.getEmptyTransferText(getActivity()));
        contactEdit.setContentText(dynamicOpportunityData.getContactName());
        phoneEdit.setContentText(dynamicOpportunityData.getContactMobile());

        // In both modes, a non-empty other contact shows the field as read-only and an empty one
        // hides it. Only edit mode writes the contact text itself.
        if (editMode) {
            if (!TextUtils.isEmpty(dynamicOpportunityData.getOtherContact())) {
                otherPhoneEdit.setVisibility(View.VISIBLE);
                otherPhoneEdit.setContentText(dynamicOpportunityData.getOtherContact());
                otherPhoneEdit.getContentEditText().setEditable(false);
                otherPhoneEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
            } else {
                otherPhoneEdit.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(dynamicOpportunityData.getOtherContact())) {
                otherPhoneEdit.setVisibility(View.VISIBLE);
                otherPhoneEdit.getContentEditText().setEditable(false);
                otherPhoneEdit.getContentEditText().setTextColor(Color.parseColor("#b4b4b4"));
            } else {
                otherPhoneEdit.setVisibility(View.GONE);
            }
        }

        descView.setContentText(dynamicOpportunityData.getDescription());// 详细信息默认填充机会点的详细信息
        titleEdit.setContentText(dynamicOpportunityData.getTitle());// 发布标题默认填充机会点的标题
    }

    /**
     * Handles taps on the commit button, the address targets and the three more-info rows. The
     * property and rent rows copy current screen values into the bean first, because the
     * sub-editor works on the bean rather than on the views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit://提交按钮
                // validateInput returns false when every check passes, so submission happens only
                // on false. The bean JSON is logged before sending.
                if (!validateInput(informationBean)) {
                    Logger.error(informationBean.toTransferJson());
                    submit();
                }
                break;

            case R.id.tv_addres://跳转到地址选择
            case R.id.mIv_location://定位图标
                // With a district already chosen, the picker opens at that city, area and
                // district; otherwise only the address text and coordinates are passed. The result
                // returns to onActivityResult under REQUEST_ADDRESS.
                if (informationBean.getDistrictId() != 0) {
                    ActivityLauncher.startLocationPicker(
                            this,
                            informationBean.getCollectionsByDistrictId().getCity(),
                            informationBean.getCollectionsByDistrictId().getArea(),
                            informationBean.getCollectionsByDistrictId().getDistrict(),
                            informationBean.getAddress(),
                            informationBean.getGeoPoint(), editMode,
                            ExtraKeys.REQUEST_ADDRESS);
                } else {
                    ActivityLauncher.startLocationPicker(
                            this, null, null, null, informationBean.getAddress(),
                            informationBean.getGeoPoint(), editMode,
                            ExtraKeys.REQUEST_ADDRESS);
                }
                break;

            case R.id.rlayout_property://更多物业信息
                recordEvent("releaseTransferMoreActions","编辑更多物业信息");
                informationBean.setSuitableIndustryIds(suitableIndustryPicker
                        .getSelectedIndustryIds());
                informationBean.setFacilities(facilitiesPicker.getSelectedFacilities());
                // An empty area is sent as 0. The text holds digits only and is at most six long,
                // so parseInt fits in an int.
                if (!TextUtils.isEmpty(areaEdit.getContent().trim())) {
                    informationBean.setArea(Integer.parseInt(areaEdit.getContent().trim()));
                } else {
                    informationBean.setArea(0);
                }
                OpportunityController.getInstance().gotoEditProperty(this, informationBean, 1);
                break;
            case R.id.rlayout_rent://更多租赁信息
                recordEvent("releaseTransferMoreActions", "编辑更多租赁信息");
                // An empty rent becomes zero, so the editor always receives a BigDecimal. Request
                // code 1 routes the editor's result back to the bean-replacement branch of
                // onActivityResult.
                if (!TextUtils.isEmpty(rentEdit.getContent().trim())) {
                    informationBean.setRentFix(new BigDecimal(rentEdit.getContent().trim()));
                } else {
                    informationBean.setRentFix(new BigDecimal(0));
                }
                informationBean.setRentMeasure(rentMeasurePicker.getRentUnit().getValue());
                if (!TextUtils.isEmpty(contractLimitEdit.getContent())) {
                    informationBean.setContractPeriod(Integer.parseInt(contractLimitEdit.getContent()));
                } else {
                    informationBean.setContractPeriod(0);
                }
                OpportunityController.getInstance().gotoEditRent(this, informationBean, 1);
                break;
            case R.id.mLLTVDesc://详细信息
                ApplyController.getInstance().gotoEditDescription(this, 1, descView.getContent());
                break;
            case R.id.rlayout_transfer:
                recordEvent("releaseTransferMoreActions", "编辑更多转让信息");
                // The transfer editor receives the bean as it stands. This row copies no screen
                // values in first.
                OpportunityController.getInstance().gotoEditTransfer(this, informationBean, 1);
                break;
        }
    }


    /**
     * 转让验证
     */
    private boolean validateInput(InformationBean informationBean) {

        // Checks run in a fixed order. The first failure shows a top toast, in most cases records
        // a failure event, and returns true; values checked before it have already been written
        // into the bean. Returns false when everything passes.
        boolean mBoolean;
        informationBean.setShopName(shopNameEdit.getContent().trim());
        // An industry counts as chosen only when the picker's sub-category id is above 0.
        if (industryPicker != null && industryPicker.getSubCategory().getId() > 0) {
            informationBean.setIndustryId(industryPicker.getSubCategory().getId());
        } else {
            recordEvent("transferFailReason", "请选择行业");
            showTopToast(R.string.xwm_choose_industry_preference_hint);
            return true;
        }

        // The district id comes from the address picker result or from a loaded opportunity. A
        // value of 0 or less means no region has been chosen.
        if (null == informationBean || informationBean.getDistrictId() <= 0) {
            recordEvent("transferFailReason", "请选择区域");
            showTopToast(R.string.xwm_shop_district_hint);
            return true;
        } else {
            informationBean.setAddress(addressView.getContent());
        }

        // An empty or zero area fails. The six-digit numeric limit keeps parseInt from
        // overflowing.
        if (TextUtils.isEmpty(areaEdit.getContent().trim()) || Integer.parseInt(areaEdit.getContent().trim()) == 0) {
            recordEvent("transferFailReason", "请填写面积");
            showTopToast(R.string.xwm_choose_area_empty_hint);
            return true;
        } else {
            informationBean.setArea(Integer.parseInt(areaEdit.getContent()));
        }

        // A list returned from the property editor is pushed into the picker first, so the check
        // below sees the editor's choice rather than an older picker selection.
        if (informationBean.suitableIndustryList != null
                && informationBean.suitableIndustryList.size() > 0) {
            suitableIndustryPicker.setSelectedIndustries(informationBean.suitableIndustryList);
        }
        if (suitableIndustryPicker.getSelectedIndustries() == null
                || suitableIndustryPicker.getSelectedIndustries().size() == 0) {
            recordEvent("transferFailReason", "请选择适合经营");
            showTopToast(R.string.xwm_publish_suitable_industry_illegality_hint);
            return true;
        } else {
            informationBean.setSuitableIndustryIds(suitableIndustryPicker.getSelectedIndustryIds());
        }

        // Rent is optional. When the field is empty, the bean keeps whatever rent it already had.
        if (!TextUtils.isEmpty(rentEdit.getContent())) {
            informationBean.setRentFix(new BigDecimal(rentEdit.getContent()));
        }

        if (rentMeasurePicker.getRentUnit().getValue() < 0) {//租金计量单位不合法
            showTopToast(R.string.xwm_publish_rent_illegality_hint);
            return true;
        } else {
            informationBean.setRentMeasure(rentMeasurePicker.getRentUnit().getValue());
        }

        // 转让费空值验证
        if (TextUtils.isEmpty(transferFeeEdit.getContent().trim())) {
            recordEvent("transferFailReason", "请填写转让费");
            showTopToast("请填写转让费");
            return true;
        } else {
            // The transfer fee is stored as the raw text, without parsing.
            informationBean.setTransferFeeFixed(transferFeeEdit.getContent());
        }

        // 转空
        if (emptyTransferPicker != null && emptyTransferPicker.getSelectedOption() != null) {
            // Without a picker choice, the bean keeps its current value, such as the 2 set by
            // initDefaults for a new form.
            informationBean.setEmptyTransfer(emptyTransferPicker
                    .getSelectedOption().getValue());
        }

        // Contact is checked first, then phone presence, then mobile-number format. The format
        // failure shows a toast without recording an event.
        if (TextUtils.isEmpty(contactEdit.getContent().toString().trim())) {
            recordEvent("transferFailReason", "请填写联系人");
            showTopToast(R.string.xwm_publish_trasfer_contact_empty_hint);
            return true;
        } else if (TextUtils.isEmpty(phoneEdit.getContent().trim())) {
            recordEvent("transferFailReason", "请填写手机号码");
            showTopToast(R.string.xwm_publish_transfer_phone_empty_hint);
            return true;
        } else if (!MoneyFormatter.isMobileNumber(phoneEdit.getContent().trim())) {
            showTopToast(R.string.xwm_publish_transfer_phone_illegality_hint);
            return true;
        }
        // Facilities are overwritten only when the picker has a selection, so an empty picker
        // leaves earlier bean values in place.
        if (facilitiesPicker.getSelectedFacilities() != null && facilitiesPicker.getSelectedFacilities().length > 0) {
            informationBean.setFacilities(facilitiesPicker.getSelectedFacilities());
        }

        // When there are no photos, null is sent rather than an empty list.
        if (photoInfos != null && photoInfos.size() > 0) {//图片
            informationBean.setPhotos(photoInfos);
        } else {
            informationBean.setPhotos(null);
        }

        //合同年限空值验证
        if (!TextUtils.isEmpty(contractLimitEdit.getContent())) {
            // A blank contract period is sent as 0. Input is limited to three digits, so parseInt
            // cannot overflow.
            informationBean.setContractPeriod(Integer.parseInt(contractLimitEdit.getContent().trim()));
        } else {
            informationBean.setContractPeriod(0);
        }
        mBoolean = false;
        return mBoolean;
    }

    /**
     * Sends the validated bean. With an existing id, contact, title and description are added at
     * the top level of the bean JSON for an update. Otherwise those three fields wrap the bean
     * JSON under content for a general service trial. A JSONException is only printed, and the
     * request still goes out.
     */
    private void submit() {
        showLoadingDialog();
        if (opportunityId > 0) {
            JSONObject jsonObject = informationBean.toTransferJson();
            try {
                // An empty contact is left out, while title and description are always written,
                // possibly as empty strings.
                if (!TextUtils.isEmpty(contactEdit.getContent().trim())) {
                    jsonObject.putOpt("contact", contactEdit.getContent().trim());
                }
                jsonObject.putOpt("title", titleEdit.getContent().trim());
                jsonObject.putOpt("description", descView.getContent().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success reply reaches the Opportunity_Update branch, which may start a service
            // trial.
            OpportunityController.getInstance().updateOpportunity(opportunityId, jsonObject);
        } else {
            JSONObject serviceJsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(contactEdit.getContent().trim())) {
                    serviceJsonObj.putOpt("contact", contactEdit.getContent().trim());
                }
                serviceJsonObj.putOpt("title", titleEdit.getContent().trim());
                serviceJsonObj.putOpt("description", descView.getContent().trim());
                serviceJsonObj.putOpt("content", informationBean.toTransferJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply reaches the Service_GeneralTry branch, which records the success event and
            // finishes.
            ServiceController.getInstance().applyGeneralTry(PluginType.TransferShop, serviceJsonObj);
        }
    }


    /**
     * Handles three kinds of result, each only on RESULT_OK (-1): the address picker, the
     * property, rent and transfer editors that share request code 1, and the description editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ExtraKeys.REQUEST_ADDRESS == requestCode && -1 == resultCode) {
            if (data != null) {
                String city = data.getStringExtra(ExtraKeys.CITY_NAME);
                String area = data.getStringExtra(ExtraKeys.AREA_NAME);
                String address = data.getStringExtra(ExtraKeys.ADDRESS);
                String district = data.getStringExtra("district");
                int districtId = data.getIntExtra("district_id", 0);

                double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0.0);
                double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0.0);
                Logger.debug("cityName:" + city + " areaName:" + area + " address:"
                        + address + " latitude:" + latitude + " longitude:"
                        + longitude);
                // The visible text joins city, area, district and street with no separator. The
                // bean stores only the street address, the coordinates and the district id.
                addressView.setContentText(city + area + district + address);
                informationBean.setAddress(address);
                informationBean.setLatitude(latitude);
                informationBean.setLongitude(longitude);
                informationBean.setDistrictId(districtId);
            }
        } else if (1 == requestCode && -1 == resultCode) {
            // The editor returns a whole bean, which replaces the current one, and the form is
            // then redrawn from it. The photoInfos field is not reassigned here.
            informationBean = (InformationBean) data.getSerializableExtra("BEAN");
            fillFromBean(informationBean);
        } else if (ExtraKeys.REQUEST_DESCRIPTION == requestCode && -1 == resultCode && null != data) {
            String desc = data.getStringExtra("desc");
            descView.setContentText(desc);
        }
    }

    /**
     * Redraws the form from a bean returned by a sub-editor. The local photoInfos shadows the
     * field, so the upload callback's list stays as it was, and photos are rebuilt as items
     * holding a file id and URL.
     */
    private void fillFromBean(InformationBean informationBean) {
        List<PhotoInfo> photoInfos = informationBean.getPhotos();
        if (photoInfos != null) {
            List<ImgUploadItemImpl> itemImpls = new ArrayList<>();
            int size = photoInfos.size();
            for (int i = 0; i < size; i++) {
                PhotoInfo photoInfo = photoInfos.get(i);
                ImgUploadItemImpl itemImpl = new ImgUploadItemImpl(null);
                itemImpl.setFileId(photoInfo.getFileId());
                itemImpl.setUrl(photoInfo.getUrl());
                itemImpls.add(itemImpl);
            }
            photoSelectView.setSelectedItems(itemImpls);
        }

        // The industry text comes from the bean's own id lookup, and the address from its stored
        // address.
        industryView.setContentText(informationBean.getBizCategoryForId());
        addressView.setContentText(informationBean.getAddress());

        areaEdit.setContentText(informationBean.getArea() == 0 ? "" : informationBean.getArea() + "");

        propertyMatingView.setContentText(informationBean.getFacilitiesPropertyMatingText(getActivity(), true));

        suitIndustryView.setContentText(informationBean.getSuitNameString());
        if (informationBean.getFacilities() != null && informationBean.getFacilities().length > 0) {
            int[] facilities = informationBean.getFacilities();
            if (facilities != null && facilities.length > 0) {
                List<PropertyMating> facilitiesList = new ArrayList<PropertyMating>();
                for (int i = 0; i < facilities.length; i++) {
                    facilitiesList.add(PropertyMating.fromValue(facilities[i]));
                }
                facilitiesPicker.setSelectedFacilities(facilitiesList);
            }
        }

        if (informationBean.suitableIndustryList != null && informationBean.suitableIndustryList.size() > 0) {
            suitableIndustryPicker.setSelectedIndustries(informationBean.suitableIndustryList);
        }

        // Rent is blank when zero, and the unit label is taken from the bean's rent measure.
        rentEdit.setContentText(
                informationBean.getRentFix().intValue() == 0 ? "" : informationBean.getRentFix() + "");
        RentUnit rentUnit = RentUnit.fromValue(
                informationBean.getRentMeasure());
        rentUnitView.setText(getResources().getString(rentUnit.getNameRes()));
        contractLimitEdit.setContentText(informationBean.getContractPeriod() + "");

        transferFeeEdit
                .setContentText(informationBean.getTransferFeeMillionFixed());
        emptyTransferView.setContentText(informationBean.getEmptyTransfer(getActivity()));
    }

    /**
     * 功能描述：记录统计
     */
    private void recordEvent(String eventId, String lable) {
        // Every failure, exit and success event of this form is sent through here, with the
        // activity as context.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventId, lable);
    }
}
