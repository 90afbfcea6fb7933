/*
 * Asks the ChannelConfig service for its "channel_id" setting and returns that value, or an empty
 * string when the service cannot be found.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * @ClassName: WalletChannelProvider
 * @Description: 渠道号实现类
 */
public class WalletChannelProvider implements H5ChannelProvider {
    @Override
    public String getChannelId() {
        ChannelConfig channelConfig = (ChannelConfig) NebulaBiz.findServiceByInterface(ChannelConfig.class.getName());
        if(channelConfig != null){
            String channelId = channelConfig.getConfig("channel_id");
            return channelId;
        }
        return "";
    }
}
