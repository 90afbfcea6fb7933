/*
 * Lets scripts read and write the system clipboard through "getClipboard" and "setClipboard".
 * Reads return the clipboard text as a quoted JSON string; writes take the "text" field of the
 * JSON arguments and, for two wrapper-link prefixes, store that link's "url" query parameter
 * instead. Only reads and writes with empty arguments send a reply; a successful write sends none.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.json.JSONObject;

public class BNClipboardPlugin extends BNJSSimplePlugin {
  private static final String GET_CLIPBOARD = "getClipboard";
  private static final String SET_CLIPBOARD = "setClipboard";
  private static final String TAG = "BNClipboardPlugin";

  public String getClipboard() {
    ClipboardManager clip = (ClipboardManager) LauncherApplicationAgent.getInstance().getApplicationContext()
        .getSystemService("clipboard");

    CharSequence cs = clip.getText();

    // JSONObject.quote escapes the text, and an empty clipboard gives {"text":""}.
    return String.format("{\"text\":%s}", new Object[] { JSONObject.quote(cs != null ? cs.toString() : "") });
  }

  @Override
  public boolean onHandleEvent(BNEvent event) {
    // Starts true and is cleared for unknown actions or a failure while parsing or writing.
    boolean handle = true;
    String action = event.getAction();
    if (TextUtils.equals(action, "getClipboard")) {
      event.sendNativeResultToMainLooper(getClipboard());
    } else if (TextUtils.equals(action, "setClipboard")) {
      try {
        if (TextUtils.isEmpty(event.getArgs())) {
          event.sendNativeResultToMainLooper("{\"error\":2}");
        } else {
          setClipboard(new JSONObject(event.getArgs()));
        }
      } catch (Throwable e) {
        FBLogger.e(TAG, e);
        handle = false;
      }
    } else {
      handle = false;
    }
    return handle;
  }

  @Override
  public void onPrepare(BNEventFilter filter) {
    filter.addAction("getClipboard");
    filter.addAction("setClipboard");
  }

  public void setClipboard(JSONObject param) {
    if (param != null) {
      String text = param.optString("text", null);
      // A missing field and the literal strings "null" and "{}" leave the clipboard unchanged.
      if ((text != null) && (!TextUtils.equals(text, "null")) && (!TextUtils.equals(text, "{}"))) {
        String linkStr ="https://ds.example/error/securityLink.htm";;

        // wrapped links are unwrapped to their target url
        if ((text.startsWith(linkStr))
            || (text.startsWith("https://ds.example/error/redirectLink.htm"))) {
          Uri schemeUri = Uri.parse(text);

          if (schemeUri != null) {
            text = schemeUri.getQueryParameter("url");
          }
        }
        ClipboardManager clip = (ClipboardManager) LauncherApplicationAgent.getInstance().getApplicationContext()
            .getSystemService("clipboard");

        clip.setText(text);
      }
    }
  }
}
