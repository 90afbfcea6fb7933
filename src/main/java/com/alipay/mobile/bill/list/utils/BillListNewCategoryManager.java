/*
 * Manages bill categories for one user. It keeps a per-user cache of the category list and a
 * per-user grey flag read from CacheSet, and it runs two RPCs, one for the grey status and one for
 * the category list. Each RPC gets a fresh RpcRunner whose callback holds this manager and the
 * caller's completion.
 */
package com.alipay.mobile.bill.list.utils;

import android.content.Context;

import com.alipay.bill.rpc.beehive.CategoryGreyProcesser;
import com.alipay.bill.rpc.beehive.CategoryListResProcesser;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.ui.rpc.GetCategoryGreyRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetNewCategoryRunnable;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/**
 * 分类管理类：
 */
public class BillListNewCategoryManager {
	Context context;
	String greyFlagKey;//是否分类命中灰度：开关
	BillCacheManager cacheManager;//分类缓存

	private String userId;

	public interface CompletionListener<T> {
		void onCompleted(T result);
	}

	public final CategoryListRes loadCachedCategories() {
		return this.cacheManager.getCache(new CachedCategoryTypeRef(this));
	}

	public final boolean isCategoryInGrey() {
		// Defaults to false when the flag was never stored.
		return CacheSet.getInstance(this.context).getBoolean(this.greyFlagKey, false);
	}

	public final void loadCategoryGrey(final CompletionListener completion) {
		GetCategoryGreyRunnable greyRunnable = new GetCategoryGreyRunnable();
		GreyCategoryCallback greyCategoryCallback = new GreyCategoryCallback(this, completion);
		RpcRunConfig config = new RpcRunConfig();
		config.showFlowTipOnEmpty = false;
		config.loadingMode = LoadingMode.UNAWARE;
		// The call returns at once, and GreyCategoryCallback handles the result with completion.
		new RpcRunner(config, greyRunnable, greyCategoryCallback, new CategoryGreyProcesser()).start();
	}

	public final void loadCategories(final CompletionListener completion) {
		GetNewCategoryRunnable runnable = new GetNewCategoryRunnable();
		NewCategoryCallback newCategoryCallback = new NewCategoryCallback(this, completion);
		RpcRunConfig config = new RpcRunConfig();
		config.showFlowTipOnEmpty = false;
		// Cache mode is NONE for the list request only, unlike the grey request.
		config.cacheMode = CacheMode.NONE;
		config.loadingMode = LoadingMode.UNAWARE;
		new RpcRunner(config, runnable, newCategoryCallback, new CategoryListResProcesser()).start();
	}

	public BillListNewCategoryManager(Context context, String userId) {
		this.context = context;
		this.userId = userId;

		// A null userId becomes an empty string, so both keys are the bare prefix without a "null"
		// suffix.
		String tempUserId = this.userId == null ? "" : this.userId;

		this.cacheManager = new BillCacheManager("BILL_NEW_CATEGORY_CACHE_10.1.10_" + tempUserId);
		this.greyFlagKey = "NEW_CATEGORY_IN_GREY" + tempUserId;
	}
}
