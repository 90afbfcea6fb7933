package com.alipay.transferprod.rpc;

import com.alipay.transferprod.rpc.req.ConsultSetAmountReq;
import com.alipay.transferprod.rpc.req.CreateMoneyBillReq;
import com.alipay.transferprod.rpc.req.CreateSessionReq;
import com.alipay.transferprod.rpc.req.QuitPayReq;
import com.alipay.transferprod.rpc.req.QuitSessionReq;
import com.alipay.transferprod.rpc.req.StartPayReq;
import com.alipay.transferprod.rpc.result.CollectMoneyShareCodeQueryResult;
import com.alipay.transferprod.rpc.result.ConsultSetAmountRes;
import com.alipay.transferprod.rpc.result.CreateMoneyBillRes;
import com.alipay.transferprod.rpc.result.CreateSessionRes;
import com.alipay.transferprod.rpc.result.RPCResponse;
import com.alipay.transferprod.rpc.result.StartPayRes;

/**
 * The collect-money (payee code) facade: the payee's code session and amount, the payer's pay
 * session and bill. No operation type is known from the tree, so the methods carry none (the RPC
 * stand-in then answers each call by facade and method).
 */
public interface CollectMoneyRpc {

    CreateSessionRes createSession(CreateSessionReq req);

    RPCResponse quitSession(QuitSessionReq req);

    ConsultSetAmountRes consultSetAmount(ConsultSetAmountReq req);

    CollectMoneyShareCodeQueryResult collectMoneyQueryShareCode(Object req);

    StartPayRes startPay(StartPayReq req);

    RPCResponse quitPay(QuitPayReq req);

    CreateMoneyBillRes createbill(CreateMoneyBillReq req);
}
