/*
 * Static helpers that leave the chat screen for other places: other apps started through the
 * framework's MicroApplicationContext, H5 pages, scheme links, the system dialer, mail and
 * contacts screens, and a report-flow URL built from a chat message. The four system-screen
 * launches wrap Context.startActivity in an AspectJ join point and closure and hand it to
 * AliAspectCenter.doAspect, whose closure runs the matching start*Activity method. Their join
 * point descriptions are built once in the static initializer, which runs before any of them. Most
 * methods first ask PatchProxy and return its result when it reports the call as supported.
 */
package com.alipay.mobile.chatapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity;
import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionChatMsgActivity;
import com.alipay.mobile.chatapp.ui.discussion.PrivateChatMsgActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * App跳转(IM)
 * 
 * App launch util
 *
 */
public class AppLaunchUtil {

    /**
     * Passed to each PatchProxy.proxy call in this class, together with that method's signature
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跳转点我Tab
     * launch to menu tab
     */
    public static void goSocialTab() {
        // When PatchProxy reports this call as supported, the body is skipped; the same check
        // opens most methods below.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "goSocialTab()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Starts app 20000001 from 20000167 with actionType in the bundle, then finishes 20000167,
        // so the launch is issued before the finish. Failures are logged, not thrown.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "20000217");
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp("20000167", "20000001", bundle);
            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000167", null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }


    public static void goCall(String phoneNumber, Context context) {
        if (PatchProxy.proxy(new Object[]{phoneNumber, context}, null, changeQuickRedirect, true,
                "goCall(java.lang.String,android.content.Context)", new Class[]{String.class, Context.class},
                void.class).isSupported) {
            return;
        }
        try {
            // The number is appended to tel: as given; ACTION_DIAL opens the dialer with it filled
            // in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // 通过切面中心执行startActivity
            JoinPoint joinPoint = Factory.makeJP(dialJoinPoint, null, context, intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            // The closure reads context from index 0 and intent from index 1, so this order must
            // match AppLaunchUtil$AjcClosure1.run. Any exception thrown while building or running
            // it is logged and swallowed below.
            Object[] closureState = {context, intent, joinPoint};
            aspectCenter.doAspect(new AppLaunchUtil$AjcClosure1(closureState).linkClosureAndJoinPoint(16));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
    }

    /**
     * Target of AppLaunchUtil$AjcClosure1; package-private so the closure, in the same package,
     * can call it.
     */
    static final void startDialActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }


    //发起邮件
    public static void goEmail(String emailAddress, Context context) {
        if (PatchProxy.proxy(new Object[]{emailAddress, context}, null, changeQuickRedirect, true,
                "goEmail(java.lang.String,android.content.Context)", new Class[]{String.class, Context.class},
                void.class).isSupported) {
            return;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The type string and the one-element EXTRA_EMAIL array give a send intent addressed
            // to that single recipient; no subject or body is set.
            intent.setType("plain/text");
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "call send email:" + emailAddress);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            // 通过切面中心执行startActivity
            JoinPoint joinPoint = Factory.makeJP(emailJoinPoint, null, context, intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            Object[] closureState = {context, intent, joinPoint};
            aspectCenter.doAspect(new AppLaunchUtil$AjcClosure3(closureState).linkClosureAndJoinPoint(16));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    /**
     * Called only through AppLaunchUtil$AjcClosure3.
     */
    static final void startEmailActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    //添加联系人
    public static void goContactAddNew(Context context, String showPhoneNum) {
        if (PatchProxy.proxy(new Object[]{context, showPhoneNum}, null, changeQuickRedirect, true,
                "goContactAddNew(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class},
                void.class).isSupported) {
            return;
        }
        // No try block here, unlike goCall and goEmail, so anything thrown while building or
        // dispatching the intent reaches the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        // Each setType call replaces the previous type, so the intent ends up with the raw_contact
        // directory type only.
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // The number is handed to the contacts insert screen to prefill its phone field.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, showPhoneNum);
        // 通过切面中心执行startActivity
        JoinPoint joinPoint = Factory.makeJP(addContactJoinPoint, null, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        Object[] closureState = {context, intent, joinPoint};
        aspectCenter.doAspect(new AppLaunchUtil$AjcClosure5(closureState).linkClosureAndJoinPoint(16));
    }

    static final void startAddContactActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    //编辑联系人
    public static void goContactEdit(Context context, String showPhoneNum) {
        if (PatchProxy.proxy(new Object[]{context, showPhoneNum}, null, changeQuickRedirect, true,
                "goContactEdit(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Also without a try block. ACTION_INSERT_OR_EDIT with the single contact item type lets
        // the user pick an existing contact to add the number to, or create a new one.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, showPhoneNum);
        // 通过切面中心执行startActivity
        JoinPoint joinPoint = Factory.makeJP(editContactJoinPoint, null, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        Object[] closureState = {context, intent, joinPoint};
        aspectCenter.doAspect(new AppLaunchUtil$AjcClosure7(closureState).linkClosureAndJoinPoint(16));
    }

    static final void startEditContactActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** Back to the home screen (the launcher app); the chat app closes, as goSocialTab does. */
    public static void backToHome() {
        try {
            // Same start-then-finish sequence as goSocialTab, but with an empty bundle and without
            // the PatchProxy check the other launchers make.
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000167", "20000001", new Bundle());
            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000167", null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    //进入目标应用首页
    public static void goTargetApp(String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "goTargetApp(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // appId is passed through unchecked with an empty bundle; after the launch, app
            // 20000167 is finished as in goSocialTab.
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000167", appId, bundle);
            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000167", null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    /** A link in a message's text: an app scheme goes to the scheme service, a web address to the H5 app. */
    public static void launchAppByUrl(String url, Context context) {
        // Null or empty text does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
                // A null discovery name means goH5App adds only the url key to the fresh bundle.
                goH5App(url.startsWith("www.") ? "http://" + url : url, null, new Bundle());
            } else {
                // Anything not matched above is parsed as a Uri and handed to SchemeService; a
                // null service ends in an exception that is caught and logged.
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                schemeService.process(Uri.parse(url));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    //进入H5
    public static void goH5App(String url, String discoveryName, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{url, discoveryName, bundle}, null, changeQuickRedirect, true,
                "goH5App(java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        try {
            // bundle must be non-null: a null one throws, the exception is logged, and no page
            // opens. The caller's bundle is filled in place.
            bundle.putString("url", url);
            // dt, st and sb are added only when the discovery name is non-empty.
            if (!TextUtils.isEmpty(discoveryName)) {
                bundle.putString("dt", discoveryName);
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
            }

            //h5的appid固定是20000067
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000167", "20000067", bundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    //进入通用工具箱
    public static void gotoCommonFunctionSwitch() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "gotoCommonFunctionSwitch()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // There is no try block here; a null SchemeService is skipped silently, and the fixed
        // scheme URL is passed unchanged.
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(Uri
                    .parse( "alipays://platformapi/startapp?appId=66666719&url=%2Fwww%2Fmain%2Findex.htm"));
        }
    }

    /**
     * 根据activity所属的聊天场景生成举报流程URL
     */
    @NonNull
    public static String genReportUrlByActivity(String linkUrl, Map<String, Object> cardReportMap, Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{linkUrl, cardReportMap, activity}, null,
                changeQuickRedirect, true,
                "genReportUrlByActivity(java.lang.String,java.util.Map,android.app.Activity)",
                new Class[]{String.class, Map.class, Activity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // cardReportMap must not be null. Missing entries become empty strings; present ones must
        // be Strings or the cast throws ClassCastException. getCardReportMap supplies this map.
        String oppositeUserId = "";
        String complainContentIdList = "";
        if (cardReportMap.get("oppositeUserId") != null) {
            oppositeUserId = (String) cardReportMap.get("oppositeUserId");
        }

        if (cardReportMap.get("complainContentIdList") != null) {
            complainContentIdList = (String) cardReportMap.get("complainContentIdList");
        }

        String url = "";
        // The activity type picks the report flow: personal and private chats send no
        // complainTargetId, while group and discussion chats send the share-location session id as
        // the target. Any other activity, or null, gives an empty string.
        if (activity instanceof PersonalChatMsgActivity) {
            url = spliceH5ReportUrl("complain_SNSPrivateChat_h5","SNSPrivateChat_h5",linkUrl,oppositeUserId,"",complainContentIdList);
        }else if (activity instanceof GroupChatMsgActivity) {
            url = spliceH5ReportUrl("complain_SNSGroupChat_h5","SNSGroupChat_h5",linkUrl,oppositeUserId,((ChatMsgBaseActivity) activity).getShareLocationSessionId(),complainContentIdList);
        }else if (activity instanceof DiscussionChatMsgActivity) {
            url = spliceH5ReportUrl("complain_SNSChatroom_h5","SNSChatroom_h5",linkUrl,oppositeUserId,((ChatMsgBaseActivity) activity).getShareLocationSessionId(),complainContentIdList);
        }else if (activity instanceof PrivateChatMsgActivity) {
            url = spliceH5ReportUrl("complain_SNSStrangersChat_h5","SNSStrangersChat_h5",linkUrl,oppositeUserId,"",complainContentIdList);
        }
        return url;
    }

    /**
     * 获取卡片举报的参数map
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getCardReportMap(ChatMsgWrapperItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true,
                "getCardReportMap(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[]{ChatMsgWrapperItem.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, Object>) proxyResult.result;
        }
        // Each key is added only when its source object exists, so a null item yields an empty
        // map; a present account or record can still add a null value.
        Map<String, Object> map = new HashMap<String, Object>(2);
        if (item != null && item.account != null) {
            map.put("oppositeUserId", item.account.userId);
        }

        if (item != null && item.record != null) {
            map.put("complainContentIdList", item.record.clientMsgId);
        }

        return map;
    }



    /**
     * Assigned once in the static initializer and read by goCall, goEmail, goContactAddNew and
     * goContactEdit; they stay null if PatchProxy takes over that initializer.
     */
    private static JoinPoint.StaticPart dialJoinPoint;
    private static JoinPoint.StaticPart emailJoinPoint;
    private static JoinPoint.StaticPart addContactJoinPoint;
    private static JoinPoint.StaticPart editContactJoinPoint;

    private static String spliceH5ReportUrl(String flowId, String complainSubScene, String linkUrl, String oppositeUserId, String complainTargetId, String complainContentIdList){
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{flowId, complainSubScene, linkUrl, oppositeUserId, complainTargetId, complainContentIdList},
                null, changeQuickRedirect, true,
                "spliceH5ReportUrl(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Only linkUrl is percent-encoded; the other values are appended as given, so they must
        // already be URL-safe.
        String urlEncode = Uri.encode(linkUrl);
        // 200 is only the starting capacity; longer URLs grow the builder.
        StringBuilder sb = new StringBuilder(200);
        sb.append("https://securityassistant.example/flow/enterFlow.htm?");
        sb.append("flowId=").append(flowId);
        sb.append("&complainScene=complain");
        sb.append("&complainSubScene=").append(complainSubScene);
        sb.append("&linkUrl=").append(urlEncode);
        sb.append("&oppositeUserId=").append(oppositeUserId);

        // Example: a personal chat passes "" here, so the URL carries flowId, complainScene,
        // complainSubScene, linkUrl and oppositeUserId, then complainContentIdList, and no
        // complainTargetId parameter.
        if (!TextUtils.isEmpty(complainTargetId)) {
            sb.append("&complainTargetId=").append(complainTargetId);
        }
        sb.append("&complainContentIdList=").append(complainContentIdList);
        return sb.toString();
    }

    static{
        // 初始化各startActivity调用的切点
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0],
                void.class).isSupported) {
            // Builds one static join point per startActivity call site; all four describe the same
            // Context.startActivity(Intent) signature and differ only in the trailing number
            // passed to makeSJP. The whole block is skipped when PatchProxy reports the
            // pre-initialisation call as supported.
            Factory factory = new Factory("AppLaunchUtil.java", AppLaunchUtil.class);
            dialJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 103);
            emailJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 120);
            addContactJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 133);
            editContactJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 141);
        }
    }

}
