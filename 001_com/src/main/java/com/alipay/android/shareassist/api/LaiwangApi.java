package com.alipay.android.shareassist.api;

/** Share to Laiwang (type 128): only made, nothing of it is called. */
public class LaiwangApi {
}
