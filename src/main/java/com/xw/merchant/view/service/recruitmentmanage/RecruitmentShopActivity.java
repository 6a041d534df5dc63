/*
 * Lets the user create or edit a recruitment shop on two pages in a non-swipeable pager: shop
 * details in ShopEditHalfFragment and recruitment details in RecruitmentEditInfoFragment. The
 * launch bundle supplies a source tag and a shop id; with an id above zero the shop is fetched and
 * both pages are filled from it. submit gathers fields from both pages into one JSON object and
 * sends an update when shop data was loaded, otherwise a create. After either request succeeds,
 * the source tag picks the result code and the activity finishes.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xw.base.view.SimpleViewPager;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.shop.register.BaseRegisterOrIntentionShopActivity;
import com.xw.merchant.view.shop.register.BaseRegisterOrIntentionShopFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘相关店铺编辑Activity
 * <p>
 * <strong>启动参数（{@link ExtraKeys#PARAM_BUNDLE}）</strong><br>
 * 在startActivityForResult的intent中的extra中<br>
 * Bundle 名称" key {@link ExtraKeys#PARAM_BUNDLE} <br>
 * 属性：
 * <li>name: tag </li>
 * <li>value: int </li>
 * <br/>
 * <li>name: shop_id </li>
 * <li>value: int </li>
 **/
public class RecruitmentShopActivity extends BaseRegisterOrIntentionShopActivity{
	
	private SimpleViewPager pager;
	private FragmentViewPagerAdapter pagerAdapter;
	/**
	 * Launch tag; unregisterAllControllers maps it to the result code.
	 */
	private int sourceTag;
	private int shopId;
	/**
	 * Set only by the getShop response; it decides between update and create in submitShop.
	 */
	private RecruitmentShopData shopData;
	
