package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** What the verification modules run in: the program's context and the modules running. */
public class MicroModuleContext {

    private static final String TAG = "MicroModuleContext";
    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    private final List<MicroModule> modules = new ArrayList<MicroModule>();

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    /** The program's application context (null before the program started). */
    public Context getContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }

    /** A module that was created for a verification and runs until it is finished. */
    public synchronized void addModule(MicroModule module) {
        modules.add(module);
    }

    /** Opens a module's page, from the verification's page (else the one in front) when there is one. */
    public void startActivity(MicroModule module, Intent intent) {
        WeakReference<Activity> top = VerifyIdentityEngine.getInstance(getContext()).getTopActivity();
        Activity activity = top == null ? null : top.get();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * A module ended with its result: the module is destroyed and the engine goes on with the
     * verification (the next step, or its end to the caller).
     */
    public void notifyAndFinishModule(String verifyId, String token, String moduleName, ModuleExecuteResult result) {
        String code = result instanceof DefaultModuleResult ? ((DefaultModuleResult) result).getResultCode()
                : result != null && result.getMICRpcResponse() != null ? result.getMICRpcResponse().verifyCode : null;
        VerifyLogCat.i(TAG, "module " + moduleName + " of " + verifyId + " finished: " + code);
        List<MicroModule> finished = new ArrayList<MicroModule>();
        synchronized (this) {
            for (MicroModule module : modules) {
                if (module.getVerifyId() != null && module.getVerifyId().equals(verifyId)
                        && module.getModuleName() != null && module.getModuleName().equals(moduleName)) {
                    finished.add(module);
                }
            }
            modules.removeAll(finished);
        }
        for (MicroModule module : finished) {
            module.destroy();
        }
        VerifyIdentityEngine.getInstance(getContext()).onModuleResult(verifyId, token, moduleName, result);
    }

    public void showProgressDialog(String message) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }
}
