package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the verification modules run in: the program's context and the modules running. */
public class MicroModuleContext {

    private static final String TAG = "MicroModuleContext";
    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    /** Extras by which a module's page finds its module (startActivity puts them on the page's intent). */
    private static final String EXTRA_VERIFY_ID = "VI_MODULE_VERIFY_ID";
    private static final String EXTRA_MODULE_NAME = "VI_MODULE_NAME";

    private final List<MicroModule> modules = new ArrayList<MicroModule>();
    /** Modules whose result was handed on (notifyModuleResult) and that finishModule ends. */
    private final List<MicroModule> notified = new ArrayList<MicroModule>();
    /** The open pages of each module (BaseVerifyActivity / BaseVerifyFragmentActivity). */
    private final Map<MicroModule, List<WeakReference<Activity>>> pages = new HashMap<MicroModule, List<WeakReference<Activity>>>();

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
        intent.putExtra(EXTRA_VERIFY_ID, module.getVerifyId());
        intent.putExtra(EXTRA_MODULE_NAME, module.getModuleName());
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
     * A module ended with its result: the module is destroyed, its pages closed, and the engine goes on with the
     * verification (the next step, or its end to the caller).
     */
    public void notifyAndFinishModule(String verifyId, String token, String moduleName, ModuleExecuteResult result) {
        String code = result instanceof DefaultModuleResult ? ((DefaultModuleResult) result).getResultCode()
                : result != null && result.getMICRpcResponse() != null ? result.getMICRpcResponse().verifyCode : null;
        VerifyLogCat.i(TAG, "module " + moduleName + " of " + verifyId + " finished: " + code);
        List<MicroModule> finished = new ArrayList<MicroModule>();
        List<Activity> toClose = new ArrayList<Activity>();
        synchronized (this) {
            for (MicroModule module : modules) {
                if (module.getVerifyId() != null && module.getVerifyId().equals(verifyId)
                        && module.getModuleName() != null && module.getModuleName().equals(moduleName)) {
                    finished.add(module);
                    List<WeakReference<Activity>> list = pages.remove(module);
                    if (list != null) {
                        for (WeakReference<Activity> ref : list) {
                            if (ref.get() != null) {
                                toClose.add(ref.get());
                            }
                        }
                    }
                }
            }
            modules.removeAll(finished);
        }
        for (Activity page : toClose) {
            page.finish();
        }
        for (MicroModule module : finished) {
            module.destroy();
        }
        VerifyIdentityEngine.getInstance(getContext()).onModuleResult(verifyId, token, moduleName, result);
    }

    /** The running module whose page the intent opens (null when none is). */
    public synchronized MicroModule getModule(Intent intent) {
        String verifyId = intent == null ? null : intent.getStringExtra(EXTRA_VERIFY_ID);
        String moduleName = intent == null ? null : intent.getStringExtra(EXTRA_MODULE_NAME);
        for (int i = modules.size() - 1; i >= 0; i--) {
            MicroModule module = modules.get(i);
            if (same(module, verifyId, moduleName)) {
                return module;
            }
        }
        return null;
    }

    /** A page of the module opened. */
    public synchronized void addPage(MicroModule module, Activity page) {
        if (module == null) {
            return;
        }
        List<WeakReference<Activity>> list = pages.get(module);
        if (list == null) {
            list = new ArrayList<WeakReference<Activity>>();
            pages.put(module, list);
        }
        list.add(new WeakReference<Activity>(page));
    }

    /** A page of the module closed. */
    public synchronized void removePage(MicroModule module, Activity page) {
        List<WeakReference<Activity>> list = module == null ? null : pages.get(module);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i).get();
            if (a == null || a == page) {
                list.remove(i);
            }
        }
        if (list.isEmpty()) {
            pages.remove(module);
        }
    }

    /**
     * A module's page hands on its result: the engine goes on with the verification (the next
     * step, or its end to the caller). The module itself ends with finishModule.
     */
    public void notifyModuleResult(String verifyId, String token, String moduleName, ModuleExecuteResult result) {
        synchronized (this) {
            for (int i = modules.size() - 1; i >= 0; i--) {
                MicroModule module = modules.get(i);
                if (same(module, verifyId, moduleName)) {
                    modules.remove(i);
                    notified.add(module);
                }
            }
        }
        VerifyIdentityEngine.getInstance(getContext()).onModuleResult(verifyId, token, moduleName, result);
    }

    /** Ends the module whose result was handed on: closes its pages and destroys it. */
    public void finishModule(String verifyId, String token, String moduleName) {
        List<MicroModule> finished = new ArrayList<MicroModule>();
        List<Activity> toClose = new ArrayList<Activity>();
        synchronized (this) {
            for (int i = notified.size() - 1; i >= 0; i--) {
                MicroModule module = notified.get(i);
                if (same(module, verifyId, moduleName)) {
                    notified.remove(i);
                    finished.add(module);
                    List<WeakReference<Activity>> list = pages.remove(module);
                    if (list != null) {
                        for (WeakReference<Activity> ref : list) {
                            if (ref.get() != null) {
                                toClose.add(ref.get());
                            }
                        }
                    }
                }
            }
        }
        for (Activity page : toClose) {
            page.finish();
        }
        for (MicroModule module : finished) {
            module.destroy();
        }
    }

    private static boolean same(MicroModule module, String verifyId, String moduleName) {
        return module.getVerifyId() != null && module.getVerifyId().equals(verifyId)
                && module.getModuleName() != null && module.getModuleName().equals(moduleName);
    }

    /** A short message over the program (period: the toast's length code). */
    public void toast(String message, int period) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(message, period);
    }

    /** A dialog on the page in front with two buttons. */
    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .Alert(title, message, positive, positiveListener, negative, negativeListener);
    }

    public void showProgressDialog(String message) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }
}
