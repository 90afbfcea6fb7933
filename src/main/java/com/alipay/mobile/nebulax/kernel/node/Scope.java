package com.alipay.mobile.nebulax.kernel.node;

/** A kind of node that extensions can be bound to (an app, a page ...). */
public interface Scope {
}
