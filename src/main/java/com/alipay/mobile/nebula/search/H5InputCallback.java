package com.alipay.mobile.nebula.search;

/**
 * What a page's script can do with the search bar of its title bar: the search view registers
 * itself under this interface's name in the container's provider manager when it shows an
 * editable bar.
 */
public interface H5InputCallback {

    void focusInNavSearchBar();

    void focusOutNavSearchBar();

    String getNavSearchBarValue();

    void setNavSearchBarValue(String value);

    void disable();

    void enable();
}
