package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.net.Uri;

import com.alipay.mobile.nebulax.kernel.node.Node;

/** What a resource load asks for: the url, the node asking, and how the load may fall back. */
public class ResourcesLoadContext {

    /** The kinds of web view a request comes from. */
    public static final int WEBTYPE_THIRD_PARTY = 0;

    public static final int WEBTYPE_SYSTEM_BUILD_IN = 1;

    public static final int WEBTYPE_RN_VIEW = 2;

    public Uri uri;

    /** The url as the view asked for it. */
    public String originUrl;

    /** The page, app or engine node that asks. */
    public Node sourceNode;

    /** Whether the request is the page's main document. */
    public boolean isMainDoc;

    /** Whether a resource missing from the package may be fetched from its fallback url. */
    public boolean canUseFallback;

    /** Whether that fallback may be fetched while the view goes on. */
    public boolean canAsyncFallback;

    /** The kind of web view the request comes from (WEBTYPE_...). */
    public int webType = WEBTYPE_THIRD_PARTY;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final ResourcesLoadContext context = new ResourcesLoadContext();

        public Builder uri(Uri uri) {
            context.uri = uri;
            return this;
        }

        public Builder originUrl(String originUrl) {
            context.originUrl = originUrl;
            return this;
        }

        public Builder sourceNode(Node sourceNode) {
            context.sourceNode = sourceNode;
            return this;
        }

        public Builder isMainDoc(boolean isMainDoc) {
            context.isMainDoc = isMainDoc;
            return this;
        }

        public Builder canUseFallback(boolean canUseFallback) {
            context.canUseFallback = canUseFallback;
            return this;
        }

        public Builder canAsyncFallback(boolean canAsyncFallback) {
            context.canAsyncFallback = canAsyncFallback;
            return this;
        }

        public Builder webType(int webType) {
            context.webType = webType;
            return this;
        }

        /** The context; a url given only as originUrl is parsed into uri. */
        public ResourcesLoadContext build() {
            if (context.uri == null && context.originUrl != null) {
                context.uri = Uri.parse(context.originUrl);
            }
            return context;
        }
    }
}
