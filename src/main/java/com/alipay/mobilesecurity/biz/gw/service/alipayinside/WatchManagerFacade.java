/*
 * Declares the gateway operations for managing a bound watch: opening, pre-opening and closing
 * payment, changing the payment limit, listing bindings, querying binding status, binding a device
 * and unbinding. Six of them take one request object. The other three take either no argument or
 * plain strings. closePayment, openPayment and unbind return the shared WatchOpResultPB, and both
 * status queries return the PrepareBindResultPB used by the binding flow. Every operation here
 * carries @SignCheck.
 */
package com.alipay.mobilesecurity.biz.gw.service.alipayinside;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilesecurity.common.service.model.WatchOpResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.ClosePaymentReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.OpenPaymentReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PreOpenPaymentReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PreOpenPaymentResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindedListReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindedListResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UnbindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UpdatePaymentLimitReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UpdatePaymentLimitResultPB;

public interface WatchManagerFacade {

    /**
     * Reports its outcome only through WatchOpResultPB's success, resultCode and message fields.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.closePayment")
    @SignCheck
    public WatchOpResultPB closePayment(ClosePaymentReqPB reqData);
    
    /**
     * Shares the WatchOpResultPB return type with closePayment, so both report success or failure
     * the same way.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.openPayment")
    @SignCheck
    public WatchOpResultPB openPayment(OpenPaymentReqPB reqData);
    
    /**
     * Returns PreOpenPaymentResultPB, not the shared WatchOpResultPB that openPayment returns.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.preOpenPayment")
    @SignCheck
    public PreOpenPaymentResultPB preOpenPayment(PreOpenPaymentReqPB reqData);
    
    /**
     * The operation string spells "Binded" as written, and clients must send exactly that string
     * to reach this method.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.queryBindedList")
    @SignCheck
    public QueryBindedListResultPB queryBindedList(QueryBindedListReqPB reqData);
    
    /** The user's bound watch (boundResult), null there when none is bound. */
    @OperationType("alipay.mobile.security.alipayinside.watch.queryWatchBindingStatus")
    @SignCheck
    public PrepareBindResultPB queryWatchBindingStatus();

    /** Before a binding: the device's bound watch if it is bound already, else the verifyId and bindId. */
    @OperationType("alipay.mobile.security.alipayinside.watch.queryPreBindingStatus")
    @SignCheck
    public PrepareBindResultPB queryPreBindingStatus(String mac, String vendorName, String vendorId, String deviceType);

    /** Binds the device; returns its tid. */
    @OperationType("alipay.mobile.security.alipayinside.watch.bindWatchDevice")
    @SignCheck
    public String bindWatchDevice(String bindId, String mac);

    /**
     * Like closePayment and openPayment, answers with the shared WatchOpResultPB.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.unbind")
    @SignCheck
    public WatchOpResultPB unbind(UnbindReqPB reqData);
    
    /**
     * Returns a dedicated UpdatePaymentLimitResultPB instead of WatchOpResultPB.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.updatePaymentLimit")
    @SignCheck
    public UpdatePaymentLimitResultPB updatePaymentLimit(UpdatePaymentLimitReqPB reqData);
    
}
