package com.alipay.publiccore.client.tmlife.response;

import java.io.Serializable;
import java.util.List;

/**
 * The TM-life apps the user follows.
 */
public class TmLifeMyFollowedListResponse implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultMsg;
    public List<TmLifeMyFollowedAppInfo> datas;

    @Override
    public String toString() {
        return "TmLifeMyFollowedListResponse{success=" + success + ", resultCode=" + resultCode
                + ", resultMsg=" + resultMsg + ", datas=" + (datas == null ? 0 : datas.size()) + "}";
    }
}
