package com.alipay.mobilesecurity.biz.gw.service.taobaonick;

import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickH5UrlQueryReq;
import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickH5UrlQueryRes;
import com.alipay.mobilesecurity.core.model.taobaonick.TaobaoNickQueryRes;

/**
 * The security gateway's Taobao member name service: the user's member name, and the web page to
 * bind one. Its server operation names are not known from the tree, so the RPC stand-in answers
 * its calls by facade and method.
 */
public interface TaobaoNickManagerFacade {

    TaobaoNickQueryRes queryTaobaoNick();

    TaobaoNickH5UrlQueryRes queryTaobaoNickH5Url(TaobaoNickH5UrlQueryReq req);
}
