/*
 * A plain serializable holder for follow parameters: the target id, follow type, source, a flag
 * for accepting messages, a push switch and extra string arguments.
 */
package com.alipay.publiccore.client.req;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FollowReq extends ToString implements Serializable {

    public String             followObjectId;

    public String             followType;

    public String             sourceId;

    public boolean            acceptMsg;

    public String             pushSwitch;

    /**
     * Starts as an empty HashMap, so callers can add entries without a null check.
     */
    public Map<String, String> extArgs = new HashMap<String, String>();

}
