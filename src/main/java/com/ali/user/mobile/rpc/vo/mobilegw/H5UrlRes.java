package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * Result of the H5 page URL query (H5Facade.foundH5urls); status and message come from
 * GwCommonRes.
 */
public class H5UrlRes extends GwCommonRes implements Serializable {
}
