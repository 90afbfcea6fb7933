/*
 * Preferences store named "push_sp_tp" for vendor push data. create builds a new instance on each
 * call, and AbsTPPushWorker uses it for the token and principal id.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

import com.alipay.pushsdk.util.PushPreferencesBase;

public class TPPushReference extends PushPreferencesBase {
    
    @Override
    public final String getPrefName() {
        return "push_sp_tp";
    }
    
    private TPPushReference(Context context) {
        super(context);
    }
    
    public static TPPushReference create(Context context) {
        return new TPPushReference(context);
    }
    
}
