/*
 * Performs the tiny app service start-up in two stages. On the calling thread it registers
 * TinyAppHandler for "TINY_APP_BIZ" responses, but only inside a lite process and only while the
 * shared singleton's initialized flag is false, then sets that flag. It then queues work on the
 * "IO" executor. That work installs the service implementations into TinyAppService, creates the
 * IPC main-process service, fills in the log user id and initializes storage, so this setup
 * finishes after run has returned.
 */
package com.alipay.mobile.tinyappservice;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappservice.ipc.IPCMainProcessServiceImpl;
import com.alipay.mobile.tinyappservice.ipc.TinyAppHandler;
import com.alipay.mobile.tinyappservice.ipc.TinyAppLiteProcessServiceImpl;
import com.alipay.mobile.tinyappservice.risk.EdgeRiskServiceImpl2;
import com.alipay.mobile.tinyappservice.share.SharePadServiceImpl;
import com.alipay.mobile.tinyappservice.startup.StartupInterceptorImpl;
import com.alipay.mobile.tinyappservice.storage.StorageProxy;

/**
 * Startup runnable that registers the IPC biz handler and initializes the services on the IO executor.
 */
public final class StartupRunnable implements Runnable
{
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Singleton.
     */
    final TinyAppServiceSingleton singleton;

    /**
     * Constructor.
     */
    public StartupRunnable(TinyAppServiceSingleton singleton) {
        this.singleton = singleton;
    }

    @Override
    public final void run() {

        // When PatchProxy reports the call as supported, run returns here and none of the start-up
        // steps below take place.
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false,
                "run()", new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        //register msg biz handler
        if (!singleton.initialized) {
            if (LiteProcessApi.isLiteProcess()) {
                IpcMsgClient.registerRspBizHandler("TINY_APP_BIZ", TinyAppHandler.get());
            }
            // The flag is set in every process type, so a repeated run skips this block even where
            // no handler was registered.
            singleton.initialized = true;
        }

        H5Utils.getExecutor("IO").execute(new Runnable(){
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[]{},this,patchRedirect,false,
                        "run()",new Class[]{},Void.TYPE).isSupported) {
                    return;
                }
                //service
                TinyAppService.get().setMixActionService(MixActionServiceProvider.get());
                TinyAppService.get().setTinyAppStartupInterceptor(StartupInterceptorImpl.instance);
                TinyAppService.get().setLiteProcessService(TinyAppLiteProcessServiceImpl.INSTANCE);
                TinyAppService.get().setTinyAppSharePadService(SharePadServiceImpl.instance);
                TinyAppService.get().setTinyAppEdgeRiskService(EdgeRiskServiceImpl2.instance);
                // Called only so the instance gets created; the returned object is not used.
                IPCMainProcessServiceImpl.getInstance();
                //set up user id
                singleton.initSetUserId();
                //init storage
                StorageProxy.getInstance().init();
            }
        });
    }

}
