/*
 * Exposes a synthesizeImage H5 bridge action that reads JSON parameters from a web page and starts
 * an image synthesis job in the background. onPrepare registers the action so the container routes
 * it to handleEvent. handleEvent maps the event parameters into Params, rejects a missing object
 * or a missing biz, and passes the parameters and bridge context to doImageSynthesize.
 * doImageSynthesize queues a FaceSynthesizeTask on a shared thread pool and returns at once. Each
 * method first asks PatchProxy; when a supported replacement is reported, its result is used and
 * the body is skipped.
 */
package com.alipay.android.phone.ant3d;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.logging.TEXLogger;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.base.H5BaseSimplePlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class H5TexelPlugin extends H5BaseSimplePlugin {
    /**
     * Target type for the synthesizeImage parameters. Each field carries a fastjson JSONField
     * name, so the JSON keys stay fixed even if a Java field is renamed, but editing a name value
     * changes which key is read.
     */
    static public class Params {
        static public ChangeQuickRedirect changeQuickRedirect;
        @JSONField(name = "biz")
        public String biz;

        @JSONField(name = "mode")
        public int mode;

        @JSONField(name = "imageURL")
        public String imageURL;

        @JSONField(name = "templateURL")
        public String templateURL;

        @JSONField(name = "roi")
        public float[] roi;

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Null strings print as null, and Arrays.toString prints a null roi as null instead of
            // throwing, so this is usable in logs for partly filled parameters.
            return "Params{" +
                    "biz='" + biz + '\'' +
                    ", mode=" + mode +
                    ", imageURL='" + imageURL + '\'' +
                    ", templateURL='" + templateURL + '\'' +
                    ", roi=" + Arrays.toString(roi) +
                    '}';
        }
    }

    /**
     * JSON-mapped type with mode, image, error, msg and extra fields, whose keys are fixed by the
     * JSONField names.
     */
    public static class Result {
        static public ChangeQuickRedirect changeQuickRedirect;
        @JSONField(name = "mode")
        public int mode;

        @JSONField(name = "image")
        public String image;    // 合成图片的地址

        @JSONField(name = "error")
        public int error;   // 错误码

        @JSONField(name = "msg")
        public String msg;  // 备注信息

        /**
         * Starts as an empty map, so entries can be added without creating it first.
         */
        @JSONField(name = "extra")
        public HashMap<String, Object> extra = new HashMap<>();    // 扩展字段

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "Result{" +
                    "mode=" + mode +
                    ", image='" + image + '\'' +
                    ", error=" + error +
                    ", msg='" + msg + '\'' +
                    ", extra=" + extra +
                    '}';
        }
    }

    private final static String TAG = "H5TexelPlugin";
    public static final String ACTION_SYNTHESIZE = "synthesizeImage";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[] {filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[] {H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class is prepared first and then the action is added, so this plugin receives
        // synthesizeImage besides anything the base registers.
        super.onPrepare(filter);
        filter.addAction(ACTION_SYNTHESIZE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String action = event.getAction();
        TEXLogger.log(TAG, "handleEvent action: " + event.getAction() + ", param: " + event.getParam());
        if (ACTION_SYNTHESIZE.equals(action)) {
            // parseParams from the base class fills Params from the event. Only a null result or a
            // null biz is rejected here; mode, the URLs and roi pass through unchecked.
            Params params = parseParams(event, Params.class);
            if (params == null || params.biz == null) {
                return bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            }
            doImageSynthesize(params, bridgeContext);
            // True is returned once the task is queued, and no reply is sent from this method on
            // this path.
            return true;
        }
        // Any action other than synthesizeImage is answered with INVALID_PARAM.
        return bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
    }

    private void doImageSynthesize(Params params, H5BridgeContext h5) {
        if (PatchProxy.proxy(new Object[] {params, h5}, this, changeQuickRedirect, false, "doImageSynthesize(com.alipay.android.phone.ant3d.H5TexelPlugin$Params,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] {Params.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        // The scheduler is looked up by interface name on every call and used without a null
        // check, so the service must be registered.
        TaskScheduleService scheduler = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        ThreadPoolExecutor executor = scheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);

        TEXLogger.log(TAG, "doImageSynthesize excute start");
        // execute returns immediately and the task runs on a NORMAL pool thread, not the thread
        // that delivered the event.
        executor.execute(new FaceSynthesizeTask(params, h5));
    }
}
