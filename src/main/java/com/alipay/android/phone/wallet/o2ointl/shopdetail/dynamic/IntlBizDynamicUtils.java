/*
 * Static helpers that turn shop-detail data (fastjson arrays, image URLs, shop fields, map paths)
 * into activity launches or calls into the photo browser, dialer and Mist SDK. showRecommends
 * starts its activity by passing a closure and a prebuilt AspectJ join point to AliAspectCenter.
 * showShopNaviCard and showMap instead start theirs through AlipayUtils.startActivity, using the
 * Context only to build the Intent. generateShopDetailScheme is a pure string builder.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.activity.IntlGeneralMapActivity;
import com.alipay.android.phone.wallet.o2ointl.activity.ShopNavigationCardActivity;
import com.alipay.android.phone.wallet.o2ointl.activity.ShopRecommendsActivity;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oExtendShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oRecommendInfo;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlImageBrowserHelper;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.PhoneNumberUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.PhotoUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.provider.AlipayConfig;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IntlBizDynamicUtils {
    public static final String _areaInfo = "_areaInfo";
    public static final String _chInfo = "_chInfo";
    public static final String _cityCode = "_cityCode";
    public static final String _shopId = "_shopId";
    public static final String _shopInfo = "_shopInfo";
    /**
     * Built once in the static initializer and reused for every join point that showRecommends
     * creates.
     */
    private static final JoinPoint.StaticPart startActivityJoinPoint;

    // Join point for the woven Context.startActivity call in showRecommends
    static {
        Factory factory = new Factory("IntlBizDynamicUtils.java", IntlBizDynamicUtils.class);
        startActivityJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 141);
    }

    /**
     * Does nothing for a null or empty array. Each element gives one recommend: its imageUrl is
     * used as both the thumbnail and the original, and its name becomes the description, all in
     * array order.
     */
    public static void showRecommends(Context context, JSONArray imgs) {
        if (imgs != null && !imgs.isEmpty()) {
            List<O2oRecommendInfo> recommends = new ArrayList();
            for (int i = 0; i < imgs.size(); i++) {
                JSONObject item = imgs.getJSONObject(i);
                O2oRecommendInfo recommendInfo = new O2oRecommendInfo();
                recommendInfo.thumbnailUrl = item.getString("imageUrl");
                recommendInfo.originImageUrl = recommendInfo.thumbnailUrl;
                recommendInfo.recommendDescription = item.getString("name");
                recommends.add(recommendInfo);
            }
            O2oExtendShopInfo extendShopInfo = new O2oExtendShopInfo();
            // The recommends are shown in IMAGE mode, and the whole extendShopInfo travels as one
            // Intent extra.
            extendShopInfo.recommendsShowMode = "IMAGE";
            extendShopInfo.recommends = recommends;
            Intent intent = new Intent(context, ShopRecommendsActivity.class);
            intent.putExtra("extendShopInfo", extendShopInfo);
            // Rather than calling context.startActivity directly, the context, the intent and a
            // join point built from startActivityJoinPoint are packed into a closure and handed to
            // AliAspectCenter.
            AliAspectCenter.aspectOf().doAspect(new IntlBizDynamicUtilsStartClosure(new Object[]{context, intent, Factory.makeJP(startActivityJoinPoint, null, context, intent)}).linkClosureAndJoinPoint(16));
        }
    }

    /**
     * Each argument goes into a string extra whose key matches the parameter name; null values are
     * passed along as they are.
     */
    public static void showShopNaviCard(Context context, String shopId, String shopLogo, String shopName, String shopAddress, String shopNameLocal, String shopAddressLocal) {
        Intent intent = new Intent(context, ShopNavigationCardActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopLogo", shopLogo);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopAddress", shopAddress);
        intent.putExtra("shopNameLocal", shopNameLocal);
        intent.putExtra("shopAddressLocal", shopAddressLocal);
        AlipayUtils.startActivity(intent);
    }

    /**
     * Wraps one non-empty URL in a list and opens the browser at position 0; a null or empty url
     * does nothing.
     */
    public static void browserPhotoByUrl(String url, String shopId) {
        if (!TextUtils.isEmpty(url)) {
            List<String> imageList = new ArrayList();
            imageList.add(url);
            browserPhotoByUrlList(imageList, 0, shopId);
        }
    }

    /**
     * Each URL is passed through generateImageUrl with 0, 0 and true before being wrapped in a
     * PhotoInfo. currentPosition is passed on unchanged and not checked against the list size.
     */
    public static void browserPhotoByUrlList(List<String> imageUrlList, int currentPosition, String shopId) {
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            List<PhotoInfo> photoList = new ArrayList();
            for (String image : imageUrlList) {
                photoList.add(new PhotoInfo(O2oIntlImageBrowserHelper.generateImageUrl(image, 0, 0, true)));
            }
            PhotoUtils.browsePhotos(photoList, currentPosition, shopId);
        }
    }

    /**
     * phones must not be null. Each element is read as a string, keeping its order.
     */
    public static void dial(Context context, JSONArray phones) {
        List<String> phoneList = new ArrayList();
        for (int i = 0; i < phones.size(); i++) {
            phoneList.add(phones.getString(i));
        }
        PhoneNumberUtils.dial(context, phoneList);
    }

    /**
     * The map opens only when path is non-empty and parses to a URI with a scheme: "geo:1,2" goes
     * ahead, while "maps/shop" returns early. If parsing throws, the error is logged and the map
     * still opens with the raw path.
     */
    public static void showMap(Context context, String shopId, String shopName, String shopAddress, double longitude, double latitude, String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                if (TextUtils.isEmpty(Uri.parse(path).getScheme())) {
                    return;
                }
            } catch (Exception e) {
                LogCatLog.e("IntlBizDynamicUtils", "Invalid map-url! " + e);
            }
            Intent intent = new Intent(context, IntlGeneralMapActivity.class);
            intent.putExtra("extraId", shopId);
            intent.putExtra("name", shopName);
            intent.putExtra("address", shopAddress);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("mapUrl", path);
            AlipayUtils.startActivity(intent);
        }
    }

    /**
     * A null config is taken to mean MistCore is not set up yet, so repeated calls initialise it
     * only once.
     */
    public static void initMistSdk() {
        if (MistCore.getInstance().getConfig() == null) {
            MistCore.getInstance().init(new AlipayConfig());
        }
    }

    public static String generateShopDetailScheme(String shopId, String cityCode) {
        String scheme = String.format("alipays://platformapi/startapp?appId=%1$s&target=merchant&shopId=%2$s", new Object[]{"20000870", shopId});
        if (!TextUtils.isEmpty(cityCode)) {
            scheme = scheme + "&cityCode=" + cityCode;
        }
        return scheme;
    }

    /**
     * The plain call that startActivityJoinPoint describes: it starts the intent on the given
     * context.
     */
    static final void startActivity_aroundBody0(Context context, Intent intent, JoinPoint joinPoint) {
        context.startActivity(intent);
    }
}
