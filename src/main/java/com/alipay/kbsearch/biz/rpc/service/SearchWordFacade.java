package com.alipay.kbsearch.biz.rpc.service;

import com.alipay.kbsearch.common.service.facade.request.ShadingWordHotWordRequest;
import com.alipay.kbsearch.common.service.facade.request.SpellCheckRequest;
import com.alipay.kbsearch.common.service.facade.result.ShadingWordHotWordResult;
import com.alipay.kbsearch.common.service.facade.result.SpellCheckResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The search box's words: the hint word, the hot words, and the spell check of a spoken query. */
public interface SearchWordFacade {

    @OperationType("alipay.kbsearch.shadingWord")
    ShadingWordHotWordResult shadingWord(ShadingWordHotWordRequest request);

    @OperationType("alipay.kbsearch.hotWord")
    ShadingWordHotWordResult hotWord(ShadingWordHotWordRequest request);

    @OperationType("alipay.kbsearch.spellCheck")
    SpellCheckResponse spellCheck(SpellCheckRequest request);
}
