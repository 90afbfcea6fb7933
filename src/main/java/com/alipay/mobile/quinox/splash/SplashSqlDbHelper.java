package com.alipay.mobile.quinox.splash;

import android.content.Context;

import com.alipay.mobile.splash.SpaceObjectInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the welcome space's ads that the advertisement module stored. Stand-in: the program has
 * no ad server, so no ad is ever stored, and the welcome page shows no ad.
 */
public class SplashSqlDbHelper {

    public List<SpaceObjectInfoModel> findSpaceObjectInfoBySql(Context context) {
        return new ArrayList<SpaceObjectInfoModel>();
    }
}
