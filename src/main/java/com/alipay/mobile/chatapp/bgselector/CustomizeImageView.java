/*
 * A cell frame that inflates the image item layout and follows one CustomizeImageEntity as its
 * Observer. The adapter binds the entity and sets the ViewHolder tag. When that entity's status
 * changes, update checks the notification, matches it to the bound entity by original fid, and
 * posts a StatusUpdateTask that switches the overlay views. Detaching from the window or binding
 * another entity removes the old registration.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;

import java.util.Observable;
import java.util.Observer;

public class CustomizeImageView extends APFrameLayout implements Observer {
  public static ChangeQuickRedirect changeQuickRedirect;
  static final String TAG = CustomizeImageView.class.getSimpleName();
  /**
   * The entity currently observed; null until bound, or when bound for an out-of-range row.
   */
  private CustomizeImageEntity entity;

  public CustomizeImageView(Context context) {
    super(context);

    // Inflated without a parent and then added as a child, so the adapter's findViewById calls on
    // this view reach the item layout's ids.
    addView(LayoutInflater.from(context).inflate(R.layout.customize_image_sub_item, null));
  }

  @Override
  public void onDetachedFromWindow()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetachedFromWindow()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onDetachedFromWindow();
    // Without this, the entity's observer list would keep referring to a view that is no longer
    // shown and keep calling its update.
    if (this.entity != null)
      this.entity.deleteObserver(this);
  }

  public void setCustomizeImageEntity(CustomizeImageEntity entity)
  {
    if (PatchProxy.proxy(new Object[] { entity }, this, changeQuickRedirect, false, "setCustomizeImageEntity(com.alipay.mobile.chatapp.bgselector.CustomizeImageEntity)", new Class[] { CustomizeImageEntity.class }, Void.TYPE).isSupported) {
      return;
    }

    LoggerFactory.getTraceLogger().debug(TAG, "setCustomizeImageEntity");

    // Unregisters from the previous entity first, so a recycled cell responds to one entity at a
    // time; binding null leaves it observing nothing.
    if (this.entity != null) {
      this.entity.deleteObserver(this);
    }
    this.entity = entity;
    if (this.entity != null)
      this.entity.addObserver(this);
  }

  public void update(Observable observable, Object data)
  {
    if (PatchProxy.proxy(new Object[] { observable, data }, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[] { Observable.class, Object.class }, Void.TYPE).isSupported) {
      return;
    }

    LoggerFactory.getTraceLogger().info(TAG, "update");

    // Only ImageStatusChangeNotify payloads are handled; null or other data is ignored.
    if (data == null)
    {
      return;
    }
    if (!(data instanceof ImageStatusChangeNotify))
    {
      return;
    }

    updateCustomizeImageView((ImageStatusChangeNotify)data);
  }

  private void updateCustomizeImageView(ImageStatusChangeNotify notify)
  {
    if (PatchProxy.proxy(new Object[] { notify }, this, changeQuickRedirect, false, "updateCustomizeImageView(com.alipay.mobile.chatapp.bgselector.ImageStatusChangeNotify)", new Class[] { ImageStatusChangeNotify.class }, Void.TYPE).isSupported) {
      return;
    }

    LoggerFactory.getTraceLogger().debug(TAG, "updateCustomizeImageView");

    final CustomizeImageStatus status = notify.status;
    // The holder comes from the tag the adapter sets; without it there are no overlay views to
    // change.
    final ViewHolder holder = (ViewHolder)getTag();
    if (holder == null) {
      return;
    }
    final CustomizeImageEntity changedEntity = notify.entity;
    // Original fids are compared case-insensitively, and a missing entity or fid on either side
    // drops the notification. Example: a bound fid "AbC" with a notified fid "abc" passes, while
    // "abd" is dropped.
    if ((changedEntity == null) || (this.entity == null) || (this.entity.getOriginalFid() == null) || (changedEntity.getOriginalFid() == null) || (!this.entity.getOriginalFid().equalsIgnoreCase(changedEntity.getOriginalFid())))
    {
      return;
    }

    // Observable calls update on the thread that called setStatus, so the view changes are posted
    // to run on the UI thread.
    post(new StatusUpdateTask(status, holder));
  }

  // Applies the new status to the overlay views on the UI thread.
  static class StatusUpdateTask implements Runnable {
      public static ChangeQuickRedirect changeQuickRedirect;
      private final CustomizeImageStatus status;
      private final ViewHolder holder;

      /**
       * Captures the status and holder at notification time, so the task applies that status even
       * if more changes follow before it runs.
       */
      StatusUpdateTask(CustomizeImageStatus status, ViewHolder holder) {
        this.status = status;
        this.holder = holder;
      }

      public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
		        new Class[0], Void.TYPE).isSupported) {
		      return;
		    }

        LoggerFactory.getTraceLogger().info(TAG, "update image status.");

        // Same overlay mapping as the adapter's status branches, but without the used-path check:
        // SELECTED shows only selectedView, and LOCAL hides all four.
        if (status == CustomizeImageStatus.LOCAL) {
          holder.selectedView.setVisibility(View.GONE);
          holder.undownloadView.setVisibility(View.GONE);
          holder.downloadingView.setVisibility(View.GONE);
          holder.cancelView.setVisibility(View.GONE);
        }else if (status == CustomizeImageStatus.SELECTED) {
          holder.selectedView.setVisibility(View.VISIBLE);
          holder.undownloadView.setVisibility(View.GONE);
          holder.downloadingView.setVisibility(View.GONE);
          holder.cancelView.setVisibility(View.GONE);
        }else if (status == CustomizeImageStatus.UNDOWNLOAD) {
          holder.selectedView.setVisibility(View.GONE);
          holder.undownloadView.setVisibility(View.VISIBLE);
          holder.downloadingView.setVisibility(View.GONE);
          holder.cancelView.setVisibility(View.GONE);
        }else if (status == CustomizeImageStatus.DOWNLOADDING) {
          holder.selectedView.setVisibility(View.GONE);
          holder.undownloadView.setVisibility(View.GONE);
          holder.downloadingView.setVisibility(View.VISIBLE);
          holder.cancelView.setVisibility(View.GONE);
        }else if(status == CustomizeImageStatus.DOWNLOACANCEL) {
          holder.selectedView.setVisibility(View.GONE);
          holder.undownloadView.setVisibility(View.GONE);
          holder.downloadingView.setVisibility(View.GONE);
          holder.cancelView.setVisibility(View.VISIBLE);
        }
      }
  }
}
