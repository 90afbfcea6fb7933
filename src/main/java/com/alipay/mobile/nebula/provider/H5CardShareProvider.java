package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.CardShareInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

/** Shares a page as a card. */
public interface H5CardShareProvider {

    /** Told of a card request: loading shown and hidden, then the card or that there is none. */
    interface CardShareCallBack {
        void showLoading();

        void hideLoading();

        void onCardResult(CardShareInfo cardShareInfo);

        void onNoneCardResult();
    }

    void release();

    void requestShareInfo(String url, H5CardShareProvider.CardShareCallBack callBack, H5Page page, JSONObject nativeServerParams);

    void syncAutoJsContent(String url, JSONObject shareContent);
}
