/*
 * Supplies the file path of the number-font TTF by delegating to the icon view's static lookup.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.nebula.provider.H5AlipayFontProvider;

public class H5AlipayFontProviderImpl implements H5AlipayFontProvider {
    @Override
    public String getAlipayNumberTtfPath() {
        return AUIconView.getAlipayNumberTtfPath();
    }
}
