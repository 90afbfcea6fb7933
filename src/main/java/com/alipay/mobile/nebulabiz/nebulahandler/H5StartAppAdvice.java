/*
 * Decides whether an app id is launched by this handler, and for ids with no local app description
 * it may schedule a one-time UC initialization in the background. canHandler reads the app's
 * description from the micro-application context. Descriptions with a listed engine type defer to
 * isNebulaApp, which checks the open-platform app record. A missing description triggers initUc
 * and yields false. The static hasInitUc flag is shared by initUc, its background task and every
 * instance. Each method first hands its call to PatchProxy with changeQuickRedirect, and when the
 * proxy reports the call as supported, the method returns the proxy's result instead of running
 * its own body.
 */
package com.alipay.mobile.nebulabiz.nebulahandler;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.apphandler.H5DevAppList;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppBaseAdvice;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5AppEngineList;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5StartAppAdvice extends H5StartAppBaseAdvice {
    private static final String TAG = "H5StartAppAdvice";
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; while the proxy leaves
     * a call unsupported, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by all instances; it is set to true only inside the background task,
     * just before the UC init task runs, and after that initUc returns early while UC is still not
     * ready.
     */
    private static boolean hasInitUc = false;

    @Override
    public boolean canHandler(String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "canHandler(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // These three ids are always refused, before any description lookup.
        if ("10000007".equals(appId) || "20000056".equals(appId) || "20000992".equals(appId)) {
            return false;
        }
        ApplicationDescription description = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findDescriptionByAppId(appId);
        H5Log.d(TAG, appId + " applicationDescription " + description);
        // With no description, UC init is started if needed and the method then falls through to
        // return false.
        if (description == null) {
            initUc(appId);
        } else if (!TextUtils.isEmpty(description.getEngineType()) && H5AppEngineList.appEngineList.contains(description.getEngineType())) {
            boolean canHandler = isNebulaApp(appId);
            H5Log.d(TAG, appId + " EngineType:" + description.getEngineType() + " isNebulaApp:" + canHandler);
            if (!canHandler && H5DevAppList.getInstance().contains(appId)) {
                //开发版应用未标记为nebula时，删除本地描述并按nebula处理
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().deleteDescriptionByAppId(appId);
                canHandler = true;
            }
            return canHandler;
        }
        return false;
    }

    /**
     * True only when the open-platform record exists and reports itself as a Nebula app; a null
     * record counts as false.
     */
    private boolean isNebulaApp(String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "isNebulaApp(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        App app = NebulaBiz.getOpenPlatApp(appId);
        if (app != null && app.isNebulaApp()) {
            //在db中被设置为nebula的app
            H5Log.d(TAG, appId + " isNebulaApp from db");
            return true;
        }
        H5Log.d(TAG, appId + " not nebulaApp not handler");
        return false;
    }

    private void initUc(final String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "initUc(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once UC reports ready there is nothing to do; otherwise a task already run by an earlier
        // call (hasInitUc) also stops here.
        if (!H5Flag.ucReady) {
            if (hasInitUc) {
                H5Log.d(TAG, "hasInitUc before");
                return;
            }
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                // Any value other than no, in any case, allows the init; a missing value also
                // passes, since equalsIgnoreCase(null) is false.
                String initUc = configProvider.getConfigWithProcessCache("h5_startApp_initUc");
                if (!"no".equalsIgnoreCase(initUc)) {
                    H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                    if (h5Service != null) {
                        H5Log.d(TAG, "fireUrgentUcInit");
                        final Runnable ucInitTask = h5Service.getUcInitTask();
                        if (ucInitTask != null) {
                            // The init runs on the URGENT_DISPLAY executor, so canHandler returns
                            // without waiting for it.
                            H5Utils.getExecutor("URGENT_DISPLAY").execute(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    try {
                                        // The init only runs when, at that moment, there is no
                                        // open-platform record for the app id; otherwise the task
                                        // ends with hasInitUc still false, so a later initUc call
                                        // may schedule it again.
                                        App app = NebulaBiz.getOpenPlatApp(appId);
                                        if (app == null) {
                                            hasInitUc = true;
                                            long time = System.currentTimeMillis();
                                            // The thread is renamed for the logs, and the old name
                                            // is not restored afterwards.
                                            Thread.currentThread().setName("H5_startAppAdvice_initUcTask");
                                            ucInitTask.run();
                                            H5Log.d(TAG, "finish initUc " + H5Flag.ucReady + " " + (System.currentTimeMillis() - time));
                                        }
                                    } catch (Throwable e) {
                                        H5Log.e(TAG, e);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
