/*
 * Keys for the page data and share infos placed in a dynamic model's bizData.
 */
package com.alipay.android.phone.wallet.o2ointl.common.dynamic.processor;

public class IntlCommonDynamicPageUtils {
    public static final String _pageData = "_pageData";
    public static final String _shareInfos = "_shareInfos";
}
