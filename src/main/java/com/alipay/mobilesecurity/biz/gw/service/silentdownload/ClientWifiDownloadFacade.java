package com.alipay.mobilesecurity.biz.gw.service.silentdownload;

import com.alipay.mobilesecurity.core.model.silentdownload.ClientWifiDownloadReq;
import com.alipay.mobilesecurity.core.model.silentdownload.ClientWifiDownloadRes;

/**
 * Saves the user's choice for downloading new versions silently on Wi-Fi. Its server operation
 * name is not known from the tree, so the RPC stand-in answers it as a call without network.
 */
public interface ClientWifiDownloadFacade {

    ClientWifiDownloadRes getWifiDownloadInfo(ClientWifiDownloadReq req);
}
