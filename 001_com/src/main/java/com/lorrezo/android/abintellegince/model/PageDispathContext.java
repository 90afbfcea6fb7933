package com.lorrezo.android.abintellegince.model;

public class PageDispathContext {
    public String dispatchResult;
    public String logContext;
    public String pageId;
    public android.os.Bundle params;
    public String url;
}
