package com.alipay.mobile.publicsvc.ppchat.proguard.view;

/**
 * What every TM-life page is to its presenter; each page's own view interface extends it.
 */
public interface TMLifeBaseView {
}
