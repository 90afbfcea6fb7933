package com.alipay.android.phone.o2o.purchase.selectshop;

import java.io.Serializable;
import java.util.List;

/**
 * 门店model
 */
public class SelectShopModel implements Serializable {

    //门店订单内容
    public String orderContent;
    //门店Id
    public String shopId;
    //门店名称
    public String shopName;
    //门店订单链接
    public String orderUrl;
    //门店地址
   public String address;
    //距离
   public String distance;
    //前往门店去使用的url链接
    public String toUseUrl;
    //打车跳转的url链接
    public   String taxiUrl;
    // 经度
    public   double longitude;
    // 纬度
    public   double latitude;

    //营业电话数组
   public List<String> telNos;

}
