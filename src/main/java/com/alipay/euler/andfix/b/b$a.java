/*
 * Holds the single b instance, built when b.a() first reads this field.
 */
package com.alipay.euler.andfix.b;

/**
 * singleton
 *
 */
class b$a {
    static b a = new b();
}
