/*
 * Callbacks that a category list fires around each load and when a sub-category is tapped.
 */
package com.alipay.mobile.publicadd.ui;

public interface CategoryCallback {

    void onLoadStarted(boolean fromMemory);

    void onLoadFinished(boolean fromMemory);

    void onCategorySelected(String serviceCode, String typeCode, String typeName);
}
