/*
 * Searches nationwide brands by keyword and shows the results in a pull-to-refresh list. Tapping a
 * row opens the brand's detail, and each row offers a hotline call. When the view is created, the
 * controller searches with mKeyWord. A successful search fills the adapter, writes the keyword
 * into the empty-result footer and then requests the hotline number, which is stored in
 * mServiceHotLine. Pull-to-refresh and load-more call the controller with the same keyword. The
 * consultation button in each row opens a dialog only once a non-empty hotline has arrived.
 */
package com.xw.merchant.view.brand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.PhoneUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.fwcore.model.StringData;

/**
 * 全国招商搜索结果列表
 */
public class NationwideBrandSearchResultListFragment extends
		BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * initView also assigns this field with findViewById, so the inflated layout must contain this
	 * id.
	 */
	@ViewInject(R.id.lv_nationwide_brand)
	private PullToRefreshLayout mPullToRefreshLayout;

	private FragmentActivity mAdvantageActivity;
	private BrandListAdapter mAdapter;
	private TextView mTvKeyWord;
	/**
	 * Set to the simple class name in onCreate, so a subclass gets its own name.
	 */
	private String TAG = "";
	// 搜索关键字
    protected String mKeyWord;
	// 咨询电话
	private String mServiceHotLine = "";

	private void initView(View v) {
		mAdvantageActivity = getActivity();
		mPullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.lv_nationwide_brand);
	}

	private void initListeners() {
		mPullToRefreshLayout.setOnItemClickListener(this);
	}

	private void initData() {
		View footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.xwm_layout_global_datanull, null);
		// The keyword label lives in the empty-result view, so after a search that finds nothing
		// the user sees the keyword that was searched.
		mTvKeyWord = (TextView) footView.findViewById(R.id.tv_keyword);
		mAdapter = new BrandListAdapter(mAdvantageActivity,
				R.layout.xwm_layout_nationwide_brand_list_item);

		mPullToRefreshLayout.setAdapter(mAdapter, true);
		mPullToRefreshLayout.setViewEmpty(footView);
		mPullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitleBar();
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
	}

	@Override
	public void onViewCreatedComplete(View contentView,
			Bundle savedInstanceState, Object controlData) {
		// The base class never assigns mKeyWord. The first search uses whatever a subclass set
		// before this point, which may be null.
		BrandController.getInstance().searchNationwideBrands(mKeyWord);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The adapter index is one less than the list position; for example, tapping position 1
		// opens item 0.
		BrandItemData brandItemData = mAdapter.getItem(position - 1);
		BrandController.getInstance().gotoBrandDetail(this, brandItemData.getId(),
				RequestCode.BRAND_DETAIL);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any request code and result code, including a return from the BRAND_DETAIL
		// screen.
		refreshView();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.xwm_frag_nationwide_brand_list, null);

		// Order matters: initListeners and initData both use mPullToRefreshLayout, and initData
		// uses mAdvantageActivity, and both of these are set by initView.
		initView(v);
		initListeners();
		initData();
		return v;
	}

	@Override
	protected void onRegisterControllerActions() {
		// Both codes must be registered here, or their results never reach the success and failure
		// callbacks below.
		super.registerControllerAction(BrandController.getInstance(),
				ActionCode.Nationwide_Search_Brand_List,
				ActionCode.Brand_Get_Hotline);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action,
			ActionType actionType, ResponseData res, Bundle controlData) {
		if (ActionCode.Nationwide_Search_Brand_List.equals(actionType)) {
			mAdapter.setData((ListResponse) res);
			mTvKeyWord.setText(mKeyWord);
			showNormalView();
			// The hotline is fetched only after a search result arrives, so it stays empty while
			// the first search is pending or has failed.
			BrandController.getInstance().requestHotline();
		} else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
			StringData mHotLineData = (StringData) res;
			// An empty or null value leaves the previous hotline in place, so the consultation
			// button stays inactive until a non-empty number arrives.
			if (!TextUtils.isEmpty(mHotLineData.getValue())) {
				String str = mHotLineData.getValue();
				mServiceHotLine = MoneyFormatter.formatPart(str, 0);
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action,
			ActionType actionType, ErrorInfo error, Bundle controlData) {
		if (ActionCode.Nationwide_Search_Brand_List.equals(actionType)) {
			// The error is given to the adapter as well as to the fragment's error view.
			mAdapter.setError(error);
			showErrorView(error);
		} else if (ActionCode.Brand_Get_Hotline.equals(actionType)) {
			// A failed hotline request only shows its message; the loaded list stays.
			showToast(error);
		}
	}
	/**
	 * 下拉刷新列表
	 */
	protected void pullToRefreshLayout() {
		// The layout is assigned only when the content view is created, so a call that arrives
		// earlier does nothing.
		if (mPullToRefreshLayout != null) {
			mPullToRefreshLayout.refresh();
		}
	}
	/**
	 * 品牌适配器
	 */
	private class BrandListAdapter extends BaseListAdapter<BrandItemData> {

		public BrandListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public void onRefresh() {
			BrandController.getInstance().searchNationwideBrands(mKeyWord);
		}

		@Override
		public void onLoadMore() {
			BrandController.getInstance().loadMoreNationwideBrands(mKeyWord);
		}

		@Override
		public void bindView(ViewHolder holder, BrandItemData t) {
			// Tags each row view with its own data item under the xw_data_item id.
			holder.getConvertView().setTag(R.id.xw_data_item, t);
			
			holder.setText(R.id.tv_brandname, t.getBrandName());
			holder.setText(R.id.tv_investment_amount, t.getInvestmentAmount());
			holder.setText(R.id.tv_sub_industry, t.getSubIndustry());
			// Example: a store count of 3 shows the point and the text 门店3家. A count of 0 hides
			// the point and clears the text, so no text from a recycled row is left behind.
			holder.getView(R.id.tv_point).setVisibility(
					t.getStoreCount() > 0 ? View.VISIBLE : View.GONE);
			holder.setText(R.id.tv_area_range,
					t.getStoreCount() > 0 ? "门店" + t.getStoreCount() + "家" : "");
			holder.getView(R.id.rr_cooperation).setVisibility(
					t.getCooperationCount() > 0 ? View.VISIBLE : View.GONE);
			holder.getView(R.id.iv_investment_certification).setVisibility(
					t.getAuthLevel() > 0 ? View.VISIBLE : View.GONE);
			// Every row shares one listener that ignores the row, so each row consults the same
			// hotline.
			holder.getView(R.id.rr_free_consultation).setOnClickListener(
					mOnClickListener);
			// An item with no logo passes an empty URL, with xw_ic_item_error as the drawable
			// resource.
			ComponentFactory
					.getInstance()
					.getImageLoader()
					.displayImage(
							(ImageView) holder.getView(R.id.iv_ser_op_icon),
							t.getLogo() != null ? t.getLogo().getUrl() : "",
							R.drawable.xw_ic_item_error);
		}
	}

	/**
	 * 免费咨询
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			consultFromCustomer();
		}
	};
	/**
	 * MessageBox的按钮监听
	 */
	private DialogButtonListener mIDialogForCustomerListener = new DialogButtonListener() {
		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			// The phone call is placed only for BUTTON_NEGATIVE; any other button does nothing
			// here.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				// 客服电话
				PhoneUtil.call(mAdvantageActivity, mServiceHotLine);
			}
		}
	};
	/**
	 * 咨询客服
	 */
	private void consultFromCustomer() {

		// While no hotline has arrived, a tap on the consultation button does nothing.
		if (!TextUtils.isEmpty(mServiceHotLine)) {
			AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory()
					.createAlertDialog(getActivity());
			// The number appears on its own line below the label.
			dialog.setMessage("招商热线 \n" + mServiceHotLine);
			dialog.setButtons(getString(R.string.xwm_cancel),
					getString(R.string.xwm_consumptioncan_call));

			dialog.setButtonListener(mIDialogForCustomerListener);
			dialog.show();
		}
	}
}
