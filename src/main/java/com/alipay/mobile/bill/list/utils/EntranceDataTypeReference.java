/*
 * Fixes the generic type EntranceDataRes for fastjson parsing and keeps a reference to the
 * entrance data manager.
 */
package com.alipay.mobile.bill.list.utils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

/**
 * 服务大厅数据 EntranceDataRes 的json解析类型
 */

public final class EntranceDataTypeReference extends TypeReference<EntranceDataRes> {
	final BillListEntranceDataManager manager;

	public EntranceDataTypeReference(BillListEntranceDataManager manager) {
		super();
		this.manager = manager;
	}
}
