package com.alipay.android.phone.o2o.purchase.goodsdetail.collect;

import android.view.View;
import android.view.ViewStub;

/**
 * The guide the goods detail page shows after a collect that asks for it: the page's guide stub is
 * inflated once; a tap on the guide closes it.
 */
public class AttentionGuideHelper {

    public static void show(final ViewStub stub) {
        // An inflated ViewStub has no parent, so a second call cannot inflate it again.
        if (stub == null || stub.getParent() == null) {
            return;
        }
        View inflated = stub.inflate();
        inflated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After inflation, setting the stub's visibility acts on the inflated view.
                stub.setVisibility(View.GONE);
            }
        });
    }
}
