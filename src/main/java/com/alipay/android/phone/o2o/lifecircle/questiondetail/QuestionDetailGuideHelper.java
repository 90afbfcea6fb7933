/*
 * Shows a guide overlay at most once per user. A Boolean in the disk cache, keyed by cachePrefix
 * plus the current user id, records that the guide was inflated. needShow reads that flag;
 * showOnceGuide inflates the stub and sets the flag from the inflate listener, so later calls for
 * the same user return early.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail;

import android.view.View;
import android.view.ViewStub;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;

public class QuestionDetailGuideHelper {
    static String cachePrefix = "question_detail_guide_10018_";

    public static boolean needShow() {
        Boolean show = DiskCacheHelper.readFromCache(Boolean.class, cachePrefix + GlobalConfigHelper.getCurUserId());
        // A missing entry (null) and a stored false both mean the guide is still due.
        return (show == null || !show);
    }

    public static void showOnceGuide(final ViewStub stub) {
        if (!needShow()) {
            return;
        }

        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                String curCacheKey = cachePrefix + GlobalConfigHelper.getCurUserId();
                // The flag is written when the guide inflates, not when it is dismissed, so the
                // guide counts as seen even if neither button is tapped.
                DiskCacheHelper.writeToDisk(Boolean.TRUE, curCacheKey);
                inflated.findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once inflated, a ViewStub passes setVisibility on to the inflated view,
                        // so this hides the guide.
                        stub.setVisibility(View.GONE);
                    }
                });
                inflated.findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stub.setVisibility(View.GONE);
                    }
                });
            }
        });
        stub.inflate();
    }
}
