/*
 * Runs a mini-app on the Cube engine and exposes it as an engine proxy. init stores the parameters
 * and moves the work to the "URGENT_DISPLAY" executor, where initRun checks for libwebviewuc.so
 * under the web view path. When the library is missing, UcV8Loader loads it and UcDownloadCallback
 * continues into initCube; when it is present, initCube runs at once through
 * CubeInitResultForwarder. initCube loads the framework script, sets up CubeKit, and once Cube has
 * loaded, registers components, loads the app script and creates the CKApp, reporting true or
 * false back to the engine callback. create relies on that init having finished, because it hands
 * cubeApp and initParams to CubeView.
 */
package com.alipay.mobile.nebulax.engine.cube;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.InitCubeCallback;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.CubeView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.cube2.CubeKitLoader;
import com.alipay.mobile.nebulax.engine.helper.ErrorTypeResolver;
import com.alipay.mobile.nebulax.engine.helper.UserAgentBuilder;
import com.alipay.mobile.nebulax.engine.common.EngineProxy;
import com.alipay.mobile.nebulax.engine.legacy.uc.UcV8Loader;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubebridge.CubeKit;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

public class CubeEngineProxy extends EngineProxy {


    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Stays null until CKApp creation succeeds; getInstanceId returns null and destroy skips
     * onDestroy while it is null.
     */
    private CKApp cubeApp;

    private String appId;

    /**
     * Assigned by init; getStartParams and the Cube load callback read it without a null check, so
     * using them before init throws.
     */
    private InitParams initParams;


    public CubeEngineProxy(Context context, Node node, String appId) {
        super(context, node);
        this.appId = appId;
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engineProxy constructed,appId=" + appId);
    }

