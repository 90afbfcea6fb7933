package com.alipay.transferprod.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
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
 * session and bill. The operation types are named after the methods (the server's names are not
 * in the tree).
 */
public interface CollectMoneyRpc {

    @OperationType("alipay.transferprod.collectmoney.createSession")
    CreateSessionRes createSession(CreateSessionReq req);

    @OperationType("alipay.transferprod.collectmoney.quitSession")
    RPCResponse quitSession(QuitSessionReq req);

    @OperationType("alipay.transferprod.collectmoney.consultSetAmount")
    ConsultSetAmountRes consultSetAmount(ConsultSetAmountReq req);

    @OperationType("alipay.transferprod.collectmoney.queryShareCode")
    CollectMoneyShareCodeQueryResult collectMoneyQueryShareCode(Object req);

    @OperationType("alipay.transferprod.collectmoney.startPay")
    StartPayRes startPay(StartPayReq req);

    @OperationType("alipay.transferprod.collectmoney.quitPay")
    RPCResponse quitPay(QuitPayReq req);

    @OperationType("alipay.transferprod.collectmoney.createBill")
    CreateMoneyBillRes createbill(CreateMoneyBillReq req);
}
