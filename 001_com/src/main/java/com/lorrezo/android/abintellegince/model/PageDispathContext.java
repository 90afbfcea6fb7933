package com.lorrezo.android.abintellegince.model;

public class PageDispathContext {
    public int dispatchResult;
    public String logContext;
    public String pageId;
    public android.os.Bundle params;
    public String url;
}
