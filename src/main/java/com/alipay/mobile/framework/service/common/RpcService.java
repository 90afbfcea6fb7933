package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.CommonService;

/**
 * Remote calls: a proxy of a facade interface (its methods carry the server's operation type);
 * each call goes to the backend. A background proxy marks its calls as made without the user
 * waiting; a PB proxy's facade speaks protobuf messages.
 */
public abstract class RpcService extends CommonService {

    public abstract <T> T getRpcProxy(Class<T> facade);

    public abstract <T> T getBgRpcProxy(Class<T> facade);

    public abstract <T> T getPBRpcProxy(Class<T> facade);

    /** The settings of a proxy's calls; null when the object is no proxy of this service. */
    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);

}
