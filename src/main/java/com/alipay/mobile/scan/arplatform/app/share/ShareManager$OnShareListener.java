/*
 * Declares the callback that ShareManager stores through setOnShareListener; it receives a picture
 * path as its only argument.
 */
package com.alipay.mobile.scan.arplatform.app.share;

import com.alipay.android.hackbyte.ClassVerifier;

public interface ShareManager$OnShareListener{
    	Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    	public void onShare(String mCurrentPicPath);
    }
