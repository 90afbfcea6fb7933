/*
 * Creates a repayment order over RPC and may first convert a plain card number. args[0] is the
 * plain number and args[1] the request the caller has built. A non-empty number is sent to
 * CardInfoFetcher, and the converted number is read with BankCardUtils.optKey. If conversion
 * yields nothing, a monitor event is reported and a local response with status 120 is returned
 * without calling the service.
 */
package com.alipay.ccrapp.rpc;

import android.text.TextUtils;

import com.alipay.ccrapp.ResourceIds.StringIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.CreateCreditCardRepaymentReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CreateCreditCardRepaymentRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

public class CreateRepaymentRunnable implements RpcRunnable {
    private static final String TAG = CreateRepaymentRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        CreateCreditCardRepaymentRespVO respVO;
        // Stays empty when args[0] is empty, and in that case the request's cardNumber is left
        // exactly as the caller set it.
        String encCardNo = "";
        CcrLogger.log(TAG, "[CCR_REPAY]", "信用卡还款页 创建还款表单RPC ");
        String cardNo = (String) args[0];
        if (!TextUtils.isEmpty(cardNo)) {
            // 根据明文卡号请求卡信息
            JSONObject cardInfo = new CardInfoFetcher().fetchCardInfo(cardNo);
            encCardNo = BankCardUtils.optKey(cardInfo);
            if (TextUtils.isEmpty(encCardNo)) {
                // Reports the failed card lookup under a fixed business code before the local
                // error response is built.
                LoggerFactory.getMonitorLogger().mtBizReport("09999999", "CCDCCHECK_FAILED", "", null);

                // 组装返回数据
                respVO = new CreateCreditCardRepaymentRespVO();
                respVO.memo = ResourceTextHelper.getString(StringIds.network_error_check_network);
                respVO.resultStatus = 120;

                BankCardUtils.normalizeRespVO(respVO);
                return respVO;
            }
        }

        CreateCreditCardRepaymentReqVO createCreditCardRepaymentReqVO = (CreateCreditCardRepaymentReqVO) args[1];
        // The converted number replaces the card number only when a lookup succeeded and the
        // request's cardNumberType equals "TOKEN", so any other type keeps the caller's value.
        if (!TextUtils.isEmpty(encCardNo) && TextUtils.equals(createCreditCardRepaymentReqVO.cardNumberType, "TOKEN")) {
            createCreditCardRepaymentReqVO.cardNumber = encCardNo;
        }
        // 使用转换后的卡号发起RPC
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        respVO = proxy.createCreditCardRepayment(createCreditCardRepaymentReqVO);
        BankCardUtils.normalizeRespVO(respVO);

        return respVO;
    }
}
