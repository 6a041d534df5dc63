/*
 * Shows either the latest merchant dynamics or the intention list, chosen by the "list_type"
 * argument, and cuts each result down to five rows plus a trailing "more" marker that opens the
 * full list. Data is loaded through the MerchantsDynamicController and LeagueController
 * singletons, and results return through the registered update callbacks. On the intention list,
 * tapping a row's contact button stores the row in selectedContact and requests contact info. The
 * League_Contact result then chooses between showing the phone number, a remaining-views dialog,
 * an open-service dialog or a publish prompt. Dialog buttons return through onButtonClick, which
 * tells the dialogs apart by reference.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.protocolbean.league.LeagueListRequest;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.DynamicListViewData;
import com.xw.merchant.viewdata.league.IntentionContactViewData;
import com.xw.merchant.viewdata.league.IntentionViewData;
import com.xw.merchant.widget.dialog.ViewCountDialog;

import java.util.List;

/**
 * 意向列表，动态列表
 */
public class IntentionDynamicListFragment extends BaseViewFragment implements DialogButtonListener {
	/**
	 * Pull-to-refresh container that holds whichever adapter initAdapter picks.
	 */
	private PullToRefreshLayout listView;
	/**
	 * A DynamicListAdapter or an IntentionListAdapter depending on listType; it stays null if
	 * listType matches neither.
	 */
	private BaseListAdapter adapter;
	/**
	 * Set when a contact button is tapped. It is read later when the League_Contact result arrives
	 * and when the dial button is pressed.
	 */
	private IntentionViewData selectedContact;
	/**
	 * Created once on first use and reused for later contact results.
	 */
	private AlertDialog2 contactDialog;
	private AlertDialog2 publishDialog;
	/**
	 * Expected to be "list_type_dynamic" or "list_type_intention"; this drives loading, adapter
	 * choice and result filtering.
	 */
	private String listType;
	private int brandInfoId;
	private FragmentActivity activity;
	private ViewCountDialog viewCountDialog;
	private AlertDialog2 openServiceDialog;

	@Override
	protected void onRegisterControllerActions() {
		// Delete and receive actions are registered only so the short list can be reloaded after
		// them.
		registerControllerAction(MerchantsDynamicController.getInstance(), ActionCode.MerchantsDynamic_LatestList, ActionCode.Merchants_Delete,
				ActionCode.Merchants_Receive);
		registerControllerAction(LeagueController.getInstance(), ActionCode.League_List, ActionCode.League_Contact);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction type, ActionType actionName, ResponseData data, Bundle extras) {
		if (ActionCode.MerchantsDynamic_LatestList.matches(actionName)) {
			// Dynamic list results are used only when this instance shows dynamics.
			if ("list_type_dynamic".equals(listType)) {
				DynamicListViewData itemData = new DynamicListViewData();
				itemData.setMoreItem(true);
				appendMoreItem(data, itemData);
			}
		} else if (ActionCode.League_List.matches(actionName)) {
			// Besides the list type, the "tag" extra must equal the string that loadData passes to
			// getLeagueList, so only intention-list requests are accepted.
			if ("list_type_intention".equals(listType) && extras != null
					&& "list_type_intention".equals(extras.getString("tag"))) {
				IntentionViewData intentionViewData = new IntentionViewData();
				intentionViewData.setMoreItem(true);
				appendMoreItem(data, intentionViewData);
			}
		} else if (ActionCode.Merchants_Delete.matches(actionName)) {
			// After a delete or a receive, the short list is fetched again from scratch.
			loadData();
		} else if (ActionCode.Merchants_Receive.matches(actionName)) {
			loadData();
		} else if (ActionCode.League_Contact.equals(actionName) && "IntentionDynamicListFragment".equals(extras.getString("tag"))
				&& "list_type_intention".equals(listType)) {
			showNormalView();
			IntentionContactViewData contactData = (IntentionContactViewData) data;
			// Decision order: unpublished shows publishDialog; has service shows the number;
			// remaining count above zero shows the count dialog; otherwise openServiceDialog. For
			// example, published, no service and 3 views left opens the count dialog showing 3.
			if (contactData.isPublished()) {
				if (contactData.hasService()) {
					if (contactDialog == null) {
						contactDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
						contactDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
						contactDialog.setButtonListener(this);
					}
					// The message is the tapped row's name, a space and its phone number.
					String msg = selectedContact.getName().concat(" ").concat(selectedContact.getPhone());
					contactDialog.setMessage(msg);
					contactDialog.show();

					// Records that this contact was viewed, after the number is shown.
					LeagueController.getInstance().recordContact(brandInfoId, selectedContact.getId());
				} else if (contactData.getRemainingCount() > 0) {
					if (viewCountDialog == null) {
						viewCountDialog = new ViewCountDialog(getActivity());
						viewCountDialog.setListener(new ViewCountDialog.ViewCountListener() {

							@Override
							public void onViewNumber() {
								if (contactDialog == null) {
									contactDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
									contactDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
									contactDialog.setButtonListener(IntentionDynamicListFragment.this);
								}
								String msg = selectedContact.getName().concat(" ").concat(selectedContact.getPhone());
								contactDialog.setMessage(msg);
								contactDialog.show();

								LeagueController.getInstance().recordContact(brandInfoId, selectedContact.getId());
							}

							@Override
							public void onOpenService() {
								OpenServiceController.getInstance().toOpenService(IntentionDynamicListFragment.this, brandInfoId, ExtraKeys.OPEN_SERVICE);
							}
						});
					}
					// The count is set on every result because the dialog instance is reused.
					viewCountDialog.setCount(contactData.getRemainingCount());
					viewCountDialog.show();
				} else {
					if (openServiceDialog == null) {
						openServiceDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
						openServiceDialog.setTitle("您的查看号码次数已用完");
						openServiceDialog.setMessage("开通服务无限次查看");
						openServiceDialog.setButtons(getString(R.string.xwm_cancel), "立即开通");
						openServiceDialog.setButtonListener(this);
					}
					openServiceDialog.show();
				}
			} else {
				if (publishDialog == null) {
					publishDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
					publishDialog.setMessage("请先发布您的招商信息");
					publishDialog.setButtons(getResources().getString(R.string.xw_cancel), "发布招商");
					publishDialog.setButtonListener(this);
				}
				publishDialog.show();
			}
		}
	}

