/*
 * Opens a web page in the H5 container from the launch bundle, and does nothing when the bundle is
 * null. onCreate stores the bundle and onStart maps its url and title to page parameters. A type
 * of H5, in any case, reuses the whole bundle with defaults filled in. Any other type builds a
 * fresh bundle holding only three keys.
 */
package com.alipay.mobile.about.app;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class WapStationApp extends ActivityApplication
{
  private Bundle params;

  public String getEntryClassName()
  {
    return null;
  }

  protected void onCreate(Bundle paramBundle)
  {
    this.params = paramBundle;
  }

  protected void onDestroy(Bundle paramBundle)
  {
  }

  protected void onRestart(Bundle paramBundle)
  {
    onCreate(paramBundle);
    onStart();
  }

  protected void onStart()
  {
    if (this.params != null)
    {
      if ("H5".equalsIgnoreCase(this.params.getString("type")))
      {
        H5Service localH5Service2 = (H5Service)getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        // The incoming bundle itself is modified, so all caller keys are passed on. u and dt are
        // always overwritten from url and title, while st and sb keep any value the caller set.
        this.params.putString("u", this.params.getString("url"));
        this.params.putString("dt", this.params.getString("title"));
        if (!this.params.containsKey("st"))
          this.params.putString("st", "YES");
        if (!this.params.containsKey("sb"))
          this.params.putString("sb", "NO");
        H5Bundle localH5Bundle2 = new H5Bundle();
        localH5Bundle2.setParams(this.params);
        localH5Service2.startPage(this, localH5Bundle2);
      }
      else
      {
        String str = this.params.getString("title");
        String str1 = this.params.getString("url");
        H5Service localH5Service1 = (H5Service)getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        Bundle localBundle1 = new Bundle();
        localBundle1.putString("st", "YES");
        localBundle1.putString("dt", str);
        localBundle1.putString("u", str1);
        H5Bundle localH5Bundle1 = new H5Bundle();
        localH5Bundle1.setParams(localBundle1);
        localH5Service1.startPage(this, localH5Bundle1);
      }
    }
  }

  protected void onStop()
  {
  }
}
