package com.alipay.android.phone.globalsearch.config.report;

import java.util.HashSet;
import java.util.Set;

/**
 * Which result groups of the search now have reported in (their search finished with results to
 * show); reset when a new search starts. The controllers draw the groups once one has reported.
 */
public final class SearchReporter {
    private static final Set<String> ACTIVE = new HashSet<String>();

    private SearchReporter() {
    }

    public static synchronized void markCategory(String category, boolean active) {
        if (category == null) {
            return;
        }
        if (active) {
            ACTIVE.add(category);
        } else {
            ACTIVE.remove(category);
        }
    }

    public static void reportSearch(String category, boolean active) {
        markCategory(category, active);
    }

    public static void notifyFinished(String category, boolean active) {
        markCategory(category, active);
    }

    /** A group's local search finished: it reports in when it found something. */
    public static void reportSearchResult(String category, boolean hasResults) {
        if (hasResults) {
            markCategory(category, true);
        }
    }

    public static synchronized boolean isCategoryActive(String category) {
        return category != null && ACTIVE.contains(category);
    }

    /** Whether any group has reported in since the search started. */
    public static synchronized boolean isActive() {
        return !ACTIVE.isEmpty();
    }

    public static synchronized void reset() {
        ACTIVE.clear();
    }
}