    /**
     * Resolves the url through the ResourcesLoadPoint extension bound to this node and reads the
     * response body into a string. It returns null when there is no response, no web resource or
     * no data, and also when any step throws.
     */
    private String loadScriptString(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "loadScriptString(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String scriptString;
        try {
            ResourcesLoadPoint loadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(node).create();
            ResourcesLoadContext loadContext = ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).originUrl(url).sourceNode(node).build();
            ResourcesLoadResponse response = loadPoint.load(loadContext);
            if (response == null || response.webResourceResponse == null || response.webResourceResponse.getData() == null) {
                scriptString = null;
            } else {
                scriptString = IOUtils.read(response.webResourceResponse.getData());
                scriptString = new String(scriptString.getBytes());
            }
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeEngineProxy", "load script string exception ", e);
            scriptString = null;
        }
        return scriptString;
    }

    /**
     * Each path shown ends in a single callback.onResult: false when the framework script is
     * missing, when setup throws, on a Cube load error, when the app script is empty or when app
     * creation throws; true only after the CKApp is created.
     */
    final void initCube(String libWebViewUcPath, final InitCubeCallback callback) {
        if (PatchProxy.proxy(new Object[]{libWebViewUcPath, callback}, this, changeQuickRedirect, false, 
        	"initCube(java.lang.String,com.alipay.mobile.nebulax.engine.cube.viewwarp.InitCubeCallback)",
        	new Class[]{String.class, InitCubeCallback.class},Void.TYPE).isSupported){
            return;
        }
        // An empty or null framework script ends initialization with false before CubeKit is
        // touched.
        String frameworkScript = loadScriptString("https://cube/native-jsfm.js");
        if (TextUtils.isEmpty(frameworkScript)) {
            NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init fail, frameworkScript is null");
            callback.onResult(false);
        } else {
            try {
                // CubeKitLoader needs an Application, so the application context is cast to one.
                // Results arrive asynchronously through the listener below.
                CubeKitLoader.setup((Application) context.getApplicationContext(), libWebViewUcPath, frameworkScript, new ICubeKitSDK.CubeKitLoadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onCubeLoadError(CKException throwable) {
                        if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, 
                        	false, "onCubeLoadError(com.antfin.cube.platform.handler.CKException)",
                        	new Class[]{CKException.class},Void.TYPE).isSupported) {
                            NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init error  " + throwable);
                            EngineError engineError = new EngineError();
                            engineError.engineType = EngineType.CUBE;
                            engineError.title = throwable.getTitle();
                            engineError.description = throwable.toString();
                            engineError.engineErrorType = ErrorTypeResolver.getErrorType(throwable);
                            callback.onResult(false);
                            // After the callback, the failure is also reported to the tracker as a
                            // Fatal CubeStartFailed event for this node.
                            Event.Fatal trackRequest = new Event.Fatal(TrackId.CubeStartFailed, throwable.toString(), "7001");
                            NXProxy.get(EventTracker.class).event(node, trackRequest);
                        }
                    }

                    @Override
                    public final void onCubeLoaded() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCubeLoaded()", new Class[0], Void.TYPE).isSupported) {
                            //register cube component
                            CubeKit.registerComponents(NXProxy.get(NXCubeService.class).getComponentMap());
                            // Components are registered before the app script is loaded and the
                            // app created. The app script comes from the same main resource url
                            // that is later passed as the external app key.
                            String appScript=loadScriptString(initParams.mainResouceUrl);
                            if(TextUtils.isEmpty(appScript)){
                                NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init fail,appScript is null ");
                                callback.onResult(false);
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putInt("protocol", 1);
                                bundle.putString("CubeKitExternalAppKey", initParams.mainResouceUrl);
                                // The user agent is built from the start params, which are also
                                // passed unchanged under "startupParams".
                                String userAgent = UserAgentBuilder.getDefaultUserAgent(context, initParams.startParams);
                                bundle.putString("userAgent", userAgent);
                                bundle.putBundle("startupParams", initParams.startParams);
                                NXLogger.d("NebulaXEngine.CubeEngineProxy", "nx start create cube app , UA=" + userAgent);
                                try {
                                    // Throwable is caught so that errors from app creation are
                                    // reported too, and the return keeps the success callback from
                                    // running after a failure.
                                    cubeApp = CubeKit.createApp(appScript, bundle);
                                } catch (Throwable e) {
                                    NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init create app error");
                                    callback.onResult(false);
                                    return;
                                }
                                NXLogger.d("NebulaXEngine.CubeEngineProxy", "nx  create cube app success , UA=" + userAgent);
                                callback.onResult(true);
                            }

                        }
                    }
                });
            } catch (Throwable e) {
                NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube setup exception ", e);
                // Covers exceptions thrown synchronously by setup itself; load failures that
                // happen later arrive through onCubeLoadError.
                callback.onResult(false);
            }
        }
    }


    @Override
    public NXView create(Node sourceNode, CreateParams createParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceNode, createParams}, this, changeQuickRedirect, false, "create(com.alipay.mobile.nebulax.kernel.node.Node,com.alipay.mobile.nebulax.engine.api.model.CreateParams)", new Class[]{Node.class, CreateParams.class}, NXView.class);
        if (proxyResult.isSupported) {
            return (NXView) proxyResult.result;
        }
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "start create cube NXView");
        // The context must be an Activity or the cast throws. A null cubeApp is passed through
        // unchanged if create runs before init has succeeded.
        NXView view = new CubeView(this, (Activity) context, sourceNode, cubeApp, initParams);
        attachView(view);
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "finish create cube NXView");
        return view;
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base teardown runs first, then resources are released, and the Cube app is destroyed
        // last, only if one was created.
        super.destroy();
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engineProxy  destroy,appId=" + appId);
        releaseResources();
        if (cubeApp != null) {
            cubeApp.onDestroy();
        }
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getInstanceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInstanceId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null until the CKApp exists, for example while the UC library is still loading.
        return cubeApp != null ? cubeApp.getAppInstanceId() : null;
    }

    @Override
    public Bundle getStartParams() {
        return initParams.startParams;
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        // The Cube engine supplies no worker here, so callers always get null.
        return null;
    }

    @Override
    public void init(final InitParams param, final EngineInitCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, callback}, this, changeQuickRedirect, false, "init(com.alipay.mobile.nebulax.engine.api.model.InitParams,com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback)", new Class[]{InitParams.class, EngineInitCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engine start init ");
        // Stored before the work is scheduled, so that initRun, initCube and the Cube callbacks
        // can read it on the executor thread.
        initParams = param;

        //do init in urgent display thread
        ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    initRun(callback);
                }
            }
        });
    }

    /**
     * For example, a web view path "/x/webview" gives "/x/webview/lib/libwebviewuc.so". beforeInit
     * tells the caller whether the library was already present. Any exception, including one from
     * a missing provider, ends with initResult(false).
     */
    private void initRun(final EngineInitCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "initRun(com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback)", new Class[]{EngineInitCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            String libWebViewUcPath = ((H5WebViewPathProvider) H5Utils.getProvider(H5WebViewPathProvider.class.getName())).getWebViewPath(context) + "/lib/libwebviewuc.so";
            boolean libWebviewUcExist = H5FileUtil.exists(libWebViewUcPath);
            callback.beforeInit(libWebviewUcExist);
            if (!libWebviewUcExist) {
                NXLogger.d("NebulaXEngine.CubeEngineProxy", "uc v8 not exist , start init uc. ");
                // Returns at once, because UcDownloadCallback takes over and calls initCube with
                // the same path after the loader reports.
                new UcV8Loader(context, new UcDownloadCallback(this, libWebViewUcPath, callback)).load(initParams.startParams);
                return;
            }
            NXLogger.d("NebulaXEngine.CubeEngineProxy", "uc v8 exists , start init cube \uff0cpact=" + libWebViewUcPath);
            initCube(libWebViewUcPath, new CubeInitResultForwarder(CubeEngineProxy.this, callback));
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube create AppException", e);
            callback.initResult(false);

        }
    }
}
