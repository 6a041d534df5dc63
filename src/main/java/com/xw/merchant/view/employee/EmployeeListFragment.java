/*
 * Shows a merchant's employees in a pull-to-refresh list that the list adapter fills through
 * MerchantController, filtered by two dropdown tabs: work status on the left and position on the
 * right. Picking a filter changes mWorkStatus or mPositionId, and both are sent with the next
 * refresh or load-more request. Controller results come back asynchronously through
 * updateViewWithSuccessData and updateViewWithFailData, keyed by the action codes registered in
 * onRegisterControllerActions. Row buttons and the "more" operate dialog store the chosen employee
 * in mSelectItemViewData, and destructive steps also set mOperateType; the shared confirm dialog's
 * listener later reads both to decide which request to send. The "isHiddenPhone" argument sets
 * mType, which changes the default status filter, can hide the filter bar and add button, goes out
 * with list requests and must match the "message_type" extra of list responses.
 */
package com.xw.merchant.view.employee;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.SendMessageButton;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.OperateDialog;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.AttendanceController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.protocolbean.service.MenuChoiceItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.employee.EmployeeDetailViewData;
import com.xw.merchant.viewdata.employee.EmployeeViewData;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;
import com.xw.merchant.widget.menu.ChoiceMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 员工列表界面
 */
public class EmployeeListFragment extends BaseViewFragment implements View.OnClickListener{

    /**
     * Action id of the extra title-bar (search) button; onTitleBarNavigationButtonClick compares
     * actionId against it to open the search screen.
     */
    private static final int TITLEBARINFO = 0x65;
    /**
     * The injected view fields are assigned again by findViewById in initView, so they always
     * point at views of the layout inflated in onCreateContentView.
     */
    @ViewInject(R.id.expand_mv_transfershop)
    private ArrowExpandTabView mExpandMenuView;
    @ViewInject(R.id.ptr_employee_list)
	private PullToRefreshLayout mPullToRefreshLayout;
    @ViewInject(R.id.bt_add_employee)
	private TextView mBtAddEmployee;
    @ViewInject(R.id.ll_add_employee)
	private RelativeLayout mLlAdd;
	private EmployeeListAdapter mAdapter;
    /**
     * Tab views in tab order: index 0 is the status filter and index 1 the position filter.
     * getPositon returns these indexes, and refresh's switch and setTabTitle rely on them.
     */
    private final ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Position filter entries, rebuilt on each Shop_Position_List response with a code-0 "all
     * positions" entry first. The right filter returns this live list, and it is passed to the
     * add-employee screen.
     */
    private final List<SortConstans>mPositionIds = new ArrayList<SortConstans>();
    private FilterMenuAdapter<?> mViewLeft;
    private FilterMenuAdapter<?> mViewRight;
    private Activity mActivity;
    /**
     * Position code sent with list requests; stays 0 (the code of the "all positions" entry) until
     * the right filter picks another.
     */
    private int mPositionId;
    protected String mKeyWord;
    /**
     * Work status sent with list requests: 1 by default, 0 when mType is 1, then the code of the
     * left filter's choice.
     */
    protected int mWorkStatus = 1;
    private ChoiceMenu mMenuChoiceDiaog;
    /**
     * Pending confirm action read by mIDialogListener: 1 delete, 2 quit, 3 recover position, 4 the
     * prompt shown after an employee is added.
     */
    private int mOperateType;
    /**
     * Employee the next dialog action applies to, set on every row button click or rebuilt from an
     * Employee_Get response.
     */
    private EmployeeViewData mSelectItemViewData;
    private AlertDialog2 mCommondialog ;

