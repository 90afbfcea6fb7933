package com.alipay.mobilelbs.common.service.facade.vo;

public class WifiInfo {

}
