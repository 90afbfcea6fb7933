/*
 * Fetches a share card for a page link from the Link2CardService and hands the result to the
 * caller's CardShareCallBack, falling back to a plain link share when no card arrives.
 * requestShareInfo stores the callback and page in fields, starts an asynchronous query, and
 * schedules two main-thread tasks: a loading indicator after 500 ms and a timeout after 6000 ms.
 * The query result and the timeout race for the shared finished flag, and the first one to run
 * delivers either onCardResult or onNoneCardResult. Each request gets an id from requestCount, so
 * results and timeouts from older requests are dropped. For a finished query, the page also
 * receives an H5_AL_GETSHARECONTENT_RESULT event with the link and query time for logging.
 */
package com.alipay.mobile.nebulabiz.provider;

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

/**
 * @ClassName: WalletCardShareProvider
 * @Description: 卡片分享实现类
 */

public class WalletCardShareProvider implements H5CardShareProvider {

    private static final String TAG = "WalletCardShareProvider";
    /**
     * 链接来源
     */
    private static final String SOURCE_H5 = "linkFromH5";

    /**
     * 查询类型2
     */
    private static final String QUERY_TYPE = "2";


    /**
     * 最大查询时间
     */
    private static final long TIME_OUT = 6000;

    /**
     * Delay before the loading indicator appears, so a query answered within 500 ms never shows
     * loading.
     */
    private static final long LOADING_DELAY = 500;

