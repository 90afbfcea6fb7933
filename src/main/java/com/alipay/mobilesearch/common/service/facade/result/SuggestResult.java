package com.alipay.mobilesearch.common.service.facade.result;

import com.alipay.mobilesearch.common.service.facade.domain.SuggestInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A suggestion answer.
 */
public class SuggestResult implements Serializable {
    public int resultCode;
    public String resultMsg;
    public String query;
    public String searchId;
    public String sessionId;
    public String bucketId;
    public List<SuggestInfo> suggests;
}
