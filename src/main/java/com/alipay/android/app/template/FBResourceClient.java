package com.alipay.android.app.template;

/** Serves a page's resources (images ...) before the engine loads them itself. */
public interface FBResourceClient {
    /** The kind of resource. */
    enum Type {
        DRAWABLE,
        STRING,
        MAIN_FRAME,
        INNER_FRAME
    }

    /** The resource for the url (a drawable ...), or null to let the engine load it. */
    Object shouldInterceptResource(String url, Type type);
}
