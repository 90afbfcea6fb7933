package com.alipay.kbcontentprod.common.service.rpc.result;

public class HeadlineSearchGuessWordsResp {
    public java.util.List<String> guessWords;
}
