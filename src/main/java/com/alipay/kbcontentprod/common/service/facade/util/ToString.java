package com.alipay.kbcontentprod.common.service.facade.util;

public class ToString {

}
