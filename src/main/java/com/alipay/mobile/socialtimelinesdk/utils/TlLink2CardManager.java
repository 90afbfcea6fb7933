/*
 * Finds the first web link in typed text and asks Link2CardService for card data about it,
 * reporting start, failure and result through LinkResultListener. ParseRunable.run does the work
 * on whatever thread runs it. parsedLink records the link currently being resolved and is shared
 * by run and the service callback, which uses it to drop answers for a link that has since been
 * replaced. The service and its single callback are looked up and created on the first run that
 * finds a link, then reused for every later query.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.Link2CardService;

import java.util.regex.Matcher;

/**
 * 链接解析管理类，提取内容中的链接并查询卡片信息；
 */
public class TlLink2CardManager {
    public boolean enabled = true; // 是否能用
    public Handler handler;
    public ParseRunable parseRunnable;
    public Link2CardService.Link2CardQueryCallBack queryCallback;
    public LinkResultListener resultListener;
    public String parsedLink;
    private Link2CardService linkCardService;

    public interface LinkResultListener {
        void onParseStart();

        void onLinkResult(boolean success, Link2CardInfo info);

        void onParseFailed();
    }

    public TlLink2CardManager(LinkResultListener l) {
        resultListener = l;
        // new Handler() binds to the constructing thread's Looper, so the manager must be created
        // on a thread that has one.
        handler = new Handler();
    }

    /**
     * 从文本中提取第一个链接并发起解析
     */
    public final class ParseRunable implements Runnable {
        public String link; // url to deal

        @Override
        public final void run() {
            String curLink = extractLink(link); // 取第一个链接去解析

            SocialLogger.info("SocialSdk_Link2CardManager", " do ParseLink first link is :" + curLink);
            // TextUtils.equals treats two nulls as equal, so the same link, or no link when
            // nothing was being parsed, returns silently with no callback. onParseFailed below
            // fires only when text that had a link now has none, and resetting parsedLink to null
            // stops it from firing again for further link-less text.
            if (TextUtils.equals(curLink, parsedLink)) {
                SocialLogger.info("SocialSdk_Link2CardManager", " link is null or already parsed return +" + parsedLink);
                return;
            }

            if (TextUtils.isEmpty(curLink)) {
                SocialLogger.info("SocialSdk_Link2CardManager", " 解析不出link");

                if (null != resultListener) {
                    resultListener.onParseFailed();
                }
                parsedLink = null; // 要复原，再次解析
                return;
            }

            // Set before the query so the answer can be matched against it; a newer run overwrites
            // it, which turns answers for the older link into stale ones that the callback
            // ignores.
            parsedLink = curLink; // link != null，记住当前解析的link
            if (null != resultListener) {
                resultListener.onParseStart();
            }

            if (null == linkCardService) {
                SocialLogger.info("SocialSdk_Link2CardManager", " 初始化service ，注册callback");
                linkCardService = (Link2CardService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(Link2CardService.class.getName());

                queryCallback = new Link2CardService.Link2CardQueryCallBack() {

                    @Override
                    public void onQueryLinkResult(Link2CardInfo link2CardInfo) {
                        SocialLogger.info("SocialSdk_Link2CardManager", " 解析service回调");
                        // A null answer clears parsedLink so the same link is queried again on the
                        // next run instead of being skipped as already parsed.
                        if (link2CardInfo == null) { // return null
                            SocialLogger.info("SocialSdk_Link2CardManager", " 解析service返回为空，发生了异常，先当做失败处理");
                            parsedLink = null; // 要复原，再次解析
                            if (null != resultListener) {
                                resultListener.onLinkResult(false, null);
                            }
                            return;
                        }

                        if (TextUtils.isEmpty(link2CardInfo.title)) {
                            SocialLogger.info("SocialSdk_Link2CardManager", " 返回title异常，显示成原始link");
                            // Fall back to the raw link so the card still has a title to show.
                            link2CardInfo.title = link2CardInfo.link; // 显示链接
                        }

                        if (link2CardInfo.hasData) { // 解析内容
                            SocialLogger.info("SocialSdk_Link2CardManager", " 解析link成功 " + link2CardInfo.link);

                            if (TextUtils.equals(link2CardInfo.link, parsedLink)) { // link相同，才回调
                                SocialLogger.info("SocialSdk_Link2CardManager", " 解析link和当前link相同");
                                if (null != resultListener) {
                                    resultListener.onLinkResult(true, link2CardInfo);
                                }
                            } else {
                                SocialLogger.info("SocialSdk_Link2CardManager", " 解析成功，但是link和当前link不相同");
                            }
                        } else { // 解析失败
                            SocialLogger.info("SocialSdk_Link2CardManager", " 解析link失败 " + link2CardInfo.link);

                            // 失败的是当前的link才回调
                            if (null != resultListener && TextUtils.equals(link2CardInfo.link, parsedLink)) {
                                resultListener.onLinkResult(false, link2CardInfo);
                            }
                        }
                    }
                };
            }


            Bundle bundle = new Bundle();
            bundle.putString("queryLink", curLink);

            // 调用服务
            linkCardService.queryLinkInfo(bundle, queryCallback);
        }

    }

    /**
     * extractLink from contentStr
     *
     * @param contentStr content to link2card
     * @return NULL if not find one. first link
     */
    private static String extractLink(String contentStr) {
        String curLink = null;
        try {
            // 过滤邮箱. 邮箱的格式和域名的格式很像
            String emailFilterStr = contentStr.replaceAll(SpanUtil.MAIL_ADDRESS_PATTERN.pattern(), "");
            final Matcher matcher = SpanUtil.URL_PATTERN.matcher(emailFilterStr);
            if (matcher.find()) {
                curLink = matcher.group();
            }
        } catch (Throwable e) {
            SocialLogger.error("SocialSdk_Link2CardManager", e);
        }

        return curLink;
    }


}
