package com.alipay.android.phone.alice;

/**
 * The calling script's context: the native handle of the call and the engine session it was made
 * in. A session of -1 marks a context that has answered already (or belongs to no session).
 */
public class JsContext {
    public long context;
    public long session;

    public JsContext(long context, long session) {
        this.context = context;
        this.session = session;
    }
}
