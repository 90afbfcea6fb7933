/*
 * Runs one sticker lookup and hands the outcome to a callback. With no query it loads trending
 * results, first from a disk cache and otherwise by RPC. A successful RPC answer is stored in the
 * cache and its group ID in preferences for the next request. With a query it runs a search RPC
 * instead. Server items become display items scaled to a target width, a result event is logged,
 * and the callback receives the items, hot words, a more-available flag and a business error code;
 * nothing at all happens unless RPC is enabled in the config and the RPC service was found.
 */
package com.alipay.android.phone.emotionsearch.util;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.emotionsearch.model.EmotionConfig;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;
import com.alipay.mobilefun.rpc.FunnyImageRpc;
import com.alipay.mobilefun.rpc.pb.FunnyImageSearchReq;
import com.alipay.mobilefun.rpc.pb.FunnyImageSearchResp;
import com.alipay.mobilefun.rpc.pb.FunnyImageTrendingReq;
import com.alipay.mobilefun.rpc.pb.FunnyImageTrendingResp;
import com.alipay.mobilefun.rpc.pb.SearchResultImageItem;

import java.util.ArrayList;
import java.util.List;

public final class EmotionSearchTask implements Runnable {

	/**
	 * Looked up once per task in the constructor; when the lookup gives null, run does nothing.
	 */
	private RpcService rpcService;
	
	private int targetWidth;
	private String query;
	private String isvId;
	private EmotionConfig config;
	private List<EmotionItem> results;
	/**
	 * Stays true unless the RPC fails with one of three specific error codes.
	 */
	private boolean hasMore = true;
	/**
	 * Set by the caller before run; when null, results are still fetched and logged but not
	 * delivered.
	 */
	public SearchCallback callback;
	private List<HotWordItem> hotWords;
	private boolean fromUserInput = false;
	
	public EmotionSearchTask(String query, String isvId, EmotionConfig config, int targetWidth, boolean fromUserInput) {
		super();
		this.query = query;
		this.isvId = isvId;
		this.config = config;
		this.targetWidth = targetWidth;
		this.fromUserInput = fromUserInput;
		this.results = new ArrayList<EmotionItem>();
		this.hotWords = new ArrayList<HotWordItem>();
		// The field is always null at this point, so every task performs the service lookup.
		if (rpcService == null) {
			rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		}
	}
	
	/** The trending answer that run() keeps in the disk cache, or null when none is kept or valid. */
	private static String readTrendingCache() {
		DiskCacheService cacheService = (DiskCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName());
		if (cacheService == null) {
			return null;
		}
		cacheService.open();
		byte[] data = cacheService.get("emotion_search_group", "emotion_search");
		cacheService.close();
		return data == null ? null : new String(data);
	}

	/**
	 * A missing entry and a parse failure both end in null, which makes run request fresh trending
	 * data by RPC.
	 */
	private static FunnyImageTrendingResp loadTrendingCache() {
		FunnyImageTrendingResp trendResp = null;
		String resp = readTrendingCache();
		try {
			trendResp = JSON.parseObject(resp, FunnyImageTrendingResp.class);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("EmotionSearch", e);
		}
		return trendResp;
	}
	
	/**
	 * Items larger than 102400 bytes with a blank thumbnail URL are dropped, and an item that
	 * throws during conversion is logged and skipped, so the list can be shorter than the input.
	 * The type is "search" whenever the task has a query, else "trending".
	 */
	private List<EmotionItem> toItems(List<SearchResultImageItem> results) {
		List<EmotionItem> items = new ArrayList<EmotionItem>();
		for (int i = 0; i < results.size(); i++) {
			try {
				//Trending
				String type = "trending";
				if (this.query != null) {
					//Input related
					type = "search";
				}
				SearchResultImageItem item = results.get(i);
				boolean isGif = item.isAnimated == 1;
				if (item.fsize > 102400 && StringUtils.isBlank(item.thumbUrl)) {
					continue;
				}
				EmotionItem newItem = new EmotionItem();
				newItem.fileSize = item.fsize;
				newItem.type = type;
				newItem.query = this.query;
				newItem.url = item.url;

				//Scale the image by its aspect ratio
				int scWidth = this.targetWidth;
				// Example: target 300, item width 200 and height 100 give 300 / 200 * 100 - 2 =
				// 148.
				int scHeight = (int) (scWidth * 1.0 / item.width * item.height) - 2;
				newItem.displayWidth = scWidth;
				newItem.displayHeight = scHeight;
				newItem.animated = isGif;
				newItem.sourceName = item.sourceName;
				newItem.sourceLogo = item.sourceLogo;
				newItem.activeSchema = item.activeSchema;
				newItem.md5 = item.md5;
				newItem.isvId = item.isvId;
				newItem.hitTag = item.hitTag;

				newItem.thumbUrl = item.thumbUrl;
				items.add(newItem);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("emotionSearch", e.getLocalizedMessage());
			}
		}
		return items;
	}
	
	/**
	 * Default cache lifetime, used when the config service is missing, has no value or holds a
	 * non-number.
	 */
	public static int cacheIntervalSeconds = 60;
	/**
	 * A configured value of zero or less turns off trending caching in run.
	 */
	private static int getCacheInterval() {		
		int trendsCacheInterval = cacheIntervalSeconds;
		ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		
		if(configService == null){
			return trendsCacheInterval;
		}
		
		String trendsCacheIntervalStr  = configService.getConfig("trends_cache_interval");
		if(trendsCacheIntervalStr != null && !StringUtils.isBlank(trendsCacheIntervalStr)) {
			try{
			    trendsCacheInterval = Integer.valueOf(trendsCacheIntervalStr);		    
			}catch(NumberFormatException e) {
				LoggerFactory.getTraceLogger().error("EmotionSearch", "trendsCacheIntervalStr format exception",e);
			}
		}	
		return trendsCacheInterval;
	}
	
