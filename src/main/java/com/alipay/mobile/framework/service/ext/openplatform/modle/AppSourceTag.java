package com.alipay.mobile.framework.service.ext.openplatform.modle;

/**
 * Where a tiny app comes from: the wallet's own (source ALIPAY), a group company's (ALIBABA), or
 * any other app.
 */
public enum AppSourceTag {
    InnerTinyApp,
    TinyAppAliGroup,
    Other
}
