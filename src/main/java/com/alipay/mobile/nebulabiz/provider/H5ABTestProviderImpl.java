/*
 * Picks an A/B-test replacement URL for an H5 page before it loads. handleURL reads a JSON config,
 * and if enabled, hands the lookup to a worker thread while the caller waits on a
 * ConditionVariable for a few milliseconds. The worker splits the URL into its main part and its
 * query/fragment tail, looks up an experiment keyed by the MD5 of the main part, and publishes a
 * same-host replacement through an AtomicReference. A null return means no replacement.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ABTestProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class H5ABTestProviderImpl implements H5ABTestProvider {
    private static final String TAG = "H5ABTestProviderImpl";

    private static final String ABTEST_APPID = "mobilecontainer";
    private static final String CONFIG_KEY = "h5_ABTestConfig";

    private Pair<String, String> getMainURL(String url) {
        try {
            int split = url.indexOf("?");
            String mainPart;
            if (split > 0) {
                mainPart = url.substring(0, split);
            } else {
                mainPart = url;
            }
            int hashPos = mainPart.indexOf("#");
            if (hashPos > 0) {
                mainPart = mainPart.substring(0, hashPos);
            }
            return new Pair<String, String>(mainPart, url.substring(mainPart.length()));
        } catch (Throwable e) {
            return new Pair<String, String>(url, "");
        }
    }

    /**
     * Empty input gives false, and a URL with no host makes getHost return null so the call throws
     * and the catch returns false.
     */
    private boolean isInSameHost(String base, String newUrl) {
        try {
            if (TextUtils.isEmpty(base) || TextUtils.isEmpty(newUrl)) {
                return false;
            }
            Uri baseUri = Uri.parse(base);
            Uri newUri = Uri.parse(newUrl);
            if (baseUri != null && newUri != null) {
                return baseUri.getHost().equals(newUri.getHost());
            }
            return false;
        } catch (Throwable e) {
            H5Log.e(TAG, "URL compare error!", e);
        }
        return false;
    }

    @Override
    public String handleURL(final H5Page h5Page, final String url) {
        if (h5Page == null || TextUtils.isEmpty(url)) {
            return null;
        }
        H5ConfigProvider configProvider =
                (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return null;
        }
        String abTestConfigStr;
        // In the tiny-app process the config is read through the per-process cache.
        if (H5Utils.isInTinyProcess()) {
            abTestConfigStr = configProvider.getConfigWithProcessCache(CONFIG_KEY);
        } else {
            abTestConfigStr = configProvider.getConfig(CONFIG_KEY);
        }
        H5Log.d(TAG, "ABTest config: " + abTestConfigStr);
        if (TextUtils.isEmpty(abTestConfigStr)) {
            return null;
        }
        try {
            JSONObject abTestConfig = JSON.parseObject(abTestConfigStr);
            Object enable = abTestConfig.get("enable");
            // Only the string "YES" enables the feature; a JSON boolean true would not match.
            if (!"YES".equals(enable)) {
                return null;
            }
            // timeout is only the threshold for the slow-lookup log; when absent getLongValue
            // gives 0, so any lookup taking over 0 ms is logged.
            long timeout = abTestConfig.getLongValue("timeout");
            long nebulaTimeout = abTestConfig.getLongValue("nebulaTimeout");
            // nebulaTimeout is how many milliseconds the caller waits: missing or 0 becomes 30,
            // and anything above 50, e.g. 120, is cut to 50.
            if (nebulaTimeout == 0) {
                nebulaTimeout = 30;
            }
            if (nebulaTimeout > 50) {
                nebulaTimeout = 50;
            }

            final ABTestService abTestService =
                    (ABTestService) H5Utils.findServiceByInterface(ABTestService.class.getName());
            if (abTestService == null) {
                return null;
            }

            final long finalTimeout = timeout;
            // The lock starts closed and the result is held in an AtomicReference because it is
            // written on the worker thread and read on the calling thread.
            final ConditionVariable lock = new ConditionVariable(false);
            final AtomicReference<String> result = new AtomicReference<String>();
            H5Utils.getExecutor("URGENT_DISPLAY").execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    Pair<String, String> pair = getMainURL(url);
                    String mainPart = pair.first;
                    String paramPart = pair.second;

                    // Hashing only the main part means the same page shares one experiment
                    // whatever its query or fragment.
                    String abTestName = "H5URL_" + H5SecurityUtil.getMD5(mainPart);
                    //添加实验名
                    List<ExperimentParam> abTestResult =
                            abTestService.getExperimentParams(ABTEST_APPID, abTestName);
                    // Returning here skips lock.open(), so the caller waits the full nebulaTimeout
                    // and then returns null.
                    if (abTestResult == null || abTestResult.size() == 0) {
                        H5Log.d(TAG, "No abtest for " + ABTEST_APPID + " " + abTestName);
                        return;
                    }
                    // Only the first experiment's value is used; it replaces the main part and the
                    // original query/fragment tail is appended.
                    String newMainPart = abTestResult.get(0).getValue();
                    H5Log.d(TAG, "Replaced url " + newMainPart);
                    if (isInSameHost(url, newMainPart)) {
                        result.set(newMainPart + paramPart);
                    }
                    // The lock is opened before the timing and logging below so the caller is
                    // released as soon as the result is set.
                    lock.open();
                    long usedTime = System.currentTimeMillis() - start;
                    // Timing is recorded on the page even when the caller has already stopped
                    // waiting.
                    h5Page.getPageData().setAbTestUsedTime((int)usedTime);
                    if (usedTime > finalTimeout) {
                        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_DARWIN_TIMEOUT")
                                .param3().add("duration", usedTime).add("targetUrl", url));
                        H5Log.d(TAG, "ABTest timeout " + usedTime);
                    }
                }
            });
           // If the worker has not set a result within nebulaTimeout ms, result.get() is null and
           // handleURL returns null.
           lock.block(nebulaTimeout);
            String processedUrl = result.get();
            H5Log.d(TAG, "Finally replaced url " + url + " to " + processedUrl);
            return processedUrl;
        } catch (Throwable e) {
            H5Log.e(TAG, "ABTest error", e);
        }
        return null;
    }
}
