package com.alipay.mobile.blessingcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageClearCacheQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHomeInitReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.CardDescConfigModel;
import com.alipay.mobile.blessingcard.model.CardTemplateConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeKeyConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeValueConfigModel;
import com.alipay.mobile.blessingcard.view.SimpleTextureView;
import com.alipay.mobile.blessingcard.view.dialog.ExternalConfirmDialog;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Every member is static, so the caches below are process-wide and shared by every screen that
 * calls in.
 */
public class CommonUtil {
 /**
  * Set to true before the measurement runs, so only the first call to get past the patch check
  * measures. Later calls return allScreenDevice as it stands, even when that first check threw or
  * ran below SDK 23.
  */
 private static volatile boolean allScreenChecked = false;
 /**
  * The cached answer. It stays false unless the real display's long side divided by its short side
  * was above 1.97 on that first check.
  */
 private static volatile boolean allScreenDevice = false;
 /**
  * Passed to every static PatchProxy.proxy call in this class. When the returned result
  * isSupported, its value is used in place of the method body.
  */
 public static ChangeQuickRedirect patchRedirect;
 /**
  * -1 means not read yet. dp2Px fills it from the application's display metrics on first use and
  * reuses it after that.
  */
 private static float cachedDensity = -1.0f;
 /**
  * Main-looper handler, created on first post under the class lock. It is volatile so the
  * double-checked creation in postToUiThreadDelayedReplacing is seen by other threads.
  */
 private static volatile Handler handler;

 public static int dp2Px(float dpValue) {
  // The PatchProxy preamble: if a replacement result isSupported, it is returned and the
  // conversion below is skipped. The same shape opens most methods here.
  PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, patchRedirect, true, "dp2Px(float)", new Class[]{Float.TYPE}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // The density is read only while the cache is unset (<= 0). A reported density of 0 is replaced
  // by 1.5 so that conversions never collapse to zero.
  if (0.0f >= cachedDensity) {
   float density = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
   if (density == 0.0f) {
    density = 1.5f;
   }
   cachedDensity = density;
  }
  // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 3.0 and 10.3
  // dp give 30.9 + 0.5 = 31.4, which becomes 31 px.
  return (int) ((cachedDensity * dpValue) + 0.5f);
 }

