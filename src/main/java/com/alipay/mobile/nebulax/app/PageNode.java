/*
 * Represents one page of an app as a node under its App. It builds an NXView through the app's
 * engine proxy, loads the page URL into it, and passes lifecycle events to three places: extension
 * points, the page's script side through AppUtils.sendToPage, and the lifecycle manager. Each URL
 * the view starts visiting becomes a VisitNode child, and the newest child supplies getPageURI.
 * onEnter needs nxView from init and pageContext from bindContext, so both must be set before
 * enter runs. Pop params held on the App become the event data for resume and show.
 */
package com.alipay.mobile.nebulax.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.app.internal.LifecycleManagerImpl;
import com.alipay.mobile.nebulax.app.point.page.PageDestroyPoint;
import com.alipay.mobile.nebulax.app.point.page.PageEnterPoint;
import com.alipay.mobile.nebulax.app.point.page.PageExitPoint;
import com.alipay.mobile.nebulax.app.point.page.PageHidePoint;
import com.alipay.mobile.nebulax.app.point.page.PageInitPoint;
import com.alipay.mobile.nebulax.app.point.page.PagePausePoint;
import com.alipay.mobile.nebulax.app.point.page.PageResumePoint;
import com.alipay.mobile.nebulax.app.point.page.PageShowPoint;
import com.alipay.mobile.nebulax.app.utils.AppUtils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.URLVisitListener;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.Action;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Scope;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

public class PageNode extends InstanceNode implements Page {

    private static String logTag = "NebulaXApp:Page";

    /**
     * Set only by the App constructor; supplies the extension manager, the lifecycle manager and
     * the application.
     */
    protected NebulaContext nebulaContext;

    protected PageContext pageContext;

    /**
     * Created by init; onEnter, onResume, onPause, onDestroy and backPressed use it without a null
     * check, while exit tolerates null.
     */
    protected NXView nxView;

    protected LifecycleManagerImpl lifecycleManager;

    /**
     * URL given to onCreate; getPageURI returns this only until a visit child exists.
     */
    protected String pageURI;

    protected Bundle startParams;

    protected Bundle sceneParams;

    /**
     * Copied into CreateParams by init, and when true, show skips sending the pageResume event.
     */
    protected boolean useForEmbed = false;

    public PageNode(App app) {
        // The parent is set before onInitialized registers the node, and the App must be an
        // AppNode or the cast throws.
        setParentNode(app);
        nebulaContext = ((AppNode) app).getAppManager().getNebulaContext();
        lifecycleManager = (LifecycleManagerImpl) nebulaContext.getLifecycleManager();
        onInitialized();
    }

    public PageNode(Parcel in) {
        // Reads back what writeToParcel writes, in the same order after the super fields; context,
        // view and lifecycle manager are not restored.
        super(in);
        pageURI = in.readString();
        startParams = in.readBundle(Page.class.getClassLoader());
        sceneParams = in.readBundle(Page.class.getClassLoader());
    }

