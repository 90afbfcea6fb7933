/*
 * Builds one share configuration per channel for a question and opens a share panel with them. The
 * constructor fills configs that need no short link. run() opens a progress dialog and, on the
 * first call, requests a short link on a background thread, rebuilds the configs that depend on
 * it, then posts share() to the main thread. share() shows the panel, logs the chosen channel and
 * closes the dialog. onDestroy() clears the activity so later run() or share() calls return at
 * once.
 */
package com.alipay.android.phone.o2o.lifecircle.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontent.prod.biz.rpc.service.api.shortlink.ShortLinkRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.shortlink.ShortLinkCreateReq;
import com.alipay.kbcontent.prod.common.service.facade.result.shortlink.ShortLinkCreateResp;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2oadapter.api.share.IShare;
import com.lorrezo.android.o2oadapter.api.share.O2OShare;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 创建分享链接并分享
 */
public class QuestionDetailShareUtil {

    /**
     * 分享渠道与Beehivor 日志的映射关系表
     */
    public static final HashMap<Integer, String> ChannelBeehivorLogMap = new HashMap<Integer, String>();
    static {
        // Maps a channel id to the code sent as "shareid" in the click log; an id with no entry
        // logs a null code. The key 1 << 13 is 8192, the same id the constructor builds a config
        // for.
        ChannelBeehivorLogMap.put(2048, "0");
        ChannelBeehivorLogMap.put(1024, "1");
        ChannelBeehivorLogMap.put(4, "2");
        ChannelBeehivorLogMap.put(4096, "3");
        ChannelBeehivorLogMap.put(8, "4");
        ChannelBeehivorLogMap.put(512, "5");
        ChannelBeehivorLogMap.put(2, "6");
        ChannelBeehivorLogMap.put(32, "7");
        ChannelBeehivorLogMap.put(1 << 13, "8");
    }

    BaseActivity activity;
    /************
     * 准备分享需要的参数
     ************/
    String questionId;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * Stays empty until the background request in run() stores a returned link; run() uses this
     * emptiness to decide whether to make the request.
     */
    String shortLink = "";/* 短链接 */

    /************
     * 动态构造的分享面板
     */

    HashMap<Integer, IShare.ShareConfig> shareConfigs = new HashMap<Integer, IShare.ShareConfig>();

    public QuestionDetailShareUtil(String title, String content, Activity activity, String questionId) {
        super();
        // The caller must pass a BaseActivity, or this cast throws ClassCastException; its
        // progress dialog methods are used in run() and share().
        this.activity = (BaseActivity) activity;
        this.questionId = questionId;
        this.imageUrl = "a8cMH_eqQgWvTasyYNxxFQAAACMAAQED";
        this.title = title;
        this.content = content;
        // TextUtils.isEmpty treats both null and "" as empty, so a missing content falls back to
        // the title.
        if (TextUtils.isEmpty(content)) {
            this.content = title;
        }

        // These configs are built before any short link exists and are rebuilt in run() once a link
        // is created. Channels 4 and 2 are added only in run() once the link request returns.
        shareConfigs.put(512, buildLogShareConfig(512));
        shareConfigs.put(8, buildLogShareConfig(8));

        IShare.ShareConfig lifeConfig = new IShare.ShareConfig();
        lifeConfig.title = this.title;
        lifeConfig.contentType = "url";
        lifeConfig.imgUrl = imageUrl;
        // Uses the question deep link rather than shortLink, so this entry never needs rebuilding
        // after the link request.
        lifeConfig.url = String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s",
                this.questionId, "0");
        shareConfigs.put(2048, lifeConfig);

