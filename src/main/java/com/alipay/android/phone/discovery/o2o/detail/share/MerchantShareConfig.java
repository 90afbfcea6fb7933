/*
 * Builds the share content for a merchant detail page, one entry per share channel. The
 * constructor collects shop fields into placeholder values and parses a default template from
 * configuration. buildTplList loads the cover image, compresses it to JPEG bytes and queries a
 * short link over RPC on a background executor. It then calls parseTemplateListInWork, which loads
 * one template per channel id, fills gaps from the default, replaces #key# placeholders and stores
 * the results in shareTemplates; the callback is posted to the main thread when done. The
 * templates map, short link and image bytes persist between calls, so a later call can reuse them.
 */
package com.alipay.android.phone.discovery.o2o.detail.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2o.detail.config.MerchantConfig;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.share.model.ShareConfigModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.alipay.mobilecsa.common.service.rpc.request.ShareInfoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShareInfoQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShareService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description 异步执行分享信息的解析
 */
public class MerchantShareConfig extends MerchantConfig {
    /**
     * Starts empty. While it is empty, buildTplList rebuilds, and the channel loop gives channels
     * 4 and 2 special entries.
     */
    String                              shortLink        = "";
    /**
     * Values for the template placeholders: each entry with key K replaces the text #K# in titles,
     * descriptions, URLs and extra content.
     */
    HashMap<String, String>             shareParams      = new HashMap<>();
    /**
     * Built content per channel id. Channel 4 may map to null, which containsKey does not treat as
     * a missing key.
     */
    private HashMap<Integer, com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig> shareTemplates   = new HashMap<>();
    /**
     * Order in which channels are built. Each id also forms the configuration key
     * o2o_detail_share_ followed by the id.
     */
    private Integer[]                   channelIds       = new Integer[] {
            2, 4, 8, 16, 512, 256, 4096, 1024, 2048, 8192, 32 };

    /**
     * 默认配置
     */
    private com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig   defaultShareContent;
    /**
     * Used as the cover image path when the shop has no cover URL of its own.
     */
    public static final String DEFAULT_LOGO             = "Bgw51_MgSkChVNsgu743yQAAACMAAQED";
    private String             coverUrl                 = "";
    /**
     * JPEG bytes of the cover image. Null until a load delivers a drawable, and null again after
     * destroy.
     */
    private byte[]             imageData                = null;
    String                     shopId;
    String                     itemId;
    private String             schemaUrl, encodedSchemaUrl;
    private ShareConfigModel   defaultModel;

    /**
     * 构造，解析shareParams
     * 
     * @param model merchant data
     */
    public MerchantShareConfig(MerchantMainResponse model) {
        // model and its merchantShopInfo must be non-null, or this line throws; BaseShareService
        // builds this object only when both are present.
        shopId = model.merchantShopInfo.shopId;
        itemId = model.payInfoModel == null ? "" : model.payInfoModel.itemId;

        // Empty ids become empty query values; e.g. shopId "123" with no pay info gives a scheme
        // ending in shopId=123&itemId=.
        schemaUrl = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&itemId=%s",
                TextUtils.isEmpty(shopId) ? "" : shopId, TextUtils.isEmpty(itemId) ? "" : itemId);
        // The encoded form fills the _URLEncodeScheme placeholder, for use inside another URL's
        // query.
        encodedSchemaUrl = URLEncoder.encode(schemaUrl);

        MerchantShopInfo shopInfo = model.merchantShopInfo;
        if (shopInfo != null) {
            //封面图
            if (!StringUtils.isEmpty(shopInfo.coverUrl)){
                coverUrl = shopInfo.coverUrl ;
            }else {
                coverUrl = DEFAULT_LOGO ;
            }

            // The score is turned to text; below, a zero score such as "0.0" or "0" becomes an
            // empty value, which removes its placeholder.
            String rank = String.valueOf(shopInfo.score);

            //模版参数数据
            shareParams.put("_URLEncodeScheme", encodedSchemaUrl);
            shareParams.put("_address", TextUtils.isEmpty(shopInfo.address) ? "" : shopInfo.address);
            shareParams.put("_priceAverage", TextUtils.isEmpty(shopInfo.averagePrice) ? "" : shopInfo.averagePrice);
            shareParams.put("_rank", !TextUtils.isEmpty(rank) && !"0.0".equals(rank) && !"0".equals(rank) ? rank : "");
            shareParams.put("_scheme", schemaUrl);
            shareParams.put("_shopName", TextUtils.isEmpty(shopInfo.shopName) ? "" : shopInfo.shopName);
            // A missing or empty phone list gives an empty value; otherwise the value is the
            // list's toString text.
            shareParams.put("_tel", shopInfo.telNos == null || shopInfo.telNos.isEmpty() ? "" : shopInfo.telNos.toString());
            shareParams.put("_shopId", shopInfo.shopId);
            // The placeholder exists but stays empty until buildTplList stores the RPC result.
            shareParams.put("_shortLink", "");

        }

