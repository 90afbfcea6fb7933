/*
 * Shows a "complete info" screen that runs a real-name check through EnvelopeActivityHolder and
 * hands the outcome back to the calling activity as a result code. onCreate builds the layout,
 * packs the display arguments into a Bundle and starts the check with a callback. On success the
 * callback sets result 1 and closes the screen. On failure it only shows a non-blank error as a
 * toast and keeps the screen open. Pressing back sets result 10 instead.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.os.Bundle;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.realname.EnvelopeActivityHolder;
import com.alipay.android.phone.discovery.envelope.realname.RealNameAuthFragment;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.callback.RealNameCallback;

public class RealNameAuthActivity extends EnvelopeBaseContentActivity {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onBackPressed() {
        // Hot-patch hook: a supported patch replaces this body
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false,
            "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before super.onBackPressed() so the caller receives 10 when the activity finishes.
        setResult(10);
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false,
            "onCreate(android.os.Bundle)", new Class[]{Bundle.class},
            Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutRes.activity_real_name_certify);
        setTitleText(getString(ResourceIds.StringRes.compelete_info));
        
        // The holder is bound to this activity, so the check can act on this screen.
        EnvelopeActivityHolder activityHolder = new EnvelopeActivityHolder(this);
        Bundle args = new Bundle();
        // These keys pass the sub-title and the bottom-content flags to the check.
        args.putString("subContentTitle", getString(ResourceIds.StringRes.compelete_info_sub_content));
        args.putString("showBottomDesc", "false");
        args.putBoolean("KEY_BOTTOM_CONTENT", false);
        RealNameCallback authResult = new RealNameCallback() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onResult(boolean result, String errorMsg) {
                // The boolean argument is passed to the patch proxy boxed as a Byte, 1 for true
                // and 0 for false.
                if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), errorMsg}, this, quickRedirect, false, "onResult(boolean,java.lang.String)", new Class[]{Boolean.TYPE, String.class},
                                            Void.TYPE).isSupported) {
                    return;
                }
                if (result) {
                    // In this branch result is true, so the caller receives 1.
                    setResult(result ? 1 : 10);
                    finish();
                } else {
                    // A null or blank message shows nothing, and the screen stays open for another
                    // try.
                    if (StringUtils.isNotBlank(errorMsg)) {
                        toast(errorMsg, 400);
                    }
                }
            }
        };
        // The check starts only after the callback is fully built.
        activityHolder.check(args, true, false, authResult, null);
    }
    
}