	/**
	 * Forces hasMore to false so the list never pages, and keeps at most five rows plus the
	 * marker. For example, 8 items become items 0–4 plus the marker, 6 rows in all.
	 */
	private void appendMoreItem(ResponseData data, ResponseData itemData) {
		showNormalView();
		ListResponse listData = (ListResponse) data;
		listData.setHasMore(false);
		List viewDataList = listData.getList();
		if (viewDataList != null && viewDataList.size() > 5) {
			// subList is a view of the original list, so adding the marker also inserts it at
			// index 5 of that list.
			List firstFiveItems = viewDataList.subList(0, 5);
			firstFiveItems.add(itemData);
			listData.setList(firstFiveItems);
			adapter.setData(listData);
		} else {
			// With five or fewer items returned but a server total above five, the marker is still
			// appended. With 3 items and a total of 3, no marker is added.
			if (listData.getTotalCount() > 5) {
				viewDataList.add(itemData);
				listData.setList(viewDataList);
			}

			adapter.setData(listData);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction type, ActionType actionName, ErrorInfo error, Bundle extras) {
		if (ActionCode.MerchantsDynamic_LatestList.matches(actionName)) {
			// Each of the three failures shows both the error view and a toast.
			showErrorView(error);
			showToast(error);
		} else if (ActionCode.League_List.matches(actionName)) {
			showErrorView(error);
			showToast(error);
		} else if (ActionCode.League_Contact.equals(actionName) && "IntentionDynamicListFragment".equals(extras.getString("tag"))) {
			showErrorView(error);
			showToast(error);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the adapters and the item click handler.
		activity = getActivity();
		Bundle bundle = getArguments();
		// The "brandInfoId" and "list_type" arguments are expected here; without a bundle both
		// stay at their defaults.
		if (bundle != null) {
			brandInfoId = bundle.getInt("brandInfoId");
			listType = bundle.getString("list_type");
		}
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object extra) {
		loadData();
	}

	private void loadData() {
		switch (listType) {
		case "list_type_dynamic":
			MerchantsDynamicController.getInstance().loadLatestDynamics(brandInfoId);
			break;
		case "list_type_intention":
			// The second argument is the same string the League_List success branch expects in the
			// extras under "tag".
			LeagueController.getInstance().getLeagueList(new LeagueListRequest().toParams(), "list_type_intention");
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.xwm_frag_merchants_intention_dynamic_list, null);

		bindViews(contentView);
		initAdapter();
		initListener3();

		return contentView;
	}

	private void bindViews(View contentView) {
		listView = (PullToRefreshLayout) contentView.findViewById(R.id.list);
		listView.setPullEnabled(true, false);
		listView.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		listView.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
	}

	private void initAdapter() {
		switch (listType) {
		case "list_type_dynamic":
			adapter = new DynamicListAdapter(activity);
			break;
		case "list_type_intention":
			adapter = new IntentionListAdapter(activity);
			break;
		default:
			break;
		}

		// Runs after onCreate, so the cached activity and listType are already set when the
		// adapter is chosen.
		listView.setAdapter(adapter, true);
	}

	private void initListener3() {
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Uses two row kinds: the "more" marker (type 0) and normal dynamic rows (type 1), each with
	 * its own layout from getLayoutId.
	 */
	class DynamicListAdapter extends BaseListAdapter<DynamicListViewData> {
		public DynamicListAdapter(Context context) {
			super(context, R.layout.xwm_layout_merchants_dynamic_item);
		}

		@Override
		public int getViewTypeCount() {
			// Must match the two values that getItemViewType returns.
			return 2;
		}

		@Override
		public void onRefresh() {
			MerchantsDynamicController.getInstance().loadLatestDynamics(brandInfoId);
		}

		/**
		 * Empty because appendMoreItem always sets hasMore to false.
		 */
		@Override
		public void onLoadMore() {
		}

		@Override
		public int getItemViewType(int position) {
			return getData().get(position).isMoreItem() ? 0 : 1;
		}

		/**
		 * Stores the view type on each created view under R.string.xwm_tag. A recycled view of the
		 * other type is dropped by passing null, so a marker layout is never bound as a normal
		 * row; for example, a reused type 1 view at a type 0 position gets a fresh view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = getViewHolder(position, convertView, parent);
				viewHolder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
			} else if ((Integer) convertView.getTag(R.string.xwm_tag) != getItemViewType(position)) {
				viewHolder = getViewHolder(position, null, parent);
				viewHolder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
			} else {
				viewHolder = getViewHolder(position, convertView, parent);
			}

			bindView(viewHolder, getItem(position));
			return viewHolder.getConvertView();
		}

		@Override
		public void bindView(ViewHolder holder, DynamicListViewData itemData) {
			// The tag is set for the marker too, so the item click listener can tell it apart.
			holder.getConvertView().setTag(R.id.xw_data_item, itemData);
			if (!itemData.isMoreItem()) {
				holder.getConvertView().setTag(R.id.xw_data_item, itemData);

				ImageView iconView = (ImageView) holder.getView(R.id.iv_avatar);
				ComponentFactory.getInstance().getImageLoader().displayImage(iconView, itemData.getAvatarUrl(), R.drawable.xw_ic_avatar_default);
				holder.setText(R.id.tv_name, itemData.getUserName());
				holder.setText(R.id.tv_content, itemData.getContent());
				holder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, itemData.getTime()));
			}
		}

		@Override
		protected int getLayoutId(int position) {
			// The superclass result is ignored; the layout depends only on whether the item is the
			// marker.
			super.getLayoutId(position);
			return getItem(position).isMoreItem() ? R.layout.xwm_frag_merchants_intention_dynamic_more
					: R.layout.xwm_layout_merchants_dynamic_item;
		}
	}

	/**
	 * Uses the same two-type scheme as DynamicListAdapter, with the intention row layout for
	 * normal items.
	 */
	class IntentionListAdapter extends BaseListAdapter<IntentionViewData> {
		public IntentionListAdapter(Context context) {
			super(context, R.layout.xwm_frag_brand_intention_list_item);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public void onRefresh() {
			LeagueController.getInstance().getLeagueList(new LeagueListRequest().toParams(), "list_type_intention");
		}

		@Override
		public void onLoadMore() {
		}

		@Override
		public int getItemViewType(int position) {
			return getData().get(position).isMoreItem() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = getViewHolder(position, convertView, parent);
				viewHolder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
			} else if ((Integer) convertView.getTag(R.string.xwm_tag) != getItemViewType(position)) {
				viewHolder = getViewHolder(position, null, parent);
				viewHolder.getConvertView().setTag(R.string.xwm_tag, getItemViewType(position));
			} else {
				viewHolder = getViewHolder(position, convertView, parent);
			}

			bindView(viewHolder, getItem(position));
			return viewHolder.getConvertView();
		}

		@Override
		public void bindView(ViewHolder holder, final IntentionViewData itemData) {
			holder.getConvertView().setTag(R.id.xw_data_item, itemData);
			if (!itemData.isMoreItem()) {
				holder.getConvertView().setTag(R.id.xw_data_item, itemData);
				CircleImageView iconView = (CircleImageView) holder.getView(R.id.iv_header);
				TextView nameView = (TextView) holder.getView(R.id.tv_name);
				TextView geoView = (TextView) holder.getView(R.id.tv_geo);
				TextView describeView = (TextView) holder.getView(R.id.tv_describe);
				TextView dateView = (TextView) holder.getView(R.id.tv_date);
				RoundTextView contactView = (RoundTextView) holder.getView(R.id.tv_contact);

				ComponentFactory.getInstance().getImageLoader().displayImage(iconView, itemData.getAvatar().getUrl(), R.drawable.xwm_ic_avatar_default96);
				nameView.setText(itemData.getName());
				geoView.setText("(" + itemData.getArea() + ")");
				describeView.setText(itemData.getDescription());
				dateView.setText(DateUtil.format(itemData.getDate()));

				// Tags the button with its row so the shared click logic knows which contact was
				// tapped.
				contactView.setTag(R.id.xw_data_item, itemData);
				contactView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Object tag = view.getTag(R.id.xw_data_item);
						if (tag instanceof IntentionViewData) {
							selectedContact = (IntentionViewData) tag;
							// The fragment's tag is what the League_Contact branches check, and
							// selectedContact holds the row until the result arrives.
							LeagueController.getInstance().getContactInfo(brandInfoId, "IntentionDynamicListFragment");
						}
					}
				});
			}
		}

		@Override
		protected int getLayoutId(int position) {
			super.getLayoutId(position);
			return getItem(position).isMoreItem() ? R.layout.xwm_frag_merchants_intention_dynamic_more
					: R.layout.xwm_frag_brand_intention_list_item;
		}
	}

	/**
	 * In the dynamic list, normal rows open the detail and the marker opens the full list. In the
	 * intention list only the marker reacts to a row tap.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object obj = view.getTag(R.id.xw_data_item);
			if (obj instanceof DynamicListViewData) {
				DynamicListViewData dynamicItemData = (DynamicListViewData) obj;
				if (!dynamicItemData.isMoreItem()) {
					MerchantsDynamicController.getInstance().openDynamicDetail(activity, brandInfoId, dynamicItemData.getId(), dynamicItemData.getUserId());
				} else {
					MerchantsDynamicController.getInstance().toDynamicList(activity, brandInfoId);
				}
			} else {
				// Anything that is not a dynamic item is taken as an IntentionViewData.
				IntentionViewData intentionViewData = (IntentionViewData) obj;
				if (intentionViewData.isMoreItem()) {
					// ExtraKeys.INTENTION_LIST is passed as the request code for the full
					// intention list.
					LeagueController.getInstance().toIntentionList(IntentionDynamicListFragment.this, brandInfoId, ExtraKeys.INTENTION_LIST);
				}
			}
		}
	};

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// Only BUTTON_NEGATIVE is acted on. All three dialogs share this listener, so each is
		// identified by reference.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (dialog == contactDialog) {
				PhoneUtil.call(getActivity(), selectedContact.getPhone());
			} else if (dialog == publishDialog) {
				ApplyController.getInstance().gotoApply(this, 1, null, 0);
			} else if (dialog == openServiceDialog) {
				OpenServiceController.getInstance().toOpenService(this, brandInfoId, ExtraKeys.OPEN_SERVICE);
			}
		}
	}

}
