/*
 * Receives the outcome of a photo picker and passes the first selected photo's path to
 * PicturePickFragment.processAlbumResult, with any file scheme prefix removed. A cancel does
 * nothing.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class AlbumPhotoSelectListener implements PhotoSelectListener
{
  public static ChangeQuickRedirect patchRedirect;
  final  PicturePickFragment pickFragment;

  AlbumPhotoSelectListener(PicturePickFragment pickFragment)
  {
    this.pickFragment = pickFragment;
  }

  public void onPhotoSelected(List<PhotoInfo> photoList, Bundle bundle)
  {
    // A null or empty list is ignored. Only the first photo is used, which matches the single
    // selection that getAlbumImagePath requests.
    if (!PatchProxy.proxy(new Object[] { photoList, bundle }, this, patchRedirect, false, "onPhotoSelected(java.util.List,android.os.Bundle)", new Class[] { List.class, Bundle.class }, Void.TYPE).isSupported
        && (photoList != null) && (photoList.size() > 0))
    {
      LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", photoList.get(0).getPhotoPath());
      String photoPath = photoList.get(0).getPhotoPath();
      Uri uri = Uri.parse(photoPath);
      String filePath = photoPath;
      // Strip the "file://" prefix so the listener gets a plain path
      if ("file".equalsIgnoreCase(uri.getScheme()))
        filePath = photoPath.replaceFirst(uri.getScheme() + "://", "");
      this.pickFragment.processAlbumResult(filePath);
    }
  }

  public void onSelectCanceled()
  {
  }
}
