package com.alipay.mobile.nebulax.kernel.security;

/** Whoever calls an API (an app, a page): permission checkers key their decisions by it. */
public interface Accessor {
}
