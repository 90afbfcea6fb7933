package com.lorrezo.android.abintellegince.model;

/**
 * A decision of where a page id goes: the page's address (its scheme picks the dispatcher), the
 * page's parameters, what the dispatcher returned, and what the logs report of the config used.
 */
public class PageDispathContext {
    public int dispatchResult;
    public LogContext logContext;
    public String pageId;
    public android.os.Bundle params;
    public android.net.Uri url;
}
