package com.alipay.android.phone.o2o.lifecircle.search.home;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.rpc.api.content.HeadlineQueryRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.HeadlineSearchGuessWordsRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.HeadlineSearchGuessWordsResp;

/** The words the search page suggests while the user types (the headline's guess words). */
public class SearchHitRpcModel extends BaseRpcModel<HeadlineQueryRpcService, HeadlineSearchGuessWordsResp, HeadlineSearchGuessWordsRpcReq> {

    public SearchHitRpcModel(HeadlineSearchGuessWordsRpcReq request) {
        super(HeadlineQueryRpcService.class, request);
    }

    @Override
    protected HeadlineSearchGuessWordsResp requestData(HeadlineQueryRpcService rpcService) {
        return rpcService.searchGuessWords(mRequest);
    }
}
