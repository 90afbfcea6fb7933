/*
 * Shows a per-shop guide popup at most once by inflating a ViewStub and recording a flag in the
 * disk cache under a key built from the shop id. Both buttons hide the inflated guide, and its
 * content area gets a rounded white background.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;

public class AttentionGuideHelper {
    public static  void showOnceGuide(ViewStub stub, final String shopId) {
        // Example: shopId "123" gives key "MERCHANT_ONCE_GUIDE_V10015_123", so each shop keeps its
        // own flag.
        final String key = String.format("MERCHANT_ONCE_GUIDE_V10015_%s", shopId);
        Boolean hasShow = DiskCacheHelper.readFromCache(Boolean.class, key);
        // A missing entry (null) and a stored false both count as not yet shown.
        if (hasShow == null || !hasShow) {
            // A ViewStub loses its parent once it has been inflated, so this skips stubs inflated
            // earlier instead of inflating them twice.
            if (stub.getParent() != null) {
                final ViewStub finalStub = stub;
                stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, final View inflated) {

                        // The flag is written when the guide is inflated, not when it is
                        // dismissed, so it never shows again even if the user ignores it.
                        DiskCacheHelper.writeToDisk(true, key);
                        inflated.findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After inflation a ViewStub passes setVisibility on to the
                                // inflated view, which is what hides the guide.
                                finalStub.setVisibility(View.GONE);
                            }
                        });
                        inflated.findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalStub.setVisibility(View.GONE);
                            }
                        });

                        Drawable drawable = CommonShape.build().setRadius(CommonUtils.dp2Px(6)).setColor(Color.parseColor("#ffffff")).show();
                        inflated.findViewById(R.id.guide_content).setBackgroundDrawable(drawable);
                    }
                });
                stub.inflate();
            }
        }
    }
}
