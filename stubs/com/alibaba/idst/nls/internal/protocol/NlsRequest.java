package com.alibaba.idst.nls.internal.protocol;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the outside speech SDK's request (see com.alibaba.idst.nls.NlsClient): its fields as set. */
public class NlsRequest {
    public final NlsRequestProto proto;
    public NlsRequestContext.LocationInfo locationInfo;
    public String app_key;
    public String asr_sc;
    public String ds_type;
    public NlsRequestASR asr_req;
    public final Map<String, String> ext_userData = new HashMap<>();
    public String authId;
    public String secret;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setLocationInfo(NlsRequestContext.LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setApp_key(String appKey) {
        this.app_key = appKey;
    }

    public void setAsr_sc(String asrSc) {
        this.asr_sc = asrSc;
    }

    public void setDs_type(String dsType) {
        this.ds_type = dsType;
    }

    public void setExt_userData(String key, String value) {
        ext_userData.put(key, value);
    }

    public void authorize(String authId, String secret) {
        this.authId = authId;
        this.secret = secret;
    }

    public void setAsr_req(NlsRequestASR asrReq) {
        this.asr_req = asrReq;
    }
}
