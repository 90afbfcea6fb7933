package com.alipay.mobile.tinyappservice.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.Callback;

public final class PermissionRequester
{
  public static ChangeQuickRedirect redirect;
  /**
   * Stored exactly as given, without a null check.
   */
  Context context;
  
  public PermissionRequester(Context paramContext)
  {
    this.context = paramContext;
  }

  /** The permission that saving a share picture into the album needs. */
  private static final String[] ALBUM_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

  /** Whether the client may write the album (external storage). */
  public final boolean hasSystemPermission()
  {
    return this.context != null && this.context.checkPermission(ALBUM_PERMISSIONS[0], Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
  }

  /** Asks the user for the album permission; the callback gets whether it was granted. */
  public final void requestSystemPermission(Callback<Boolean> callback)
  {
    H5Utils.requestPermissions(this.context instanceof Activity ? (Activity) this.context : null, ALBUM_PERMISSIONS, new PermissionResultCallback(this, callback));
  }
}
