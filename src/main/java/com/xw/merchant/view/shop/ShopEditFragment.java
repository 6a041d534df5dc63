/*
 * Lets a merchant fill in and submit shop details, either to create a new shop or to edit an
 * existing one. After the view is built it asks ShopController for the shop, and the reply decides
 * the mode: a detail with a positive id fills the form and sets edit mode, anything else sets
 * create mode. Picker dialogs and launched screens write their choices into shared fields such as
 * selectedCategory, selectedDistrict, cityId, location, businessHours and selectedServices. Submit
 * checks those fields and sends either a create or an update request. Replies arrive through
 * updateViewWithSuccessData or updateViewWithFailData, which chain the photo upload and close the
 * screen or open the guide service.
 */
package com.xw.merchant.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.ShopFeature;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.AreaDistrictPicker;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.dialog.IndustryPickerDialog;
import com.xw.common.widget.dialog.ServicePickerDialog;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.PhotoSelectView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.BusinessHours;
import com.xw.merchant.viewdata.shop.ShopDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商店信息界面
 */
public class ShopEditFragment extends BaseViewFragment implements View.OnClickListener {


    /**
     * 店铺图片
     */
    @ViewInject(R.id.xwm_psv)
    private PhotoSelectView photoSelectView;

    /**
     * 店铺名称输入框
     */
    @ViewInject(R.id.et_shop_name)
    private LeftLabelEditText shopNameEdit;
    /**
     * 行业选择
     */
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryView;
    //行业选择对话框
    private IndustryPickerDialog industryDialog;
    //行业选择
    private BizCategory selectedCategory;
    /**
     * 城市选择
     */
    @ViewInject(R.id.tv_city)
    private LeftLabelTextView cityView;
    /**
     * 区域选择
     */
    @ViewInject(R.id.tv_district)
    private LeftLabelTextView districtView;
    //区域选择对话框
    private DistrictPickerDialog districtDialog;
    //区域选择
    private District selectedDistrict;
    //详细地址
    @ViewInject(R.id.tv_addres)
    private LeftLabelEditText addressEdit;
    //城市名称
    private String cityName;
    //区域名称
    private String areaName;
    //地址定位图标
    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;
    //手机号码
    @ViewInject(R.id.ed_phone)
    private LeftLabelEditText phoneEdit;
    //店铺特色
    @ViewInject(R.id.ed_features)
    private LeftLabelEditText featuresEdit;
    //人均消费
    @ViewInject(R.id.ed_avg)
    private LeftLabelEditText averageEdit;
    /**
     * 营业时间
     */
    @ViewInject(R.id.tv_business_hours)
    private LeftLabelTextView businessHoursView;
    //店铺服务选择
    @ViewInject(R.id.tv_shop_service)
    private LeftLabelTextView serviceView;
    //店铺服务选择对话框
    private ServicePickerDialog serviceDialog;
    //店铺描述
    @ViewInject(R.id.tv_shop_describe)
    private LeftLabelTextView describeView;

    //是否修改了图片
    private boolean photosChanged;
    //店铺照片
    private List<PhotoInfo> photoInfos = new ArrayList<>();
    //提交
    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;
    //店铺id（编辑的店铺）
    private int shopId;
    //城市id
    private int cityId;
    //位置坐标
    private GeoPoint location = new GeoPoint();
    //店铺服务
    private List<ShopFeature> selectedServices = new ArrayList<>();
    //店铺营业时间
    private BusinessHours businessHours = new BusinessHours();
    //是新建店铺还是编辑店铺
    private boolean isNewShop;
    //店铺（编辑，新建都包括）
    private ShopDetail shopDetail;

