package com.alipay.mobile.nebulabiz.process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's process messages over the lite-process link (IpcMsgServer, IpcMsgClient). Every
 * app runs in the main process here: a service registered by its interface is used as it is, a
 * request and its reply stay in this process, and the lite-process screens are only recorded.
 * On creation it has the main process's handlers registered (H5ProcessPipeline, once that class
 * is in the build).
 */
public class H5EventHandlerServiceImpl extends H5EventHandlerService {

    private static final String TAG = "H5EventHandlerService";

    private final Map<String, Object> serviceBeans = new ConcurrentHashMap<>();
    private final Map<Integer, Class> liteActivities = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle params) {
        try {
            Class<?> clazz = Class.forName("com.alipay.mobile.nebulabiz.process.H5ProcessPipeline");
            Object pipeline = clazz.getConstructor(H5EventHandler.class).newInstance(this);
            clazz.getMethod("run").invoke(pipeline);
        } catch (Throwable t) {
            H5Log.w(TAG, "no process pipeline: " + t);
        }
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void registerReqBizHandler(String biz, Handler handler) {
        IpcMsgServer.registerReqBizHandler(biz, handler);
    }

    @Override
    public void registerRspBizHandler(String biz, Handler handler) {
        IpcMsgClient.registerRspBizHandler(biz, handler);
    }

    @Override
    public void registerServiceBean(String interfaceName, Object bean) {
        if (interfaceName != null && bean != null) {
            serviceBeans.put(interfaceName, bean);
        }
    }

    @Override
    public <T> T getIpcProxy(Class<T> clazz) {
        Object bean = serviceBeans.get(clazz.getName());
        return clazz.isInstance(bean) ? clazz.cast(bean) : null;
    }

    @Override
    public void registerLiteProcessActivityClass(Class clazz, int liteId, boolean flag) {
        liteActivities.put(liteId, clazz);
    }

    @Override
    public void reply(Messenger replyTo, String biz, Message msg) {
        IpcMsgServer.reply(replyTo, biz, msg);
    }

    @Override
    public void clientSenMsg(String biz, Message msg) {
        IpcMsgClient.send(biz, msg);
    }

    /** No lite process runs an app here, so there are no start parameters of one. */
    @Override
    public Bundle getStartParams() {
        return new Bundle();
    }

    @Override
    public void onTinyAppProcessEvent(String event, String param) {
        H5Log.d(TAG, "tiny app process event " + event + " " + param);
    }
}
