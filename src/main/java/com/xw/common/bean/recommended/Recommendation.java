/*
 * Data holder for one recommendation record: timestamps, status, handling result and remark,
 * invalidation details, and two reward amounts stored in hundredths. Besides the plain accessors,
 * it turns the numeric handling result into display text through a helper chosen by plugin type.
 * It also converts rewards between stored hundredths and whole units.
 */
package com.xw.common.bean.recommended;

import android.content.Context;

import com.xw.common.bean.recommend.text.RecruitmentHandleResultText;
import com.xw.common.bean.recommend.text.ShopHandleResultText;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 推荐记录单项实体
 */
public class Recommendation implements IProtocolBean {

    private int id;

    private long createTime;

    private int status;

    private long handleTime;
    private int handleResult;
    private String remark;

    private long invalidTime;
    private String invalidReason;

    /**
     * Both rewards are kept in hundredths; the *Fixed accessors read and write them in whole
     * units.
     */
    private int stageReward;
    private int successReward;
    
    /**无参构造方法*/
    public Recommendation() {
    }

    /**带参构造函数*/
    public Recommendation(int id, long createTime, long handleTime, int handleResult, String remark, long invalidTime, String invalidReason, int stageReward, int successReward) {
        // status is not among the arguments, so it stays 0 until setStatus is called.
        this.id = id;
        this.createTime = createTime;
        this.handleTime = handleTime;
        this.handleResult = handleResult;
        this.remark = remark;
        this.invalidTime = invalidTime;
        this.invalidReason = invalidReason;
        this.stageReward = stageReward;
        this.successReward = successReward;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public int getHandleResult() {
        return handleResult;
    }

    /**
     * Both shop plugin types, find and transfer, share the shop text helper, and recruitment uses
     * its own helper; any other plugin type, including null, leaves the result as the empty
     * string.
     */
    public String getHandleResultForId(Context context, String pluginType) {
        String handleResultForId = "";
        if (PluginType.FindShop.getValue().equals(pluginType)) {
            handleResultForId = ShopHandleResultText.getText(context, handleResult);
        } else if (PluginType.TransferShop.getValue().equals(pluginType)) {
            handleResultForId = ShopHandleResultText.getText(context, handleResult);
        } else if (PluginType.Recruitment.getValue().equals(pluginType)) {
            handleResultForId = RecruitmentHandleResultText.getText(context, handleResult);
        }
        return handleResultForId;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    public int getStageReward() {
        return stageReward;
    }

    public void setStageReward(int stageReward) {
        this.stageReward = stageReward;
    }

    public int getSuccessReward() {
        return successReward;
    }

    public void setSuccessReward(int successReward) {
        this.successReward = successReward;
    }

    // 以百分之一为单位换算
    public int getStageRewardFixed() {
        // Integer division truncates, so a stored 12345 gives 123 and the 45 is dropped.
        return stageReward / 100;
    }

    public void setStageRewardFixed(int stageRewardFixed) {
        // Inverse of the getter, so 123 becomes 12300, but a round trip through getter and setter
        // loses any remainder below 100. The product stays in int range only for arguments up to
        // Integer.MAX_VALUE / 100.
        this.stageReward = stageRewardFixed * 100;
    }

    // 以百分之一为单位换算
    public int getSuccessRewardFixed() {
        // Same truncating conversion as the stage reward, so a stored 99 gives 0.
        return successReward / 100;
    }

    public void setSuccessRewardFixed(int successRewardFixed) {
        // Stores whole units as hundredths, so 5 becomes 500.
        this.successReward = successRewardFixed * 100;
    }
}
