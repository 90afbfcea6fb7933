/*
 * Adapts the join RPC to RpcCall: casts obj to JoinCommunityReq and sends it through the static
 * CommunityFeedRpc.rpc proxy, which getRpc must have set beforehand.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.req.JoinCommunityReq;

public final class JoinCommunityCall extends RpcCall {
    final CommunityFeedRpc outer;

    public JoinCommunityCall(CommunityFeedRpc communityFeedRpc) {
            this.outer = communityFeedRpc;
        }

    public final Object call(Object obj) {
                JoinCommunityReq joinCommunityReq = (JoinCommunityReq) obj;
                return CommunityFeedRpc.rpc.joinCommunity(joinCommunityReq);
            }
    }
