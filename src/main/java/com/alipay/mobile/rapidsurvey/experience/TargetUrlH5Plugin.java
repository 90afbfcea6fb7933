/*
 * Watches H5 page loads and, when the URL being loaded starts with one of a configured set of
 * prefixes, passes the matched prefix and the full URL to a subclass through onUrlLoad. onPrepare
 * registers the page-load action so that interceptEvent receives it. interceptEvent only observes
 * the load and never stops it.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.Set;

/**
 * 有目标的url插件
 *
 */
public abstract class TargetUrlH5Plugin extends H5SimplePlugin {
    private Set<String> urlPrefixes; // 目标url前缀

    public TargetUrlH5Plugin(Set<String> urlPrefixes) {
        this.urlPrefixes = urlPrefixes;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        if ("h5PageDoLoadUrl".equals(event.getAction())) {
            String loadUrl = event.getParam().getString("url");
            LoggerFactory.getTraceLogger().info("[Questionnaire]TargetUrlH5Plugin", "本次加载的url:" + loadUrl);
            if (!TextUtils.isEmpty(loadUrl)) {
                for (String urlPrefix : urlPrefixes) {
                    if (loadUrl.startsWith(urlPrefix)) {
                        LoggerFactory.getTraceLogger().info("[Questionnaire]TargetUrlH5Plugin", "匹配到key:" + urlPrefix);
                        onUrlLoad(urlPrefix, loadUrl);
                        break;
                    }
                }
            }
        }
        // Returning false lets the container go on loading the page whether or not a prefix
        // matched.
        return false;
    }

    /**
     * Called at most once per load, with the matched prefix as key.
     */
    public abstract void onUrlLoad(String key, String loadUrl);


    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageDoLoadUrl"); // 页面加载
    }
}
