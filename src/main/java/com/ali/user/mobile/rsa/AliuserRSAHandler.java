/*
 * Implements RSAHandler by fetching the RSA key once over RPC and reusing it for the life of the
 * handler.
 */
package com.ali.user.mobile.rsa;

import android.content.Context;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.facade.RSAService;
import com.ali.user.mobile.rpc.vo.mobilegw.RSAPKeyResult;

public class AliuserRSAHandler implements RSAHandler {
    private RSAPKeyResult cachedRsaKey;
    private final RSAService rpcService;

    public AliuserRSAHandler(Context context) {
        this.rpcService = RpcManager.getRpcFactory2(context).getRpcProxy(RSAService.class);
    }

    @Override
    public RSAPKeyResult getRSAKey() {
        String TAG = "AliuserRSAHandler";
        AliUserLog.d(TAG, "getRSAKey");
        // Later calls return the cached key; if the RPC returned null, the field stays null and
        // the next call asks the service again.
        if (this.cachedRsaKey != null) {
            return this.cachedRsaKey;
        }
        this.cachedRsaKey = this.rpcService.getRSAKey();
        return this.cachedRsaKey;
    }
}
