package com.alipay.mobile.common.transport.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The headers of an HTTP answer, in the order they came: a name may come more than once. Names
 * are looked up ignoring case.
 */
public class HttpUrlHeader {

    private final List<Header> headers = new ArrayList<Header>();

    public void addHead(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    /** The last value given under the name, or null. */
    public String getHead(String name) {
        String value = null;
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                value = header.getValue();
            }
        }
        return value;
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }

    /** Each name (as first written) with all its values in order. */
    public Map<String, List<String>> toMultimap() {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        for (Header header : headers) {
            String key = null;
            for (String name : map.keySet()) {
                if (name.equalsIgnoreCase(header.getName())) {
                    key = name;
                    break;
                }
            }
            if (key == null) {
                key = header.getName();
                map.put(key, new ArrayList<String>());
            }
            map.get(key).add(header.getValue());
        }
        return map;
    }
}
