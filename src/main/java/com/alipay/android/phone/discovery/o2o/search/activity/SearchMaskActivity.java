/*
 * Shows a full-window guide image over the search page with a close button that finishes it.
 * Window animations and the finish transition are both turned off, so the overlay appears and
 * disappears without motion.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;

public class SearchMaskActivity extends O2oBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.ActivityNoAnimation);
        setContentView(R.layout.search_mask_activity);
        ImageView maskImg = (ImageView)findViewById(R.id.mask_img);
        if (maskImg != null) {
            maskImg.setImageResource(R.drawable.search_mask);
        }

        findViewById(R.id.mask_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Excluded from page tracking and reports no spm id.
     */
    @Override
    public boolean isTrackPage() {
        return false;
    }
    @Override
    public String getPageSpmId(){
        return null;
    }
}
