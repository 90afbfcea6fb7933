/*
 * Lets template scripts read and write the system clipboard through property access. A
 * set-property call writes the text field of a JSON parameter, and a get-property call returns the
 * current text. Both paths look up the legacy text ClipboardManager from the launcher's
 * application context on every call.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.net.Uri;
import android.text.ClipboardManager;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.json.JSONObject;

public class ClipboardPlugin extends JSPlugin {

    @SuppressWarnings("deprecation")
    @Override
    public Object execute(FromCall fromCall, String prop, String parma) {
        // The write path is keyed on SET_PROP and the read path on GET_PROP; INVOKE and any other
        // kind fall through and return null.
        boolean isInvokeMethod = fromCall == FromCall.SET_PROP;
        boolean isGetMethod = fromCall == FromCall.GET_PROP;

        Object result = null;
        if (isInvokeMethod) {
            try {
                JSONObject paramObj = new JSONObject(parma);
                setClipboard(paramObj);
                // 1 signals a successful write; unparsable JSON is swallowed and the caller gets
                // null.
                result = 1;
            } catch (Throwable e) {

            }
        } else if (isGetMethod) {
            result = getClipboard();
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    public String getClipboard() {
        ClipboardManager cbm = (ClipboardManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        CharSequence chars = cbm.getText();
        if (chars != null) {
            return chars.toString();
        } else {
            // An empty clipboard reads as an empty string rather than null.
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public void setClipboard(JSONObject paramObj) {
        if (paramObj != null) {
            // optString gives "" for a missing text key, so an absent field sets the clipboard to
            // empty text.
            String text = paramObj.optString("text");
            // url 带入方法 不能全网址都带进去，取url参数
            if (text.startsWith("https://redirect.example/error/securityLink.htm")
                    || text.startsWith("https://redirect.example/error/redirectLink.htm")) {
                // Only text starting with one of the two redirect-page prefixes is unwrapped to
                // its url query parameter; any other text is copied as given.
                Uri linkUri = Uri.parse(text);
                text = linkUri.getQueryParameter("url");
            }
            ClipboardManager cbm = (ClipboardManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            cbm.setText(text);
        }
    }

}
