package com.alipay.mobile.scan.arplatform.util;

import com.alipay.android.hackbyte.ClassVerifier;

import pb.ParBundle;

public interface ARResourceCenter$ParUnpackCallback {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * pb and resDirPath carry the parsed bundle and its unpack folder.
     */
    void onParUnpacked(boolean success, ParBundle pb, String resDirPath);
}
