// Stand-in for the vendor's mtop business layer (remotebusiness): the callbacks of an mtop call.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener {
    void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
