/*
 * Activity data sent to clients: identity, text, images, time span, participant count and weight.
 */
package com.alipay.kbcomment.common.service.rpc.model.activity;

import java.util.List;

public class ActivityRpcInfo {
    public String       activityId;
    public String       activityName;
    public String       copyWriter;
    public List<String> imageList;
    public String       summary;
    /**
     * Both times default to 0 when unset.
     */
    public long         startTime   = 0L;
    public long         endTime     = 0L;
    /**
     * Stored on its own and not computed from endTime here.
     */
    public boolean      end         = false;

    public long         personNum   = 0L;
    public int          weight      = 0;
}
