package com.alipay.mobilecsa.common.service.rpc.model;

public class ShopPhoto {
    public String authorDesc;
    public String digest;
    public String imageTagList;
    public String imgDesc;
    public String imgId;
    public String imgName;
    public String imgUrl;
    public String likeCount;
    public String price;
    public java.util.List<String> textTagList;
}
