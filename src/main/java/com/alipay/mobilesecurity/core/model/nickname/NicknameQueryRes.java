/*
 * Query result that extends MobileSecurityResult with one public nickname string, which is null
 * until assigned.
 */
package com.alipay.mobilesecurity.core.model.nickname;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class NicknameQueryRes extends MobileSecurityResult implements Serializable {

    public String nickname;

}
