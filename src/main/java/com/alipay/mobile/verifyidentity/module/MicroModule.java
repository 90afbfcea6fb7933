package com.alipay.mobile.verifyidentity.module;

import android.os.Bundle;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.engine.VerifyTask;

/**
 * One verification step (a module of ModuleMetaInfo's table): created with the verification's id,
 * token and the module's data, then started; it ends by handing its result to
 * MicroModuleContext.notifyAndFinishModule, which destroys it.
 */
public abstract class MicroModule {

    private String verifyId;
    private String token;
    private String moduleName;
    private VerifyTask task = new VerifyTask();

    /** Sets the module up for the verification and calls onCreate. */
    public final void create(String verifyId, String token, String moduleName, String moduleData, Bundle params) {
        this.verifyId = verifyId;
        this.token = token;
        this.moduleName = moduleName;
        getMicroModuleContext().addModule(this);
        onCreate(verifyId, token, moduleData, params);
    }

    public final void start() {
        onStart();
    }

    public final void destroy() {
        onDestroy();
    }

    protected abstract void onCreate(String verifyId, String token, String moduleData, Bundle params);

    protected abstract void onStart();

    protected abstract void onDestroy();

    public String getVerifyId() {
        return verifyId;
    }

    public String getToken() {
        return token;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** The verification this module runs in. */
    public VerifyTask getTask() {
        return task;
    }

    public void setTask(VerifyTask task) {
        this.task = task;
    }

    public MicroModuleContext getMicroModuleContext() {
        return MicroModuleContext.getInstance();
    }
}
