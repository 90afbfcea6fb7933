/*
 * Adapts ElteRixWalletService to the AbstractNFCChannel contract. transmit passes APDUs straight
 * through, and close shuts the APDU channel down while only logging failures. Two methods are
 * exported to scripts as sbCheckSupport and sbSelectAid. ATR and ID are not available from this
 * channel.
 */
package com.alipay.mobile.citycard.nfc.integration.snowball;

import com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel;
import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.IOException;

/**
 * 雪球NFC服务实现类
 *
 */
public class SnowballNFCChannel extends AbstractNFCChannel
{
    private static final String TAG = "CityCard/SnowballNFCChannel";
    
    private ElteRixWalletService walletService;
    
    public SnowballNFCChannel(ElteRixWalletService walletService)
    {
        this.walletService = walletService;
    }
    
    @EasyScriptExport(name = "sbCheckSupport", description = "雪球检查是否支持接口")
    public String checkSupportStatus()
    {
        // checkSupport already maps exceptions to false, so this returns \"1\" only for result
        // code 0 and null in every other case.
        boolean isSupport = walletService.checkSupport();
        if (isSupport)
        {
            return "1";
        }
        return null;
    }
    
    @EasyScriptExport(name = "sbSelectAid", description = "雪球选择aid接口")
    public String selectAid(String aid)
    {
        LogCatLog.i(TAG, "sbSelectAid");
        
        // Shuts down any earlier APDU channel before the new AID is selected. A failed shutdown is
        // only logged and does not stop the select.
        close();
        
        byte[] response = walletService.selectAid(aid);
        LogCatLog.i(TAG, "sbSelectAid Response: " + HexUtil2.toHexString(response));
        // The caller gets the response formatted with the \"%02x \" pattern, not the default hex
        // format used in the log line above.
        return HexUtil2.toHexString(response, "%02x ");
    }
    
    @Override
    public byte[] getAtr()
    {
        // No ATR is available through the wallet service, so callers must handle null.
        return null;
    }
    
    @Override
    public byte[] getId()
    {
        // No card ID is available through this channel either, so this returns null.
        return null;
    }
    
    @Override
    public String getNFCChannelType()
    {
        return "elterixChannel";
    }
    
    /**
     * 判断是否已连接
     */
    public boolean isConnected()
    {
        return walletService.isConnected();
    }
    
    /**
     * 开启连接
     */
    @Override
    public boolean open()
    {
        // Nothing is opened here. The bindings come from ElteRixWalletService.bindServices(),
        // and isConnected() reports on them.
        return true;
    }
    
    @Override
    public byte[] transmit(byte[] request)
    {
        LogCatLog.i(TAG, "transmit Request: " + HexUtil2.toHexString(request));
        // Service failures come back as IOException thrown unchecked and pass through this method
        // to the caller.
        byte[] response = walletService.transmit(request);
        LogCatLog.i(TAG, "transmit Response: " + HexUtil2.toHexString(response));
        return response;
    }
    
    @Override
    public void close()
    {
        try
        {
            walletService.shutdown();
        }
        catch (IOException e)
        {
            // The exception is only logged, so callers of close() never see a shutdown failure.
            LogCatLog.e(TAG, "IOException", e);
        }
    }
    
}
