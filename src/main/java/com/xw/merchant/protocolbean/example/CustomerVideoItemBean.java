/*
 * Protocol bean for a customer video list entry, with an id, photo, title, opinion value and city.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class CustomerVideoItemBean implements IProtocolBean {
    public int id;
    public Photo photo;
    public String title;
    public int opinion;
    public int cityId;
    
    public CustomerVideoItemBean(){
        
    }
    
    /**
     * Sets every field except cityId, which stays 0 until it is assigned directly.
     */
    public CustomerVideoItemBean(int id, Photo photo, String title, int opinion) {
        this.id = id;
        this.photo = photo;
        this.title = title;
        this.opinion = opinion;
    }
}
