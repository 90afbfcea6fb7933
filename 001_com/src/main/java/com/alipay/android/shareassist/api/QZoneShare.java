package com.alipay.android.shareassist.api;

/** Share to QZone (type 256): the share app only creates it; nothing of it is called. */
public class QZoneShare {
}
