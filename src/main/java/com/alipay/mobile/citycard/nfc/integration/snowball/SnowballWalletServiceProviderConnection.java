/*
 * Receives the wallet provider binding: on connect it stores the interface proxy in the owning
 * ElteRixWalletService, and on disconnect it clears walletServiceProvider and binds again. Until
 * the next connect, provider calls fail and checkSupport returns false.
 */
package com.alipay.mobile.citycard.nfc.integration.snowball;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elterix.walletservice.IWalletServiceProvider;
import com.elterix.walletservice.IWalletServiceProvider$Stub;

final class SnowballWalletServiceProviderConnection implements ServiceConnection
{
    final ElteRixWalletService walletService;
    
    SnowballWalletServiceProviderConnection(ElteRixWalletService walletService)
    {
        this.walletService = walletService;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        
        walletService.walletServiceProvider = IWalletServiceProvider$Stub.asInterface(service);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        walletService.walletServiceProvider = null;
        // Binding again with this same connection object means the next connect comes back to
        // onServiceConnected and fills walletServiceProvider again.
        ElteRixWalletService.bindService2(IWalletServiceProvider.class,
            walletService.walletServiceProviderConnection);
    }
}
