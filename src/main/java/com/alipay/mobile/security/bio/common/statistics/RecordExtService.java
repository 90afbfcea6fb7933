package com.alipay.mobile.security.bio.common.statistics;

import com.alipay.mobile.security.bio.service.BioExtService;

import java.util.Map;

/** Writes the behaviour records of one check (its unique id: the server's token) by action. */
public interface RecordExtService extends BioExtService {

    void write(RecordExtAction action);

    void write(RecordExtAction action, Map<String, String> extParam);

    String getUniqueID();

    void setUniqueID(String uniqueID);

    String getRetryID();

    void setRetryID(String retryID);

    void setExtProperty(Map<String, String> extParam);
}
