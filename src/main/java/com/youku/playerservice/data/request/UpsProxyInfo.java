package com.youku.playerservice.data.request;

/**
 * The proxy a video info (UPS) request goes through, handed from PlayVideoInfo to SdkVideoInfo.
 * No code in the tree reads or fills its fields yet.
 */
public class UpsProxyInfo {
}
