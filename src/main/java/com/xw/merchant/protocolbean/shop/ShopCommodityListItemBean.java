/*
 * One commodity row in a list. It holds base product data plus discount state, the original and
 * current price ranges across its specifications, and the specification count. All fields are
 * public and filled directly, with no logic of their own.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ShopCommodityListItemBean implements IProtocolBean {

    public int id;
    public int shopId;
    public int merchant_id;
    public int salesin;
    public String name;
    public int photoId;
    public String photoUrl;
    public int price;
    public int stock;
    public int featured;
    public String description;
    public String slogan;


    // 列表新增字段
    public boolean isDiscount;  //是否在打折中
    public boolean isSpecial; //是否是上次最新一期折扣products中的商品在新折扣中的标示
    public int discountPrice; //客户端原价不需要显示处理，在此处方便计算--- 优惠价格

    public int minOrgPrice;  //多规格最小原价
    public int maxOrgPrice;  //多规格中最大原价
    public int discount;    //数据中返回的折扣

    public int specificationNum; //多规格个数

    // 列表新增字段 End


    // 多规格字段
    public int minPrice;  //服务器计算出多规格的现价最小值
    public int maxPrice;  //服务器计算出多规格的现价最大值
    public int orgPrice;  //规格数目为1时的特殊处理值


}
