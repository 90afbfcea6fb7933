package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge.HeadImgRemindReq;
import com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge.HeadImgRemindResult;
import com.alipay.mobilerelation.rpc.protobuf.remark.RemarkReq;
import com.alipay.mobilerelation.rpc.protobuf.remark.RemarkResult;
import com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage.SetRequest;
import com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage.SetResult;
import com.alipay.mobilerelation.rpc.request.SetPropertiesRequest;
import com.alipay.mobilerelation.rpc.response.SetPropertyResult;

/** The user's own profile settings and the notes on a friend's profile. */
public interface ScocialInfoManageRpc {
    /** Sets one profile property (key, value), e.g. the background image "BG_IMG". */
    @OperationType("alipay.mobilerelation.setUserProperty")
    SetPropertyResult setUserProperty(SetPropertiesRequest request);

    /** Reminds a friend to set a head image. */
    @OperationType("alipay.mobilerelation.headImgRemind")
    HeadImgRemindResult headImgRemind(HeadImgRemindReq request);

    /** Turns one of the profile page's extra cards on ("Y") or off ("N"). */
    @OperationType("alipay.mobilerelation.setExtSwitch")
    SetResult setExtSwitch(SetRequest request);

    /** Sets a friend's remark name, phone numbers and description. */
    @OperationType("alipay.mobilerelation.setRemark")
    RemarkResult setRemark(RemarkReq request);
}
