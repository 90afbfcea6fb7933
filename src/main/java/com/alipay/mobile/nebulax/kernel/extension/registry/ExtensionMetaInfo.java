package com.alipay.mobile.nebulax.kernel.extension.registry;

import com.alipay.mobile.nebulax.kernel.node.Scope;

import java.util.List;

/**
 * An extension known by name: the bundle it comes from, its class and the names of the points it
 * handles; the scope (App ...) when the extension is bound to nodes of that kind.
 */
public class ExtensionMetaInfo {

    public final String bundleName;

    public final String extensionClass;

    public final List<String> extensionPoints;

    public final Class<? extends Scope> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints) {
        this(bundleName, extensionClass, extensionPoints, null);
    }

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints,
                             Class<? extends Scope> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
        this.scope = scope;
    }
}
