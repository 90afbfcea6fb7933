package com.alipay.mobile.nebulax.kernel.extension.bridge;

import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

/**
 * An extension that answers JS API calls of pages: each public method marked @ActionFilter
 * answers the call of its name (or of the annotation's value); its parameters are bound from the
 * call (@BindingParam, @BindingNode, @BindingCallback ...).
 */
public interface BridgeExtension extends Extension {

    /** The permission a caller needs for this extension's APIs, or null when none. */
    Permission permit();
}
