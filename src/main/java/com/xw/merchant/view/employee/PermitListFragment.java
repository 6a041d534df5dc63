/*
 * Shows one checkable permission list for one staff account, either merchant permissions
 * (message_type 0) or service permissions (1), and reports what it holds to an
 * OnPermitChangeListener. Loading runs as a chain: onViewCreatedComplete requests the full list.
 * That result fills the adapter and requests the staff's current permissions. That second result
 * fills selectedPermits, the map that decides which rows are checked. For a service list with
 * selectType 1, a fresh service overview is fetched last, and isPermitBlocked consults the
 * overview to refuse some service checks. Every result is filtered by the message_type in its
 * request bundle, because each instance registers for the same actions.
 */
package com.xw.merchant.view.employee;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.StaffAccountController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceOverviewViewData;
import com.xw.merchant.viewdata.staffaccount.PermitListViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermitListFragment extends BaseViewFragment {

	@ViewInject(R.id.ptr_list)
	private PullToRefreshLayout listView;//当前页面的权限列表
	private OnPermitChangeListener listener;//权限变更监听器
	private PermitAdapter adapter;//权限适配器

	private int messageType;//权限的列表类型 0:商户权限，1：服务权限
	private int staffAccountId;//要操作的员工账号ID
	private int shopId;//要操作的员工所属店铺ID
	/**
	 * Only read when messageType is 1; a value of 1 makes loading end with a service overview
	 * request.
	 */
	private int selectType;//选择类型
	/**
	 * Starts as the current account's service overview and is replaced by a fresh one when that
	 * request succeeds; isPermitBlocked reads it.
	 */
	private ServiceOverviewViewData overview;

	/**
	 * 界面子控件对应的数据
	 */
	private int[] mainIconIds = new int[]{//商户权限图标
			R.drawable.xwm_ic_qr_code,
			R.drawable.xwm_ic_main_commodity,
			R.drawable.xwm_ic_main_promotion,
			R.drawable.xwm_ic_main_evaluation,
			R.drawable.xwm_ic_main_order,
			R.drawable.xwm_ic_main_staff,
			R.drawable.xwm_ic_main_customer};

	/**
	 * Must stay index-aligned with servicePermitKeys, since initIconMaps pairs them by position;
	 * the same holds for mainIconIds and mainPermitKeys.
	 */
	private int[] serviceIconIds = new int[]{//服务权限图标
			R.drawable.xwm_ic_reservation,
			R.drawable.xwm_ic_recruitment,
			R.drawable.xwm_ic_siting_small,
			R.drawable.xwm_ic_transfershop_small};

	private String[] mainPermitKeys = new String[]{//商户权限关键字
			"CodeVerify",
			"ProductManage",
			"ActivityManage",
			"EvaluationManage",
			"OrderManage",
			"EmployeeManage",
			"CustomerManage"};

	private String[] servicePermitKeys = new String[]{//服务权限关键字
			"ReserveService",
			"RecruitService",
            "SitingService",
			"TrasferService"};

	private Map<String, Integer> mainIconMap = new HashMap<>();//关键字与图标的映射
	private Map<String, Integer> serviceIconMap = new HashMap<>();

	/**
	 * Keyed by permission id, so a permission appears at most once; its key set is what the
	 * listener receives as the selection.
	 */
	private Map<Integer, PermitDataBean> selectedPermits = new HashMap<Integer, PermitDataBean>();

	/**
	 * 改变复选框选择状态要做的事
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean boo) {
			// The row's bean comes from the tag that bindView sets before attaching this listener.
			PermitDataBean data = (PermitDataBean) arg0.getTag();
			if (boo) {
                // Calling setChecked(false) re-enters this listener with false, which removes the
                // id if present and notifies the parent; the return stops the add below.
                if (isPermitBlocked(data)) {
                    arg0.setChecked(false);
                    return;
                }
				if (selectedPermits.get(data.id) == null) {
					selectedPermits.put(data.id, data);
				}
			} else {
				if (selectedPermits.get(data.id) != null) {
					selectedPermits.remove(data.id);
				}
			}
			// Each change sends a freshly built id list tagged with this list's type.
			if (listener != null) {
				listener.onSelectionChanged(toIdList(selectedPermits), messageType);
			}
		}
	};

	/**
	 * 点击条目要做的事
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PermitDataBean data = (PermitDataBean) v.getTag();
			CheckBox cb = (CheckBox) v.findViewById(R.id.mcb);
			// Toggles the checkbox from the map state rather than the box's own state; the change
			// itself is then handled by checkListener.
			if (selectedPermits.get(data.id) == null) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys read as 0, so a fragment created without arguments behaves as the merchant
		// list.
		Bundle bundle = getArguments();
		if (bundle != null) {
			messageType = bundle.getInt("message_type");
			staffAccountId = bundle.getInt("staffAccountId");
			shopId = bundle.getInt("shop_id");
			selectType = bundle.getInt("selectType");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_permit_list, null);

		bindViews(view);
		setupAdapter();
		return view;
	}

	/**
	 * 获取控件引用
	 */
	private void bindViews(View view) {
		ViewUtils.inject(this, view);
	}


	private void setupAdapter() {
		adapter = new PermitAdapter(getActivity());
		listView.setAdapter(adapter, true);
		listView.setPullEnabled(false, false);
		overview = new ServiceOverviewViewData();
		// Requires a logged-in current account, since getCurrentAccount() is dereferenced
		// directly.
		overview.fillDataWithBean(AccountController.getInstance().getCurrentAccount().getServiceOverview());
		initIconMaps();
	}

	/**
	 * Only the map for this fragment's type is filled; bindView reads only that map for this type.
	 */
	private void initIconMaps() {
		if (messageType == 0) {
			for (int i = 0; i < mainPermitKeys.length; i++) {
				mainIconMap.put(mainPermitKeys[i], mainIconIds[i]);
			}
		} else if (messageType == 1) {
			for (int i = 0; i < servicePermitKeys.length; i++) {
				serviceIconMap.put(servicePermitKeys[i], serviceIconIds[i]);
			}
		}
	}

	@Override
	public void onViewCreatedComplete(View originalView, Bundle savedInstanceState, Object obj) {
		// Starts the load chain; the list result arrives in updateViewWithSuccessData.
		StaffAccountController.getInstance().loadPermitList(messageType);
	}

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(StaffAccountController.getInstance(),
				ActionCode.StraffAccount_Permit_Get, ActionCode.StraffAccount_Permit_List);
		super.registerControllerAction(ServiceController.getInstance(),
				ActionCode.Service_GetOverview);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controlAction, ActionType actionType,
			ResponseData rspData, Bundle reqData) {
		if (ActionCode.StraffAccount_Permit_List.equals(actionType)) {
			if (reqData != null) {
				int type = reqData.getInt("message_type");
				// Each instance receives every result for these actions; this check keeps each to
				// its own type.
				if (type == messageType) {
					List<PermitDataBean> datas = new ArrayList<PermitDataBean>();
					PermitListViewData datasRspData = (PermitListViewData) rspData;
					datas = datasRspData.permits;
					ListResponse response = new ListResponse();
					response.setList(datas);
					response.setHasMore(false);
					response.setOperation("IModelOperation#LIST_REFRESH");
					if (listener != null) {
						// The parent learns the total before the staff's selections arrive, so its
						// button count is ready for the first onSelectionChanged.
						listener.onListLoaded(response.getList(), messageType);
					}
					adapter.setData(response);
					// Requested only after the adapter has its rows, so the stored selections have
					// rows to check.
					StaffAccountController.getInstance().loadStaffPermits(messageType, staffAccountId, shopId);
				}
			}
		} else if (ActionCode.StraffAccount_Permit_Get.equals(actionType)) {
			if (reqData != null) {
				int type = reqData.getInt("message_type");
				if (type == messageType) {
					// Replaces rather than merges, so a reload after a failed submission drops any
					// unsaved checks.
					selectedPermits.clear();
					PermitListViewData dataRspData = (PermitListViewData) rspData;
					List<PermitDataBean> permitDatas = dataRspData.permits;
					for (PermitDataBean data : permitDatas) {
						selectedPermits.put(data.id, data);
					}
					if (listener != null) {
						listener.onSelectionChanged(toIdList(selectedPermits), messageType);
					}
					// Rebinding rows makes bindView re-read the map and set each checkbox.
					adapter.notifyDataSetChanged();
					// Only the service list with selectType 1 waits for a fresh overview before
					// showing content; all other cases show it now.
					if(messageType == 1 && selectType == 1) {
						ServiceController.getInstance().getServiceOverview(shopId);
					} else {
						showNormalView();
					}
				}
			}
        } else if(ActionCode.Service_GetOverview.equals(actionType)){
			showNormalView();
            overview = (ServiceOverviewViewData)rspData;
        }
	}

	private List<Integer> toIdList(Map<Integer, PermitDataBean> selectedPermits) {
		List<Integer> ids = new ArrayList<Integer>();
		// Returns a new list, so the parent keeps a snapshot that later map changes do not alter;
		// order follows the map's iteration, not the rows.
		ids.addAll(selectedPermits.keySet());
		return ids;
	}

	@Override
	public void updateViewWithFailData(ControllerAction controlAction, ActionType actionType,
			ErrorInfo err, Bundle reqData) {
		if (ActionCode.StraffAccount_Permit_List.equals(actionType)) {
			if (reqData != null) {
				showErrorView(err);
			}
		} else if (ActionCode.StraffAccount_Permit_Get.equals(actionType)) {
			if (reqData != null) {
				showErrorView(err);
			}
		} else if (ActionCode.Service_GetOverview.equals(actionType)) {
            showErrorView(err);
        }
	}

	/**
	 * 权限列表的适配器
	 */
	private class PermitAdapter extends BaseListAdapter<PermitDataBean> {

        public PermitAdapter(Context context) {
            super(context, R.layout.xwm_layout_permit_list_item);
        }

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
		}

		@Override
		public void bindView(ViewHolder holder, PermitDataBean data) {
			CheckBox checkBox = (CheckBox) holder.getView(R.id.mcb);
			ImageView iconView = (ImageView) holder.getView(R.id.iv_permit_icon);
			ImageView iconBgView = (ImageView) holder.getView(R.id.iv_icon_bg);
			TextView permitKeyView = (TextView) holder.getView(R.id.tv_permit_key);
			TextView permitDescribeView = (TextView) holder.getView(R.id.tv_permit_describe);
			LinearLayout layout_root = (LinearLayout) holder.getView(R.id.ll_root);
			// Tags are set before the listeners, so any callback, including one fired by
			// setChecked below, reads this row's bean.
			layout_root.setTag(data);
			layout_root.setOnClickListener(clickListener);
			permitKeyView.setText(data.name);
			permitDescribeView.setText(data.desc);
			checkBox.setTag(data);
			checkBox.setOnCheckedChangeListener(checkListener);
			// Checked state comes only from the map, so a recycled row never keeps another row's
			// state.
			if (selectedPermits.get(data.id) != null) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			try {
				if (messageType == 0) {
					// The map value is unboxed to int; a key with no icon gives null, the unboxing
					// throws, and the catch leaves the icon as it was.
					int iconId = mainIconMap.get(data.key);
                    iconView.setImageResource(iconId);
				} else if (messageType == 1) {
                    // Service rows hide the icon background.
                    iconBgView.setVisibility(View.GONE);
					int iconId = serviceIconMap.get(data.key);
					iconView.setImageResource(iconId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    private boolean isPermitBlocked(PermitDataBean data) {
        // Only service-list checks are ever refused; merchant permissions always pass.
        if (overview == null || messageType != 1) {
            return false;
        }
        // Siting is refused whenever the siting service is closed.
        if (data.key.equals("SitingService")) {//选址服务
            if (!overview.getSitingService().isServiceOpen()) {
                showToast("非选址店铺不可使用");
                return true;
            }
        } else if (data.key.equals("TrasferService")) {//转店服务
            // Transfer: if siting is closed, the empty branch lets it through; if siting is open,
            // it is refused when transfer itself is closed. Example: siting open and transfer
            // closed gives a toast and true.
            if (!overview.getSitingService().isServiceOpen()) {
            } else if (!overview.getTransferService().isServiceOpen()) {
                showToast("选址店铺无法使用");
                return true;
            }
        } else if (data.key.equals("ReserveService")) {//预订服务
            // Reserve follows the same rule, with the reserve service in place of transfer.
            if (!overview.getSitingService().isServiceOpen()) {
            } else if (!overview.getReserveService().isServiceOpen()) {
                showToast("选址店铺无法使用");
                return true;
            }
        }
        // Any other key, such as RecruitService, is never refused.
        return false;
    }

	/**
	 * 注册监听器
	 */
	public void setListener(OnPermitChangeListener listener) {
		// Must be set before the list loads, since callbacks are skipped while it is null.
		this.listener = listener;
	}

	/**
	 * 员工权限改变监听器
	 */
	public interface OnPermitChangeListener {
		/**
		 * 选择改变时回调
		 * @param selectedPermits 选定的权限id列表
		 * @param type 列表的类型，可为0和1
		 */
		public void onSelectionChanged(List selectedPermits, int type);

		/**
		 * 权限列表加载完毕后回调
		 * @param datas 列表的数据
		 * @param type 列表的类型，0和1
		 */
		public void onListLoaded(List datas, int type);
	}
}
