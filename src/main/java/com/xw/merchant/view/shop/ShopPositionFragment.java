/*
 * Manages a shop's list of positions: it loads them into a pull-to-refresh list, adds a position
 * through a name dialog opened from the title bar, and deletes one from a per-row button. Deletion
 * takes two steps: the row click asks ShopController for the position's staff count, and when that
 * result arrives the fragment either asks for confirmation (staff count above zero) or deletes at
 * once. All four controller actions report back through updateViewWithSuccessData and
 * updateViewWithFailData. After a successful add or delete, the list is fetched again rather than
 * edited in place.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;
import com.xw.merchant.widget.dialog.PositionNameDialog;

/**
 * 职位设置
 */
public class ShopPositionFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.xmw_ptrl_content)
    private PullToRefreshLayout listView;
    private PositionListAdapter adapter;
    private PositionNameDialog positionDialog;
    private AlertDialog2 staffNumberDialog;

    @Override
    protected void onRegisterControllerActions() {
        // Each of the four action codes registered here has its own branch in both update methods.
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_Position_List, ActionCode.Shop_Position_Delete,ActionCode.Shop_Position_Add,ActionCode.Shop_Position_StaffNumber);
    }

    @Override
    public void onViewCreatedComplete(View viewCreated, Bundle savedInstanceState, Object userStatus) {
        // The first load is started through the pull-to-refresh layout, with no direct controller
        // call here.
        listView.refresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle userStatus) {
        if (ActionCode.Shop_Position_List.equals(actionType)) {
            adapter.setData((ListResponse) data);
            showNormalView();
        } else if (ActionCode.Shop_Position_Delete.equals(actionType)) {
            showNormalView();
            // The deleted row is not removed locally; the whole list is requested again.
            listView.refresh();
        }else if (ActionCode.Shop_Position_Add.equals(actionType)) {
            showNormalView();
            listView.refresh();
            showToast("添加职位成功");
        }else if (ActionCode.Shop_Position_StaffNumber.equals(actionType)) {
            // The cast assumes staff-number success data is always a TryServiceResult.
            TryServiceResult result=(TryServiceResult) data;
            // The id of the position to delete is read back from a string in userStatus under
            // "tag", so that value must parse as a decimal integer.
            final int tag=Integer.valueOf(userStatus.getString("tag"));
            // A count above zero needs confirmation; a count of zero or less deletes straight away
            // with no dialog.
            if (result.getStaffCount() > 0) {
                showNormalView();
                // The dialog is built once and reused for later deletions.
                if (staffNumberDialog == null) {
                    staffNumberDialog = ComponentFactory.getInstance().getDialogFactory()
                            .createStaffNumberDialog(getActivity());
                }
                // message and listener are set each time so they refer to the position being deleted
                String message="该职位下有"+result.getStaffCount()+"名员工，删除后将设为“普通职员”，是否继续？";
                staffNumberDialog.setMessage(message);
                staffNumberDialog.setButtonListener(new DialogButtonListener() {

                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the delete; every other button takes no
                        // action here.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                showLoadingDialog();
                                ShopController.getInstance().deletePosition(tag);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                staffNumberDialog.show();
            }else{
                ShopController.getInstance().deletePosition(tag);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle userStatus) {
        // Every failure branch goes back to the normal view and shows the error text, leaving the
        // current list as it is.
        if (ActionCode.Shop_Position_List.equals(actionType)) {
            showNormalView();
            showToast(error.getMessage());
        } else if (ActionCode.Shop_Position_Delete.equals(actionType)) {
            showNormalView();
            showToast(error.getMessage());
        }else if (ActionCode.Shop_Position_Add.equals(actionType)) {
            showNormalView();
            showToast(error.getMessage());
        }else if (ActionCode.Shop_Position_StaffNumber.equals(actionType)){
            showNormalView();
            showNormalView();
            showToast(error.getMessage());
        }        
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The confirm-style title bar is reused: its right button is given the TYPE_ADD id, which
        // onTitleBarNavigationButtonClick checks. Its text is cleared so that only the add icon
        // shows.
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        tb.setTitle(R.string.xwm_service_shop_position);
        tb.rightButton.setButtonId(TitleBarButton.TYPE_ADD);
        tb.rightButton.text = null;
        tb.rightButton.iconResId = R.drawable.xwm_ic_add_red;
        return tb;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_shop_position_list, null);
        ViewUtils.inject(this, view);
        initHeader();
        initListView();
        // Replaces the current title bar with the one built above, so the add button appears.
        super.refreshTitleBar(onCreateTitleBar());
        return view;
    }

    private void initHeader() {

    }

    private void initListView() {
        adapter = new PositionListAdapter(getActivity());
        listView.setAdapter(adapter, true);
        // The empty view is inflated here so its message can be changed to say no shop positions
        // have been set.
        View emptyView = View.inflate(getActivity(), R.layout.xwm_layout_no_data_search, null);
        TextView textView=(TextView)emptyView.findViewById(R.id.xwb_mTVNoResult);
        textView.setText("您暂未设置店铺职位");
        listView.setViewEmpty(emptyView);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int type) {
        boolean result = false;

        if (TitleBarButton.TYPE_ADD == type) {
            // The dialog is created on first use only; a confirmed name goes to addPosition, and
            // its result comes back as Shop_Position_Add.
            if (positionDialog == null) {
                positionDialog = new PositionNameDialog(getActivity(), new PositionNameDialog.OnNameConfirmListener() {

                    @Override
                    public void onNameConfirmed(String name) {
                        ShopController.getInstance().addPosition(name);
                    }
                });
            }
            positionDialog.show();
            // Returns true only for the add button; every other button type returns false.
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Binds each position's name and a delete button, and sends the list's pull gestures to
     * ShopController.
     */
    private class PositionListAdapter extends BaseListAdapter<ShopPositionViewData> {

        public PositionListAdapter(Context context) {
            super(context, R.layout.xwm_frag_shop_position_list_item);
        }

        @Override
        public void onRefresh() {
            ShopController.getInstance().loadPositions(1);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMorePositions(1);
        }

        @Override
        public void bindView(ViewHolder holder, ShopPositionViewData viewData) {
            TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
            ImageView deleteButton = (ImageView) holder.getView(R.id.iv_delete);
            nameTextView.setText(viewData.getName());
            // The position id is stored as the button's tag and read when the button is clicked,
            // so a reused row's listener deletes the position it currently shows. The cast at
            // click time expects an Integer tag.
            deleteButton.setTag(viewData.getId());
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int tag=((Integer)v.getTag());
                    // The id is also sent as text, because the staff-number success handler takes
                    // the id to delete from a userStatus string, not from this click.
                    showLoadingDialog();
                    ShopController.getInstance().requestStaffNumber(tag,tag+"");
                }
            });
        }
    }

}
