/*
 * Protocol bean for one case list entry: id, photo, video flag, title, service time and opinion.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 案例Item
 * 
 */
public class ExampleItemBean implements IProtocolBean {
    public int id;
    public Photo photo;
    public int hasVedio;
    public String title;
    public int serviceTime;
    public int opinion;
    
    public ExampleItemBean(){
        
    }
    
    /**
     * Sets all six fields in order, while the no-argument constructor leaves them at their
     * defaults of 0 or null.
     */
    public ExampleItemBean(int id, Photo photo, int hasVedio, String title, int serviceTime, int opinion) {
        this.id = id;
        this.photo = photo;
        this.hasVedio = hasVedio;
        this.title = title;
        this.serviceTime = serviceTime;
        this.opinion = opinion;
    }
}
