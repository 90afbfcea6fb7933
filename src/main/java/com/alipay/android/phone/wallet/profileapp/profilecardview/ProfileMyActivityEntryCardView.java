/*
 * Card with a single tappable entry whose title and target url come from the JSON passed to
 * bindData. inflateLayout must run first, since bindData writes to the title view found there.
 * When the entry is marked visible and both title and url are non-empty, the card shows and logs
 * an exposure event once per view instance. A tap then logs a click and opens the url through
 * ProfileNavigation; otherwise the card is hidden.
 */
package com.alipay.android.phone.wallet.profileapp.profilecardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;

import org.json.JSONObject;

public class ProfileMyActivityEntryCardView
  extends ProfileBaseCardView
{
  private APTextView titleView;
  private boolean exposureLogged = false;
  
  public ProfileMyActivityEntryCardView(Context context)
  {
    super(context);
  }
  
  public void bindData(String data)
  {
    try
    {
      // getInt and getString throw when a key is missing or of the wrong type. The catch only
      // logs, so the card keeps whatever visibility it had before.
      JSONObject json = new JSONObject(data);
      int visible = json.getInt("visible");
      String title = json.getString("title");
      final String url = json.getString("url");
      if ((visible == 1) && (!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(url)))
      {
        if (!this.exposureLogged)
        {
          SpmLogger.spmWithAction("a21.b380.c2989.d4245", null, null, null, null, "exposure");
          this.exposureLogged = true;
        }
        setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        setContentDescription(title);
        // Each bind replaces the previous listener, so a tap opens the url from the latest bind.
        setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            SpmLogger.spmClick("a21.b380.c2989.d4244", null, null, null, null);
            ProfileNavigation.openScheme(url);
          }
        });
      }
      else
      {
        setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      SocialLogger.error("pfap_", e);
    }
  }
  
  public TextView getTitleTv()
  {
    return null;
  }
  
  public View getMenu()
  {
    return null;
  }
  
  public void inflateLayout(Context context)
  {
    inflate(context, ProfileAppResources.LayoutResources.card_profile_my_activity_entry, this);
    this.titleView = ((APTextView)findViewById(ProfileAppResources.IdResources.tv_myactivity_entry_title));
  }
}
