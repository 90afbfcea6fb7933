/*
 * Submits the add-credit-card form over RPC, but first swaps the plain card number for a converted
 * one. args[0] holds the plain card number and args[1] holds a request the caller has already
 * built. A non-empty number goes to CardInfoFetcher, and BankCardUtils.optKey reads the converted
 * number from its JSON reply. If no converted number comes back, a local failure response is
 * returned and the service is never called. Otherwise the converted number replaces the request's
 * cardNumber before the request is sent.
 */
package com.alipay.ccrapp.rpc;

import android.text.TextUtils;

import com.alipay.ccrapp.ResourceIds.StringIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.AddCreditCardRespVO;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

import org.json.JSONObject;

public class AddCreditCardRunnable implements RpcRunnable {
    private static final String TAG = AddCreditCardRunnable.class.getSimpleName();

    @Override
    public Object execute(Object[] args) {
        AddCreditCardRespVO respVO;
        // Stays empty when args[0] is null or empty, and the request's cardNumber is then
        // overwritten with this empty string.
        String encCardNo = "";
        CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡页面 提交添卡表单信息RPC发送");
        String cardNo = (String) args[0];
        if (!TextUtils.isEmpty(cardNo)) {
            // 根据明文卡号请求卡信息
            JSONObject cardInfo = new CardInfoFetcher().fetchCardInfo(cardNo);
            encCardNo = BankCardUtils.optKey(cardInfo);
            if (TextUtils.isEmpty(encCardNo)) {
                // 组装返回数据
                respVO = new AddCreditCardRespVO();
                respVO.memo = ResourceTextHelper.getString(StringIds.network_error_check_network);
                // Status 120 and the network-error memo mark the failed lookup, and the response
                // still goes through the same normalization as a real reply.
                respVO.resultStatus = 120;
                BankCardUtils.normalizeRespVO(respVO);
                return respVO;
            }
        }

        AddCreditCardReqVO addCreditCardReqVO = (AddCreditCardReqVO) args[1];
        // Overwrites whatever cardNumber the caller put in the request, so callers pass the plain
        // number in args[0] instead.
        addCreditCardReqVO.cardNumber = encCardNo;
        // 使用转换后的卡号发起RPC
        CreditCardSrvRpc proxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
        respVO = proxy.addCreditCard(addCreditCardReqVO);
        BankCardUtils.normalizeRespVO(respVO);

        return respVO;
    }
}
