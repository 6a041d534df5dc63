/*
 * Shows the screen after a membership payment: a list of service perks picked by plugin type, and
 * a contact card filled from the server. onCreate sets the title and reads serviceId,
 * opportunityId and pluginType from the activity's parameter bundle, and saved state then
 * overrides them. onCreateContentView inflates the layout, injects the views, wires two clickable
 * texts and fills the list locally. onViewCreatedComplete shows loading and requests the contact
 * by opportunityId; the Service_GetPhone reply fills the card. Back and the navigation button
 * close with RESULT_PAY_FINISH, and the open-service text closes with RESULT_OPEN_SERVICE.
 */
package com.xw.merchant.view.sign.payresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceContactData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayMessageResultFragment extends BaseViewFragment implements View.OnClickListener{
    
    /**
     * Holds the perk lines chosen in loadServiceItems, one string per row.
     */
    @ViewInject(R.id.listview)
    private NoScrollListView listView;
    @ViewInject(R.id.tv_open_service)
    private TextView openServiceText;
    @ViewInject(R.id.tv_label)
    private TextView labelText;
    @ViewInject(R.id.tv_service_info)
    private TextView serviceInfoText;
    /**
     * Receives the contact's name and phone from the Service_GetPhone reply so it can place the
     * call.
     */
    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerCallButton;
    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerAvatar;
    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText;
    @ViewInject(R.id.tv_phone)
    private TextView customerPhoneText;

    /**
     * Created and attached in loadServiceItems on every content-view creation.
     */
    private MessageItemAdapter adapter;
    private int serviceId;
    /**
     * The only argument of the contact request made in onViewCreatedComplete.
     */
    private int opportunityId;//机会ID
    /**
     * Chooses the perk strings and labels, and is handed on to the service intro screen; a null
     * value falls to the transfer branch.
     */
    private PluginType pluginType;//插件类型
    
    @Override
    protected void onRegisterControllerActions() {
        // Routes the reply of requestServicePhone back into the two updateView methods.
        super.registerControllerAction(PayController.getInstance(), 
                ActionCode.Service_GetPhone);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extra) {
       if(ActionCode.Service_GetPhone.matches(actionType)){
           super.showNormalView();
           ServiceContactData phoneInfo = (ServiceContactData) data;
           // A null reply leaves the contact card as laid out, but the loading view has already
           // been replaced.
           if(phoneInfo!=null){
               customerCallButton.setContactPhone(phoneInfo.getName(), phoneInfo.getPhone());
               // The avatar drawable is passed as the default image for the given avatar address.
               ImageConfig.getInstance().displayImage(customerAvatar, phoneInfo.getAvatar(), R.drawable.xwm_ic_avatar_default120);
               customerNameText.setText(phoneInfo.getName());
               customerPhoneText.setText(phoneInfo.getPhone());
           }
           
       }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if(ActionCode.Service_GetPhone.matches(actionType)){
            // Failure only shows a toast; the contact card keeps its layout text, and the perk
            // list is already filled.
            showToast(errorInfo.getMessage());
            super.showNormalView();
        }
    }
    
    @Override
    public void onViewCreatedComplete(View layout,Bundle savedInstanceState,Object renderD){
        // Loading covers the page until either callback shows the normal view again.
        super.showLoadingView();
        PayController.getInstance().requestServicePhone(opportunityId);//获取服务信息
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a string resource and is set before the bundle is read.
        super.setTitle(getActivity().getResources().getString(R.string.xwm_sign_pay_result));
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle activityParamBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (activityParamBundle != null) {
                // getInt yields 0 when the key is absent, so a missing argument becomes id 0
                // rather than an error.
                serviceId = activityParamBundle.getInt(BundleKeys.SERVICE_ID);
                opportunityId=activityParamBundle.getInt("opportunity_Id");
                // The plugin type travels under the key "PLUGIN_ID" as a Serializable; the same
                // key is used for saving and restoring it.
                pluginType=(PluginType)activityParamBundle.getSerializable("PLUGIN_ID");
            }
        }
        // Applied after the intent, so restored values replace the launch arguments.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getInt(BundleKeys.SERVICE_ID, 0);
            opportunityId=savedInstanceState.getInt("opportunity_Id");
            pluginType=(PluginType)savedInstanceState.getSerializable("PLUGIN_ID");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BundleKeys.SERVICE_ID, serviceId);
        outState.putInt("opportunity_Id", opportunityId);
        // Keys must match those read in onCreate for the values to survive recreation.
        outState.putSerializable("PLUGIN_ID", pluginType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_message_result, null);
        
        injectViews(view);
        setClickListeners();
        // The perk list needs no request, so it is filled while the view is built.
        loadServiceItems();
        return view;
    }
    
    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setClickListeners() {
        serviceInfoText.setOnClickListener(this);
        openServiceText.setOnClickListener(this);
    }
    
    private void loadServiceItems(){
        adapter = new MessageItemAdapter(getActivity());
        listView.setAdapter(adapter);
        List<String> arrayList=new ArrayList<String>();
        // Calling equals on the constant keeps a null pluginType safe: it takes the else branch,
        // which shows the transfer strings and labels.
        if(PluginType.FindShop.equals(pluginType)){//开通选址插件
           arrayList=Arrays.asList(getResources().getStringArray(R.array.xwm_message_pay_siting_items));
           labelText.setText("选址通会员服务介绍:");
           openServiceText.setText("开通选址通服务");
        }else{//开通转店插件
            arrayList=Arrays.asList(getResources().getStringArray(R.array.xwm_message_pay_transfer_items));
            openServiceText.setText("开通转店快服务");
            labelText.setText("转店快会员服务介绍:");
        }
        
       
        // Arrays.asList gives a fixed-size list backed by the resource array, which replaces the
        // empty list created above.
        adapter.setData(arrayList);
    }
    
    /**
     * Each row is one perk string shown in the row layout's tv_content.
     */
    class MessageItemAdapter extends BaseListAdapter<String>{

        public MessageItemAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_message_pay_list_item);
            
        }

        @Override
        public void bindView(ViewHolder holder, String item) {
            ((TextView)holder.getView(R.id.tv_content)).setText(item);
        }
        
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_complete);
        titleBar.titleBarListener = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        // The navigation button closes with RESULT_PAY_FINISH, the same result back produces.
        if(buttonId == TitleBarButton.NAVIGATION_BUTTON){
            getActivity().setResult(ExtraKeys.RESULT_PAY_FINISH);
            getActivity().finish();
        }else{
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        
        return result;
    }
    
    @Override
    public void onClick(View v) {
        // Only the two views wired in setClickListeners send clicks here.
        switch (v.getId()) {
            case R.id.tv_service_info://会员服务介绍
                // Opens the intro for the current plugin type and leaves this screen open
                // underneath.
                ActivityLauncher.startServiceIntro(getActivity(),pluginType);
                break;
            case R.id.tv_open_service:
                // RESULT_OPEN_SERVICE tells the caller to go on to opening the service, unlike the
                // RESULT_PAY_FINISH used by back and the navigation button.
                getActivity().setResult(ExtraKeys.RESULT_OPEN_SERVICE);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unlike the other result screens, back here finishes the activity and reports payment
        // finished.
        getActivity().setResult(ExtraKeys.RESULT_PAY_FINISH);
        getActivity().finish();
        return true;
    }
    
}
