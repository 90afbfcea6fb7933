package com.alipay.android.render.engine.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * A card drawn by a birdnest template: the template's data.
 */
public class BNCardModel extends BaseCardModel implements Serializable {
    public JSONObject bnData;
}
