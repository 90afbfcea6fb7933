package com.alipay.mobileacauth.rpc;

import com.alipay.mobileacauth.rpc.vo.TerminalVerifyReq;
import com.alipay.mobileacauth.rpc.vo.TerminalVerifyRes;

/**
 * The account auth gateway's terminal check: whether the server still accepts this device's
 * stored terminal id (tid, with its imei/imsi, virtual ids and client key).
 */
public interface TerminalFacade {

    /** success false: the tid is no longer accepted. */
    TerminalVerifyRes verify(TerminalVerifyReq request);
}
