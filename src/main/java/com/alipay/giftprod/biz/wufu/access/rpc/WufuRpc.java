/*
 * Client-side contract for the card operations. It declares fourteen methods, and each one takes a
 * single protobuf request message and returns a single response message. Each method is bound to a
 * remote operation by its @OperationType string, and each one carries @SignCheck and @CheckLogin.
 * The interface holds no state: a caller builds a request such as WufuBegCardReqPB, fills its
 * fields, and passes it to the matching method.
 */
package com.alipay.giftprod.biz.wufu.access.rpc;

import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuAcceptCardCheckReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuAcceptCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuBegCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuGenCodeReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuGiveCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHomeInitReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHuaScratchReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHuahuaOpenCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuMergeCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuOpenCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuPreTouchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuScratchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuTouchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuWannengCardTransferReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardCheckResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGenCodeResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuaScratchResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuMergeCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuOpenCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuPreTouchCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuScratchCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuTouchCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuWannengCardTransferResPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 五福RPC
 *
 */
public interface WufuRpc {

    /**
     * Operation strings all share the prefix alipay.giftprod.biz.wufu. The string, not the Java
     * method name, names the remote operation, so renaming a method leaves it unchanged while
     * editing the string does not.
     */
    @OperationType("alipay.giftprod.biz.wufu.homeInit")
    @SignCheck
    @CheckLogin
    WufuHomeInitResPB homeInit(WufuHomeInitReqPB request);

    /**
     * The request carries a receiver list, a source, a card template id and a beg type.
     */
    @OperationType("alipay.giftprod.biz.wufu.beg")
    @SignCheck
    @CheckLogin
    WufuBegCardResPB beg(WufuBegCardReqPB request);

    /**
     * The request carries card id, sender, receiver type, source, receiver, feed and client ids.
     */
    @OperationType("alipay.giftprod.biz.wufu.accept")
    @SignCheck
    @CheckLogin
    WufuAcceptCardResPB accept(WufuAcceptCardReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.give")
    @SignCheck
    @CheckLogin
    WufuGiveCardResPB give(WufuGiveCardReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.open")
    @SignCheck
    @CheckLogin
    WufuOpenCardResPB open(WufuOpenCardReqPB request);

    /**
     * The Java name is merge, but the operation string ends in doMerge; search by the string when
     * matching this call to its remote operation.
     */
    @OperationType("alipay.giftprod.biz.wufu.doMerge")
    @SignCheck
    @CheckLogin
    WufuMergeCardResPB merge(WufuMergeCardReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.scratch")
    @SignCheck
    @CheckLogin
    WufuScratchCardResPB scratch(WufuScratchCardReqPB request);

    /**
     * Paired with WufuHuahuaOpenCardReqPB, whose name differs from the method's.
     */
    @OperationType("alipay.giftprod.biz.wufu.huaOpen")
    @SignCheck
    @CheckLogin
    WufuHuahuaOpenCardResPB huaOpen(WufuHuahuaOpenCardReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.huaScratch")
    @SignCheck
    @CheckLogin
    WufuHuaScratchResPB huaScratch(WufuHuaScratchReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.transfer")
    @SignCheck
    @CheckLogin
    WufuWannengCardTransferResPB transfer(WufuWannengCardTransferReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.preTouchCard")
    @SignCheck
    @CheckLogin
    WufuPreTouchCardResPB preTouchCard(WufuPreTouchCardReqPB request);

    @OperationType("alipay.giftprod.biz.wufu.touchCard")
    @SignCheck
    @CheckLogin
    WufuTouchCardResPB touchCard(WufuTouchCardReqPB request);

    /**
     * The request holds only a card template id.
     */
    @OperationType("alipay.giftprod.biz.wufu.genCode")
    @SignCheck
    @CheckLogin
    WufuGenCodeResPB genCode(WufuGenCodeReqPB request);

    /**
     * The request repeats the card id, sender and receiver type used by accept, and adds template
     * and description versions.
     */
    @OperationType("alipay.giftprod.biz.wufu.acceptCheck")
    @SignCheck
    @CheckLogin
    WufuAcceptCardCheckResPB acceptCheck(WufuAcceptCardCheckReqPB request);

}
