package com.alipay.mobileic.core.model.rpc;

import java.io.Serializable;

/** A verification module's call to the identity core: the module's action with its data (JSON text). */
public class MICRpcRequest implements Serializable {
    public String verifyId;
    public String token;
    public String module;
    public String action;
    public String data;
    /** The call must not go through the RPC channel (a silent certificate install). */
    public boolean canNotUseRpcChannel;
}
