/*
 * Assembles per-channel share content for a goods detail page and opens the share panel. The
 * constructor reads the detail response, takes the title and price text out of its info block, and
 * fills shareConfigs for seven channels, each linking back to the item with a deep link tagged by
 * that channel's shareId. run shows a progress dialog and, when no short link is cached, fetches
 * one on a background executor, adds or blanks the two link-based channels, then posts share to
 * the main thread. share opens the panel, logs each channel pick and dismisses the dialog.
 * shareConfigs is written from both threads under a lock on itself, and onDestroy clears it and
 * drops the activity so later run or share calls return early.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.ShareConfigModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.ShareInfoModel;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.request.ShareInfoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShareInfoQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShareService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2oadapter.api.share.IShare;
import com.lorrezo.android.o2oadapter.api.share.O2OShare;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 商品详情分享：组装各渠道分享配置并调起分享面板
 *
 */
public class ShareUtils {
    /**
     * Together with shopId, fills the itemId and shopId parameters of every goodsDetail deep link
     * and of the short-link query.
     */
    String itemId;
    String shopId;
    /**
     * Set only when the response's data map holds a non-null status; it is reported with industry
     * and sourceId on each channel click.
     */
    private String status;
    private String industry;
    private String sourceId;
    private String imageUrl;
    /**
     * Null when the constructor got an activity that is not an O2oBaseActivity, or after
     * onDestroy; run, share, buildShareText and buildImage then return early.
     */
    O2oBaseActivity activity;
    private String salesPrice; // 现价
    private String priceUnit;  // 现价单位
    private String originalPrice; // 原价
    /**
     * reducePrice and promoPrice enter the share text only when the item is not a group buy.
     */
    private String reducePrice;
    private String promoPrice;
    /**
     * Shop name and item name joined by one space, or whichever is non-empty; stays null when
     * parseInfoBlock finds no info block.
     */
    private String title;
    private boolean isGroupBuy = false; // 是否是拼团
    String shareUrl; // 异步查询得到的分享短链接
    /**
     * key为渠道码，value为配置内容
     */
    HashMap<Integer, IShare.ShareConfig> shareConfigs = new HashMap<Integer, IShare.ShareConfig>();
    /**
     * Maps a share channel code to the shareid sent in the click log; each goodsDetail deep link
     * built for a channel carries the same value as its shareId, e.g. channel 2048 uses "0" and
     * channel 32 uses "7". A channel not listed here is logged with a null shareid.
     */
    public static final HashMap<Integer, String> ChannelBeehivorLogMap = new HashMap<Integer, String>();
    static {
        ChannelBeehivorLogMap.put(2048, "0");
        ChannelBeehivorLogMap.put(1024, "1");
        ChannelBeehivorLogMap.put(4, "2");
        ChannelBeehivorLogMap.put(4096, "3");
        ChannelBeehivorLogMap.put(8, "4");
        ChannelBeehivorLogMap.put(512, "5");
        ChannelBeehivorLogMap.put(2, "6");
        ChannelBeehivorLogMap.put(32, "7");
        ChannelBeehivorLogMap.put(8192, "8");
    }

