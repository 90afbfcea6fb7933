/*
 * Sends a chat message about a repayment result by forwarding the caller's request from args[0]
 * through the CreditCardSrvRpc proxy, then returns the normalized reply.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.RepaymentResultMobileChatMsgReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.RepaymentResultMobileChatMsgRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class SendRepaymentChatMsgRunnable implements RpcRunnable {
    private static final String TAG = SendRepaymentChatMsgRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CcrLogger.log(TAG, "[CCR_REPAY_RESULT]", "信用卡还款结果页 还款后向对方发送消息RPC ");

        // The caller fills in the whole message request, and a wrong argument type fails the cast.
        RepaymentResultMobileChatMsgReqVO reqVO = (RepaymentResultMobileChatMsgReqVO) args[0];
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        RepaymentResultMobileChatMsgRespVO response = proxy.sendMobileChatMsg(reqVO);
        BankCardUtils.normalizeRespVO(response);
        return response;
    }
}