        IShare.ShareConfig friendConfig = new IShare.ShareConfig();
        friendConfig.title = this.title;
        friendConfig.content = this.content;
        friendConfig.imgUrl = imageUrl;
        if (friendConfig.extraInfo == null) {
            friendConfig.extraInfo = new HashMap<String, Object>();
        }
        friendConfig.contentType = "url";
        friendConfig.url = String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s",
                this.questionId);
        shareConfigs.put(1024, friendConfig);

        // These three channels read no shortLink in buildShareConfig, so the configs built here
        // stay final.
        shareConfigs.put(4096, buildShareConfig(4096));
        shareConfigs.put(8192, buildShareConfig(8192));
        shareConfigs.put(32, buildShareConfig(32));
    }

    /**
     * Copies title and content, then sets image and url by channel: 4096 and 8192 use the deep
     * link, 32 a web page URL, and 4 puts shortLink in its text. Any other id, including 2, falls
     * to the last branch and uses shortLink as its url.
     */
    private IShare.ShareConfig buildShareConfig(final int channelId) {
        IShare.ShareConfig config = new IShare.ShareConfig();
        config.title = title;
        config.content = content;

        // The image arrives asynchronously through buildImage, so config.image may still be unset
        // when the panel first opens.
        if (channelId == 4096) {
            buildImage(activity, config);
        } else if (channelId != 4) {
            config.imgUrl = imageUrl;
        }
        config.contentType = "url";

        if (channelId == 4096) {
            config.title = title;
            config.url = String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId);
        } else if (channelId == 4) {
            // Channel 4 gets no imgUrl or url; the share text joins a fixed prefix, the title, a
            // fixed suffix and shortLink, which is empty unless a link exists.
            config.content = "\u6211\u5728\u53e3\u7891\u751f\u6d3b\u5708\u770b\u5230\u4e00\u4e2a\u6709\u610f\u601d\u7684\u95ee\u9898\uff0c\u5feb\u6765\u770b\u770b\uff01\u3010"
                    + title + "\u3011@\u53e3\u7891\u4e2d\u56fd" + shortLink;
        } else if (channelId == 8192) {
            config.title = title;
            config.url = String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId);
        } else if (channelId == 32) {
            // The deep link is URL-encoded and passed as the iframeSrc query parameter; the
            // one-argument URLEncoder.encode uses the platform default charset.
            config.url = "https://d.alipay.com/i/index.htm?iframeSrc=" + URLEncoder.encode(String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId));
        } else {
            if (channelId == 2) {
                config.content = title;
            }
            config.url = shortLink;
        }
        return config;
    }

    /**
     * Returns early after onDestroy(). The default config carries title, image and the current
     * shortLink and goes to the panel next to the per-channel map.
     */
    private void share(View from) {
        if (activity == null) {
            return;
        }
        IShare.ShareConfig defaultConfig = new IShare.ShareConfig();
        defaultConfig.title = title;
        defaultConfig.imgUrl = imageUrl;
        defaultConfig.url = shortLink;
        O2OShare.getInstance().share(activity, from, activity.getResources().getString(R.string.question_share),
                shareConfigs, defaultConfig, "O2O_question", null, new IShare.ShareListener() {
                    @Override
                    public void onShareItemSelected(final int channelId, String label) {
                        // Looks up the log code for the tapped channel; the click is logged with
                        // the question id as objectid.
                        String channelLog = ChannelBeehivorLogMap.get(channelId);
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("objectid", questionId);
                        args.put("shareid", channelLog);

                        SpmMonitorWrap.behaviorClick(activity, "a13.b205.c519.d785", args);
                    }
                });
        // Closes the dialog opened in run(), both when share() runs directly and when it is posted
        // after the link request.
        activity.dismissProgressDialog();
    }

    /**
     * Builds a config whose extraInfo carries a biz type and a preContent and endContent pair that
     * wrap the title. In the shown code it is called only with 8 and 512, which set btn2A to the
     * deep link; any other id would use shortLink.
     */
    private IShare.ShareConfig buildLogShareConfig(final int channelId) {

        IShare.ShareConfig config = new IShare.ShareConfig();
        config.content = content;
        config.contentType = "url";
        config.imgUrl = imageUrl;
        // shortLink is read when the config is built. The configs built in the constructor get its
        // initial empty value; run() rebuilds 512 and 8 once a short link is created.
        config.url = shortLink;
        if (config.extraInfo == null) {
            config.extraInfo = new HashMap<String, Object>();
        }

        config.extraInfo.put("bizType", "CLUB_SHARE_FEED");
        config.extraInfo.put("preContent",
                "\u3010" + title
                + "\u3011\u6211\u5728\u53e3\u7891\u751f\u6d3b\u5708\u53d1\u73b0\u4e00\u4e2a\u6709\u610f\u601d\u7684\u95ee\u9898\uff0c\u957f\u6309\u590d\u5236\u6b64\u6761\u6d88\u606f\uff0c\u6253\u5f00\u652f\u4ed8\u5b9d\u5373\u53ef\u67e5\u770b{");
        config.extraInfo.put("endContent", "}");
        if (8 == channelId || 512 == channelId) {
            config.extraInfo.put("btn2A", String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId));
        } else {
            config.extraInfo.put("btn2A", shortLink);
        }
        return config;
    }

    /**
     * Loads imageUrl at 720 by 720 into a throwaway ImageView. The displayer callback encodes the
     * bitmap as PNG, where the quality of 100 has no effect, and stores the bytes in cfg.image.
     */
    public void buildImage(Context context, final IShare.ShareConfig cfg) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.imageView = new ImageView(context);
        request.path = imageUrl;
        request.width = 720;
        request.height = 720;
        request.defaultDrawable = null;
        request.displayer = new APDisplayer() {
            @Override
            public void display(View imageView, Drawable drawable, String path) {
                if (drawable != null) {

                    // Assumes the loader hands back a BitmapDrawable; a null drawable leaves
                    // cfg.image unset.
                    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    cfg.image = baos.toByteArray();
                }
            }
        };
        // A failure to get or call the image service is only logged, so the config is still shared
        // without image bytes.
        try {
            MultimediaImageService service = AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
            service.loadImage(request, "O2O_common");
        } catch (Exception e) {
            O2OLog.getInstance().printStackTraceAndMore(e);
        }
    }

    /**
     * After this, run() and share() return early, and the background finally block skips posting
     * share().
     */
    public void onDestroy() {
        activity = null;
        shareConfigs = null;
    }

    public void run(final View from) {
        if (activity == null) {
            return;
        }
        activity.showProgressDialog("");
        // Once a short link is stored, later calls skip the request and open the panel at once.
        if (StringUtils.isEmpty(shortLink)) {
            /************ 创建成功之后分享 ************/
            final Runnable sharePostRunner = new Runnable() {
                @Override
                public void run() {
                    share(from);
                }
            };
            // Holds the map reference, so the background thread writes into the same map that
            // share() passes to the panel; clearing the field in onDestroy() does not affect this
            // local.
            final HashMap<Integer, IShare.ShareConfig> configs = shareConfigs;
            // 创建短链,然后设置在需要时隐藏按钮
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ShortLinkCreateReq req = new ShortLinkCreateReq();
                    req.targetUrl = String.format("alipays://platformapi/startapp?appId=20001115&target=question&questionId=%s", questionId);
                    // The value is sent to the service as given.
                    req.validDate = 10080;
                    RpcService rpcService = AlipayUtils.findServiceByInterface(RpcService.class);
                    try {
                        ShortLinkRpcService shortLinkRpcService = rpcService.getRpcProxy(ShortLinkRpcService.class);
                        ShortLinkCreateResp response = shortLinkRpcService.createShortLink(req);
                        // A null response leaves shortLink empty and the configs unchanged, but
                        // the finally block still opens the panel.
                        if (response != null) {
                            shortLink = response.shortLink;
                            // With an empty link, channels 4 and 2 get null entries. Otherwise 4
                            // and 2 are built for the first time and 512 and 8 are rebuilt so that
                            // their url picks up the link.
                            if (StringUtils.isEmpty(shortLink)) {
                                configs.put(4, null);
                                configs.put(2, null);
                            } else {
                                configs.put(4, buildShareConfig(4));
                                configs.put(2, buildShareConfig(2));
                                configs.put(512, buildLogShareConfig(512));
                                configs.put(8, buildLogShareConfig(8));
                            }
                        }
                    } catch (RpcException e) {
                        O2OLog.getInstance().printStackTraceAndMore(e);
                    } finally {
                        // The finally block runs after success, a null response or a caught
                        // RpcException, so the panel opens in each case unless the activity was
                        // cleared or is finishing. share() is posted to the main looper because it
                        // touches the UI.
                        if (activity != null && !activity.isFinishing()) {
                            new Handler(Looper.getMainLooper()).post(sharePostRunner);
                        }
                    }

                }
            });
        } else {
            share(from);
        }

    }
}
