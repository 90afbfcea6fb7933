package com.alipay.publiccore.client.model;

import com.alipay.publiccore.biz.service.impl.rpc.pb.OperatePropertiesVO;

import java.io.Serializable;

/**
 * A followed (or recommended, or not followed) public account as the relation sync and the follow
 * list query give it: its id (followObjectId), name and avatar, business type ("LIFE_APP",
 * "LIFE_SUBSCRIPTION" ...), whether the user follows it ("1"), the change a sync reports
 * (modifyType "upgrade", "downgrade", "modify"), its vip flags ("1"), pinning (top, setTopTime in
 * ms) and the operator's properties (topType "default" pins it first).
 */
public class FollowAccountInfo implements Serializable {
    public String followObjectId;
    public String name;
    public String avatar;
    public String bizType;
    public String isFollow;
    public String modifyType;
    public String vip;
    public String userVip;
    public boolean top;
    public long setTopTime;
    public OperatePropertiesVO operateProperties;
}
