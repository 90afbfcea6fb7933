package com.alipay.android.phone.wallet.goldword.model;

import com.alipay.giftprod.biz.word.crowd.vo.WordModelVO;

/**
 * A word group put first on the word wall between start and end (server milliseconds).
 */
public class TopWordsConfig {
    public long start;
    public long end;
    public WordModelVO wordModel;
}
