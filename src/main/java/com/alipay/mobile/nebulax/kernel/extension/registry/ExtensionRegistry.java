package com.alipay.mobile.nebulax.kernel.extension.registry;

import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.kernel.node.Scope;

/** Where the runtime's extensions are registered, by class or by name (ExtensionMetaInfo). */
public interface ExtensionRegistry {

    /** The class loader that an app's extensions are loaded with. */
    interface ExtensionClassLoader {
        ClassLoader getClassLoader(String appId);
    }

    void setClassLoader(ExtensionClassLoader classLoader);

    void register(Class<? extends Extension> extensionClass);

    /** An extension bound to nodes of the scope (App ...). */
    void register(Class<? extends Extension> extensionClass, Class<? extends Scope> scope);

    void register(ExtensionMetaInfo metaInfo);
}
