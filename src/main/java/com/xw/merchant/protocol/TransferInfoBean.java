package com.xw.merchant.protocol;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.service.SearchTransferItemBean;

public class TransferInfoBean implements IProtocolBean {
	// 数据id
	public int id;
	// 服务id
	public int serviceId;
	// 机会标题
	public String title;
	// 空间面积
	public int area;
	// 行业id
	public int industryId;
	// 行业名称
	public String industryName;
	// 状态id
	public int oppStatus;
	// 意见
	public int opinion;
	// 是否暂停
	public boolean isPause;
	// 是否需要权限申请
	public boolean auth;
	// 更新于
	public long updateTime;
	// 当前进程
	public int current;
	// 此数据的跟进状态
	public int status;
	// 照片数量
	public int photoNum;
	// 主照
	public Photo photo;
	// 店铺名字
	public String shopName;
	// 类型
    public int type;
	
	


	public TransferInfoBean(){
		
	}
	/**
	 * 让搜索里面的数据映射到此类
	 * @param  bean 搜索结果中的转让条目
	 */
	public TransferInfoBean(SearchTransferItemBean bean){
		//设置参数
		this.id=bean.getId();
		this.photo=bean.getPhoto();
		this.type=bean.getType();
		this.title=bean.getTitle();
		this.area=bean.getArea();
		this.industryName=bean.getIndustryName();
		// shopName is read as a field because no getter is used for it here.
		this.shopName=bean.shopName;
	}
}
