/*
 * Supported cities reply on the common envelope. It holds a list of sub-scenes, each with a code,
 * a name and an ExtInfo holding its pinyin spelling.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;
import java.util.List;

public class QuerySupportedCitiesResponse extends BCBaseResponse {
    public List<SubScene> subScenes;

    public static class SubScene implements Serializable {
        public String subSceneCode;
        public String subCodeName;
        public ExtInfo extInfo;
    }

    public static class ExtInfo implements Serializable {
        public String subCodePinYin;
    }
}
