package com.alipay.kbsearch.biz.rpc.service.pb;

public interface MenuFacade {

    Object menu(com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuRequest o2OSearchMenuRequest);
}
