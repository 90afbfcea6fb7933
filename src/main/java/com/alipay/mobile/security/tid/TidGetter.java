/*
 * Builds a Tid model from the device certification data held by the DeviceService extension
 * service. The service is looked up once, in the constructor, from the given context. Each
 * getClientTid call queries the service again, so the returned object reflects its current answer
 * rather than a cached one.
 */
package com.alipay.mobile.security.tid;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobilesecurity.core.model.Tid;

public class TidGetter {
    private DeviceService deviceService;
    private MicroApplicationContext appContext;
    
    public TidGetter(MicroApplicationContext context){
        appContext = context;
        deviceService = (DeviceService) appContext.getExtServiceByInterface(DeviceService.class.getName());
    }
    
    private Tid buildTid(){
        Tid tid = new Tid();
        MspDeviceInfoBean deviceInfoBean = deviceService.queryCertification();
        // Each Tid field is copied one-to-one from the bean; the bean's Mspkey becomes the client
        // key.
        tid.setClientKey(deviceInfoBean.getMspkey());
        tid.setImei(deviceInfoBean.getImei());
        tid.setImsi(deviceInfoBean.getImsi());
        tid.setTid(deviceInfoBean.getTid());
        tid.setVimei(deviceInfoBean.getVimei());
        tid.setVimsi(deviceInfoBean.getVimsi());
        
        return tid;
    }
    
    public Tid getClientTid(){
        LoggerFactory.getTraceLogger().debug("TidGetter", "getClientTid");
        return buildTid();
    }
}
