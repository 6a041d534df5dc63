/*
 * Edits an existing league opportunity by reusing the publish form from PublishLeagueFragment.
 * When city info loads, the opportunity id is read from the activity's parameter bundle and, if
 * positive, a detail request goes to LeagueController. The League_Detail reply fills the form
 * fields and shows the normal view, and the phone field is disabled and greyed out. Saving sends
 * an update for the stored id, and the League_Update reply shows a toast, sets RESULT_OK on the
 * activity and closes it.
 */
package com.xw.merchant.view.mypublish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xw.common.bean.publish.LeagueBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.EditTextClear;
import com.xw.base.util.Logger;
import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.viewdata.league.LeagueViewData;

import java.math.BigDecimal;

/**
 * 编辑加盟信息-比添加加盟信息，多了一个修改接口
 */
public class EditLeagueFragment extends PublishLeagueFragment {
    
    // 记录联盟商机的Id
    private int opportunityId;
    
    /**
     * Create, Update and Detail replies are all registered, but only Detail and Update get extra
     * handling below; any other reply goes only to the superclass.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(LeagueController.getInstance(),
                ActionCode.League_Create,
                ActionCode.League_Update,
                ActionCode.League_Detail);
    }
    
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Relabels the commit button inherited from the publish form with the save string.
        commitView.setText(R.string.xwm_commodity_save);
    }
    
    @Override
    protected void loadCityInfo() {
        // The superclass city loading runs first; the id lookup and the detail request follow it.
        super.loadCityInfo();
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // A missing key makes getInt return 0, which skips the detail request and leaves
                // submit on the create path.
                opportunityId = bundle.getInt("opportunity_Id");
                if (opportunityId > 0) {
                    
                    LeagueController.getInstance().getLeagueDetail(opportunityId);
                }
            }
            
        }
        phoneEdit.setEnabled(false);
        EditTextClear editText = phoneEdit.getContentEditText();
        // 设置输入框为disable，这样点击它，没有相应的动作
        editText.setEnabled(false);
        // 变灰了，好区别createfragment
        editText.setEditable(false);
        // 设置颜色使看起来变灰 
        editText.setTextColor(getResources().getColor(R.color.xw_textcolorGray));
    }
    
    @Override
    public void updateViewWithSuccessData(ControllerAction sender,
            ActionType action, ResponseData responseData, Bundle data) {
        // The superclass sees every reply first, so its shared handling runs before the
        // edit-specific branches.
        super.updateViewWithSuccessData(sender, action, responseData, data);
        if (ActionCode.League_Detail.equals(action)) {
            // 详情加载完成
            super.hideLoadingDialog();
            // The loading dialog is already hidden at this point, so a reply of the wrong type
            // still clears it but leaves the form untouched.
            if (responseData == null || !(responseData instanceof LeagueViewData)) {
                return;
            }
            LeagueViewData leagueViewData = (LeagueViewData) responseData;
            //填充数据
            fillLeagueData(leagueViewData);
            showNormalView();
           
        } else if (ActionCode.League_Update.equals(action)) {
            // 修改成功
            if (responseData == null || !(responseData instanceof ViewData)) {
                return;
            }
            Logger.error("修改成功");
            ViewData responseBean = (ViewData) responseData;
            showToast(R.string.xwm_update_success);
            // The calling screen receives RESULT_OK, so a caller that checks for it can reload
            // after the edit.
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
            
        }
    }
    
    private void fillLeagueData(LeagueViewData leagueViewData) {
        if (null != leagueViewData) {
            userNameEdit.setContentText(leagueViewData.getName());
            phoneEdit.setContentText(leagueViewData.getPhone());
            cityView.setContentText(leagueViewData.getCityName());
            // Besides the visible text, the inherited cityId and cityName fields are also set from
            // the loaded data.
            cityId = leagueViewData.getCityId();
            cityName = leagueViewData.getCityName();
            industryView.setContentText(leagueViewData.getIndustryName());
            industryPicker.setSelectedValue(leagueViewData.getIndustry());
            // The fields take ten thousands (as the publish form and the detail page), so the
            // stored amounts are divided by 10000.
            minInvestmentEdit.setText("" + MoneyFormatter.format(new BigDecimal(leagueViewData.getMinInvestment()).divide(new BigDecimal(10000))));
            // Example: a stored 1500000 becomes 150 before formatting. Since 10000 is a power of
            // ten the quotient always terminates, so divide without a rounding mode does not
            // throw.
            maxInvestmentEdit.setText("" + MoneyFormatter.format(new BigDecimal(leagueViewData.getMaxInvestment()).divide(new BigDecimal(10000))));
            requirementView.setContentText(leagueViewData.getRequirement());
        }
        
    }
    
    @Override
    protected void submit() {
        // A fresh bean is built on every save and passed to validate; a request is sent only when
        // validate returns false.
        leagueBean = new LeagueBean();
        if (!validate(leagueBean)) {
            
            // 显示loading dialog
            showLoadingDialog();
            if (opportunityId > 0) {
                
                // With a known id, the form is sent as an update of that opportunity.
                LeagueController.getInstance().updateLeague(opportunityId, leagueBean.toJson());
            } else {
                // Without an id, the bean is rebuilt and validated again, and the form is sent as
                // a new entry with the trimmed phone and name.
                leagueBean = new LeagueBean();
                if (!validate(leagueBean)) {
                    
                    // 显示loading dialog
                    showLoadingDialog();
                    
                    // 提交加盟信息
                    
                    LeagueController.getInstance().createLeague(phoneEdit.getContent().trim(), userNameEdit.getContent().trim(),
                            leagueBean.toJson());
                }
            }
            
        }
        
    }
    


}
