package com.alipay.mobile.fortunealertsdk.dmanager.util.json.path;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Makes the path node of a reference token; tried in this order: a query ("?id=3"), an array
 * index ("0"), else an object key.
 */
public enum PathNodeParser {
    QUERY {
        @Override
        public PathNode parse(String key) {
            if (!key.startsWith("?")) {
                return null;
            }
            PathNode node = new QueryPathToken();
            node.setKey(key);
            return node;
        }
    },
    INDEX {
        @Override
        public PathNode parse(String key) {
            if (TextUtils.isEmpty(key) || !TextUtils.isDigitsOnly(key)) {
                return null;
            }
            PathNode node = new IndexPathToken();
            node.setKey(key);
            return node;
        }
    },
    KEY {
        @Override
        public PathNode parse(String key) {
            PathNode node = new PathNode() {
                @Override
                public Object evaluate(Object object) {
                    return object instanceof JSONObject ? ((JSONObject) object).get(this.key) : null;
                }
            };
            node.setKey(key);
            return node;
        }
    };

    /**
     * The node of the token, or null when this parser does not take it.
     */
    public abstract PathNode parse(String key);
}
