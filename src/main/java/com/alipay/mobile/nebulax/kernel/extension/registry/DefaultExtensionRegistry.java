package com.alipay.mobile.nebulax.kernel.extension.registry;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionManager;
import com.alipay.mobile.nebulax.kernel.node.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * The registry of the runtime: each extension registered here is made once and joins the runtime's
 * ExtensionManager, where its points find it (an extension of a scope finds its node there); one
 * known by name is loaded with the class loader set here (the registry's own without one).
 */
public class DefaultExtensionRegistry implements ExtensionRegistry {

    private static final String TAG = "NebulaX.ExtensionRegistry";

    private ExtensionClassLoader classLoader;

    private final Set<String> registered = new HashSet<>();

    @Override
    public void setClassLoader(ExtensionClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void register(Class<? extends Extension> extensionClass) {
        register(extensionClass, null);
    }

    @Override
    public synchronized void register(Class<? extends Extension> extensionClass, Class<? extends Scope> scope) {
        if (extensionClass == null || !registered.add(extensionClass.getName())) {
            return;
        }
        if (ExtensionManager.getInstance().register(extensionClass) == null) {
            registered.remove(extensionClass.getName());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void register(ExtensionMetaInfo metaInfo) {
        if (metaInfo == null || metaInfo.extensionClass == null) {
            return;
        }
        ClassLoader loader = classLoader == null ? null : classLoader.getClassLoader(null);
        try {
            Class<?> clazz = Class.forName(metaInfo.extensionClass, false,
                    loader != null ? loader : DefaultExtensionRegistry.class.getClassLoader());
            register((Class<? extends Extension>) clazz, metaInfo.scope);
        } catch (Throwable t) {
            NXLogger.e(TAG, "cannot load extension " + metaInfo.extensionClass, t);
        }
    }
}
