/*
 * Builds a share payload for a merchant's shop, opens the share panel with it, and logs which
 * channel the user picked. The constructor pulls the shop info and shop id out of the response
 * once. showShareDialog fills a ShareConfig from them and asks the inherited merchantShareConfig
 * to build its template list; O2OShare is called only from that callback. A loading dialog covers
 * the gap between those two steps and is dismissed inside the callback. The static channel map
 * turns the platform code reported by the listener into the id sent to behaviour logging.
 */
package com.alipay.android.phone.discovery.o2o.detail.share.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.share.BaseShareService;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.lorrezo.android.o2oadapter.api.share.IShare;
import com.lorrezo.android.o2oadapter.api.share.O2OShare;

import java.util.HashMap;
import java.util.Map;

public class O2OShareService extends BaseShareService {

    /**
     * Set to an empty string when the response or its shop info is missing; otherwise copied from
     * the shop info.
     */
    private String shopId;
    private MerchantShopInfo shopInfo;
    /**
     * Recreated on every showShareDialog call; holds the title, link, content and extra fields
     * handed to buildTplList.
     */
    IShare.ShareConfig mShareAlipayTpl;

    /**
     * Filled once by the static block and looked up with the platform int passed to
     * onShareItemSelected. A platform with no entry yields null, which still goes into the first
     * click log but skips the second.
     */
    public static final HashMap<Integer, String> ChannelBeehivorLogMap = new HashMap<Integer, String>();

    static {
        ChannelBeehivorLogMap.put(1024, "1");
        ChannelBeehivorLogMap.put(2048, "2");
        ChannelBeehivorLogMap.put(4, "3");
        ChannelBeehivorLogMap.put(8, "4");
        ChannelBeehivorLogMap.put(16, "5");
        ChannelBeehivorLogMap.put(32, "6");
        ChannelBeehivorLogMap.put(256, "9");
        ChannelBeehivorLogMap.put(512, "10");
        ChannelBeehivorLogMap.put(2, "11");
        ChannelBeehivorLogMap.put(4096, "12");
        ChannelBeehivorLogMap.put(8192, "13");
    }

    public O2OShareService(Activity ctx, MerchantMainResponse model) {
        super(ctx, model);
        shopInfo = model != null ? model.merchantShopInfo : null;
        shopId = shopInfo == null ? "" : shopInfo.shopId;
    }

    @Override
    public void showShareDialog(final View view) {
        // Without both the share config and the shop info nothing happens: no loading dialog and
        // no share panel.
        if (merchantShareConfig != null && shopInfo != null) {
            showLoadingDialog();
            final String wxTag = "O2O_merchant";
            String shopName;
            if (!StringUtils.isEmpty(shopInfo.shopName)) {
                shopName = shopInfo.shopName;
            } else {
                // Fallback title and content when the shop has no name; the same string is also
                // used as the share panel title.
                shopName = mCtx.getResources().getString(R.string.share);
            }

            mShareAlipayTpl = new IShare.ShareConfig();
            mShareAlipayTpl.title = shopName;
            mShareAlipayTpl.url = merchantShareConfig.getSchemaUrl();
            // Adds the src query parameter with value 17 to the schema link through
            // mergeParamToUrl.
            mShareAlipayTpl.url = DtLogUtils.mergeParamToUrl(mShareAlipayTpl.url, "src", "17");
            mShareAlipayTpl.content = shopName;
            mShareAlipayTpl.contentType = "shopInfo";
            if (mShareAlipayTpl.extraInfo == null) {
                mShareAlipayTpl.extraInfo = new HashMap<String, Object>();
            }
            String averagePrice = "";
            if (!StringUtils.isEmpty(shopInfo.averagePrice)) {
                averagePrice = shopInfo.averagePrice;
                // The average_price resource is a format string and the raw price is substituted
                // into it. The key is added only when the shop has a price; the address below
                // follows the same rule.
                averagePrice = String.format(mCtx.getResources().getString(R.string.average_price), averagePrice);
                mShareAlipayTpl.extraInfo.put("averageSpend", averagePrice);
            }
            if (!StringUtils.isEmpty(shopInfo.address)) {
                mShareAlipayTpl.extraInfo.put("address", shopInfo.address);
            }
            // Template building finishes through this Runnable, so the share panel opens only
            // after the template list exists.
            merchantShareConfig.buildTplList(mCtx, mShareAlipayTpl, new Runnable() {
                @Override
                public void run() {
                    // Checked again because the callback runs later than the outer check.
                    if (merchantShareConfig != null) {
                        O2OShare.getInstance().share(mCtx, view, null,
                                mCtx.getResources().getString(R.string.share),
                                merchantShareConfig.getShareTemplateList(),
                                merchantShareConfig.getDefaultShareContent(), wxTag, null,
                                new IShare.ShareListener() {
                                    @Override
                                    public void onShareItemSelected(int platform, String msg) {

                                        String shareId = ChannelBeehivorLogMap.get(platform);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("shopid", shopId);
                                        map.put("shareid", shareId);
                                        SpmMonitorWrap.behaviorClick(mCtx, "a13.b43.c77.d144", map);
                                        if (!TextUtils.isEmpty(shareId)) {
                                            MonitorLogWrap.behavorClick("UC-KB-151222-21", "share", shareId);
                                        }
                                    }
                                });
                    }
                    // Runs whether or not the panel was opened, so the loading dialog shown
                    // earlier is closed whenever the callback fires.
                    dismissLoadingDialog();
                }
            });
        }

    }
}
