/*
 * Opens the photo browser for "imageViewer" requests. The JSON arguments hold an "images" array of
 * objects with "u" (photo path) and "t" (thumbnail path), plus an optional "init" start index.
 * imageViewer turns them into PhotoInfo entries and a Bundle, calls PhotoService.browsePhoto with
 * the ActivityApplication of the page's activity, and returns {"success":...} or {"error":2}.
 * onHandleEvent sends that object back on the main thread.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BNImageViewerPlugin extends BNJSSimplePlugin {
  static final String TAG          = "BNImageViewerPlugin";
  static final String IMAGE_VIEWER = "imageViewer";

  /**
   * Requires the event target to be a BNPageImpl whose context chain yields a BaseActivity.
   */
  private JSONObject imageViewer(BNEvent event, JSONObject param) {
    JSONObject result = new JSONObject();

    Bundle bundle = new Bundle();

    JSONArray images = param.optJSONArray("images");

    if ((images == null) || (images.length() == 0)) {
      FBLogger.d(TAG, "invalid images parameter.");
      try {
        result.put("error", 2);
      } catch (JSONException e) {
        FBLogger.e(TAG, "catch exception ", e);
      }
      return result;
    }

    List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    boolean hasValid = false;
    for (int index = 0; index < images.length(); index++) {
      // Each entry must be a JSON object or null; null entries are skipped.
      JSONObject photo = (JSONObject) images.opt(index);
      if (photo == null) {
        continue;
      }
      String u = photo.optString("u");
      String t = photo.optString("t");

      // Entries with an empty "u" are skipped, while an empty "t" is still set as the thumbnail.
      if (!TextUtils.isEmpty(u)) {
        PhotoInfo info = new PhotoInfo(u);
        info.setThumbPath(t);
        photos.add(info);
        hasValid = true;
      }
    }
    // When every entry was skipped, the caller gets {"error":2} and the browser is not opened.
    if (!hasValid) {
      try {
        result.put("error", 2);
        return result;
      } catch (JSONException e) {
        FBLogger.e(TAG, e);
      }
    }

    int init = param.optInt("init");

    // Out-of-range values fall back to 0: with three photos, -1 or 3 become 0 and 2 stays; a
    // missing "init" is 0.
    init = init < 0 || init >= photos.size() ? 0 : init;

    bundle.putInt("previewPosition", init);
    bundle.putBoolean("showTextIndicator", true);

    PhotoService photoService = (PhotoService) LauncherApplicationAgent.getInstance()
        .getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());

    // Outside the try, so a failed cast here propagates to the dispatcher, which catches it.
    ActivityApplication appContext = ((BaseActivity) ((BNPageImpl) event.getTarget()).getContext()
        .getContext()).getActivityApplication();
    try {
      photoService.browsePhoto(appContext, photos, bundle, null);
      result.put("success", true);
    } catch (Throwable e) {
      FBLogger.e(TAG, e);
      try {
        result.put("success", false);
      } catch (JSONException ex) {
        FBLogger.e(TAG, e);
      }
    }
    return result;
  }

  @Override
  public boolean onHandleEvent(BNEvent event) {
    boolean handle = true;

    // Checked before the action, so empty arguments for any action reply {"error":2} and count as
    // handled.
    if (TextUtils.isEmpty(event.getArgs())) {
      event.sendNativeResultToMainLooper("{\"error\":2}");
    } else if (TextUtils.equals(IMAGE_VIEWER, event.getAction())) {
      try {
        JSONObject eventArgs = new JSONObject(event.getArgs());
        event.sendNativeResultToMainLooper(imageViewer(event, eventArgs).toString());
      } catch (JSONException e) {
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
    filter.addAction("imageViewer");
  }
}
