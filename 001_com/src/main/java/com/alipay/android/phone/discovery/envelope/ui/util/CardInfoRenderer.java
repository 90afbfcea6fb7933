package com.alipay.android.phone.discovery.envelope.ui.util;

public class CardInfoRenderer {

}
