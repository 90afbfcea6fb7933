/*
 * Bridges a page's share request to the link-card service and answers each request once.
 * requestShareInfo stores the callback and page, sends a query bundle, and schedules a delayed
 * loading task and a timeout. The query reply or the timeout, whichever runs first, sets
 * resultReceived and delivers a card or a none-card result; the other then only hides loading.
 * Query replies that carry any info also go to the page as a share-content event.
 */
package com.alipay.mobile.nebulabiz.shareutils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.CardShareInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.provider.H5CardShareProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.Link2CardService;

public class WalletCardShareProvider implements H5CardShareProvider {
	private CardShareCallBack callback;
	private H5Page page;

	private Link2CardService cardService;
	/**
	 * Shared by the query reply, the timeout and the loading task, and reset by each
	 * requestShareInfo, so a request gets at most one onCardResult or onNoneCardResult.
	 */
	private boolean resultReceived = false;

	/**
	 * Incremented on every request, so a timeout posted for an earlier request does nothing.
	 */
	private int requestSeq = 0;

	/**
	 * Shows loading only if no result has arrived when it runs, so a fast reply never shows it.
	 */
	private Runnable loadingRunnable = new Runnable() {
		@Override
		public void run() {
			if (!resultReceived) {
				if (callback != null) {
					callback.showLoading();
				}
			}
		}
	};

	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (callback != null) {
				callback.hideLoading();
			}
			if (!resultReceived) {
				resultReceived = true;
				if (callback != null) {
					callback.onNoneCardResult();
				}
			}
		}
	};

	private Link2CardService.Link2CardQueryCallBack queryCallback = new Link2CardService.Link2CardQueryCallBack() {
		@Override
		public void onQueryLinkResult(Link2CardInfo info) {
			if (callback != null) {
				callback.hideLoading();
			}
			// hideLoading runs before this guard, so a reply that arrives after the timeout still
			// clears loading but delivers no second result.
			if (resultReceived) {
				return;
			}
			resultReceived = true;

			// A card needs hasData plus at least one non-empty title, image or desc; e.g. hasData
			// true with all three empty falls to the else branch, sends content
			// from=rpc^rpctime=N^empty=1 and reports no card.
			if (info != null && info.hasData && (!TextUtils.isEmpty(info.title) || !TextUtils.isEmpty(info.image)
					|| !TextUtils.isEmpty(info.desc))) {
				H5Log.d("WalletCardShareProvider", "hasdata = " + info.hasData + " || desc = " + info.desc
						+ " || title =  " + info.title + " || image =  " + info.image);
				if (callback != null) {
					CardShareInfo cardInfo = new CardShareInfo();
					cardInfo.title = info.title;
					cardInfo.icon = info.image;
					cardInfo.link = info.link;
					cardInfo.desc = info.desc;
					cardInfo.scheme = info.scheme;
					callback.onCardResult(cardInfo);
				}
				if (page != null) {
					JSONObject json = new JSONObject();
					json.put("url", info.link);
					json.put("content", "from=rpc^rpctime=" + info.queryCostTimes);
					page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, json);
				}
			} else {
				if (info != null) {
					// hasData false is tagged from=js; null info sends no page event, only the
					// none-card result.
					if (!info.hasData) {
						if (page != null) {
							JSONObject json = new JSONObject();
							json.put("url", info.link);
							json.put("content", "from=js^rpctime=" + info.queryCostTimes);
							page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, json);
						}
					} else {
						if (page != null) {
							JSONObject json = new JSONObject();
							json.put("url", info.link);
							json.put("content", "from=rpc^rpctime=" + info.queryCostTimes + "^empty=1");
							page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, json);
						}
					}

					H5Log.d("WalletCardShareProvider", "hasdata = " + info.hasData + " #*# desc = " + info.desc
							+ " #*# title =  " + info.title + " #*# image =  " + info.image);
				} else {
					H5Log.d("WalletCardShareProvider", "hasdata = false");
				}
				if (callback != null) {
					callback.onNoneCardResult();
				}
			}
		}
	};


	/**
	 * The service is looked up lazily and cached; a null lookup is not cached, so the next call
	 * retries it.
	 */
	private Link2CardService getCardService() {
		if (cardService == null) {
			cardService = (Link2CardService) H5Utils.findServiceByInterface(Link2CardService.class.getName());
		}
		return cardService;
	}
	
	/**
	 * Pending tasks and a late reply still run after this, but with callback and page null they
	 * only change resultReceived.
	 */
	@Override
	public void release() {
		callback = null;
		page = null;
	}

	@Override
	public void requestShareInfo(String link, CardShareCallBack callback, H5Page h5Page, JSONObject jsonObj) {
		this.callback = callback;
		this.page = h5Page;
		// Without the service nothing is sent and no timer is set, so the callback never hears
		// back.
		if (getCardService() != null) {
			resultReceived = false;
			Bundle bundle = new Bundle();
			bundle.putString("queryLink", link);
			bundle.putString("linkSource", "linkFromH5");
			bundle.putString("queryType", "2");
			// Page-supplied fields travel as a serialized Link2CardInfo; a missing key leaves its
			// field null.
			if (jsonObj != null && !jsonObj.isEmpty()) {
				String title = jsonObj.getString("title");
				String desc = jsonObj.getString("desc");
				String imgUrl = jsonObj.getString("imgUrl");
				Link2CardInfo info = new Link2CardInfo();
				info.title = title;
				info.desc = desc;
				info.image = imgUrl;
				bundle.putSerializable("nativeCardInfo", info);
			}

			getCardService().queryLinkInfo(bundle, queryCallback);
			H5Utils.runOnMain(loadingRunnable, 500);
			// The timer is wrapped so only the newest request reaches timeoutRunnable; an earlier
			// timer sees a larger requestSeq and does nothing.
			final int seq = ++requestSeq;
			H5Utils.runOnMain(new Runnable() {
				@Override
				public void run() {
					if (seq == requestSeq) {
						timeoutRunnable.run();
					}
				}
			}, 6000);
		}
	}

	/**
	 * Sends page content with a null callback, so no result, loading or timeout follows and
	 * resultReceived is untouched; jsonObj must be non-null, as it is read without a check.
	 */
	@Override
	public void syncAutoJsContent(String link, JSONObject jsonObj) {
		if (getCardService() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("queryLink", link);
			bundle.putString("linkSource", "linkFromH5");
			bundle.putString("queryType", "2");
			
			String title = jsonObj.getString("title");
			String desc = jsonObj.getString("desc");
			String imgUrl = jsonObj.getString("imgUrl");

			Link2CardInfo info = new Link2CardInfo();
			info.title = title;
			info.desc = desc;
			info.image = imgUrl;
			bundle.putSerializable("nativeCardInfo", info);

			getCardService().queryLinkInfo(bundle, null);
		}
	}

}