    public final void enter() {
        // onEnter runs only when the PageEnterPoint extensions complete, under the UI thread
        // policy.
        NXProxy.get(EventTracker.class).stub(this, TrackId.Stub_PageEnter);
        ((PageEnterPoint) ExtensionPoint.as(PageEnterPoint.class)
                .node(this)
                .actionOn(ThreadType.Policy.UI)
                .when(new Action.Complete<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        onEnter();
                    }
                })
                .create()).onPageEnter(this);
    }

    @Override
    public void onInitialized() {
        nebulaContext.getExtensionManager().enterNode(this);
    }

    public void onCreate(String pageUrl, Bundle startParams, Bundle sceneParams) {
        // Stores the URL and bundles before PageInitPoint fires, so extensions reading them from
        // this page see the new values.
        this.pageURI = pageUrl;
        this.startParams = startParams;
        this.sceneParams = sceneParams;

        ((PageInitPoint) ExtensionPoint.as(PageInitPoint.class)
                .node(this)
                .create()).onPageInit(pageURI, this.startParams, this.sceneParams);
    }

    public void onEnter() {
        LoadParams params = new LoadParams();
        params.url = pageURI;
        // Container size comes from the application and pageContext, so bindContext must already
        // have run.
        params.containerHeight = AppUtils.getContainerHeight(nebulaContext.getApplication(), pageContext);
        params.containerWidth = AppUtils.getContainerWidth(nebulaContext.getApplication(), pageContext);
        NXProxy.get(EventTracker.class).stub(this, TrackId.Stub_LoadUrl);
        nxView.load(params);
        // The view is placed into the decor view only after load has been started.
        pageContext.getDecorView().setContent(nxView.getView());
    }

    @Override
    public void init() {
        CreateParams params = new CreateParams();
        params.useForEmbed = useForEmbed;
        params.urlVisitListener = new URLVisitListener() {
            @Override
            public DataNode onVisitStart(String url) {
                NXLogger.d(logTag, "onVisitStart:" + url);
                VisitNode visit = new VisitNode(PageNode.this);
                visit.setVisitUrl(url);
                PageNode.this.pushChild(visit);
                NXProxy.get(EventTracker.class).stub(visit, TrackId.Stub_Visit);
                PageNode.this.lifecycleManager.noteVisit(visit);
                return visit;
            }
        };
        // The measured cost covers both engine creation and initNXView.
        long time = SystemClock.elapsedRealtime();
        nxView = getApp().getEngineProxy().create(this, params);
        initNXView();
        NXProxy.get(EventTracker.class).cost(this,
                TrackId.Cost_NXView_Create,
                SystemClock.elapsedRealtime() - time);
    }

    public void initNXView(){
        // Separate method so the view's init step can be overridden on its own.
        nxView.init();
    }

    @Override
    public App getApp() {
        return (App) getParentNode();
    }

    @Override
    public Class<? extends Scope> getScopeType() {
        return Page.class;
    }

    @Override
    public NXView getNXView() {
        return nxView;
    }

    public void bindContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    public void onResume() {
        ((PageResumePoint) ExtensionPoint.as(PageResumePoint.class)
                .node(this)
                .create()).onPageResume(this);
        AppUtils.sendToPage(this, "resume", buildResumeEventParams(), null);
        nxView.onResume();
    }

    public void onPause() {
        ((PagePausePoint) ExtensionPoint.as(PagePausePoint.class)
                .node(this)
                .create()).onPagePause(this);
        AppUtils.sendToPage(this, "pause", null, null);
        nxView.onPause();
    }

    // EXIT
    @Override
    public final void exit() {
        if (nxView != null) {
            // The preventDefault flag is ignored here, so doExit2 runs whether or not the view
            // objects.
            nxView.runExit(new ExitCallback() {
                @Override
                public void afterProcess(boolean preventDefault) {
                    doExit2();
                }
            });
        } else {
            doExit2();
        }
    }

    private void doExit2() {
        // The beforeunload event goes out before PageExitPoint, and onExit waits for that point's
        // extensions to complete on the UI policy.
        AppUtils.sendToPage(this, "beforeunload", null, null);
        ((PageExitPoint) ExtensionPoint.as(PageExitPoint.class)
                .node(this)
                .actionOn(ThreadType.Policy.UI)
                .when(new Action.Complete<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        onExit();
                    }
                })
                .create()).onPageExit(this);
    }

    public void onExit() {
        ((AppNode) getApp()).exitPage(this, true, true);
        onFinalized();
    }

    @Override
    public void onFinalized() {
        nebulaContext.getExtensionManager().exitNode(this);
    }

    public void onDestroy() {
        ((PageDestroyPoint) ExtensionPoint.as(PageDestroyPoint.class)
                .node(this)
                .create()).onPageDestroy(this);
        AppUtils.sendToPage(this, "beforeDestroy", null, null);
        nxView.destroy();
    }

    public void onShow() {

    }

    public void onHide() {

    }

    @Override
    public String getPageURI() {
        // The cast assumes every child is a Visit; with no child yet, the URL from onCreate is
        // returned.
        Visit lastVisit = (Visit) peekChild();
        return lastVisit != null ? lastVisit.getVisitUrl() : pageURI;
    }

    @Override
    public String getOriginalURI() {
        return pageURI;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public final void show() {
        // Unlike resume, building show params leaves the App's pop params in place.
        JSONObject params = buildShowEventParams();
        NXLogger.d(logTag, "sendToView page event show");
        if (!useForEmbed) {
            NXLogger.d(logTag, "sendToView page event pageResume");
            AppUtils.sendToPage(this, "pageResume", params, null);
        }
        ((PageShowPoint) ExtensionPoint.as(PageShowPoint.class)
                .node(this)
                .create()).onPageShow(this, params);
        lifecycleManager.notePageShow(this);
        onShow();
    }

    @Override
    public final void hide() {
        NXLogger.d(logTag, "sendToView page event pagePause");
        AppUtils.sendToPage(this, "pagePause", null, null);
        ((PageHidePoint) ExtensionPoint.as(PageHidePoint.class)
                .node(this)
                .create()).onPageHide(this);
        lifecycleManager.notePageHide(this);
        onHide();
    }

    public void performBack() {
        // An open loading view may consume the back press, and then the App is not asked to go
        // back.
        if (pageContext != null && pageContext.getLoadingView().backPressed()) {
            return;
        }
        getApp().performBack();
    }

    @Override
    public boolean backPressed() {
        // Always reports the press as handled; whether the page actually goes back is decided
        // later, and performBack runs only if the view did not prevent the default.
        nxView.goBack(new GoBackCallback() {
            @Override
            public void afterProcess(boolean preventDefault) {
                if (!preventDefault) {
                    performBack();
                }
            }
        });
        return true;
    }

    @Override
    public Object buildResumeEventParams() {
        // Returns null when pop params are empty; otherwise it tries a JSON object, then a JSON
        // array, and if both yield null it falls back to the raw string.
        Object data = null;
        String popParams = getApp().getPopParams();
        // Clears the pop params so they are delivered with only one resume.
        getApp().setPopParams(null);
        if (!TextUtils.isEmpty(popParams)) {
            data = JSONUtils.parseObject(popParams);
            //maybe it's an array
            if (data == null) {
                data = JSONUtils.parseArray(popParams);
                //maybe it's not a json
                if (data == null) {
                    data = popParams;
                }
            }
        }
        return data;
    }

    @Override
    public JSONObject buildShowEventParams() {
        String popParams = getApp().getPopParams();
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(popParams)) {
            JSONObject data = JSONUtils.parseObject(popParams);
            if (data != null) {
                params.put("data", data);
            } else {
                JSONArray array = JSONUtils.parseArray(popParams);
                if (array != null) {
                    params.put("data", array);
                } else {
                    params.put("data", popParams);
                }
            }
        }
        return params;
    }

    @Override
    public String toString() {
        // Uses getPageURI, so the text follows the latest visit rather than the original URL.
        return this.getClass().getSimpleName() + "@" + getPageURI();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Field order must match the Parcel constructor.
        dest.writeString(pageURI);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
    }

    public static final Parcelable.Creator<PageNode> CREATOR = new Parcelable.Creator<PageNode>() {
        @Override
        public PageNode createFromParcel(Parcel in) {
            return new PageNode(in);
        }

        @Override
        public PageNode[] newArray(int size) {
            return new PageNode[size];
        }
    };

}
