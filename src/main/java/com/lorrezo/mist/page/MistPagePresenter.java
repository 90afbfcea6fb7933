/*
 * Drives a script-backed page for an Activity. onActivityCreate builds the Env and ScriptContext,
 * lets subclasses set up containers, then loads the page script on a pool thread. The script comes
 * either from an asset file in debug local mode, or from a template downloaded using the router's
 * route table. Lifecycle callbacks call the script's _MISTPAGE_ hooks when that object exists.
 * setContext must be called before onActivityCreate, because creating the ScriptContext and
 * reading assets both use getContext().
 */
package com.lorrezo.mist.page;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TextTemplateModelImpl;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.lorrezo.mist.page.bridge.ScriptContext;
import com.lorrezo.mist.page.component.PageComponent;
import com.lorrezo.mist.page.router.MistPageRouteItem;
import com.lorrezo.mist.page.router.MistPageRouter;

import java.util.Collections;

public class MistPagePresenter {

    private Context context;

    protected Env mEnv;
    protected PageComponent.RenderHost mRenderHost;
    protected ScriptContext mScriptContext;

    /**
     * Checked and set in loadTemplate, but nothing in this class clears it, so after the first
     * call, later loadTemplate calls on the same presenter return early.
     */
    protected volatile boolean isLoading = false;

    /**
     * Bound to the main looper so that code running on the loading pool thread can reach the UI
     * through runOnUiThread.
     */
    private Handler mainHandler;

    public MistPagePresenter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A missing script context is only logged, but the loading runnable calls mScriptContext
     * directly for the page script itself.
     */
    protected void executeScript(String script) {
        if (mScriptContext != null) {
            mScriptContext.executeScript(script);
        } else {
            KbdLog.e("scriptContext is null!");
        }
    }

    public Context getContext() {
        return context;
    }

    public PageComponent.RenderHost getRenderHost() {
        return mRenderHost;
    }

    /**
     * Sets up the container views; does nothing by default.
     */
    public void initContainer(Intent intent) {
    }

    /**
     * Creates each object only if it is absent, so repeated calls reuse the same ones; the router
     * may supply an Env subclass set through setEnvClass.
     */
    protected void initScriptContext() {
        if (mEnv == null) {
            mEnv = MistPageRouter.getInstance().createEnv();
        }

        if (mScriptContext == null) {
            mScriptContext = new ScriptContext(getContext(), mEnv);
        }
    }

    /**
     * Reads mEnv, so initScriptContext must have run first.
     */
    protected void loadTemplate(Intent intent) {
        final boolean localJS;
        // Local mode is possible only in debug builds, enabled by an Env value of Boolean TRUE or
        // an intent extra equal to "true". For example, in debug with extra localJS="true" and
        // pageName="a.js", the asset a.js is read and executed.
        if (MistCore.getInstance().isDebug()) {
            localJS = Boolean.TRUE.equals(mEnv.get("localJS"))
                    || "true".equals(intent.getStringExtra("localJS"));
        } else {
            localJS = false;
        }
        final String target = intent.getStringExtra("origTarget");
        final String pageName = intent.getStringExtra("pageName");

        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Resets the global page config object before any page script runs.
                executeScript("_PAGECONFIG_ = {};");
                if (localJS) {
                    String script = FileUtil.readAssetFile(getContext().getResources(), pageName);
                    mScriptContext.executeScript(script);
                } else {
                    // A failed refresh is only logged; the lookup below may still find a route
                    // from an earlier successful update.
                    if (!MistPageRouter.getInstance().updateRouteInfo()) {
                        KbdLog.e("failed to read mist page route config.");
                    }
                    String fileName;
                    String fileInfo;
                    // An empty target or "mistPage" loads the template named by the pageName extra
                    // with "{}" as its info. Any other target needs a route item whose jsFileName
                    // and jsFileInfo are both non-empty; otherwise the error view is shown.
                    if (TextUtils.isEmpty(target) || "mistPage".equals(target)) {
                        fileName = intent.getStringExtra("pageName");
                        fileInfo = "{}";
                    } else {
                        MistPageRouteItem item = MistPageRouter.getInstance().routeConfigForTarget(target);
                        if (item != null && !TextUtils.isEmpty(item.jsFileName) && !TextUtils.isEmpty(item.jsFileInfo)) {
                            fileName = item.jsFileName;
                            fileInfo = item.jsFileInfo;
                        } else {
                            KbdLog.e("can't find mist page route info for target '" + target + "'.");
                            // Runs on the pool thread, so a subclass that overrides showErrorView
                            // has to move its view work onto the UI thread itself, for example
                            // with runOnUiThread.
                            showErrorView();
                            return;
                        }
                    }
                    TemplateModel templateModel = new TemplateModel(fileName, fileInfo, null);
                    // The returned flag is only logged. Whether the script runs depends on the
                    // model's implement being a TextTemplateModelImpl.
                    boolean success = MistCore.getInstance().downloadTemplate(getContext(), mEnv, Collections.singletonList(templateModel));
                    KbdLog.d("downloadTemplateContent for template '" + fileName + "' success = " + success);
                    TextTemplateModelImpl templateModelImpl = templateModel.getImplement() instanceof TextTemplateModelImpl
                            ? (TextTemplateModelImpl) templateModel.getImplement() : null;
                    if (templateModelImpl != null) {
                        mScriptContext.executeScript(templateModelImpl.getScript());
                    } else {
                        KbdLog.e("failed to download template for page '" + target + "'.");
                        showErrorView();
                    }
                }
            }
        });
    }

    /**
     * The order matters: loadTemplate reads mEnv and uses the ScriptContext that initScriptContext
     * creates.
     */
    public void onActivityCreate(final Intent intent) {
        initScriptContext();
        initContainer(intent);
        loadTemplate(intent);
    }

    public void onDestroy() {
        // The script's destroy hook runs while the context is still alive, before it is torn down
        // on the next line.
        executeScript("if (typeof _MISTPAGE_ != 'undefined') _MISTPAGE_.onDestroy()");
        mScriptContext.destroy();
    }

    public void onPause() {
        executeScript("if (typeof _MISTPAGE_ != 'undefined') _MISTPAGE_.onDisappear()");
    }

    public void onResume() {
        executeScript("if (typeof _MISTPAGE_ != 'undefined') _MISTPAGE_.onAppear()");
    }

    /**
     * Always posts, even on the main thread, so the runnable runs after the current message
     * finishes.
     */
    public void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRenderHost(PageComponent.RenderHost renderHost) {
        this.mRenderHost = renderHost;
    }

    public void showErrorView() {
    }
}
