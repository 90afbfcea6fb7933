/*
 * Cache of alert ResponseStorage values that can also return a backup ResponsePB through
 * getBackupsData.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.cache;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;

/**
 * 提醒数据的本地缓存，可取出备份数据
 */
public interface IAlertLocalCache extends ICache<ResponseStorage> {

    ResponsePB getBackupsData();

}
