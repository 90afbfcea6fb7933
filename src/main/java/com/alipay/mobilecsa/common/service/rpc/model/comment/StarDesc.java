package com.alipay.mobilecsa.common.service.rpc.model.comment;

public class StarDesc {

}
