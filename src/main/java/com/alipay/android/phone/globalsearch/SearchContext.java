package com.alipay.android.phone.globalsearch;

/**
 * The search module's process-wide context, made by the first search front page (HomeProvider)
 * and kept for the others.
 */
public class SearchContext {
    public static SearchContext instance;
}