 public static int getScreenWidthInPx(Resources res) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, null, patchRedirect, true, "getScreenWidthInPx(android.content.res.Resources)", new Class[]{Resources.class}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // The width in the current orientation, taken from the given resources' display metrics rather
  // than the real panel size.
  return res.getDisplayMetrics().widthPixels;
 }

 public static int getFuMaskRes(String fuId, int wordCount) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId, new Integer(wordCount)}, null, patchRedirect, true, "getFuMaskRes(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // Ids 1001–1005 and 4001 get a filled socket image when wordCount > 0 and a placeholder
  // otherwise. 3001 and 2001 always get their filled image. Any other id, null included (equals on
  // the literal), gives 0, which getDrawable turns into null.
  if ("1004".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_hexie_normal;
   }
   return R.drawable.fc_19_socket_word_hexie_placeholder;
  } else if ("1005".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_youshan_normal;
   }
   return R.drawable.fc_19_socket_word_youshan_placeholder;
  } else if ("1001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_jingye_normal;
   }
   return R.drawable.fc_19_socket_word_jingye_placeholder;
  } else if ("1003".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_fuqiang_normal;
   }
   return R.drawable.fc_19_socket_word_fuqiang_placeholder;
  } else if ("1002".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_aiguo_normal;
   }
   return R.drawable.fc_19_socket_word_aiguo_placeholder;
  } else if ("4001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_socket_word_hua_normal;
   }
   return R.drawable.fc_19_socket_word_hua_placeholder;
  } else if ("3001".equals(fuId)) {
   return R.drawable.fc_19_socket_word_zhan_normal;
  } else {
   if ("2001".equals(fuId)) {
    return R.drawable.fc_19_socket_word_wanneng_normal;
   }
   return 0;
  }
 }

 public static int getFuMaskRes(String fuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId}, null, patchRedirect, true, "getFuMaskRes(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // With wordCount 0 the two-argument version picks the placeholder variant for every id that has
  // one. 3001 and 2001 still get their filled image.
  return getFuMaskRes(fuId, 0);
 }

 public static long getCurrentServerTime() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "currentTimeBySyncFromServer()", new Class[0], Long.TYPE);
  if (result.isSupported) {
   return ((Long) result.result).longValue();
  }
  // Server time from TimeService. isOverHuaHuaLotteryTime compares this value with the stored
  // flower lottery time.
  return ((TimeService) ServiceUtil.getServiceByInterface(TimeService.class)).getServerTimeMayOffline();
 }

 public static XmlResourceParser getLayoutXmlParser(int res) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(res)}, null, patchRedirect, true, "getLayoutXmlParser(int)", new Class[]{Integer.TYPE}, XmlResourceParser.class);
  if (result.isSupported) {
   return (XmlResourceParser) result.result;
  }
  // Reads the layout from the bundle's own resources (getBlessingResources), not from any caller's
  // context.
  return getBlessingResources().getLayout(res);
 }

 private static Bitmap convertViewToBitmap(View view) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "convertViewToBitmap(android.view.View)", new Class[]{View.class}, Bitmap.class);
  if (result.isSupported) {
   return (Bitmap) result.result;
  }
  try {
   Bitmap tBitmap;
   ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
   // The choice rests on the width alone. Missing params, or a WRAP_CONTENT (-2) or MATCH_PARENT
   // (-1) width, measure both sides UNSPECIFIED (0) so the view takes its natural size. Otherwise
   // both sides are measured EXACTLY (1073741824) at the params' width and height.
   if (layoutParams == null || layoutParams.width == -2 || layoutParams.width == -1) {
    view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
   } else {
    view.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), View.MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
   }
   // Bitmap.createBitmap throws for a measured width or height of 0. The catch below turns that
   // into a null return.
   tBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
   Canvas canvas = new Canvas(tBitmap);
   // Layout at the origin with the measured size must come before draw, because a view inflated
   // without a parent has no bounds of its own.
   view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
   view.draw(canvas);
   return tBitmap;
  } catch (Exception e) {
   LogCatUtil.error("BlessingCard", e);
   return null;
  }
 }

 public static Drawable getDrawable(Resources res, int redId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res, new Integer(redId)}, null, patchRedirect, true, "getDrawable(android.content.res.Resources,int)", new Class[]{Resources.class, Integer.TYPE}, Drawable.class);
  if (result.isSupported) {
   return (Drawable) result.result;
  }
  // 0 is the "no image" value the mapping methods return, so it yields null instead of a resource
  // lookup error.
  if (redId == 0) {
   return null;
  }
  return res.getDrawable(redId);
 }

 public static WufuHomeInitReqPB prepareHomeInitReq(WufuHomeInitResPB res) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, null, patchRedirect, true, "prepareHomeInitReq(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, WufuHomeInitReqPB.class);
  if (result.isSupported) {
   return (WufuHomeInitReqPB) result.result;
  }
  WufuHomeInitReqPB req = new WufuHomeInitReqPB();
  // Echoes the previous response's collected counts and pro version back to the server. With no
  // previous response, each one is an empty string.
  req.collectedNum = res != null ? res.collectedNum : "";
  req.huahuaCollectedNum = res != null ? res.huahuaCollectedNum : "";
  // The pro version is turned into text by concatenation, so any non-null value is accepted.
  req.cardProVersion = (res == null || res.wufuProVersion == null) ? "" : res.wufuProVersion + "";
  // Both config versions come from ConfigDataManager, not from the response passed in.
  req.cardTemplateVersion = ConfigDataManager.getInstance().getCardTemplatesVersion();
  req.cardDescVersion = ConfigDataManager.getInstance().getCardDescVersion();
  return req;
 }

 public static String formatLotteryTime(long millis) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, null, patchRedirect, true, "formatLotteryTime(long)", new Class[]{Long.TYPE}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  String lotteryTime = "";
  // A new formatter is made on each call, and its zone is pinned to GMT+08:00 so the text does not
  // depend on the device zone. The pattern has a two-digit month and day with literal characters
  // after each, then 24-hour HH:mm.
  SimpleDateFormat fmt = new SimpleDateFormat("MM\u6708dd\u65e5HH:mm");
  fmt.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
  // Zero or negative millis give the empty string instead of a formatted date.
  if (millis > 0) {
   return fmt.format(new Date(millis));
  }
  return lotteryTime;
 }

 public static String getFuName(Context context, String fuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fuId}, null, patchRedirect, true, "getFuName(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // A null context gives an empty name. fuId must not be null, because a switch on a null String
  // throws NullPointerException. Ids other than the eight listed give the empty string.
  if (context == null) {
   return "";
  }
  String fuName = "";
  switch (fuId) {
   case "1001":
    fuName = context.getString(R.string.jingye);
    break;
   case "1003":
    fuName = context.getString(R.string.fuqiang);
    break;
   case "1004":
    fuName = context.getString(R.string.hexie);
    break;
   case "1005":
    fuName = context.getString(R.string.youshan);
    break;
   case "1002":
    fuName = context.getString(R.string.aiguo);
    break;
   case "2001":
    fuName = context.getString(R.string.wanneng);
    break;
   case "4001":
    fuName = context.getString(R.string.huahua);
    break;
   case "3001":
    fuName = context.getString(R.string.zhanzhan);
    break;
  }
  return fuName;
 }

 public static boolean isActivityEnable(Activity activity) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "isActivityEnable(android.app.Activity)", new Class[]{Activity.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  boolean ret = true;
  // ret is false for a null or finishing activity. isDestroyed exists only from API 17, so older
  // devices rely on isFinishing alone.
  if (activity == null || activity.isFinishing()) {
   ret = false;
  }
  if (Build.VERSION.SDK_INT >= 17 && ret && activity.isDestroyed()) {
   return false;
  }
  return ret;
 }

 public static String getCardIndexTotalString(CardViewModel model) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, patchRedirect, true, "getCardIndexTotalString(com.alipay.mobile.blessingcard.viewmodel.CardViewModel)", new Class[]{CardViewModel.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  if (model == null) {
   return "";
  }
  // Builds the text as amount, slash, count. For example, amount 2 and count 5 give "2/5". A null
  // model gives "".
  return model.amount + "/" + model.count;
 }

 public static String replaceNewLineCharacter(String content) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, "replaceNewLineCharacter(java.lang.String)", new Class[]{String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // The literal "$newline" is replaced as plain text, not as a regex. Null, empty, or text without
  // the marker comes back as the same reference.
  if (TextUtils.isEmpty(content) || !content.contains("$newline")) {
   return content;
  }
  return content.replace("$newline", "\n");
 }

 public static String getSupporterSpmType(String picUrl, String videoUrl, String linkUrl) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{picUrl, videoUrl, linkUrl}, null, patchRedirect, true, "getSupporterSpmType(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // Video wins over link, and link over picture. A card with both a picture and a link reports
  // "link". With all three empty the type is "".
  if (!TextUtils.isEmpty(videoUrl)) {
   return "video";
  }
  if (!TextUtils.isEmpty(linkUrl)) {
   return "link";
  }
  if (TextUtils.isEmpty(picUrl)) {
   return "";
  }
  return "image";
 }

 public static String formatTitleTopText(String pattern, String money, String people, String time, String retContent) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{pattern, money, people, time, retContent}, null, patchRedirect, true, "formatTitleTopText(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // A null or empty pattern is returned unchanged.
  if (TextUtils.isEmpty(pattern)) {
   return pattern;
  }
  boolean peopleContains = StringUtils.contains(pattern, "$people");
  boolean timeContains = StringUtils.contains(pattern, "$time");
  boolean moneyContains = StringUtils.contains(pattern, "$money");
  // If the pattern uses a placeholder whose value is empty, the whole pattern is dropped and the
  // caller's retContent fallback is returned. With "$people at $time", people "3" and time "", the
  // result is the fallback. With time "8pm", the result is "3 at 8pm".
  if ((peopleContains && TextUtils.isEmpty(people)) || ((timeContains && TextUtils.isEmpty(time)) || (moneyContains && TextUtils.isEmpty(money)))) {
   return retContent;
  }
  // Each placeholder is replaced as plain text, and every occurrence is replaced. A pattern with
  // no placeholders comes back as it is.
  if (peopleContains) {
   retContent = pattern.replace("$people", people);
  } else {
   retContent = pattern;
  }
  if (timeContains) {
   retContent = retContent.replace("$time", time);
  }
  if (!moneyContains) {
   return retContent;
  }
  return retContent.replace("$money", money);
 }

 public static void setTransparentBarOnL(Activity activity, View titleBar) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, titleBar}, null, patchRedirect, true, "setTransparentBarOnL(android.app.Activity,android.view.View)", new Class[]{Activity.class, View.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Only API 21 and above are touched. Older versions keep their window and title bar as they are.
  if (Build.VERSION.SDK_INT >= 21) {
   try {
    // The height comes from the platform's "status_bar_height" dimension. If that identifier is
    // missing, the lookup throws NotFoundException, which the Throwable catch reports. A
    // non-positive height only logs.
    int res = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    int height = activity.getResources().getDimensionPixelOffset(res);
    if (height <= 0) {
     LogCatUtil.error("BlessingCard", "setTransparentBarOnL... get SystemBar Height fail");
    } else {
     Window window = activity.getWindow();
     // Clears FLAG_TRANSLUCENT_STATUS (67108864) and FLAG_TRANSLUCENT_NAVIGATION (134217728) and
     // adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (Integer.MIN_VALUE). setStatusBarColor only takes
     // effect with that last flag.
     window.clearFlags(67108864);
     window.clearFlags(134217728);
     window.addFlags(Integer.MIN_VALUE);
     if (isAllScreenDevice(activity)) {
      // 1792 is LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN together, so content
      // runs under both bars, and both bars are made transparent.
      window.getDecorView().setSystemUiVisibility(1792);
      window.setStatusBarColor(0);
      window.setNavigationBarColor(0);
      // titleBar must carry MarginLayoutParams. Any other type throws ClassCastException, which
      // ends up in the catch and in a SET_SYS_BAR event. On full-screen devices the margin is the
      // status height plus title_bar_long_margin_top.
      ViewGroup.MarginLayoutParams statusParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
      statusParams.topMargin = height + activity.getResources().getDimensionPixelOffset(R.dimen.title_bar_long_margin_top);
      titleBar.setLayoutParams(statusParams);
      return;
     }
     // 1280 is LAYOUT_STABLE with LAYOUT_FULLSCREEN, so content goes under the status bar only.
     // The navigation bar colour is left as it was, and the top margin equals the status height
     // exactly.
     window.getDecorView().setSystemUiVisibility(1280);
     window.setStatusBarColor(0);
     ViewGroup.MarginLayoutParams statusParams2 = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
     statusParams2.topMargin = height;
     titleBar.setLayoutParams(statusParams2);
    }
   } catch (Throwable e) {
    blessEvent("SET_SYS_BAR", "setTransparentBarOnL", "fail with exception");
    LogCatUtil.error("BlessingCard", "setTransparentBarOnL... ", e);
   }
  }
 }

 public static void begFuCard(final Context context, CardModelVoPB cardModelVo) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cardModelVo}, null, patchRedirect, true, "begFuCard(android.content.Context,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{Context.class, CardModelVoPB.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // The click is tracked, with cardTemplateId as "type", before the dialog opens. cardModelVo must
  // not be null here.
  Map<String, String> map = new HashMap<>();
  map.put("type", cardModelVo.cardTemplateId);
  SpmTracker.click(context, "a983.b8976.c21489.d39308", "bless2019", map);
  // The dialog and its RPC live in ShareUtils. The two callbacks below only report the outcome,
  // and both capture context, which is why it is final.
  ShareUtils.invokeBegBlessingCardDialog(context, cardModelVo, new ShareUtils.OnBegBlessingCardResult() {
   // This anonymous class's own patch field, passed with this as the target in both callbacks.
   public static ChangeQuickRedirect changeQuickRedirect;

   @Override
   public final void onSuccess(WufuBegCardResPB response) {
    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onBegBlessingCardSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB)", new Class[]{WufuBegCardResPB.class}, Void.TYPE).isSupported) {
     // On success, an ok toast is shown, then the reply's chatMockMsg is handed to
     // ShareUtils.mockChatMessage with false.
     AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, context.getString(R.string.send_success), 0).show();
     ShareUtils.mockChatMessage(response.chatMockMsg, false);
    }
   }

   @Override
   public final void onFail(WufuBegCardResPB response) {
    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onBegBlessingCardFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB)", new Class[]{WufuBegCardResPB.class}, Void.TYPE).isSupported) {
     // An empty resultView gets the bundle's default text before it is shown. That text can itself
     // be null when the string lookup fails.
     if (response != null && TextUtils.isEmpty(response.resultView)) {
      response.resultView = CommonUtil.getDefaultResultView(context.getResources());
     }
     if (response != null) {
      // Codes 5127 and 5133 get a confirm dialog instead of a toast. The dialog is shown only when
      // context is not an Activity or the activity is still enabled; otherwise nothing appears. A
      // null response shows nothing at all.
      if (TextUtils.equals(response.code, "5127") || TextUtils.equals(response.code, "5133")) {
       if (!(context instanceof Activity) || CommonUtil.isActivityEnable((Activity) context)) {
        ExternalConfirmDialog.Builder builder = new ExternalConfirmDialog.Builder().setMessage(response.resultView);
        builder.confirmText = context.getString(R.string.i_known);
        builder.buttonStyle = 3;
        builder.messageStyle = 2;
        builder.build(context, context).show();
        return;
       }
       return;
      }
      // Every other failure code shows resultView as a plain toast with no icon.
      AUToast.makeToast(context, 0, response.resultView, 0).show();
     }
    }
   }
  });
 }

 public static void spmCardExpose(Context context, CardModelVoPB cardModelVo, boolean isSuccess) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cardModelVo, new Byte(isSuccess ? (byte) 1 : 0)}, null, patchRedirect, true, "spmCardExpose(android.content.Context,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,boolean)", new Class[]{Context.class, CardModelVoPB.class, Boolean.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // An exposure needs a card. A null card is logged and no exposure is sent.
  if (cardModelVo == null) {
   LogCatUtil.error("BlessingCard", " do spm but card is null");
   return;
  }
  Map<String, String> map = new HashMap<>();
  map.put("card_id", cardModelVo.cardId);
  map.put("brand_id", cardModelVo.brandId);
  map.put("type", cardModelVo.cardTemplateId);
  // The arguments go in the order picture, video, link, so brandAdUrl counts as the video and
  // brandHomeUrl as the link.
  map.put("ad_type", getSupporterSpmType(cardModelVo.brandPicOneUrl, cardModelVo.brandAdUrl, cardModelVo.brandHomeUrl));
  map.put("is_front", isSuccess ? "1" : "0");
  // scm is "2.giftprod.card." followed by the brand id, or "-" when the id is empty. For example,
  // brand "B1" gives "2.giftprod.card.B1".
  StringBuilder append = new StringBuilder().append("2.giftprod.card.");
  String brandID;
  if (TextUtils.isEmpty(cardModelVo.brandId)) {
   brandID = "-";
  } else {
   brandID = cardModelVo.brandId;
  }
  map.put("scm", append.append(brandID).toString());
  SpmTracker.expose(context, "a983.b8976.c21489", "bless2019", map);
 }

 public static void showViewOrGone(View view, boolean isShow) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Byte(isShow ? (byte) 1 : 0)}, null, patchRedirect, true, "showViewOrGone(android.view.View,boolean)", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  if (view != null) {
   // GONE, not INVISIBLE, so a hidden view gives up its layout space. A null view is ignored.
   view.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }
 }

 public static void setCardLinkPressedStyle(TextView textView, int textColor) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, new Integer(textColor)}, null, patchRedirect, true, "setCardLinkPressedStyle(android.widget.TextView,int)", new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  if (textView != null) {
   // The first matching state set wins. A pressed view, with or without focus, shows
   // link_pressed_color. An enabled view and the empty set, which matches every state, show
   // textColor, so the empty set has to stay last.
   textView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[0]}, new int[]{textView.getResources().getColor(R.color.link_pressed_color), textView.getResources().getColor(R.color.link_pressed_color), textColor, textColor}));
  }
 }

 public static void setFontColor(TextView textView, int color, boolean hasCard) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, new Integer(color), new Byte(hasCard ? (byte) 1 : 0)}, null, patchRedirect, true, "setFontColor(android.widget.TextView,int,boolean)", new Class[]{TextView.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // textView must not be null. With a card, the text uses the opaque colour (253,222,111) and fake
  // bold. Without one, it uses white at alpha 178 of 255, about 70%, and no bold.
  TextPaint textPaint = textView.getPaint();
  if (hasCard) {
   textView.setTextColor(Color.argb(255, 253, 222, 111));
   textPaint.setFakeBoldText(true);
   return;
  }
  textView.setTextColor(Color.argb(178, 255, 255, 255));
  textPaint.setFakeBoldText(false);
 }

 public static void renderLotteryTimeText(TextView tv, long lotteryTime) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{tv, new Long(lotteryTime)}, null, patchRedirect, true, "renderLotteryTimeText(android.widget.TextView,long)", new Class[]{TextView.class, Long.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  String lotteryTimeStr = "";
  try {
   // A non-positive time is only logged, and formatting errors are caught. In both cases the text
   // stays empty and the view is hidden instead of showing a blank.
   if (lotteryTime > 0) {
    // Unlike formatLotteryTime, month and day have no leading zeros here. The result is put into
    // the bundle's R.string.split through String.format.
    SimpleDateFormat sdf = new SimpleDateFormat("M\u6708d\u65e5HH:mm");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    lotteryTimeStr = sdf.format(new Date(lotteryTime));
   } else {
    LogCatUtil.warn("BlessingCard", "\u5f00\u5956\u65f6\u95f4\u6570\u636e\u9519\u8bef:lotteryTime=" + lotteryTime);
   }
  } catch (Exception e) {
   LogCatUtil.warn("BlessingCard", e);
  }
  if (TextUtils.isEmpty(lotteryTimeStr)) {
   tv.setVisibility(View.GONE);
   return;
  }
  tv.setVisibility(View.VISIBLE);
  tv.setText(String.format(getBlessingResources().getString(R.string.split), lotteryTimeStr));
 }

 public static void showMsgOnViewOrInvisible(TextView tv, CharSequence msg, CharSequence defaultText) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{tv, msg, defaultText}, null, patchRedirect, true, "showMsgOnViewOrInvisible(android.widget.TextView,java.lang.CharSequence,java.lang.CharSequence)", new Class[]{TextView.class, CharSequence.class, CharSequence.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  if (tv != null) {
   // The message is shown only when both msg and defaultText are non-empty. defaultText is only
   // checked and never displayed. INVISIBLE keeps the view's space so the layout does not shift.
   if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(defaultText)) {
    tv.setText(msg);
    tv.setVisibility(View.VISIBLE);
    return;
   }
   tv.setVisibility(View.INVISIBLE);
  }
 }

 public static void showBlessingMsg(TextView tv, String msg) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{tv, msg}, null, patchRedirect, true, "showBlessingMsg(android.widget.TextView,java.lang.String)", new Class[]{TextView.class, String.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  if (tv != null) {
   // An empty message hides the view with INVISIBLE, which keeps its space, rather than GONE.
   if (TextUtils.isEmpty(msg)) {
    tv.setVisibility(View.INVISIBLE);
    return;
   }
   tv.setText(msg);
   tv.setVisibility(View.VISIBLE);
  }
 }

 public static void setTextureStyle(SimpleTextureView textureView, int colorTexture, int bgColor) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{textureView, new Integer(colorTexture), new Integer(bgColor)}, null, patchRedirect, true, "setTextureStyle(com.alipay.mobile.blessingcard.view.SimpleTextureView,int,int)", new Class[]{SimpleTextureView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // A bgColor of 0 (fully transparent) keeps whatever background the view already has.
  if (bgColor != 0) {
   textureView.setBackgroundColor(bgColor);
  }
  // The coloured texture is drawn with the bundle's card background texture drawable.
  textureView.setTextureWithColor(colorTexture, R.drawable.fc_19_card_bg_texture, true);
 }

 public static void setTextureStyleForCardBody(SimpleTextureView textureView, String imgCacheKey) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{textureView, imgCacheKey}, null, patchRedirect, true, "setTextureStyleForCardBody(com.alipay.mobile.blessingcard.view.SimpleTextureView,java.lang.String)", new Class[]{SimpleTextureView.class, String.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // The blend cache key is set first. Then comes a white texture at alpha 75 over the
  // card_body_bg_red background.
  textureView.setBlendCacheKey(imgCacheKey);
  setTextureStyle(textureView, Color.argb(75, 255, 255, 255), textureView.getResources().getColor(R.color.card_body_bg_red));
 }

 public static void updateLocalDataFromInitRpcResponse(Object rpcContext, WufuHomeInitResPB resPb) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{rpcContext, resPb}, null, patchRedirect, true, "updateLocalDataFromInitRpcResponse(java.lang.Object,com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{Object.class, WufuHomeInitResPB.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // The response headers belong to the RPC call identified by rpcContext. Lottery times are read
  // from them further down.
  Map<String, String> responseHeaders = ((RpcService) MicroServiceUtil.getServiceByInterface(RpcService.class)).getRpcInvokeContext(rpcContext).getResponseHeaders();
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // Each ConfigDataManager step goes through PatchProxy with manager as the target. If
  // updateFromRpc is replaced, the whole config block is skipped, but UserCardDataManager still
  // gets updated below.
  if (!PatchProxy.proxy(new Object[]{resPb, responseHeaders}, manager, ConfigDataManager.patchRedirect, false, "updateFromRpc(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB,java.util.Map)", new Class[]{WufuHomeInitResPB.class, Map.class}, Void.TYPE).isSupported) {
   List<CardTemplateVoPB> cardTemplateVos = resPb.cardTemplateVos;
   String cardTemplateVersion = resPb.cardTemplateVersion;
   // Templates are considered only when the version is non-empty and the list has at least one
   // entry. They are stored only when compareConfigData hands back the new model itself (an
   // identity check with ==).
   if (!PatchProxy.proxy(new Object[]{cardTemplateVos, cardTemplateVersion}, manager, ConfigDataManager.patchRedirect, false, "updateTemplate(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Void.TYPE).isSupported
     && !TextUtils.isEmpty(cardTemplateVersion) && cardTemplateVos != null && cardTemplateVos.size() > 0) {
    CardTemplateConfigModel templateModel = new CardTemplateConfigModel();
    templateModel.models = cardTemplateVos;
    templateModel.ver = cardTemplateVersion;
    // only store the server templates when they are newer than the local ones
    if ((CardTemplateConfigModel) manager.compareConfigData(manager.getByClass("wufuCardTemplate19", CardTemplateConfigModel.class), templateModel) == templateModel) {
     manager.set("wufuCardTemplate19", templateModel);
    }
   }
   CardDescVoPB cardDescVo = resPb.cardDescVo;
   String cardDescVersion = resPb.cardDescVersion;
   // Descriptions follow the same rule as templates but only need a non-null object, with no size
   // check.
   if (!PatchProxy.proxy(new Object[]{cardDescVo, cardDescVersion}, manager, ConfigDataManager.patchRedirect, false, "updateHuaHuaCardDesc(com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB,java.lang.String)", new Class[]{CardDescVoPB.class, String.class}, Void.TYPE).isSupported
     && !TextUtils.isEmpty(cardDescVersion) && cardDescVo != null) {
    CardDescConfigModel descModel = new CardDescConfigModel();
    descModel.cardDesc = cardDescVo;
    descModel.ver = cardDescVersion;
    if ((CardDescConfigModel) manager.compareConfigData(manager.getByClass("wufuCardDesc19", CardDescConfigModel.class), descModel) == descModel) {
     manager.set("wufuCardDesc19", descModel);
    }
   }
   // Without response headers the stored lottery times stay untouched.
   if (responseHeaders != null) {
    PatchProxyResult keyResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "getLotteryTimeKeyModel()", new Class[0], LotteryTimeKeyConfigModel.class);
    LotteryTimeKeyConfigModel keyModel;
    if (keyResult.isSupported) {
     keyModel = (LotteryTimeKeyConfigModel) keyResult.result;
    } else {
     // "lmacspkey19" must be stored; a missing model would throw below.
     keyModel = manager.getByClass("lmacspkey19", LotteryTimeKeyConfigModel.class);
    }
    // the header names carrying the lottery times come from config
    String lotteryTime = responseHeaders.get(keyModel.lotteryTime);
    String huaHuaLotteryTime = responseHeaders.get(keyModel.huaHuaLotteryTime);
    // Each time is parsed only when its header is present; otherwise the previous value is kept.
    // The value model is written back under "lotteryTime" even when neither header came.
    LotteryTimeValueConfigModel valueModel = manager.getLotteryTimeValueModel();
    if (!TextUtils.isEmpty(lotteryTime)) {
     valueModel.lotteryTime = manager.parseTimeLong(lotteryTime);
    }
    if (!TextUtils.isEmpty(huaHuaLotteryTime)) {
     valueModel.hh_lotteryTime = manager.parseTimeLong(huaHuaLotteryTime);
    }
    manager.set("lotteryTime", valueModel);
    LogCatUtil.info("BlessingCard", "update lotteryTime from rpc lotteryTime =" + lotteryTime + " huahuaLotteryTime =" + huaHuaLotteryTime);
   }
  }
  // Runs after the config block, whether or not any part of that block was replaced.
  UserCardDataManager.getInstance().updateFromRpc(resPb);
  LogCatUtil.info("BlessingCard", "\u4f7f\u7528HomeInitRpc\u66f4\u65b0localStorage: responseHeaders=" + responseHeaders);
 }

 /** Runs the task on the main thread after the delay. */
 public static void postDelayed(Runnable runnable, long delayMillis) {
  // Goes through the shared main-looper handler without replacing, so posting the same runnable
  // twice makes it run twice.
  postToUiThreadDelayed(runnable, delayMillis);
 }

 /** Drops a task postDelayed has not run yet. */
 public static void removeCallbacks(Runnable runnable) {
  // Does nothing when no post has created the handler yet.
  removeUiThreadPostCallback(runnable);
 }

 /** Whether the activity can still show things (isActivityEnable: there, not finishing, not destroyed). */
 public static boolean isActivityAlive(Activity activity) {
  return isActivityEnable(activity);
 }

 public static void runOnIoThread(Runnable runnable) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "runOnIoThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Takes the NORMAL pool from TaskScheduleService. If no pool comes back, the runnable is dropped
  // with only a warning and never runs.
  ThreadPoolExecutor executor = ((TaskScheduleService) ServiceUtil.getServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
  if (executor != null) {
   executor.execute(runnable);
  } else {
   LoggerFactory.getTraceLogger().warn("BlessingCard", "\u83b7\u53d6\u7ebf\u7a0b\u6c60\u5931\u8d25");
  }
 }

 public static void postToUiThread(Runnable runnable) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "postToUiThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Even with delay 0 the task is queued behind messages already posted. It never runs inline,
  // even when called on the main thread.
  postToUiThreadDelayed(runnable, 0);
 }

 public static void postToUiThreadDelayed(Runnable runnable, long delay) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, patchRedirect, true, "postToUiThreadDelayed(java.lang.Runnable,long)", new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  postToUiThreadDelayedReplacing(runnable, delay, false);
 }

 public static void postToUiThreadDelayedReplacing(Runnable runnable, long delay, boolean replacing) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable, new Long(delay), new Byte(replacing ? (byte) 1 : 0)}, null, patchRedirect, true, "postToUiThreadDelayed(java.lang.Runnable,long,boolean)", new Class[]{Runnable.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Double-checked creation. The second check under the lock stops two threads from each making a
  // handler.
  if (handler == null) {
   synchronized (CommonUtil.class) {
    if (handler == null) {
     handler = new Handler(Looper.getMainLooper());
    }
   }
  }
  // Replacing removes every pending post of this same runnable instance first, so at most one copy
  // is left queued on this handler.
  if (replacing) {
   removeUiThreadPostCallback(runnable);
  }
  handler.postDelayed(runnable, delay);
 }

 public static void notifyCardReceived(String bizCode, String prizeType) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{bizCode, prizeType}, null, patchRedirect, true, "notifyCardReceived(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // The intent is sent through LocalBroadcastManager on the application context, so only receivers
  // registered the same way in this process get it, with the source and prize type as extras.
  Intent intent = new Intent("BlessingCardServiceImpl_Receive_Success");
  intent.putExtra("source", bizCode);
  intent.putExtra("prizeType", prizeType);
  LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
 }

 public static void notifyCardDialogClose() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "notifyCardDialogClose()", new Class[0], Void.TYPE);
  if (result.isSupported) {
   return;
  }
  LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(new Intent("BlessingCardServiceImpl_CLOSE"));
 }

 public static boolean isInReceiveCardScene(String scene) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{scene}, null, patchRedirect, true, "isInReceiveCardScene(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Both receive scenes count here. isCardShowSync accepts only the animated one.
  return TextUtils.equals("receiveCard", scene) || TextUtils.equals("receiveCardWithAnim", scene);
 }

 public static void notifyARCloseCamera() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "notifyARCloseCamera()", new Class[0], Void.TYPE);
  if (result.isSupported) {
   return;
  }
  LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(new Intent("AR_CLOSE_CAMERA"));
 }

 /** Tells the AR panel (a local broadcast, as its camera close) that the AR card page closed. */
 public static void notifyArFuClosed() {
  // Delivered in-process through sendLocalBroadcast, like the other AR notices below.
  sendLocalBroadcast(new Intent("AR_FU_CLOSED"));
 }

 /** Tells the AR face panel that its card page closed without a card picture. */
 public static void notifyArFaceClosed() {
  sendLocalBroadcast(new Intent("AR_FACE_CLOSED"));
 }

 /** Hands the AR face panel the card drawn as a picture ("bitmap"). */
 public static void sendArFaceBitmap(Bitmap bitmap) {
  // The bitmap rides in the intent extra "bitmap". Receivers must read it under that key.
  sendLocalBroadcast(new Intent("AR_FACE_BITMAP").putExtra("bitmap", bitmap));
 }

 /** Tells the AR panel that the AR card page found the activity over. */
 public static void onArActivityEnded() {
  sendLocalBroadcast(new Intent("AR_ACTIVITY_ENDED"));
 }

 private static void sendLocalBroadcast(Intent intent) {
  // Shared by the AR notices. It uses the same application context that the other broadcasts here
  // use.
  LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
 }

 /** A card that could not be parsed: logged and reported to the monitor log. */
 public static void handleCardParseError(String tag) {
  LogCatUtil.error(tag, "card parse error");
  // The tag is both the logcat tag and the business name in the CardParseError report.
  LoggerFactory.getMonitorLogger().mtBizReport(tag, "CardParseError", null, null);
 }

 /** Draws a view into a bitmap (convertViewToBitmap); null when it can't. */
 public static Bitmap createBitmapFromView(View view) {
  return convertViewToBitmap(view);
 }

 public static boolean isCardShowSync(String scene) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{scene}, null, patchRedirect, true, "isCardShowSync(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Only "receiveCardWithAnim" counts as synchronous. Plain "receiveCard" does not.
  return TextUtils.equals("receiveCardWithAnim", scene);
 }

 public static String formatVideoUrl(String url) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "formatVideoUrl(java.lang.String)", new Class[]{String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  if (!TextUtils.isEmpty(url)) {
   try {
    // This rewrite happens only when the url has no "|" and at least one "#"; then every "#"
    // becomes "|". For example, "a#b#c" becomes "a|b|c", while "a|b#c" stays as it is. Null and
    // empty urls come back unchanged.
    if (!url.contains("|") && url.contains("#")) {
     return url.replaceAll("#", "|");
    }
   } catch (Exception e) {
    LogCatUtil.warn("BlessingCard", e);
   }
  }
  return url;
 }

 public static boolean handleEmpathyUrl() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "handleGoGongqingUrl()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // The url comes from the fuCardEmpathyUrl field of the activity resource config.
  return handleGoGongqingUrl(ConfigDataManager.getInstance().getActivityResource().fuCardEmpathyUrl);
 }

 public static boolean handleGoGongqingUrl(String url) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "handleGoGongqingUrl(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // false means there was no url. true only means openUrl was called, not that a page opened.
  if (TextUtils.isEmpty(url)) {
   return false;
  }
  AlipayUtils.openUrl(url);
  return true;
 }

 public static boolean isOverHuaHuaLotteryTime() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isOverHuaHuaLotteryTime()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // An unset time (<= 0) is never "over". With a lottery time of 1000 and a server time of 1001
  // the result is true, and at exactly 1000 it is false.
  long lotteryTime = ConfigDataManager.getInstance().getHuaHuaLotteryTimeLong();
  return lotteryTime > 0 && getCurrentServerTime() > lotteryTime;
 }

 public static boolean isHuaHuaLotteryTimeValid() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isHuaHuaLotteryTimeValid()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Valid means only that a positive flower lottery time is stored.
  return ConfigDataManager.getInstance().getHuaHuaLotteryTimeLong() > 0;
 }

 public static int getRandomInt() {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(10000)}, null, patchRedirect, true, "getRandomInt(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // A new Random is seeded on each call from elapsedRealtimeNanos, and the result lies in 0..9999.
  // The bound 10000 also appears in the PatchProxy arguments.
  return new Random(SystemClock.elapsedRealtimeNanos()).nextInt(10000);
 }

 public static void lottiePerformanceLog(String message, String params) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{message, params}, null, patchRedirect, true, "lottiePerformanceLog(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // A record under "BLESS" with sub-type BLESS_FUNAME. message goes into the ext param "localPath"
  // and params into "msg", and params 1–3 are empty.
  Performance performance = new Performance();
  performance.setSubType("BLESS_FUNAME");
  performance.setParam1("");
  performance.setParam2("");
  performance.setParam3("");
  performance.addExtParam("localPath", message);
  performance.addExtParam("msg", params);
  LoggerFactory.getMonitorLogger().performance("BLESS", performance);
 }

 public static String printString(String str) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "printString(java.lang.String)", new Class[]{String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // Turns null into "" for log text. Non-empty strings come back as they are.
  return TextUtils.isEmpty(str) ? "" : str;
 }

 public static void blessEvent(String seedId, String behaviourPro, String behaviourId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{seedId, behaviourPro, behaviourId}, null, patchRedirect, true, "blessEvent(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  try {
   // Behaviour pro and seed are fixed, and the caller's three values fill params 1–3. Any logging
   // failure is swallowed so that callers inside their own catch blocks are not interrupted.
   Behavor behavor = new Behavor();
   behavor.setBehaviourPro("bless2019");
   behavor.setSeedID("bless_event");
   behavor.setParam1(seedId);
   behavor.setParam2(behaviourPro);
   behavor.setParam3(behaviourId);
   LoggerFactory.getBehavorLogger().event(null, behavor);
  } catch (Throwable e) {
   LogCatUtil.error("BlessingCard", e);
  }
 }

 public static boolean isAllScreenDevice(Context context) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "isAllScreenDevice(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  if (allScreenChecked) {
   return allScreenDevice;
  }
  allScreenChecked = true;
  allScreenDevice = false;
  // getRealMetrics is used only from SDK 23. Below that the answer is false and, because of the
  // flag above, it stays cached as false.
  if (Build.VERSION.SDK_INT < 23) {
   return false;
  }
  try {
   // "window" is Context.WINDOW_SERVICE. A null window manager leaves the answer false.
   WindowManager windowManager = (WindowManager) context.getSystemService("window");
   if (windowManager != null) {
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(metrics);
    int heightPixels = metrics.heightPixels;
    int widthPixels = metrics.widthPixels;
    // long side over short side above 1.97 counts as a full-screen device
    if (heightPixels > widthPixels) {
     allScreenDevice = (float) heightPixels / widthPixels > 1.97f;
    } else {
     allScreenDevice = (float) widthPixels / heightPixels > 1.97f;
    }
   }
  } catch (Throwable e) {
   blessEvent("CHECK_ALL_SCREEN", "isAllScreenDevice", "fail with exception");
   LogCatUtil.error("BlessingCard", "isAllScreenDevice... ", e);
   return false;
  }
  return allScreenDevice;
 }

 public static boolean parseBooleanFlag(String flag) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{flag}, null, patchRedirect, true, "booleanVal(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Only "true", in any letter case, is true. Null and every other text are false.
  return "true".equalsIgnoreCase(flag);
 }

 /** Dips to whole pixels by the screen's density (the card faces' margins). */
 public static int dpToPx(float dp) {
  // Uses dp2Px's cached density and its rounding to the nearest pixel.
  return dp2Px(dp);
 }

 /** Sets a text and reads it out as the given description (an empty description leaves none). */
 public static void setTextWithContentDesc(android.widget.TextView tv, CharSequence text, String contentDesc) {
  if (tv == null) {
   return;
  }
  tv.setText(text);
  // The description is set after the text, and it is set even when it is null or empty.
  tv.setContentDescription(contentDesc);
 }

 /** The colour of an underlined link line (its text, as the underline is no URL span). */
 public static void setLinkTextColor(android.widget.TextView tv, int color) {
  if (tv != null) {
   // A null view is ignored.
   tv.setTextColor(color);
  }
 }

 /** The diamond member label: shown, or gone. */
 public static void setDiamondVisible(android.widget.ImageView diamond, boolean isVip) {
  // Hidden with GONE, so the label's space is freed when isVip is false.
  showViewOrGone(diamond, isVip);
 }

 /**
  * A description template filled with the values given (nulls skipped, in order); an empty
  * template gives the fallback, and a template the values don't fit is shown as it is.
  */
 public static String formatDesc(String format, String arg1, String arg2, String arg3, String fallback) {
  // An empty template gives the fallback.
  if (TextUtils.isEmpty(format)) {
   return fallback;
  }
  java.util.List<Object> args = new java.util.ArrayList<>();
  // Null values are dropped and the rest shift left. With "%s of %s" and the values "3", null,
  // "5", the result is "3 of 5". A template wanting more values than remain throws, and the
  // template is returned unchanged; extra values are ignored.
  for (String arg : new String[]{arg1, arg2, arg3}) {
   if (arg != null) {
    args.add(arg);
   }
  }
  try {
   return String.format(format, args.toArray());
  } catch (Exception e) {
   LogCatUtil.warn("BlessingCard", "formatDesc: " + e);
   return format;
  }
 }

 /** The cards that are no fu word: the universal (2001), touch (3001) and flower (4001) cards. */
 public static boolean isSpecialCardTemplate(String templateId) {
  return "2001".equals(templateId) || "3001".equals(templateId) || "4001".equals(templateId);
 }

 public static boolean unboxBoolean(Boolean o) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, null, patchRedirect, true, "booleanVal(java.lang.Boolean)", new Class[]{Boolean.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // A null Boolean counts as false instead of throwing on unboxing.
  if (o == null) {
   return false;
  }
  return o.booleanValue();
 }

 /** Reports a failure of the bundle to the monitor log as a key business trace. */
 public static void reportException(String bizType, String subName, String msg) {
  // bizType, subName and msg go straight to keyBizTrace with no extra params.
  LoggerFactory.getMonitorLogger().keyBizTrace(bizType, subName, msg, null);
 }

 public static boolean strToBoolean(String value, boolean defaultValue) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Byte(defaultValue ? (byte) 1 : 0)}, null, patchRedirect, true, "strToBoolean(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Null or empty gives the default. Any other value is true only for "true" in any letter case,
  // so "yes" is false even when the default is true.
  if (TextUtils.isEmpty(value)) {
   return defaultValue;
  }
  return StringUtils.equalsIgnoreCase(value, "true");
 }

 public static int getFuWordRes(String fuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId}, null, patchRedirect, true, "getFuWordRes(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // fuId must not be null, because the switch throws NullPointerException. Ids outside the eight
  // listed give 0.
  switch (fuId) {
   case "1001":
    return R.drawable.fc_19_fu_word_jingye;
   case "1003":
    return R.drawable.fc_19_fu_word_fuqiang;
   case "1004":
    return R.drawable.fc_19_fu_word_hexie;
   case "1005":
    return R.drawable.fc_19_fu_word_youshan;
   case "1002":
    return R.drawable.fc_19_fu_word_aiguo;
   case "2001":
    return R.drawable.fc_19_fu_word_wangneng;
   case "4001":
    return R.drawable.fc_19_fu_word_huahua;
   case "3001":
    return R.drawable.fc_19_fu_word_zhanzhan;
   default:
    return 0;
  }
 }

 public static int getFuCardLabelImgRes(String fuId, int wordCount) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId, new Integer(wordCount)}, null, patchRedirect, true, "getFuCardLabelImgRes(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // Ids 1001–1005 and 4001 have a placeholder for wordCount <= 0. 3001 and 2001 have only a filled
  // label and give 0 otherwise, and unknown ids give 0.
  if ("1004".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_hexie_normal;
   }
   return R.drawable.fc_19_card_label_hexie_placeholder;
  } else if ("1005".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_youshan_normal;
   }
   return R.drawable.fc_19_card_label_youshan_placeholder;
  } else if ("1001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_jingye_normal;
   }
   return R.drawable.fc_19_card_label_jingye_placeholder;
  } else if ("1003".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_fuqiang_normal;
   }
   return R.drawable.fc_19_card_label_fuqiang_placeholder;
  } else if ("1002".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_aiguo_normal;
   }
   return R.drawable.fc_19_card_label_aiguo_placeholder;
  } else if ("3001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_zhanzhan_normal;
   }
   return 0;
  } else if ("4001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_huahua_normal;
   }
   return R.drawable.fc_19_card_label_huahua_placeholder;
  } else if ("2001".equals(fuId)) {
   if (wordCount > 0) {
    return R.drawable.fc_19_card_label_wanneng_normal;
   }
   return 0;
  } else {
   return 0;
  }
 }

 public static boolean isHuaHuaWin(HuaWinModelVoPB winModelVo) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{winModelVo}, null, patchRedirect, true, "isHuaHuaWin(com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB)", new Class[]{HuaWinModelVoPB.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Won only when the model exists and its winflag text is "true" (see parseBooleanFlag).
  return winModelVo != null && parseBooleanFlag(winModelVo.winflag);
 }

 public static boolean isHuaHuaOpen(HuaWinModelVoPB winModelVo) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{winModelVo}, null, patchRedirect, true, "isHuaHuaOpen(com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB)", new Class[]{HuaWinModelVoPB.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // A missing model or a null isHuahuaOpen counts as closed.
  return winModelVo != null && unboxBoolean(winModelVo.isHuahuaOpen);
 }

 public static int getHuaSmallPrizeImgRes(String prizeType, boolean useWish) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{prizeType, new Byte(useWish ? (byte) 1 : 0)}, null, patchRedirect, true, "getHuaSmallPrizeImgResIDByPrizeType(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // Prize types match in any letter case. useWish picks the small image and otherwise the big one;
  // unknown types give 0.
  if ("forest".equalsIgnoreCase(prizeType)) {
   if (useWish) {
    return R.drawable.fc_19_huahua_smallprize_forest_img_small;
   }
   return R.drawable.fc_19_huahua_smallprize_forest_img_big;
  } else if ("farm".equalsIgnoreCase(prizeType)) {
   if (useWish) {
    return R.drawable.fc_19_huahua_smallprize_farm_img_small;
   }
   return R.drawable.fc_19_huahua_smallprize_farm_img_big;
  } else if (!"point".equalsIgnoreCase(prizeType)) {
   return 0;
  } else {
   if (useWish) {
    return R.drawable.fc_19_huahua_smallprize_point_img_small;
   }
   return R.drawable.fc_19_huahua_smallprize_point_img_big;
  }
 }

 public static byte[] getBytesByResId(Resources res, int rid) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res, new Integer(rid)}, null, patchRedirect, true, "getBitesByRid(android.content.res.Resources,int)", new Class[]{Resources.class, Integer.TYPE}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  // A resource that does not decode to a bitmap gives null. The NullPointerException from compress
  // is caught in getBytesByBitmap.
  return getBytesByBitmap(BitmapFactory.decodeResource(res, rid));
 }

 private static byte[] getBytesByBitmap(Bitmap bitmap) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, "getBitesByBitmap(android.graphics.Bitmap)", new Class[]{Bitmap.class}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  ByteArrayOutputStream stream = new ByteArrayOutputStream();
  byte[] bytes;
  try {
   // PNG ignores the quality value. The bitmap is recycled right after compressing, so callers
   // must not draw it again.
   bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
   bitmap.recycle();
   bytes = stream.toByteArray();
  } catch (Exception e) {
   LogCatUtil.error("getBitesByBitmap", e);
   bytes = null;
  } finally {
   try {
    // The stream is closed in finally so it is released on both paths. A close failure is only
    // logged.
    stream.close();
   } catch (Exception e2) {
    LogCatUtil.error("getBitesByBitmap", e2);
   }
  }
  return bytes;
 }

 public static boolean isLottieWaitFuseOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieWaitFuseOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // A value from the patched config method wins. Otherwise the "waiFuseDisable_android_t19" text
  // is a disable flag, where missing or empty means not disabled, so the animation is open.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieWaitFuseOpen()", new Class[0], Boolean.TYPE);
  boolean lottieWaitFuseOpen;
  if (configResult.isSupported) {
   lottieWaitFuseOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   lottieWaitFuseOpen = !strToBoolean(manager.getString("waiFuseDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieWaitFuseOpen);
  // The config switch alone is not enough. The device must also pass isLottieAvailable.
  return lottieWaitFuseOpen && isLottieAvailable();
 }

 public static boolean isLottieWaitLotteryOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieWaitLotteryOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieWaitLotteryOpen()", new Class[0], Boolean.TYPE);
  boolean lottieWaitFuseOpen;
  if (configResult.isSupported) {
   lottieWaitFuseOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   // Same disable-flag rule as the fuse switch, read from "waiLotteryDisable_android_t19".
   lottieWaitFuseOpen = !strToBoolean(manager.getString("waiLotteryDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieWaitFuseOpen);
  return lottieWaitFuseOpen && isLottieAvailable();
 }

 public static boolean isH5ProcessTransActivity(Activity activity) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "isH5ProcessTransActivity(android.app.Activity)", new Class[]{Activity.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  if (activity == null) {
   return false;
  }
  // Only the simple class name is compared, so any activity class with that name, in any package,
  // matches.
  String h5ActivityName = activity.getClass().getSimpleName();
  LogCatUtil.info("BlessingCard", "h5 activity name:" + h5ActivityName);
  return TextUtils.equals(h5ActivityName, "H5ProcessTransActivity");
 }

 public static boolean isNormalCard(String fuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId}, null, patchRedirect, true, "isNormalCard(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  // Only the five ids 1001–1005 are normal. 2001, 3001, 4001, null and unknown ids are not.
  return "1001".equals(fuId) || "1002".equals(fuId) || "1003".equals(fuId) || "1004".equals(fuId) || "1005".equals(fuId);
 }

 public static int getFuPlaceHolderRes(String fuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{fuId}, null, patchRedirect, true, "getFuPlaceHolderRes(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
  if (result.isSupported) {
   return ((Integer) result.result).intValue();
  }
  // Only ids 1001–1005 have a placeholder. Every other id gives 0.
  if ("1004".equals(fuId)) {
   return R.drawable.fc_19_card_fu_hexie_placeholder;
  } else if ("1005".equals(fuId)) {
   return R.drawable.fc_19_card_fu_youshan_placeholder;
  } else if ("1001".equals(fuId)) {
   return R.drawable.fc_19_card_fu_jingye_placeholder;
  } else if ("1003".equals(fuId)) {
   return R.drawable.fc_19_card_fu_fuqiang_placeholder;
  } else if ("1002".equals(fuId)) {
   return R.drawable.fc_19_card_fu_aiguo_placeholder;
  } else {
   return 0;
  }
 }

 public static boolean isCardNotViewed(CardViewModel excelCard) {
  // True only for a non-null card that is not yet received.
  return excelCard != null && !excelCard.isReceived;
 }

 public static byte[] composeSharePic(Context context, Bitmap bitmap) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bitmap}, null, patchRedirect, true, "composeSharePic(android.content.Context,android.graphics.Bitmap)", new Class[]{Context.class, Bitmap.class}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  // The default limit is 10240000 bytes, the same one bmpToByteArray(Bitmap) uses.
  return composeSharePicWithLimit(context, bitmap, 10240000);
 }

 public static byte[] composeSharePicWithLimit(Context context, Bitmap bitmap, int maxCount) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bitmap, new Integer(maxCount)}, null, patchRedirect, true, "composeSharePic(android.content.Context,android.graphics.Bitmap,int)", new Class[]{Context.class, Bitmap.class, Integer.TYPE}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  // Inflated with no parent, so the root has no layout params and convertViewToBitmap measures it
  // at its natural size. Only that drawn bitmap is recycled in bmpToByteArray; the bitmap passed
  // in is not.
  View inflate = LayoutInflater.from(context).inflate(R.layout.share_pic, null);
  ((ImageView) inflate.findViewById(R.id.share_pic_img)).setImageBitmap(bitmap);
  return bmpToByteArray(convertViewToBitmap(inflate), maxCount);
 }

 public static SocialSdkShareService getSocialSdkShareService() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getSocialSdkShareService()", new Class[0], SocialSdkShareService.class);
  if (result.isSupported) {
   return (SocialSdkShareService) result.result;
  }
  // The service is found by its interface name through the micro application context. The two
  // getters below look theirs up the same way.
  return (SocialSdkShareService) AlipayUtils.getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
 }

 public static CommonShareService getShareService() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getShareService()", new Class[0], CommonShareService.class);
  if (result.isSupported) {
   return (CommonShareService) result.result;
  }
  return (CommonShareService) AlipayUtils.getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
 }

 public static ShareRouteService getShareRouteService() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getShareRouteService()", new Class[0], ShareRouteService.class);
  if (result.isSupported) {
   return (ShareRouteService) result.result;
  }
  return (ShareRouteService) AlipayUtils.getMicroApplicationContext().findServiceByInterface(ShareRouteService.class.getName());
 }

 public static byte[] composeShareNetPic(Context context, String picId, String defaultFuId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{context, picId, defaultFuId}, null, patchRedirect, true, "composeShareNetPic(android.content.Context,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  // First tries the image cached under picId. If that fails, it falls back to the fu word drawable
  // for defaultFuId through composeSharePic. Without a fallback id the result is null.
  Bitmap bitmap = queryPic(picId);
  if (bitmap != null) {
   View inflate = LayoutInflater.from(context).inflate(R.layout.share_pic, null);
   ((ImageView) inflate.findViewById(R.id.share_pic_img)).setImageBitmap(bitmap);
   return bmpToByteArray(convertViewToBitmap(inflate));
  }
  LogCatUtil.error("BlessingCard", "compose net share pic fail,pic id:" + picId);
  if (!TextUtils.isEmpty(defaultFuId)) {
   return composeSharePic(context, BitmapFactory.decodeResource(getBlessingResources(), getFuWordRes(defaultFuId)));
  }
  return null;
 }

 private static Bitmap queryPic(String picId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{picId}, null, patchRedirect, true, "queryPic(java.lang.String)", new Class[]{String.class}, Bitmap.class);
  if (result.isSupported) {
   return (Bitmap) result.result;
  }
  try {
   LogCatUtil.debug("BlessingCard", "querypic picId:" + picId);
   // A clear-cache query to the image service. A missing result or an empty path gives null, and
   // so does any Throwable.
   APImageQueryResult queryResult = ImageLoadHelper.getImageService2().queryImageFor(new APImageClearCacheQuery(picId));
   if (queryResult == null || TextUtils.isEmpty(queryResult.path)) {
    return null;
   }
   return getBitmapFromPath(queryResult.path);
  } catch (Throwable e) {
   LogCatLog.e("BlessingCard", e);
   return null;
  }
 }

 private static Bitmap getBitmapFromPath(String filePath) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, patchRedirect, true, "getBitmapFromPath(java.lang.String)", new Class[]{String.class}, Bitmap.class);
  if (result.isSupported) {
   return (Bitmap) result.result;
  }
  // A full-size decode with no sampling, in ARGB_8888. A file that does not decode gives null.
  BitmapFactory.Options op = new BitmapFactory.Options();
  op.inPreferredConfig = Bitmap.Config.ARGB_8888;
  op.inSampleSize = 1;
  op.inJustDecodeBounds = false;
  return BitmapFactory.decodeFile(filePath, op);
 }

 private static byte[] bmpToByteArray(Bitmap bmp) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{bmp}, null, patchRedirect, true, "bmpToByteArray(android.graphics.Bitmap)", new Class[]{Bitmap.class}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  return bmpToByteArray(bmp, 10240000);
 }

 private static byte[] bmpToByteArray(Bitmap bmp, int maxSize) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{bmp, new Integer(maxSize)}, null, patchRedirect, true, "bmpToByteArray(android.graphics.Bitmap,int)", new Class[]{Bitmap.class, Integer.TYPE}, byte[].class);
  if (result.isSupported) {
   return (byte[]) result.result;
  }
  // A null bitmap, for instance from a failed convertViewToBitmap, gives null without compressing
  // anything.
  if (bmp == null) {
   return null;
  }
  byte[] data = null;
  try {
   int quality = 100;
   ByteArrayOutputStream output = new ByteArrayOutputStream();
   // PNG is tried first. While the bytes exceed maxSize, the stream is cleared and the bitmap
   // re-encoded as JPEG at quality 100, then 95, 90 and so on, each step 5 lower.
   bmp.compress(Bitmap.CompressFormat.PNG, quality, output);
   // fall back to JPEG with decreasing quality until the size limit is met
   while (output.toByteArray().length > maxSize) {
    output.reset();
    bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
    quality -= 5;
   }
   // The bitmap is recycled only when encoding finishes. If it throws, the bitmap is left as it is
   // and null is returned.
   bmp.recycle();
   data = output.toByteArray();
  } catch (Throwable e) {
   LogCatUtil.error("BlessingCard", e);
  }
  return data;
 }

 public static String buildCacheKey(String cacheType) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheType}, null, patchRedirect, true, "buildCacheKey(java.lang.String)", new Class[]{String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // The key is scoped to the current user, or to the shared fallback id when none can be found.
  return buildUserCacheKey(getUserIdForCache(), cacheType);
 }

 public static String buildUserCacheKey(String userId, String cacheType) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, cacheType}, null, patchRedirect, true, "buildCacheKey(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // Plain concatenation. User "u1" with type "cards" gives "u1_2019_BlessingCard_cards".
  return userId + "_2019_BlessingCard_" + cacheType;
 }

 public static String getUserIdForCache() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getUserIdForCache()", new Class[0], String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // When no user id can be found, a monitor report is sent and the fixed "CACHE-USERID" is used,
  // so all such sessions share one set of cache keys.
  String userId = BaseHelperUtil.obtainUserId();
  if (TextUtils.isEmpty(userId)) {
   LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019", "obtainUserIdFailed", null, null);
   LogCatUtil.error("BlessingCard", " can't obtain userId");
   userId = "CACHE-USERID";
  }
  return userId;
 }

 public static String toChineseNumeral(int number) {
  // Each of 1 to 10 has its own fixed string. Zero, negatives and anything above 10 all get one
  // shared default string.
  switch (number) {
   case 1:
    return "\u4e00";
   case 2:
    return "\u4e24";
   case 3:
    return "\u4e09";
   case 4:
    return "\u56db";
   case 5:
    return "\u4e94";
   case 6:
    return "\u516d";
   case 7:
    return "\u4e03";
   case 8:
    return "\u516b";
   case 9:
    return "\u4e5d";
   case 10:
    return "\u5341";
   default:
    return "\u591a";
  }
 }

 public static boolean isLottieReceiveCardFireOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieReceiveCardFireOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // Same pattern as the fuse switch, read from "receiveCardFireDisable_android_t19", and also
  // gated on isLottieAvailable.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieReceiveCardFireOpen()", new Class[0], Boolean.TYPE);
  boolean lottieReceiveCardFireOpen;
  if (configResult.isSupported) {
   lottieReceiveCardFireOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   lottieReceiveCardFireOpen = !strToBoolean(manager.getString("receiveCardFireDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieReceiveCardFireOpen);
  return lottieReceiveCardFireOpen && isLottieAvailable();
 }

 public static boolean isLottieReceiveCardHuaOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieReceiveCardHuaOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // Same pattern, read from "receiveCardHuaDisable_android_t19", and gated on isLottieAvailable.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieReceiveCardHuaOpen()", new Class[0], Boolean.TYPE);
  boolean lottieReceiveCardHuaOpen;
  if (configResult.isSupported) {
   lottieReceiveCardHuaOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   lottieReceiveCardHuaOpen = !strToBoolean(manager.getString("receiveCardHuaDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieReceiveCardHuaOpen);
  return lottieReceiveCardHuaOpen && isLottieAvailable();
 }

 public static boolean isLottieHuaLotteryFireOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieHuaLotteryFireOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // Same pattern, read from "huaLotteryFireDisable_android_t19", and gated on isLottieAvailable.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieHuaLotteryFireOpen()", new Class[0], Boolean.TYPE);
  boolean lottieHuaLotteryFireOpen;
  if (configResult.isSupported) {
   lottieHuaLotteryFireOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   lottieHuaLotteryFireOpen = !strToBoolean(manager.getString("huaLotteryFireDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieHuaLotteryFireOpen);
  return lottieHuaLotteryFireOpen && isLottieAvailable();
 }

 public static boolean isLottieHuaLotteryHuaOpen() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieHuaLotteryHuaOpen()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // Same pattern, read from "huaLotteryHuaDisable_android_t19", and gated on isLottieAvailable.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieHuaLotteryHuaOpen()", new Class[0], Boolean.TYPE);
  boolean lottieHuaLotteryHuaOpen;
  if (configResult.isSupported) {
   lottieHuaLotteryHuaOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   lottieHuaLotteryHuaOpen = !strToBoolean(manager.getString("huaLotteryHuaDisable_android_t19"), false);
  }
  LogCatUtil.info("BlessingCard", " isLottieWaitFuseOpen:" + lottieHuaLotteryHuaOpen);
  return lottieHuaLotteryHuaOpen && isLottieAvailable();
 }

 private static boolean isLottieAvailable() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLottieAvailable()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  ConfigDataManager manager = ConfigDataManager.getInstance();
  // The device switch is another disable flag, "lottieDisableDevices_android_t19", where missing
  // means open. Lottie is available only when that switch is open and the device is not poor.
  PatchProxyResult configResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.patchRedirect, false, "isLottieDeviceOpen()", new Class[0], Boolean.TYPE);
  boolean deviceOpen;
  if (configResult.isSupported) {
   deviceOpen = ((Boolean) configResult.result).booleanValue();
  } else {
   deviceOpen = !strToBoolean(manager.getString("lottieDisableDevices_android_t19"), false);
  }
  boolean poolDevice = isPoorDevice();
  LogCatUtil.info("BlessingCard", "isLottieDeviceOpen:" + deviceOpen + ",isPoorDevice:" + poolDevice);
  return deviceOpen && !poolDevice;
 }

 private static boolean isPoorDevice() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isPoorDevice()", new Class[0], Boolean.TYPE);
  if (result.isSupported) {
   return ((Boolean) result.result).booleanValue();
  }
  boolean isPoor;
  // A low-end device is poor at once. Otherwise the performance score decides: 2012 is poor, while
  // 2013 and above are not.
  if (LoggerFactory.getLogContext().isLowEndDevice()) {
   LogCatUtil.info("BlessingCard", "isPoolDevice: isLowDevice=true");
   return true;
  }
  int score = LoggerFactory.getLogContext().getDevicePerformanceScore();
  if (score < 2013) {
   isPoor = true;
  } else {
   isPoor = false;
  }
  LogCatUtil.info("BlessingCard", "isPoolDevice: score=" + score + ",result=" + isPoor);
  return isPoor;
 }

 public static void preLoadAsync() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "preLoadAsync()", new Class[0], Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Hands these seven config keys to ConfigService to preload. Without the service nothing is
  // preloaded and nothing fails.
  List<String> keys = new ArrayList<>();
  keys.add("wufuCardTemplate19");
  keys.add("wufuCardDesc19");
  keys.add("wufuDetail19");
  keys.add("lmacshare19");
  keys.add("wufuOneDayTips19");
  keys.add("wufuNavigationTips19");
  keys.add("guaGuaConfig19");
  ConfigService configService = (ConfigService) ServiceUtil.getServiceByInterface(ConfigService.class);
  if (configService != null) {
   configService.preloadKeys(keys);
  }
 }

 public static Resources getBlessingResources() {
  PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getResources()", new Class[0], Resources.class);
  if (result.isSupported) {
   return (Resources) result.result;
  }
  // The resources of the "android-phone-wallet-blessingcard" bundle, which the drawable, layout
  // and string lookups here rely on.
  return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-blessingcard");
 }

 public static Drawable getDrawableById(int resId) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, patchRedirect, true, "getDrawable(int)", new Class[]{Integer.TYPE}, Drawable.class);
  if (result.isSupported) {
   return (Drawable) result.result;
  }
  // Uses the bundle's resources, unlike getDrawable(Resources,int). There is no 0 check here.
  return getBlessingResources().getDrawable(resId);
 }

 public static String getDefaultResultView(Resources res) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, null, patchRedirect, true, "getDefaultResultView(android.content.res.Resources)", new Class[]{Resources.class}, String.class);
  if (result.isSupported) {
   return (String) result.result;
  }
  // A null res or a missing string gives null, so begFuCard's failure handler can still end up
  // with no text.
  if (res == null) {
   return null;
  }
  try {
   return res.getString(R.string.default_result_view);
  } catch (Resources.NotFoundException e) {
   LogCatUtil.error("getDefaultResultView", e);
   return null;
  }
 }

 public static List<CardModelVoPB> filterHuaHuaCardInHomeRes(WufuHomeInitResPB res) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, null, patchRedirect, true, "filterHuaHuaCardInHomeRes(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, List.class);
  if (result.isSupported) {
   return (List) result.result;
  }
  List<CardModelVoPB> targetList = new ArrayList<>();
  if (res == null) {
   return targetList;
  }
  // With a non-null response, cardModels must also be non-null or the loop throws. Each 4001 card
  // found is wrapped in new CardModelVoPB(card).
  for (CardModelVoPB card : res.cardModels) {
   if ("4001".equals(card.cardTemplateId)) {
    targetList.add(new CardModelVoPB(card));
   }
  }
  return targetList;
 }

 public static void removeUiThreadPostCallback(Runnable runnable) {
  PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, null, patchRedirect, true, "removeUiThreadPostCallback(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE);
  if (result.isSupported) {
   return;
  }
  // Before the first post there is no handler and nothing is queued, so the call does nothing.
  if (handler != null) {
   handler.removeCallbacks(runnable);
  }
 }
}