    /**
     * 注册ControllerAction
     */
    @Override
    protected void onRegisterControllerActions() {
        // Only these four shop actions reach the two update callbacks below: loading, updating,
        // creating and saving the photo list.
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetShop,
                ActionCode.Shop_Update, ActionCode.ShopPhotos_Update, ActionCode.Shop_Create);
    }

    /**
     * 远程服务代理方法
     * 根据请求的ActionType更新显示对应的成功数据
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle inState) {
        // A Shop_GetShop reply is handled only when its "tag" matches the one passed to getShop in
        // onViewCreatedComplete, so loads started by other screens are ignored here.
        if (ActionCode.Shop_GetShop.equals(actionType)) {
            String tag = inState.getString("tag");
            if (!"ShopEditFragment".equals(tag)) {
                return;
            }
            super.showNormalView();
            hideLoadingDialog();
            shopDetail = (ShopDetail) responseData;
            // The id decides the mode for the rest of the screen's life: a positive id means edit
            // (the form is filled and shopId kept), while a null detail or an id of 0 or below
            // means create.
            if (shopDetail != null && shopDetail.getId() > 0) {
                isNewShop = false;
                shopId = shopDetail.getId();
                fillShopInfo(shopDetail);
            } else {
                isNewShop = true;
            }
        } else if (ActionCode.Shop_Update.equals(actionType)) {//返回的数据判断
            super.showNormalView();
            showToast(R.string.xwm_update_shop_succeed);
            // In guide mode a successful update opens the guide service with request code
            // REQUEST_GUIDE, and onActivityResult closes the screen when that returns
            // RESULT_GUIDE_DONE; in any other mode the screen closes at once with RESULT_SAVED.
            if (BundleKeys.MODE_GUIDE.equals(ServiceController.getInstance().getMode())) {
                ServiceController.getInstance().openService(this, BundleKeys.GUIDE_SERVICE, 10, 0L,
                        RequestCode.REQUEST_GUIDE);
            } else {
                getActivity().setResult(RequestCode.RESULT_SAVED);
                getActivity().finish();
            }
        } else if (ActionCode.Shop_Create.equals(actionType)) {
            showNormalView();
            // The id of the new shop comes from the create reply and replaces shopId, so
            // uploadPhotos can send the photo list for this shop.
            shopId = ((TryServiceResult) responseData).getShopId();
            showToast(R.string.xwm_update_shop_succeed);
            // When the merchant changed photos, closing waits for the ShopPhotos_Update reply,
            // which finishes the screen because isNewShop is true. Without photo changes the
            // screen closes now, or first opens the guide service in guide mode.
            if (photosChanged) {
                uploadPhotos();
            } else {
                if (BundleKeys.MODE_GUIDE.equals(ServiceController.getInstance().getMode())) {
                    ServiceController.getInstance().openService(this, BundleKeys.GUIDE_SERVICE, 10, 0L,
                            RequestCode.REQUEST_GUIDE);
                } else {
                    getActivity().setResult(RequestCode.RESULT_SAVED);
                    getActivity().finish();
                }
            }
        } else if (ActionCode.ShopPhotos_Update.equals(actionType)) {
            // 新建的店铺在照片保存后关闭页面（编辑时由 Shop_Update 关闭）
            if (isNewShop) {
                // Only the create flow closes on this reply. In edit mode the update and photo
                // requests run side by side, and the Shop_Update reply closes the screen.
                getActivity().setResult(RequestCode.RESULT_SAVED);
                getActivity().finish();
            }
        }
    }

    /**
     * 远程服务代理方法
     * 根据请求的ActionType更新显示对应的失败数据
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle inState) {
        // Each failure removes the loading state and shows the server message, and the screen
        // stays open so the merchant can retry. A load failure is filtered by the same tag check
        // as a load success.
        if (ActionCode.Shop_GetShop.equals(actionType)) {
            String tag = inState.getString("tag");
            if (!"ShopEditFragment".equals(tag)) {
                return;
            }
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Shop_Update.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.ShopPhotos_Update.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        } else if (ActionCode.Shop_Create.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // shopId is saved so that a recreated fragment reloads the same shop; onCreate reads it
        // back.
        outState.putInt("shop_id", shopId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_title_shop_info);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // The id of the shop to edit comes from the PARAM_BUNDLE extra of the launching
                // intent. If the key is absent, getInt returns 0, which leads to create mode once
                // the load reply arrives.
                shopId = bundle.getInt("shop_id");
            }
        }
        // A saved state is read after the intent, so its shopId wins. This keeps an id assigned by
        // a create reply across recreation.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getInt("shop_id");
        }
    }


    /**
     * 初始化title
     */
    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    /**
     * 处理ContentView创建完毕后的相关显示
     */
    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object extraObj) {
        // The normal view and a blocking loading dialog are shown while the shop loads; the
        // Shop_GetShop success callback hides the dialog.
        super.showNormalView();
        super.showLoadingDialog();
        // The "tag" argument is the value the callbacks compare before they handle a Shop_GetShop
        // reply.
        ShopController.getInstance().getShop(shopId, "ShopEditFragment");

    }

    /**
     * 创建view
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_service_edit_shop, null);
        // The order matters: initViews injects the annotated fields, and bindListeners and
        // setupViewState use those fields.
        initViews(view);
        bindListeners();
        setupViewState();
        return view;
    }

    /**
     * 初始化
     */
    private void initViews(View view) {
        // xUtils fills every @ViewInject field from the inflated view. Each field used below is
        // null until this call.
        ViewUtils.inject(this, view);
        //店铺名称
        shopNameEdit.getContentEditText().setSingleLine();
        // Name, address and features are capped at 20 characters, and phone at 13. Submit checks
        // the name again for a trimmed length of 1 to 20.
        shopNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //详细地址
        addressEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //特色
        featuresEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //手机号
        phoneEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        //人均消费
        averageEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Average consumption is limited to 9 characters in total and also passes
        // DecimalInputFilter with arguments 6 and 2. Submit parses the text into a BigDecimal.
        averageEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9), new DecimalInputFilter(6, 2)});
    }

    /**
     * 绑定相关监听器
     */
    private void bindListeners() {
        industryView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        businessHoursView.setOnClickListener(this);

        // The same watcher listens to the name and address fields.
        shopNameEdit.addTextWatcher(textWatcher);
        addressEdit.addTextWatcher(textWatcher);
        describeView.setOnClickListener(this);
        // The photo view reports the whole current selection after an upload, not only the newly
        // added items. For this reason the list is rebuilt from scratch each time.
        photoSelectView.setPhotoUploadCallback(new BasePhotoSelectView.PhotoUploadCallback() {
            @Override
            public void onPhotosUploaded(List<ImgUploadItemImpl> selectedList) {
                for (ImgUploadItemImpl impl : selectedList) {
                    Logger.debug("impl.getUrl() =" + impl.getUrl());
                    Logger.debug("impl.getFileId() =" + impl.getFileId());
                }
                // Marks the photos as edited, even when the list is now empty. uploadPhotos sends
                // nothing unless this flag is set.
                photosChanged = true;
                photoInfos.clear();
                if (selectedList != null && selectedList.size() > 0) {
                    for (ImgUploadItemImpl impl : selectedList) {
                        // Items without a file id or a URL are skipped. For example, of three
                        // reported items where one has an empty file id, only two PhotoInfo
                        // entries are kept and later sent.
                        if (impl != null && !TextUtils.isEmpty(impl.getFileId()) && !TextUtils.isEmpty(impl.getUrl())) {
                            photoInfos.add(new PhotoInfo(impl.getFileId(), impl.getUrl(), impl.getDescribe()));
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据某些条件（数据，版本等）切换View的显示，设置显示相关数据
     */
    private void setupViewState() {
        // Every field that opens a picker or another screen gets the same right-arrow icon.
        industryView.setGotoArrowVisivility(true);
        industryView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        cityView.setGotoArrowVisivility(true);
        cityView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        districtView.setGotoArrowVisivility(true);
        districtView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

        serviceView.setGotoArrowVisivility(true);
        serviceView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        addressEdit.setSeparateLineVisibility(false);

        describeView.setGotoArrowVisivility(true);
        describeView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        describeView.getContentTextView().setSingleLine();
        describeView.getContentTextView().setEllipsize(TextUtils.TruncateAt.END);

        businessHoursView.setGotoArrowVisivility(true);
        businessHoursView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

        //根据所设置的值显示不同的提交按钮显示
        if (BundleKeys.MODE_EDIT.equals(ServiceController.getInstance().getMode())) {
            // The submit label depends on the ServiceController mode: save for edit and guide, the
            // try label for try mode. In any other mode the layout's own text stays.
            submitButton.setText(R.string.xw_save);
        } else if (BundleKeys.MODE_TRY.equals(ServiceController.getInstance().getMode())) {
            submitButton.setText(R.string.xwm_service_try);
        } else if (BundleKeys.MODE_GUIDE.equals(ServiceController.getInstance().getMode())) {
            // After the label, the title bar config key is set from the factory. The submit button
            // is enabled, and the city defaults to the account's city, which fillShopInfo later
            // replaces with the shop's city when editing.
            submitButton.setText(R.string.xw_save);
        }


        //设置标题栏配置KEY
        ComponentFactory.getInstance().getTitleBarFactory().getConfig(getActivity()).key = ComponentFactory.getInstance().getTitleBarFactory().getKey();

        //提交可以使用
        submitButton.setEnabled(true);

        //获取账户所在城市
        cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        //初始化城市
        DistrictCollections city = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId);
        //设置城市显示
        cityView.setContentText(city.getCity().getName());

    }

    /**
     * 填充店铺信息
     *
     * @param shopDetail 店铺信息
     */
    private void fillShopInfo(ShopDetail shopDetail) {
        // Copies the loaded shop into the form and into the selection fields that submit reads, so
        // an untouched form resubmits the same values.
        shopNameEdit.setContentText(shopDetail.getName());
        addressEdit.setContentText(shopDetail.getAddress());

        // Pre-selecting district, city and category lets submit pass its required-field checks
        // without reopening the pickers.
        selectedDistrict = shopDetail.getDistrict();

        cityId = shopDetail.getDistrictCollections().getCity().getId();
        cityView.setContentText(shopDetail.getDistrictCollections().getCity().getName());

        districtView.setContentText(shopDetail.getDistrictName());
        industryView.setContentText(shopDetail.getCategoryName());

        selectedCategory = shopDetail.getCategory();
        // GeoPoint takes longitude first and latitude second, the same order used in
        // onActivityResult.
        location = new GeoPoint(shopDetail.getLongitude(), shopDetail.getLatitude());

        phoneEdit.setContentText(shopDetail.getPhone());
        featuresEdit.setContentText(shopDetail.getFeatures());
        // Hours and weekdays are stored in BusinessHours as strings. Submit converts them back
        // with Integer.valueOf, and the hours screen receives this object.
        businessHours.setStartTime("" + shopDetail.getStartTime());//开始时间
        businessHours.setEndTime("" + shopDetail.getEndTime());//结束时间
        businessHours.setStartWeek("" + shopDetail.getStartWeek());//开始星期
        businessHours.setEndWeek("" + shopDetail.getEndWeek());//结束星期
        // The hours row shows text only when BusinessHours reports a complete set. Otherwise the
        // row is blank.
        businessHoursView.setContentText(businessHours.isComplete() ? businessHours.getDisplayText() : "");
        // BigDecimal.equals also compares scale, so only a zero with scale 0 blanks the field. A
        // value such as 0.00 is shown as "0.00".
        averageEdit.setContentText(shopDetail.getAverageConsume().equals(BigDecimal.ZERO) ? "" : "" + shopDetail.getAverageConsume());
        // Rebuilds the service selection from the four flags. The order is reservation, card,
        // parking, wifi, and the service dialog is later given this same list.
        selectedServices.clear();//清除店铺服务
        //预约
        if (shopDetail.hasReservation()) {
            selectedServices.add(ShopFeature.reservation);
        }
        //刷卡
        if (shopDetail.hasCard()) {
            selectedServices.add(ShopFeature.card);
        }
        //停车
        if (shopDetail.hasParking()) {
            selectedServices.add(ShopFeature.parking);
        }
        //wifi
        if (shopDetail.hasWifi()) {
            selectedServices.add(ShopFeature.wifi);
        }
        // Titles are joined with two spaces and the ends trimmed. For example, reservation and
        // wifi give "<reservation>  <wifi>" with no trailing spaces, and no services give "".
        StringBuilder sb = new StringBuilder();
        String text = "";
        if (selectedServices != null && !selectedServices.isEmpty()) {
            int size = selectedServices.size();
            for (int i = 0; i < size; i++) {
                sb.append(getString(selectedServices.get(i).getTitleRes()) + "  ");
            }
        }
        text = sb.toString().trim();

        serviceView.setContentText(text);
        describeView.setContentText(shopDetail.getDescribe());

        photoInfos.clear();
        // From here photoInfos holds the shop's own photo list. uploadPhotos later sends that
        // list's file ids only if the picker callback has set photosChanged.
        photoInfos = shopDetail.getPhotos();
        List<ImgUploadItemImpl> _list = new ArrayList<>();
        int len = photoInfos.size();
        for (int i = 0; i < len; i++) {
            PhotoInfo photoInfo = photoInfos.get(i);
            // Each saved photo becomes an upload item carrying only its file id and URL, so the
            // photo view shows the existing images as already uploaded.
            ImgUploadItemImpl uploadItemImpl = new ImgUploadItemImpl(null);
            uploadItemImpl.setFileId(photoInfo.getFileId());
            uploadItemImpl.setUrl(photoInfo.getUrl());
            _list.add(uploadItemImpl);
            photoSelectView.setSelectedItems(_list);
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The rows are told apart by view id. Pickers store their result in fields, and launched
        // screens report back through onActivityResult under the request code given here.
        switch (view.getId()) {
            case R.id.tv_city://城市更换
                // The city screen replies with RESULT_CITY and "city_id"/"city_name" extras, which
                // onActivityResult handles.
                ShopController.getInstance().selectCity(this, RequestCode.REQUEST_CITY);

                break;
            case R.id.tv_industry://行业选择
                // The industry dialog is built once and reused, so it keeps its listener between
                // openings.
                if (industryDialog == null) {
                    industryDialog = ComponentFactory.getInstance().getDialogFactory().createIndustryPickerDialog(getActivity());
                    industryDialog.setOnSelectListener(industryListener);
                }
                industryDialog.show();

                break;
            case R.id.mIv_location://选择地址
                // The location picker opens only once a shop detail is loaded. It is seeded with
                // the loaded shop's city, area, district and address, not with the values
                // currently in the form.
                if (shopDetail != null) {
                    DistrictCollections collections = shopDetail.getDistrictCollections();
                    ActivityLauncher.startLocationPicker(this, collections.getCity().getName(), collections.getArea().getName(), collections.getDistrict().getName(), shopDetail.getAddress(), ExtraKeys.REQUEST_LOCATION);
                }
                break;
            case R.id.mtv_submit://提交信息
                //开始验证
                if (!MoneyFormatter.isLengthInRange(shopNameEdit.getContent().trim(), 1, 20)) {
                    // Checks run in screen order and stop at the first failure with one toast.
                    // Only name, industry, city, district and address are required; phone,
                    // features, average, hours, services and description may be empty.
                    showToast("请填写店名");
                    return;
                }
                if (selectedCategory == null) {
                    showToast("请选择行业");
                    return;
                }
                if (cityId == 0) {
                    showToast("请选择城市");
                    return;
                }
                if (selectedDistrict == null) {
                    showToast("请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(addressEdit.getContent())) {
                    showToast("请填写地址");
                    return;
                }
                //显示loading dialog
                super.showLoadingDialog();
                // The service list is turned into four flags, because both the create parameters
                // and the update call take booleans. Entries other than these four features are
                // ignored.
                boolean wifi = false;
                boolean parking = false;
                boolean card = false;
                boolean reservation = false;
                int size = selectedServices.size();
                //设置服务类型已经对应的选中值
                for (int i = 0; i < size; i++) {
                    ShopFeature shopFeature = selectedServices.get(i);
                    if (ShopFeature.reservation.equals(shopFeature)) {//预约
                        reservation = true;
                    } else if (ShopFeature.wifi.equals(shopFeature)) {//wifi
                        wifi = true;
                    } else if (ShopFeature.parking.equals(shopFeature)) {//停车
                        parking = true;
                    } else if (ShopFeature.card.equals(shopFeature)) {//刷卡
                        card = true;
                    }
                }

                if (selectedCategory != null && selectedDistrict != null) {
                    BigDecimal averageConsume;

                    // An empty average field becomes 0. Non-empty text is trimmed and parsed as a
                    // BigDecimal.
                    if (!TextUtils.isEmpty(averageEdit.getContent().toString())) {
                        averageConsume = new BigDecimal(averageEdit.getContent().toString().trim());
                    } else {
                        averageConsume = new BigDecimal(0);
                    }
                    // The mode comes from the load reply. Create sends a ShopDetail as parameters
                    // and takes the new id from the reply; update sends every field with the
                    // existing shopId.
                    if (isNewShop) {//新建店铺
                        ShopDetail _shopDetail = new ShopDetail();
                        _shopDetail.setCategoryId(selectedCategory.getId());//行业
                        _shopDetail.setAddress(addressEdit.getContent().toString().trim());//地址
                        _shopDetail.setLatitude(location.getLatitude());//纬度
                        _shopDetail.setLongitude(location.getLongitude());//经度
                        _shopDetail.setCityId(cityId);//城市
                        _shopDetail.setDistrictId(selectedDistrict.getId());//区域
                        _shopDetail.setName(shopNameEdit.getContent().toString().trim());//店名
                        _shopDetail.setPhone(phoneEdit.getContent().toString().trim());//电话
                        _shopDetail.setFeatures(featuresEdit.getContent().toString().trim());//特色
                        _shopDetail.setAverageConsume(averageConsume);//人均
                        _shopDetail.setStartTime(Integer.valueOf(businessHours.getStartTime()));//开始时间
                        _shopDetail.setEndTime(Integer.valueOf(businessHours.getEndTime()));//结束时间
                        _shopDetail.setStartWeek(Integer.valueOf(businessHours.getStartWeek()));//星期开始
                        _shopDetail.setEndWeek(Integer.valueOf(businessHours.getEndWeek()));//星期结束
                        _shopDetail.setWifi(wifi);
                        _shopDetail.setParking(parking);
                        _shopDetail.setCard(card);
                        _shopDetail.setReservation(reservation);
                        _shopDetail.setDescribe(describeView.getContent().toString().trim());//描述


                        // Photos are not sent here. The Shop_Create reply calls uploadPhotos once
                        // the new shopId is known.
                        ShopController.getInstance().createShop(_shopDetail.toParams(), true);

                    } else {//修改店铺


                        // The update call receives the average in fen, the value times 100. For
                        // example, 12.5 is sent as 1250.
                        ShopController.getInstance().updateShop(shopId,//id
                                shopNameEdit.getContent().toString().trim(),//店名
                                cityId,//城市
                                selectedCategory.getId(),//行业
                                addressEdit.getContent().toString().trim(),//地址
                                location.getLongitude(),//经度
                                location.getLatitude(),//纬度
                                selectedDistrict.getId(),//区域
                                phoneEdit.getContent().toString().trim(),//电话
                                featuresEdit.getContent().toString().trim(),//特色
                                describeView.getContent().toString().trim(),//描述
                                wifi,//wifi
                                parking,//停车
                                card,//刷卡
                                reservation,//预约
                                averageConsume.multiply(new BigDecimal(100)),//人均消费 （单位（fen）分）
                                Integer.valueOf(businessHours.getStartTime()),//开始时间
                                Integer.valueOf(businessHours.getEndTime()),//结束时间
                                Integer.valueOf(businessHours.getStartWeek()),//星期开始
                                Integer.valueOf(businessHours.getEndWeek()));//星期结束
                    }
                }

                // When editing, the photo list is sent right after the update request, using the
                // existing shopId. uploadPhotos sends nothing if the photos were not changed.
                if (!isNewShop) {
                    uploadPhotos();
                }
                break;
            case R.id.tv_district://区域选择
                if (districtDialog == null) {
                    districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
                    // The city is applied only when the dialog is first built. Later city changes
                    // reach the dialog through selectCity in onActivityResult.
                    if (cityId > 0) {
                        districtDialog.setCityId(cityId);
                    }
                    districtDialog.setOnDistrictSelectListener(districtListener);
                }
                districtDialog.show();
                break;
            case R.id.tv_business_hours://营业时间选择
                // The hours screen gets the current BusinessHours object and returns a replacement
                // under RESULT_BUSINESS_HOURS.
                ShopController.getInstance().editBusinessHours(this, businessHours, RequestCode.REQUEST_BUSINESS_HOURS);
                break;
            case R.id.tv_shop_service://店铺服务选择
                if (serviceDialog == null) {
                    serviceDialog = ComponentFactory.getInstance().getDialogFactory().createServiceDialog(getActivity());
                    serviceDialog.setSelectListener(serviceListener);
                }
                // The current selection is passed in each time, so the dialog reopens with the
                // last confirmed services checked.
                serviceDialog.setSelectedServices(selectedServices);
                serviceDialog.show();
                break;
            case R.id.tv_shop_describe://店铺描述
                // Opens the description editor with the current text, a title, a hint and 300. The
                // result comes back under ExtraKeys.REQUEST_DESCRIBE as the "desc" extra.
                ShopController.getInstance().editDescribe(this, describeView.getContent().toString(), "店铺介绍", "请填写店铺的详细介绍", 300, true);
                break;
            default:
                break;
        }
    }

    public void uploadPhotos() {
        // Sends only the file ids, in selection order, as a JSON array together with shopId, which
        // must already be the target shop's id. For example, two photos with ids a and b send
        // ["a","b"].
        if (photosChanged) {
            JSONArray jsonArray = new JSONArray();
            int size = photoInfos.size();
            for (int i = 0; i < size; i++) {
                jsonArray.put(photoInfos.get(i).getFileId());
            }
            ShopController.getInstance().updatePhotos(jsonArray, shopId);
        }
    }

    /**
     * 返回时设置结果并关闭页面
     */
    @Override
    public boolean onBackPressed() {
        // Back always returns RESULT_BACK and closes the screen, even with unsaved edits, and
        // returning true marks the back press as handled.
        getActivity().setResult(RequestCode.RESULT_BACK);
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location picker returns city, area, address and coordinates. Only the coordinates
        // and the address text change what submit sends.
        if (ExtraKeys.REQUEST_LOCATION == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                cityName = data.getStringExtra(ExtraKeys.CITY_NAME);
                // A trailing "市" is removed from the returned city name, so "上海市" becomes "上海".
                if (cityName != null && cityName.endsWith("市")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                areaName = data.getStringExtra(ExtraKeys.AREA_NAME);
                String address = data.getStringExtra(ExtraKeys.ADDRESS);
                // A missing coordinate extra defaults to 0.
                double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
                double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
                Logger.debug("ShopEditFragment", "cityName:" + cityName + " areaName:" + areaName + " address:" + address
                        + " latitude:" + latitude + " longitude:" + longitude);
                location = new GeoPoint(longitude, latitude);
                if (!TextUtils.isEmpty(address)) {
                    // The address field is overwritten only when the picker returned a non-empty
                    // address, so typed text survives an empty reply.
                    addressEdit.setContentText(address);
                }
            }
        } else if (RequestCode.REQUEST_CITY == requestCode) {//城市修改
            // Only a different city changes anything. The city name row is updated, and the
            // district dialog is built if needed and then asked to select the new city; its choice
            // arrives through areaListener.
            if (RequestCode.RESULT_CITY == resultCode) {
                int cId = data.getIntExtra("city_id", 0);
                if (cId != cityId) {
                    cityId = cId;
                    String cname = data.getStringExtra("city_name");
                    cityView.setContentText(cname);
                    if (districtDialog == null) {
                        districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
                        districtDialog.setOnDistrictSelectListener(districtListener);
                    }
                    if (cityId > 0) {
                        districtDialog.selectCity(cityId, areaListener);
                    }
                }
            }
        } else if (requestCode == RequestCode.REQUEST_GUIDE) {//从设置服务跳转回来
            // The guide service reports completion with RESULT_GUIDE_DONE, which ends this screen
            // with RESULT_SAVED; any other result leaves it open.
            if (resultCode == RequestCode.RESULT_GUIDE_DONE) {
                getActivity().setResult(RequestCode.RESULT_SAVED);
                getActivity().finish();
            }
        } else if (requestCode == RequestCode.REQUEST_BUSINESS_HOURS) {//营业时间选择跳转返回
            if (resultCode == RequestCode.RESULT_BUSINESS_HOURS) {
                // The returned BusinessHours replaces the field entirely, and the row shows its
                // display text.
                businessHours = (BusinessHours) data.getSerializableExtra(BundleKeys.EXTRA_BUSINESS_HOURS);
                businessHoursView.setContentText(businessHours.getDisplayText());
            }
        } else if (ExtraKeys.REQUEST_DESCRIBE == requestCode) {
            // The description comes back in the "desc" extra and is written only to the row.
            // Submit reads it from the row when it sends.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String desc = data.getStringExtra("desc");
                describeView.setContentText(desc);
            }
        }
    }


    /**
     * 文本改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * 行业选择监听
     */
    private IndustryPickerDialog.IndustrySelectListener industryListener = new IndustryPickerDialog.IndustrySelectListener() {
        @Override
        public void onSelected(BizCategory industry, BizCategory category) {
            // The row shows the industry and category names joined, but only the second-level
            // category is kept. Its id is what create and update send.
            String text = MoneyFormatter.join(new String[]{industry.getName(), category.getName()});
            industryView.setContentText(text);
            selectedCategory = category;
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 区域选择监听
     */
    private DistrictPickerDialog.DistrictSelectListener districtListener = new DistrictPickerDialog.DistrictSelectListener() {
        @Override
        public void onSelected(District area, District district) {
            // The row always shows both names. The stored selection prefers the district when its
            // id is positive, falls back to the area when that id is positive, and otherwise keeps
            // the previous selection. For example, area 5 with district 0 stores the area.
            String text = MoneyFormatter.join(new String[]{area.getName(), district.getName()});
            districtView.setContentText(text);
            if (district.getId() > 0) {
                selectedDistrict = district;
            } else {
                if (area.getId() > 0) {
                    selectedDistrict = area;
                }
            }
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * 店铺服务选择监听
     */
    private ServicePickerDialog.ServiceSelectListener serviceListener = new ServicePickerDialog.ServiceSelectListener() {
        @Override
        public void onSelected(List<ShopFeature> shopFeatureList) {
            // The row text is built as in fillShopInfo: titles separated by two spaces and
            // trimmed.
            StringBuilder builder = new StringBuilder();
            if (shopFeatureList != null) {
                int size = shopFeatureList.size();
                for (int i = 0; i < size; i++) {
                    builder.append(getString(shopFeatureList.get(i).getTitleRes())).append("  ");
                }
            }
            String text = builder.toString().trim();
            serviceView.setContentText(text);
            // The dialog's list becomes the selection. Submit reads it when it builds the flags,
            // and the next opening of the dialog receives it back.
            selectedServices = shopFeatureList;
        }
    };

    /**
     * 区域选择监听
     */
    private AreaDistrictPicker.OnCityPickedListener areaListener = new AreaDistrictPicker.OnCityPickedListener() {
        @Override
        public void onPicked(DistrictCollections hubs) {
            // Handles the district chosen after a city change. A null result leaves the row and
            // the selection unchanged, and the district-then-area rule matches districtListener.
            if (hubs != null) {
                String text = MoneyFormatter.join(new String[]{hubs.getArea().getName(), hubs.getDistrict().getName()});
                districtView.setContentText(text);
                if (hubs.getDistrict() != null && hubs.getDistrict().getId() > 0) {
                    selectedDistrict = hubs.getDistrict();
                } else {
                    if (hubs.getArea() != null && hubs.getArea().getId() > 0) {
                        selectedDistrict = hubs.getArea();
                    }
                }
            }
        }
    };


}
