package com.lorrezo.android.mist.api;

/**
 * What a template load came to: newly added, updated, already there (unchanged) or failed.
 */
public enum TemplateStatus {
    ADD,
    UPDATE,
    EXIST,
    FAIL
}