    private H5CardShareProvider.CardShareCallBack cardShareCallBack;
    private H5Page h5Page;
    /**
     * Reset to false by each request and set to true by whichever of the query result or the
     * timeout runs first, so only one of them reaches the callback.
     */
    private boolean finished = false;
    /**
     * Incremented per request; each request's callbacks compare their captured id against it, so
     * only the newest request's result or timeout is acted on.
     */
    private int requestCount = 0;
    private Link2CardService cardService;

    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            //如果未返回就开始loading
            if (!finished) {
                showLoading();
            }
        }
    };

    /**
     * Timeout path: hides loading and, if no result came first, reports no card so the default
     * link share is used.
     */
    private Runnable shareLocalRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            if (!finished) {
                finished = true;
                if (cardShareCallBack != null) {
                    cardShareCallBack.onNoneCardResult();
                }
            }
        }
    };

    /**
     * Shared handling of a query result, reached only through the id-checked wrapper in
     * requestShareInfo.
     */
    private Link2CardService.Link2CardQueryCallBack link2CardQueryCallBack = new Link2CardService.Link2CardQueryCallBack() {

        @Override
        public void onQueryLinkResult(Link2CardInfo result) {
            hideLoading();
            if (!finished) {
                finished = true;
                if (result != null && result.hasData) {
                    // With hasData set, the result counts as a card only if at least one of title,
                    // image or desc is non-empty.
                    if (!TextUtils.isEmpty(result.title) || !TextUtils.isEmpty(result.image) || !TextUtils.isEmpty(result.desc)) {
                        H5Log.d(TAG, "hasdata = " + result.hasData + " || desc = " + result.desc + " || title =  " + result.title + " || image =  " + result.image);
                        if (cardShareCallBack != null) {
                            CardShareInfo shareInfo = new CardShareInfo();
                            shareInfo.title = result.title;
                            shareInfo.icon = result.image;
                            shareInfo.link = result.link;
                            shareInfo.desc = result.desc;
                            shareInfo.scheme = result.scheme;
                            //将卡片信息回调给h5，绘制出卡片信息
                            cardShareCallBack.onCardResult(shareInfo);
                        }
                        //当卡片不为空时，将返回的链接和查询时间传给h5做日志统计
                        if (h5Page != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", result.link);
                            // The event content uses ^-separated key=value pairs; for example, a
                            // queryCostTimes of 120 gives "from=rpc^rpctime=120".
                            jsonObject.put("content", "from=rpc^rpctime=" + result.queryCostTimes);
                            h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, jsonObject);
                        }
                    } else {
                        //当卡片为空时，将返回的链接和查询时间传给h5做日志统计
                        if (h5Page != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", result.link);
                            // The same format plus empty=1 marks a result that had hasData set
                            // while title, image and desc were all empty.
                            jsonObject.put("content", "from=rpc^rpctime=" + result.queryCostTimes + "^empty=1");
                            h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, jsonObject);
                        }
                        H5Log.d(TAG, "hasdata = " + result.hasData + " #*# desc = " + result.desc + " #*# title =  " + result.title + " #*# image =  " + result.image);
                        if (cardShareCallBack != null) {
                            cardShareCallBack.onNoneCardResult();
                        }
                    }
                } else {
                    //没有结果或者没有返回卡片时，将链接和查询时间传给h5做日志统计
                    if (result != null) {
                        // A null result sends no page event and only logs hasdata = false below,
                        // while a result without hasData is reported with from=js.
                        if (!result.hasData) {
                            if (h5Page != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("url", result.link);
                                jsonObject.put("content", "from=js^rpctime=" + result.queryCostTimes);
                                h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_GETSHARECONTENT_RESULT, jsonObject);
                            }
                        }
                    }
                    if (result != null) {
                        H5Log.d(TAG, "hasdata = " + result.hasData + " #*# desc = " + result.desc + " #*# title =  " + result.title + " #*# image =  " + result.image);
                    } else {
                        H5Log.d(TAG, "hasdata = false");
                    }
                    if (cardShareCallBack != null) {
                        cardShareCallBack.onNoneCardResult();
                    }
                }

            }
        }
    };

    /**
     * Looks up the service once and caches it; while the lookup returns null, requestShareInfo
     * returns without ever calling the callback.
     */
    private Link2CardService getCardService() {
        if (cardService == null) {
            cardService = (Link2CardService) H5Utils.findServiceByInterface(Link2CardService.class.getName());
        }
        return cardService;
    }

    @Override
    public void release() {
        // After this, pending result, timeout and loading tasks still run but reach neither the
        // callback nor the page, because every use of these fields is null-checked.
        cardShareCallBack = null;
        h5Page = null;
    }

    @Override
    public void requestShareInfo(String url, H5CardShareProvider.CardShareCallBack callBack, H5Page page, JSONObject nativeServerParams) {
        // Stored before the service check, so even when no query is made the newest callback and
        // page replace the previous ones.
        cardShareCallBack = callBack;
        h5Page = page;
        if (null != getCardService()) {
            finished = false;
            // Pre-increment makes the first id 1; a second call before the first finishes raises
            // requestCount to 2, so request 1's result and timeout fail their checks.
            final int requestId = ++requestCount;
            Bundle bundle = new Bundle();

            //要查询卡片的链接
            bundle.putString("queryLink", url);
            bundle.putString("linkSource", SOURCE_H5);
            bundle.putString("queryType", QUERY_TYPE);

            // Content set by the page's JavaScript is sent along only when present, letting the
            // service use it as native card info.
            if (null != nativeServerParams && !nativeServerParams.isEmpty()) {
                //js设置的分享内容
                String title = nativeServerParams.getString("title");
                String desc = nativeServerParams.getString("desc");
                String img = nativeServerParams.getString("imgUrl");
                Link2CardInfo nativeInfo = new Link2CardInfo();
                nativeInfo.title = title;
                nativeInfo.desc = desc;
                nativeInfo.image = img;
                bundle.putSerializable("nativeCardInfo", nativeInfo);
            }
            //通过卡片服务查询url对应的卡片
            getCardService().queryLinkInfo(bundle, new Link2CardService.Link2CardQueryCallBack() {
                @Override
                public void onQueryLinkResult(Link2CardInfo result) {
                    if (requestId == requestCount) {
                        link2CardQueryCallBack.onQueryLinkResult(result);
                    }
                }
            });

            // The loading task has no id check, but it does nothing once finished is true, so a
            // finished request never shows loading.
            H5Utils.runOnMain(loadingRunnable, LOADING_DELAY);
            //以防查询卡片的服务端接口没有响应，规定一定的时间后，停止loading，并且显示url的默认分享
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The finished flag alone cannot stop a superseded timeout, because a newer
                    // request resets it to false; this id check is what blocks it.
                    if (requestId == requestCount) {
                        shareLocalRunnable.run();
                    }
                }
            }, TIME_OUT);
        }
    }

    /**
     * Sends page-set share content to the card service with a null callback; it leaves finished,
     * requestCount and the stored callback untouched, and shareContent must be non-null or
     * getString throws NullPointerException.
     */
    @Override
    public void syncAutoJsContent(String url, JSONObject shareContent) {
        if (null != getCardService()) {
            Bundle bundle = new Bundle();

            //要查询卡片的链接
            bundle.putString("queryLink", url);
            bundle.putString("linkSource", SOURCE_H5);
            bundle.putString("queryType", QUERY_TYPE);

            //js设置的分享内容
            String title = shareContent.getString("title");
            String desc = shareContent.getString("desc");
            String img = shareContent.getString("imgUrl");
            Link2CardInfo nativeInfo = new Link2CardInfo();
            nativeInfo.title = title;
            nativeInfo.desc = desc;
            nativeInfo.image = img;
            bundle.putSerializable("nativeCardInfo", nativeInfo);
            //通过卡片服务查询url对应的卡片
            getCardService().queryLinkInfo(bundle, null);
        }
    }

    /**
     * Null-checked because this may run after release has cleared the callback.
     */
    private void showLoading() {
        if (cardShareCallBack != null) {
            cardShareCallBack.showLoading();
        }
    }

    private void hideLoading() {
        if (cardShareCallBack != null) {
            cardShareCallBack.hideLoading();
        }
    }
}
