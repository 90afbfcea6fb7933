package com.alipay.mobile.tinyappcommon.api;

import com.alipay.mobile.h5container.api.H5Page;

/** Checks tiny apps' data against risk rules on the device. */
public interface TinyAppEdgeRiskService {

    void checkImageRisk(H5Page page, String url, byte[] content);

    void checkImageRiskNow(H5Page page, String url, byte[] content);

    void checkBinaryRisk(H5Page page, String url, byte[] content, String extraInfo);

    void checkBinaryRiskNow(H5Page page, String url, byte[] content, String extraInfo);

    void checkTextRisk(H5Page page, String referUrl, String content);

    void checkTextRiskNow(H5Page page, String referUrl, String content);

    boolean shouldCheckRiskNow(H5Page page);
}
