package com.alipay.kbsearch.biz.rpc.service.pb;

public interface MenuFacade {

    com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult menu(com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuRequest o2OSearchMenuRequest);
}
