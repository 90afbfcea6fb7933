package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * RPC请求辅助工具类
 */
@Deprecated
public final class RpcHelper2  {
    private static RpcService rpcService;
    
    /**
     * Public and static, so code outside this class can see or replace the context that
     * initServices filled in.
     */
    public static MicroApplicationContext microAppContext;
    
    public static final <T> T getRpcProxy(Class<T> cls){
        initServices();
        
        // Returns a background RPC proxy for the given interface type.
        return rpcService.getBgRpcProxy(cls);
        
    }
    
    public static final void initServices(){
        // Looks both services up again while either field is null, so a missing RpcService is
        // searched for on every call. getRpcProxy then fails on the null service.
        if (microAppContext == null || rpcService == null){
            microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
        }
    }
    
    public static final <T extends ExternalService> T getExtService(Class<T> cls){
        initServices();

        // Uses the cached context, so initServices must run first; a null context throws
        // NullPointerException.
        return microAppContext.getExtServiceByInterface(cls.getName());
    }
}
