/*
 * Base class for the paging strategies that an IntlTabAndListMixedBlock delegates to. Subclasses
 * must supply the paging business type, list parsing, bizData preprocessing and next-page loading.
 * Optional hooks for extra items, extra bind data and extra delegates do nothing by default. The
 * block and its dynamic model are captured at construction, and two toast helpers report errors
 * against the stored context.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.WithSubTemplatesBlock;
import com.alipay.mobile.common.widget.SimpleToast;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public abstract class IntlBasePagingStrategy {
	protected IntlTabAndListMixedBlock mPagingBlock;
	protected Context mContext;
	protected DynamicModel model;

	public IntlBasePagingStrategy(Context mContext, IntlTabAndListMixedBlock mPagingBlock) {
		this.mContext = mContext;
		this.mPagingBlock = mPagingBlock;
		// The model is read once here, so subclasses read its templateModel and bizData through
		// this field rather than asking the block again.
		this.model = mPagingBlock.getDynamicModel();
	}

	/**
	 * 获取当前的分页业务标识
	 */
	public abstract String getPagingBizType();

	/**
	 * 执行数据解析
	 * @param dataList
	 */
	public abstract boolean parseListInternal(List<IDelegateData> dataList);

	/**
	 * 预处理函数，这里可以取出自己的拓展属性
	 * @param bizData
	 */
	public abstract void preProcessInWorker(JSONObject bizData);

	/**
	 * 处理其他未消费的item
	 */
	public void processOtherItems() {

	}

	/**
	 * 补充数据到templateData中
	 * @param itemData
	 * @param item
	 * @param dataIndex
	 * @param extras
	 */
	public void bindExtraData(JSONObject itemData, JSONObject item, int dataIndex, WithSubTemplatesBlock.BlockBindExtras extras) {

	}

	/**
	 * 类似于DelegateProvider中的requireDelegate中生成Delegate
	 */
	public int requireDelegate(TemplateModel model, List<DynamicDelegate> childDelegates, int delegateIndex) {
		// By default no delegate is added and the incoming index is returned unchanged, so the
		// caller's next free delegate type stays where it was.
		return delegateIndex;
	}

	/**
	 * 加载下一页数据
	 */
	public abstract void loadMore();

	protected void showErrorToastIfEmpty(final String errorMsg) {
		String errorMsgToUse = errorMsg;
		// A null or empty message falls back to the generic system error string, so this helper
		// shows a toast even when the server gives no text.
		if (TextUtils.isEmpty(errorMsgToUse)) {
			errorMsgToUse = mContext.getString(R.string.intl_common_system_error);
		}
		showToast(errorMsgToUse);
	}

	protected void showToast(final String toastMsg) {
		// Null or empty text shows nothing, which the fallback above never passes in.
		if (!TextUtils.isEmpty(toastMsg)) {
			SimpleToast.makeToast(mContext, 0, toastMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
