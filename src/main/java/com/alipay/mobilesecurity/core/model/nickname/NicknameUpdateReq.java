/*
 * Request payload holding a nickname and a switchFlag that starts false unless the caller sets it.
 */
package com.alipay.mobilesecurity.core.model.nickname;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

public class NicknameUpdateReq extends ToString implements Serializable {

    public String nickname;
    public boolean switchFlag = false;
}
