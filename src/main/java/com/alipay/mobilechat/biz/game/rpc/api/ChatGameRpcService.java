/*
 * Declares two login-checked remote calls for a chat game, each bound to its operation by
 * @OperationType. queryGameInfo sends a QueryScoreReq and gets a QueryScoreRes. saveGameInfo sends
 * a SaveScoreReq and gets back only a CommonRes status.
 */
package com.alipay.mobilechat.biz.game.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.game.rpc.pb.CommonRes;
import com.alipay.mobilechat.biz.game.rpc.pb.QueryScoreReq;
import com.alipay.mobilechat.biz.game.rpc.pb.QueryScoreRes;
import com.alipay.mobilechat.biz.game.rpc.pb.SaveScoreReq;

public interface ChatGameRpcService {

    @OperationType("alipay.mobilechat.biz.game.querySocre")
    @CheckLogin
    public QueryScoreRes queryGameInfo(QueryScoreReq req);

    @OperationType("alipay.mobilechat.biz.game.saveSocre")
    @CheckLogin
    public CommonRes saveGameInfo(SaveScoreReq req);

}
