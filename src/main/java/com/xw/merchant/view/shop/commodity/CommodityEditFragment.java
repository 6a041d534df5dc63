/*
 * Runs the screen that creates a new shop commodity or edits an existing one, then submits it
 * through CommodityController. When the launching bundle carries a positive productId, the screen
 * asks the controller for that commodity, and the async result is fed into fillData to populate
 * the form; otherwise the form starts with the default category and the account's current shop.
 * Child screens for category, sale task, shops, description and specifications return through
 * onActivityResult, which updates the shared fields and redraws the summary rows. On commit,
 * checkAndFillBean validates and copies the form into a ShopCommodityValueBean, and the id decides
 * whether an update or an add request is sent.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.bean.DateTimeBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.SwitchItemView;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.SinglePhotoSelectView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CommodityController;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean.ShopItem;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean.SpecificationsItem;
import com.xw.merchant.protocolbean.shop.ShopCommodityValueBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.CommodityViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;

public class CommodityEditFragment extends BaseViewFragment implements OnClickListener,
		OnCheckedChangeListener {

	@ViewInject(R.id.xwm_psv)
	private SinglePhotoSelectView photoSelectView;
	/**
	 * Image chosen or loaded for the commodity; null means there is no photo, which blocks commit
	 * in checkAndFillBean.
	 */
	private ImgUploadItemImpl uploadItem;
	@ViewInject(R.id.xwm_commodityadd_name)
	private LeftLabelEditText nameEdit;
	@ViewInject(R.id.xwm_lltv_type)
	private LeftLabelTextView typeView;
	@ViewInject(R.id.xwm_ll_price)
	private LinearLayout priceLayout;
	@ViewInject(R.id.xwm_tv_min_price)
	private TextView minPriceView;
	@ViewInject(R.id.xwm_tv_original_price)
	private TextView originalPriceView;
	@ViewInject(R.id.xwm_tv_other_price)
	private TextView otherPriceView;
	@ViewInject(R.id.xwm_hint)
	private TextView hintView;
	@ViewInject(R.id.xwm_commodity_stock)
	private LeftLabelEditText stockEdit;
	@ViewInject(R.id.xwm_lltv_task)
	private LeftLabelTextView taskView;
	@ViewInject(R.id.xwm_lltv_for_shop)
	private LeftLabelTextView forShopView;
	@ViewInject(R.id.xwm_lltv_desc)
	private LeftLabelTextView descView;
	@ViewInject(R.id.xwm_commodityadd_characteristic)
	private SwitchItemView characteristicSwitch;
	private int featuredState;// 0为否1为是
	@ViewInject(R.id.xwm_commodityadd_add)
	private SwitchItemView addSwitch;
	private int salesState;// 0为否1为是
	@ViewInject(R.id.tv_commit)
	private TextView commitView;

	private SpecDialog specDialog;
	private FragmentActivity activity;
	private DateTimeBean onSaleTime, notOnSaleTime;
	/**
	 * Zero (the default when the bundle lacks the key) means a new commodity; a positive value
	 * switches commit to updateCommodity.
	 */
	private int productId;
	/**
	 * Specification list read by the price rows, the spec editor and the submit payload; the first
	 * item drives the main price display.
	 */
	private final ArrayList<ShopCommodityBean.SpecificationsItem> specifications = new ArrayList<ShopCommodityBean.SpecificationsItem>();
	/**
	 * Category 0 is shown with the default label rather than a category name.
	 */
	private int categoryId = 0;
	/**
	 * Kept alongside shopNames: initData, fillData and onActivityResult clear and refill both
	 * lists together, and refreshShops reads a name only when there is a single id.
	 */
	private final ArrayList<Integer> shopIds = new ArrayList<Integer>();
	private final ArrayList<String> shopNames = new ArrayList<String>();

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		bar.setTitle(R.string.xwm_commodity_edit);
		return bar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The init steps must run in this order: initData and bindListeners use views that exist
		// only after initViews has run the injection.
		View v = inflater.inflate(R.layout.xwm_frag_commodity_edit, null);
		initViews(v);
		initData();
		bindListeners();
		return v;
	}

	private void initViews(View v) {
		// Fills every @ViewInject field from the inflated view, so any field access before this
		// line would hit null views.
		ViewUtils.inject(this, v);
		activity = getActivity();
		// A single photo slot; the callbacks below keep uploadItem in step with what the selector
		// currently shows.
		photoSelectView.setMaxCount(1);
		photoSelectView.setHintText("");
		photoSelectView.setSinglePhotoCallback(new BasePhotoSelectView.PhotoSelectCallback() {

			@Override
			public void onPhotoSelected(ImgUploadItemImpl item) {
				uploadItem = item;
			}

			@Override
			public void onPhotoUploaded(ImgUploadItemImpl item) {

			}

			@Override
			public void onPhotoDeleted(ImgUploadItemImpl item) {
				uploadItem = null;
			}

			@Override
			public void onPhotoCleared() {

			}
		});
		typeView.setGotoArrowVisivility(true);
		taskView.setGotoArrowVisivility(true);
		forShopView.setGotoArrowVisivility(true);
		descView.setGotoArrowVisivility(true);
		// 横线
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		characteristicSwitch.getSwitchButton().setButtonDrawable(getResources().getDrawable(R.drawable.xw_sl_check_selector_green));
		addSwitch.getSwitchButton().setButtonDrawable(getResources().getDrawable(R.drawable.xw_sl_check_selector_green));
		descView.getContentTextView().setSingleLine();
		descView.getContentTextView().setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descView.getContentTextView().getLayoutParams();
		if (params != null) {
			// Leaves room on the right of the one-line, ellipsized description so it does not run
			// under the goto arrow.
			params.rightMargin = DisplayUtil.dpToPx(15);
			descView.getContentTextView().setLayoutParams(params);
		}
		stockEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, at most 7 of them, so the largest stock that can be typed is 9999999.
		stockEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		nameEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
	}

	private void initData() {
		Intent intent = getActivityIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (bundle != null) {
				// Reads 0 when the key is absent, which leaves the screen in create mode.
				productId = bundle.getInt("productId");
				if (productId > 0) {
					// productId >
					// 0表示用户选择了进入商品详情将要编辑一个商品，这里向服务器请求这个商品的基本数据，以便初始化本页面的信息
					CommodityController.getInstance().getCommodity(productId);
				}
			}
		}
		categoryId = 0;
		typeView.setContentText(activity.getString(R.string.xwm_defalut));
		ShopBean shop = AccountController.getInstance().getCurrentAccount().getCurrentShop();
		shopIds.clear();
		shopNames.clear();
		// A new commodity starts out assigned to the account's current shop.
		shopIds.add(shop.id);
		shopNames.add(shop.name);
		// 这里必须按id刷新一次名字
		refreshShops();
	}

	private void bindListeners() {
		typeView.setOnClickListener(this);
		// The switch rows get no click handler; toggling is handled only through the
		// checked-change callback.
		characteristicSwitch.setOnClickListener(null);
		characteristicSwitch.setOnCheckedChangeListener(this);
		addSwitch.setOnClickListener(null);
		addSwitch.setOnCheckedChangeListener(this);
		taskView.setOnClickListener(this);
		forShopView.setOnClickListener(this);
		descView.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions() {
		// Only these three actions are delivered to the success and failure handlers below.
		registerControllerAction(CommodityController.getInstance(), ActionCode.Shop_GetCommodity, ActionCode.Shop_AddCommodity,
				ActionCode.Shop_UpDataCommodity);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData data, Bundle param) {
		if (ActionCode.Shop_GetCommodity.equals(actionType)) {
			if (data instanceof CommodityViewData) {
				// Only a CommodityViewData result fills the form; any other response type is
				// ignored.
				fillData((CommodityViewData) data);
			}
		} else if (ActionCode.Shop_AddCommodity.equals(actionType)) {
			// 添加商品成功
			hideLoadingDialog();
			showToast(R.string.xwm_commodity_add_success);
			// RESULT_OK tells the caller that a commodity was saved before this screen closes.
			getActivity().setResult(Activity.RESULT_OK);
			finishActivity();
		} else if (ActionCode.Shop_UpDataCommodity.equals(actionType)) {
			// 编辑商品成功
			hideLoadingDialog();
			showToast(R.string.xwm_commodity_update_success);
			getActivity().setResult(Activity.RESULT_OK);
			finishActivity();
		}
	}

	/**
	 * Copies a fetched commodity into the form and then into the same fields that commit reads, so
	 * an unchanged edit resubmits the server's values.
	 */
	private void fillData(CommodityViewData data) {
		if (data != null) {
			// 商品图片
			uploadItem = new ImgUploadItemImpl(null, data.getPhotoId() + "", "", data.getPhotoUrl(),
					UploadItem.UploadState.Uploaded, 100, "");
			photoSelectView.setPhoto(uploadItem);
			// 商品规格价格信息
			List<ShopCommodityBean.SpecificationsItem> list = data.getSpecifications();
			if (specifications != null) {
				specifications.clear();
				specifications.addAll(list);
			}
			// Redraws the price rows from the list just copied in.
			refreshPrice();
			// 商品名
			nameEdit.setContentText(data.getName());
			// 商品种类
			categoryId = data.getCategoryId();
			if (categoryId == 0) {
				typeView.setContentText(activity.getString(R.string.xwm_defalut));
			} else {
				typeView.setContentText(data.getCategoryName());
			}
			// 商品库存
			int stock = data.getStock();
			if (stock > 0) {
				// A stock of zero or less leaves the field empty; on commit an empty field sends
				// no stock value.
				stockEdit.setContentText(stock + "");
			}
			// 任务
			if (data.hasAutoOnSaleTask()) {
				long onSaleTimestamp = data.getAutoOnSaleTime();
				if (onSaleTimestamp > 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(onSaleTimestamp);
					// Calendar months count from 0, hence the +1: a timestamp in March gives MONTH
					// 2, stored as "3".
					onSaleTime = new DateTimeBean(cal.get(Calendar.YEAR) + "", (cal.get(Calendar.MONTH) + 1) + "",
							cal.get(Calendar.DAY_OF_MONTH) + "", cal.get(Calendar.HOUR_OF_DAY) + "",
							cal.get(Calendar.MINUTE) + "");
				}
			}
			if (data.hasAutoNotOnSaleTask()) {
				long notOnSaleTimestamp = data.getAutoNotOnSaleTime();
				if (notOnSaleTimestamp > 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(notOnSaleTimestamp);
					notOnSaleTime = new DateTimeBean(cal.get(Calendar.YEAR) + "",
							(cal.get(Calendar.MONTH) + 1) + "", cal.get(Calendar.DAY_OF_MONTH) + "",
							cal.get(Calendar.HOUR_OF_DAY) + "", cal.get(Calendar.MINUTE) + "");
				}
			}
			refreshTime();
			// 显示宝贝店铺信息
			List<ShopItem> shopItems = data.getShops();
			// Shops are replaced only when the server returns at least one; otherwise the
			// current-shop default from initData stays.
			if (shopItems != null && shopItems.size() > 0) {
				shopIds.clear();
				shopNames.clear();
				for (int i = 0; i < shopItems.size(); i++) {
					shopIds.add(shopItems.get(i).shopId);
					shopNames.add(shopItems.get(i).name);
				}
			}
			refreshShops();
			// 商品描述
			descView.setContentText(data.getDescription());
			// 商品特色
			characteristicSwitch.getSwitchButton().setChecked(data.getFeatured() == 1);
			// 立即上架
			addSwitch.getSwitchButton().setChecked(data.getStatus() == 1);
		}

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
			ErrorInfo error, Bundle param) {
		// A failed fetch leaves the form in its default create-mode state, with no message shown.
		if (ActionCode.Shop_GetCommodity.equals(actionType)) {
		} else if (ActionCode.Shop_AddCommodity.equals(actionType)) {
			hideLoadingDialog();
			// Hides the spinner shown at commit so the user can correct the form and try again.
			showToast(error);
		} else if (ActionCode.Shop_UpDataCommodity.equals(actionType)) {
			hideLoadingDialog();
			showToast(error);
		}
	}

	@Override
	public void onClick(View v) {
		final int id;
		if (v == typeView) {
			// 选择类型
			id = categoryId;
			CommodityController.getInstance().gotoCategorySelect(this, id);
		} else if (v == taskView) {
			// 选择操作时间
			CommodityController.getInstance().gotoSaleTask(this, onSaleTime, notOnSaleTime);
		} else if (v == forShopView) {
			// 选择宝贝店铺
			CommodityController.getInstance().gotoShopSelect(this, shopIds);
		} else if (v == descView) {
			// 编辑描述信息
			CommodityController.getInstance().gotoDescEdit(this, descView.getContent());
		} else if (v == priceLayout) {
			// 选择并编辑商品规格价格信息
			if (specifications == null || specifications.size() == 0) {
				// The dialog is created once and reused on later taps.
				if (specDialog == null) {
					specDialog = new SpecDialog(activity);
					specDialog.setListener(specCallback);
				}
				specDialog.show();
			} else {
				if (specifications.size() > 0) {
					CommodityController.getInstance().gotoSpecificationsEdit(this, specifications);
				}
			}
		} else if (v == commitView) {
			ShopCommodityValueBean bean = new ShopCommodityValueBean();
			// Nothing is sent unless validation passes; checkAndFillBean shows its own toast on
			// failure.
			if (checkAndFillBean(bean)) {
				showLoadingDialog();
				if (productId > 0) {
					// 编辑一个商品
					bean.setPhotoUrl(uploadItem.getUrl());
					bean.setShopIds(shopIds);
					bean.setSpecifications(specifications);
					CommodityController.getInstance().updateCommodity(productId, bean.toJson());
				} else {
					// 新建一个商品
					JSONArray specificationsArray = new JSONArray();
					// Each specification serialises itself; the array keeps list order, so the
					// first item stays first.
					for (int i = 0; i < specifications.size(); i++) {
						specificationsArray.put(specifications.get(i).toJson());
					}
					JSONArray shopIdsArray = new JSONArray();
					for (int i = 0; i < shopIds.size(); i++) {
						shopIdsArray.put(shopIds.get(i));
					}
					CommodityController.getInstance().addCommodity(bean.toJson(), specificationsArray, shopIdsArray);
				}
			}
		}

	}

	/**
	 * The checks run in a fixed order and stop at the first failure, so only one toast appears:
	 * with no photo and an empty name, only the photo message is shown.
	 */
	private boolean checkAndFillBean(ShopCommodityValueBean bean) {
		boolean pass = true;
		// 商品图片
		if (uploadItem == null || TextUtils.isEmpty(uploadItem.getFileId())) {
			pass = false;
			MessageToast.getInstance().show(R.string.xwm_commodity_please_upload_img);
		}
		// 商品名称
		else if (TextUtils.isEmpty(nameEdit.getContent())) {
			pass = false;
			MessageToast.getInstance().show(R.string.xwm_commodity_name_limit);
		}
		// 商品规格价格信息
		else if (specifications.size() == 0) {
			pass = false;
			MessageToast.getInstance().show(R.string.xwm_commodity_price_irrational);
		}
		// 宝贝店铺
		else if (shopIds.size() == 0) {
			pass = false;
			MessageToast.getInstance().show(R.string.xwm_commodity_select_shop_empty_hint);
		}
		// Only after every required field is present are values copied into the bean.
		if (pass) {
			// 商品图片
			bean.setPhotoId(uploadItem.getFileId());
			// 商品名称
			bean.setName(nameEdit.getContent());
			// 商品种类
			bean.setCategoryId(categoryId);
			// 商品库存
			String stock = stockEdit.getContent();
			if (!TextUtils.isEmpty(stock)) {
				// A value that cannot be parsed stays 0, is logged, and falls through to the
				// 9999999 branch, as does a typed 0.
				int stockInt = 0;
				try {
					stockInt = Integer.parseInt(stock);
				} catch (Exception e) {
					Logger.logException(e);
				}
				if (stockInt > 0) {
					bean.setStock(stockInt);
				} else {
					bean.setStock(9999999);
				}
			}
			// 上下架任务
			if (onSaleTime != null) {
				bean.setNeedTimingUp(true);
				bean.setTimingUpTime(onSaleTime.getTime());
			}
			if (notOnSaleTime != null) {
				bean.setNeedTimingDown(true);
				bean.setTimingDownTime(notOnSaleTime.getTime());
			}
			// 商品描述
			if (descView.getContent().length() >= 0) {
				bean.setDescription(descView.getContent());
			}
			// 商品特色
			bean.setFeatured(characteristicSwitch.getSwitchButton().isChecked() ? 1 : 0);
			// 立即上架
			if (addSwitch.getSwitchButton().isChecked()) {
				// 选择立即上架
				bean.setSalesin(1);
			} else {
				// 放入仓库
				bean.setSalesin(2);
			}
		}
		return pass;
	}

	/**
	 * Records both switch states as 1 or 0 whenever either toggle changes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == characteristicSwitch.getSwitchButton()) {
			// 商品特色
			featuredState = isChecked ? 1 : 0;
		} else if (buttonView == addSwitch.getSwitchButton()) {
			// 立即上架
			salesState = isChecked ? 1 : 0;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch handles its result only on RESULT_OK with a non-null intent; a cancelled
		// child screen leaves the form unchanged.
		if (requestCode == RequestCode.SELECT_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
			// 选择类型
			int id = data.getIntExtra("id", 0);
			String name = data.getStringExtra("name");
			// A category is taken only with a non-negative id and a non-empty name, so a nameless
			// result keeps the old choice.
			if (id >= 0 && !TextUtils.isEmpty(name)) {
				categoryId = id;
				typeView.setContentText(name);
			}
		} else if (requestCode == ExtraKeys.REQUEST_CODE_SALE_TASK && resultCode == Activity.RESULT_OK && data != null) {
			// 选择任务
			onSaleTime = data.getParcelableExtra("on_sale_time");
			notOnSaleTime = data.getParcelableExtra("not_on_sale_time");
			// Either time may come back null, which clears that task from the summary.
			refreshTime();
		} else if (requestCode == ExtraKeys.REQUEST_CODE_SELECT_SHOP && resultCode == Activity.RESULT_OK && data != null) {
			// 宝贝店铺
			ArrayList<Integer> list1 = data.getIntegerArrayListExtra("id");
			ArrayList<String> list2 = data.getStringArrayListExtra("name");
			// Lists are cleared before the null check, so a result with missing extras leaves no
			// shop selected and commit will then be refused.
			shopIds.clear();
			shopNames.clear();
			if (list1 != null && list2 != null) {
				shopIds.addAll(list1);
				shopNames.addAll(list2);
			}
			refreshShops();
		} else if (ExtraKeys.REQUEST_CODE_EDIT_DESC == requestCode && resultCode == Activity.RESULT_OK && data != null) {
			// 描述信息
			String newDesc = data.getStringExtra("desc");
			descView.setContentText(newDesc);
		} else if (ExtraKeys.REQUEST_CODE_SPECIFICATIONS == requestCode && resultCode == Activity.RESULT_OK && data != null) {
			// 规格价格信息
			ArrayList<SpecificationsItem> resultList = data.getParcelableArrayListExtra("key_data");
			// Same pattern as the shops: missing data empties the list, which brings back the hint
			// and blocks commit.
			specifications.clear();
			if (resultList != null) {
				specifications.addAll(resultList);
			}
			refreshPrice();
		}
	}

	/**
	 * The first specification fills the main price and the struck-through original price; each
	 * further one is listed by name and price in the extra row.
	 */
	private void refreshPrice() {
		if (specifications.size() > 0) {
			SpecificationsItem firstItem = specifications.get(0);
			final int orgPrice = firstItem.orgPrice;
			final int orgSpecialPrice = firstItem.specialPrice;
			hintView.setVisibility(View.GONE);
			// A positive special price wins: orgPrice 100 and specialPrice 80 show 80 as the main
			// price and 100 struck through, while specialPrice 0 shows 100 with no original price.
			minPriceView.setText(MoneyFormatter.formatPrice(new BigDecimal(orgSpecialPrice > 0 ? orgSpecialPrice
					: orgPrice)));
			// 只有特价才显示原价
			if (orgSpecialPrice > 0) {
				originalPriceView.setText(orgPrice > 0 ? MoneyFormatter.formatPrice(new BigDecimal(orgPrice)) : "");
			} else {
				originalPriceView.setText("");
			}
			StringBuilder sb = new StringBuilder();
			// Starts at index 1 because index 0 is already shown above; with three items the row
			// reads " name2 price2 name3 price3".
			for (int i = 1; i < specifications.size(); i++) {
				SpecificationsItem item = specifications.get(i);
				sb.append(" ").append(item.name).append(" ")
						.append(MoneyFormatter.formatPrice(new BigDecimal(item.specialPrice > 0? item.specialPrice : item.orgPrice)));
			}
			otherPriceView.setText(sb.toString());
		} else {
			hintView.setVisibility(View.VISIBLE);
			minPriceView.setText("");
			originalPriceView.setText("");
			otherPriceView.setText("");
		}
	}

	/**
	 * Zero shops shows blank, one shows its name, and more show a count string, so three shops
	 * format the resource with 3.
	 */
	private void refreshShops() {
		if (shopIds.size() == 0) {
			forShopView.setContentText("");
		} else if (shopIds.size() == 1) {
			forShopView.setContentText(shopNames.get(0));
		} else {
			forShopView.setContentText(activity.getString(
					R.string.xwm_commodity_for_shop_content, shopIds.size()));
		}

	}

	private void refreshTime() {
		StringBuilder sb = new StringBuilder();
		if (onSaleTime != null) {
			sb.append(activity.getString(R.string.xwm_commodity_task_on_sale));
		}
		if (notOnSaleTime != null) {
			if (sb.length() > 0) {
				// When both tasks are set, their labels are joined with "、"; with only one, no
				// separator is added.
				sb.append("、");
			}
			sb.append(activity.getString(R.string.xwm_commodity_task_not_on_sale));
		}
		Logger.error("mira", "onSaleTime:" + onSaleTime + " notOnSaleTime:" + notOnSaleTime);
		taskView.setContentText(sb.toString());
	}

	/**
	 * Handles the quick dialog shown when there are no specifications yet.
	 */
	private SpecDialog.SpecDialogListener specCallback = new SpecDialog.SpecDialogListener() {

		@Override
		public void onSpecSelected(String name, int orgPrice, int specialPrice) {
			specifications.clear();
			// Replaces the whole list with one item of id 0, then updates the price views using
			// the same special-over-original rule as refreshPrice.
			specifications.add(new SpecificationsItem(0, name, orgPrice, specialPrice));
			hintView.setVisibility(View.GONE);
			minPriceView.setText(MoneyFormatter.formatPrice(new BigDecimal(specialPrice > 0 ? specialPrice : orgPrice)));
			// 只有特价才显示原价
			if (specialPrice > 0) {
				originalPriceView.setText(orgPrice > 0 ? MoneyFormatter.formatPrice(new BigDecimal(orgPrice)) : "");
			} else {
				originalPriceView.setText("");
			}
			dismissSpecDialog();
		}

		@Override
		public void onSpecsSubmitted() {
			dismissSpecDialog();
			// 跳转至规格编辑页
			CommodityController.getInstance().gotoSpecificationsEdit(CommodityEditFragment.this, specifications);
		}
	};

	/**
	 * Safe to call when the dialog was never created or is already hidden; it dismisses only a
	 * visible dialog.
	 */
	private void dismissSpecDialog() {
		if (specDialog != null && specDialog.isShowing()) {
			specDialog.dismiss();
		}
	}
}
