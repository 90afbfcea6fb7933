package com.alipay.transferprod.rpc.result;

import java.io.Serializable;

/**
 * Base of the transfer product's RPC results: success, code and message are shared by all (the
 * same fields as the personal payee's RPCResponse).
 */
public class RPCResponse implements Serializable {

    public boolean success;

    public String code;

    public String message;
}
