package com.alipay.mobilepromo.common.service.facade.common.util;

public class ToString {

}
