package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.webkit.WebResourceResponse;

/** The answer to a resource load. */
public class ResourcesLoadResponse {

    /** The resource, or null when the view is to load it itself. */
    public WebResourceResponse webResourceResponse;

    /** Whether the resource came from the app's package, as the page data's isLocal flag ("YES" ...). */
    public String mIsLocal;

    /** Whether reading the package's stream failed. */
    public boolean hasInputException;

    /** The state of the app's package when the resource was looked up (for the logs). */
    public String contentPackageStatus;
}
