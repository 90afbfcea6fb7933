/*
 * Builds and consumes the share payload for a crowd red envelope. getSendShareData packs a
 * ShareDataSource as JSON under "datasource_json", together with per-channel share types and URLs
 * and a "from" marker that tells the detail flow from the send flow. shareByPasscode reads that
 * Bundle back. When CouponConfig enables its passcode option it shows a CodeShareDialog seeded
 * with the parsed data. Otherwise it launches CodePreCreateActivity, or CrowdHostActivity when the
 * share comes from the send flow for a CROWD_CODE_CASH product. Both methods first offer the call
 * to PatchProxy and return the proxied outcome when it reports isSupported.
 */
package com.alipay.android.phone.discovery.envelope.crowd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.guess.CodePreCreateActivity;
import com.alipay.android.phone.discovery.envelope.guess.CodeShareDialog;
import com.alipay.giftprod.biz.shared.gw.model.SnsShareInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.model2.ShareDataSource;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.ArrayList;

public final class CrowdShareHelper {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Bundle keys for the WeChat friend and moment share types; these are public static and not
     * final, so other code can reassign them.
     */
    public static String shareTypeWechatFriends = "wechatFriends";
    public static String shareTypeWechatTimeline = "wechatTimeline";

    /**
     * With a null shareInfo only the base fields, the JSON and the "from" marker are written;
     * every channel-specific entry is skipped.
     */
    public static Bundle getSendShareData(Context context, String crowdNo, SnsShareInfo shareInfo, boolean fromDetail, String activityName, String title) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, crowdNo, shareInfo, new Byte(fromDetail ? (byte) 1 : (byte) 0), activityName, title}, null, changeRedirect, true, "getSendShareData(android.content.Context,java.lang.String,com.alipay.giftprod.biz.shared.gw.model.SnsShareInfo,boolean,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, SnsShareInfo.class, Boolean.TYPE, String.class, String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        Bundle shareData = new Bundle();
        ShareDataSource dataSource = new ShareDataSource();
        dataSource.crowdNo = crowdNo;
        dataSource.prodCode = activityName;
        // Falls back to the passcode coupon string when no title is given.
        dataSource.title = TextUtils.isEmpty(title) ? context.getString(ResourceIds.StringRes.passcode_coupon) : title;
        dataSource.scene = "groupShare";
        dataSource.imageUrl = "http://img.example/i/ecmng/png/201501/4DiOWv7TLp.png";
        if (shareInfo != null) {
            dataSource.shareTitle = context.getString(ResourceIds.StringRes.coupon_detail);
            dataSource.shareUrl = shareInfo.shareUrl;
            dataSource.shortShareUrl = shareInfo.shareUrlShort;
            String shareText = "";
            if (shareInfo.extInfo != null) {
                // Text from extInfo is passed through EmojiUtil.ubb2utf, and an absent or empty
                // text falls back to the default crowd share content below.
                shareText = shareInfo.extInfo.get("text");
                if (!TextUtils.isEmpty(shareText)) {
                    shareText = EmojiUtil.ubb2utf(shareText);
                }
            }
            dataSource.text = TextUtils.isEmpty(shareText) ? context.getString(ResourceIds.StringRes.crowd_send_share_content) : shareText;
            // Each entry must parse as an int. For ["1","x"], index 0 is filled and "x" then
            // throws NumberFormatException, which is logged; the array is never assigned, so
            // shareTypes stays unset rather than partly filled.
            if (!(shareInfo.shareTypeList == null || shareInfo.shareTypeList.size() <= 0)) {
                try {
                    int size = shareInfo.shareTypeList.size();
                    int[] shareTypes = new int[size];
                    for (int i = 0; i < size; i++) {
                        shareTypes[i] = Integer.valueOf(shareInfo.shareTypeList.get(i)).intValue();
                    }
                    dataSource.shareTypes = shareTypes;
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().warn("CrowdUtil", e);
                }
            }
            if (shareInfo.extInfo != null) {
                // Values missing from extInfo are stored as null entries under these keys.
                shareData.putString(shareTypeWechatFriends, shareInfo.extInfo.get("COUPON_WECHAT_FRIENDS_SHARETYPE"));
                shareData.putString(shareTypeWechatTimeline, shareInfo.extInfo.get("COUPON_WECHAT_MOMENT_SHARETYPE"));
                shareData.putString("dingdingUrl", shareInfo.extInfo.get("dingdingUrl"));
                shareData.putString("zhiTokenUrl", shareInfo.extInfo.get("zhiTokenUrl"));
            }
        }
        // fastjson carries the whole data source through the Bundle as one string, which
        // shareByPasscode parses back with a TypeReference.
        shareData.putString("datasource_json", JSON.toJSONString(dataSource));
        if (fromDetail) {
            shareData.putString("from", "crowdDetail");
        } else {
            shareData.putString("from", "crowdSend");
        }
        return shareData;
    }

    /**
     * The fallback path reads bundle without a null check, so callers there must pass a non-null
     * bundle; the dialog path accepts null.
     */
    public static void shareByPasscode(Context context, Bundle bundle, CodeShareDialog.DismissCallback listener) {
        if (PatchProxy.proxy(new Object[]{context, bundle, new Byte((byte) 1), listener}, null, changeRedirect, true, "shareByPasscode(android.content.Context,android.os.Bundle,boolean,com.alipay.android.phone.discovery.envelope.guess.CodeShareDialog.DismissCallback)", new Class[]{Context.class, Bundle.class, Boolean.TYPE, CodeShareDialog.DismissCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The config flag chooses between an in-place dialog and a separate activity.
        if (CouponConfig.getInstance().shouldOptCreatePasscode()) {
            final CodeShareDialog shareDialog = new CodeShareDialog(context);
            // setDataSource is proxied on the dialog; its body stores the bundle, the parsed data
            // source and an optional key_title override.
            if (!PatchProxy.proxy(new Object[]{bundle}, shareDialog, CodeShareDialog.patchRedirect, false, "setDataSource(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                shareDialog.arguments = bundle;
                if (bundle != null) {
                    String dataSourceJson = bundle.getString("datasource_json");
                    if (!TextUtils.isEmpty(dataSourceJson)) {
                        shareDialog.shareParams = JSON.parseObject(dataSourceJson, new TypeReference<ShareDataSource>() {
                        });
                    }
                    if (bundle.containsKey("key_title")) {
                        shareDialog.title = bundle.getString("key_title");
                    }
                }
            }
            // The listener is attached whether or not setDataSource was handled by the proxy.
            shareDialog.dismissListener = listener;
            shareDialog.show();
            return;
        }
        String dataSourceJson2 = bundle.getString("datasource_json");
        ShareDataSource dataSource = null;
        if (!TextUtils.isEmpty(dataSourceJson2)) {
            dataSource = JSON.parseObject(dataSourceJson2, new TypeReference<ShareDataSource>() {
            });
        }
        // Nothing is launched when the JSON is missing, empty or parses to null.
        if (dataSource != null) {
            String crowdNo = dataSource.crowdNo;
            String nodeId = dataSource.nodeId;
            String activityName = dataSource.prodCode;
            String shareContent = dataSource.shareContent;
            String title = dataSource.title;
            String from = bundle.getString("from");
            if (!PatchProxy.proxy(new Object[]{crowdNo, nodeId, activityName, 1, shareContent, title, from}, null, changeRedirect, true, "startFullShareImage(java.lang.String,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                Intent intent = new Intent(AlipayServices.getApplicationContext(), CodePreCreateActivity.class);
                intent.putExtra("crowdNo", crowdNo);
                intent.putExtra("nodeId", nodeId);
                intent.putExtra("prodCode", activityName);
                // Channel type is fixed at 1, the same int passed in the proxied
                // startFullShareImage call.
                intent.putExtra("channelType", 1);
                intent.putExtra("shareContent", shareContent);
                intent.putExtra("title", title);
                intent.putExtra("from", from);
                // A passcode created from the send flow continues to the group send detail page
                if ("crowdSend".equals(from) && "CROWD_CODE_CASH".equals(activityName)) {
                    // The detailFromCreate flag is what handleGoSendDetail in CrowdHostActivity
                    // copies into the fragment arguments, and the page queue names
                    // CodePreCreateActivity; setComponent swaps the intent's destination while
                    // keeping all extras put above.
                    ArrayList<String> pageQueue = new ArrayList<>();
                    pageQueue.add(CodePreCreateActivity.class.getName());
                    intent.putStringArrayListExtra("pageQueue", pageQueue);
                    intent.putExtra("target", "groupSendDetail");
                    intent.putExtra("bizType", "CROWD_G_CASH");
                    intent.putExtra("detailFromCreate", "true");
                    intent.setComponent(new ComponentName(AlipayServices.getApplicationContext(), CrowdHostActivity.class));
                }
                // The activity is started through the micro application context against the top
                // running app, not through the context argument.
                AlipayServices.getMicroApplicationContext().startActivity(AlipayServices.getMicroApplicationContext().findTopRunningApp(), intent);
            }
        }
    }
}
