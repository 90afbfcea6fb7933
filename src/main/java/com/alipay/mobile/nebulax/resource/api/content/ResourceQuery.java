package com.alipay.mobile.nebulax.resource.api.content;

import com.alipay.mobile.nebulax.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** A look-up of a resource in an app's packages: its url without query and fragment, and how. */
public class ResourceQuery {

    /** The url without its query and fragment (what the packages are keyed by). */
    public String pureUrl;

    /** The page, app or engine node that asks. */
    public Node sourceNode;

    public boolean isMainDoc;

    /** Whether a resource missing from the package may be fetched from its fallback url. */
    public boolean canUseFallback;

    /** Whether that fallback may be fetched while the view goes on. */
    public boolean canAsyncFallback;

    /** Whether the request comes from the system's web view. */
    public boolean fromSystemWebView;

    /** Whether the url is a path inside the package, to be put under the app's online host. */
    public boolean withoutOnlineHost;

    public ResourceQuery(String url) {
        this.pureUrl = UrlUtils.purifyUrl(url);
    }

    public static ResourceQuery asUrl(String url) {
        return new ResourceQuery(url);
    }

    /** Marks the url as a path inside the package (see withoutOnlineHost). */
    public ResourceQuery withoutOnlineHost() {
        this.withoutOnlineHost = true;
        return this;
    }
}