	/**
	 * Preferences key under which run stores the group ID of the last accepted trending answer.
	 * The next trending request reads it back, or 0 when none is stored, and sends it.
	 */
	public static String lastGroupIdKey = "LAST_TRENDING_GROUP_ID_KEY";

	@Override
	public final void run() {
		if (config.enableRpc == 1 && rpcService != null) {
			
			long startTime = System.currentTimeMillis();
			int bizError = 0;
			
			try {
				//Trending related
				FunnyImageRpc proxy = rpcService.getRpcProxy(FunnyImageRpc.class);
				FunnyImageTrendingResp trendResp = null;
				FunnyImageSearchResp searchResp = null;
				if (query == null) {
					//Load from cache
					trendResp = EmotionSearchTask.loadTrendingCache();
					if (trendResp == null) {
						FunnyImageTrendingReq req = new FunnyImageTrendingReq();
						req.pageSize = 20;
						//get last cached group id
						int lastGroupId = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getInt(lastGroupIdKey, 0);
						LoggerFactory.getTraceLogger().info("EmotionSearch", "trending req,lastGroupId=" + lastGroupId);
						req.lastGroupId = lastGroupId;
						trendResp = proxy.imageTrending(req);
						// Only status "100", the one the code accepts, is cached and advances the
						// saved group ID; other statuses reach the error branch below.
						if (StringUtils.equals(trendResp.resultStatus, "100") && trendResp != null) {
							// A failure while caching is caught here, so the answer is still used
							// and its group ID still stored.
							try{
								//save trends cache
								int trendsCacheInterval = EmotionSearchTask.getCacheInterval();
								if(trendsCacheInterval > 0){
									String resp =  JSON.toJSONString(trendResp);
									DiskCacheService cacheService = (DiskCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName());
									if(cacheService != null) {
										cacheService.open();
										// The entry is stored with the current time and the
										// configured lifetime.
										cacheService.put("emotion_search", "emotion_search_group", "emotion_search", resp.getBytes(), System.currentTimeMillis(), trendsCacheInterval, "text/json");
										cacheService.close();
									}
								}
							} catch (Exception e) {
								LoggerFactory.getTraceLogger().error("EmotionSearch", e.getLocalizedMessage());
							}
							CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putInt(lastGroupIdKey, trendResp.groupId);
						}
					} else {
						LoggerFactory.getTraceLogger().info("EmotionSearch", "trending resp load from cache");
					}
					// A cached answer passes the same status check as a fresh one. A rejected
					// status is parsed as the error code, and a non-numeric status throws into the
					// generic catch, leaving the error code at 0.
					if (StringUtils.equals(trendResp.resultStatus, "100")) {
						this.results.addAll(toItems(trendResp.resultArray));
						this.hotWords.addAll(trendResp.hotWords);
					} else {
						LoggerFactory.getTraceLogger().error("EmotionSearch", "Server error: " + trendResp.resultStatus);
						bizError = Integer.parseInt(trendResp.resultStatus);
					}
				}//Search related
				else {
					FunnyImageSearchReq req = new FunnyImageSearchReq();
					req.query = this.query;
					req.isvId = this.isvId;
					req.pageSize = 20;
					searchResp = proxy.imageSearch(req);
					if (StringUtils.equals("100", searchResp.resultStatus)) {
						this.results.addAll(toItems(searchResp.resultArray));
					} else {
						LoggerFactory.getTraceLogger().error("EmotionSearch", "Server error: " + searchResp.resultStatus);
						bizError = Integer.parseInt(searchResp.resultStatus);
					}
				}
				
				// The event is logged only when no exception occurred; the query is null for
				// trending requests.
				String search = this.query;
				long cost = System.currentTimeMillis() - startTime;
				int itemCount = this.results.size();
				boolean isUserInput = this.fromUserInput;

				//[sticker_search_result]
				Behavor behavor = new Behavor();
				behavor.setUserCaseID("STICKER-20161129-1");
				behavor.setSeedID("sticker_search_result");
				behavor.setParam1(search);
				behavor.setParam2(String.valueOf(bizError));
				behavor.setParam3(String.valueOf(itemCount));
				behavor.addExtParam("cost", String.valueOf(cost));
				behavor.addExtParam("isUserInput", isUserInput ? "1" : "0");
				LoggerFactory.getBehavorLogger().event("SearchSticker", behavor);
				
			} catch (RpcException e) {
				LoggerFactory.getTraceLogger().error("EmotionSearch", "Get Rpc error: " + e.getLocalizedMessage(), e);
				// Only these three codes clear hasMore; any other failure leaves it true, and
				// whatever was gathered, possibly nothing, still reaches the callback.
				if (e.getCode() == 2 || 
						e.getCode() == 16 ||
						e.getCode() == 7) {
					this.hasMore = false;
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("EmotionSearch", e.getLocalizedMessage());
			}
			// Reached on success and after every caught failure alike, so on failure the lists may
			// be empty while the error code is still 0.
			if (this.callback != null) {
				this.callback.onSearchResult(this.query, this.results, this.hotWords, this.hasMore, bizError);
			}
			
		}
	}

	
}
