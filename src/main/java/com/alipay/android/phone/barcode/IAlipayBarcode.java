package com.alipay.android.phone.barcode;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Barcode service Binder interface.
 */
public interface IAlipayBarcode extends IInterface {

	/**
	 * 执行条码业务核心方法
	 * 
	 * @param call 业务调用码
	 * @param paramMap 附带参数
	 * @return String 通常是一个json字串
	 * @throws RemoteException 远程调用异常
	 */
	public String execBarcodeBiz(int call, Map paramMap)
			throws RemoteException;

}
