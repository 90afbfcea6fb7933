/*
 * Base for blocks that adds a context fallback and access to a DynamicInterfaceManager stored in
 * the template's environment map. getContextSafe falls back to the application context.
 * getInterfaceManager, and getSpmHandler through it, return null when the template implementation
 * is not a TemplateModelImpl or no manager is stored.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block;

import android.content.Context;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;

import java.util.Map;

/**
 * Base Block class for Intl Dynamic Framework
 */
public abstract class IntlAbstractBlock<Model extends DynamicModel> extends AbstractBlock<Model> {
    
    public IntlAbstractBlock(Model model) {
        super(model);
    }

    protected Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * 获取{@link Context}对象，若TemplateModel中未设置，则返回默认的Application的Context
     *
     * @return 环境Context
     */
    protected Context getContextSafe() {
        // null when the TemplateModel carries no context, hence the application-context fallback.
        final Context context = super.getContext();
        if (context == null) {
            return getApplicationContext();
        }
        return context;
    }

    protected DynamicInterfaceManager getInterfaceManager() {
        // Only TemplateModelImpl exposes an env map. The "_interfaceManager" entry is cast
        // directly, so a value of another type there throws ClassCastException. An absent entry
        // yields null.
        TemplateModel templateModel = model.templateModel.getImplement();
        if (templateModel instanceof TemplateModelImpl) {
            Map<String, Object> env = ((TemplateModelImpl) templateModel).getEnv();
            return (DynamicInterfaceManager) env.get("_interfaceManager");
        }
        return null;
    }

    /**
     * 日志埋点接口
     *
     * @return SpmHandler
     */
    public IntlSpmHandler getSpmHandler() {
        DynamicInterfaceManager manager = getInterfaceManager();
        if (manager != null) {
            // Returns whatever the manager's queryInterface gives for IntlSpmHandler, or null with
            // no manager.
            return manager.queryInterface(IntlSpmHandler.class);
        }
        return null;
    }
}
