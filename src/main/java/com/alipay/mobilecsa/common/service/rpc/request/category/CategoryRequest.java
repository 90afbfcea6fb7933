package com.alipay.mobilecsa.common.service.rpc.request.category;

/** The all-categories query: the city, the location as numbers, and the md5s of the cached blocks. */
public class CategoryRequest {
    public String cityId;
    public java.util.List<BlockMd5Info> md5InfoList;
    public String systemType;
    public double x;
    public double y;
}
