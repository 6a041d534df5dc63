/*
 * Drives a form for publishing a new brand listing or editing an existing one, with the mode taken
 * from the activity's parameter bundle. In update mode the fragment first requests the brand
 * detail and fills every field from it. Otherwise the blank form is shown at once. Fields such as
 * descriptions, image-text and company certification are edited on other screens, and their
 * results come back through onActivityResult. createParam is shared state: district ids and
 * image-text information are written into it as they change, and validateInput writes the rest
 * just before submission. BrandController results return through updateViewWithSuccessData and
 * updateViewWithFailData, keyed by ActionCode.
 */
package com.xw.merchant.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.CooperationMode;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.manager.DialogFactory;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DistrictDialog;
import com.xw.common.widget.photochooser.versionthree.PhotoGallerySingle;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.data.CompanyCertData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.parameter.brand.BrandCreateObject;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandDetailViewData;
import com.xw.merchant.viewdata.brand.BrandQueryViewData;
import com.xw.merchant.widget.picker.CooperationModePicker;
import com.xw.merchant.widget.picker.IndustryPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布品牌
 * 
 */
public class PublishBrandFragment extends BaseViewFragment implements View.OnClickListener {
	
	/**
	 * validateInput requires at least one item here, and parses the first item's file id as an int
	 * for createParam.brandLogo.
	 */
	@ViewInject(R.id.xwc_photo_logo)
	private PhotoGallerySingle logoPhoto; //品牌LOGO
	@ViewInject(R.id.mLLETShopName)
	private LeftLabelEditText shopNameEdit; //品牌名称
	@ViewInject(R.id.tv_industry)
	private LeftLabelTextView industryView; //行业
	/**
	 * Its selected sub-category id becomes createParam.industry when the form is submitted.
	 */
	private IndustryPicker industryPicker;
	@ViewInject(R.id.tv_cooperation_mode)
	private LeftLabelTextView cooperationModeView; //合作方式
	/**
	 * Its selected mode values are copied into createParam only when at least one mode is chosen.
	 */
	private CooperationModePicker cooperationModePicker;
	@ViewInject(R.id.mETMinMoney)
	private EditText minMoneyEdit; //最少投资
	@ViewInject(R.id.mETMaxMoney)
	private EditText maxMoneyEdit; //最多投资
	@ViewInject(R.id.mETMinArea)
	private EditText minAreaEdit; //最小面积
	@ViewInject(R.id.mETMaxArea)
	private EditText maxAreaEdit; //最大面积
	@ViewInject(R.id.xw_input_join_money)
	private EditText joinMoneyEdit; //加盟费
	@ViewInject(R.id.mLLTVDistrict)
	private LeftLabelTextView districtView; //区域
	@ViewInject(R.id.tv_introduce)
	private LeftLabelTextView introduceView; //项目介绍
	@ViewInject(R.id.tv_brand_positioning)
	private LeftLabelTextView positioningView; //品牌定位
	@ViewInject(R.id.tv_service_content)
	private LeftLabelTextView serviceContentView; //服务内容
	@ViewInject(R.id.tv_siting_require)
	private LeftLabelTextView sitingRequireView; //选址要求
	@ViewInject(R.id.tv_image_text)
	private LeftLabelTextView imageTextView; //图文介绍
	@ViewInject(R.id.mLLETName)
	private LeftLabelEditText contactNameEdit; //联系人
	@ViewInject(R.id.mLLETPhone)
	private LeftLabelEditText contactPhoneEdit; //固定电话
	@ViewInject(R.id.mLLTVAuthentication)
	private LeftLabelTextView authenticationView; //认证信息
	@ViewInject(R.id.tv_commit)
	private TextView commitButton;
	/**
	 * Created in initData with no selection limit; its callback writes the chosen district ids
	 * into createParam.
	 */
	private DistrictDialog districtDialog;
	
	/**
	 * Request body built up over the fragment's life: districts and information are set as they
	 * change, the other fields in validateInput, and the whole is sent through toJSONObject.
	 */
	private BrandCreateObject createParam; 
	/**
	 * Starts empty; it is replaced by the company-cert screen's result or filled from the loaded
	 * brand detail, and is passed to createParam through fillCampanyInfo.
	 */
	private CompanyCertData authenticationInfo;
	/**
	 * Returned by the image-text screen together with the information, and handed back to that
	 * screen on the next edit.
	 */
	private String informationRef; //图文介绍
	/**
	 * Read from the bundle key "id"; used to fetch the detail and to call updateBrand.
	 */
	private int brandId; //品牌ID
	private FragmentActivity activity;
	
