package com.alipay.android.render.engine.utils;

import com.alipay.android.widget.fortunehome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in titles and icons of the wealth home's assets: titles by asset type, icons by asset
 * type and by the app id of the asset's app. Used when the server sends no title or icon.
 */
public class ConstantUtils {
    /** Asset type to the string resource of its title. */
    public static final Map<String, Integer> ASSET_TITLE_RES = new HashMap<String, Integer>();
    /** The same table as ASSET_TITLE_RES, by the name the category views use. */
    public static final Map<String, Integer> ASSET_TITLE_MAP = ASSET_TITLE_RES;
    public static final Map<String, Integer> assetTitleMap = ASSET_TITLE_RES;
    /** Asset type to the drawable of its icon. */
    public static final Map<String, Integer> assetIconMap = new HashMap<String, Integer>();
    /** App id of an asset's app to the drawable of its category icon. */
    public static final Map<String, Integer> APP_ICON_MAP = new HashMap<String, Integer>();

    static {
        ASSET_TITLE_RES.put("YUE", R.string.yue);
        ASSET_TITLE_RES.put("YUEBAO", R.string.yuebao);
        ASSET_TITLE_RES.put("DINGQIBAO", R.string.dingqi);
        ASSET_TITLE_RES.put("SFUND", R.string.fund);
        ASSET_TITLE_RES.put("GOLD", R.string.gold);
        ASSET_TITLE_RES.put("STOCK", R.string.stock);
        ASSET_TITLE_RES.put("HUABEI", R.string.huabei);
        ASSET_TITLE_RES.put("JIEBEI", R.string.jiebei);
        ASSET_TITLE_RES.put("YULEBAO", R.string.yulebao);
        ASSET_TITLE_RES.put("YULIBAO", R.string.yulibao);

        assetIconMap.put("YUEBAO", R.drawable.yuebao);
        assetIconMap.put("DINGQIBAO", R.drawable.dingqi);
        assetIconMap.put("SFUND", R.drawable.fund);
        assetIconMap.put("GOLD", R.drawable.gold);
        assetIconMap.put("HUABEI", R.drawable.huabei);
        assetIconMap.put("JIEBEI", R.drawable.jiebei);

        APP_ICON_MAP.put("20000032", R.drawable.category_yuebao);
        APP_ICON_MAP.put("20000165", R.drawable.category_dingqi);
        APP_ICON_MAP.put("20000793", R.drawable.category_fund);
        APP_ICON_MAP.put("20000218", R.drawable.category_gold);
        APP_ICON_MAP.put("20000134", R.drawable.category_stock);
    }
}
