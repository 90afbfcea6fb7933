/*
 * A concrete fastjson TypeReference for ShareDataSource. CodeShareDialog passes an instance to
 * JSON.parseObject so the element type survives erasure; it also stores that dialog.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.redenvelope.proguard.model2.ShareDataSource;

public final class ShareDataTypeReference extends TypeReference<ShareDataSource> {

    final CodeShareDialog dialog;

    ShareDataTypeReference(CodeShareDialog codeShareDialog) {
        super();
        this.dialog = codeShareDialog;
    }
}
