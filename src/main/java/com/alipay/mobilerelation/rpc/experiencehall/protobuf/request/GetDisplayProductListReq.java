package com.alipay.mobilerelation.rpc.experiencehall.protobuf.request;

public class GetDisplayProductListReq {
}
