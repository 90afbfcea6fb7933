package com.alipay.android.render.engine.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;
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
    public Map<String, String> extraLogParams;
    public ZhxModel zhx;
    public List<AssetProfilesModel> latestAssetProfiles;
    public List<AssetProfilesModel> liabilities;
    public List<AssetProfilesModel> categories;
}
