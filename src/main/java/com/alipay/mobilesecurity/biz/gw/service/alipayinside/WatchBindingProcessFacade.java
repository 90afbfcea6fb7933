/*
 * Declares the gateway operations for binding a watch: prepareBind, bind, finishBind, queryBind
 * and generateToken. Each takes one request object and returns one result object, and all five
 * carry @SignCheck. The interface holds no state and fixes no order of calls between them.
 */
package com.alipay.mobilesecurity.biz.gw.service.alipayinside;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilesecurity.common.service.model.WatchOpResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.BindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.BindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.FinishBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.GenerateTokenReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.GenerateTokenResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindResultPB;

public interface WatchBindingProcessFacade {

    /**
     * Returns its own BindResultPB rather than the shared WatchOpResultPB that finishBind returns.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.bind")
    @SignCheck
    public BindResultPB bind(BindReqPB reqData);
    
    /**
     * Reports its outcome only through WatchOpResultPB's success flag, resultCode and message.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.finishBind")
    @SignCheck
    public WatchOpResultPB finishBind(FinishBindReqPB reqData);
    
    @OperationType("alipay.mobile.security.alipayinside.watch.generateToken")
    @SignCheck
    public GenerateTokenResultPB generateToken(GenerateTokenReqPB reqData);
    
    /**
     * PrepareBindResultPB is also the return type of the two binding-status queries in
     * WatchManagerFacade.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.prepareBind")
    @SignCheck
    public PrepareBindResultPB prepareBind(PrepareBindReqPB reqData);
    
    /**
     * Changing an operation string changes the name clients reach the method by, even if the Java
     * method keeps its name.
     */
    @OperationType("alipay.mobile.security.alipayinside.watch.queryBind")
    @SignCheck
    public QueryBindResultPB queryBind(QueryBindReqPB reqData);
    
}
