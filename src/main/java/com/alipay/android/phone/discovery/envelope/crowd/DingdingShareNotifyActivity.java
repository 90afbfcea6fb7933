/*
 * Shows a full-screen, untitled, transparent-backed notice about dingding sharing whose text
 * depends on key_start_mode, and closes itself when the action view is clicked.
 */
package com.alipay.android.phone.discovery.envelope.crowd;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 钉钉分享提示
 */
public class DingdingShareNotifyActivity extends BaseFragmentActivity {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Stays 0 by default; 1 selects the not-supported text and any other value the normal text.
     */
    private int startMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Window feature 1 is FEATURE_NO_TITLE, and it must be requested before setContentView, as
        // it is here.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Taps outside the window do not close it, so within the window the action view's click is
        // the way out.
        setFinishOnTouchOutside(false);
        setContentView(ResourceIds.LayoutRes.activity_dingding_notify);
        // -1 is MATCH_PARENT for both width and height, so the layout fills the screen over the
        // transparent background.
        getWindow().setLayout(-1, -1);
        findViewById(ResourceIds.IdRes.action).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                DingdingShareNotifyActivity.this.finish();
            }
        });
        Intent i = getIntent();
        if (i != null) {
            // A missing intent or extra leaves startMode at 0.
            this.startMode = i.getIntExtra("key_start_mode", 0);
        }
        TextView content = (TextView) findViewById(ResourceIds.IdRes.content);
        if (this.startMode == 1) {
            content.setText(ResourceIds.StringRes.dingding_content_not_support);
        } else {
            content.setText(ResourceIds.StringRes.dingding_content);
        }
    }
}