        //解析默认模版
        defaultModel = loadShareModel("o2o_detail_share_default");
    }

    /**
     * Any exception from reading or parsing the configuration is logged and yields null. A null
     * default template makes initSuccess false.
     */
    private ShareConfigModel loadShareModel(String key) {
        ShareConfigModel tempModel = null;
        try {
            tempModel = JSON.parseObject(getConfigByKey(key), ShareConfigModel.class);
        } catch (Exception e) {
            O2OLog.getInstance().debug(TAG, "parse config error:" + key+ " : " + e.getMessage());
        }
        return tempModel;
    }

    /**
     * 填充模版变量
     */
    private void replacePlaceholders(ShareConfigModel model) {
        //遍历参数，替换模板中的 #key# 占位符
        Iterator<Map.Entry<String, String>> iterator = shareParams.entrySet().iterator();
        // A template without prefix or suffix maps gets empty ones, so values are inserted bare.
        Map<String, String> allPrefix = model.prefix == null ? new HashMap<String, String>() : model.prefix;
        Map<String, String> allSuffix = model.suffix == null ? new HashMap<String, String>() : model.suffix;
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            String key = item.getKey();
            String replaceValue = "";
            String value = item.getValue();
            // Example: value "Cafe" for _shopName, with prefix "[" and suffix "]", turns the title
            // "Visit #_shopName#" into "Visit [Cafe]". An empty value removes the placeholder
            // without adding a prefix or suffix.
            if(!TextUtils.isEmpty(value)){
                replaceValue = String.format("%s%s%s", allPrefix.containsKey(key) ? allPrefix.get(key) : "", value,
                        allSuffix.containsKey(key) ? allSuffix.get(key) : "");
            }
            String key2 = String.format("#%s#", key);
            // Each pass also turns a null or empty desc, title or targetUrl into "", so after the
            // loop they are never null as long as shareParams has entries.
            model.desc = TextUtils.isEmpty(model.desc) ? "" : model.desc.replace(key2, replaceValue);
            model.title = TextUtils.isEmpty(model.title) ? "" : model.title.replace(key2, replaceValue);
            model.targetUrl = TextUtils.isEmpty(model.targetUrl) ? "" : model.targetUrl.replace(key2, replaceValue);

            // preContent and endContent are left as they are when empty, so null stays null.
            if (!TextUtils.isEmpty(model.preContent)){
                model.preContent = model.preContent.replace(key2, replaceValue);
            }
            if (!TextUtils.isEmpty(model.endContent)){
                model.endContent = model.endContent.replace(key2, replaceValue);
            }

        }
    }

    /**
     * 设置预留字段中的业务数据
     */
    private void fillExtraInfo(final com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig shareConfig, final ShareConfigModel model) {
        // Runs only when the template has leading or trailing content. It then sets the cover
        // image URL and passes that content, the business type and the target URL as extra info.
        if (!TextUtils.isEmpty(model.endContent) || !TextUtils.isEmpty(model.preContent)){
            HashMap<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("bizType", "MERCHANT_DETAIL");
            extraInfo.put("preContent", TextUtils.isEmpty(model.preContent) ? "" : model.preContent);
            extraInfo.put("endContent", TextUtils.isEmpty(model.endContent) ? "" : model.endContent);
            extraInfo.put("btn2A", model.targetUrl);
            shareConfig.imgUrl = coverUrl;
            shareConfig.extraInfo = extraInfo;
        }
    }

    /**
     * 判断是否异步执行过程
     */
    public void buildTplList(Context ctx, final com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig shareConfig, final Runnable callback) {
        // Rebuilds when nothing has been built yet or when no short link is known; otherwise the
        // callback runs at once on the calling thread.
        if (shareTemplates.isEmpty() || TextUtils.isEmpty(shortLink)) {
            synchronized (this) {
                // Clearing is required because parseTemplateListInWork builds only into an empty
                // map. It runs under the same lock that method holds.
                shareTemplates.clear();
            }
            // On first use the cover image is loaded, and its display callback performs the
            // short-link query and the template build.
            if (imageData == null) {
                APImageLoadRequest request = new APImageLoadRequest();
                ImageView imageView = new ImageView(ctx);
                request.imageView = imageView;
                request.path = coverUrl;
                // Requests the cover at 210 by 210 pixels; the ImageView exists only to receive
                // the load.
                request.width = 210;
                request.height = 210;
                request.defaultDrawable = null;
                request.displayer = new APDisplayer() {
                    @Override
                    public void display(View view, Drawable drawable, String s) {
                        // A null drawable leaves imageData null, but the short-link query and
                        // build still go ahead. A non-null drawable is cast to BitmapDrawable and
                        // compressed at JPEG quality 80.
                        if (drawable != null) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            imageData = baos.toByteArray();
                        }
                        // The RPC is moved from the display callback onto an urgent background
                        // executor.
                        TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(TaskScheduleService.class.getName());
                        service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                            @Override
                            public void run() {

                                RpcService rpcService = AlipayUtils.findServiceByInterface(RpcService.class);
                                try {
                                    ShareInfoQueryRequest shareinfoRequest = new ShareInfoQueryRequest();
                                    shareinfoRequest.itemId = itemId;
                                    shareinfoRequest.shopId = shopId;
                                    shareinfoRequest.src = "19"; //详情页分享默认都是19
                                    ShareInfoQueryResponse shareInfo = rpcService.getRpcProxy(ShareService.class).queryShareInfo(shareinfoRequest);
                                    // A null response leaves any earlier short link in place.
                                    if (shareInfo != null) {
                                        MerchantShareConfig.this.shortLink = shareInfo.shortUrl;
                                    }
                                } catch (RpcException e) {
                                    O2OLog.getInstance().error("StackTrace",e);
                                }finally {
                                    // The finally block runs whether or not the query throws, so
                                    // the parameter update, template build and callback post
                                    // always happen on this path. shortLink is set first so the
                                    // build sees it.
                                    shareParams
                                    .put("_shortLink",
                                            TextUtils.isEmpty(MerchantShareConfig.this.shortLink) ? ""
                                                    : MerchantShareConfig.this.shortLink);
                                    O2OLog.getInstance().debug(TAG, "shortLink: " + MerchantShareConfig.this.shortLink);
                                    parseTemplateListInWork(shareConfig);
                                    // The callback is posted to the main looper, since this code
                                    // runs on the background executor.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(callback);
                                }
                            }
                        });

                    }
                };
                // A failure to get the image service or to start the load is only logged.
                try {
                    MultimediaImageService imageService = AlipayUtils
                            .getExtServiceByInterface(MultimediaImageService.class);
                    imageService.loadImage(request, "O2O_common");
                } catch (Exception e) {
                    O2OLog.getInstance().error("StackTrace", e);
                }
            } else {
                // Image bytes are already cached, so no new image load or short-link query is
                // made. Templates are built with the current short link, and the callback runs
                // synchronously on the calling thread.
                parseTemplateListInWork(shareConfig);
                callback.run();
            }
        } else {
            callback.run();
        }
    }

    /**
     * Empties templates, parameters and image bytes; shortLink and defaultShareContent keep their
     * values.
     */
    public void destroy() {
        shareTemplates.clear();
        shareParams.clear();
        imageData = null;
    }

    /**
     * 默认分享内容的获取
     */
    public com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig getDefaultShareContent() {
        // Null until parseTemplateListInWork has built it from a non-null default template.
        return defaultShareContent;
    }

    /**
     * @return  scheme
     */
    public String getSchemaUrl() {
        return schemaUrl;
    }


    /**
     * Returns the live map, so later builds and destroy change what callers see.
     */
    public HashMap<Integer, com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig> getShareTemplateList() {
        return shareTemplates;
    }

    /**
     * 是否初始化成功
     */
    public boolean initSuccess(){
        // True only when the default template parsed; BaseShareService.hasShare relies on this.
        return defaultModel != null;
    }

    /**
     *  处理获取的配置内容
     */
    public synchronized void parseTemplateListInWork(com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig shareConfig) {
        //预处理模板
        if (shareTemplates.isEmpty()) {
            // The method is synchronized, so it never overlaps the clear in buildTplList. It
            // builds only into an empty map, so a second call without a clear changes nothing. The
            // shareConfig argument is used only for channel 1024.
            for (int i = 0, l = channelIds.length; i < l; i++) {
                //shortLink 为空时，渠道 4 不设置分享内容，渠道 2 设置空内容
                if (TextUtils.isEmpty(shortLink)) {
                    // With no short link, channel 4 gets a null entry and channel 2 an empty
                    // url-type entry; both skip their configuration.
                    if (channelIds[i] == 4) {
                        shareTemplates.put(4, null);
                        O2OLog.getInstance().debug(
                                TAG,
                                String.format("channelId: %d, shortLink is null, set shareContent is null",
                                        4));
                        continue;
                    }else if (channelIds[i] == 2) {
                        com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig shareContent = new com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig();
                        shareContent.content = "";
                        shareContent.url = "";
                        shareContent.contentType = "url";
                        shareTemplates.put(2, shareContent);
                        O2OLog.getInstance().debug(
                                TAG,
                                String.format("channelId: %d, shortLink is null, set shareContent is null",
                                        2));
                        continue;
                    }

                }
                com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig shareContent = null;
                int channelId = channelIds[i];
                // E.g. channel 512 reads the configuration key o2o_detail_share_512; a missing or
                // unparsable template leaves shareContent null.
                String key = String.format("o2o_detail_share_%d", channelId);
                ShareConfigModel model = loadShareModel(key);

                if (model != null) {
                    model.channel = channelId;
                    //当前配置没有设置的值时使用默认配置
                    if (defaultModel != null) {
                        // Only null fields fall back to the default template; an empty string in
                        // the channel's own template is kept.
                        if (model.desc == null) {
                            model.desc = defaultModel.desc;
                        }
                        if (model.targetUrl == null) {
                            model.targetUrl = defaultModel.targetUrl;
                        }
                        if (model.title == null) {
                            model.title = defaultModel.title;
                        }

                        if (model.prefix == null) {
                            model.prefix = defaultModel.prefix;
                        }
                        if (model.suffix == null) {
                            model.suffix = defaultModel.suffix;
                        }

                        if (model.preContent == null){
                            model.preContent = defaultModel.preContent;
                        }

                        if (model.endContent == null){
                            model.endContent = defaultModel.endContent;
                        }
                    }
                    //数据填充
                    replacePlaceholders(model);

                    //只设置非空的 title、desc 和 targetUrl
                    shareContent = new com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig();
                    // Fields that are empty after replacement are not copied and stay unset.
                    if (!StringUtils.isEmpty(model.desc)) {
                        shareContent.content = model.desc;
                    }
                    if (!StringUtils.isEmpty(model.title)) {
                        shareContent.title = model.title;
                    }
                    // Channel 2 never receives a URL from its template.
                    if (!StringUtils.isEmpty(model.targetUrl) && channelId != 2) {
                        shareContent.url = model.targetUrl;
                    }

                    //填充预留字段信息
                    fillExtraInfo(shareContent, model);
                }

                // Channel 1024 stores the caller's shareConfig, with the template URL if there is
                // one and the cover URL. When the channel's own template loaded, the put below
                // replaces this entry with that content.
                if (channelIds[i] == 1024) {
                    if(shareContent != null && !TextUtils.isEmpty(shareContent.url)){
                        shareConfig.url = shareContent.url;
                    }
                    shareConfig.imgUrl = coverUrl;
                    shareTemplates.put(1024, shareConfig);
                }

                if (shareContent != null) {
                    shareContent.contentType = "url";
                    // Channels 2048 and 8192 carry the cover image URL, and 4096 carries the image
                    // bytes, which may be null. Other channels get an image URL only through
                    // fillExtraInfo.
                    if (channelIds[i] == 2048
                        || channelIds[i] == 8192) {
                        shareContent.imgUrl = coverUrl;
                        shareTemplates.put(channelIds[i], shareContent);
                    } else if (channelIds[i] == 4096) {
                        shareContent.image = imageData;
                        shareTemplates.put(4096, shareContent);
                    } else {
                        shareTemplates.put(channelIds[i], shareContent);
                    }

                    O2OLog.getInstance().debug(
                            TAG,
                            shareContent
                                    + String.format(" channelId: %d, desc: %s, title: %s, targetUrl: %s", channelIds[i],
                                            shareContent.content, shareContent.title, shareContent.url));
                }

            }
            //设置默认分享
            if(defaultModel != null){
                // A copy is filled so that defaultModel keeps its #key# placeholders, which a
                // later rebuild with a new short link must replace again.
                ShareConfigModel defaultModelCopy = new ShareConfigModel();
                if (defaultModel != null) {
                    defaultModelCopy.desc = defaultModel.desc;
                    defaultModelCopy.targetUrl = defaultModel.targetUrl;
                    defaultModelCopy.title = defaultModel.title;

                    defaultModelCopy.endContent = defaultModel.endContent;
                    defaultModelCopy.preContent = defaultModel.preContent;
                    defaultModelCopy.prefix = defaultModel.prefix;
                    defaultModelCopy.suffix = defaultModel.suffix;
                }
                replacePlaceholders(defaultModelCopy);

                //只设置非空的 title 和 desc
                defaultShareContent = new com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig();
                if (!StringUtils.isEmpty(defaultModelCopy.desc)) {
                    defaultShareContent.content = defaultModelCopy.desc;
                }
                if (!StringUtils.isEmpty(defaultModelCopy.title)) {
                    defaultShareContent.title = defaultModelCopy.title;
                }
                defaultShareContent.contentType = "url";
                // Unlike the channel entries, the URL is copied even when it is empty.
                defaultShareContent.url = defaultModelCopy.targetUrl;

                fillExtraInfo(defaultShareContent, defaultModelCopy);
                // The default content carries the image bytes, which are null when no cover was
                // loaded.
                defaultShareContent.image = imageData;
            }
        }
    }
}
