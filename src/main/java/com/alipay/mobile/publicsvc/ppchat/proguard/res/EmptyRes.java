/*
 * Declares a final class with no members, so it holds nothing and cannot be extended.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

public final class EmptyRes
{
    
}
