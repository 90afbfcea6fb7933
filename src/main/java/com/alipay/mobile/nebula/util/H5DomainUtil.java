package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/** Domains of urls: the registered domain of a url and checks against domain lists. */
public class H5DomainUtil {

    /**
     * The registered domain of the url's host: its last two labels ("m.example.com" gives
     * "example.com"), three when the second-to-last is a generic label of a country domain
     * ("www.example.com.cn" gives "example.com.cn"). Null without a host.
     */
    public static String getNewDomainSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Throwable t) {
            return null;
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] labels = host.toLowerCase().split("\\.");
        if (labels.length <= 2) {
            return host.toLowerCase();
        }
        int keep = 2;
        String second = labels[labels.length - 2];
        if (labels[labels.length - 1].length() == 2
                && ("com".equals(second) || "net".equals(second) || "org".equals(second)
                || "gov".equals(second) || "edu".equals(second))) {
            keep = 3;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = labels.length - keep; i < labels.length; i++) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(labels[i]);
        }
        return builder.toString();
    }

    /** True when the host is one of the domains or below one of them. */
    public static boolean isInDomain(String host, List<String> domains) {
        if (TextUtils.isEmpty(host) || domains == null) {
            return false;
        }
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /** True when the domain is in the configured list (a JSON array of domains). */
    public static boolean isSomeDomainInternal(String domain, String config) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(config)) {
            return false;
        }
        JSONArray list = H5Utils.parseArray(config);
        return list != null && list.contains(domain);
    }
}
