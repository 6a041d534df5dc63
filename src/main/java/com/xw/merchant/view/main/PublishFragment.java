/*
 * Lists three fixed publish types and, when one is tapped, sends the user to the matching publish
 * flow. The title bar's right button opens the user's own published items when logged in, and
 * otherwise opens login first, continuing after a successful login result. Transfer and rent items
 * go to OpportunityController.gotoPublishOpportunity with type 1 or 2, and every other item goes
 * to ApplyController.startPublishFragment with its target class. selectedItem remembers the tapped
 * item so that onActivityResult can repeat the same dispatch after a REQUEST_PUBLISH_LOGIN result.
 * No controller actions are registered, so the update callbacks stay empty.
 */
package com.xw.merchant.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.opportunity.InformationRentPublishFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferPublishFragment;

import java.util.ArrayList;
import java.util.List;
import com.xw.common.manager.ComponentFactory;

public class PublishFragment extends BaseMainTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	@ViewInject(R.id.xwbase_TitleBarView_rightButton)
	private TextView rightButton;
	@ViewInject(R.id.xwm_listView)
	private ListView listView;
	private BaseAdapter adapter;

	private FragmentActivity activity;
	/**
	 * Set on each row tap; it is cleared only after a successful publish-login result has replayed
	 * the dispatch.
	 */
	private PublishItem selectedItem;

	public static BaseMainTabFragment newInstance()
	{
		return new PublishFragment();
	}

	@Override
	public void onScrolled(int totalItemCount, int firstVisibleItem)
	{
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.xwm_frag_publish, container, false);
		initViews(view);
		bindListeners();
		initData();
		return view;
	}

	private void initViews(View view)
	{
		ViewUtils.inject(this, view);
		activity = getActivity();

		// The list order is the insertion order, with typeIds 0, 1 and 2; all three items pass
		// hasManual true, so the manual badge shows on every row.
		List<PublishItem> items = new ArrayList<PublishItem>();
		items.add(new PublishItem(0, R.drawable.xwm_ic_publish_transfer, getString(R.string.xwm_publish_transfer), getString(R.string.xwm_publish_transfer_desc),
				InformationTransferPublishFragment.class, true));
		items.add(new PublishItem(1, R.drawable.xwm_ic_publish_rent, getString(R.string.xwm_publish_rent), getString(R.string.xwm_publish_rent_desc), InformationRentPublishFragment.class, true));
		items.add(new PublishItem(2, R.drawable.xwm_ic_publish_siting, getString(R.string.xwm_publish_siting), getString(R.string.xwm_publish_siting_desc), InformationSitingPublishFragment.class, true));
		adapter = new PublishTypeAdapter(activity, items);
		listView.setAdapter(adapter);
	}

	private void bindListeners()
	{
		rightButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initData()
	{
	}

	@Override
	public void onViewCreatedComplete(View views, Bundle savedInstanceState, Object userData)
	{
		super.onViewCreatedComplete(views, savedInstanceState, userData);
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions()
	{
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction ca, ActionType actionType, ResponseData responseData, Bundle currentRequestParameter)
	{
	}

	@Override
	public void updateViewWithFailData(ControllerAction ca, ActionType actionType, ErrorInfo error, Bundle currentRequestParameter)
	{
	}

	@Override
	public void onClick(View v)
	{
		if (v == rightButton)
		{
			// Logged-in users go straight to their own published items, and everyone else is sent
			// to login with REQUEST_LOGIN; onActivityResult then continues the same call on
			// success.
			if (AccountController.getInstance().getCurrentAccount().isLogin())
			{
				OpportunityController.getInstance();
				// getMyInformations is called on the class, with an empty Bundle and
				// REQUEST_MY_INFORMATIONS as the request code.
				OpportunityController.getMyInformations(this, new Bundle(), RequestCode.REQUEST_MY_INFORMATIONS);
			}
			else
				LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN);
		}
	}

	/**
	 * A plain holder that the adapter and the click handler read field by field; targetClass
	 * decides where a tap goes, and typeId is only logged.
	 */
	private static class PublishItem
	{
		String description;
		Class<?> targetClass;
		int iconRes;
		int typeId;
		String title;
		boolean hasManual;

		public PublishItem()
		{
			super();
		}

		public PublishItem(int typeId, int iconRes, String title, String description, Class<?> targetClass, boolean hasManual)
		{
			super();
			this.description = description;
			this.targetClass = targetClass;
			this.iconRes = iconRes;
			this.typeId = typeId;
			this.title = title;
			this.hasManual = hasManual;
		}

	}

	/**
	 * Binds each PublishItem to one row of xwm_publish_type_item, showing icon, title,
	 * description, manual badge and divider.
	 */
	private static class PublishTypeAdapter extends BaseListAdapter<PublishItem>
	{

		public PublishTypeAdapter(Context context, List<PublishItem> items)
		{
			super(context, items, R.layout.xwm_publish_type_item);
		}

		@Override
		public void bindView(ViewHolder viewHolder, PublishItem data)
		{
			viewHolder.setImageResource(R.id.xwm_IVIcon, data.iconRes);
			viewHolder.setText(R.id.xwm_tv_type, data.title);
			viewHolder.setText(R.id.xwm_tv_desc, data.description);
			View rtv_manual = viewHolder.getView(R.id.xwm_rtv_manual);
			// INVISIBLE rather than GONE keeps the badge's space, so rows without it stay aligned.
			rtv_manual.setVisibility(data.hasManual ? View.VISIBLE : View.INVISIBLE);
			// With the three items built in initViews, only position 2 equals getCount() - 1, so
			// rows 0 and 1 keep their divider.
			View line = viewHolder.getView(R.id.xwm_line);
			// the divider is hidden under the last row
			if (viewHolder.getPosition() == getCount() - 1)
				line.setVisibility(View.INVISIBLE);
			else
				line.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// The item is looked up by the row id cast to int, not by position, and it is kept in
		// selectedItem for a replay after login.
		selectedItem = (PublishItem) adapter.getItem((int) id);
		if (selectedItem != null)
		{
			Logger.error("item:" + selectedItem.typeId);

			// Transfer and rent both go through gotoPublishOpportunity with the same arguments
			// except the type number (1 or 2). Any other item falls through to
			// startPublishFragment with its own target class.
			if (selectedItem.targetClass.equals(InformationTransferPublishFragment.class))
			{
				// Each branch records a statistics event through getStatistics(2) before
				// navigating, and the event key names the publish type.
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "transferReleaseFromActions",
						"\u53d1\u5e03\u9996\u9875\u53d1\u5e03\u5e97\u94fa\u8f6c\u8ba9");
				OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 1, true, false, true, PluginType.TransferShop, RequestCode.REQUEST_PUBLISH);
			}
			else if (selectedItem.targetClass.equals(InformationRentPublishFragment.class))
			{
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "zhaozuReleaseFromActions",
						"\u53d1\u5e03\u9996\u9875\u53d1\u5e03\u7269\u4e1a\u62db\u79df");
				OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 2, true, false, true, PluginType.TransferShop, RequestCode.REQUEST_PUBLISH);
			}
			else
			{
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingReleaseFromActions",
						"\u53d1\u5e03\u9996\u9875\u53d1\u5e03\u627e\u5e97\u9009\u5740");
				// With the items built in initViews, the siting item is the one that reaches this
				// branch.
				ApplyController.getInstance().startPublishFragment(this, selectedItem.targetClass);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After the login the chosen item is published as onItemClick does.
		if (requestCode == RequestCode.REQUEST_PUBLISH_LOGIN)
		{
			// On success the remembered item is dispatched exactly as onItemClick does it, but
			// without the statistics event.
			if (resultCode == RequestCode.RESULT_PUBLISH_LOGIN_OK)
			{
				if (selectedItem != null)
				{
					Logger.error("item:" + selectedItem.typeId);
					if (selectedItem.targetClass.equals(InformationTransferPublishFragment.class))
						OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 1, true, false, true, PluginType.TransferShop, RequestCode.REQUEST_PUBLISH);
					else if (selectedItem.targetClass.equals(InformationRentPublishFragment.class))
						OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 2, true, false, true, PluginType.TransferShop, RequestCode.REQUEST_PUBLISH);
					else
						ApplyController.getInstance().startPublishFragment(this, selectedItem.targetClass);
					// Clearing here means a second success result cannot publish the same item
					// again.
					selectedItem = null;
				}
			}
			else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED)
			{
				showToast("请先登录");
			}

		}
		else if (requestCode == RequestCode.REQUEST_LOGIN)
		{
			// The same call as the logged-in branch of onClick, made once login from the right
			// button succeeds.
			if (resultCode == RequestCode.RESULT_LOGIN_SUCCESS)
			{
				OpportunityController.getInstance();
				OpportunityController.getMyInformations(this, new Bundle(), RequestCode.REQUEST_MY_INFORMATIONS);
			}
			else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED)
			{
				showToast("请先登录");
			}
		}

	}

}
