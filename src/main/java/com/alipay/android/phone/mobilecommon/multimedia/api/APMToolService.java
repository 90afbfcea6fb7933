package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The multimedia tools that pages use: the local ids by which a page names a local file (a file
 * path to its id and back), and the converging of a url's domain for a business.
 */
public abstract class APMToolService extends ExternalService {

    /** The local id that names the file at this path. */
    public abstract String encodeToLocalId(String filePath);

    /** The file path that the local id names. */
    public abstract String decodeToPath(String localId);

    /** The url with its domain converged for the business (biz), or the url as it is. */
    public abstract String convergeDomainWithUrl(String url, String biz);
}
