package com.alipay.android.phone.discovery.envelope.guess.util;

public class RequestData {
    public java.util.HashMap<String,com.alipay.android.phone.discovery.envelope.guess.util.RequestData.ResourceItem> fonts;

    public static class ResourceItem {
        public String enabled;
        public String key;
        public String value;
    }

}
