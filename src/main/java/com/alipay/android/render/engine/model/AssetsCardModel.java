package com.alipay.android.render.engine.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * The assets card at the top of the wealth home: totals, yesterday's profit, the assets,
 * liabilities and categories, and the insurance entry.
 */
public class AssetsCardModel extends BaseCardModel implements Serializable {
    public String appId;
    public String followAction;
    public String assetDesc;
    public String latestTotalView;
    public String totalYesterdayProfitView;
    public float yesterdayScrollNum;
    public boolean needAnimation;
    public boolean isOverflow;
    public String userPic;
    public JSONObject ext;
    /** Tracking parameters; the views add theirs to it, so it is never null. */
    public Map<String, String> extraLogParams = new HashMap<String, String>();
    public ZhxModel zhx;
    public List<AssetProfilesModel> latestAssetProfiles;
    public List<AssetProfilesModel> liabilities;
    public List<AssetProfilesModel> categories;
}
