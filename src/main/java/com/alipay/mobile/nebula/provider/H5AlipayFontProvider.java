package com.alipay.mobile.nebula.provider;

/** The client's own font for pages and inputs. */
public interface H5AlipayFontProvider {

    String getAlipayNumberTtfPath();
}
