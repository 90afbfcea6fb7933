package com.alipay.mobile.tinyappservice.iot;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The IoT services of tiny apps: whether a service exists, and creating one. The pages get the
 * server's answer as it is (the plugins hand it on as JSON), so the answers are JSON objects. The
 * operations' names are taken from the methods (the callers do not show them).
 */
public interface IotFacade {

    @OperationType("alipay.tinyapp.iot.iotCheckService")
    JSONObject iotCheckService(IotCheckServiceRequest request);

    @OperationType("alipay.tinyapp.iot.iotCreateService")
    JSONObject iotCreateService(IotCreateServiceRequest request);
}
