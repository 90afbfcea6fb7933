package com.alipay.cdp.common.service.facade.space.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Query of the spaces with the given codes for a user; extInfo carries the language, location ...
 */
public class SpaceQueryReq implements Serializable {
    public List<String> spaceCodeList;
    public String userId;
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceQueryReq{spaceCodeList=" + spaceCodeList + ", userId='" + userId + '\'' + ", extInfo=" + extInfo + '}';
    }
}
