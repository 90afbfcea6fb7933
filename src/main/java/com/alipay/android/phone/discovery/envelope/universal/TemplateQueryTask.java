/*
 * Background runnable that loadCouponRangeTemplate starts. It calls the fragment's prepareQuery
 * hook and loads the recently used ids into the fragment. It then sends codes, rangeKey and those
 * ids to getTemplateForMarket over RPC, and writes the first returned range template to the secure
 * disk cache under hbTemplateId. Whatever happens, its finally block posts a TemplateResultPoster
 * with the result to the fragment's mainHandler; the result is null if the call failed before
 * returning.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alibaba.fastjson.JSON;
import com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo;
import com.alipay.giftprod.biz.front.models.GiftHbTemplateRequest;
import com.alipay.giftprod.biz.front.models.GiftNewTemplateInfoResult;
import com.alipay.giftprod.biz.front.rpc.GiftCrowdNewTemplateService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;
import com.alipay.mobile.redenvelope.proguard.cache.GuessRangeCacheHelper;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.nio.charset.Charset;
import java.util.List;

public final class TemplateQueryTask implements Runnable {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Holds just the fragment's template id, as built by loadCouponRangeTemplate.
	 */
	final List codes;
	final GuessRangeFragment fragment;
	final String rangeKey;
	/**
	 * Used as the disk-cache key suffix; it is the same id that getDefaultRangeTemplate passes to
	 * GuessRangeCacheHelper.readFromDisk.
	 */
	final String hbTemplateId;
	TemplateQueryTask(GuessRangeFragment fragment, List codes, String rangeKey,
			String hbTemplateId) {
		this.fragment = fragment;
		this.codes = codes;
		this.rangeKey = rangeKey;
		this.hbTemplateId = hbTemplateId;
	}

	@Override
	public final void run() {
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
			this.fragment.prepareQuery();
			GiftNewTemplateInfoResult newHbTemplateInfoResult = null;
			try {
				GiftCrowdNewTemplateService service = AlipayServices
						.getRpcProxy(GiftCrowdNewTemplateService.class);
				GiftHbTemplateRequest param = new GiftHbTemplateRequest();
				param.codes = this.codes;
				param.hbTemplateId = this.rangeKey;
				// Loaded here, before the request, so that the ids sent and the ids later pruned
				// by checkUsedTemplateIds are the same list.
				this.fragment.recentlyUsedIds = this.fragment.readUsedTemplateIds();
				param.recentlyUsedIds = this.fragment.recentlyUsedIds;
				newHbTemplateInfoResult = service.getTemplateForMarket(param);
				// A non-null result is expected to carry a non-null templateInfoList.
				if (newHbTemplateInfoResult != null && newHbTemplateInfoResult.templateInfoList.size() > 0) {
					GiftCrowdNewTemplateViewInfo newTemplateViewInfo = newHbTemplateInfoResult.templateInfoList.get(0);
					String hbTemplateId = this.hbTemplateId;
					// Cache the first range template on disk
					if (!PatchProxy.proxy(new Object[]{newTemplateViewInfo, hbTemplateId}, null, GuessRangeCacheHelper.patchRedirect, true,
							"writeToDisk(com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo,java.lang.String)",
							new Class[]{GiftCrowdNewTemplateViewInfo.class, String.class}, Void.TYPE)
							.isSupported) {
						// Runs GuessRangeCacheHelper's writeToDisk step here unless a patch on
						// that helper handles it. The template is stored as JSON bytes under
						// GuessRangeCacheNew plus hbTemplateId, with the current time and
						// Integer.MAX_VALUE passed to put.
						SecurityDiskCacheService SecurityDiskCacheService = (com.alipay.mobile.framework.service.common.SecurityDiskCacheService) AlipayApplication
								.getInstance().getMicroApplicationContext().findServiceByInterface(
										SecurityDiskCacheService.class.getName());
						String jsonCache = JSON.toJSONString(newTemplateViewInfo);
						SecurityDiskCacheService.open();
						SecurityDiskCacheService.put("GuessRangeCacheHelper", "GuessRangeCacheHelper",
								"GuessRangeCacheNew" + hbTemplateId, jsonCache.getBytes(Charset.defaultCharset()),
								System.currentTimeMillis(), Integer.MAX_VALUE, "text/json");
						LogCatLog.i("GuessRangeCacheHelper", "store GuessRangeCacheNew" + hbTemplateId + " data, to disk");
						SecurityDiskCacheService.close();
					}
				}
			} catch (Exception e) {
				// If the RPC returned before a later step threw, that result is still posted.
				LogCatLog.d(this.fragment.logTag, "backgroundQueryRange");
			} finally {
				// Posting in finally means the main-thread step runs on success and on failure
				// alike.
				this.fragment.mainHandler.post(new TemplateResultPoster(this, newHbTemplateInfoResult));
			}
		}
	}
}
