/*
 * Queries one page of the user's Q&A list through MyQaRpcService, using the request given to
 * setRequest before each run. It adjusts the framework's run config to show title-bar loading and
 * to pass on showFlowTipOnEmpty. When the response has no resultView text, it supplies a fixed
 * fallback message.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.MyQaRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.qa.MyQaListQueryReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class LcMyQuestionModel extends
                              BaseRpcModel<MyQaRpcService, ContentListQueryResp, MyQaListQueryReq> {

    private MyQaListQueryReq request;
    private boolean          showFlowTipOnEmpty = false;

    public LcMyQuestionModel(boolean showFlowTipOnEmpty) {
        super(MyQaRpcService.class, null);
        this.showFlowTipOnEmpty = showFlowTipOnEmpty;
    }

    @Override
    protected ContentListQueryResp requestData(MyQaRpcService rpcService) {
        return rpcService.queryMyQaList(this.request);
    }

    public void setRequest(MyQaListQueryReq request) {
        this.request = request;
    }

    @Override
    public String getResultDesc() {
        ContentListQueryResp response = getResponse();
        String desc = response.resultView;
        return TextUtils.isEmpty(desc) ? "系统繁忙，请稍后再试" : desc;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        // Starts from the base config, so the other defaults stay and only these two fields
        // change.
        RpcRunConfig runConfig = super.getRpcRunConfig();
        runConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        runConfig.showFlowTipOnEmpty = showFlowTipOnEmpty;
        return runConfig;
    }
}
