/*
 * Static helpers shared by the envelope screens. They cover amount parsing and digit counts,
 * copying new template models into the old model, showing and hiding the soft keyboard,
 * highlighting part of a text, toasts and server error notices, and routing to the send page or to
 * URLs. The older methods first ask PatchProxy and return its result when it reports the call as
 * supported, running their own body only otherwise; the short helpers from isActivityValid down
 * skip that step. chargeActionSheetJumpWithModel relies on buildUrlWithAdditional to carry chat
 * context from a Bundle into a URL query.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.common.SchemaRouter;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity;
import com.alipay.giftprod.biz.front.models.GiftNewHbTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.model.PromoCard;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class EnvelopeUiUtil {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Parsed once at class load and used by setHighlightText for the matched part.
     */
    private static final int highlightColor = Color.parseColor("#108ee9");

    /**
     * Rounds down to whole minutes but never gives less than one for a positive value: 125 gives
     * 2, 60 gives 1 through the second branch, 30 gives 1, and 0 or a negative value gives 0.
     */
    public static int toMinutes(int seconds) {
        return seconds > 60 ? seconds / 60 : (seconds > 0 ? 1 : 0);
    }

    /**
     * Counts the digits of the integer part, dividing by dollarsType first when it is positive.
     * For example, 12345 with 100 gives 123.45, longValue 123 and length 3. With 0 or a negative
     * dollarsType the amount is used as it is, and a negative amount counts its minus sign.
     */
    public static int getDecimalNumberLength(BigDecimal amount, int dollarsType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{amount, new Integer(dollarsType)}, null, patchRedirect, true,
                "getDecimalNumberLength(java.math.BigDecimal,int)", new Class[]{BigDecimal.class, int.class}, int.class);
        // When PatchProxy reports the call as supported, its boxed result is returned and the
        // local computation is skipped.
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (dollarsType > 0) {
            return String.valueOf(amount.divide(new BigDecimal(dollarsType)).longValue()).length();
        }
        return String.valueOf(amount.longValue()).length();
    }

    /**
     * Copies each field the old template model shares with the new one, including the AR fields.
     * Values are assigned by reference, so extProperties is the same object in both models. Null
     * in gives null out.
     */
    public static GiftHbTemplateViewInfo convertNew2OldViewTemplate(
            GiftNewHbTemplateViewInfo newModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newModel}, null, patchRedirect, true,
                "convertNew2OldViewTemplate(com.alipay.giftprod.biz.front.models.GiftNewHbTemplateViewInfo)",
                new Class[]{GiftNewHbTemplateViewInfo.class}, GiftHbTemplateViewInfo.class);
        if (result.isSupported) {
            return (GiftHbTemplateViewInfo) result.result;
        }
        if (newModel == null) {
            return null;
        }
        GiftHbTemplateViewInfo model = new GiftHbTemplateViewInfo();
        model.templateFormUrl = newModel.templateFormUrl;
        model.templateDownUrl = newModel.templateDownUrl;
        model.templateUpUrl = newModel.templateUpUrl;
        model.templateThumbnail = newModel.templateThumbnail;
        model.templateUrl = newModel.templateUrl;
        model.templateIconUrl = newModel.templateIconUrl;
        model.bgColor = newModel.bgColor;
        model.extProperties = newModel.extProperties;
        model.fontColor = newModel.fontColor;
        model.hbTemplateId = newModel.hbTemplateId;
        model.memo = newModel.memo;
        model.prodCode = newModel.prodCode;
        model.templateName = newModel.templateName;

        model.arTemplate = newModel.arTemplate;
        model.arAvailableFlag = newModel.arAvailableFlag;
        model.arResourceUrl = newModel.arResourceUrl;
        model.arResourceMd5 = newModel.arResourceMd5;
        return model;
    }

    private static String buildUrlWithAdditional(String mActionUrl, Bundle data, ArrayList<String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mActionUrl, data, params}, null, patchRedirect, true,
                "buildUrlWithAdditional(java.lang.String,android.os.Bundle,java.util.ArrayList)",
                new Class[]{String.class, Bundle.class, ArrayList.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // The first appended pair starts with "?" only when the URL has none yet; every later
            // pair starts with "&".
            boolean firstAppend = !mActionUrl.contains("?");
            for (String key : params) {
                if (!mActionUrl.contains(key.concat("="))) {
                    String value = data.getString(key);
                    if (!StringUtils.isEmpty(value)) {
                        if (firstAppend) {
                            sb.append("?");
                            firstAppend = false;
                        } else {
                            sb.append("&");
                        }
                        sb.append(String.format("%s=%s", URLEncoder.encode(key, "utf-8"), URLEncoder.encode(value, "utf-8")));
                    }
                }
            }
        } catch (Exception e) {
            sb = new StringBuilder();
        }
        return mActionUrl.concat(sb.toString());
    }

    /**
     * Parses the typed amount and scales it by dollarsType, for example "12.5" with 100 gives
     * 1250.0. Null, empty or unparsable text gives zero, and a parse failure is only logged.
     */
    public static BigDecimal getDecimalValue(Editable amountText, int dollarsType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{amountText, new Integer(dollarsType)}, null, patchRedirect, true,
                "getDecimalValue(android.text.Editable,int)", new Class[]{Editable.class, int.class}, BigDecimal.class);
        if (result.isSupported) {
            return (BigDecimal) result.result;
        }
        if (amountText == null) {
            return new BigDecimal(0);
        }
        String amountStr = amountText.toString();
        if (TextUtils.isEmpty(amountStr)) {
            return new BigDecimal(0);
        }
        try {
            // Nothing is rounded here, so any fraction left after scaling is kept in the result.
            return new BigDecimal(amountStr).multiply(new BigDecimal(dollarsType));
        } catch (Exception e) {
            LogCatUtil.info("getDeimalValue", "getAmountBoxValue");
            return new BigDecimal(0);
        }
    }

    /**
     * Returns a new list, empty for null or empty input. Each element goes through
     * convertNew2OldViewTemplate, so a null element becomes a null entry at the same position.
     */
    public static List<GiftHbTemplateViewInfo> convertNewList2OldViewTemplateList(List<GiftNewHbTemplateViewInfo> newList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newList}, null, patchRedirect, true,
                "convertNewList2OldViewTemplateList(java.util.List)", new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<GiftHbTemplateViewInfo>) result.result;
        }
        List<GiftHbTemplateViewInfo> hbTemplateList = new ArrayList<>();
        if (newList != null && !newList.isEmpty()) {
            for (GiftNewHbTemplateViewInfo item : newList) {
                hbTemplateList.add(convertNew2OldViewTemplate(item));
            }
        }
        return hbTemplateList;
    }

    public static void showNotice(Activity activity, String text) {
        if (PatchProxy.proxy(new Object[]{activity, text, new Integer(0)}, null, patchRedirect, true,
                "showNotice(android.app.Activity,java.lang.String,int)",
                new Class[]{Activity.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // The toast is shown without checking whether the activity is still valid.
        AUToast.showToastWithSuper(activity, 0, text, 0);
    }

    /**
     * Toggles the soft keyboard rather than only opening it, so a keyboard that is already open is
     * closed. A null context does nothing.
     */
    public static void showSIP(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "showSIP(android.content.Context)",
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void showSoftInput(final Context context, final View view) {
        if (PatchProxy.proxy(new Object[]{context, view, new Long(300L)}, null, patchRedirect, true,
                "showSoftInput(android.content.Context,android.view.View,long)",
                new Class[]{Context.class, View.class, long.class}, void.class).isSupported) {
            return;
        }
        // Runs 300 ms later on the view's own queue. Focus is requested first because
        // InputMethodManager.showSoftInput acts on the view that has focus.
        view.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300L);
    }

    /**
     * Hides the keyboard through the EditText's window token; if either argument is null, nothing
     * happens.
     */
    public static void hideSIP(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, patchRedirect, true,
                "hideSIP(android.content.Context,android.widget.EditText)", new Class[]{Context.class, EditText.class},
                void.class).isSupported) {
            return;
        }
        if (context != null && null != editText) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Colors the first occurrence of highlightText in text and sets the result on textView. For
     * example, "Pay 5 now" with "5" colors index 4 up to 5. When there is no match, the view's
     * text is left as it was and is not replaced with plain text.
     */
    public static void setHighlightText(TextView textView, String text, String highlightText) {
        if (PatchProxy.proxy(new Object[]{textView, text, highlightText}, null, patchRedirect, true,
                "setHighlightText(android.widget.TextView,java.lang.String,java.lang.String)",
                new Class[]{TextView.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        int color = highlightColor;
        // Consulted a second time, under the four-argument signature that also carries the color.
        if (PatchProxy.proxy(new Object[]{textView, text, highlightText, new Integer(color)}, null, patchRedirect, true,
                "setHighlightText(android.widget.TextView,java.lang.String,java.lang.String,int)",
                new Class[]{TextView.class, String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        if (textView == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(highlightText)) {
            return;
        }

        int highlightStart = text.indexOf(highlightText);
        if (highlightStart != -1) {
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
            // edge.
            ss.setSpan(span, highlightStart, highlightStart + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }
    }

    /**
     * Without a chat user id in data the universal send container is returned; with one, the
     * caller's openTarget is returned unchanged.
     */
    public static Class getPersonalTarget(Bundle data, Class openTarget) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, openTarget}, null, patchRedirect, true,
                "getPersonalTarget(android.os.Bundle,java.lang.Class)", new Class[]{Bundle.class, Class.class},
                Class.class);
        if (result.isSupported) {
            return (Class) result.result;
        }
        String targetId = data.getString("chatUserId");
        if (TextUtils.isEmpty(targetId)) {
            return UniversalSendContainerActivity.class;
        }
        return openTarget;
    }

    /**
     * Routes a promo card button. The combine and single types write formType and context extras
     * into the caller's own Bundle and open the send container with it. Any other type opens
     * model.action with the chat extras below appended to it as query parameters.
     */
    public static void chargeActionSheetJumpWithModel(PromoCard model, Bundle data) {
        if (PatchProxy.proxy(new Object[]{model, data}, null, patchRedirect, true,
                "chargeActionSheetJumpWithModel(com.alipay.android.phone.discovery.envelope.biz.jsonmodel.ActionSheetModel,android.os.Bundle)",
                new Class[]{PromoCard.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        if (model == null) {
            return;
        }

        // Keys copied from data into the action URL by buildUrlWithAdditional, in this order; keys
        // whose value is empty are left out.
        ArrayList<String> additionalValues = new ArrayList<>();
        additionalValues.add("chatUserId");
        additionalValues.add("groupId");
        additionalValues.add("chatUserType");
        additionalValues.add("chatUserName");
        additionalValues.add("displayName");
        additionalValues.add("memberCount");

        if (TextUtils.equals(model.buttonType, PromoCard.combineType)) {
            data.putString("formType", "combine");
            data.putString("prevBiz", "chat");
            data.putString("subPrevBiz", "GROUP");
            ActivityNavigator.open(UniversalSendContainerActivity.class, data);
        } else if (TextUtils.equals(model.buttonType, PromoCard.singleType)) {
            data.putString("formType", "single");
            data.putString("prevBiz", "chat");
            data.putString("subPrevBiz", "PERSONAL");
            ActivityNavigator.open(UniversalSendContainerActivity.class, data);
        } else {
            // model.action is used as the base URL; buildUrlWithAdditional keeps it unchanged when
            // none of the keys have values.
            AlipayServices.openUrl(buildUrlWithAdditional(model.action, data, additionalValues));
        }
    }

    /**
     * Opens the group send detail page through SchemaRouter for this crowd number; null or empty
     * does nothing.
     */
    public static void gotoSendDetail(String crowdNo) {
        if (PatchProxy.proxy(new Object[]{crowdNo}, null, patchRedirect, true, "gotoSendDetail(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(crowdNo)) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("target", "groupSendDetail");
        params.putString("schemeMode", "portalInside");
        params.putString("bizType", "CROWD_G_CASH");
        params.putString("crowdNo", crowdNo);

        SchemaRouter.route(params);
    }

    /** An activity that can still show something: present, not finishing. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Same check as isActivityValid, typed for FragmentActivity callers.
     */
    public static boolean isActivityAlive(FragmentActivity activity) {
        return isActivityValid(activity);
    }

    /** A CommonResult succeeds by its flag; any other answer by being there. */
    public static boolean isSuccessResult(Object result) {
        return result instanceof CommonResult ? ((CommonResult) result).success : result != null;
    }

    /**
     * Shows the text the server gave for the user (resultView) as a notice; false when there is
     * none to show or no page to show it on, so the caller goes on to its other error handling.
     * The callers all pass false for flag; no other form is known.
     */
    public static boolean showCommonResultError(Activity activity, CommonResult result, boolean flag) {
        if (result == null || TextUtils.isEmpty(result.resultView) || !isActivityValid(activity)) {
            return false;
        }
        showNotice(activity, result.resultView);
        return true;
    }

    /** The generic failure toast: the result's description when it has one. */
    public static void showRpcError(ActivityResponsable responsable, Object result) {
        // Falls back to the system-busy string when result is not a CommonResult or its
        // description is empty.
        String desc = result instanceof CommonResult ? ((CommonResult) result).resultDesc : null;
        responsable.toast(TextUtils.isEmpty(desc) ? AlipayServices.getResources().getString(
                com.alipay.android.phone.discovery.envelope.ResourceIds.StringRes2.system_busy_try_later) : desc, 0);
    }

    /**
     * Unlike showNotice, this checks the activity first and does nothing on a null or finishing
     * page.
     */
    public static void showToast(FragmentActivity activity, String text) {
        if (isActivityValid(activity)) {
            AUToast.makeToast(activity, 0, text, 0).show();
        }
    }

    /**
     * Alias of showNotice.
     */
    public static void showNotice2(Activity activity, String text) {
        showNotice(activity, text);
    }

    /**
     * Alias of hideSIP.
     */
    public static void hideSoftInput(FragmentActivity activity, EditText editText) {
        hideSIP(activity, editText);
    }

    /**
     * Alias of logBundle.
     */
    public static void logArguments(String tag, Bundle args) {
        logBundle(tag, args);
    }

    public static void logBundle(String tag, Bundle bundle) {
        // A null bundle is logged as the text "null" instead of having toString called on it.
        LogCatLog.d(tag, "bundle = " + (bundle == null ? "null" : bundle.toString()));
    }

    /** Template rows open their preview on click in every build. */
    public static boolean isTemplateClickEnabled() {
        return true;
    }

    /** Whether this is a debug build of the app. */
    public static boolean isDebugEnv() {
        // Reads FLAG_DEBUGGABLE from the installed application's info, so the answer is fixed by
        // how the package was built.
        return (AlipayServices.getApplicationContext().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A server's follow action (a scheme to open instead of the normal outcome): opened when there
     * is one, and the page closed after it when asked. True when an action was opened.
     */
    public static boolean handleFollowAction(Activity activity, String followAction, boolean finishActivity) {
        if (TextUtils.isEmpty(followAction)) {
            return false;
        }
        AlipayServices.openUrl(followAction);
        // With a null activity the action is still opened and true is returned; only the finish is
        // skipped.
        if (finishActivity && activity != null) {
            activity.finish();
        }
        return true;
    }
}
