package com.alipay.android.phone.easybarcode;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IAlipayEasyBarcode extends IInterface {


    /**
     * 条码功能业务总接口, 在此方法中处理条码相关的业务
     *
     * @param interfaceId 条码业务id, 映射到具体的业务
     * @param params      条码业务相关数据
     * @return 不同的业务id, 返回不同的数据
     */
    String execEasyBarcodeBiz(int interfaceId, Map params) throws RemoteException;
}
