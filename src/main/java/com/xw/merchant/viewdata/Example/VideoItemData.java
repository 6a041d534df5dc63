package com.xw.merchant.viewdata.Example;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.example.CustomerVideoItemBean;

import java.io.Serializable;

/**
 * 首页的案例视频一项；由 CustomerVideoItemBean 填充
 */
public class VideoItemData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private String category;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** 分类（可为空） */
    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CustomerVideoItemBean)) {
            return false;
        }
        CustomerVideoItemBean b = (CustomerVideoItemBean) bean;
        id = b.id;
        title = b.title;
        imageUrl = b.photo != null ? b.photo.getUrl() : null;
        return true;
    }
}
