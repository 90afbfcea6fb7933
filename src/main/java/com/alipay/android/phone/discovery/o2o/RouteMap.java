/*
 * Static lookup tables, filled once when the class loads, that O2oApp uses to decide where a
 * target goes. routeTarget checks isCommentTarget and isMistPageTarget first, and onStart calls
 * getTargetClass only when routeTarget declines. Some targets here are also special cases in
 * routeTarget (shoplist, merchant, pageChoosePay), so their class below is used only when that
 * special handling returns false.
 */
package com.alipay.android.phone.discovery.o2o;

import com.alipay.android.phone.discovery.o2o.album.activity.ShopAlbumActivity;
import com.alipay.android.phone.discovery.o2o.choosepay.ChoosePaymentActivity;
import com.alipay.android.phone.discovery.o2o.collectlist.activity.CollectListActivity;
import com.alipay.android.phone.discovery.o2o.detail.activity.AvailableShops;
import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantDetailsActivity;
import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantMapActivity;
import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantMarketingsActivity;
import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantVideoPlayActivity;
import com.alipay.android.phone.discovery.o2o.dish.ShopDishesAlbumActivity;
import com.alipay.android.phone.discovery.o2o.search.activity.CategoryHomeActivity;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchActivity;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchResultActivity;
import com.lorrezo.android.o2o.rank.activity.RankActivity;
import com.lorrezo.android.o2o.reserve.activity.ReserveActivity;
import com.lorrezo.android.o2o.topic.activity.TopicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * routing map.
 */
public class RouteMap {

    /**
     * Only its keys are read. It starts empty, so until entries are added, isMistPageTarget
     * matches only the literal "mistPage".
     */
    private static HashMap<String, Object> mistPageTargets = null;

    /**
     * Lookup is a linear contains check, so the order of entries does not matter.
     */
    private static List<String> commentTargets = null;

    private static Map<String, String> targetClasses = new HashMap<String, String>();

    static {
        //o2o's module list

        targetClasses = new HashMap<String, String>();

        /***
         * 首页搜索框目的地
         */
        targetClasses.put("searchHome", SearchActivity.class.getName());
        // Several targets share one activity class, e.g. search and searchExt. The original target
        // still reaches the activity inside the copied params.
        targetClasses.put("search", SearchResultActivity.class.getName());
        targetClasses.put("searchExt", SearchResultActivity.class.getName());
        //category module
        targetClasses.put("classify", CategoryHomeActivity.class.getName());
        targetClasses.put("categoryHome", CategoryHomeActivity.class.getName());
        //rank module
        targetClasses.put("scorerank", RankActivity.class.getName());
        //reserve /预定，排号
        targetClasses.put("diningShops", ReserveActivity.class.getName());
        targetClasses.put("preDiningShops", ReserveActivity.class.getName());
        targetClasses.put("reserveOrderShopList", ReserveActivity.class.getName());
        //topic
        targetClasses.put("searchTopic", TopicActivity.class.getName());
        //商家详情页
        targetClasses.put("merchant", MerchantDetailsActivity.class.getName());
        //商家相册
        targetClasses.put("merchantGallery", ShopAlbumActivity.class.getName());
        //商场地图导航
        targetClasses.put("map", MerchantMapActivity.class.getName());
        //商家迷你导航
        targetClasses.put("mall", MerchantMapActivity.class.getName());
        //优惠店列表
        targetClasses.put("shoplist", AvailableShops.class.getName());
        //推荐菜必点菜
        targetClasses.put("merchantRecommend", ShopDishesAlbumActivity.class.getName());
        //商家营销
        targetClasses.put("shopMarketing", MerchantMarketingsActivity.class.getName());
        //收藏列表
        targetClasses.put("collectList", CollectListActivity.class.getName());
        // CashierPoint.
        targetClasses.put("pageChoosePay", ChoosePaymentActivity.class.getName());

        // These entries are plain class-name strings rather than class literals, so they are
        // resolved only when the intent is started.
        targetClasses.put("headline", "com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity");
        targetClasses.put("youMayLike", "com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity");
        targetClasses.put("moreCategory", "com.lorrezo.android.o2ohome.category.MoreCategoryActivity");
        targetClasses.put("merchantVideo", MerchantVideoPlayActivity.class.getName());
        targetClasses.put("photoBrowser", "com.lorrezo.android.component.photo.actvitiy.PhotoPreviewActivity");

        commentTargets = new ArrayList<String>();
        commentTargets.add("commentSuccess");
        commentTargets.add("myOrderList");
        commentTargets.add("myAllComments");
        commentTargets.add("myComment");
        commentTargets.add("publishComment");
        commentTargets.add("publishCommentDialog");
        commentTargets.add("businessComment");
        commentTargets.add("commentMessageBox");
        commentTargets.add("singleOrderWaitComment");

        mistPageTargets = new HashMap<>();
    }

    /**
     * 根据target返回对应的className
     */
    public static String getTargetClass(String target) {
        // An unknown or null target returns null, which onStart logs as an error instead of
        // starting anything.
        if (!targetClasses.containsKey(target)) {
            return null;
        }

        return targetClasses.get(target);
    }

    public static boolean isCommentTarget(String target) {
        return commentTargets.contains(target);
    }

    public static boolean isMistPageTarget(String target) {
        // A null target matches neither check and returns false.
        return "mistPage".equals(target) || mistPageTargets.containsKey(target);
    }

}
