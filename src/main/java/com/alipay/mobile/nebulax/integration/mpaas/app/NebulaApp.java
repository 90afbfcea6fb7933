/*
 * Adapts a NebulaX app node to the older H5 session interface by forwarding most session calls to
 * a private H5SessionImpl. Start params, destroy state and parceling come from the AppNode base
 * instead. init registers an AppMsgReceiver with LiteMsgReceiver under a start token, and
 * onDestroy removes that same token, so init has to run before destroy for the two to match.
 * onEnter rewrites the start Bundle in place before the base entry logic runs. Nearly every method
 * first offers the call to PatchProxy with patchRedirect and returns that result whenever it
 * reports isSupported.
 */
package com.alipay.mobile.nebulax.integration.mpaas.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.log.linkmonitor.H5LinkMonitor;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulax.app.AppManager;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.param.NXParamUtils;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ContentProviderLegacy;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.AppMsgReceiver;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.LiteMsgReceiver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.Stack;

/**
 * @Description NebulaX版本Session替代实现
 */
public class NebulaApp extends AppNode implements INebulaApp {

    /**
     * Shared by all instances. It is passed to PatchProxy.proxy on each gated call, and the result
     * decides whether an alternative result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Receives most H5 session calls: pages, listeners, data, events, parent, id and scenario. It
     * is created only in the AppManager constructor.
     */
    private H5SessionImpl session;

    /**
     * Key under which msgReceiver is registered in init and unregistered in onDestroy. It stays 0
     * when the extra Bundle has no "startToken" entry.
     */
    private long startToken;

    /**
     * Built in the AppManager constructor with this app as its target. It is handed to
     * LiteMsgReceiver only once init knows the token.
     */
    private AppMsgReceiver msgReceiver;

    /**
     * Lets Android rebuild an app from a Parcel by routing creation through the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<NebulaApp> CREATOR = new Parcelable.Creator<NebulaApp>() {
        // A separate field from NebulaApp.patchRedirect; only createFromParcel passes this one to
        // PatchProxy.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public NebulaApp createFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { source }, this, patchRedirect, false, "createFromParcel(android.os.Parcel)", new Class[] { Parcel.class }, NebulaApp.class);
            // When PatchProxy reports support, its result is cast and returned, and no new
            // instance is constructed.
            if (proxyResult.isSupported) {
                return (NebulaApp) proxyResult.result;
            }
            return new NebulaApp(source);
        }

        // Allocates a null-filled array of the requested size; no instances are created here.
        @Override
        public NebulaApp[] newArray(int size) {
            return new NebulaApp[size];
        }
    };

    /**
     * initServicePlugin runs on the shared NebulaService before H5SessionImpl is built with that
     * service. The receiver is created now, but it is registered only in init, once startToken is
     * known.
     */
    public NebulaApp(AppManager appManager) {
        super(appManager);
        NebulaService service = Nebula.getService();
        service.initServicePlugin();
        this.session = new H5SessionImpl(service);
        this.msgReceiver = new AppMsgReceiver(this);
    }

    /**
     * Restores only the state that AppNode reads from the Parcel; this path does not build a
     * session or a message receiver.
     */
    public NebulaApp(Parcel in) {
        super(in);
    }

    /**
     * Always true, marking this node as the NebulaX implementation of INebulaApp.
     */
    @Override
    public boolean isNebulaX() {
        return true;
    }

    /************* -------------- session 方法重写 ---------------  *************/

    @Override
    public boolean addChild(H5CoreNode node) {
        // Unless PatchProxy supplies the answer, the session decides whether the child is added,
        // and its boolean is returned unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { node }, this, patchRedirect, false, "addChild(com.alipay.mobile.h5container.api.H5CoreNode)", new Class[] { H5CoreNode.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.addChild(node);
    }

    /**
     * Listener registration is kept entirely in the session; removeListener and removeAllListener
     * act on the same set.
     */
    @Override
    public void addListener(H5Listener h5Listener) {
        if (PatchProxy.proxy(new Object[] { h5Listener }, this, patchRedirect, false, "addListener(com.alipay.mobile.h5container.api.H5Listener)", new Class[] { H5Listener.class }, void.class).isSupported) {
            return;
        }
        session.addListener(h5Listener);
    }

