/*
 * Builds home entry buttons and logs taps on them, through one shared instance. Its instance is
 * passed to the two click listeners and to the icon displayer, and both listeners come back to
 * logClicked. ClickCallback is how a page supplies its own action for "native" entries.
 */
package com.alipay.android.phone.discovery.envelope;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.MenuItem2;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.HashMap;

public class EnvelopeTracker {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Is created lazily by getInstance2 and kept for as long as the class stays loaded.
    */
   private static EnvelopeTracker instance;

   private EnvelopeTracker() {
   }

   /**
    * synchronized, so concurrent first calls create a single instance. When PatchProxy reports the
    * call as supported, its result is returned instead.
    */
   public static synchronized EnvelopeTracker getInstance2() {
      PatchProxyResult retProxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], EnvelopeTracker.class);
      if (retProxy.isSupported) {
         return (EnvelopeTracker)retProxy.result;
      }
      else {

         if(instance == null) {
            instance = new EnvelopeTracker();
         }

         return instance;
      }
   }

   /**
    * It is static, and the tracker is passed in only as PatchProxy's receiver. The title is logged
    * under the key "title" with a fixed event id string and an empty first argument.
    */
   static void logClicked(EnvelopeTracker tracker, String title) {
      if(!PatchProxy.proxy(new Object[]{title}, tracker, changeQuickRedirect, false, "logClicked(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
         HashMap<String, String> map = new HashMap<>();
         map.put("title", title);
         RedEnvelopeLogger.logClicked("", "a76.b313.c749.d9347", map);
      }
   }

   /**
    * One home entry button (home_entry): its title, and its right icon loaded from rightIconUrl at
    * the fixed icon height. A "native" entry runs the callback (the page's own send form); any other
    * opens its schema. Both log the click with the title.
    */
   public View createEntry(Activity activity, ViewGroup container, MenuItem2 item, ClickCallback callback) {
      // attachToRoot is false, so the entry gets the container's layout params but is not added to
      // it. The caller must add the returned view.
      View entry = LayoutInflater.from(activity).inflate(ResourceIds.LayoutRes2.home_entry, container, false);
      ((TextView) entry.findViewById(ResourceIds.IdRes2.button_text)).setText(item.title);
      // Only an exact "native" type gets CashEntryClickListener. Any other value, including null,
      // gets EntryClickListener.
      entry.setOnClickListener("native".equals(item.type)
              ? new CashEntryClickListener(this, callback, item) : new EntryClickListener(this, item));
      ImageView icon = (ImageView) entry.findViewById(ResourceIds.IdRes2.button_right_icon);
      MultimediaImageService imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
      // The icon load is skipped when there is no URL, no icon view or no image service. In that
      // case the icon stays as the layout defines it.
      if (!TextUtils.isEmpty(item.rightIconUrl) && icon != null && imageService != null) {
         int iconHeight = activity.getResources().getDimensionPixelSize(ResourceIds.DimenRes.re_entry_button_right_image_height);
         DisplayImageOptions options = new DisplayImageOptions.Builder()
                 .displayer(new EntryIconDisplayer(this, icon, iconHeight)).build();
         imageService.loadImage(item.rightIconUrl, null, options, new EntryImageCallback(this), "88886666");
      }
      return entry;
   }

   /**
    * Is implemented by the page that creates entries. It runs on a tap of a "native" entry, before
    * the click is logged.
    */
   public interface ClickCallback {
      void run();
   }
}
