/*
 * Wraps a card action URI and classifies it by host as "native", "cdp" or "birdnest". The host is
 * read once at construction, and only native URIs also cache their resourceId query parameter; for
 * other hosts it stays null and callers read parameters through getQueryParameter. parse is the
 * null-tolerant entry point. A "fallback" query parameter can hold a second action URI, which
 * getFallbackAlert parses the same way.
 */
package com.belrovia.wealth.home.cardcontainer.core;

import android.net.Uri;
import android.text.TextUtils;

import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;

/**
 * 代表一个卡片Action, 主要包含以下信息:
 * - 链接本体
 * - 源码标识
 * - 资源标识
 *
 */
public class Alert {
    private Uri uri;
    private String host;
    private String resourceId;

    public Alert(Uri uri) {
        this.uri = uri;
        this.host = this.uri.getHost();
        if (isNative()) {
            resourceId = this.uri.getQueryParameter("resourceId");
        }
    }

    /**
     * 通过字符串构造Alert
     */
    public static Alert parse(String value) {
        Alert alert = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                Uri uri = Uri.parse(value);
                alert = new Alert(uri);
            } catch (Exception e) {
                ContainerLoggerUtil.logWarnException("Alert", "parse exception", e);
            }
        }
        // Returns null for a null or empty string, and also when parsing throws after logging a
        // warning, so callers must null-check the result.
        return alert;
    }

    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }

    public boolean isNative() {
        return TextUtils.equals(host, "native");
    }

    public boolean isCdp() {
        return TextUtils.equals(host, "cdp");
    }

    public boolean isBirdNest() {
        return TextUtils.equals(host, "birdnest");
    }

    public String getHost() {
        return host;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Alert)) {
            return false;
        }
        // Equality and hashCode both rest only on the URI, so two Alerts built from equal URIs are
        // equal and act as the same map key.
        return uri.equals(((Alert) o).uri);
    }

    public boolean hasFallback() {
        String fallbackStr = getQueryParameter("fallback");
        if (TextUtils.isEmpty(fallbackStr)) {
            return false;
        }
        return true;
    }

    public Alert getFallbackAlert() {
        String fallbackStr = getQueryParameter("fallback");
        // An empty or absent fallback counts as none and yields null; otherwise the fallback value
        // goes through parse, so it can still yield null.
        if (hasFallback()) {
            return Alert.parse(fallbackStr);
        }
        return null;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
