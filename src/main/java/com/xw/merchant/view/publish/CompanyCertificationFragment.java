/*
 * Lets the user edit a company's certification details and sends them back to the screen that
 * opened it. onCreate takes a CompanyCertData from the activity's param bundle under "key_data",
 * or makes an empty one. onCreateContentView then injects the views, shows that object's text and
 * photos, and wires the city and location clicks. The city picker and location picker report back
 * through onActivityResult, which writes straight into companyInfo. On confirm, the field texts
 * and the first photo of each gallery are copied into the same object. It is returned with
 * RESULT_COMPANY_CERTIFICATION, and the activity finishes.
 */
package com.xw.merchant.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.photochooser.versionthree.PhotoGallerySingle;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.data.CompanyCertData;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 公司认证-编辑Fragment
 * 
 */
public class CompanyCertificationFragment extends BaseViewFragment implements
        View.OnClickListener {

    /**
     * The annotated fields are bound by ViewUtils.inject in initViews, so they stay null until
     * onCreateContentView has run.
     */
    @ViewInject(R.id.mLLETShopName)
    private LeftLabelEditText shopNameField;

    @ViewInject(R.id.mLLTVCity)
    private LeftLabelTextView cityField;

    @ViewInject(R.id.tv_addres)
    private LeftLabelEditText addressField;

    /**
     * Tapping this opens the location picker; its result sets the coordinates and may replace the
     * address text.
     */
    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;

    @ViewInject(R.id.mLLETPhone)
    private LeftLabelEditText phoneField;

    @ViewInject(R.id.mLLETLink)
    private LeftLabelEditText linkField;

    /**
     * Each gallery is read back by its first item only, so at most one photo per certificate is
     * returned.
     */
    @ViewInject(R.id.xwc_photo_license)
    private PhotoGallerySingle licensePhotoGallery;// 营业执照

    @ViewInject(R.id.xwc_photo_permit)
    private PhotoGallerySingle permitPhotoGallery;// 开户许可证

    @ViewInject(R.id.xwc_photo_tax)
    private PhotoGallerySingle taxPhotoGallery;// 税务登记证

    @ViewInject(R.id.xwc_photo_organizational)
    private PhotoGallerySingle organizationalPhotoGallery;// 组织结构代码证

    private TitleBar2 titleBar;

    /**
     * Never null once onCreate returns. It is edited in place and returned whole, so fields this
     * screen does not show keep their incoming values.
     */
    private CompanyCertData companyInfo;
    /**
     * Starts at (0, 0) and is replaced when the location picker returns coordinates.
     */
    private GeoPoint location = new GeoPoint(0d, 0d);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // Same key the confirm handler uses for the result extra, so the caller reads the
            // edited object back under "key_data".
            companyInfo = (CompanyCertData) bundle.getSerializable("key_data");
        }

        if (companyInfo == null) {
            // The empty fallback lets fillData and the confirm handler use companyInfo without
            // null checks.
            companyInfo = new CompanyCertData();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_company_certification, null);
        // Injection must come first, because fillData and bindListeners dereference the injected
        // fields.
        initViews(v);
        fillData();
        bindListeners();

        return v;
    }

    private void initViews(View v) {
        ViewUtils.inject(this, v);
        styleEditText(shopNameField);
        // Each setFilters call replaces the EditText's filter array. The limits are 50 characters
        // for the name and the address, 13 for the phone and 100 for the link.
        shopNameField.getContentEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(50)
        });
        styleTextView(cityField);
        styleEditText(addressField);
        addressField.getContentEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(50)
        });
        styleEditText(phoneField);
        // A number input type keeps the phone field to a digit keyboard, and the 13-character
        // filter below caps its length.
        phoneField.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneField.getContentEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(13)
        });
        styleEditText(linkField);
        linkField.getContentEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(100)
        });
        stylePhotoGallery(licensePhotoGallery);
        stylePhotoGallery(permitPhotoGallery);
        stylePhotoGallery(taxPhotoGallery);
        stylePhotoGallery(organizationalPhotoGallery);
    }

    private void fillData() {
        shopNameField.setContentText(companyInfo.companyName);
        // A cityId of 0 means no city chosen, and the label stays blank. Any other id is resolved
        // through the district manager to show its city name.
        if (companyInfo.cityId != 0) {
            DistrictCollections districtCollections = ComponentFactory.getInstance().getDistrictManager()
                    .getDistrictCollections(companyInfo.cityId);
            cityField.setContentText(districtCollections.getCity().getName());
        }
        addressField.setContentText(companyInfo.address);
        phoneField.setContentText(companyInfo.phone);
        linkField.setContentText(companyInfo.link);
        // 获取认证信息
        licensePhotoGallery.addUploadedItems(companyInfo.getLicensePhotos());
        permitPhotoGallery.addUploadedItems(companyInfo.getPermitPhotos());
        taxPhotoGallery.addUploadedItems(companyInfo.getTaxPhotos());
        organizationalPhotoGallery.addUploadedItems(companyInfo.getOrganizationalPhotos());
    }

    private void bindListeners() {
        cityField.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
    }

    /**
     * Common styling for the editable rows: gray label, unit and divider colours, single-line
     * input and a visible separator line.
     */
    private void styleEditText(LeftLabelEditText field) {
        field.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        field.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        field.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        field.getContentEditText().setSingleLine();
        field.setSeparateLineVisibility(true);
    }

    /**
     * Shows a right arrow and hides the triangle, so the city row looks like a link to another
     * screen.
     */
    private void styleTextView(LeftLabelTextView field) {
        field.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        field.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        field.setSeparateLineVisibility(true);
        field.setTriangleVisibility(false);
        field.setGotoArrowVisivility(true);
        field.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    /**
     * Each gallery gets 70 by 70 items and its own confirm title bar with a centre item.
     */
    private void stylePhotoGallery(PhotoGallerySingle gallery) {
        gallery.setItemSize(70, 70);

        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar2.titleItem = ComponentFactory.getInstance().getTitleBarFactory().createCenterItem();
        gallery.setTitleBarInfo(titleBar2);

        gallery.setPrivate(true);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_publish_company_authentication);

        // title bar's confirm button
        titleBar.rightButton = new TitleBarButton(
                TitleBarButton.CONFIRM);
        titleBar.rightButton.textColorRes = R.color.xw_color_red;
        titleBar.rightButton.text = getString(R.string.xwm_confirm);
        // title bar's cancel button
        titleBar.leftButton = new TitleBarButton(
                TitleBarButton.ID_BACK);
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        // Has an effect only if the activity title bar already exists; otherwise setConfirmEnabled
        // does nothing.
        setConfirmEnabled(true);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonBehavior) {
        if (buttonBehavior == TitleBarButton.CONFIRM) {
            Logger.error("确定");

            Intent intent = new Intent();
            // Text fields are always overwritten, so a cleared field comes back as an empty value
            // rather than the old one.
            companyInfo.companyName = shopNameField.getContent();
            companyInfo.phone = phoneField.getContent();
            companyInfo.link = linkField.getContent();
            companyInfo.address = addressField.getContent();
            // 营业执照
            if (licensePhotoGallery.getItems().size() > 0) {
                // Takes the file id and URL of the first item and builds a PhotoInfo with an empty
                // third argument.
                ImgUploadItemImpl file = (ImgUploadItemImpl) licensePhotoGallery.getItems().get(0);
                companyInfo.licensePhoto = new PhotoInfo(file.getFileId(), file.getUrl(), "");
            }
            // 开户许可证
            if (permitPhotoGallery.getItems().size() > 0) {
                ImgUploadItemImpl file = (ImgUploadItemImpl) permitPhotoGallery.getItems().get(0);
                companyInfo.permitPhoto = new PhotoInfo(file.getFileId(), file.getUrl(), "");
            }
            // 税务登记证
            if (taxPhotoGallery.getItems().size() > 0) {
                ImgUploadItemImpl file = (ImgUploadItemImpl) taxPhotoGallery.getItems().get(0);
                companyInfo.taxPhoto = new PhotoInfo(file.getFileId(), file.getUrl(), "");
            }
            // 组织结构代码证
            if (organizationalPhotoGallery.getItems().size() > 0) {
                ImgUploadItemImpl file = (ImgUploadItemImpl) organizationalPhotoGallery.getItems().get(0);
                companyInfo.organizationalPhoto = new PhotoInfo(file.getFileId(), file.getUrl(), "");
            }
            intent.putExtra("key_data", companyInfo);
            // The result code is RESULT_COMPANY_CERTIFICATION, not RESULT_OK, so the caller must
            // test for that code.
            getActivity().setResult(RequestCode.RESULT_COMPANY_CERTIFICATION, intent);
            // Hides the keyboard tied to the address field before the activity closes.
            KeyboardUtils.hideSoftInput(getActivity(), addressField);
            finishActivity();
            return true;
        }
        // Other buttons, such as back, set no result here and are left to the base class.
        return super.onTitleBarNavigationButtonClick(v, buttonBehavior);
    }

    private void setConfirmEnabled(boolean enabled) {
        // The activity title bar may be absent, and then the call does nothing.
        TitleBar tb = getActivityTitleBar();
        if (tb != null) {
            tb.getRightButton().setEnabled(enabled);
        }
    }

    @Override
    public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object obj) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
            ResponseData responseData, Bundle bundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType,
            ErrorInfo error, Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two fields registered in bindListeners.
        if (v == locationIcon) {
            ActivityLauncher.startLocationPicker(this, ExtraKeys.REQUEST_CODE_LOCATION);
        } else if (v == cityField) {
            // The city id and name return in onActivityResult under REQUEST_SELECT_CITY.
            ShopController.getInstance().selectCity(this, RequestCode.REQUEST_SELECT_CITY);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (ExtraKeys.REQUEST_CODE_LOCATION == requestCode) {
            // Needs both RESULT_OK and a data intent. Missing coordinates default to 0.
            if (Activity.RESULT_OK == resultCode && null != intent) {
                String addressString = intent.getStringExtra(ExtraKeys.ADDRESS);
                double longitude = intent.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
                double latitude = intent.getDoubleExtra(ExtraKeys.LATITUDE, 0);
                companyInfo.longitude = longitude;
                companyInfo.latitude = latitude;
                // GeoPoint is built with longitude first, the same order as the initial (0, 0)
                // value.
                location = new GeoPoint(longitude, latitude);
                // The address text is replaced only when the picker gives a non-empty address, so
                // coordinates can change while the typed address stays.
                if (!TextUtils.isEmpty(addressString)) {
                    addressField.setContentText(addressString);
                }
            }
        } else if (RequestCode.REQUEST_SELECT_CITY == requestCode)
        {
            // Only RESULT_SELECT_CITY is accepted. A missing "city_id" reads as 0.
            if (RequestCode.RESULT_SELECT_CITY == resultCode) {
                int districtId = intent.getIntExtra("city_id", 0);
                // Choosing the same city again changes nothing. For example, cityId 5 and a
                // returned 5 leave the label untouched.
                if(districtId != companyInfo.cityId){
                	companyInfo.cityId = districtId; 
                	String districtName = intent.getStringExtra("city_name"); 
                	cityField.setContentText(districtName);
                }
            }
        }

        // The superclass sees every result after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
