/*
 * Carries one expert example item: its id, topic title, photo, city, an opinion value and whether
 * it has video.
 */
package com.xw.merchant.protocolbean.expert;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class ExpertExampleBean implements IProtocolBean {
    public int exampleId;//露脸案例ID
    public String title;//话题
    public int opinion;
    public Photo photo;//图片
    public int cityId;
    public boolean hasVideo;//是否包含视频
}
