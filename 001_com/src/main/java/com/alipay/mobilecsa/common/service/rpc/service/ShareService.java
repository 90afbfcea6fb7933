package com.alipay.mobilecsa.common.service.rpc.service;

public interface ShareService {

}
