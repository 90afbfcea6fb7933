package com.belrovia.wealth.stockcommon;

/**
 * A tab page of the stock app that reports its own page views: the launcher tells the tab that is
 * shown when the page comes to the front (onPageResume) and goes away (onPagePause).
 */
public interface SpmInterface {

    void onPageResume();

    void onPagePause();
}
