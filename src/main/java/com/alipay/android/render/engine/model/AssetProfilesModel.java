package com.alipay.android.render.engine.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One asset (or liability, or category) of the user on the wealth home: its title, amount text,
 * status colour, icon, jump and tracking.
 */
public class AssetProfilesModel implements Serializable {
    public String appId;
    public String assetType;
    public String cardTypeId;
    public int colorStatus;
    public String title;
    public String desc;
    public String iconUrl;
    public int iconRes;
    public String followAction;
    public String spmId;
    /** Tracking parameters; the views add theirs to it, so it is never null. */
    public Map<String, String> extraLogParams = new HashMap<String, String>();
    public JSONObject logExt;
    public BaseMarkModel mark;
}
