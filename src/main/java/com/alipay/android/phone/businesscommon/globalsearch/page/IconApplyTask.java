/*
 * Applies a downloaded icon drawable to a view, caching its bitmap first and then checking that
 * the view still wants this icon. The view's icon_url tag is turned into a local path with
 * IconLoader.buildLocalPath and compared with path; a mismatch means the view now carries another
 * URL, so the drawable is dropped. On a match, the drawable becomes the background or the image
 * source according to the request flags, and the URL is recorded in the icon_display tag.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.mobile.common.logging.LogCatLog;

final class IconApplyTask implements Runnable {
    final IconLoader owner;
    final View view;
    final IconLoader.LoadRequest holder;
    final String path;
    final Drawable drawable;

    IconApplyTask(IconLoader owner, View view, Drawable drawable, IconLoader.LoadRequest holder, String path) {
        this.owner = owner;
        this.view = view;
        this.drawable = drawable;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void run() {
        if (view != null && drawable != null) {
            // 保证不串icon
            owner.bitmapCache.put(holder.cacheKey, ((BitmapDrawable) drawable).getBitmap());
            final String urlvalue = (String) view.getTag(SearchResourceIds.ViewIds.icon_url);
            try {
                final String drawableKey = IconLoader.buildLocalPath(urlvalue, holder.iconSize);
                if (!TextUtils.equals(drawableKey, path)) {
                    LogCatLog.e("IconTag", "drawablePath : " + path + " , path : " + drawableKey);
                    return;
                }
            } catch (Throwable e1) {
                // If building the local path throws, the check is skipped and the drawable is
                // still applied.
                LogCatLog.printStackTraceAndMore(e1);
            }

            // With neither flag set, nothing is drawn, although the display tag is still written.
            if (holder.asBackground) {
                view.setBackgroundDrawable(drawable);
            } else if (holder.asImageSource) {
                ((ImageView) view).setImageDrawable(drawable);
            }
            // 记录当前显示的url
            view.setTag(SearchResourceIds.ViewIds.icon_display, urlvalue);
        }
    }
}
