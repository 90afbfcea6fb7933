/*
 * Receives the APDU service binding: on connect it stores the interface proxy in the owning
 * ElteRixWalletService, and on disconnect it clears that field and binds again. The wallet service
 * stays disconnected until the next connect.
 */
package com.alipay.mobile.citycard.nfc.integration.snowball;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elterix.walletservice.IAPDUService;
import com.elterix.walletservice.IAPDUService$Stub;

class SnowballApduServiceConnection implements ServiceConnection
{
    final ElteRixWalletService walletService;
    
    SnowballApduServiceConnection(ElteRixWalletService walletService)
    {
        this.walletService = walletService;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        walletService.apduService = IAPDUService$Stub.asInterface(service);
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        walletService.apduService = null;
        // Binding again with this same connection object means the next connect comes back to
        // onServiceConnected and restores apduService.
        ElteRixWalletService.bindService2(IAPDUService.class,
            walletService.apduServiceConnection);
    }
}
