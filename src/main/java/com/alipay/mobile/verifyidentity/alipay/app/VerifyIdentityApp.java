/*
 * Starts an identity-verification flow or a product-management flow from the bundle handed to this
 * micro application. onCreate only stores the bundle. onStart first tries to give the verify
 * engine an app data provider, tracked by a process-wide flag, and then routes by the bundle's
 * "action" value: "prodmng" goes to startProMangerEngine, and anything else goes to startVIEngine.
 * startVIEngine copies the bundle into a Starter, normalizes the verify type, picks a listener,
 * strips the consumed keys and calls the matching VerifyIdentityEngine entry point. onRestart
 * skips the provider setup and starts verification directly.
 */
package com.alipay.mobile.verifyidentity.alipay.app;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.verifyidentity.alipay.listener.SchemeProMngListener;
import com.alipay.mobile.verifyidentity.alipay.listener.SchemeVIListener;
import com.alipay.mobile.verifyidentity.alipay.listener.SchemeVIListenerOfVid;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.alipay.service.impl.VerifyIdentityServiceImpl;
import com.alipay.mobile.verifyidentity.alipay.util.UserInfoHelper;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.common.VerifyType;
import com.alipay.mobile.verifyidentity.dataprovider.AppDataProvider;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.prod.manager.engine.ProductManagerEngine;
import com.alipay.mobile.verifyidentity.proxy.rpc.VIMessageChannel;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VerifyIdentityApp extends ActivityApplication {

    private static final String logTag = VerifyIdentityApp.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. It becomes true only after a
     * provider has been passed to the engine; while none is found it stays false and the setup is
     * retried on each onStart.
     */
    private static AtomicBoolean engineDataSet = new AtomicBoolean(false);
    /**
     * Set by onCreate and read only by onStart; onRestart uses its own argument instead.
     */
    private Bundle pendingBundle;

    /**
     * Holds one request's fields. startVIEngine overwrites the "" defaults with Bundle.getString,
     * which returns null for absent keys, so fields may be null; TextUtils.isEmpty treats null and
     * "" alike.
     */
    private class Starter {
        public String verifyId = "";
        public String token = "";
        public String bizName = "";
        public String verifyType = "";
        public String logonId = "";
        public String sceneId = "";
        public String bizId = "";
        public String bizRequestData = "";
        public String moduleName = "";
        public String moduleData = "";

        /**
         * Only the TOKEN path uses listener; the other paths use viListener, and msgChannel is
         * passed to the VERIFYID, FAST_DIRECT and VERIFY calls.
         */
        public VerifyIdentityListener listener = null;
        public VIListenerByVerifyId viListener = null;
        public VIMessageChannel msgChannel = null;

        public void bindListener() {
            // A null service leaves all three callback fields null, and the engine calls then
            // receive null.
            VerifyIdentityService viService = (VerifyIdentityService) getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
            VerifyLogCat.i(logTag, "viService ClassLoader: " + (viService != null ? viService.getClass().getClassLoader() : null));
            VerifyLogCat.i(logTag, "VerifyIdentityService ClassLoader: " + VerifyIdentityService.class.getClassLoader());
            VerifyLogCat.i(logTag, "VerifyIdentityServiceImpl ClassLoader: " + VerifyIdentityServiceImpl.class.getClassLoader());
            if (viService != null) {
                // valueOf is case-sensitive and expects the value already rewritten by
                // transformVerifyType.
                switch (VerifyType.valueOf(verifyType)) {
                    case TOKEN:
                        // Per-token and per-verifyId lookups exist only on the implementation
                        // class, hence the cast.
                        listener = ((VerifyIdentityServiceImpl)viService).getListener(token);
                        break;
                    case VERIFYID:
                    case FAST_DIRECT:
                    case VERIFY:
                        viListener = ((VerifyIdentityServiceImpl)viService).getVIListener(verifyId);
                        msgChannel = ((VerifyIdentityServiceImpl)viService).getVIMessageChannel(verifyId);
                        break;
                    case FAST_INIT:
                        // FAST_INIT has no verifyId yet, so its listener is keyed by sceneId.
                        viListener = ((VerifyIdentityServiceImpl)viService).getVIListener(sceneId);
                        break;
                    default:
                        break;
                }
            }
        }

        // Maps the H5 verify type to a VerifyType name; returns "" when nothing can be started
        public String transformVerifyType() {
            // "standard" is handled like an empty type: the type is inferred from which id is
            // present. For example, verifyId empty and token "t1" gives TOKEN, while verifyId "v1"
            // gives VERIFYID whatever the token is.
            if (TextUtils.isEmpty(verifyType) || "standard".equalsIgnoreCase(verifyType)) {
                VerifyLogCat.w(logTag, "startVIEngine verifyType is empty");
                if (TextUtils.isEmpty(verifyId) && TextUtils.isEmpty(token)) {
                    VerifyLogCat.w(logTag, "startVIEngine verifyId & token are empty");
                    return "";
                } else if (TextUtils.isEmpty(verifyId)) {
                    verifyType = VerifyType.TOKEN.name();
                } else {
                    verifyType = VerifyType.VERIFYID.name();
                }
            } else if ("verify_init".equalsIgnoreCase(verifyType)) {
                verifyType = VerifyType.FAST_INIT.name();
            } else if ("verify_module".equalsIgnoreCase(verifyType)) {
                verifyType = VerifyType.FAST_DIRECT.name();
            } else if ("verify".equalsIgnoreCase(verifyType)) {
                verifyType = VerifyType.VERIFY.name();
            }

            // Values that match no branch are returned unchanged, so they reach VerifyType.valueOf
            // later as they are, e.g. "TOKEN".
            return verifyType;
        }

        public void startVerify(Bundle h5Bundle) {
            // Removes the keys already copied into Starter fields, including "nextStep", the
            // source of moduleName. "callbackUrl" and "action" are not removed and stay in args.
            h5Bundle.remove("verifyId");
            h5Bundle.remove("token");
            h5Bundle.remove("bizName");
            h5Bundle.remove("verifyType");
            h5Bundle.remove("logonId");
            h5Bundle.remove("sceneId");
            h5Bundle.remove("bizId");
            h5Bundle.remove("bizRequestData");
            h5Bundle.remove("nextStep");
            h5Bundle.remove("moduleData");

            // args is the same Bundle object, not a copy, so these removals also change the
            // caller's bundle.
            Bundle args = h5Bundle;

            switch (VerifyType.valueOf(verifyType)) {
                case TOKEN:
                    VerifyIdentityEngine
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .startVerifyByToken(token, bizName, args, listener);
                    break;
                case VERIFYID:
                    VerifyIdentityEngine
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .startVerifyByVerifyId(verifyId, token, bizName, args, viListener, msgChannel);
                    break;
                case FAST_INIT:
                    VerifyIdentityEngine
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .fastVerifyWithInitRequest(logonId, sceneId, bizId, bizRequestData, args, viListener, bizName);
                    break;
                case FAST_DIRECT:
                    VerifyIdentityEngine
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .fastVerifyWithModuleRequest(verifyId, token, moduleName, moduleData, bizRequestData, args, viListener, bizName, msgChannel);
                    break;
                case VERIFY:
                    VerifyIdentityEngine
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .unifiedStartByVerifyId(verifyId, moduleData, bizRequestData, args, viListener, msgChannel);
                    break;
                default:
                    break;
            }
        }

    }

    private void startVIEngine(Bundle h5Bundle) {
        // Without a bundle there is nothing to start, so the app is closed at once.
        if (h5Bundle == null) {
            VerifyLogCat.w(logTag, "startVIEngine params is null");
            destroy(null);
            return;
        }

        Starter starter = new Starter();

        starter.verifyId = h5Bundle.getString("verifyId");
        starter.token = h5Bundle.getString("token");
        starter.bizName = h5Bundle.getString("bizName");
        starter.verifyType = h5Bundle.getString("verifyType");
        starter.logonId = h5Bundle.getString("logonId");
        starter.sceneId = h5Bundle.getString("sceneId");
        starter.bizId = h5Bundle.getString("bizId");
        starter.bizRequestData = h5Bundle.getString("bizRequestData");
        starter.moduleName = h5Bundle.getString("nextStep");
        starter.moduleData = h5Bundle.getString("moduleData");

        // transformVerifyType also rewrites starter.verifyType in place. An empty result means the
        // type was empty or "standard" and neither verifyId nor token was given.
        if (TextUtils.isEmpty(starter.transformVerifyType())) {
            destroy(null);
            return;
        }

        // A callback URL takes precedence over listeners registered with the ext service. The URL
        // is wrapped in a scheme listener that matches the chosen type: listener for TOKEN,
        // viListener for every other type.
        if (!TextUtils.isEmpty(h5Bundle.getString("callbackUrl"))) {
            if (VerifyType.TOKEN.equals(VerifyType.valueOf(starter.verifyType))) {
                starter.listener = new SchemeVIListener(h5Bundle.getString("callbackUrl"));
            } else {
                starter.viListener = new SchemeVIListenerOfVid(h5Bundle.getString("callbackUrl"));
            }
        } else {
            starter.bindListener();
        }

        starter.startVerify(h5Bundle);

        // The app is destroyed as soon as the engine call returns; it does not wait for the
        // verification result.
        destroy(null);
    }


    @Override
    protected void onStart() {
        VerifyLogCat.d(logTag, "isSet: " + engineDataSet.get());
        // Provider setup runs here before any flow starts, so the engine can get its data provider
        // before startVerify is called.
        VerifyIdentityService extService = (VerifyIdentityService) getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
        if (!engineDataSet.get() && extService != null) {
            VerifyLogCat.d(logTag, "setEngineAppData");

            Context context = getMicroApplicationContext().getApplicationContext();
            String packageName = context.getPackageName();
            VerifyLogCat.i(logTag, "当前客户端的包名：" + packageName);

            // Only these two package names create the provider class by reflection; other hosts
            // rely on a provider already set on the service.
            boolean isAlipay = ("com.eg.android.AlipayGphone".equalsIgnoreCase(packageName) || "com.eg.android.AlipayGphoneRC".equalsIgnoreCase(packageName));

            if (isAlipay && extService.getAppDataProvider() == null) {
                try {
                    VerifyLogCat.d(logTag, "start initialize appDataProvider");
                    AppDataProvider appDataProvider = (AppDataProvider)Class.forName("com.alipay.mobile.verifyidentity.alipay.dataprovider.AlipayDataProvider").newInstance();
                    extService.setAppDataProvider(appDataProvider);
                    VerifyLogCat.d(logTag, "done initializing appDataProvider");
                } catch (Exception e) {
                    VerifyLogCat.e(logTag, "Error occurs when initializing appDataProvider!");
                }
            }

            // The provider is either one already set on the service or the one created above.
            AppDataProvider dataProvider = extService.getAppDataProvider();
            if (dataProvider != null) {
                engineDataSet.set(true);
                VerifyIdentityEngine
                        .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                        .setAppDataProvider(extService.getAppDataProvider());
            }
        }

        Bundle bundle = pendingBundle;
        if (bundle == null) {
            destroy(null);
            return;
        }

        // The comparison ignores case; a missing action selects the verification path.
        String action = bundle.getString("action");
        if ("prodmng".equalsIgnoreCase(action)) {
            startProMangerEngine(bundle);
        } else {
            startVIEngine(bundle);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Stores the bundle only; onStart does the work.
        pendingBundle = bundle;
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // The "action" value is not checked and no provider setup runs, so every restart bundle
        // goes to the verification path.
        startVIEngine(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public String getEntryClassName() {
        // Returns no entry class.
        return null;
    }

    public void startProMangerEngine(Bundle widgetModel) {
        // secData is fetched before the null check, so it runs even for a null bundle.
        String secData = AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext()).getSecData(UserInfoHelper.getUserId());
        if (null != widgetModel) {
            String productCode = widgetModel.getString("productCode");
            // A missing or empty productCode falls back to "BIC".
            if (TextUtils.isEmpty(productCode)) {
                productCode = "BIC";
            }

            String token = null;
            if (widgetModel != null) {
                // Strips framework launch keys plus "action" and "productCode", so the bundle sent
                // onward keeps only the business parameters.
                widgetModel.remove("REALLY_DOSTARTAPP");
                widgetModel.remove("REALLY_STARTAPP");
                widgetModel.remove("ap_framework_sceneId");
                widgetModel.remove("appId");
                widgetModel.remove("action");
                widgetModel.remove("productCode");

                token = widgetModel.getString("token");
                String bizId = widgetModel.getString("bizId");
                if(TextUtils.isEmpty(bizId)){
                    // When bizId is absent, it is filled with
                    // SystemClock.currentThreadTimeMillis(), the calling thread's CPU time in
                    // milliseconds.
                    widgetModel.putString("bizId", String.valueOf(SystemClock.currentThreadTimeMillis()));
                }

                // Adds secData, bio meta info and the current user id to the same bundle that is
                // passed to the product call below.
                widgetModel.putString("secData", secData);
                widgetModel.putString("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
                String userId = UserInfoHelper.getUserId();
                widgetModel.putString("userId", userId);
                VerifyLogCat.d(logTag, widgetModel.keySet().toString());
            }

            // "MENU" calls the static doBioListRequest by reflection with productCode and the
            // bundle. Every other code goes to startProduct with the step "QUERY_BIO_STATUS".
            if("MENU".equalsIgnoreCase(productCode)){
                ReflectUtils.invokeStaticMethod("com.alipay.mobile.verifyidentity.prodmanger.biopen.helper.BioListHelper", "doBioListRequest", new Class[]{String.class, Bundle.class}, new Object[]{productCode, widgetModel});
            } else {
                ProductManagerEngine.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).startProduct(token, productCode, "QUERY_BIO_STATUS", widgetModel, new SchemeProMngListener());
            }
        }
        // Runs whether or not a bundle was given, once the product call returns.
        destroy(null);
    }
}
