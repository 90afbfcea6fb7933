/*
 * Contract for one vendor push channel: component switching, availability checks, async server
 * registration, and storing the token and principal id it registers. AbsTPPushWorker implements
 * all of it except onChannelDisabled and unregister.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

public interface ITPPushWorker {
    
    void disable(Context context);
    
    void enable(Context context);
    
    void onChannelDisabled(Context context);
    
    boolean isDisabled();
    
    boolean isAvailable(Context context);
    
    void registerAsync(Context context, String from);

    void unregister(Context context);

    void syncToken(Context context, String token);

    void syncPrincipalId(Context context, String principalId);
}
