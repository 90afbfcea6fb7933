package com.alipay.mobile.nebulax.engine.api.extensions.page.model;

import com.alipay.mobile.nebulacore.api.BackBehavior;

/** What the view tells the extensions when a page finished loading. */
public class PageFinishedContext {

    public String url;

    public String title;

    /** The number of entries in the view's history. */
    public int historySize;

    /** The index of the current entry in the history. */
    public int pageIndex;

    public boolean pageUpdated;

    public BackBehavior backBehavior;
}
