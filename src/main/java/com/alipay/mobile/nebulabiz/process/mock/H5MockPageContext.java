package com.alipay.mobile.nebulabiz.process.mock;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * Records the appId and page id a cached mock page was built for, so a later request with the same
 * pair can reuse it.
 */
public class H5MockPageContext {

  public H5Page h5Page;
  public String appId;
  /** page id in the lite process, default is 0. */
  public int liteProcessPageId = 0;

  public H5MockPageContext(H5Page _h5Page, String _appId, int _pageId) {
    h5Page = _h5Page;
    appId = _appId;
    liteProcessPageId = _pageId;
  }
}
