/*
 * Content reply with a success flag, a code, a description and tips. It also holds four maps from
 * string keys to lists of ImaspContentInfo items, each giving an id, texts, a logo, a link URL and
 * a mark key and type.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ImaspResponse implements Serializable {
    public boolean             isSuccess;
    public String              code;
    public String              desc;
    public String              tips;
    /**
     * This field has the same name as the booth string set in the feedback request.
     */
    public Map<String, List<ImaspContentInfo>> offlineCodeBubble;
    public Map<String, List<ImaspContentInfo>> extData;
    public Map<String, List<ImaspContentInfo>> contentInfos;
    public Map<String, List<ImaspContentInfo>> opsModelInfos;

    public static class ImaspContentInfo implements Serializable {

        public String contentId;
        public String name;
        public String title;
        public String subTitle;
        public String logo;
        public String linkUrl;
        public String markKey;
        public String markType;
    }

}
