/*
 * Plain data holder pairing display text with its LFCPBUserInfo, with no behavior.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;

public final class UserNameInfo {
    public String text;
    public LFCPBUserInfo userInfo;
}
