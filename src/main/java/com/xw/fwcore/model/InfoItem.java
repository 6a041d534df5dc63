/*
 * One label and content row of an info list; only the content can be filled from a StringBean.
 */
package com.xw.fwcore.model;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.StringBean;

/**
 * 信息列表的一行：标题与内容
 */
public class InfoItem implements ResponseData {
    private String mLabel;
    private String mContent;

    public InfoItem() {
    }

    public InfoItem(String label, String content) {
        mLabel = label;
        mContent = content;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getContent() {
        return mContent;
    }

    /** 内容取自字符串bean */
    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Only the content changes; the label is set solely by the constructor and stays as it
        // was, which is null for the no-argument form.
        if (bean instanceof StringBean) {
            mContent = ((StringBean) bean).getValue();
            return true;
        }
        return false;
    }
}
