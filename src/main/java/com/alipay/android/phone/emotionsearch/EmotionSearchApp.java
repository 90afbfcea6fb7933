/*
 * Launches the sticker search screen as a micro-app. onCreate keeps the start parameters and
 * onStart checks them. If they name a valid chat target, EmotionSearchActivity is started with
 * those parameters copied into its intent; otherwise the app destroys itself.
 */
package com.alipay.android.phone.emotionsearch;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;

public class EmotionSearchApp extends ActivityApplication {
    public static final String APP_ID = "60000065";
    public static final String BIZ_TYPE = "SOCIAL.GIF";
    public static final String TAG = "EmotionSearchApp";
    private Bundle params;

    /**
     * Returns true only when the bundle names a chat target with its ids, and chatUserType takes
     * priority over targetType. Type 1 needs chatUserId and chatLoginId, or targetId and loginId.
     * Types 2 and 3 need groupId, or targetId. Any other type fails, and so does a bundle with
     * neither key. These are the keys the activity reads when sending.
     */
    private boolean isJump(Bundle bundle) {
        boolean z = true;
        if (bundle.containsKey("chatUserType") || bundle.containsKey("targetType")) {
            if (bundle.containsKey("chatUserType")) {
                String string = bundle.getString("chatUserType");
                if (string.equalsIgnoreCase("1")) {
                    if (!bundle.containsKey("chatUserId")) {
                        z = false;
                    }
                    if (!bundle.containsKey("chatLoginId")) {
                        z = false;
                    }
                } else if (string.equalsIgnoreCase("2") || string.equalsIgnoreCase("3")) {
                    if (!bundle.containsKey("groupId")) {
                        z = false;
                    }
                } else {
                    z = false;
                }
            } else if (bundle.containsKey("targetType")) {
                String string2 = bundle.getString("targetType");
                if (string2.equalsIgnoreCase("1")) {
                    if (!bundle.containsKey("targetId")) {
                        z = false;
                    }
                    if (!bundle.containsKey("loginId")) {
                        z = false;
                    }
                } else if (string2.equalsIgnoreCase("2") || string2.equalsIgnoreCase("3")) {
                    if (!bundle.containsKey("targetId")) {
                        z = false;
                    }
                } else {
                    z = false;
                }
            }
            return z;
        }
        return false;
    }

    private void start(Bundle bundle) {
        // A bundle that fails the check ends the app without opening any screen.
        if (isJump(bundle)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), EmotionSearchActivity.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
            return;
        }
        destroy(null);
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    public String getEntryClassName() {
        // No entry class is given; start opens the activity directly instead.
        return null;
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected void onCreate(Bundle bundle) {
        this.params = bundle;
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected void onDestroy(Bundle bundle) {
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected void onRestart(Bundle bundle) {
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected void onStart() {
        start(this.params);
    }

    @Override // com.alipay.mobile.framework.app.ActivityApplication
    protected void onStop() {
    }
}
