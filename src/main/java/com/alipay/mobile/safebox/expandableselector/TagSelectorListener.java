package com.alipay.mobile.safebox.expandableselector;

/**
 * TagSelector calls one of these per click, depending on whether the selection changed.
 */
public interface TagSelectorListener {
    void onTagSelected();

    void onTagCleared();
}