	/**
	 * "brand_create" or "brand_update"; it falls back to "brand_create" when the bundle gives no
	 * value.
	 */
	private String status;
	/**
	 * A value of 1 pre-fills the contact phone from the current account.
	 */
	private int pageType;
	/**
	 * Matched against the int "status" in a Brand_Query request bundle to choose how existing
	 * brands are handled.
	 */
	public static int createStatus=1;
	public static int updateStatus=2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle=getActivityParamBundle();
		if(bundle!=null){
			pageType=bundle.getInt("pageType");
			status=bundle.getString("status");
			brandId=bundle.getInt("id");
		}
		// Without this default, no branch in onViewCreatedComplete would show the form.
		if(status==null){
			status="brand_create";
		}
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_publis_brand, null);		
		// Order matters: initViews injects the views, initData creates districtDialog, and
		// bindListeners needs both to attach its listeners.
		initViews(view);
		initData();
		bindListeners();
		return view;
	}
	
	/**
	 * 初始化
	 */
	private void initViews(View v){
		
		activity=getActivity();
		// Must run before any injected field is touched; every @ViewInject field is null until
		// then.
		ViewUtils.inject(this,v);
		
		styleTextField(industryView);
		industryPicker=new IndustryPicker(activity, industryView); 
		industryPicker.setCategories(ComponentFactory.getInstance().getBizCategories());
		
		cooperationModePicker=new CooperationModePicker(this.getActivity(), cooperationModeView);
		
		styleEditField(shopNameEdit);
		// Brand name is capped at 15 characters.
		shopNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		
		// The three money fields take decimal input under the same length and decimal filters, and
		// moneyTextWatcher further trims text that has no decimal point.
		minMoneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		minMoneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7),new DecimalInputFilter(6,2)});
		
		maxMoneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		maxMoneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7),new DecimalInputFilter(6,2)});
		
		joinMoneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		joinMoneyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7),new DecimalInputFilter(6,2)});
		
		styleTextField(districtView);
		styleTextField(introduceView);
		styleTextField(imageTextView);
		styleTextField(cooperationModeView);
		styleTextField(positioningView);
		styleTextField(serviceContentView);
		styleTextField(sitingRequireView);
		
		introduceView.getContentTextView().setSingleLine();
		positioningView.getContentTextView().setSingleLine();
		serviceContentView.getContentTextView().setSingleLine();
		sitingRequireView.getContentTextView().setSingleLine();
		districtView.getContentTextView().setSingleLine();
		
		// The default label only; createParam.districts stays unset until the district dialog
		// returns a selection.
		districtView.setContentText(getString(R.string.whole_country));
		
		styleEditField(contactNameEdit);
		// Contact name is capped at 12 characters and the phone at 30.
		contactNameEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		styleEditField(contactPhoneEdit);
		contactPhoneEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		
		styleTextField(authenticationView);
		authenticationView.getContentTextView().setSingleLine();
		
		logoPhoto.setItemSize(70, 70);
		
		// Title bar used by the photo chooser's own screen, in the app's standard background
		// colour.
		TitleBar2 titleBar=ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.backgroundColorRes=ComponentFactory.getInstance().getTitleBarFactory().getBackground();
		logoPhoto.setTitleBarInfo(titleBar);
		logoPhoto.setPrivate(true);
		
		// Uses the account's phone when it has one, otherwise its telephone.
		if(pageType==1){
			String phoneNumber=AccountController.getInstance().getCurrentAccount().hasPhone()?AccountController.getInstance().getCurrentAccount().getPhone():AccountController.getInstance().getCurrentAccount().getTelephone();
			contactPhoneEdit.setContentText(phoneNumber);
		}
		
		// Same button in both modes; only its label changes here, while onClick picks update or
		// publish.
		if("brand_create".equals(status)){
			commitButton.setText(getString(R.string.xwm_publish));
		}else  if("brand_update".equals(status)){
			commitButton.setText(getString(R.string.xwm_commodity_save));
		}
	}
	
	private void initData(){
		createParam=new BrandCreateObject();
		authenticationInfo=new CompanyCertData();
		// Districts are prepared before the dialog that lists them is created.
		ComponentFactory.getInstance().prepareDistricts();
		districtDialog = DialogFactory.createDistrictDialog(activity);
		districtDialog.setMaxSelectCount(Integer.MAX_VALUE);
	}
	
	private void bindListeners(){
		districtView.setOnClickListener(this);
		introduceView.setOnClickListener(this);
		positioningView.setOnClickListener(this);
		serviceContentView.setOnClickListener(this);
		sitingRequireView.setOnClickListener(this);
		imageTextView.setOnClickListener(this);
		authenticationView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		districtDialog.setOnDistrictSelectListener(districtCallback);
		
		minMoneyEdit.addTextChangedListener(moneyTextWatcher);
		maxMoneyEdit.addTextChangedListener(moneyTextWatcher);
		joinMoneyEdit.addTextChangedListener(moneyTextWatcher);
		
		// Any edit to the phone re-arms the short-number confirmation in validateInput, so a
		// confirmation given for one number does not carry over to an edited one.
		contactPhoneEdit.addContentTextWatcher(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				needPhoneCheck=true;
			}
		});
	}
	
	/**
	 * Applies the shared label, unit and separator colours to an editable row.
	 */
	private void styleEditField(LeftLabelEditText view){
		view.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
		view.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
		view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
		view.setSeparateLineVisibility(true);
	}
	
	/**
	 * Styles a tappable row with a right arrow in place of the triangle.
	 */
	private void styleTextField(LeftLabelTextView view){
		view.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
		view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
		view.setSeparateLineVisibility(true);
		view.setTriangleVisibility(false);
		view.setGotoArrowVisivility(true);
		view.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
	}
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2=ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar2.setTitle(R.string.xwm_publish_brand_info);
		return titleBar2;
	}
	
	/**
	 * In update mode the form stays hidden until the detail response calls showNormalView, or
	 * showErrorView on failure.
	 */
	@Override
	public void onViewCreatedComplete(View contentView,Bundle savedInstanceState,Object savedData){
		//创建品牌
		if("brand_create".equals(status)){
			showNormalView();
		//修改品牌
		}else  if("brand_update".equals(status)){
			BrandController.getInstance().getNationwideBrandDetail(brandId);
		}	
	}
	
	@Override
	protected void onRegisterControllerActions() {
		// Only these four BrandController actions are routed to the two update callbacks below.
		super.registerControllerAction(BrandController.getInstance(), ActionCode.Brand_Create,ActionCode.Brand_Update,ActionCode.Nationwide_Brand_Detail, ActionCode.Brand_Query);
	}
	
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,ActionType actionType, ResponseData responseData, Bundle requestDataObj) {
		
		// On create success the new id is returned to the caller with RESULT_PUBLISH_BRAND and the
		// activity finishes; a request status of 1 also opens the new brand's detail page.
		if(ActionCode.Brand_Create.equals(actionType)){
			if(requestDataObj!=null){
				Intent intent=new Intent();
				intent.putExtra("id", ((TryServiceResult) responseData).getResult());
				getActivity().setResult(RequestCode.RESULT_PUBLISH_BRAND,intent);
				finishActivity();
				
				if(requestDataObj.getInt("status")==1){
					hideLoadingDialog();
					ApplyController.getInstance().gotoBrandDetail(activity, ((TryServiceResult) responseData).getResult());
				}
			}
		}else if(ActionCode.Brand_Update.equals(actionType)){
			MessageToast.getInstance().show("修改成功");
			finishActivity();
		}else if(ActionCode.Nationwide_Brand_Detail.equals(actionType) && "brand_update".equals(status)){
			// 只有修改品牌时本页才取详情（发布后打开的品牌页取的详情不归本页）
			showNormalView();
			// The detail is cast to BrandDetailViewData and copied into the form and createParam.
			fillBrandData((BrandDetailViewData)responseData);
		}else if(ActionCode.Brand_Query.equals(actionType)){
			BrandQueryViewData data=(BrandQueryViewData)responseData;
			if(requestDataObj!=null && data.brands.size()>0){
				hideLoadingDialog();
				if(createStatus==requestDataObj.getInt("status")){
					if(data.brands.size()>=10){
						MessageToast.getInstance().show("您号码所属的招商信息超过限制");
						return;
					}
					ApplyController.getInstance().showExistingBrands(this,(ArrayList)data.brands,createParam);
					return;
				}
				if(updateStatus==requestDataObj.getInt("status")){
					ApplyController.getInstance().showExistingBrands(this, (ArrayList)data.brands, createParam);
					return;
				}
			}
			
			// Unlike the commit button path, which passes an empty first argument, this passes the
			// trimmed contact phone.
			BrandController.getInstance().publishBrand(contactPhoneEdit.getContent().trim(), contactNameEdit.getContent().trim(), createParam.toJSONObject(),1);
		}
	}
	
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,ActionType actionType, ErrorInfo error, Bundle requestDataObj) {
		// A create failure is reported only when the request status was 1; otherwise nothing is
		// shown.
		if(ActionCode.Brand_Create.equals(actionType)){
			if(requestDataObj!=null && requestDataObj.getInt("status")==1){
				hideLoadingDialog();
				showToast(error.getMessage());
			}
		}else if(ActionCode.Brand_Update.equals(actionType)){
			hideLoadingDialog();
			MessageToast.getInstance().show(error.getMessage());
		}else if(ActionCode.Nationwide_Brand_Detail.equals(actionType)){
			// A failed detail fetch replaces the form with the error view, so no partial edit is
			// possible.
			showErrorView(error);
		}else if(ActionCode.Brand_Query.equals(actionType)){
			hideLoadingDialog();
			MessageToast.getInstance().show(error.getMessage());
		}
	}
	
	/**
	 * Converts an amount given in units of ten thousand to a whole amount.
	 * 
	 * @param money amount in ten thousands
	 * @return the amount multiplied by 10000
	 */
	private int parseTenThousand(String money){
		// Example: "1.5" gives 15000 and "12.34" gives 123400; intValue drops any fraction, and
		// text BigDecimal cannot parse throws NumberFormatException.
		BigDecimal moneyBD=new BigDecimal(money);
		return moneyBD.multiply(new BigDecimal(10000)).intValue();
	}
	
	
	private void fillBrandData(BrandDetailViewData data){
		
		// The existing logo is wrapped as an already uploaded item, so validateInput sees one item
		// and reuses its file id without a new upload.
		List<ImgUploadItemImpl> logoList=new ArrayList<ImgUploadItemImpl>();
		ImgUploadItemImpl photoItem=new ImgUploadItemImpl(null);
		photoItem.setFileId(data.getLogo().getFileId());
		photoItem.setUrl(data.getLogo().getUrl());
		logoList.add(photoItem);
		logoPhoto.addUploadedItems(logoList);
		
		shopNameEdit.setContentText(data.getBrandName());
		industryView.setContentText(data.getIndustryName());
		industryPicker.setSubCategory(new BizCategory(data.getIndustryId(), data.getIndustryName()));
		// An empty district name string is shown as the whole-country label.
		districtView.setContentText(TextUtils.isEmpty(data.getDistrictNames())?getString(R.string.whole_country):data.getDistrictNames());
		
		minMoneyEdit.setText(data.getMinInvestmentText());
		maxMoneyEdit.setText(data.getMaxInvestmentText());
		minAreaEdit.setText(""+data.getMinArea());
		maxAreaEdit.setText(""+data.getMaxArea());
		joinMoneyEdit.setText(data.getLeagueFeeText());
		introduceView.setContentText(data.getIntroduction());
		
		cooperationModeView.setContentText(data.getCooperationModeText(getActivity()));
		
		// Stored mode ints are mapped through CooperationMode.fromValue so the picker shows them
		// as selected.
		if(data.getCooperationModes()!=null && data.getCooperationModes().size()>0){
			List<Integer> modes_int=data.getCooperationModes();
			List<CooperationMode> modes_der=new ArrayList<CooperationMode>();
			for(int i=0;i<modes_int.size();i++){
				modes_der.add(CooperationMode.fromValue(modes_int.get(i)));
			}
			cooperationModePicker.setSelectedModes(modes_der);
		}
		
		// Districts and information are not read back from views at submit, so they must be copied
		// into createParam here.
		createParam.districts=data.getDistrictIds();
		
		createParam.information=data.getInformation();
		
		// Pre-selects the loaded districts so reopening the dialog starts from them.
		districtDialog.setSelectedDistricts(data.getDistricts());
		
		// A non-empty information shows an edit prompt label; the same rule is applied in
		// onActivityResult.
		if(!TextUtils.isEmpty(createParam.information)){
			imageTextView.setContentText("点击修改");
		}else{
			imageTextView.setContentText("");
		}
		
		contactNameEdit.setContentText(data.getContactName());
		contactPhoneEdit.setContentText(data.getContactPhone());
		
		// An empty company name leaves the row's label as it is.
		if(!TextUtils.isEmpty(data.getCompanyName())){
			authenticationView.setContentText(data.getCompanyName());
		}
		// Copied so the cert screen opens pre-filled and fillCampanyInfo submits the same data.
		authenticationInfo.companyName=data.getCompanyName();
		authenticationInfo.legalPerson=data.getLegalPerson();
		authenticationInfo.licenseNumber=data.getLicenseNumber();
		authenticationInfo.licenseFileId=data.getLicenseFileId();
		authenticationInfo.licenseUrl=data.getLicenseUrl();
		authenticationInfo.idCardFrontFileId=data.getIdCardFrontFileId();
		authenticationInfo.idCardFrontUrl=data.getIdCardFrontUrl();
		authenticationInfo.idCardBackFileId=data.getIdCardBackFileId();
		authenticationInfo.idCardBackUrl=data.getIdCardBackUrl();
	}
	
	/**
	 * Shared by the min, max and league-fee money fields.
	 */
	private TextWatcher moneyTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Text without a decimal point keeps at most 4 digits; for example "12345" is cut to
			// "1234". Text containing a point is left to the input filters.
			if(s.length()>4 && !s.toString().contains(".")){
				s.delete(4, s.length());
			}
		}
	};
	
	/**
	 * An empty or null selection returns early, keeping the previous districts and label.
	 */
	private DistrictDialog.OnDistrictSelectListener districtCallback=new DistrictDialog.OnDistrictSelectListener() {
		@Override
		public void onSelected(List<District> list) {
			Logger.error(list);
			if (list == null || list.size() == 0) {
				return;
			}
			String districtName = "";
			List<Integer> districtIds = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++) {
				// Each name is followed by "、" and ids are collected in the same order; for
				// example districts A and B give "A、B、" and two ids.
				districtName += list.get(i).getName() + "、";
				districtIds.add(list.get(i).getId());
			}
			createParam.districts = districtIds;
			// Removes the trailing separator; the early return ensures the string is not empty.
			districtView.setContentText(districtName.substring(0, districtName.length() - 1));
		}
		
		@Override
		public void onCancel() {
		}
	};
	
	/**
	 * When true, a phone of 1 to 6 characters triggers a confirmation before submitting.
	 */
	private boolean needPhoneCheck=true;
	
	@Override
	public void onClick(View v) {
		if(v==districtView){
			districtDialog.show();
		}else if(v==introduceView){
			// The project introduction uses the unlimited editor, and its result returns under
			// REQUEST_EDIT_INTRODUCE.
			ApplyController.getInstance().gotoEditDescription(this, getString(R.string.xwm_publish_brand_introduce),getString(R.string.xwm_requirement_edittext_hint),introduceView.getContent());
		}else if(v==positioningView){
			// Positioning, service content and siting use limits of 300, 1000 and 300 characters
			// with request codes 1, 2 and 3, which onActivityResult maps back to their rows.
			ApplyController.getInstance().gotoEditLimitedDescription(this, getString(R.string.xwm_publish_brand_positioning),getString(R.string.xwm_requirement_edittext_hint),positioningView.getContent(),300,1);
		}else if(v==serviceContentView){
			ApplyController.getInstance().gotoEditLimitedDescription(this, getString(R.string.xwm_sign_service_content),getString(R.string.xwm_requirement_edittext_hint),serviceContentView.getContent(),1000,2);
		}else if(v==sitingRequireView){
			ApplyController.getInstance().gotoEditLimitedDescription(this, getString(R.string.xwm_publish_siting_requirement),getString(R.string.xwm_requirement_edittext_hint),sitingRequireView.getContent(),300,3);
		}else if(v==imageTextView){
			// Passes the current information and its ref so the editor starts from the previous
			// content.
			ApplyController.getInstance().gotoEditImageText(this, createParam.information,informationRef);
		}else if(v==authenticationView){
			ApplyController.getInstance().gotoCompanyCert(this,authenticationInfo);
		}else if(v==industryView){
			
		}else if(v==commitButton){
			// validateInput returns false when input is valid, and by then it has filled
			// createParam.
			if(!validateInput()){
				if("brand_update".equals(status)){
					BrandController.getInstance().updateBrand(brandId, createParam.toJSONObject());
				}else{
					BrandController.getInstance().publishBrand("", contactNameEdit.getContent().trim(), createParam.toJSONObject(),1);
				}
			}
		}
	}
	
	/**
	 * 校验
	 * @return 验证失败则为true，验证成功则为false
	 */
	private boolean validateInput(){
		// Checks run in form order; the first failure shows its toast and returns true, so later
		// fields are not checked.
		if(logoPhoto.getItems().size()==0){
			MessageToast.getInstance().show("请上传品牌logo");
			return true;	
		}else if(TextUtils.isEmpty(shopNameEdit.getContent().trim())){
			MessageToast.getInstance().show("请填写品牌名称");
			return true;	
		}else if(TextUtils.isEmpty(industryView.getContent().trim())){
			MessageToast.getInstance().show("请选择行业");
			return true;	
		}else if(TextUtils.isEmpty(minMoneyEdit.getText().toString().trim()) || ".".equals(minMoneyEdit.getText().toString().trim())){
			MessageToast.getInstance().show("请填写最少投资额");
			return true;
		}else if(TextUtils.isEmpty(maxMoneyEdit.getText().toString().trim()) || ".".equals(maxMoneyEdit.getText().toString().trim())){
			MessageToast.getInstance().show("请填写最多投资额");
			return true;
		}else if(TextUtils.isEmpty(minAreaEdit.getText().toString().trim())){
			MessageToast.getInstance().show("请填写最小面积");
			return true;
		}else if(TextUtils.isEmpty(maxAreaEdit.getText().toString().trim())){
			MessageToast.getInstance().show("请填写最大面积");
			return true;
		}else if(TextUtils.isEmpty(joinMoneyEdit.getText().toString().trim()) || ".".equals(joinMoneyEdit.getText().toString().trim())){
			MessageToast.getInstance().show("请填写加盟费");
			return true;
		}else if(TextUtils.isEmpty(introduceView.getContent().trim())){
			MessageToast.getInstance().show("请填写项目介绍");
			return true;
		}else if(TextUtils.isEmpty(contactNameEdit.getContent().trim())){
			MessageToast.getInstance().show("请填写联系人");
			return true;
		}else if(TextUtils.isEmpty(contactPhoneEdit.getContent().trim())){
			MessageToast.getInstance().show("请填写正确的手机号码");
			return true;
		}else if(needPhoneCheck && contactPhoneEdit.getContent().length()>=1 && contactPhoneEdit.getContent().length()<=6){
			ConfirmDialog dialog=new ConfirmDialog(getActivity());
			dialog.setButtons(R.string.xwm_confirm, R.string.xwm_cancel);
			dialog.setMessage("非有效电话号码，是否继续？");
			dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onResult(boolean confirmed,int which) {
					if(confirmed){
						needPhoneCheck=false;
						commitButton.performClick();
					}else{
						needPhoneCheck=true;
					}
				}
			});
			dialog.show();
			return true;
		}else{
			BigDecimal minMoney,maxMoney;
			// An amount BigDecimal cannot parse is treated as 0 for the min/max
			// comparison only. parseTenThousand below parses the raw text again without this
			// fallback.
			try {
				minMoney=new BigDecimal(minMoneyEdit.getText().toString());
			} catch (Exception e) {
				Logger.logException(e);
				minMoney=new BigDecimal("0");
			}
			try {
				maxMoney=new BigDecimal(maxMoneyEdit.getText().toString());
			} catch (Exception e) {
				Logger.logException(e);
				maxMoney=new BigDecimal("0");
			}
			// For example a minimum of 50 and a maximum of 20 is rejected; equal values pass.
			if(minMoney.compareTo(maxMoney)>0){
				MessageToast.getInstance().show(R.string.xwm_publish_league_investment_hint);
				return true;
			}
			// Area bounds are compared as ints; a minimum larger than the maximum is rejected.
			if(Integer.parseInt(minAreaEdit.getText().toString().trim())-Integer.parseInt(maxAreaEdit.getText().toString().trim())>0){
				MessageToast.getInstance().show(R.string.xwm_service_area_range_invalid);
				return true;
			}
			
			// createParam is filled only after every check has passed, so a failed validation
			// leaves its earlier values in place.
			createParam.brandLogo=Integer.parseInt(((ImgUploadItemImpl)logoPhoto.getItems().get(0)).getFileId());
			createParam.brandName=shopNameEdit.getContent().trim();
			createParam.minInvestment=parseTenThousand(minMoneyEdit.getText().toString().trim());
			createParam.maxInvestment=parseTenThousand(maxMoneyEdit.getText().toString().trim());
			createParam.minArea=Integer.parseInt(minAreaEdit.getText().toString().trim());
			createParam.maxArea=Integer.parseInt(maxAreaEdit.getText().toString().trim());
			createParam.leagueFee=parseTenThousand(joinMoneyEdit.getText().toString().trim());
			createParam.industry=industryPicker.getSubCategory().getId();
			createParam.introduction=introduceView.getContent();
			createParam.brandPositioning=positioningView.getContent();
			createParam.serviceContent=serviceContentView.getContent();
			createParam.siteRequirements=sitingRequireView.getContent();
			createParam.contact=contactNameEdit.getContent();
			createParam.landline=contactPhoneEdit.getContent();
			createParam.fillCampanyInfo(authenticationInfo);
			
			// With no mode selected, cooperationModes keeps whatever value createParam already
			// had.
			if(cooperationModePicker.getSelectedModeValues()!=null && cooperationModePicker.getSelectedModeValues().length>0){
				createParam.cooperationModes=cooperationModePicker.getSelectedModeValues();
			}
			return false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Each request code is checked with its own expected result code; other results fall
		// through to super only.
		if(requestCode==ExtraKeys.REQUEST_EDIT_INTRODUCE && resultCode==Activity.RESULT_OK){
			String desc=data.getStringExtra("desc");
			introduceView.setContentText(desc);
		}else if(requestCode==1 && resultCode==Activity.RESULT_OK){
			String desc=data.getStringExtra("desc");
			positioningView.setContentText(desc);
		}else if(requestCode==2 && resultCode==Activity.RESULT_OK){
			String desc=data.getStringExtra("desc");
			serviceContentView.setContentText(desc);
		}else if(requestCode==3 && resultCode==Activity.RESULT_OK){
			String desc=data.getStringExtra("desc");
			sitingRequireView.setContentText(desc);
		}else if(requestCode==RequestCode.REQUEST_COMPANY_CERT && resultCode==RequestCode.RESULT_COMPANY_CERT){
			// The returned object replaces authenticationInfo entirely, and its company name
			// becomes the row label.
			authenticationInfo=(CompanyCertData)data.getSerializableExtra("key_data");
			authenticationView.setContentText(authenticationInfo.companyName);
		}else if(requestCode==RequestCode.REQUEST_IMAGE_TEXT && resultCode==RequestCode.RESULT_IMAGE_TEXT){
			String information=data.getStringExtra("key_data");
			// The information goes straight into createParam, since validateInput does not read it
			// from a view.
			createParam.information=information;
			informationRef=data.getStringExtra(BundleKeys.INFORMATION_REF);
			
			if(!TextUtils.isEmpty(createParam.information)){
				imageTextView.setContentText("点击修改");
			}else{
				imageTextView.setContentText("");
			}
			
		}else if(requestCode==RequestCode.REQUEST_PUBLISH_BRAND && resultCode==RequestCode.RESULT_PUBLISH_BRAND){
			// A published brand screen returning RESULT_PUBLISH_BRAND also closes this screen.
			finishActivity();
		}
		// Called after every branch so the base fragment also sees each result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
