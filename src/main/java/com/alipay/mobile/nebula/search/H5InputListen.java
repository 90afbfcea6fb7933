package com.alipay.mobile.nebula.search;

/**
 * Hears the search bar of a page's title bar (found in the container's provider manager under
 * this interface's name): back, text changes, focus, submit, and the tap on a bar shown as an
 * entrance.
 */
public interface H5InputListen {

    void back();

    void onChange(String text);

    void onFocus();

    void onBlur();

    void onSubmit(String value);

    void entranceClick();
}
