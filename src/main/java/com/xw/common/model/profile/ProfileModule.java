/*
 * A mutable holder for one ProfileModel; getModel returns null until setModel has been called.
 */
package com.xw.common.model.profile;

/**
 * 用户资料模块：持有资料模型（ModelInitializer 设置）
 */
public class ProfileModule {
    private ProfileModel model;

    public ProfileModel getModel() {
        return model;
    }

    public void setModel(ProfileModel model) {
        this.model = model;
    }
}