    /**
     * Mode from the "isHiddenPhone" argument; 0 unless the argument says otherwise.
     */
    private int mType = 0;
    private OperateDialog mOperatorDialog;
    /**
     * Operations offered by the "more" dialog for employees with workStatus 2; filled in initData.
     */
    private final List<SortConstans>mRecovers = new ArrayList<SortConstans>();
    /**
     * Operations offered by the "more" dialog for all other employees; their codes equal their
     * index in the xwm_employee_operate array.
     */
    private final List<SortConstans>mIncumbencys = new ArrayList<SortConstans>();
	/**
	 * Handles both buttons of mCommondialog. The positive button acts only for type 4 (go to
	 * permissions). For types 1–3 the controller request is sent from the negative branch, and for
	 * type 4 that branch opens the add-employee screen.
	 */
	private DialogButtonListener mIDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Logger.error("BUTTON_POSITIVE");
                if(mOperateType==4){
                    employeePermit(mSelectItemViewData);
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                Logger.error("BUTTON_NEGATIVE");
                if(mOperateType==1){
                    // The loading dialog is closed again in the success or fail branch for
                    // Employee_Delete, Employee_Dimission or Employee_Recover.
                    showLoadingDialog();
                    MerchantController.getInstance().deleteEmployee(mSelectItemViewData.id);
                }else if(mOperateType==2){
                    showLoadingDialog();
                    MerchantController.getInstance().quitEmployee(mSelectItemViewData.id);
                }else if(mOperateType==3){
                    showLoadingDialog();
                    MerchantController.getInstance().recoverEmployee(mSelectItemViewData.id);
                }else if(mOperateType==4){
                    // After an employee has been added, this button leads straight to adding
                    // another one, with the current position list.
                    MerchantController.getInstance().gotoAddEmployee(EmployeeListFragment.this,mPositionIds);
                }
            }
        }
    };


    /**
     * Receives the code of the entry picked in mOperatorDialog and acts on mSelectItemViewData,
     * which the "more" click set just before the dialog opened. Codes 5–7 only raise a confirm
     * dialog; the others open a screen at once.
     */
    private OperateDialog.OnOperateListener EmployeeOperateDialog =new OperateDialog.OnOperateListener() {
        @Override
        public void onOperate(SortConstans data) {
            if (data.getCode()==0){//员工详情
                employeeDetails(mSelectItemViewData);
            }else if (data.getCode()==1){//账户管理
                employeeAccountManage(mSelectItemViewData);
            }else if (data.getCode()==2){//分配权限
                employeePermit(mSelectItemViewData);

            }else if (data.getCode()==3){//工作日报
                employeedaily(mSelectItemViewData);

            }else if (data.getCode()==4){//考勤详情
                employeeAttendance(mSelectItemViewData);
            }else if (data.getCode()==5){//员工离职
                employeeQuit(mSelectItemViewData);
            }else if (data.getCode()==6){//删除员工
                employeedelete(mSelectItemViewData);
            }else if (data.getCode()==7){//恢复职位
                employeeRecover(mSelectItemViewData);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType stays 0 and mWorkStatus stays 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("isHiddenPhone");
            // If isHiddenPhone is 1, then mType is 1 and the status filter starts at 0. A missing
            // key reads as 0 and gives status 1.
            mWorkStatus = mType == 0 ? 1 : 0;
        }
    }

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the base class places the returned view.
        View view = inflater.inflate(R.layout.xwm_frag_employee_list, null);
        // The order matters: initData uses mExpandMenuView set here, and initListen needs the
        // filter adapters made here and the dialogs made in initData.
        initView(view);
        initData();
        initListen();
		return view;
	}

    private void initView(View view) {
        mActivity = getActivity();
        mExpandMenuView = (ArrowExpandTabView)view.findViewById(R.id.expand_mv_transfershop);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_employee_list);
        mBtAddEmployee = (TextView) view.findViewById(R.id.bt_add_employee);
        mLlAdd = (RelativeLayout) view.findViewById(R.id.ll_add_employee);
        // Status filter. Its entries come from FilterDataProvider, and bindItem marks the selected
        // row using a position tag stored on the row view.
        mViewLeft = new FilterMenuAdapter<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {
            @Override
            public void bindItem(int position, ViewHolder holder, SortConstans data) {
                TextView view = (TextView) holder.getView(R.id.tv_tag);
                // The label is written only when the position argument is 0.
                switch (position) {
                    case 0:
                        view.setText(data.getName());
                        break;
                }
                // When the tag is an Integer equal to this row's position, the row gets the red
                // arrow and red text; a different Integer clears both. Without an Integer tag the
                // row's styling is left unchanged.
                Object obj = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
                if (obj instanceof Integer) {
                    int pos = (Integer) obj;
                    if (holder.getPosition() == pos) {// 判断是否选中
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        view.setTextColor(getActivity().getResources().getColor(R.color.color_ff3a55));
                    } else {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        view.setTextColor(getActivity().getResources().getColor(R.color.color_424242));
                    }
                }
            }

            @Override
            public List<SortConstans> getItems(int position, SortConstans data) {
                return FilterDataProvider.getWorkStatusFilters(getActivity());
            }
        };

        // Position filter, built the same way as the status filter, but getItems returns
        // mPositionIds itself, so it always shows the latest position response.
        mViewRight = new FilterMenuAdapter<SortConstans>(getActivity(), new int[]{R.layout.xwm_filter_account_list_item}) {
            @Override
            public void bindItem(int position, ViewHolder holder, SortConstans data) {
                TextView view = (TextView) holder.getView(R.id.tv_tag);
                switch (position) {
                    case 0:
                        view.setText(data.getName());
                        break;
                }
                Object obj = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
                if (obj instanceof Integer) {
                    int pos = (Integer) obj;
                    if (holder.getPosition() == pos) {// 判断是否选中
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                        view.setTextColor(getActivity().getResources().getColor(R.color.color_ff3a55));
                    } else {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        view.setTextColor(getActivity().getResources().getColor(R.color.color_424242));
                    }
                }
            }

            @Override
            public List<SortConstans> getItems(int position, SortConstans data) {
                return mPositionIds;
            }
        };
        // Add order fixes the tab indexes: status tab 0, position tab 1.
        mViewArray.add(mViewLeft);
        mViewArray.add(mViewRight);
        // 默认文本
        ArrayList<String> mTextArray = new ArrayList<>();
        mTextArray.add(getString(R.string.xw_employee_list_incumbency));
        mTextArray.add(getString(R.string.xwm_employee_list_all_position));

        mExpandMenuView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small, R.drawable.xwm_ic_filter_red_up_small);
        mExpandMenuView.setTabs(mTextArray, mViewArray);
    }

    private void initData() {
        mExpandMenuView.setBackgroundResource(R.color.xwm_titlebar_bg);
        mAdapter = new EmployeeListAdapter(getActivity());
        mPullToRefreshLayout.setAdapter(mAdapter, true);
        mPullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        String[] operates = getResources().getStringArray(R.array.xwm_employee_operate);
        // Takes every entry but the last, each coded by its index. With 8 entries this gives codes
        // 0–6, and entry 7 (recover) is left for mRecovers only. The array needs at least 8
        // entries, since index 7 is read below.
        for (int i = 0; i < operates.length - 1; i++) {
            mIncumbencys.add(new SortConstans(i,operates[i]));
        }
        // Recycle-bin operations in display order: details (0), recover (7), daily report (3),
        // attendance (4), delete (6).
        mRecovers.add(mIncumbencys.get(0));
        mRecovers.add(new SortConstans(7,operates[7]));
        mRecovers.add(mIncumbencys.get(3));
        mRecovers.add(mIncumbencys.get(4));
        mRecovers.add(mIncumbencys.get(6));
        // Created without operations; the "more" click sets either mRecovers or mIncumbencys
        // before each show.
        mOperatorDialog = ComponentFactory.getInstance().getDialogFactory().createOperateDialog((Context) getActivity(),(List<SortConstans>)null);
        mCommondialog =ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());

        // In mode 1 the filter bar and the add-employee area are hidden.
        if(mType == 1){
            hideView();
        }

    }

    private void initListen(){



        // Both listeners pass their own adapter to refresh, which looks it up in mViewArray to
        // find the tab it belongs to.
        mViewLeft.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int position) {
                SortConstans mBackData = (SortConstans) data;
                refresh(mViewLeft,mBackData);

            }
        });

        mViewRight.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
            @Override
            public void onSelect(Object data, int position) {
                SortConstans mBackData = (SortConstans) data;
                refresh(mViewRight,mBackData);

            }
        });
        mBtAddEmployee.setOnClickListener(this);
        mOperatorDialog.setOnOperateListener(EmployeeOperateDialog);
        mCommondialog.setButtonListener(mIDialogListener);

    }

    /**
     * Closes the dropdown and finds the tab index. Only when the chosen name differs from the
     * tab's current title does it rename the tab and update the filter state; the list is reloaded
     * in every case. Example: choosing "all positions" again reloads with the same mPositionId.
     */
    private void refresh(FilterMenuAdapter<?> obj,SortConstans data){
        mExpandMenuView.collapse();//关闭下拉
        String showText;
        final int position = getPositon(obj);

        if (position >= 0) {
            showText = data.getName();

            // Choices are compared by display name, not by code.
            if (!mExpandMenuView.getTabTitle(position).equals(showText)) {
                mExpandMenuView.setTabTitle(showText,position);

                switch (position) {
                    case 0:
                        // The selected code becomes the status sent by onRefresh and onLoadMore.
                        mWorkStatus = data.getCode();//在职、离职状态
                        break;
                    case 1:
                        mPositionId = data.getCode();
                        break;
                }
            }
        }

        // Reloads the list with the current filter values.
        mPullToRefreshLayout.refresh();

    }

    /**
     * Matches by reference, not equals. An adapter not in mViewArray gives -1, and refresh then
     * skips the title and state update.
     */
    private int getPositon(View view) {
        for(int i=0; i<mViewArray.size(); i++ ){
            if(mViewArray.get(i)==view){
                return i;
            }
        }
        return -1;
    }

    /**
     * Title bar with a search button (TITLEBARINFO), a menu button on the right and no back
     * button.
     */
    @Override
    public TitleBar2 onCreateTitleBar() {
    	TitleBar2 mTitleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
    	mTitleBar.setTitle(getResources().getString(R.string.xwm_employee_list));

        mTitleBar.extraButton = new TitleBarButton(TITLEBARINFO);
        mTitleBar.extraButton.iconResId = R.drawable.xwm_title_search_red;
        mTitleBar.rightButton = new TitleBarButton(TitleBarButton.ACTION_MENU);
        mTitleBar.rightButton.iconResId = R.drawable.xwm_menu_more;
        mTitleBar.showBackButton=false;

        return mTitleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int actionId) {
        boolean isClick = true;
        // Agents and others open the same search screen; only the third argument differs, 1 for
        // agents and 0 otherwise.
        if (actionId == TITLEBARINFO) {//跳到搜索界面
            if(AccountController.getInstance().getCurrentAccount().isAgent()){
                MerchantController.getInstance().gotoSearch(this, EmployeeListSeachFragment.class.getName(),1,1);
            }else{
                MerchantController.getInstance().gotoSearch(this, EmployeeListSeachFragment.class.getName(),0,1);
            }

        } else {
            // The menu button opens the drop-down menu and then still passes the click to the base
            // class, whose result is returned.
            if (actionId == TitleBarButton.ACTION_MENU) {
                Logger.error("菜单");
                showMenuDialog();
            }
            isClick = super.onTitleBarNavigationButtonClick(v, actionId);
        }
        return isClick;
    }



    /**
     * The menu is built once and reused. The order of the five items fixes the positions used in
     * the switch below.
     */
    private void showMenuDialog() {
		if (mMenuChoiceDiaog == null) {
			ArrayList<MenuChoiceItem> items = new ArrayList<MenuChoiceItem>();
			items.add(new MenuChoiceItem("职位", ""));
			items.add(new MenuChoiceItem("留言", ""));
			items.add(new MenuChoiceItem("考勤", ""));
			items.add(new MenuChoiceItem("日报",""));
            items.add(new MenuChoiceItem("通讯录",""));
			mMenuChoiceDiaog = new ChoiceMenu(mActivity, items);
			mMenuChoiceDiaog.setOnMenuChoiceListener(new ChoiceMenu.OnMenuChoiceListener() {
				@Override
				public void onMenuChoice(View v, int position) {
					switch (position) {
					case 0:// 职位
                        ShopController.getInstance().gotoPositionList(EmployeeListFragment.this, ExtraKeys.POSITION_LIST);
						break;
					case 1:// 留言
                        MessageController.getInstance().gotoMessageList(EmployeeListFragment.this, 0);
						break;
					case 2:// 考勤
                        AttendanceController.getInstance().gotoAttendanceList(mActivity);
                        break;
					case 3:// 日报
                        WorkDailyController.getInstance().startDailyReportManage(EmployeeListFragment.this);
						break;
                    case 4:
                        MerchantController.getInstance().gotoContacts(mActivity);
                        break;
					}
				}
			});
		}

        // Anchored under the activity title bar's right button, the same menu button that opened
        // it.
        mMenuChoiceDiaog.showAsDropDown(getActivityTitleBar().getRightButton());

	}

    /**
     * First list load, once the view hierarchy is in place.
     */
    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
            Object data) {
        mPullToRefreshLayout.refresh();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only responses for these codes reach the two update methods below.
        super.registerControllerAction(MerchantController.getInstance(), ActionCode.Employee_List,ActionCode.Employee_Delete
        ,ActionCode.Employee_Dimission,ActionCode.Employee_Recover,ActionCode.Employee_Get);
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_Position_List);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,ActionType actionType, ResponseData responseData, Bundle extraData) {
        // A list response is applied only when its message_type matches mType, so responses meant
        // for a list in the other mode are ignored here.
        if(ActionCode.Employee_List.equals(actionType)){
            if (extraData != null && extraData.getInt("message_type") == mType) {
                ShopController.getInstance().notifyRefreshed(2);
                Logger.error(((ListResponse)responseData).getList());
                mAdapter.setData((ListResponse)responseData);

            }
        }else if(ActionCode.Shop_Position_List.equals(actionType)){
            showNormalView();
            // Rebuilds the position filter from scratch. The code-0 "all positions" entry goes
            // first so that code 0 always means no position filter.
            mPositionIds.clear();
            List<ShopPositionViewData> positionViewDatas =  ((ListResponse) responseData).getList();
            mPositionIds.add(new SortConstans(0, getString(R.string.xwm_employee_list_all_position)));//保证第一个位置永远为全部
            for (ShopPositionViewData data:positionViewDatas) {
                mPositionIds.add(new SortConstans(data.getId(),data.getName()));
            }
        }else if(ActionCode.Employee_Dimission.equals(actionType)){//员工离职成功
            // After a quit, delete or recover succeeds: close the loader, confirm with a toast and
            // reload the list.
            hideLoadingDialog();
            showToast(getString(R.string.xwm_employee_quit_success));
            mPullToRefreshLayout.refresh();
        }else if(ActionCode.Employee_Delete.equals(actionType)){//删除员工
            hideLoadingDialog();
            showToast(getString(R.string.xwm_employee_delete_success));
            mPullToRefreshLayout.refresh();
        }else if(ActionCode.Employee_Recover.equals(actionType)){//恢复职位
            hideLoadingDialog();
            showToast(getString(R.string.xwm_employee_recover_position_success));
            mPullToRefreshLayout.refresh();
        }else if(ActionCode.Employee_Get.equals(actionType)){//获取员工详情
            // Handled only in mode 0 with message_type 1. It builds a minimal row holding userId
            // and accountId, enough for employeePermit, sets type 4 and offers the permission
            // prompt. An accountId of 0 will make employeePermit show an error toast instead.
            if(mType == 0 && extraData != null) {
                if (extraData.getInt("message_type") == 1) {
                    EmployeeDetailViewData employeeDetailViewData = (EmployeeDetailViewData) responseData;
                    mSelectItemViewData = new EmployeeViewData();
                    mSelectItemViewData.userId = employeeDetailViewData.userId;
                    mSelectItemViewData.accountId = employeeDetailViewData.accountId;
                    mOperateType = 4;
                    mCommondialog.setTitle(getString(R.string.xwm_employee_add_success));
                    mCommondialog.setMessage(getString(R.string.xwm_employee_add_success_hint));
                    mCommondialog.setButtons(getString(R.string.xwm_employee_goto_permit),getString(R.string.xwm_phone_exist_hint));
                    mCommondialog.show();
                }
            }

        }


    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,ActionType actionType, ErrorInfo errorInfo, Bundle extraData) {
        // A list failure shows the error view and also passes the error to the adapter.
        if(ActionCode.Employee_List.equals(actionType)){
            showErrorView(errorInfo);
            mAdapter.setError(errorInfo);
        }else if(ActionCode.Shop_Position_List.equals(actionType)) {
            showErrorView(errorInfo);
        }else if(ActionCode.Employee_Dimission.equals(actionType)){//员工离职失败
            hideLoadingDialog();
            showToast("操作失败");
        }else if(ActionCode.Employee_Delete.equals(actionType)){//删除员工
            hideLoadingDialog();
            showToast("操作失败");
        }else if(ActionCode.Employee_Recover.equals(actionType)){//恢复职位
            hideLoadingDialog();
            showToast("操作失败");
        }else if(ActionCode.Employee_Get.equals(actionType)){
            // Uses the same mode and message_type checks as the success branch, so the loader is
            // closed only in the case that opened it.
            if(mType == 0 && extraData != null){
                if(extraData.getInt("message_type")==1){
                    hideLoadingDialog();
                }
            }

        }
    }

    /**
     * Hides the filter bar and add area, then reloads if the list view exists.
     */
    protected void pullToRefreshLayout() {
        hideView();
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refresh();
            return;
        }
    }

    /**
     * Does nothing until the views are bound. It hides the filter bar and the add-employee
     * container.
     */
    private void hideView(){
        if(mExpandMenuView != null && mBtAddEmployee != null){
            mExpandMenuView.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The add screen gets the current position list.
        if(v == mBtAddEmployee){
            MerchantController.getInstance().gotoAddEmployee(this,mPositionIds);
        }
    }

    /**
     * List adapter. Whole rows are not clickable; every action goes through the row's buttons,
     * which share mOnClickListener.
     */
    private class EmployeeListAdapter extends BaseListAdapter<EmployeeViewData> {
        public EmployeeListAdapter(Context context) {
           super(context, R.layout.xwm_layout_employee_list_item);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Pull down sends the current keyword, status, position and mode.
         */
        @Override
        public void onRefresh() {
            //下拉
            MerchantController.getInstance().refreshEmployeeList(mKeyWord, mWorkStatus, mPositionId, 1, mType);
        }

        /**
         * Pull up sends the same parameters as refresh, so extra pages keep the active filters.
         */
        @Override
        public void onLoadMore() {
            //上拉
            MerchantController.getInstance().loadMoreEmployeeList(mKeyWord, mWorkStatus, mPositionId, 1, mType);
        }

        @Override
        public void bindView(ViewHolder holder,EmployeeViewData mData) {
        	View mvSpace = holder.getView(R.id.v_space);
            TextView mTvShopName = (TextView) holder.getView(R.id.tv_shop_name);
            TextView mTvEmployeeName = (TextView) holder.getView(R.id.tv_name);
            TextView mTvEmployeePosition = (TextView) holder.getView(R.id.tv_position);
            TextView mTvEmployeeWorkStatus = (TextView) holder.getView(R.id.tv_status);
            TextView mTvEmployeePhone1 = (TextView) holder.getView(R.id.tv_phone1);
            TextView mTvEmployeePhone2 = (TextView) holder.getView(R.id.tv_phone2);
            TextView mTvEmployeePhone3 = (TextView) holder.getView(R.id.tv_phone3);
            // 4个操作按钮
            TextView mTvOperate1 = (TextView) holder.getView(R.id.tv1);
            TextView mTvOperate2 = (TextView) holder.getView(R.id.tv2);
            TextView mTvOperate3 = (TextView) holder.getView(R.id.tv3);
            TextView mTvOperate4 = (TextView) holder.getView(R.id.tv4);
            TextView mTvMore = (TextView) holder.getView(R.id.tv_more);
            LinearLayout mLlManagePhone = (LinearLayout) holder.getView(R.id.ll_manage_phone);
            CallPhoneButton mCallPhoneButton = (CallPhoneButton) holder.getView(R.id.btn_callphone);
            SendMessageButton mSendMessageButton = (SendMessageButton) holder.getView(R.id.send_message);

            // A shop header and spacer appear on the first row and wherever shopId differs from
            // the row before. Example: rows from shops A, A, B get headers on rows 0 and 2.
            final int pos = holder.getPosition();

            if(pos==0){
                mvSpace.setVisibility(View.VISIBLE);
                mTvShopName.setVisibility(View.VISIBLE);
            }else{
                int shopId = mData.shopId;
                if(shopId == mAdapter.getData().get(pos-1).shopId){
                    mvSpace.setVisibility(View.GONE);
                    mTvShopName.setVisibility(View.GONE);
                }else{
                    mvSpace.setVisibility(View.VISIBLE);
                    mTvShopName.setVisibility(View.VISIBLE);
                }

            }
            // INVISIBLE rather than GONE, so rows without phone3 keep the same height.
            if(TextUtils.isEmpty(mData.phone3)){
                mLlManagePhone.setVisibility(View.INVISIBLE);
            }else{
                mLlManagePhone.setVisibility(View.VISIBLE);
            }

            // 设置原有按钮，非回收站模式
            if(mData.workStatus != 2){
            	mTvEmployeeWorkStatus.setVisibility(View.INVISIBLE);
                mTvOperate2.setText(getString(R.string.xwm_employee_account_manage));
                mTvOperate3.setText(getString(R.string.xwm_employee_distribute_permit));
                mTvOperate4.setText(getString(R.string.xwm_employee_work_daily));

            } else {  // 回收站模式
            	mTvEmployeeWorkStatus.setVisibility(View.VISIBLE);
                mTvOperate2.setText(getString(R.string.xwm_employee_recover_position));
                mTvOperate3.setText(getString(R.string.xwm_employee_work_daily));
                mTvOperate4.setText(getString(R.string.xwm_employee_attendance_list));
            }

            mTvOperate1.setText(getString(R.string.xwm_employee_details));

            mTvShopName.setText(mData.shopName);
            mTvEmployeeName.setText(mData.name);
            mTvEmployeePosition.setText(mData.positionName);
            mTvEmployeePhone1.setText(mData.phone1);
            mTvEmployeePhone2.setText(mData.phone2);
            mTvEmployeePhone3.setText(mData.phone3);

            // The call button is set only when both name and phone1 exist; otherwise it keeps
            // whatever a recycled row gave it.
            if(mData.name !=null && mData.phone1 !=null){
                mCallPhoneButton.setContactPhones(mData.name, mData.phone1, mData.phone2);
            }
            mSendMessageButton.setPhoneNumbers(mData.phone1,mData.phone2);
            if(mSendMessageButton.hasPhoneNumber()){
                mSendMessageButton.setVisibility(View.VISIBLE);
            }else{
                mSendMessageButton.setVisibility(View.GONE);
            }
            // 按钮事件处理
            mTvOperate1.setTag(mData);
            mTvOperate2.setTag(mData);
            mTvOperate3.setTag(mData);
            mTvOperate4.setTag(mData);
            mTvMore.setTag(mData);
            mTvOperate1.setOnClickListener(mOnClickListener);
            mTvOperate2.setOnClickListener(mOnClickListener);
            mTvOperate3.setOnClickListener(mOnClickListener);
            mTvOperate4.setOnClickListener(mOnClickListener);
            mTvMore.setOnClickListener(mOnClickListener);
            // 长按复制手机号码
            mTvEmployeeName.setOnLongClickListener(onLongClickListener);
            mTvEmployeePhone1.setOnLongClickListener(onLongClickListener);
            mTvEmployeePhone2.setOnLongClickListener(onLongClickListener);
            mTvEmployeePhone3.setOnLongClickListener(onLongClickListener);
        }
    }
    

    /**长按复制手机号码**/
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        
        @SuppressWarnings("deprecation")
        @Override
        public boolean onLongClick(View v) {
            // Uses the older android.text.ClipboardManager. Returning false leaves the long press
            // unconsumed.
            ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(((TextView) v).getText());
            showToast("复制成功:"+((TextView) v).getText());
            return false;
        }
    };
    
	/**
	 * Stores the tagged row as mSelectItemViewData, then chooses the action by view id and
	 * workStatus, mirroring the labels set in bindView.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			final EmployeeViewData mData = (EmployeeViewData) v.getTag();
            mSelectItemViewData = mData;
			if(id == R.id.tv1){//详情
                employeeDetails(mData);
            }else if(id == R.id.tv2){//账户管理
                if(mData.workStatus==2){//恢复职位
                    employeeRecover(mData);
                }else{
                    employeeAccountManage(mData);
                }
			}else if(id == R.id.tv3){//分配权限
                if(mData.workStatus==2){
                    employeedaily(mData);
                }else{
                    employeePermit(mData);
                }
			}else if(id == R.id.tv4){//工作日报
                if(mData.workStatus==2){
                    employeeAttendance(mData);
                }else{
                    employeedaily(mData);
                }

			}  else if(id == R.id.tv_more){
                // Picks the operation list by status and titles the dialog with the employee's
                // name and position.
                if(mSelectItemViewData.workStatus==2){
                    mOperatorDialog.setOperates(mRecovers);
                }else{
                    mOperatorDialog.setOperates(mIncumbencys);
                }
                mOperatorDialog.setHeader(mSelectItemViewData.name,mSelectItemViewData.positionName);
                mOperatorDialog.show();
            }
		}
	};

    private void employeeDetails(EmployeeViewData mData){//员工详情
        MerchantController.getInstance().gotoEmployeeDetail(this, mData.id);
    }

    private void employeeAccountManage(EmployeeViewData mData) {//账户管理
        MerchantController.getInstance().gotoAccountManage(this, mData.id,RequestCode.ACCOUNT_MANAGE);
    }
    private void employeePermit(EmployeeViewData mData){//分配权限
        // An employee with accountId 0 cannot get permissions; the user sees an error toast.
        if (mData.accountId == 0) {
            showToast(getString(R.string.xwm_permit_error));
            return;
        }
        // Agents and single-shop accounts go straight to permissions for the current shop with
        // flag 0. An account with more than one shop first picks a shop, and the result comes back
        // in onActivityResult as PERMIT_SHOP_SELECTED.
        if(AccountController.getInstance().getCurrentAccount().isAgent()){
            MerchantController.getInstance().gotoDistributePermit(getActivity(),mData.userId,AccountController.getInstance().getCurrentAccount().getShopId(),0);
        } else if (AccountController.getInstance().getCurrentAccount().getShopList().size() > 1) {
            ShopController.getInstance().gotoSelectShop(this,2,-1,mData.id);
        } else {
            MerchantController.getInstance().gotoDistributePermit(getActivity(),mData.userId,AccountController.getInstance().getCurrentAccount().getShopId(),0);
        }

    }
    private void employeedaily(EmployeeViewData mData){//工作日报
        // Calendar.MONTH counts from 0, so 1 is added: March gives 2 + 1 = 3.
        WorkDailyController.getInstance().gotoMonitorEmployeeDailyList(this,mData.id,Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH)+1);
    }
    private void employeeAttendance(EmployeeViewData mData){//考勤详情
        AttendanceController.getInstance().gotoEmployeeAttendance(getActivity(),mData.id,mData.name);
    }
    /**
     * Quit, delete and recover only open the confirm dialog; mIDialogListener sends the request
     * using mOperateType and mSelectItemViewData.
     */
    private void employeeQuit(EmployeeViewData mData){//员工离职
        mOperateType = 2;
        mCommondialog.setTitle(getString(R.string.xwm_employee_quit));
        mCommondialog.setMessage(getString(R.string.xwm_employee_quit_describe));
        mCommondialog.setButtons(getString(R.string.xwm_cancel),getString(R.string.xwm_confirm));
        mCommondialog.show();
    }
    private void employeedelete(EmployeeViewData mData){//删除员工
        mOperateType = 1;
        mCommondialog.setTitle(getString(R.string.xwm_employee_delete));
        mCommondialog.setMessage(getString(R.string.xwm_employee_delete_describe));
        mCommondialog.setButtons(getString(R.string.xwm_cancel),getString(R.string.xwm_confirm));
        mCommondialog.show();
    }
    private void employeeRecover(EmployeeViewData mData){//恢复职位
        mOperateType = 3;
        mCommondialog.setTitle(getString(R.string.xwm_employee_recover_position));
        mCommondialog.setMessage(getString(R.string.xwm_employee_recover_position_describe));
        mCommondialog.setButtons(getString(R.string.xwm_cancel),getString(R.string.xwm_confirm));
        mCommondialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an employee is added, fetch that employee so the Employee_Get success branch can
        // offer permissions, and reload the list too.
        if (RequestCode.ADD_EMPLOYEE  == requestCode && RequestCode.ADD_EMPLOYEE_SUCCESS == resultCode) {//添加员工回调
            int shopId = data.getIntExtra("id", 0);
            showLoadingDialog();
            MerchantController.getInstance().getEmployee(shopId, 1);

            mPullToRefreshLayout.refresh();
        } else if (RequestCode.SWITCH_SHOP == requestCode) {//店铺切换后刷新界面
            mPullToRefreshLayout.refresh();
        }else if(RequestCode.ACCOUNT_MODIFIED == resultCode && RequestCode.ACCOUNT_MANAGE == requestCode){//修改账户回调
            mPullToRefreshLayout.refresh();
        }else if(RequestCode.PERMIT_SHOP_SELECTED == resultCode && data != null){//分配权限回调
            int shopId = data.getIntExtra("id", 0);
            MerchantController.getInstance().gotoDistributePermit(getActivity(),mSelectItemViewData.userId,shopId,1);

        }
        // The base class receives every result after the branches above have handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
