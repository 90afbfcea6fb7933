/*
 * Builds the spoken prefix for a chat message's accessibility description. getPrefix picks a
 * received or sent format string from the record's side. It fills that string with a description
 * of the message: the template's own voiceOverText when the item has one, otherwise a string
 * chosen from the template code and the app name. A null item or a null record gives an empty
 * prefix, and a PatchProxy result replaces either step when it reports isSupported.
 */
package com.alipay.mobile.chatapp.adapter;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;

public class ContentDescriptionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPrefix(Context context, ChatMsgWrapperItem item) {
        PatchProxyResult patchProxyResult;
        String prefix;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[] { context, item }, null,
                changeQuickRedirect, true,
                "getPrefix(android.content.Context,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[] { Context.class, ChatMsgWrapperItem.class }, String.class)).isSupported) {
            prefix = "";
            if (item != null && item.record != null) {
                // Only side 0 counts as received; every other value, including unexpected ones, is
                // treated as sent.
                int formatResId = item.record.side == 0 ? R.string.you_received
                        : R.string.you_sent;
                String voiceOverText = "";
                if (item.hasVoiceOverText) {
                    // A true hasVoiceOverText requires chatMsgTemplateData to be non-null, because
                    // it is read here without a check.
                    voiceOverText = item.chatMsgTemplateData.voiceOverText;
                } else {
                    String templateCode = item.record.templateCode;
                    String appName = item.getAppName();
                    if (!(patchProxyResult = PatchProxy.proxy(new Object[] { context, templateCode, appName },
                            null, changeQuickRedirect, true,
                            "getPrefixRes(android.content.Context,java.lang.String,java.lang.String)",
                            new Class[] { Context.class, String.class, String.class }, String.class)).isSupported) {
                        // Codes 107 and 117 use the red gift string. Codes 105, 109, 123, 124, 125
                        // and 130 use the one message string with the app name. Any other code,
                        // including a null one, uses one message with an empty app name.
                        if ("109".equals(templateCode)) {
                            voiceOverText = context.getString(R.string.one_message, appName);
                        } else if ("107".equals(templateCode) || "117".equals(templateCode)) {
                            voiceOverText = context.getString(R.string.one_red_gift, appName);
                        } else if ("105".equals(templateCode) || "123".equals(templateCode) || "125".equals(templateCode)) {
                            voiceOverText = context.getString(R.string.one_message, appName);
                        } else if ("130".equals(templateCode)) {
                            voiceOverText = context.getString(R.string.one_message, appName);
                        } else if ("124".equals(templateCode)) {
                            voiceOverText = context.getString(R.string.one_message, appName);
                        } else {
                            voiceOverText = context.getString(R.string.one_message, "");
                        }
                    } else {
                        voiceOverText = (String) patchProxyResult.result;
                    }
                }

                // Example: a sent record with code 107 and no voiceOverText yields you_sent,
                // filled with one_red_gift, which was itself filled with the app name.
                prefix = context.getString(formatResId, new Object[] { voiceOverText });
            } else {
                prefix = "";
            }
        } else {
            prefix = (String) patchProxyResult.result;
        }

        return prefix;
    }
}