    /**
     * Pages are tracked by the session, so getPages, getTopPage and removePage all see what this
     * adds.
     */
    @Override
    public boolean addPage(H5Page page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { page }, this, patchRedirect, false, "addPage(com.alipay.mobile.h5container.api.H5Page)", new Class[] { H5Page.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.addPage(page);
    }

    /**
     * Tries to send the task to the background first. moveToBackground is only called when the app
     * context is the task root, because && short-circuits. If it succeeds, true is returned and
     * the session is left running. If the node is not the task root, or moving fails, the
     * session's own exitSession result is returned.
     */
    @Override
    public boolean exitSession() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "exitSession()", new Class[] {}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (appContext.isTaskRoot() && appContext.moveToBackground()) {
            return true;
        }

        return session.exitSession();
    }

    /**
     * Returns whatever was last stored through setData, since both calls go to the same session.
     */
    @Override
    public H5Data getData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getData()", new Class[] {}, H5Data.class);
        if (proxyResult.isSupported) {
            return (H5Data) proxyResult.result;
        }
        return session.getData();
    }

    @Override
    public H5LinkMonitor getH5LinkMonitor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getH5LinkMonitor()", new Class[] {}, H5LinkMonitor.class);
        if (proxyResult.isSupported) {
            return (H5LinkMonitor) proxyResult.result;
        }
        return session.getH5LinkMonitor();
    }

    /**
     * Reads the id held by the session; init sets it from the "sessionId" start param through
     * setId.
     */
    @Override
    public String getId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getId()", new Class[] {}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return session.getId();
    }

    /**
     * The stack comes straight from the session without being wrapped here.
     */
    @Override
    public Stack<H5Page> getPages() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getPages()", new Class[] {}, Stack.class);
        if (proxyResult.isSupported) {
            return (Stack<H5Page>) proxyResult.result;
        }
        return session.getPages();
    }

    /**
     * Unlike the other getters, this one answers from the AppNode start params rather than the
     * session. After onEnter, callers therefore see the Bundle already rewritten by
     * preProcessStartParams.
     */
    @Override
    public Bundle getParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getParams()", new Class[] {}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        return getStartParams();
    }

    @Override
    public H5CoreNode getParent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getParent()", new Class[] {}, H5CoreNode.class);
        if (proxyResult.isSupported) {
            return (H5CoreNode) proxyResult.result;
        }
        return session.getParent();
    }

    /**
     * Returns null without consulting PatchProxy or the session, so callers through this interface
     * get no plugin manager.
     */
    @Override
    public H5PluginManager getPluginManager() {
        return null;
    }

    @Override
    public H5Scenario getScenario() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getScenario()", new Class[] {}, H5Scenario.class);
        if (proxyResult.isSupported) {
            return (H5Scenario) proxyResult.result;
        }
        return session.getScenario();
    }

    @Override
    public String getServiceWorkerID() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getServiceWorkerID()", new Class[] {}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return session.getServiceWorkerID();
    }

    @Override
    public H5Page getTopPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getTopPage()", new Class[] {}, H5Page.class);
        if (proxyResult.isSupported) {
            return (H5Page) proxyResult.result;
        }
        return session.getTopPage();
    }

    @Override
    public H5ContentProvider getWebProvider() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "getWebProvider()", new Class[] {}, H5ContentProvider.class);
        if (proxyResult.isSupported) {
            return (H5ContentProvider) proxyResult.result;
        }
        return session.getWebProvider();
    }

    /**
     * Events that PatchProxy does not take are handled by the session, and its boolean is passed
     * back.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { event, bridgeContext }, this, patchRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.handleEvent(event, bridgeContext);
    }

    /**
     * super.init runs first so the base state is set before anything here uses it. The token is
     * then read from extra, the receiver is registered under it, and the session id is taken from
     * startParams. startParams must be non-null, because getString is called on it directly; a
     * missing "sessionId" key passes null to setId.
     */
    @Override
    public void init(String appId, Bundle startParams, Bundle extra) {
        if (PatchProxy.proxy(new Object[] { appId, startParams, extra }, this, patchRedirect, false, "init(java.lang.String,android.os.Bundle,android.os.Bundle)", new Class[] { String.class, Bundle.class, Bundle.class }, void.class).isSupported) {
            return;
        }

        super.init(appId, startParams, extra);
        startToken = BundleUtils.getLong(extra, "startToken", 0L);

        // register to LiteProcess
        LiteMsgReceiver.getInstance().registerAppHandler(startToken, msgReceiver);

        this.setId(startParams.getString("sessionId"));
    }

    /**
     * Interception is decided entirely by the session once PatchProxy declines the call.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { event, bridgeContext }, this, patchRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[] { H5Event.class, H5BridgeContext.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.interceptEvent(event, bridgeContext);
    }

    /**
     * Reports the AppNode destroy state rather than asking the session.
     */
    @Override
    public boolean isExited() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "isExited()", new Class[] {}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return this.isDestroyed();
    }

    /**
     * Base teardown runs first, then the receiver is unregistered using the token saved by init.
     * If init never ran, the token passed is 0.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "onDestroy()", new Class[] {}, void.class).isSupported) {
            return;
        }
        super.onDestroy();
        LiteMsgReceiver.unRegisterAppHandler(startToken);
    }

    /**
     * The order here is deliberate. The tiny-app key event is logged, then the start params are
     * normalized, then the base entry logic runs. Only after that is the start recorded with
     * LiteNebulaXCompat, using the same appId and startParams.
     */
    @Override
    public void onEnter() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "onEnter()", new Class[] {}, void.class).isSupported) {
            return;
        }
        // package prepare
        H5Utils.handleTinyAppKeyEvent(new String[] { "main", "package_prepare" }, "H5Activity.onPageParamReady()");
        // pre process params
        preProcessStartParams();
        // Runs after preProcessStartParams, so the base entry logic already sees the rewritten
        // Bundle.
        super.onEnter();
        // record app start in LiteNebulaX
        LiteNebulaXCompat.recordAppStart(appId, startParams);
    }

    /**
     * Rewrites startParams in place. It adds backBehavior only when the key is absent, sets
     * requestPreAuth and isNotTinyProcess, and lets the tiny-app provider adjust the Bundle for
     * tiny apps. NXParamUtils.unifyAll runs last, so it sees every key written above.
     */
    private void preProcessStartParams() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "preProcessStartParams()", new Class[] {}, void.class).isSupported) {
            return;
        }
        // An existing backBehavior always wins. Otherwise isH5app true gives "pop", and false or
        // missing gives "back".
        if (!startParams.containsKey("backBehavior")) {
            String backBehavior = startParams.getBoolean("isH5app", false) ? "pop" : "back";
            startParams.putString("backBehavior", backBehavior);
        }
        // preAuth may come as a boolean or as a "YES"/"TRUE" string
        boolean preAuth = BundleUtils.getBoolean(startParams, "preAuth", false);
        String preAuthValue = BundleUtils.getString(startParams, "preAuth");
        // Example: a string preAuth of "yes" makes the boolean read false, but equalsIgnoreCase
        // matches "YES", so requestPreAuth is true. A missing key yields false from all three
        // checks.
        boolean requestPreAuth = preAuth || "YES".equalsIgnoreCase(preAuthValue) || "TRUE".equalsIgnoreCase(preAuthValue);
        startParams.putBoolean("requestPreAuth", requestPreAuth);
        // True when running in either the main process or the NebulaX process, and false in any
        // other process.
        boolean notTinyProcess = ProcessUtils.isMainProcess() || ProcessUtils.isNebulaXProcess();
        startParams.putBoolean("isNotTinyProcess", notTinyProcess);
        // The provider hook runs only for tiny apps, and is skipped quietly when no
        // H5TinyAppProvider is available.
        if (getAppType().isTiny()) {
            H5TinyAppProvider provider = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
            if (provider != null) {
                provider.handlerStartParamsReady(getAppContext().getContext(), startParams);
            }
        }
        NXParamUtils.unifyAll(startParams, false);
    }

    /**
     * Initialization with a parent is done entirely in the session.
     */
    @Override
    public void onInitialize(H5CoreNode parent) {
        if (PatchProxy.proxy(new Object[] { parent }, this, patchRedirect, false, "onInitialize(com.alipay.mobile.h5container.api.H5CoreNode)", new Class[] { H5CoreNode.class }, void.class).isSupported) {
            return;
        }
        session.onInitialize(parent);
    }

    /**
     * Event filter preparation is done entirely in the session.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[] { filter }, this, patchRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[] { H5EventFilter.class }, void.class).isSupported) {
            return;
        }
        session.onPrepare(filter);
    }

    /**
     * Release work is left to the session; the AppNode base is not called here.
     */
    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "onRelease()", new Class[] {}, void.class).isSupported) {
            return;
        }
        session.onRelease();
    }

    /**
     * Whenever the node has no children, which includes the first push, the legacy content
     * provider is bound into the session before the child is added. It binds again if all children
     * were removed and a new one is pushed.
     */
    @Override
    public void pushChild(Node node) {
        if (PatchProxy.proxy(new Object[] { node }, this, patchRedirect, false, "pushChild(com.alipay.mobile.nebulax.kernel.node.Node)", new Class[] { Node.class }, void.class).isSupported) {
            return;
        }
        // [NebulaXCompat]
        if (getChildCount() == 0) {
            bindContentProvider();
        }
        super.pushChild(node);
    }

    /**
     * Wraps this app in H5ContentProviderLegacy and gives it to the session, which getWebProvider
     * then reads from.
     */
    private void bindContentProvider() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "bindContentProvider()", new Class[] {}, void.class).isSupported) {
            return;
        }
        session.bindContentProvider(new H5ContentProviderLegacy(this));
    }

    @Override
    public void removeAllListener() {
        if (PatchProxy.proxy(new Object[] {}, this, patchRedirect, false, "removeAllListener()", new Class[] {}, void.class).isSupported) {
            return;
        }
        session.removeAllListener();
    }

    /**
     * Child removal is decided by the session, the same one that addChild used.
     */
    @Override
    public boolean removeChild(H5CoreNode node) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { node }, this, patchRedirect, false, "removeChild(com.alipay.mobile.h5container.api.H5CoreNode)", new Class[] { H5CoreNode.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.removeChild(node);
    }

    @Override
    public void removeListener(H5Listener h5Listener) {
        if (PatchProxy.proxy(new Object[] { h5Listener }, this, patchRedirect, false, "removeListener(com.alipay.mobile.h5container.api.H5Listener)", new Class[] { H5Listener.class }, void.class).isSupported) {
            return;
        }
        session.removeListener(h5Listener);
    }

    /**
     * Removes the page from the session's stack that getPages returns.
     */
    @Override
    public boolean removePage(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { h5Page }, this, patchRedirect, false, "removePage(com.alipay.mobile.h5container.api.H5Page)", new Class[] { H5Page.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return session.removePage(h5Page);
    }

    /**
     * Event dispatch with JSON data is done by the session.
     */
    @Override
    public void sendEvent(String eventType, JSONObject data) {
        if (PatchProxy.proxy(new Object[] { eventType, data }, this, patchRedirect, false, "sendEvent(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[] { String.class, JSONObject.class }, void.class).isSupported) {
            return;
        }
        session.sendEvent(eventType, data);
    }

    @Override
    public void setData(H5Data data) {
        if (PatchProxy.proxy(new Object[] { data }, this, patchRedirect, false, "setData(com.alipay.mobile.h5container.api.H5Data)", new Class[] { H5Data.class }, void.class).isSupported) {
            return;
        }
        session.setData(data);
    }

    /**
     * The monitor is stored in the session and returned by getH5LinkMonitor.
     */
    @Override
    public void setH5LinkMonitor(H5LinkMonitor h5LinkMonitor) {
        if (PatchProxy.proxy(new Object[] { h5LinkMonitor }, this, patchRedirect, false, "setH5LinkMonitor(com.alipay.mobile.nebula.log.linkmonitor.H5LinkMonitor)", new Class[] { H5LinkMonitor.class }, void.class).isSupported) {
            return;
        }
        session.setH5LinkMonitor(h5LinkMonitor);
    }

    /**
     * The id is stored only in the session, where getId reads it back.
     */
    @Override
    public void setId(String id) {
        if (PatchProxy.proxy(new Object[] { id }, this, patchRedirect, false, "setId(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
            return;
        }
        session.setId(id);
    }

    /**
     * The parent is stored in the session and read back by getParent.
     */
    @Override
    public void setParent(H5CoreNode parent) {
        if (PatchProxy.proxy(new Object[] { parent }, this, patchRedirect, false, "setParent(com.alipay.mobile.h5container.api.H5CoreNode)", new Class[] { H5CoreNode.class }, void.class).isSupported) {
            return;
        }
        session.setParent(parent);
    }

    /**
     * The scenario is stored in the session and read back by getScenario.
     */
    @Override
    public void setScenario(H5Scenario scenario) {
        if (PatchProxy.proxy(new Object[] { scenario }, this, patchRedirect, false, "setScenario(com.alipay.mobile.h5container.api.H5Scenario)", new Class[] { H5Scenario.class }, void.class).isSupported) {
            return;
        }
        session.setScenario(scenario);
    }

    /**
     * The value is stored in the session and returned by getServiceWorkerID.
     */
    @Override
    public void setServiceWorkerID(String pageID) {
        if (PatchProxy.proxy(new Object[] { pageID }, this, patchRedirect, false, "setServiceWorkerID(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
            return;
        }
        session.setServiceWorkerID(pageID);
    }

    /**
     * Writes only the AppNode state; none of the session, the receiver or startToken is written
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[] { dest, flags }, this, patchRedirect, false, "writeToParcel(android.os.Parcel,int)", new Class[] { Parcel.class, int.class }, void.class).isSupported) {
            return;
        }
        super.writeToParcel(dest, flags);
    }
}
