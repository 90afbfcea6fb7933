package com.alipay.mobile.nebulax.engine.api.extensions.resources;

import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.kernel.extension.Extension;

/**
 * Extension point: a view or engine asks for a resource of its app (a page, a script, an image of
 * the tab bar ...); the answer comes from the app's package or the network, or null when the
 * resource is left to the view to load online.
 */
public interface ResourcesLoadPoint extends Extension {

    ResourcesLoadResponse load(ResourcesLoadContext context);
}
