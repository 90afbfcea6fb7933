package com.alipay.android.phone.mobilecommon.dynamicrelease.page;

/**
 * The template of a bundle download page (its texts and look), as the caller of
 * DynamicReleaseApi.requireBundleWithDownloadPage gives it; the page itself is not in the client.
 */
public class BundleDownloadPageConfig {
}
