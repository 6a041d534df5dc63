/*
 * Case list entry that implements IRecommendationExampleBean and so can serve as a recommendation
 * item. It holds plain public fields for title, area, service, photo, plugin and position text.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.merchant.protocolbean.recommendation.IRecommendationExampleBean;

public class ExampleListItemBean implements IRecommendationExampleBean {

    public int id;
    public String title;
    public String area;
    public int serviceTime;
    public int serviceId;
    public int opinion;
    public String photo;
    public String pluginId;
    public String positionStr;

    public ExampleListItemBean() {

    }

    /**
     * Sets every field except opinion, which stays 0 until it is assigned directly.
     */
    public ExampleListItemBean(int id, String title, String area, int serviceTime, int serviceId, String photo,
            String pluginId, String positionStr) {
        this.id = id;
        this.title = title;
        this.area = area;
        this.serviceTime = serviceTime;
        this.serviceId = serviceId;
        this.photo = photo;
        this.pluginId = pluginId;
        this.positionStr = positionStr;
    }

    /**
     * Returns true for every instance of this type.
     */
    @Override
    public boolean isExample() {
        return true;
    }

}