	/**需填信息Fragment*/
	private List<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();
	/**
	 * Page 0 of the pager; it is created with the activity, so the getShop response and submitShop
	 * can use it directly.
	 */
	private ShopEditHalfFragment shopEditFragment = new ShopEditHalfFragment();
	/**
	 * Page 1; it supplies the welfare ids, contact, phone, description and cover sent in
	 * submitShop.
	 */
	private RecruitmentEditInfoFragment recruitmentEditFragment = new RecruitmentEditInfoFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the load, create and update shop actions, whose results arrive in the two
		// updateViewWith methods.
		registerController(
				RecruitmentController.getInstance(),
				ActionCode.Recruitment_CreateShop,
				ActionCode.Recruitment_getShop,
				ActionCode.Recruitment_UpdateShop);
		Intent intent=getIntent();
		if (intent!=null) {
			Bundle intentBundle=intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (intentBundle!=null) {
				sourceTag = intentBundle.getInt("tag",0);
				shopId=intentBundle.getInt("shop_id",0);
				// The title is set only when the launch bundle is present.
				super.setTitle(R.string.xwm_service_add_recruitment_data);
			}
		}
		// Saved values replace the launch values; the keys match onSaveInstanceState.
		if (savedInstanceState != null) {
			sourceTag = savedInstanceState.getInt("tag", 0);
			shopId=savedInstanceState.getInt("shop_id",0);
		}
		// An existing shop is fetched so that its data fills both pages and a later submit becomes
		// an update.
		if (shopId>0) {
			//获取店铺信息
			RecruitmentController.getInstance().loadShop(shopId);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tag", sourceTag);
		outState.putInt("shop_id", shopId);
	}
	
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,ActionType type, ResponseData responseData, Bundle reqCtx) {
		
		if (ActionCode.Recruitment_getShop.matches(type)) {
			super.onPrepareData();
			hideProgress();
			shopData=(RecruitmentShopData)responseData;
			// Both pages are filled from the same response, and the stored shopData now makes
			// submitShop send an update.
			shopEditFragment.fillWithShopData(shopData);
			recruitmentEditFragment.fillData(shopData);
		} else if (ActionCode.Recruitment_CreateShop.equals(type)) {
			super.onPrepareData();
			// The new shop id is taken from the response before the result is set and the activity
			// finishes.
			shopId=(((TryServiceResult)responseData).getShopId());
			unregisterAllControllers();
		} else if (ActionCode.Recruitment_UpdateShop.equals(type)) {
			super.onPrepareData();
			hideProgress();

			showToast(getString(R.string.xwm_update_recruiment_succeed));
			unregisterAllControllers();
		}		
	}

	/**
	 * Sets the result code paired with the launch tag and finishes. For example, tag
	 * RECRUITMENT_SHOP_REQUEST_3 gives RECRUITMENT_SHOP_RESULT_3; a tag matching none of the eight
	 * requests sets no result, and the activity still finishes.
	 */
	private void unregisterAllControllers() {
		if(sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_3){
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_3);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_4) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_4);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_7) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_7);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_8) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_8);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_1) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_1);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_2) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_2);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_5) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_5);
		}else if (sourceTag == RequestCode.RECRUITMENT_SHOP_REQUEST_6) {
			setResult(RequestCode.RECRUITMENT_SHOP_RESULT_6);
		}
		finish();
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,ActionType type, ErrorInfo errorInfo, Bundle reqCtx) {
		// For each of the three actions the progress is hidden and the error message is shown, and
		// the activity stays open.
		if (ActionCode.Recruitment_getShop.equals(type)) {
			super.onPrepareData();
			hideProgress();
			showToast(errorInfo.getMessage());
		} else if (ActionCode.Recruitment_CreateShop.equals(type)) {
			super.onPrepareData();
			hideProgress();
			showToast(errorInfo.getMessage());
		} else if (ActionCode.Recruitment_UpdateShop.equals(type)) {
			super.onPrepareData();
			hideProgress();
			showToast(errorInfo.getMessage());
		}
	}
	
	@Override
	public void initPages() {
		//初始化容器
		View v = View.inflate(this, R.layout.xwm_act_registershop, null);
		container.addView(v);
		
		//注册ViewPager
		pager = (SimpleViewPager) v.findViewById(R.id.xw_pager);
		// Swiping is turned off, so pages change only through setCurrentPage.
		pager.setPagingEnable(false);
		//初始化Fragments
		fragments = buildFragments();
		
		//初始化Adapter
		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		
		setCurrentPage(0);
		clearTitleBar();
	}
	/**
	 * 店铺编辑页面的Fragment列表
	 *
	 * @return List<BaseRegisterOrIntentionShopFragment>  店铺信息与招聘信息Fragment
	 */
	private List<BaseRegisterOrIntentionShopFragment> buildFragments() {
		// List order is page order: shop details first, recruitment details second.
		ArrayList<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();
		fragments.add(shopEditFragment.bindActivity(this));
		fragments.add(recruitmentEditFragment.bindActivity(this));
		return fragments;
	}

	
	/**
	 * 返回页数
	 */
	@Override
	public int getPageCount() {
		// Reads the list built by initPages; before that it is the empty initial list and the
		// count is 0.
		return fragments.size();
	}
	
	
	/**
	 * 设置当前页
	 */
	@Override
	public void setCurrentPage(int index) {
		// Clamps the index into range, so -1 becomes 0 and 5 becomes 1 with two pages, then jumps
		// without animation and notifies the base class of the selected page.
		if(index < 0) index = 0;
		if(index >= pagerAdapter.getCount()) index = pagerAdapter.getCount() - 1;
		
		pager.setCurrentItem(index, false);
		notifyPageSelected(index);
	}

	/**
	 * 返回当前页
	 */
	@Override
	public int getCurrentIndex() {
		return pager.getCurrentItem();
	}


	@Override
	public void submit() {
		super.showProgress();
		submitShop();
	}
	
	/**提交当前店铺信息*/
	private void submitShop() {
		// Values are read straight from the two page fragments; a JSONException is only printed,
		// and the request is still sent with whatever fields were put before it.
		JSONObject object=new JSONObject();
		try {
			//从第一个输入店铺基本信息的Fragment中获取
			object.put("shopName",shopEditFragment.shopNameEdit.getContent().trim());
			object.put("industryId",shopEditFragment.bizCategory.getId());
			object.put("address", shopEditFragment.addressView.getContent().trim());
			object.put("latitude", shopEditFragment.location.getLatitude());
			object.put("longitude", shopEditFragment.location.getLongitude());
			object.put("cityId", shopEditFragment.cityId);
			object.put("districtId", shopEditFragment.districtCollections.getDistrictCommon().getId());
			//从第二个输入招聘信息的Fragment中获取
			if (recruitmentEditFragment.welfareIds!=null) {
				JSONArray tagsJsonArray=new JSONArray();
				for (int tab : recruitmentEditFragment.welfareIds) {
					tagsJsonArray.put(tab);
				}
				object.put("welfareIds",tagsJsonArray);
			}
			object.put("contact", recruitmentEditFragment.contactEdit.getContent());
			object.put("telephone", recruitmentEditFragment.phoneEdit.getText().toString());
			object.put("description", recruitmentEditFragment.describeText.getContent());
			object.put("cover", recruitmentEditFragment.photoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An update is sent with shopId from the launch bundle or saved state when loadShop's
		// response has set shopData; otherwise a new shop is created.
		if (shopData!=null && shopEditFragment!=null && recruitmentEditFragment!=null) {
			//更新已有店铺
			RecruitmentController.getInstance().updateShop(shopId, object);
		}else {
			//新建店铺
			RecruitmentController.getInstance().createShop(object);
		}
	}
}