    public ShareUtils(UniversalItemDetailResponse resp, Activity activity, String itemId, String shopId) {
        if (activity instanceof O2oBaseActivity) {
            this.activity = (O2oBaseActivity) activity;
        }
        this.itemId = itemId;
        this.industry = resp.industry;
        if (resp.data != null && resp.data.containsKey("status") && resp.data.get("status") != null) {
            this.status = (String) resp.data.get("status");
        }
        this.sourceId = resp.comeFrom;
        this.shopId = shopId;


        if (resp.headers != null && resp.headers.size() > 0) {
            this.imageUrl = resp.headers.get(0).coverUrl;
        } else {
            // Used as the share image path when the response carries no header image.
            this.imageUrl = "Bgw51_MgSkChVNsgu743yQAAACMAAQED";
        }
        // Must come before the configs below, because buildShareText reads the title and price
        // fields this fills in.
        parseInfoBlock(resp.blockList);
        shareConfigs.put(512, buildExtraConfig(512));
        shareConfigs.put(8, buildExtraConfig(8));
        // Channel 2048 gets the titled text as its title, while 1024 below gets the bare title
        // plus the text without the title.
        IShare.ShareConfig config = new IShare.ShareConfig();
        config.title = buildShareText(true);
        config.contentType = "url";
        config.imgUrl = this.imageUrl;
        config.url = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "0");
        shareConfigs.put(2048, config);
        config = new IShare.ShareConfig();
        config.title = this.title;
        config.content = buildShareText(false);
        config.imgUrl = this.imageUrl;
        config.contentType = "url";
        config.url = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "1");
        shareConfigs.put(1024, config);
        shareConfigs.put(4096, buildChannelConfig(4096));
        shareConfigs.put(8192, buildChannelConfig(8192));
        shareConfigs.put(32, buildChannelConfig(32));
    }


    /**
     * Builds a url-type config whose content is the titled share text and whose image bytes arrive
     * later from buildImage. Channels 4096, 8192 and 32 link to the goods detail deep link, with
     * 32 wrapping it URL-encoded inside an https page; any other channel, here 4 and 2, takes
     * whatever shareUrl holds at call time.
     */
    private IShare.ShareConfig buildChannelConfig(int channel) {
        IShare.ShareConfig config = new IShare.ShareConfig();
        config.content = buildShareText(true);
        buildImage(this.activity, config);
        config.contentType = "url";
        if (channel == 4096) {
            config.url = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "3");
        } else if (channel == 8192) {
            config.title = buildShareText(true);
            config.url = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "8");
        } else if (channel == 32) {
            config.url = "https://d.alipay.com/i/index.htm?iframeSrc=" + URLEncoder.encode(String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "7"));
        } else {
            config.url = shareUrl;
        }
        return config;
    }

    /**
     * Reads the o2o_purchase_item_share config and, when its tencent_preContent holds ##content##,
     * substitutes the titled share text, so "Look: ##content##" becomes "Look: " followed by that
     * text. Without the placeholder the text alone is returned; any exception while parsing or
     * reading the model yields an empty string, and null comes back only when the config service
     * is unavailable.
     */
    private String buildPreContent() {
        String msg = null;
        ConfigService mConfigService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (mConfigService == null) {
            msg = null;
        } else {
            try {
                ShareConfigModel model = JSON.parseObject(mConfigService.getConfig("o2o_purchase_item_share"), ShareConfigModel.class);
                if (!StringUtils.isEmpty(model.tencent_preContent) && model.tencent_preContent.contains("##content##")) {
                    msg = StringUtils.replace(model.tencent_preContent, "##content##", buildShareText(true));
                } else {
                    msg = buildShareText(true);
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("goods_detail_share", "parse config error: o2o_purchase_item_share: " + e.getMessage());
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Concatenates, in order, the optional title with a comma, the labelled original price, the
     * labelled sales price with its unit, then, for items that are not group buys, the reduction
     * and promo parts. E.g. title "A B", originalPrice "100", salesPrice "80" gives "A B，", the
     * original-price label, "100", the sales label, "80". The labels come from the activity's
     * resources, hence the null result once it is gone.
     */
    private String buildShareText(boolean addTitle) {
        String sharetext = null;
        // Read once: the query's worker calls this while onDestroy may null the field.
        O2oBaseActivity activity = this.activity;
        if (activity == null) {
            return sharetext;
        }
        StringBuilder builder = new StringBuilder();
        if (addTitle && !StringUtils.isEmpty(title)) {
            builder.append(title).append("，");
        }
        if (!StringUtils.isEmpty(originalPrice)) {
            builder.append(activity.getResources().getString(R.string.share_originalPrice)).append(originalPrice);
        }
        if (!StringUtils.isEmpty(salesPrice)) {
            // With no original price, the sales price is introduced by the original-price label;
            // with one, group buys use the fixed group-price phrase instead of the sales label.
            if (StringUtils.isEmpty(originalPrice)) {
                builder.append(activity.getResources().getString(R.string.share_originalPrice));
            } else {
                if (isGroupBuy) {
                    builder.append("，拼团价仅售");
                } else {
                    builder.append(activity.getResources().getString(R.string.share_salesPrice));
                }
            }
            builder.append(salesPrice);
            if (!StringUtils.isEmpty(priceUnit)) {
                builder.append(priceUnit);
            }
        }
        if (!isGroupBuy) {
            if (!StringUtils.isEmpty(reducePrice)) {
                builder.append(activity.getResources().getString(R.string.share_reducePrice)).append(reducePrice).append(activity.getResources().getString(R.string.share_reducePrice2));
            }
            if (!StringUtils.isEmpty(promoPrice)) {
                builder.append(activity.getResources().getString(R.string.share_promoPrice)).append(promoPrice);
            }
        }
        sharetext = builder.toString();
        return sharetext;
    }

    /**
     * Runs on the main thread, either directly from run or posted after the short-link query.
     * defaultConfig carries the titled text, image path and current short link, and shareConfigs
     * is passed as is, including any null entries set for channels 4 and 2.
     */
    private void share(View shareView) {
        if (activity == null) {
            return;
        }
        O2OShare service = O2OShare.getInstance();
        IShare.ShareConfig defaultConfig = new IShare.ShareConfig();
        defaultConfig.title = buildShareText(true);
        defaultConfig.imgUrl = this.imageUrl;
        defaultConfig.url = shareUrl;
        service.share(activity, shareView, activity.getResources().getString(R.string.goods_share),
                this.shareConfigs, defaultConfig, "O2O_merchant", null, new IShare.ShareListener() {
                    @Override
                    public void onShareItemSelected(int channel, String view) {
                        String shareid = ChannelBeehivorLogMap.get(channel);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("objectid", itemId);
                        params.put("shareid", shareid);
                        params.put("sourceid", sourceId);
                        params.put("status", status);
                        params.put("industry", industry);
                        SpmMonitorWrap.behaviorClick(activity, "a13.b205.c519.d785", params);
                    }
                });
        // Closes the dialog opened in run once the panel has been requested.
        activity.dismissProgressDialog();
    }

    /**
     * 解析详情接口返回的分享信息
     *
     * @param blockList
     */
    private void parseInfoBlock(List<Block> blockList) {
        if (blockList == null || blockList.size() < 0) {
            return;
        }
        // Only the first goods_detail_infobox block with data is read, as the loop breaks after
        // it; when none matches, the title and price fields stay null.
        for (int i = 0; i < blockList.size(); i++) {
            Block b = blockList.get(i);
            if (b == null || b.data == null) {
                continue;
            }
            if ("goods_detail_infobox".equals(b.blockId)) {
                JSONObject data = (JSONObject) b.data;
                ShareInfoModel model = JSON.parseObject(data.toString(), ShareInfoModel.class);
                salesPrice = model.salesPrice;
                priceUnit = model.priceUnit;
                originalPrice = model.originalPrice;
                reducePrice = model.reducePrice;
                promoPrice = model.promoPrice;
                String shopName = model.shopName;
                String itemName = model.itemName;
                SpannableStringBuilder fullTitle = new SpannableStringBuilder();
                if (!StringUtils.isEmpty(shopName)) {
                    fullTitle.append(shopName);
                }
                if (!StringUtils.isEmpty(shopName) && !StringUtils.isEmpty(itemName)) {
                    fullTitle.append(" ");
                }
                if (!StringUtils.isEmpty(itemName)) {
                    fullTitle.append(itemName);
                }
                title = fullTitle.toString();
                // A groupInfo object turns the item into a group buy: groupPrice becomes the sales
                // price and price, with priceUnit appended, the original price, e.g. price "99"
                // and priceUnit "/pc" give "99/pc". An empty or null price is kept as is, without
                // the unit.
                JSONObject groupInfo = data.getJSONObject("groupInfo");
                if (groupInfo != null) {
                    isGroupBuy = true;
                    salesPrice = groupInfo.getString("groupPrice");
                    String groupPrice = groupInfo.getString("price");
                    originalPrice = StringUtils.isEmpty(groupPrice) ? groupPrice : groupPrice + (priceUnit == null ? "" : priceUnit);
                }
                break;
            }
        }
    }


    /**
     * Adds an extraInfo map with the business type, the configured prefix text plus a trailing
     * space and an empty suffix. btn2A holds the goods detail deep link for channels 512 and 8 and
     * shareUrl for any other channel; url and that fallback read shareUrl as it is at call time.
     */
    private IShare.ShareConfig buildExtraConfig(int channel) {
        IShare.ShareConfig config = new IShare.ShareConfig();
        config.content = buildShareText(true);
        config.contentType = "url";
        config.imgUrl = this.imageUrl;
        config.url = shareUrl;
        if (config.extraInfo == null) {
            config.extraInfo = new HashMap<String,Object>();
        }
        config.extraInfo.put("bizType", "GOODS_SHARE");
        config.extraInfo.put("preContent", buildPreContent() + " ");
        config.extraInfo.put("endContent", "");
        if (512 == channel) {
            config.extraInfo.put("btn2A", String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "5"));
        } else if (8 == channel) {
            config.extraInfo.put("btn2A", String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&shareId=%s", this.itemId, this.shopId, "4"));
        } else {
            config.extraInfo.put("btn2A", shareUrl);
        }
        return config;
    }

    /**
     * Starts an asynchronous 720x720 load of imageUrl into a new ImageView, whose displayer stores
     * the delivered drawable as JPEG bytes at quality 80 in shareContent.image. The bytes are set
     * only if and when a drawable arrives, so a config can be shared before it has an image.
     */
    public void buildImage(Context context, final IShare.ShareConfig shareContent) {
        if (context == null) {
            return;
        }
        APImageLoadRequest req = new APImageLoadRequest();
        req.imageView = new ImageView(context);
        req.path = imageUrl;
        req.width = 720;
        req.height = 720;
        req.defaultDrawable = null;
        req.displayer = new APDisplayer() {
            public void display(View view, Drawable drawable, String url) {
                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    shareContent.image = output.toByteArray();
                }
            }
        };
        // Lookup or load failures are only logged, and the config then keeps no image bytes.
        try {
            MultimediaImageService mms = AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
            mms.loadImage(req, "O2O_common");
        } catch (Exception e) {
            O2OLog.getInstance().printStackTraceAndMore(e);
        }
    }

    /**
     * Clearing under the lock on shareConfigs keeps this from overlapping the worker's put calls
     * in run.
     */
    public void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        if (shareConfigs != null) {
            synchronized (shareConfigs) {
                shareConfigs.clear();
            }
        }
    }


    /**
     * Shows a progress dialog, then shares at once when a short link is already known. Otherwise
     * the query runs on the URGENT executor, and share is posted to the main looper from its
     * finally block, so it follows a query that succeeds, returns no link or throws, unless the
     * activity is gone or finishing.
     */
    public void run(final View v) {
        if (activity == null) {
            return;
        }
        activity.showProgressDialog("");
        if (StringUtils.isEmpty(shareUrl)) {
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    share(v);
                }
            };
            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    ShareInfoQueryRequest req = new ShareInfoQueryRequest();
                    req.itemId = itemId;
                    req.shopId = shopId;
                    req.bizType = "SHARE_UNIVERSAL_ITEM";
                    RpcService mRpcService = AlipayUtils.findServiceByInterface(RpcService.class);
                    try {
                        ShareInfoQueryResponse result = mRpcService.getRpcProxy(ShareService.class).queryShareInfo(req);
                        // A null response leaves shareUrl and the channel map as they were.
                        if (result != null) {
                            shareUrl = result.shortUrl;
                            synchronized (shareConfigs) {
                                if (StringUtils.isEmpty(shareUrl)) {//如果取不到URL 则不展示分享链接相关渠道
                                    shareConfigs.put(4, null);
                                    shareConfigs.put(2, null);
                                } else {
                                    // These configs pick up the new shareUrl through
                                    // buildChannelConfig's fallback branch.
                                    shareConfigs.put(4, buildChannelConfig(4));
                                    shareConfigs.put(2, buildChannelConfig(2));
                                }
                            }
                        }

                    } catch (RpcException e) {
                        O2OLog.getInstance().printStackTraceAndMore(e);
                    } finally {
                        // Reads the field once, since onDestroy may null it meanwhile; share is
                        // not posted when the activity is gone or finishing.
                        O2oBaseActivity current = activity;
                        if (current != null && !current.isFinishing()) {
                            new Handler(Looper.getMainLooper()).post(task);
                        }
                    }
                }
            });

        } else {
            share(v);
        }
    }
}
